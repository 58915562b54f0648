/* Stand-in for the Kakao SDK v1's KakaoException (not the real service). */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
}
