/* Stand-in for the Adobe AIR runtime API (not the real runtime): an ActionScript array. */
package com.adobe.fre;

public class FREArray extends FREObject {

	private final FREObject[] items;

	private FREArray(int length) {
		super(null);
		items = new FREObject[length];
	}

	public static FREArray newArray(int length) {
		return new FREArray(length);
	}

	public void setObjectAt(long index, FREObject value) {
		items[(int) index] = value;
	}

	/** Throws past the end. */
	public FREObject getObjectAt(long index) {
		if (index < 0 || index >= items.length) {
			throw new IllegalArgumentException("index " + index + " of " + items.length);
		}
		return items[(int) index];
	}
}
