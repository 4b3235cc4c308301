/*
 * Holds the parameters for refund and order-reversal calls. For a refund, ytpay sets every field
 * plus the inherited login name, and reuses the same object for the follow-up refund queries.
 * OrderReverse sets only the order number and login name, so the other fields stay null on that
 * path.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 退款请求
 */
public class RefundRequest extends LoginRequest {
	private String orderNo;// 源订单号
	private String managerLoginName;// 管理员登录名
	private String managerPassword;// 管理员登录密码
	private String rmk;// 备注
	private String refundRmk;// 退款备注
	private String terminalNo; // terminalNo 设备号
	/**
	 * Kept as a string; ytpay copies the caller's RtnAmt here unchanged.
	 */
	private String refundAmt;// 退款金额

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public String getManagerLoginName() {
		return managerLoginName;
	}

	public void setManagerLoginName(String managerLoginName) {
		this.managerLoginName = managerLoginName;
	}

	public String getManagerPassword() {
		return managerPassword;
	}

	public void setManagerPassword(String managerPassword) {
		this.managerPassword = managerPassword;
	}
	

	public String getRefundRmk() {
		return refundRmk;
	}

	public void setRefundRmk(String refundRmk) {
		this.refundRmk = refundRmk;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getRefundAmt() {
		return refundAmt;
	}

	public void setRefundAmt(String refundAmt) {
		this.refundAmt = refundAmt;
	}

	
}
