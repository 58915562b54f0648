/* Stand-in for the maker's SDK pay-type constants (not the real SDK): the one store the code names. */
package com.talnora.sdk.entrance.constant;

public enum EfunPayType {
	PAY_GOOGLE
}
