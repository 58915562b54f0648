/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.cn.kx.ytkk.efun.google;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.8.3");
	}
}
