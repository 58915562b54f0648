/* Stand-in for the maker's base SDK URL bean (not the real SDK): the server addresses fetched at run time. */
package com.talnora.core.beans;

public class UrlBean {

	private String efunLoginPreferredUrl;
	private String efunLoginSpareUrl;
	private String efunPayPreferredUrl;
	private String efunPaySpareUrl;

	public String getEfunLoginPreferredUrl() {
		return efunLoginPreferredUrl;
	}

	public String getEfunLoginSpareUrl() {
		return efunLoginSpareUrl;
	}

	public String getEfunPayPreferredUrl() {
		return efunPayPreferredUrl;
	}

	public String getEfunPaySpareUrl() {
		return efunPaySpareUrl;
	}
}
