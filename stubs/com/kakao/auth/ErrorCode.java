/* Stand-in for the Kakao SDK v1's ErrorCode (not the real service): the client-side error the code tells apart. */
package com.kakao.auth;

public enum ErrorCode {
	CLIENT_ERROR_CODE(-777);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	/** The constant of an error code, or null for any other code. */
	public static ErrorCode valueOf(Integer code) {
		for (ErrorCode errorCode : values()) {
			if (code != null && errorCode.code == code) {
				return errorCode;
			}
		}
		return null;
	}
}
