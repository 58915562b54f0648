/* Stand-in for the maker's base SDK wallet report listener (not the real SDK). */
package com.talnora.core.tools;

public interface EfunReportListener {

	void efunWallet(String efunOrderId, String payOrderId, String efunUserId, String creditId, String serverCode,
			String productId, String price, String remark);

	void efunError();
}
