/*
 * Holds a QR-code payment request. ytpay.Pay fills in the order number, the payer's code and the
 * amount, and sets the inherited login name from pay.user. It then passes the object to
 * PayByQrcode.XJL_PayByQrcode.
 */
package com.mivinia.httpclient.view;

import java.util.List;

/**
 *         支付请求对象
 */
public class PayByQrcodeRequest extends LoginRequest{
    private String orderNo;
    /**
     * The amount is kept as a string and is passed through from the caller without parsing.
     */
    private String realAmt;
    private String payerAccount;
    
    /**@desc 商品详情
     * */
    private List<GoodDetail> goodsDetailList;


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

    public String getPayerAccount() {
        return payerAccount;
    }



	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public List<GoodDetail> getGoodsDetailList() {
		return goodsDetailList;
	}

	public void setGoodsDetailList(List<GoodDetail> goodsDetailList) {
		this.goodsDetailList = goodsDetailList;
	}


    
    
    
}
