/*
 * Drives the published service end to end over SOAP. Exec takes its JSON input from the funcvalue
 * header, with an empty s argument, and returns a JSON string inside ExecResult. The tests check
 * that JSON and the sequence of gateway posts. A pay still awaiting the payer is checked,
 * cancelled if still unpaid, and checked again when the cancel calls for it; a refund of unknown
 * outcome is queried.
 */
package com.mivinia.services;

import static com.mivinia.FakeGateway.paid;
import static com.mivinia.FakeGateway.result;
import static com.mivinia.FakeGateway.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinia.FakeGateway;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Exec and OrderReverse called over SOAP on the service that XjlServer.main published. */
public class ytpayTest {
    /**
     * Gateway paths below pay.httpath, compared with FakeGateway.paths().
     */
    private static final String PAY = "/littleFairy/createOrderPayByQrcode.in";
    private static final String CHECK = "/android/payCheck.in";
    private static final String REVERSE = "/orderOperate/orderReverse.in";
    private static final String REFUND = "/littleFairy/refund.in";
    private static final String QUERY = "/littleFairy/refundQuery.in";

    private FakeGateway gateway;

    @Before
    public void startService() throws Exception {
        gateway = FakeGateway.start();
    }

    /**
     * Cuts the text between the ExecResult tags (12 skips the opening tag) and parses it as JSON.
     */
    private static JSONObject exec(String funcvalue) throws Exception {
        String reply = FakeGateway.soap("<api:Exec><s></s></api:Exec>", funcvalue);
        return JSON.parseObject(reply.substring(reply.indexOf("<ExecResult>") + 12, reply.indexOf("</ExecResult>")));
    }

    /**
     * SheetNo goes to the gateway as orderNo, AuthCode as payerAccount and SheetAmt as realAmt;
     * TradeNo is empty for a pay.
     */
    private static JSONObject pay(String orderNo, String amount) throws Exception {
        return exec("{\"TradeNo\":\"\",\"SheetNo\":\"" + orderNo + "\",\"AuthCode\":\"CODE7\",\"SheetAmt\":\"" + amount + "\"}");
    }

    /**
     * A fixed 2.00 refund, sent to the gateway as refundAmt.
     */
    private static JSONObject refund(String orderNo) throws Exception {
        return exec("{\"TradeNo\":\"T1\",\"SheetNo\":\"" + orderNo + "\",\"RtnAmt\":\"2.00\"}");
    }

    @Test
    public void payPaidAtOnceReportsTheOrderTheCodeAndTheReceiveMethod() throws Exception {
        gateway.script(PAY, paid("A1", "4", "12.50"));
        JSONObject resp = pay("A1", "12.50");
        assertEquals(0, resp.getIntValue("msgcode"));
        assertEquals("12.50", resp.getString("msg"));
        assertEquals("A1", resp.getString("channelordernum"));
        // data is orderNo|code|orderNo|14-digit time|pay type, and receiveMethod 4 is reported as
        // pay.weixin.micropay.
        assertTrue(resp.getString("data"), resp.getString("data").matches("A1\\|CODE7\\|A1\\|\\d{14}\\|pay\\.weixin\\.micropay"));
        assertEquals("12.50", gateway.posts.get(0).form().get("realAmt"));
        assertEquals("CODE7", gateway.posts.get(0).form().get("payerAccount"));
    }

    @Test
    public void payStillAwaitedAfterTheChecksIsCancelled() throws Exception {
        // Pay and every check answer wait, and the cancel succeeds; the service checks twice
        // before cancelling, giving PAY, CHECK, CHECK, REVERSE.
        gateway.script(PAY, state("-2", "wait"));
        gateway.script(CHECK, state("-2", "wait"));
        gateway.script(REVERSE, result("S", "001204"));
        JSONObject resp = pay("A2", "3.00");
        assertEquals(-1, resp.getIntValue("msgcode"));
        assertEquals("支付失败,订单已撤销", resp.getString("errordetail"));
        assertEquals(List.of(PAY, CHECK, CHECK, REVERSE), gateway.paths());
    }

    @Test
    public void payWhoseCancelNeedsAVerificationIsCheckedAgain() throws Exception {
        gateway.script(PAY, state("-2", "wait"));
        // The first two checks answer wait; the cancel then answers 001203, which makes the
        // service check once more and find the order paid with receiveMethod 1.
        gateway.script(CHECK, state("-2", "wait"), state("-2", "wait"), paid("A3", "1", "8.00"));
        gateway.script(REVERSE, result("F", "001203"));
        JSONObject resp = pay("A3", "8.00");
        assertEquals(0, resp.getIntValue("msgcode"));
        assertEquals("8.00", resp.getString("msg"));
        assertTrue(resp.getString("data").endsWith("|pay.ali.micropay"));
        assertEquals(List.of(PAY, CHECK, CHECK, REVERSE, CHECK), gateway.paths());
    }

    @Test
    public void payRefusedByTheGatewayCarriesItsMessage() throws Exception {
        // A state -1 refusal goes straight to errordetail, with no check or cancel.
        gateway.script(PAY, state("-1", "order number used"));
        JSONObject resp = pay("A4", "1.00");
        assertEquals(-1, resp.getIntValue("msgcode"));
        assertEquals("order number used", resp.getString("errordetail"));
        assertEquals(List.of(PAY), gateway.paths());
    }

    @Test
    public void refundAnsweredByTheGatewayIsReported() throws Exception {
        // The first refund gets S/000202 and the second F/000201; managerLoginName (manager01)
        // does not come from the Exec input.
        gateway.script(REFUND, result("S", "000202"), result("F", "000201"));
        JSONObject done = refund("R1");
        assertEquals(0, done.getIntValue("msgcode"));
        assertEquals("退款成功", done.getString("errordetail"));
        assertEquals("2.00", gateway.posts.get(0).form().get("refundAmt"));
        assertEquals("manager01", gateway.posts.get(0).form().get("managerLoginName"));

        JSONObject refused = refund("R2");
        assertEquals(-1, refused.getIntValue("msgcode"));
        assertEquals("退款失败", refused.getString("errordetail"));
    }

    @Test
    public void refundOfUnknownOutcomeIsQueriedUntilItSucceeds() throws Exception {
        // F with 000203 leads to one refundQuery, and its S/000302 is reported as a refund
        // success.
        gateway.script(REFUND, result("F", "000203"));
        gateway.script(QUERY, result("S", "000302"));
        JSONObject resp = refund("R3");
        assertEquals(0, resp.getIntValue("msgcode"));
        assertEquals("退款成功", resp.getString("errordetail"));
        assertEquals(List.of(REFUND, QUERY), gateway.paths());
    }

    @Test
    public void execWithoutTheFuncvalueHeaderFails() throws Exception {
        // Without the header the call fails before any gateway post.
        assertEquals(-1, exec(null).getIntValue("msgcode"));
        assertTrue(gateway.posts.isEmpty());
    }

    @Test
    public void orderReverseRetriesWhileTheGatewayIsBusy() throws Exception {
        // 001201 makes the service retry the cancel; the second reply, 001204, ends it, and the
        // SOAP reply carries the CommonRsp fields as elements.
        gateway.script(REVERSE, result("F", "001201"), result("S", "001204"));
        // OrderReverse takes the order number as arg0 and the login name as arg1 in the body,
        // unlike Exec.
        String reply = FakeGateway.soap("<api:OrderReverse><arg0>A5</arg0><arg1>cashier01</arg1></api:OrderReverse>", null);
        assertTrue(reply, reply.contains("<is_Success>S</is_Success>"));
        assertTrue(reply, reply.contains("<return_code>001204</return_code>"));
        assertEquals(List.of(REVERSE, REVERSE), gateway.paths());
        assertEquals("A5", gateway.posts.get(1).form().get("orderNo"));
    }
}
