/*
 * Sends three refund operations to the cashier gateway as HTTP POST form calls: a new-style
 * refund, a second refund and a refund query. Each static method checks the caller's login state
 * through CachedClientUtil and rebuilds its endpoint URL from the pay.httpath config entry into a
 * shared static field. It then builds the parameter map, posts it and passes the reply to
 * OrderRefundClientUtil.getRefundResponseNew, which fills the RefundResponse created at the start.
 * Exceptions inside the try block come back as a filled response; the login check and the config
 * read run before that block.
 */
package com.mivinia.httpclient;

import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.util.CachedClientUtil;
import com.mivinia.httpclient.util.ComConstant;
import com.mivinia.httpclient.util.HttpClientUtil;
import com.mivinia.httpclient.util.OrderRefundClientUtil;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.util.Map;

/**
 * 申请退款：
 * 新版退款
 * 第二次退款
 * 退款检测
 */
public class OrderRefund {

    
    //退款服务地址
    private static String serviceURL_OrderRefund = "http://cashier-gateway.example/ShopCashier_SI/orderRefund/orderRefund.in";
    //退款审核
    private static String serviceURL_RefundApproval = "http://cashier-gateway.example/ShopCashier_SI/orderRefund/refundApproval.in";
    //新版退款服务地址
    private static String serviceURL_OrderRefund_NEW = "http://cashier-gateway.example/ShopCashier_SI/littleFairy/refund.in";    
    //第二次退款服务地址
    private static String serviceURL_RefundAgain = "http://cashier-gateway.example/ShopCashier_SI/littleFairy/refundAgain.in";
	
    //退款检测服务地址
    private static String serviceURL_RefundQuery = "http://cashier-gateway.example/ShopCashier_SI/littleFairy/refundQuery.in";
    
    
    public OrderRefund()
    {
    	String httppath = ConfigAPI.config.getString("pay.httpath");
      //功能操作
        //退款服务地址
        serviceURL_OrderRefund = httppath + "/orderRefund/orderRefund.in";
        //退款审核
        serviceURL_RefundApproval = httppath + "/orderRefund/refundApproval.in";
        //新版退款服务地址
        serviceURL_OrderRefund_NEW = httppath + "/littleFairy/refund.in";
        
        //第二次退款服务地址
        serviceURL_RefundAgain =  httppath + "/littleFairy/refundAgain.in";
    	
        //退款检测服务地址
        serviceURL_RefundQuery =  httppath + "/littleFairy/refundQuery.in";
    }
    
    public static RefundResponse XJL_RefundRequest_NEW(RefundRequest req) 
    {
    	RefundResponse rsp = new RefundResponse();
    	//订单操作及退款操作 -添加是否登陆判断
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			// Only the code and message are set here; Is_Success keeps whatever a new
			// RefundResponse holds, whereas the exception path sets it to F.
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        
    	//新版订单操作
    	String httppath = ConfigAPI.config.getString("pay.httpath");
        
        //新版退款服务地址
    	serviceURL_OrderRefund_NEW = httppath + "/littleFairy/refund.in";
    	
        // The pay.httpath read above runs outside this try, so a missing key throws a
        // ConfigException to the caller instead of returning a response.
        try 
        {
        	Map<String, String> para = OrderRefundClientUtil.createRefundParaNew(req);
	    	System.out.println("新版申请退款操作》》http请求服务器端参数res："+para.toString());
	    	// Posts the map as UTF-8 with timeout arguments 10 * 1000 = 10000 and 20 * 1000 =
	    	// 20000, in whatever units HttpClientUtil takes.
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_OrderRefund_NEW, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("申请退款操作》》http返回服务器端结果res："+res);
	    	
	    	return OrderRefundClientUtil.getRefundResponseNew(res,rsp);
    		
            
        } catch (Exception e) {
            // Any exception from building, posting or parsing lands here; getMessage() may be
            // null, in which case both message fields are null.
            e.printStackTrace();
            rsp.setIs_Success("F");
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
            return rsp;
        } 
        
    }
	
	
	//第二次退款
	public static RefundResponse XJL_RefundAgain(RefundRequest req) 
    {
    	RefundResponse rsp = new RefundResponse();
    	//订单操作及退款操作 -添加是否登陆判断
		if(CachedClientUtil.checkLogoutState(req.getLoginName())){
			rsp.setReturn_code("F");
			rsp.setReturn_msg("登录信息失效，请重新登录！");
			return rsp;
		}
        
    	//新版订单交易第2次退款服务地址
    	String httppath = ConfigAPI.config.getString("pay.httpath");
    	// Only this endpoint and the parameter builder differ from the new-style refund; the reply
    	// goes through the same parser.
    	serviceURL_RefundAgain= httppath + "/littleFairy/refundAgain.in";
    	
        try 
        {
        	Map<String, String> para = OrderRefundClientUtil.createRefundAgainPara(req);
        	
	    	System.out.println("新版2次申请退款操作》》http请求服务器端参数res："+para.toString());
	    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_RefundAgain, para, "UTF-8", 10 * 1000, 20 * 1000);
	    	System.out.println("申请退款操作》》http返回服务器端结果res："+res);
	    	
	    	return OrderRefundClientUtil.getRefundResponseNew(res,rsp);
	    	
	            
        } catch (Exception e) {
            e.printStackTrace();
            rsp.setIs_Success("F");
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
            return rsp;
        } 
        
    }
	
	
	//退款检测
		public static RefundResponse XJL_RefundQuery(RefundRequest req) 
	    {
	    	RefundResponse rsp = new RefundResponse();
	    	//订单操作及退款操作 -添加是否登陆判断
			if(CachedClientUtil.checkLogoutState(req.getLoginName())){
				rsp.setReturn_code("F");
				rsp.setReturn_msg("登录信息失效，请重新登录！");
				return rsp;
			}
	        
        	//新版订单交易退款检测服务地址
        	String httppath = ConfigAPI.config.getString("pay.httpath");
        	serviceURL_RefundQuery= httppath + "/littleFairy/refundQuery.in";
        	
	        try 
	        {
	        	// Query parameters come from their own builder, but the reply reuses the refund
	        	// parser, so a query result arrives in the same RefundResponse fields as a refund.
	        	Map<String, String> para = OrderRefundClientUtil.createRefundQueryPara(req);
	        	
		    	System.out.println("新版退款检测操作》》http请求服务器端参数res："+para.toString());
		    	String res = HttpClientUtil.requestAsHttpPOST(serviceURL_RefundQuery, para, "UTF-8", 10 * 1000, 20 * 1000);
		    	System.out.println("申请退款操作》》http返回服务器端结果res："+res);
		    	
		    	//退款检测返回内容与新版退款一致
		    	return OrderRefundClientUtil.getRefundResponseNew(res,rsp);
		    	
		            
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
