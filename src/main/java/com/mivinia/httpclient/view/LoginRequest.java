/*
 * Only the two-argument constructor sets password, as XJL_Login requests use it; business requests
 * take the no-argument one and set just loginName.
 */
package com.mivinia.httpclient.view;

/**
 * @desc 登录请求, 也是各业务请求的父类 (loginName 指定使用哪个已登录的缓存)
 */
public class LoginRequest {
	private String loginName;
	private String password;
	private String appType;

	public LoginRequest() {
	}

	public LoginRequest(String loginName, String password) {
		this.loginName = loginName;
		this.password = password;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public String getAppType() {
		return appType;
	}
}
