// Stand-in for the SSO server on 127.0.0.1: checks app_code and sign, answers a random token or a logout.
package sso;

import com.alibaba.alimei.sso.api.utils.SignUtil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

public class SsoServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    public static HttpServer start(int port, String appCode, String appSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = exchange -> {
            HashMap<String,String> param = new HashMap<>();
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
            while (scanner.hasNext()) {
                String[] pair = scanner.next().split("=", 2);
                param.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
            String sign = param.remove("sign");
            boolean accepted = appCode.equals(param.get("app_code")) && SignUtil.generateSign(param, appSecret).equals(sign);
            String content = !accepted ? "null" : exchange.getHttpContext().getPath().endsWith("token.json") ? "{\"data\":\"" + UUID.randomUUID() + "\"}" : "{\"success\":true}";
            byte[] body = ("{\"content\":" + content + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        server.createContext("/api/get_md_token.json", handler);
        server.createContext("/api/logout.json", handler);
        server.start();
        return server;
    }
}
