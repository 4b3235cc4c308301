/*
 * Bean of a refund's two order numbers (old and new), its amount and its approval status, all kept
 * as strings with plain getters and setters and no checks.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 退款信息
 */
public class RefundInfo {
	private String approveStatus;
	private String newOrderNo;
	private String oldOrderNo;
	private String realAmt;

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getNewOrderNo() {
		return newOrderNo;
	}

	public void setNewOrderNo(String newOrderNo) {
		this.newOrderNo = newOrderNo;
	}

	public String getOldOrderNo() {
		return oldOrderNo;
	}

	public void setOldOrderNo(String oldOrderNo) {
		this.oldOrderNo = oldOrderNo;
	}

	public String getRealAmt() {
		return realAmt;
	}

	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}
}
