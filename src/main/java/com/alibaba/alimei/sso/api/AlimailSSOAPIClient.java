/*
 * Signs requests to an SSO server and turns its JSON replies into a login redirect URL or a logout
 * result. Each public call builds a map of app code, user id and millisecond timestamp, adds a
 * signature from SignUtil keyed by the secret, and posts it via HttpUtil to a path under
 * serverUrl. The setters change shared fields, so they must run before the calls they should
 * affect. Failures are printed and reported as null or false rather than thrown.
 */
package com.alibaba.alimei.sso.api;

import com.alibaba.alimei.sso.api.utils.HttpUtil;
import com.alibaba.alimei.sso.api.utils.SignUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AlimailSSOAPIClient {

    private String serverUrl ="https://mailsso.mxhichina.com";   //默认SSO地址

    private String appCode ="smartmail";

    private String appSecret ="your_app_secret";

    private boolean debugEnable = false;

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Fetches a token from the server and returns the login URL that carries it, or null when the
     * request, parsing or encoding fails or the token is blank.
     */
    public String getLoginToAlmailUrl(String email,String alimailRedirectUrl) {
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("app_code",appCode);   //应用Code
        param.put("user_id",email);      //接入应用用户唯一id
        param.put("timestamp",String.valueOf(System.currentTimeMillis()));   //当前时间戳
        // At this point the map passed in holds only the three entries above, so moving this line
        // would change what the signature covers.
        param.put("sign", SignUtil.generateSign(param,appSecret));   //签名

        String mdToken = "";
        try {
            String result = HttpUtil.retrieve(serverUrl+"/api/get_md_token.json",param);
            if(debugEnable) {
                System.out.println("[login]req:" + JSON.toJSONString(param) + ";resp:"+ result);
            }

            JSONObject jsonObject = JSON.parseObject(result);
            // A reply whose content is not an object throws a ClassCastException, caught below,
            // while an absent content leaves mdToken empty; both end in null.
            JSONObject data = (JSONObject) jsonObject.get("content");
            if (data != null) {
                mdToken = (String) data.get("data");
            }
            if (StringUtils.isBlank(mdToken)) {
                System.out.println("get_md_token error;result="+result);
                return null;
            }
            // Encoding keeps the target's own ? and & from splitting the outer query string, e.g.
            // a slash becomes %2F.
            alimailRedirectUrl = URLEncoder.encode(alimailRedirectUrl, "UTF-8");
        }
        catch (Exception e)   {
            e.printStackTrace();
            return null;
        }

        if(StringUtils.isBlank(mdToken)) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(serverUrl+"/to_login.htm");
        stringBuilder .append("?login_app=").append(appCode);
        stringBuilder .append("&redirect_app=smartmail");
        stringBuilder .append("&token=").append(mdToken);
        stringBuilder .append("&redirect_url=").append(alimailRedirectUrl);  //alimail登录成功后跳转地址


        return stringBuilder.toString();
    }


    /**
     * Returns true only when the reply's content object has success equal to true; any other
     * reply, or an exception, gives false.
     */
    public boolean logoutAll(String email){
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("app_code",appCode);   //应用Code
        param.put("user_id",email);      //要注销的邮箱
        param.put("timestamp",String.valueOf(System.currentTimeMillis()));   //当前时间戳
        param.put("sign",SignUtil.generateSign(param,appSecret));   //签名

        try {
            String result = HttpUtil.retrieve(serverUrl+"/api/logout.json",param);

            if(debugEnable) {
                System.out.println("[logout]req:" + JSON.toJSONString(param) + ";resp:"+ result);
            }

            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject data = (JSONObject) jsonObject.get("content");
            if (data != null) {
                // getBoolean can give null for an absent key, hence the null check before
                // comparing.
                Boolean success = data.getBoolean("success");
                if (success != null && success.equals(true)) {
                    return true;
                }
            }
            System.out.println("logout error;result="+result);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
