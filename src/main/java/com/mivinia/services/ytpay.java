/*
 * Serves a SOAP endpoint whose Exec operation reads a JSON payload from the funcvalue HTTP header
 * and parses it into a ytView with getViewByjson. Exec routes the request either to payment
 * through Pay or to refund through XJL_RefundRequest_NEW. Pay falls back to PayCheck polling on a
 * pending answer; PayCheck may call OrderReverse for an order that stays failed, and PaySuccess
 * formats successful payments. Refunds poll a refund query when the result is unknown. Each path
 * ends in a ytResp serialized to JSON, and credentials and retry counts come from
 * ConfigAPI.config, which must already be initialized.
 */
package com.mivinia.services;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.OrderRefund;
import com.mivinia.httpclient.OrderReverse;
import com.mivinia.httpclient.PayByQrcode;
import com.mivinia.httpclient.view.PayByQrcodeRequest;
import com.mivinia.httpclient.view.PayByQrcodeResponse;
import com.mivinia.httpclient.view.PayCheckRequest;
import com.mivinia.httpclient.view.PayCheckResponse;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.HandlerChain;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import net.sf.json.JSONObject;

@WebService(targetNamespace = "http://api.payment.example")
@HandlerChain(file = "handler-chain.xml") 
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT)
public class ytpay {
    /**
     * Injected by the JAX-WS runtime; Exec uses it to reach the HTTP exchange of the current
     * request.
     */
    @Resource
    private WebServiceContext wsContext;
    /**
     * exclude = true keeps a public method out of the published service operations; the helpers
     * below are marked the same way.
     */
    @WebMethod(exclude = true)
    public String getServerTime(){
        return new Date(System.currentTimeMillis()).toString();
    }

         
    @WebMethod(exclude = true)
    public ytView getViewByjson(String json){
    	  ytView ytview=new ytView();
    	  JSONObject jsStr = JSONObject.fromObject(json);  
    	  if (jsStr.get("BranchId")!=null) 
    	  {
    		  ytview.setBranchid(jsStr.getString("BranchId"));
    	  }
    	  if (jsStr.get("Jh")!=null) 
     	  {
    		  ytview.setJh(jsStr.getString("Jh"));
    	  }
     	  if (jsStr.get("Sign")!=null) 
    	  {
    		  ytview.setSign(jsStr.getString("Sign"));
    	  }
     	  if (jsStr.get("RtnAmt")!=null) 
    	  {
    		  ytview.setRtnamt(jsStr.getString("RtnAmt"));
    	  }
     	  if (jsStr.get("FromSoft")!=null) 
    	  {
    		  ytview.setFromsoft(jsStr.getString("FromSoft"));
    	  }
     	  if (jsStr.get("PayId")!=null) 
    	  {
    		  ytview.setPayid(jsStr.getString("PayId"));
    	  }
     	  if (jsStr.get("SheetAmt")!=null) 
    	  {
    		  ytview.setSheetamt(jsStr.getString("SheetAmt"));
    	  }
     	  if (jsStr.get("AuthCode")!=null) 
    	  {
    		  ytview.setAuthcode(jsStr.getString("AuthCode"));
    	  }
     	  if (jsStr.get("PayType")!=null) 
    	  {
    		  ytview.setPaytype(jsStr.getString("PayType"));
    	  }
     	  if (jsStr.get("SheetNo")!=null) 
    	  {
    		  ytview.setSheetno(jsStr.getString("SheetNo"));
    	  }
     	  if (jsStr.get("Title")!=null) 
    	  {
    		  ytview.setTitle(jsStr.getString("Title"));
    	  }
     	  if (jsStr.get("SheetDesc")!=null) 
    	  {
    		  ytview.setSheetdesc(jsStr.getString("SheetDesc"));
    	  }
     	  if (jsStr.get("TradeNo")!=null) 
    	  {
    		  ytview.setTradeno(jsStr.getString("TradeNo"));
    	  }
     	  if (jsStr.get("RtnResult")!=null) 
    	  {
    		  ytview.setRtnresult(jsStr.getString("RtnResult"));
    	  }
     	  if (jsStr.get("UserId")!=null) 
    	  {
    		  ytview.setUserid(jsStr.getString("UserId"));
    	  }
     		return ytview;
    }
     
/**
 * Asks the gateway to reverse an order. If the first answer is F with code 001200, 001201 or
 * 001202, it retries; otherwise it returns the first answer as is.
 */
public RefundResponse OrderReverse(String orderNo,String user)  {
	RefundRequest refun_req=new RefundRequest();			
	refun_req.setOrderNo(orderNo);	//源订单号
	refun_req.setLoginName(user);
	RefundResponse refun_rsp=OrderReverse.XJL_OrderReverseRequest(refun_req);
	System.out.println("订单撤销退款操作》》http请求服务器端参数res："+refun_rsp.getIs_Success()+"----"+refun_rsp.getReturn_code());
	if(refun_rsp.getIs_Success().equals("F") && (refun_rsp.getReturn_code().equals("001202") ||refun_rsp.getReturn_code().equals("001201") ||refun_rsp.getReturn_code().equals("001200"))) {
		// Counts down from 3, so there are at most three extra calls, with no pause between them;
		// the last response is returned even if it still failed.
		for	(int i=3;i>0;i--) {
			refun_rsp=OrderReverse.XJL_OrderReverseRequest(refun_req);
			if("S".equals(refun_rsp.getIs_Success()))
			{
				  return refun_rsp;	
			}
			else
			{				
				// 001203 is returned at once so that PayCheck can re-query the order instead of
				// the loop reversing again.
				if(refun_rsp.getReturn_code().equals("001203")) {//订单需要验证。重新查询一下订单
					return refun_rsp;
				}
			}
		}
		}
		if(refun_rsp.getReturn_code().equals("001203")) {//订单需要验证。重新查询一下订单
			return refun_rsp;
		}
		if(refun_rsp.getIs_Success().equals("S")) //退款成功
		{return refun_rsp;}
	return refun_rsp;	
}	
		
    /**
     * Polls the payment status of a pending order. After the first query, an F result triggers a
     * 3-second sleep and then up to pay.paycheck further queries, with another 3-second sleep
     * after each one that is still F. For example, pay.paycheck = 5 allows at most six queries and
     * 18 seconds of sleep.
     */
    @WebMethod(exclude = true)
    public ytResp PayCheck(String orderno,String PayerAccount,String user) throws InterruptedException
    {
    	ytResp resp = new ytResp();
	    PayCheckResponse rsp = new PayCheckResponse();
		PayCheckRequest check_req=new PayCheckRequest();	
		check_req.setOrderNo(orderno);
		check_req.setLoginName(user);
		rsp=PayByQrcode.XJL_PayCheck(check_req);
		if(rsp.getReturn_code().equals("F")) {
			System.out.println("下单查询结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());	
			Thread.sleep(3000);//3秒钟
			for	(int i=ConfigAPI.config.getInt("pay.paycheck");i>0;i--) {
				rsp=PayByQrcode.XJL_PayCheck(check_req);
				if(!"F".equals(rsp.getReturn_code()))
				{	break;}
				else{
					Thread.sleep(3000);
				}
			}
		}
		// Still F after polling. With pay.Reverse = 1 the order is reversed and the reversal code
		// decides the reply; any other value reports failure directly.
		if(rsp.getReturn_code().equals("F")) {//下单失败 尝试关单
		
			 int Reverse =ConfigAPI.config.getInt("pay.Reverse");
			 if(Reverse ==1) {//关单退款
			
				RefundResponse refun_rsp=OrderReverse(orderno,user);
				if(refun_rsp.getReturn_code().equals("001204")) {//订单已撤销
					resp.setMsgcode(-1);
		    		resp.setErrordetail("支付失败,订单已撤销");
		    		System.out.println("下单关单001204结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());	 
				}
				else if(refun_rsp.getReturn_code().equals("001203")) {//订单需要验证。重新查询一下订单
					// One more check decides between a failure reply and PaySuccess built from the
					// gateway's order number, amount and receive method.
					rsp=PayByQrcode.XJL_PayCheck(check_req);			
					if("F".equals(rsp.getReturn_code())) {
						resp.setMsgcode(-1);
			    		resp.setErrordetail("支付失败"+rsp.getReturn_msg());	
			    		System.out.println("下单关单001203查询结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());	 
					}
					else
					{
						resp=PaySuccess(rsp.getOrderInfo().getOrderNo(),PayerAccount,rsp.getOrderInfo().getTotalAmt(),rsp.getOrderInfo().getReceiveMethod());	
					}
				}
				else {//关单失败
					resp.setMsgcode(-1);
		    		resp.setErrordetail("支付失败"+rsp.getReturn_msg());	
		    		System.out.println("下单关单other结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());	
					}				
	      	}
			 else{
				 resp.setMsgcode(-1);
		     	 resp.setErrordetail("支付失败"+rsp.getReturn_msg());	
		   		
			 }
		}
		// S can come from the first query or from polling, and the amount is taken from the
		// gateway's order info. A final code other than F or S returns resp as constructed.
		if(rsp.getReturn_code().equals("S")) {
			resp=PaySuccess(rsp.getOrderInfo().getOrderNo(),PayerAccount,rsp.getOrderInfo().getTotalAmt(),rsp.getOrderInfo().getReceiveMethod());
		}
		return resp;
    }
	 
	 
    /**
     * Builds the success reply: msgcode 0, msg holding the amount, and data joining the order
     * number, the payer code, the order number again, a yyyyMMddHHmmss local timestamp and a pay
     * type. Receive method "4" maps to pay.weixin.micropay and every other value to
     * pay.ali.micropay, e.g. "A1|1234|A1|<timestamp>|pay.weixin.micropay".
     */
    @WebMethod(exclude = true)
    public  ytResp PaySuccess(String orderno,String PayerAccount,String realAmt,String PayerType)
    {
    	String    paytype="";
    	ytResp resp = new ytResp();    	 
    	resp.setMsgcode(0);
    	resp.setErrordetail("支付成功");	
     	resp.setMsg(realAmt);    	 
    	resp.setChannelordernum(orderno);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String paydate=df.format(new Date());	
		if (PayerType.equals("4"))
			{paytype="pay.weixin.micropay";}
		else
			{paytype="pay.ali.micropay";}
		
		   	// 订单号|用户付款码|订单号|支付时间|支付方式
		   	String data=orderno+"|"+PayerAccount+"|"+orderno+"|"+paydate+"|"+paytype;
    		resp.setData(data);
		    return resp; 	    	
    }
    
    
   /**
    * Sends a QR-code payment with pay.user as the login name. On S it uses the caller's realAmt,
    * not the gateway's amount. On P it hands off to PayCheck, which can block for several seconds.
    * Any other unhandled code returns resp as constructed. Any exception, including a null return
    * code, yields the parameter-error reply.
    */
   @WebMethod(exclude = true)
    public ytResp Pay(String orderno,String PayerAccount,String realAmt) 
    {    	
    	ytResp resp = new ytResp();   
    	    try {    		
            	    PayByQrcodeRequest reqpay=new PayByQrcodeRequest();
            	    reqpay.setOrderNo(orderno);
            	    reqpay.setPayerAccount(PayerAccount);
            	    reqpay.setRealAmt(realAmt);
            	    String user = ConfigAPI.config.getString("pay.user");
            	    reqpay.setLoginName(user);
            	    PayByQrcodeResponse rsp = PayByQrcode.XJL_PayByQrcode(reqpay);
        	    	if(rsp.getReturn_code().equals("F")) {
        				resp.setMsgcode(-1);
        				resp.setErrordetail(rsp.getReturn_msg());
        			}
     	    		if(rsp.getReturn_code().equals("S")) {
     	    			resp=PaySuccess(rsp.getOrderInfo().getOrderNo(),PayerAccount,realAmt,rsp.getOrderInfo().getReceiveMethod());
     	    	    }
     	    		if(rsp.getReturn_code().equals("P"))
     	    			{
     	    				resp=PayCheck(orderno,PayerAccount,user);//下单验证
     	    			}   	    			 
                } catch (Exception e) { 	
            	e.printStackTrace();
            	resp.setMsgcode(-1);
  		        resp.setErrordetail("输入参数错误");  		      
           }
   	 
    	return resp;
    }
    
   /**
    * Requests a refund authorized by the manager account from pay.tkuser and pay.tkpwd, with empty
    * remarks and terminal number. Code 000202 is success, 000201 and 000205 are failure, and
    * 000203 or 000204 start polling. Any other code returns resp as constructed.
    */
   @WebMethod(exclude = true)
    public ytResp XJL_RefundRequest_NEW(String orderno, String PayerAccount, String RtnAmt) 
    {  
	   ytResp resp = new ytResp(); 
	    try {     	      
          	    RefundRequest Refundpay=new RefundRequest();
          	    Refundpay.setOrderNo(orderno);
          	    Refundpay.setRefundAmt(RtnAmt);
          	    Refundpay.setRefundRmk("");
          	    Refundpay.setRmk("");
          	    Refundpay.setTerminalNo("");
          	 
          	    String tkuser = ConfigAPI.config.getString("pay.tkuser");
          	    String tkpwd = ConfigAPI.config.getString("pay.tkpwd");
          	    Refundpay.setManagerLoginName(tkuser);
          	    Refundpay.setManagerPassword(tkpwd);
          	    String user = ConfigAPI.config.getString("pay.user");
          	    Refundpay.setLoginName(user);
          		RefundResponse rsp = OrderRefund.XJL_RefundRequest_NEW(Refundpay);
          		System.out.println("退款接口---------------");
          		if(rsp.getReturn_code().equals("000202")) {   			 
          			resp.setMsgcode(0);
          			resp.setErrordetail("退款成功");
          			resp.setChannelordernum("");
          			System.out.println("退款结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
          			 }
          		else if(rsp.getReturn_code().equals("000201")) {
          			resp.setMsgcode(-1);
                	resp.setErrordetail("退款失败");
          			System.out.println("退款结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
                }
          		else if(rsp.getReturn_code().equals("000205"))
          		{
          			resp.setMsgcode(-1);
                	resp.setErrordetail("退款失败");
          			System.out.println("退款结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
                }
          		else if(rsp.getReturn_code().equals("000203") || rsp.getReturn_code().equals("000204")){ //退款结果未知, 重新查询五次
                	System.out.println("退款结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
           			Thread.sleep(3000);//3秒钟
           			// Up to five refund queries after the first 3-second wait, and only 000302
           			// counts as success. Each failed query sets the failure reply and sleeps
           			// again, so five failures cost 18 seconds of sleep in all and return the last
           			// failure.
           			for	(int i=0;i<5;i++) {
           				rsp=OrderRefund.XJL_RefundQuery(Refundpay);
           				if(rsp.getReturn_code().equals("000302")) {   					
           					resp.setMsgcode(0);
           					resp.setErrordetail("退款成功");
           					System.out.println("退款二次结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
           		            return resp;
           				}
           				else
           				{
	           				resp.setMsgcode(-1);
		                	resp.setErrordetail("退款失败");
		          			System.out.println("退款二次结果==="+rsp.getReturn_code()+"===="+rsp.getReturn_msg());
		                	Thread.sleep(3000);//3秒钟
           				}
           				
           			}
                }                
              } catch (Exception e) { 	
            	e.printStackTrace();
            	resp.setMsgcode(-1);
  		        resp.setErrordetail("退款失败");   		      
           }
    	return resp;
    }
    
    /**
     * 服务入口, 业务参数从请求头 funcvalue 读取
     * 
     * @param s input para 
     * @return 结果的JSON字符串
     */
    @WebMethod
    @WebResult(name = "ExecResult")
    public String Exec(@WebParam(name = "s") String s) {
    	System.err.println("exec    \n");
    	MessageContext mc = wsContext.getMessageContext();
    	// If no HttpExchange is stored under this key, exchange is null; the header read below
    	// then throws, and the catch answers with the parameter error.
    	HttpExchange exchange = (HttpExchange) mc.get("com.sun.xml.ws.http.exchange");
    	String paravalue = null;
    	ytResp resp = new ytResp();
    	 try {   
    		
    		Headers header = exchange.getRequestHeaders();
       	    List<String> heads = header.get("funcvalue");
       	    
       	     // A missing funcvalue header leaves heads null, so this get throws and the request
       	     // also ends in the catch.
       	     paravalue = heads.get(0);
        	if (paravalue == null) { 
    			System.err.println("exec para s is null \n");  				 
    	    	resp.setMsgcode(-1);
    	    	resp.setErrordetail("输入参数错误"); 
    			return  JSONObject.fromObject(resp).toString(); 
    		}
    
    		 
			ytView ytview=getViewByjson(paravalue );
			// Only an empty TradeNo selects payment and any other value selects refund. An absent
			// TradeNo leaves the field null, so equals throws and the catch reports the parameter
			// error.
			if (ytview.getTradeno().equals(""))
			{
				System.err.println("exec 支付进程 \n");
				// SheetNo is the order number, AuthCode the payer's code and SheetAmt the amount.
				resp=Pay(ytview.getSheetno(),ytview.getAuthcode(),ytview.getSheetamt());		  
			}
			else{
				System.err.println("exec  退款进程 \n");
				// RtnAmt is the refund amount, and no payer code is passed on the refund path.
				resp=XJL_RefundRequest_NEW(ytview.getSheetno(),"",ytview.getRtnamt()); 
			    }
			   
			} catch (Exception e) { 
	    	e.printStackTrace();
	    	resp.setMsgcode(-1); 
	    	resp.setErrordetail("输入参数错误"); 
			return  JSONObject.fromObject(resp).toString(); 
		}
		return  JSONObject.fromObject(resp).toString(); 
 	} 
    
    
    
    /**
     * Publishes at a fixed local address instead of the configured yturl.
     */
    public static void test(String[] args) {
        // 测试地址，真正部署上线时将localhost改成ip地址
        Endpoint.publish("http://localhost:8088/Soap/ytpay.asmx", new ytpay());
    }
}
