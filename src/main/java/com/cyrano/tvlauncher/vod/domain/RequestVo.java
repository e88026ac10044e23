package com.cyrano.tvlauncher.vod.domain;

import android.content.Context;

/** What VodTypeFragment asks for: the address and which reply it expects. */
public class RequestVo {
    /**
     * Public fields set directly by the caller. Nothing here checks them.
     */
    public Context context;
    public String requestUrl;
    public String type;
}
