/*
 * Pay-by-code reply: the common fields plus the returned order, null until set.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 下单支付返回
 */
public class PayByQrcodeResponse extends CommonRsp {
	private OrderInfo orderInfo;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
