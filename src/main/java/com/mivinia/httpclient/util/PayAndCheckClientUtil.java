/*
 * Builds signed parameter maps for QR-code payment and payment check calls and turns their replies
 * into PayByQrcodeResponse and PayCheckResponse. Each builder takes department, merchant and
 * operator data from the CommonLoginInfo that CachedClientUtil holds for the request's login name,
 * so a successful login must come first. It then signs the filled map with the partner key and
 * adds "sign" last. Each parser reads the reply's "state" and, on "1", builds an OrderInfo from
 * the "order" member of the "obj" JSON text.
 */
package com.mivinia.httpclient.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivinia.httpclient.view.CommonLoginInfo;
import com.mivinia.httpclient.view.OrderInfo;
import com.mivinia.httpclient.view.PayByQrcodeRequest;
import com.mivinia.httpclient.view.PayByQrcodeResponse;
import com.mivinia.httpclient.view.PayCheckRequest;
import com.mivinia.httpclient.view.PayCheckResponse;

import java.util.HashMap;
import java.util.Map;

public class PayAndCheckClientUtil {

    public static Map<String,String> createPayByQrcodePara(PayByQrcodeRequest req){
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String,String> para = new HashMap<String,String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());
        para.put("departmentName",commonLoginInfo.getDepartmentName());
        para.put("departmentNo",commonLoginInfo.getDepartmentNo());
        // toString() needs a non-null merchant id; a missing one throws NullPointerException
        // before any signing.
        para.put("merchantId",commonLoginInfo.getMerchantId().toString());
        para.put("operatorCn",commonLoginInfo.getOperatorCn());
        para.put("operatorNo",commonLoginInfo.getOperatorNo());

        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");//orderNo
        para.put("payerAccount",!StringUtil.isEmpty(req.getPayerAccount())?req.getPayerAccount():"");//payerAccount
        para.put("realAmt",!StringUtil.isEmpty(req.getRealAmt())?req.getRealAmt():"");//realAmt
        para.put("terminalNo","");//终端号

        try {
            // The goods list goes as JSON array text, or "" when absent. If serialisation throws,
            // the error is printed, the key stays out of the map, and signing still goes ahead
            // without it.
            para.put("goodsDetailList",null!=req.getGoodsDetailList()?JSONArray.toJSONString(req.getGoodsDetailList()):"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sign covers every field put so far, including goodsDetailList when present; "sign"
        // itself is added after.
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());

        para.put("sign", signMsg);//sign
        return para;
    }

    public static PayByQrcodeResponse getPayByQrcodeResponse(String returnRes,PayByQrcodeResponse rsp) {
        try {
            JSONObject jsonResult = JSON.parseObject(returnRes);
            String state = jsonResult.getString("state");
            String returnMsg = jsonResult.getString("obj");
            // Example: state "1" gives RECODE_S with an OrderInfo whose apptime comes from the
            // order's "time" field. "-2" gives RECODE_P. "0", "-1", "-3" or a missing state give
            // RECODE_F. Each case uses obj as the message.
            if (!StringUtil.isEmpty(state) && ComConstant.RESTATE_PAY_S_1.equals(state)) {

                // obj is JSON text whose "order" member is parsed a second time into the object
                // the fields are read from. Any exception in these steps ends in the catch with
                // RECODE_F and the exception message.
                JSONObject jsonOrderInfo = JSON.parseObject(JSON.parseObject(returnMsg).getString("order"));
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderNo(jsonOrderInfo.getString("orderNo"));
                orderInfo.setRealAmt(jsonOrderInfo.getString("realAmt"));
                orderInfo.setReceiveMethod(jsonOrderInfo.getString("receiveMethod"));
                orderInfo.setStatus(jsonOrderInfo.getString("status"));

                orderInfo.setTotalAmt(jsonOrderInfo.getString("totalAmt"));
                orderInfo.setApptime(jsonOrderInfo.getString("time"));
                rsp.setOrderInfo(orderInfo);
                rsp.setReturn_msg(returnMsg);
                rsp.setReturn_code(ComConstant.RECODE_S);

            } else{
                if (!StringUtil.isEmpty(state) && ComConstant.RESTATE_PAY_F_2.equals(state)) {
                    rsp.setReturn_msg(returnMsg);
                    rsp.setReturn_code(ComConstant.RECODE_P);
                }else{
                    rsp.setReturn_msg(returnMsg);
                    rsp.setReturn_code(ComConstant.RECODE_F);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rsp.setReturn_msg(e.getMessage());
            rsp.setReturn_code(ComConstant.RECODE_F);
        }
        return rsp;
    }

    public static Map<String,String> createPayCheckPara(PayCheckRequest req){
        CommonLoginInfo commonLoginInfo=CachedClientUtil.getCommonLoginInfo(req.getLoginName());
        Map<String,String> para = new HashMap<String,String>();
        para.put("codeName",commonLoginInfo.getDepartmentNo());

        // The creator fields are filled from the operator's name and number.
        para.put("creatorCn",commonLoginInfo.getOperatorCn());

        para.put("creatorCn",commonLoginInfo.getOperatorCn());
        para.put("creatorNo",commonLoginInfo.getOperatorNo());
        para.put("orderNo",!StringUtil.isEmpty(req.getOrderNo())?req.getOrderNo():"");
        String  signMsg=   SignClientUtil.getParametersToString(para,commonLoginInfo.getPartnerKey());
        para.put("sign", signMsg);//sign
        return para;
    }

    /**
     * Unlike getPayByQrcodeResponse, this has no pending branch: only state "1" yields RECODE_S,
     * with approveStatus also copied into OrderInfo, and every other state yields RECODE_F.
     */
    public static PayCheckResponse getPayCheckResponse(String returnRes,PayCheckResponse rsp){
        try {
            JSONObject jsonResult = JSON.parseObject(returnRes);
            String state= jsonResult.getString("state");
            String returnMsg=jsonResult.getString("obj");
            if(!StringUtil.isEmpty(state)&&ComConstant.RESTATE_PAY_S_1.equals(state)){

                JSONObject jsonOrderInfo=JSON.parseObject(JSON.parseObject(returnMsg).getString("order"));
                OrderInfo  orderInfo = new OrderInfo();
                orderInfo.setOrderNo(jsonOrderInfo.getString("orderNo"));
                orderInfo.setRealAmt(jsonOrderInfo.getString("realAmt"));
                orderInfo.setReceiveMethod(jsonOrderInfo.getString("receiveMethod"));
                orderInfo.setStatus(jsonOrderInfo.getString("status"));
                orderInfo.setTotalAmt(jsonOrderInfo.getString("totalAmt"));
                orderInfo.setApproveStatus(jsonOrderInfo.getString("approveStatus"));
                orderInfo.setApptime(jsonOrderInfo.getString("time"));
                rsp.setOrderInfo(orderInfo);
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
}
