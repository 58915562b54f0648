/* Stand-in for the Adobe AIR runtime API (not the real runtime): a function ActionScript calls by name. */
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
