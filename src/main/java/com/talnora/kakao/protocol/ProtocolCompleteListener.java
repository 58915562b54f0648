/*
 * Receives the terms screen's outcome from EfunProtocolActivity: agreeAll after acceptance is
 * saved, otherwise cancel.
 */
package com.talnora.kakao.protocol;

public interface ProtocolCompleteListener {
    /**
     * 同意了协议
     */
    void agreeAll();

    /**
     * 取消了
     */
    void cancel();
}
