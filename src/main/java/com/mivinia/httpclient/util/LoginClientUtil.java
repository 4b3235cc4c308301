/*
 * Builds the login request parameters and turns the login reply into a LoginResponse, storing the
 * session data that the later request builders read from CachedClientUtil. A login must succeed
 * through getLoginResponse before any of those builders can find data for the same login name.
 */
package com.mivinia.httpclient.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinia.httpclient.view.CommonLoginInfo;
import com.mivinia.httpclient.view.LoginRequest;
import com.mivinia.httpclient.view.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginClientUtil {

    //创建登录参数
    public static Map<String,String> createLoginPara(LoginRequest req){
        Map<String,String> para = new HashMap<String,String>();
        para.put("loginName",!StringUtil.isEmpty(req.getLoginName())?req.getLoginName():"");
        para.put("password",!StringUtil.isEmpty(req.getPassword())?req.getPassword():"");
        para.put("appType",req.getAppType());
        return para;
    }

    //返回登录结果
    public static LoginResponse getLoginResponse(String loginName,String res,LoginResponse  rsp){

        try {
            JSONObject jsonResult = JSON.parseObject(res);
            String state= jsonResult.getString("state");
            String returnMsg=jsonResult.getString("obj");
            if(!StringUtil.isEmpty(state)&&ComConstant.RESTATE_LOGIN_S.equals(state)){

                // obj is JSON text whose commonLoginInfo member is parsed again and bound to
                // CommonLoginInfo; the partner key instead comes from the top-level reply.
                CommonLoginInfo commonLoginInfo=JSONObject.toJavaObject(JSON.parseObject(JSON.parseObject(returnMsg).getString("commonLoginInfo")), CommonLoginInfo.class);

                commonLoginInfo.setPartnerKey(jsonResult.getString("partnerKey"));

                //放入缓存
                CachedClientUtil.putCommonLoginInfo(loginName,commonLoginInfo);
                rsp.setReturn_code(ComConstant.RECODE_S);
            }else{
                rsp.setReturn_code(ComConstant.RECODE_F);
            }
            // This runs for both outcomes, so a failed login still carries the upstream obj text;
            // an exception replaces it with the exception message.
            rsp.setReturn_msg(returnMsg);

        } catch (Exception e) {
            e.printStackTrace();
            rsp.setReturn_code(ComConstant.RECODE_F);
            rsp.setReturn_msg(e.getMessage());
        }

        return rsp;
    }
}
