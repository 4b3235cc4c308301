/*
 * Refund result: the common response fields plus a RefundInfo detail object.
 */
package com.mivinia.httpclient.view;

public class RefundResponse extends CommonRsp {
    private RefundInfo refundInfo;

	public RefundInfo getRefundInfo() {
		return refundInfo;
	}

	public void setRefundInfo(RefundInfo refundInfo) {
		this.refundInfo = refundInfo;
	}
    
}
