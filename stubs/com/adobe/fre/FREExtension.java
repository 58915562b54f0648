/* Stand-in for the Adobe AIR runtime API (not the real runtime): the extension the host loads. */
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String contextType);

	void initialize();

	void dispose();
}
