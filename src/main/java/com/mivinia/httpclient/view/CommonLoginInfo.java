/*
 * Mutable bean for the operator and shop of one cached login, read back by login name
 * (CachedClientUtil.getCommonLoginInfo in the tests). Every field stays null until set.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 登录信息, 由登录返回的 commonLoginInfo 填充
 */
public class CommonLoginInfo {
	private String departmentNo;
	private String departmentName;
	/**
	 * A Long, so the JSON number 42 in the test login reads back as Long.valueOf(42).
	 */
	private Long merchantId;
	private String operatorCn;
	private String operatorNo;
	/**
	 * In the login reply this sits beside obj, not inside commonLoginInfo, yet it is read back
	 * from this bean; the tests check request signs against it.
	 */
	private String partnerKey;

	public String getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(String departmentNo) {
		this.departmentNo = departmentNo;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public String getOperatorCn() {
		return operatorCn;
	}

	public void setOperatorCn(String operatorCn) {
		this.operatorCn = operatorCn;
	}

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public String getPartnerKey() {
		return partnerKey;
	}

	public void setPartnerKey(String partnerKey) {
		this.partnerKey = partnerKey;
	}
}
