/* Stand-in for the base SDK's login platform SwitchParameters (the maker's SDK, not held): a switch query's answer. */
package com.talnora.platform.login.comm.bean;

public class SwitchParameters {

	private final String code;
	private final String response;

	public SwitchParameters(String code, String response) {
		this.code = code;
		this.response = response;
	}

	public String getCode() {
		return code;
	}

	public String getResponse() {
		return response;
	}
}
