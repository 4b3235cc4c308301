/*
 * Exec reply as the tests read it: msgcode is 0 on success and -1 on failure, errordetail holds
 * the message, msg the paid amount, channelordernum the order number, and data is e.g.
 * "A1|CODE7|A1|<14-digit time>|pay.weixin.micropay".
 */
package com.mivinia.services;

/**
 * Exec 的返回结果, 由 json-lib 按 getter 转为 JSON
 */
public class ytResp {
	/**
	 * An int, so a reply whose code is never set reports 0.
	 */
	private int msgcode;
	private String errordetail;
	private String msg;
	private String channelordernum;
	private String data;
	public int getMsgcode() {
		return msgcode;
	}
	public void setMsgcode(int msgcode) {
		this.msgcode = msgcode;
	}
	public String getErrordetail() {
		return errordetail;
	}
	public void setErrordetail(String errordetail) {
		this.errordetail = errordetail;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getChannelordernum() {
		return channelordernum;
	}
	public void setChannelordernum(String channelordernum) {
		this.channelordernum = channelordernum;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
