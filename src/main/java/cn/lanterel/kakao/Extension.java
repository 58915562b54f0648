/*
 * Extension entry point that returns a new ExtensionContext for any context type; initialize and
 * dispose do nothing.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new ExtensionContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}
}
