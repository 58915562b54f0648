/* Stand-in for the maker's SDK forum request (not the real SDK): the forum page address. */
package com.talnora.sdk.entrance.entity;

public class EfunFormEntity {
	private final String url;

	public EfunFormEntity(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
