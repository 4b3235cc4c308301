/*
 * Holds the string codes shared by the client utilities: the RECODE_* values are the codes they
 * write into responses, and the RESTATE_* groups are compared against the upstream "state" field
 * for each kind of call. Several RESTATE values are the same string across groups, such as "1" for
 * success, so which group's constant a parser uses only labels the comparison.
 */
package com.mivinia.httpclient.util;

public class ComConstant {

    /** 字符编码-UTF-8*/
    public static final String INPUT_CHARSET = "UTF-8";
    /** 访问接口状态标识 */
	/**成功*/
	public static final String RECODE_S = "S";
	/*失败*/
	public static final String RECODE_F = "F";
	/*待支付*/
	public static final String RECODE_P = "P";
	/*系统异常*/
	public static final String RECODE_OSEXCEPTION = "000205";
	
	
	/** 接口状态-登录请求 */
	/**成功*/
	public static final String RESTATE_LOGIN_S = "1";
	/*失败*/
	public static final String RESTATE_LOGIN_F = "-1";
	
	/** 接口状态-停车场-订单收费请求 */
	/**成功*/
	public static final String RESTATE_PAY_S_1 = "1";
	/**失败*/
	public static final String RESTATE_PAY_F_1 = "-1";
	/**状态-未知*/
	public static final String RESTATE_PAY_F_0 = "0";
	/**待支付*/
	public static final String RESTATE_PAY_F_2 = "-2";
	/**
	 * getPayByQrcodeResponse tests only for "1" and "-2", so a state of "-3", like "0", ends up as
	 * RECODE_F.
	 */
	public static final String RESTATE_PAY_F_3 = "-3";
	

	/** 接口状态-停车场-订单退款请求 */
	/**成功*/
	public static final String RESTATE_REFUND_S_1 = "1";
	/**失败*/
	public static final String RESTATE_REFUND_F_1 = "-1";
	/**状态-未知*/
	public static final String RESTATE_REFUND_F_0 = "0";
	
	
	/** 接口状态-停车场-停车退款审批请求 */
	/**成功*/
	public static final String RESTATE_REFUND_APPROVAL_S_1 = "1";
	/**已审批*/
	public static final String RESTATE_REFUND_APPROVAL_S_2 = "2";
	/**失败*/
	public static final String RESTATE_REFUND_APPROVAL_F_1 = "-1";
	/**状态-未知*/
	public static final String RESTATE_REFUND_APPROVAL_0 = "0"; 
	

	/** 停车记录数据来源-小精灵*/
    public static final String DATA_SOURCE_COMBINATION = "combination";

    /**微信红包-初始状态*/
    public static final String RED_STATUS_0 = "0";
    /**微信红包-交易来源-小精灵二维码支付（正扫）*/
    public static final String TRAD_SOURCE_LITTLEFAIRY =  "LITTLEFAIRY";
    /**微信红包-交易来源--小精灵二维码支付（js扫，微信号带入停车）*/
    public static final String TRAD_SOURCE_LITTLEFAIRY_JSAPI = "LITTLEFAIRY_JSAPI";
    /**微信红包-交易来源--活动红包发放*/
    public static final String TRAD_SOURCE_REDENVELOPE = "REDENVELOPE";
}
