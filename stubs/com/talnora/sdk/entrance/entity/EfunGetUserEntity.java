/* Stand-in for the maker's SDK request for the stored user (not the real SDK): the code passes an empty one. */
package com.talnora.sdk.entrance.entity;

public class EfunGetUserEntity {
}
