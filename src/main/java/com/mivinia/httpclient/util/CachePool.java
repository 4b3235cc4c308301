/*
 * Holds one lazily created, process-wide instance that maps a login name to its CommonLoginInfo in
 * a ConcurrentHashMap, with put, get, remove and a presence check. Its map is an instance field,
 * separate from the static map in CachedClientUtil, so entries stored through one are not seen by
 * the other.
 */
package com.mivinia.httpclient.util;

import com.mivinia.httpclient.view.CommonLoginInfo;

import java.util.concurrent.ConcurrentHashMap;

public class CachePool {
    private ConcurrentHashMap<String, CommonLoginInfo> cacheLoginPool = new ConcurrentHashMap<String, CommonLoginInfo>();
    /**
     * volatile makes the fully constructed instance visible to threads that skip the lock because
     * the first null check already fails.
     */
    private static volatile CachePool cachePool = null;
    private CachePool(){

    }
    public static CachePool getInstance(){
        if(null==cachePool){
            synchronized (CachePool.class){
                if(null==cachePool){
                    cachePool = new CachePool();
                }
            }
        }

        return cachePool;
    }

    public void  putCommonLoginInfo(String loginName,CommonLoginInfo commonLoginInfo){
        cacheLoginPool.put(loginName,commonLoginInfo);
    }

    public CommonLoginInfo getCommonLoginInfo(String loginName){
        return  cacheLoginPool.get(loginName);
    }

    public void  clearCommonLoginInfo(String loginName){
        if(cacheLoginPool.containsKey(loginName)){
            cacheLoginPool.remove(loginName);
        }
    }

    public boolean checkLogoutState(String loginName){
        System.out.println("cacheLoginPool.containsKey(loginName)====="+cacheLoginPool.containsKey(loginName));
        return !cacheLoginPool.containsKey(loginName);
    }
}
