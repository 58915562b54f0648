/* Stand-in for the Kakao SDK v2's PartnerAccount (not the real service): a type only, nothing builds one. */
package com.kakao.sdk.partner.user.model;

public class PartnerAccount {
}
