package com.mivinia.httpclient.view;

/**
 * @desc 商品详情, PayByQrcodeRequest.goodsDetailList 的元素
 */
public class GoodDetail {

}
