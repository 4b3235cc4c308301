/*
 * Starts the SOAP payment service and then logs in to the gateway. main loads configuration first,
 * because the endpoint address, the login URL and the credentials are all read from
 * ConfigAPI.config. It then publishes ytpay at the yturl address, logs platform details, and logs
 * in with pay.user and pay.pwd through XJL_Login. XJL_Login posts the login parameters and parses
 * the reply into a LoginResponse.
 */
package com.mivinia.server;

import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.util.HttpClientUtil;
import com.mivinia.httpclient.util.LoginClientUtil;
import com.mivinia.httpclient.view.LoginRequest;
import com.mivinia.httpclient.view.LoginResponse;
import com.mivinia.services.ytpay;

import java.nio.charset.Charset;
import java.util.Map;

import javax.xml.ws.Endpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 支付服务启动入口
 */
public final class XjlServer {

	final static Logger LOG = LoggerFactory.getLogger(XjlServer.class);

	/*
	 * 登录操作
	 */
	public static LoginResponse XJL_Login(LoginRequest req) {
		// rsp is created before the try so that the catch can still fill in return code F and the
		// exception message.
		LoginResponse rsp = new LoginResponse();

		String httppath = ConfigAPI.config.getString("pay.httpath");
		String serviceURL_login = httppath + "/android/login.in";

		try {			

		
			Map<String, String> para = LoginClientUtil.createLoginPara(req);
			System.out.println("登录操作》》http请求服务器端参数res：" + para.toString());
			// 执行http请求操作
			String res = HttpClientUtil.requestAsHttpPOST(serviceURL_login, para, "UTF-8", 10000, 20000);
			System.out.println("登录操作》》http返回服务器端结果res：" + res);

			// 解析返回值
			rsp = LoginClientUtil.getLoginResponse(req.getLoginName(), res, rsp);
		} catch (Exception e) {
			e.printStackTrace();
			rsp.setReturn_code("F");
			rsp.setReturn_msg(e.getMessage());
		}
		return rsp;
	}

	public static void main(String[] args) throws Exception {
		ConfigAPI.initConfig();

		
		// 启动服务
		String webUrl = ConfigAPI.config.getString("yturl");
		String printInfo = String.format(
				"\nSystem Info:%s %s %s" + "\nJDK:%s %s" + "\nCharset:%s," + "\nUrl:%s", System.getProperty("os.arch"),
				System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("java.vendor"),
				System.getProperty("java.version"), Charset.defaultCharset().name(), webUrl);
		LOG.info(printInfo);
		// The endpoint is already accepting requests while the login below runs.
		Endpoint.publish(webUrl, new ytpay());

	 
		// 先登录
		System.out.println("支付api初始化登录 \n");
		String user = ConfigAPI.config.getString("pay.user");
		String pwd = ConfigAPI.config.getString("pay.pwd");
		LoginRequest req = new LoginRequest(user,pwd);
		// The returned response is not inspected here.
		XJL_Login(req);
	}

 
}
