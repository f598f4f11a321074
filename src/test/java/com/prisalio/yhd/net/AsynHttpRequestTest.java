/*
 * Sends a real login POST through AsynHttpRequest.httpPost and records which of its three
 * callbacks fires. Success records the parsed LoginBean, a refusal records "code:msg", and a
 * failed connection records "error". Each test makes one login and asserts on the first recorded
 * answer.
 */
package com.prisalio.yhd.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.bean.LoginBean;
import com.prisalio.yhd.utils.RSATools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The envelope's three outcomes, through a real call against the backend stand-in. */
public class AsynHttpRequestTest extends Harness {
    /**
     * Filled only from the callbacks; the test reads it once waitFor sees an entry.
     */
    private final List<Object> answers = new ArrayList<>();

    private void login(String password) throws Exception {
        JSONObject body = new JSONObject();
        body.put("phone", "13800000001");
        // The password goes into the body encrypted by RSATools.strRSA, never as plain text.
        body.put("password", RSATools.strRSA(password));
        Context context = RuntimeEnvironment.getApplication();
        // LoginBean.class is the type the success data is parsed into before onRequestSuccess
        // receives it.
        AsynHttpRequest.httpPost(false, context, "https://apis.clinic-app.example/xwjk-doctor/api/v2/passport/login", body, LoginBean.class,
                new JsonHttpRepSuccessListener<LoginBean>() {
                    @Override
                    public void onRequestSuccess(LoginBean result, String msg) {
                        answers.add(result);
                    }

                    @Override
                    public void onRequestFail(String code, String msg) {
                        answers.add(code + ":" + msg);
                    }
                }, new JsonHttpRepFailListener() {
                    @Override
                    public void onError(boolean connectErr, int statusCode, byte[] content, Map<String, String> headers) {
                        answers.add("error");
                    }
                });
        // The test goes on only after a callback has added something, so answers.get(0) is safe to
        // read.
        waitFor(() -> !answers.isEmpty());
    }

    @Test
    public void successIsParsedIntoTheRequestedClass() throws Exception {
        login("doctor123");
        LoginBean bean = (LoginBean) answers.get(0);
        assertEquals("1001", bean.userId);
        assertEquals("3", bean.role);
        assertEquals(1, bean.isfinish);
        assertFalse(bean.token.isEmpty());
    }

    @Test
    public void serverRefusalGoesToOnRequestFail() throws Exception {
        login("wrong-password");
        assertEquals("1:手机号或密码错误", answers.get(0));
    }

    @Test
    public void noServerGoesToOnError() throws Exception {
        // Port 0 makes the OS pick a free port. The socket is closed at once, so nothing listens
        // on that port when the login connects.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The address goes into the yhd.server system property before the login, and the test
        // expects that call to end in onError.
        System.setProperty("yhd.server", "http://127.0.0.1:" + closedPort);
        login("doctor123");
        assertEquals("error", answers.get(0));
    }
}
