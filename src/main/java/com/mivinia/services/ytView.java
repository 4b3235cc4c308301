/*
 * Carries the fields of the JSON request that ytpay.getViewByjson parses from the funcvalue
 * header, all as strings. Exec reads tradeno to choose the path, with an empty value meaning
 * payment. It then takes sheetno, authcode and sheetamt for a payment, or sheetno and rtnamt for a
 * refund. Any field whose key was absent from the JSON stays null.
 */
package com.mivinia.services;

public class ytView {
	private String payid;
	/**
	 * Refund amount from the RtnAmt key, passed to the refund request unchanged.
	 */
	private String rtnamt;
	private String paytype;
	/**
	 * Order number from the SheetNo key, used by both the payment and the refund path.
	 */
	private String sheetno;
	private String title;
	private String sheetdesc;
  	/**
  	 * From the TradeNo key; Exec compares it to the empty string, so a missing key leaves null and
  	 * makes that comparison throw.
  	 */
  	private String tradeno;
    private String rtnresult;
    private String userid;
    private String branchid;
    private String jh;
    private String sign;
    /**
     * Payment amount from the SheetAmt key.
     */
    private String sheetamt;
    /**
     * Payer's code from the AuthCode key, sent as the payer account of the payment.
     */
    private String authcode;
    private String fromsoft;
	public String getPayid() {
		return payid;
	}
	public void setPayid(String payid) {
		this.payid = payid;
	}
	public String getRtnamt() {
		return rtnamt;
	}
	public void setRtnamt(String rtnamt) {
		this.rtnamt = rtnamt;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getSheetno() {
		return sheetno;
	}
	public void setSheetno(String sheetno) {
		this.sheetno = sheetno;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSheetdesc() {
		return sheetdesc;
	}
	public void setSheetdesc(String sheetdesc) {
		this.sheetdesc = sheetdesc;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public String getRtnresult() {
		return rtnresult;
	}
	public void setRtnresult(String rtnresult) {
		this.rtnresult = rtnresult;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getBranchid() {
		return branchid;
	}
	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}
	public String getJh() {
		return jh;
	}
	public void setJh(String jh) {
		this.jh = jh;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSheetamt() {
		return sheetamt;
	}
	public void setSheetamt(String sheetamt) {
		this.sheetamt = sheetamt;
	}
	public String getAuthcode() {
		return authcode;
	}
	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}
	public String getFromsoft() {
		return fromsoft;
	}
	public void setFromsoft(String fromsoft) {
		this.fromsoft = fromsoft;
	}
}
