package com.talnora.krui.util;

/**
 * Holds an EfunAsyncTaskOfKRUI's result and whether its waiting dialog was cancelled.
 */
public class EfunAsyncTaskKRBean {

	private String result;
	private boolean cancled;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isCancled() {
		return cancled;
	}

	public void setCancled(boolean cancled) {
		this.cancled = cancled;
	}
}
