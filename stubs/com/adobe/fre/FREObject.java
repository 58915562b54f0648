/* Stand-in for the Adobe AIR runtime API (not the real runtime): a value passed from ActionScript. */
package com.adobe.fre;

public class FREObject {

	private final Object value;

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	/** The string held; throws when the object holds no string. */
	public String getAsString() {
		if (!(value instanceof String)) {
			throw new IllegalStateException("FREObject holds no string");
		}
		return (String) value;
	}
}
