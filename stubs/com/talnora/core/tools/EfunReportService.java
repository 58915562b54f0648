/* Stand-in for the maker's base SDK report service (not the real SDK): a registry of wallet listeners. */
package com.talnora.core.tools;

import java.util.Vector;

public class EfunReportService {

	private static final EfunReportService INSTANCE = new EfunReportService();
	private final Vector<EfunReportListener> walletListeners = new Vector<>();

	public static EfunReportService getInstance() {
		return INSTANCE;
	}

	public void addWalletListeners(EfunReportListener listener) {
		walletListeners.add(listener);
	}

	public Vector<EfunReportListener> getWalletListeners() {
		return walletListeners;
	}
}
