/*
 * Keeps the login sessions that the request builders in this package use: LoginClientUtil stores a
 * CommonLoginInfo under the login name after a successful login, and the create*Para methods read
 * it back by that name. The map is static and concurrent, so all callers share one set of entries.
 */
package com.mivinia.httpclient.util;

import com.mivinia.httpclient.view.CommonLoginInfo;

import java.util.concurrent.ConcurrentHashMap;

public class CachedClientUtil {
    private static ConcurrentHashMap<String, CommonLoginInfo> checkLoginMap = new ConcurrentHashMap<String, CommonLoginInfo>();
    public static  void  putCommonLoginInfo(String loginName,CommonLoginInfo commonLoginInfo){
        checkLoginMap.put(loginName,commonLoginInfo);
    }

    public static CommonLoginInfo getCommonLoginInfo(String loginName){
        return  checkLoginMap.get(loginName);
    }

    public static void  clearCommonLoginInfo(String loginName){
        if(checkLoginMap.containsKey(loginName)){
            checkLoginMap.remove(loginName);
        }
    }

    public static boolean checkLogoutState(String loginName){
        return !checkLoginMap.containsKey(loginName);
    }
}
