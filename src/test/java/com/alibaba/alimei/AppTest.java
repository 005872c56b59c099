/*
 * Runs the SSO client and the app's main method against a local server started once before any
 * test, then matches the printed or returned login URLs against regex patterns built by loginUrl.
 * serverUrl is set by startServer and read by every test, so the tests rely on that setup running
 * first. Further tests cover a wrong secret, an unreachable port, and that the signature depends
 * on values and secret but not on map order.
 */
package com.alibaba.alimei;

import static org.junit.Assert.*;

import com.alibaba.alimei.sso.api.AlimailSSOAPIClient;
import com.alibaba.alimei.sso.api.utils.SignUtil;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.util.*;
import org.junit.*;
import sso.SsoServer;

public class AppTest {

    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and getAddress then reports the one actually
        // bound.
        HttpServer server = SsoServer.start(0, "your_app_code", "your_app_secret");
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static AlimailSSOAPIClient client(String url, String appSecret) {
        AlimailSSOAPIClient client = new AlimailSSOAPIClient();
        client.setAppCode("your_app_code");
        client.setAppSecret(appSecret);
        client.setServerUrl(url);
        return client;
    }

    private static String loginUrl(String token, String redirectUrl) {
        // The question mark is escaped so the result works as a regex; the token and redirect
        // arguments are passed in already as pattern text.
        return (serverUrl + "/to_login.htm?login_app=your_app_code&redirect_app=smartmail&token=").replace("?", "\\?") + token + "&redirect_url=" + redirectUrl;
    }

    @Test
    public void appPrintsDebugLineAndLoginUrlWithServerToken() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        System.setProperty("serverUrl", serverUrl);
        App.main(null);
        System.setOut(stdout);
        // The group (.+) captures the token from the logged response, and the back-reference \1
        // requires the same token in the login URL line.
        assertTrue(printed.toString(), printed.toString().matches("Hello World!\\R\\[login]req:\\{.*};resp:\\{\"content\":\\{\"data\":\"(.+)\"}}\\R"
                + loginUrl("\\1", "http%3A%2F%2Fmail.example%3A8001%2Falimail\\R")));
    }

    @Test
    public void loginUrlCarriesTokenForUserIdWithPlusAndAt() {
        String url = client(serverUrl, "your_app_secret").getLoginToAlmailUrl("a+b@mail.example", "http://mail.example/in?a=1&b=2");
        // Hex digits and dashes, 36 long, fit the string form of a random UUID; the redirect must
        // come back percent-encoded, with '?' as %3F and '&' as %26.
        assertTrue(url, url.matches(loginUrl("[-0-9a-f]{36}", "http%3A%2F%2Fmail.example%2Fin%3Fa%3D1%26b%3D2")));
    }

    @Test
    public void logoutAllSucceeds() {
        assertTrue(client(serverUrl, "your_app_secret").logoutAll("a+b@mail.example"));
    }

    @Test
    public void wrongSecretOrNoServerGivesNullAndFalse() {
        // The first client signs with the wrong secret; the second targets port 1, where no server
        // is expected; both must yield null and false.
        for (AlimailSSOAPIClient client : Arrays.asList(client(serverUrl, "wrong"), client("http://127.0.0.1:1", "your_app_secret"))) {
            assertNull(client.getLoginToAlmailUrl("demo@mail.example", "http://mail.example/in"));
            assertFalse(client.logoutAll("demo@mail.example"));
        }
    }

    @Test
    public void signIgnoresOrderButCoversValuesAndSecret() {
        Map<String,String> param = new HashMap<>(), reversed = new LinkedHashMap<>();
        param.put("a", "1");
        param.put("b", "2");
        reversed.put("b", "2");
        // putAll keeps b first, since b is already present, and adds a after it, so both maps sign
        // "secret&a=1&b=2".
        reversed.putAll(param);
        String sign = SignUtil.generateSign(param, "secret");
        assertEquals(sign, SignUtil.generateSign(reversed, "secret"));
        assertNotEquals(sign, SignUtil.generateSign(param, "other"));
        param.put("a", "3");
        assertNotEquals(sign, SignUtil.generateSign(param, "secret"));
    }
}
