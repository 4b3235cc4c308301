/*
 * Bean of one order as the gateway reports it. Every field, amounts and times included, stays the
 * string received (e.g. totalAmt "5.00"), with no parsing or checks.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 订单信息
 */
public class OrderInfo {
	private String orderNo;
	private String realAmt;
	/**
	 * Gateway code for how the order was paid: the service tests see "4" reported as
	 * pay.weixin.micropay and "1" as pay.ali.micropay.
	 */
	private String receiveMethod;
	private String status;
	private String totalAmt;
	private String approveStatus;
	private String apptime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRealAmt() {
		return realAmt;
	}

	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

	public String getReceiveMethod() {
		return receiveMethod;
	}

	public void setReceiveMethod(String receiveMethod) {
		this.receiveMethod = receiveMethod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getApptime() {
		return apptime;
	}

	public void setApptime(String apptime) {
		this.apptime = apptime;
	}
}
