package com.talnora.krui.bean;

import org.json.JSONObject;

/**
 * The customer-service reply: its page address and whether the service is in review.
 * Empty (no address) when the request failed.
 */
public class JifenBean {

	private String addressKefu = "";
	private boolean audited_service;

	public JifenBean() {
	}

	public JifenBean(JSONObject json) {
		addressKefu = json.optString("addressKefu", "");
		audited_service = json.optBoolean("audited_service", false);
	}

	public String getAddressKefu() {
		return addressKefu;
	}

	public boolean isAudited_service() {
		return audited_service;
	}
}
