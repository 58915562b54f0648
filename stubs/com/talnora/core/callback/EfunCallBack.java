/* Stand-in for the maker's base SDK callback marker (not the real SDK). */
package com.talnora.core.callback;

public interface EfunCallBack {
}
