/* Stand-in for the maker's SDK pay request (not the real SDK): the product asked for and the callback told the outcome. */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity {
	private final String productId;
	private final EfunPayCallBack callBack;

	/** Takes the SDK's arguments in its order; the stand-in pays nothing, so it keeps only the product and callback. */
	public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String creditId, String roleName,
			String roleLevel, String remark, String productId, String extra1, String extra2, EfunPayCallBack callBack) {
		this.productId = productId;
		this.callBack = callBack;
	}

	public String getProductId() { return productId; }
	public EfunPayCallBack getEfunPayCallBack() { return callBack; }
}
