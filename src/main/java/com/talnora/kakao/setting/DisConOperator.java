/*
 * Interface declaring two no-argument callbacks, execute and ignore, for implementers.
 */
package com.talnora.kakao.setting;

public interface DisConOperator {

	void execute();

	void ignore();
}
