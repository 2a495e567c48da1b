/*
 * Builds endpoint replies: ok fills success true, code SC_OK_200 and the payload, and with no
 * setters the getters return exactly what ok stored.
 */
package com.ng.ngtools.common;

import com.ng.ngtools.common.constant.CommonConstant;

/**
 * Reply body of every endpoint: {"success":true,"code":200,"result":...}.
 */
public class Result<T> {
	private boolean success;
	private Integer code;
	private T result;

	public static <T> Result<T> ok(T data) {
		Result<T> r = new Result<T>();
		r.success = true;
		r.code = CommonConstant.SC_OK_200;
		r.result = data;
		return r;
	}

	public boolean isSuccess() {
		return success;
	}

	public Integer getCode() {
		return code;
	}

	public T getResult() {
		return result;
	}
}
