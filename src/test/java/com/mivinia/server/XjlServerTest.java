/*
 * Checks what XjlServer.main did at startup: it published the WSDL with Exec and OrderReverse,
 * logged in once as cashier01 and cached the partner key. Also checks that XJL_Login caches a
 * login only when the gateway accepts it.
 */
package com.mivinia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivinia.FakeGateway;
import com.mivinia.config.ConfigAPI;
import com.mivinia.httpclient.util.CachedClientUtil;
import com.mivinia.httpclient.view.LoginRequest;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class XjlServerTest {
    private FakeGateway gateway;

    @Before
    public void startService() throws Exception {
        gateway = FakeGateway.start();
    }

    @Test
    public void startPublishesTheServiceAndLogsInWithTheConfiguredOperator() throws Exception {
        // The WSDL at yturl + "?wsdl" answers only once main has published the service.
        String wsdl = new String(new URL(ConfigAPI.config.getString("yturl") + "?wsdl").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(wsdl.contains("operation name=\"Exec\""));
        assertTrue(wsdl.contains("operation name=\"OrderReverse\""));

        // startupPosts was saved by the first start() in the JVM, whichever test class ran it;
        // exactly one post means startup made only the login call.
        assertEquals(1, FakeGateway.startupPosts.size());
        FakeGateway.Post login = FakeGateway.startupPosts.get(0);
        assertEquals("/android/login.in", login.path());
        assertEquals("cashier01", login.form().get("loginName"));
        assertEquals("123456", login.form().get("password"));
        assertFalse(CachedClientUtil.checkLogoutState("cashier01"));
        assertEquals(FakeGateway.PARTNER_KEY, CachedClientUtil.getCommonLoginInfo("cashier01").getPartnerKey());
    }

    @Test
    public void loginIsCachedWhenAcceptedAndNotWhenRefused() {
        // Two bodies are queued: the first login gets LOGIN_OK, the second and any later one the
        // refusal.
        gateway.script("/android/login.in", FakeGateway.LOGIN_OK, FakeGateway.state("-1", "wrong password"));
        assertEquals("S", XjlServer.XJL_Login(new LoginRequest("accepted", "pw")).getReturn_code());
        assertEquals(Long.valueOf(42), CachedClientUtil.getCommonLoginInfo("accepted").getMerchantId());

        assertEquals("F", XjlServer.XJL_Login(new LoginRequest("refused", "bad")).getReturn_code());
        // A refused login leaves no cache entry, so the name reads as logged out.
        assertTrue(CachedClientUtil.checkLogoutState("refused"));
    }
}
