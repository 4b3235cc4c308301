/*
 * Sends QR-code payment requests to the cashier gateway: one call creates and pays an order, the
 * other checks a payment's status. Each static method rebuilds its endpoint from pay.httpath into
 * a shared static field and checks the login state via CachedClientUtil. It builds the form
 * parameters with PayAndCheckClientUtil, posts them and lets the matching parser fill the response
 * object created for the call.
 */
package com.mivinia.httpclient;

import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.util.CachedClientUtil;
import com.mivinia.httpclient.util.HttpClientUtil;
import com.mivinia.httpclient.util.PayAndCheckClientUtil;
import com.mivinia.httpclient.view.PayByQrcodeRequest;
import com.mivinia.httpclient.view.PayByQrcodeResponse;
import com.mivinia.httpclient.view.PayCheckRequest;
import com.mivinia.httpclient.view.PayCheckResponse;

import java.util.Map;

/**
 * 微信,支付宝主扫--二维码扫码支付：
 * 
 * I)支付：下单并支付
 * 
 * II)支付检测
 * 
 */
public class PayByQrcode {

    
    //下单支付
    private static String serviceURL_PayByQrcode = "http://cashier-gateway.example/ShopCashier_SI//littleFairy/createOrderPayByQrcode.in";
    
    //支付检测，回调地址
    private static String serviceURL_payCheck = "http://cashier-gateway.example/ShopCashier_SI/android/payCheck.in";
    
    
    public PayByQrcode()
    {
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        
        //功能操作
        //下单支付
        serviceURL_PayByQrcode = httppath + "/littleFairy/createOrderPayByQrcode.in";
        
        //支付检测，回调地址
        serviceURL_payCheck = httppath + "/android/payCheck.in";
        
    	
    }
    

    /**
     * 创建订单支付
     * @param req
     * @return
     * 创建并支付二维码数据 
     */
    public static PayByQrcodeResponse XJL_PayByQrcode(PayByQrcodeRequest req) 
    {
    	//下单支付
        String httppath = ConfigAPI.config.getString("pay.httpath");
        //下单支付
        serviceURL_PayByQrcode = httppath + "/littleFairy/createOrderPayByQrcode.in";
        
    	PayByQrcodeResponse rsp = new PayByQrcodeResponse();
    	//订单操作及退款操作 -添加是否登陆判断
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			// A logged-out user gets return code F, the same code the exception path uses, so only
			// the message tells the two apart.
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        try 
        {
        	//新版订单操作
        	Map<String, String> para = PayAndCheckClientUtil.createPayByQrcodePara(req);
	    	System.out.println("下单并支付操作》》http请求服务器端参数res："+para.toString());
	    	// Uses the same UTF-8 encoding and the same 10 * 1000 and 20 * 1000 timeout arguments
	    	// as the other gateway calls.
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_PayByQrcode, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("下单并支付操作》》http返回服务器端结果res："+res);
	    	return PayAndCheckClientUtil.getPayByQrcodeResponse(res,rsp);
    		
            
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the refund calls, failures here set only code F and the exception message,
            // which may be null.
            rsp.setReturn_code("F");
            rsp.setReturn_msg(e.getMessage());
            return rsp;
        } 
        
    }
    
    
    public static PayCheckResponse XJL_PayCheck(PayCheckRequest req) 
    {
    	PayCheckResponse rsp = new PayCheckResponse();
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        //订单支付检测，回调地址
        serviceURL_payCheck = httppath + "/android/payCheck.in";
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        
        try 
        {
        	//新版订单操作
        	Map<String, String> para = PayAndCheckClientUtil.createPayCheckPara(req);
	    	System.out.println("支付检测操作》》http请求服务器端参数res："+para.toString());
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_payCheck, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("支付检测操作》》http返回服务器端结果res："+res);
	    	// The check reply goes to getPayCheckResponse, which fills the PayCheckResponse
	    	// created at the start.
	    	return PayAndCheckClientUtil.getPayCheckResponse(res,rsp);
    		
            
        } catch (Exception e) {
            e.printStackTrace();
            rsp.setReturn_code("F");
            rsp.setReturn_msg(e.getMessage());
            return rsp;
        } 
        
    }

    
    
    
    
	
}
