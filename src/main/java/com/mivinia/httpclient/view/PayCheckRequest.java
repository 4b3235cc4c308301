/*
 * Payment-check request: the inherited loginName picks the login, orderNo the order.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 支付检测请求
 */
public class PayCheckRequest extends LoginRequest {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
