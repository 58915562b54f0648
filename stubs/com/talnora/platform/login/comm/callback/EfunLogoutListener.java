/* Stand-in for the base SDK's login platform EfunLogoutListener (the maker's SDK, not held). */
package com.talnora.platform.login.comm.callback;

public interface EfunLogoutListener {
	void afterLogout();
}
