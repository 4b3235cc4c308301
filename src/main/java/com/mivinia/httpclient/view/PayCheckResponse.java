/*
 * Payment-check reply: the common fields plus the reported order, e.g. totalAmt "5.00" when paid.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 支付检测返回
 */
public class PayCheckResponse extends CommonRsp {
	private OrderInfo orderInfo;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
