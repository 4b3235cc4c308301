/*
 * Builds signed parameter maps for the refund, new-style refund, refund retry and refund query
 * calls, and parses the replies of the two refund styles into a RefundResponse. Each builder looks
 * up the CommonLoginInfo cached for the request's login name and fills the fields. It then signs
 * the map with the cached partner key through SignClientUtil and adds the result under "sign". The
 * sign is computed before that key is added, so it covers only the other fields. The old reply
 * format is judged by its "state" field, while the new one is copied field by field.
 */
package com.mivinia.httpclient.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinia.httpclient.view.CommonLoginInfo;
import com.mivinia.httpclient.view.RefundInfo;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderRefundClientUtil {

    //构建创建退款参数
    public static Map<String,String> createRefundPara(RefundRequest req) {
        // This needs a prior successful login under req.getLoginName(); with no cached entry the
        // lookup yields null and the first getter call below throws NullPointerException.
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String, String> para = new HashMap<String, String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("operatorCn",commonLoginInfo.getOperatorCn());
        para.put("operatorNo",commonLoginInfo.getOperatorNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");//orderNo
        para.put("rmk",!StringUtil.isEmpty(req.getRmk())?req.getRmk():"");//rmk
        // This is always sent empty in this call, whereas createRefundParaNew takes it from the
        // request.
        para.put("terminalNo","");
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }

    //返回创建退款结果
    public static RefundResponse getRefundResponse(String oldOrderNo,String returnRes,RefundResponse rsp){

        // Parsing sits outside the try, so unparsable reply text reaches the caller as an
        // exception instead of becoming RECODE_F.
        JSONObject jsonResult = JSON.parseObject(returnRes);
        String state = jsonResult.getString("state");
        String returnMsg = jsonResult.getString("obj");
        try {
            // Example: {"state":"1","obj":"{\"orderNo\":\"N2\",...}"} with oldOrderNo "N1" gives a
            // RefundInfo pairing old N1 with new N2, and RECODE_S. Any other or missing state
            // gives RECODE_F with obj as the message.
            if(!StringUtil.isEmpty(state)&&ComConstant.RESTATE_REFUND_S_1.equals(state)){
                JSONObject jsonRefundInfo=JSON.parseObject(returnMsg);
                RefundInfo  refundInfo = new RefundInfo();
                refundInfo.setApproveStatus(jsonRefundInfo.getString("approveStatus"));
                refundInfo.setNewOrderNo(jsonRefundInfo.getString("orderNo"));
                refundInfo.setOldOrderNo(oldOrderNo);
                refundInfo.setRealAmt(jsonRefundInfo.getString("realAmt"));
                rsp.setRefundInfo(refundInfo);
                rsp.setReturn_msg(returnMsg);
                rsp.setReturn_code(ComConstant.RECODE_S);
            }else{
                rsp.setReturn_msg(returnMsg);
                rsp.setReturn_code(ComConstant.RECODE_F);
            }

        } catch (Exception e) {
            e.printStackTrace();
            rsp.setReturn_msg(e.getMessage());
            rsp.setReturn_code(ComConstant.RECODE_F);
        }
        return rsp;
    }

    /**
     * 新版退款接口参数
     */
    public static Map<String,String> createRefundParaNew(RefundRequest req){
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String,String> para = new HashMap<String,String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        para.put("cashierNo",commonLoginInfo.getOperatorNo());
        // Manager credentials are put as given, without the empty-string substitution used for the
        // other request fields, so they may be null values.
        para.put("managerLoginName",req.getManagerLoginName());
        para.put("managerPassword",req.getManagerPassword());
        para.put("refundAmt",!StringUtil.isEmpty(req.getRefundAmt())?req.getRefundAmt():"");
        para.put("cashierCn",commonLoginInfo.getOperatorCn());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");
        para.put("terminalNo",!StringUtil.isEmpty(req.getTerminalNo())?req.getTerminalNo():"");
        para.put("refundRmk",!StringUtil.isEmpty(req.getRefundRmk())?req.getRefundRmk():"");

        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }


    /**
     * Copies isSuccess, code, message and internalMsg from the reply unchanged, so return_code
     * here carries the upstream code rather than RECODE_S or RECODE_F. If parsing yields null, the
     * first getString throws inside the try, and the catch sets is_Success to RECODE_F and the
     * code to RECODE_OSEXCEPTION.
     */
    public static RefundResponse getRefundResponseNew(String returnRes,RefundResponse rsp){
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

    /**
     * 退款再次执行接口参数
     */
    public static Map<String,String> createRefundAgainPara(RefundRequest req){
        // Builds the same map as createRefundQueryPara: the department number under two keys, the
        // order number, then the sign.
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String,String> para = new HashMap<String,String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }

    /**
     * 退款结果查询接口参数
     */
    public static Map<String,String> createRefundQueryPara(RefundRequest req){
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String,String> para = new HashMap<String,String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }


}
