/*
 * Login result type holding only the response fields it inherits from CommonRsp.
 */
package com.mivinia.httpclient.view;

public class LoginResponse extends CommonRsp {

}
