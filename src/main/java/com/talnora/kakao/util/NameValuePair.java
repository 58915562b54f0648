/*
 * Holds one name and one value, keeping the value as text plus a precomputed "name=value" string.
 * Each constructor takes a different value type and formats it by string concatenation, with no
 * encoding. For example, new NameValuePair("level", 5) gives strVal "5" and result "level=5".
 */
package com.talnora.kakao.util;

public class NameValuePair {

	public String getResult() {
		return result;
	}

	public String getName() {
		return name;
	}

	public String getStrVal() {
		return strVal;
	}

	private String result;
	private String name;
	private String strVal;

	public NameValuePair(String name, String val) {
		this.name = name;
		this.strVal = val;
		result = name + "=" + val;
	}

	public NameValuePair(String name, int val) {
		this.name = name;
		this.strVal = "" + val;
		result = name + "=" + val;
	}

	public NameValuePair(String name, long val) {
		this.name = name;
		this.strVal = "" + val;
		result = name + "=" + val;
	}

	/**
	 * The Double is boxed, so a null val produces strVal "null" and result "name=null".
	 */
	public NameValuePair(String name, Double val) {
		this.name = name;
		this.strVal = "" + val;
		this.result = name + "=" + val;
	}
}
