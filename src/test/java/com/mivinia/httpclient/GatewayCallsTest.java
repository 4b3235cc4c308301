/*
 * Calls each gateway operation of the client classes directly, without SOAP, against the fake
 * gateway. Each test checks the path and signed form of every post and how each reply maps onto
 * the CommonRsp fields. The calls run under the login cached at startup for cashier01, or under a
 * name never logged in.
 */
package com.mivinia.httpclient;

import static com.mivinia.FakeGateway.paid;
import static com.mivinia.FakeGateway.result;
import static com.mivinia.FakeGateway.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivinia.FakeGateway;
import com.mivinia.httpclient.view.CommonRsp;
import com.mivinia.httpclient.view.LoginRequest;
import com.mivinia.httpclient.view.PayByQrcodeRequest;
import com.mivinia.httpclient.view.PayCheckRequest;
import com.mivinia.httpclient.view.PayCheckResponse;
import com.mivinia.httpclient.view.RefundRequest;
import com.mivinia.httpclient.view.RefundResponse;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GatewayCallsTest {
    private FakeGateway gateway;

    @Before
    public void startService() throws Exception {
        gateway = FakeGateway.start();
    }

    /**
     * Sets the login name and returns the same request typed as passed in, so the call can take it
     * inline.
     */
    private static <T extends LoginRequest> T as(String loginName, T req) {
        req.setLoginName(loginName);
        return req;
    }

    /**
     * Builds one request of each kind for order G1 and makes the seven calls in a fixed order, pay
     * first. The refund request is shared by the last five calls, and the list keeps the call
     * order, so indexes 0 to 6 match paths().
     */
    private static List<CommonRsp> callAll(String loginName) {
        PayByQrcodeRequest pay = as(loginName, new PayByQrcodeRequest());
        pay.setOrderNo("G1");
        pay.setPayerAccount("CODE");
        pay.setRealAmt("5.00");
        PayCheckRequest check = as(loginName, new PayCheckRequest());
        check.setOrderNo("G1");
        RefundRequest refund = as(loginName, new RefundRequest());
        refund.setOrderNo("G1");
        return List.of(PayByQrcode.XJL_PayByQrcode(pay), PayByQrcode.XJL_PayCheck(check),
                OrderReverse.XJL_OrderReverseRequest(refund), OrderReverse.XJL_OrderCloseRequest(refund),
                OrderRefund.XJL_RefundRequest_NEW(refund), OrderRefund.XJL_RefundAgain(refund), OrderRefund.XJL_RefundQuery(refund));
    }

    @Test
    public void eachCallPostsItsSignedFormToItsPathAndMapsTheReply() throws Exception {
        // One reply per path: pay answers state -2 (waiting) and the check answers paid, which the
        // asserts below expect as P and S.
        gateway.script("/littleFairy/createOrderPayByQrcode.in", state("-2", "wait"));
        gateway.script("/android/payCheck.in", paid("G1", "4", "5.00"));
        gateway.script("/orderOperate/orderReverse.in", result("S", "001204"));
        gateway.script("/orderOperate/orderClose.in", result("S", "001304"));
        gateway.script("/littleFairy/refund.in", result("F", "000201"));
        gateway.script("/littleFairy/refundAgain.in", result("S", "000202"));
        gateway.script("/littleFairy/refundQuery.in", result("S", "000302"));

        List<CommonRsp> rsps = callAll("cashier01");

        assertEquals(List.of("/littleFairy/createOrderPayByQrcode.in", "/android/payCheck.in", "/orderOperate/orderReverse.in",
                "/orderOperate/orderClose.in", "/littleFairy/refund.in", "/littleFairy/refundAgain.in", "/littleFairy/refundQuery.in"),
                gateway.paths());
        // Every post, not just pay, must carry a sign matching its fields and the partner key from
        // the startup login.
        for (FakeGateway.Post post : gateway.posts) {
            assertTrue(post.path(), FakeGateway.signed(post));
            assertEquals("G1", post.form().get("orderNo"));
        }
        // merchantId comes from the cached login (42 in LOGIN_OK), not from the request.
        assertEquals("42", gateway.posts.get(0).form().get("merchantId"));
        // Index by index: the waiting pay gives P, the paid check gives S, and the five result
        // replies pass their codes through unchanged.
        assertEquals(List.of("P", "S", "001204", "001304", "000201", "000202", "000302"),
                rsps.stream().map(CommonRsp::getReturn_code).toList());
        assertEquals("5.00", ((PayCheckResponse) rsps.get(1)).getOrderInfo().getTotalAmt());
        // Index 4 is the refund: its isSuccess, message and internalMsg land in is_Success,
        // return_msg and internal_msg.
        assertEquals("F", rsps.get(4).getIs_Success());
        assertEquals("m000201", rsps.get(4).getReturn_msg());
        assertEquals("i000201", rsps.get(4).getInternal_msg());
    }

    @Test
    public void aNameWithNoCachedLoginGetsFAndNothingIsPosted() {
        // nobody has no cached login, so every call answers F without posting anything.
        for (CommonRsp rsp : callAll("nobody")) {
            assertEquals("F", rsp.getReturn_code());
        }
        assertTrue(gateway.posts.isEmpty());
    }

    @Test
    public void aGatewayErrorStatusIsReportedAsASystemFault() {
        // No reply is scripted for refund.in, so the gateway answers 500; 000205 and F show the
        // HTTP failure is returned as a fault code, not thrown.
        RefundResponse rsp = OrderRefund.XJL_RefundRequest_NEW(as("cashier01", new RefundRequest()));
        assertEquals("000205", rsp.getReturn_code());
        assertEquals("F", rsp.getIs_Success());
    }
}
