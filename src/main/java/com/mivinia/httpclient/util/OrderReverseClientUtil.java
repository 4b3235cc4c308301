/*
 * Builds signed parameter maps for the order reverse-refund and order close calls and copies their
 * replies into a RefundResponse. Both builders fill the same fields from the CommonLoginInfo
 * cached for the login name: the department number under codeName and departmentNo, the operator
 * name and number, and the order number. They sign the map before adding "sign". Both parsers copy
 * the upstream isSuccess, code, message and internalMsg unchanged, and fall back to RECODE_F and
 * RECODE_OSEXCEPTION when reading the reply throws.
 */
package com.mivinia.httpclient.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinia.httpclient.view.CommonLoginInfo;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderReverseClientUtil {

    //构建订单撤销退款的参数
    public static Map<String,String> createOrderReversePara(RefundRequest req) {
        // A login for req.getLoginName() must already be cached; otherwise the lookup is null and
        // getDepartmentNo() throws NullPointerException.
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String, String> para = new HashMap<String, String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        para.put("operatorCn",commonLoginInfo.getOperatorCn());
        para.put("operatorNo",commonLoginInfo.getOperatorNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");//orderNo
        // The sign is computed from the five fields above; "sign" is added afterwards and is not
        // part of its own input.
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }

    public static RefundResponse getOrderReverseResponse(String returnRes,RefundResponse rsp){
        // Parsing is outside the try, so unparsable reply text reaches the caller as an exception,
        // while a null parse result fails inside the try and takes the catch path.
        JSONObject jsonResult = JSON.parseObject(returnRes);
        try {
            rsp.setIs_Success(jsonResult.getString("isSuccess"));
            rsp.setReturn_code(jsonResult.getString("code"));
            rsp.setReturn_msg(jsonResult.getString("message"));//上游给的异常code进行转义后的消息
            rsp.setInternal_msg(jsonResult.getString("internalMsg"));//上游异常的真实信息

        } catch (Exception e) {
            e.printStackTrace();
            rsp.setIs_Success(ComConstant.RECODE_F);
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
        }
        // Logs only the resulting return code, whether it was copied from the reply or set to
        // RECODE_OSEXCEPTION.
        System.out.println("订单撤销退款操作》》http请求服务器端参数res："+rsp.getReturn_code());
        return rsp;
    }

    //构建订单撤销的参数
    public static Map<String,String> createOrderClosePara(RefundRequest req) {
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String, String> para = new HashMap<String, String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        para.put("operatorCn",commonLoginInfo.getOperatorCn());
        para.put("operatorNo",commonLoginInfo.getOperatorNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");//orderNo
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }

    public static RefundResponse getOrderCloseResponse(String returnRes,RefundResponse rsp){
        JSONObject jsonResult = JSON.parseObject(returnRes);
        try {
            rsp.setIs_Success(jsonResult.getString("isSuccess"));
            rsp.setReturn_code(jsonResult.getString("code"));
            rsp.setReturn_msg(jsonResult.getString("message"));//上游给的异常code进行转义后的消息
            rsp.setInternal_msg(jsonResult.getString("internalMsg"));//上游异常的真实信息

        } catch (Exception e) {
            e.printStackTrace();
            rsp.setIs_Success(ComConstant.RECODE_F);
            rsp.setReturn_code(ComConstant.RECODE_OSEXCEPTION);
            rsp.setReturn_msg(e.getMessage());
            rsp.setInternal_msg(e.getMessage());
        }
        return rsp;
    }
}
