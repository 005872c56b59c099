/*
 * Builds an SSO client and sets its app code, secret, debug output and server address. It then
 * asks the client for a login redirect URL for one user and prints it, which prints null when
 * fetching the token fails.
 */
package com.alibaba.alimei;

import com.alibaba.alimei.sso.api.AlimailSSOAPIClient;

public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );

        AlimailSSOAPIClient alimailSSOAPIClient = new AlimailSSOAPIClient();
        alimailSSOAPIClient.setAppCode("your_app_code");   //AppCode
        alimailSSOAPIClient.setAppSecret("your_app_secret");  //SSO密钥
        alimailSSOAPIClient.setDebugEnable(true);    //是否打开调试模式,如果打开,会输出sso接口调用的返回信息

        // The serverUrl system property, when set, replaces the fallback address, and the client
        // appends API paths straight onto it.
        alimailSSOAPIClient.setServerUrl(System.getProperty("serverUrl", "http://10.189.230.151"));  //SSO服务器

        String loginToAlmailUrl = alimailSSOAPIClient.getLoginToAlmailUrl("demo@mail.example", "http://mail.example:8001/alimail");  //loginToAlmailUrl即为需要跳转到的登录地址。

        System.out.println(loginToAlmailUrl);
    }
}
