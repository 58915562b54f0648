/* Stand-in for the Kakao game SDK's KGIdpProfile (not the real service): the sign-in provider of the player. */
package com.kakaogame;

public class KGIdpProfile {

	public enum KGIdpCode {
		Kakao, Google, Facebook, Twitter, SigninWithApple, Guest, Gamania;

		public String getCode() {
			return name();
		}
	}
}
