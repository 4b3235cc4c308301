/*
 * Sends two order operations, reversal and close, to the cashier gateway as HTTP POST form calls
 * and returns each outcome as a RefundResponse. Each static method reads pay.httpath and rebuilds
 * its endpoint in a shared static field, then checks the login state through CachedClientUtil. It
 * builds parameters with OrderReverseClientUtil, posts them and lets an operation-specific parser
 * fill the response. Exceptions inside the try become a response with code RECODE_OSEXCEPTION.
 */
package com.mivinia.httpclient;

import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.util.CachedClientUtil;
import com.mivinia.httpclient.util.ComConstant;
import com.mivinia.httpclient.util.HttpClientUtil;
import com.mivinia.httpclient.util.OrderReverseClientUtil;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.util.Map;

/**
 * 小精灵
 * 功能1：交易撤销
 * 功能2：订单关闭
 */
public class OrderReverse {

    
    //订单撤销服务地址
    private static String serviceURL_OrderReverse = "http://cashier-gateway.example/ShopCashier_SI/orderOperate/orderReverse.in";
    
    //订单关闭
    private static String serviceURL_OrderClose = "http://cashier-gateway.example/ShopCashier_SI/orderOperate/orderClose.in";
    
    
    public OrderReverse()
    {
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        
        
        //功能操作
        //撤销或退款服务地址
        serviceURL_OrderReverse = httppath + "/orderOperate/orderReverse.in";
        
        //订单关闭
        serviceURL_OrderClose = httppath + "/orderOperate/orderClose.in";
    	
    }
    
    /**
     * 订单撤销
     * @return
     */
    public static RefundResponse XJL_OrderReverseRequest(RefundRequest req) 
    {
    	RefundResponse rsp = new RefundResponse();
    	//订单操作及退款操作 -添加是否登陆判断
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        //撤销或退款服务地址
        serviceURL_OrderReverse = httppath + "/orderOperate/orderReverse.in";
		// The config read comes before this check, so a missing pay.httpath key throws even for a
		// logged-out user, unlike the refund calls, which check login first.
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        
        try 
        {
        	Map<String, String> para = OrderReverseClientUtil.createOrderReversePara(req);
	    	System.out.println("订单撤销退款操作》》http请求服务器端参数res："+para.toString());
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_OrderReverse, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("订单撤销退款操作》》http返回服务器端结果res："+res);
	    	// Reversal replies use their own parser rather than the close parser, though both
	    	// write into the same RefundResponse.
	    	return OrderReverseClientUtil.getOrderReverseResponse(res,rsp);
    		
            
        } catch (Exception e) {
            // getMessage() can be null, leaving return_msg and internal_msg null while Is_Success
            // is F.
            e.printStackTrace();
            rsp.setIs_Success("F");
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
            return rsp;
        } 
        
    }
    
    /*
     * 订单关闭
     */
    public static RefundResponse XJL_OrderCloseRequest(RefundRequest req) 
    {
    	RefundResponse rsp = new RefundResponse();
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        //订单关闭
        serviceURL_OrderClose = httppath + "/orderOperate/orderClose.in";
    	//订单操作及退款操作 -添加是否登陆判断
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        
        try 
        {
        	Map<String, String> para = OrderReverseClientUtil.createOrderClosePara(req);
	    	System.out.println("订单关闭操作》》http请求服务器端参数res："+para.toString());
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_OrderClose, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("订单关闭操作》》http返回服务器端结果res："+res);
	    	// The close reply is parsed by getOrderCloseResponse into the same rsp that the error
	    	// paths would return.
	    	return OrderReverseClientUtil.getOrderCloseResponse(res,rsp);
    		
            
        } catch (Exception e) {
            e.printStackTrace();
            rsp.setIs_Success("F");
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
            return rsp;
        } 
        
    }
    
    
    
    

	
	
}
