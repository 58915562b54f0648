/* Stand-in for the Kakao game SDK's KGResult (not the real service): the outcome of a call, code 200 on success. */
package com.kakaogame;

public class KGResult<T> {

	private final int code;
	private final String message;
	private final T content;

	KGResult(int code, String message, T content) {
		this.code = code;
		this.message = message;
		this.content = content;
	}

	static <T> KGResult<T> success(T content) {
		return new KGResult<T>(200, "success", content);
	}

	static <T> KGResult<T> error(int code, String message) {
		return new KGResult<T>(code, message, null);
	}

	public boolean isSuccess() {
		return code == 200;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getContent() {
		return content;
	}
}
