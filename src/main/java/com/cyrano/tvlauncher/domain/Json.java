/*
 * Holds a request description: a result code and message, a URL, header-style strings such as user
 * agent, referer, origin and cookie, plus client counts and a timeout. It is Serializable and
 * offers only getters, so the class itself never assigns these fields.
 */
package com.cyrano.tvlauncher.domain;

import java.io.Serializable;

public class Json implements Serializable
{
    private int code;
    private String msg;
    private String url;
    private String UserAgent;
    /**
     * Stored as a String rather than a boolean, so a caller wanting a flag must interpret the text
     * itself.
     */
    private String allowCrossProtocolRedirects;
    private String Referer;
    private String Origin;
    private String IP;
    private String Cookie;
    /**
     * Client and maxClient are separate values, and nothing here checks that Client stays within
     * maxClient.
     */
    private int Client;
    private int maxClient;
    private int timeout;

    public int getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getUrl()
    {
        return url;
    }
    
    public String getUserAgent()
    {
        return UserAgent;
    }

    public String getallowCrossProtocolRedirects()
    {
        return allowCrossProtocolRedirects;
    }
    
    public String getReferer()
    {
        return Referer;
    }
    
    public String getOrigin()
    {
        return Origin;
    }

    public String getIP()
    {
        return IP;
    }
    
    public String getCookie()
    {
        return Cookie;
    }

    public int getClient()
    {
        return Client;
    }

    public int getmaxClient()
    {
        return maxClient;
    }

    public int gettimeout()
    {
        return timeout;
    }

    
}
