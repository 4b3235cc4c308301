/*
 * Base of the gateway responses. The tests see a result reply's isSuccess, message and internalMsg
 * land in is_Success, return_msg and internal_msg.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 接口返回公共字段
 */
public class CommonRsp {
	/**
	 * Holds a gateway code such as "001204", or P, S or F for calls whose reply carries a state
	 * instead.
	 */
	private String return_code;
	private String return_msg;
	private String is_Success;
	private String internal_msg;

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getIs_Success() {
		return is_Success;
	}

	public void setIs_Success(String is_Success) {
		this.is_Success = is_Success;
	}

	public String getInternal_msg() {
		return internal_msg;
	}

	public void setInternal_msg(String internal_msg) {
		this.internal_msg = internal_msg;
	}
}
