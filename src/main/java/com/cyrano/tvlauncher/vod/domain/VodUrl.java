package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;

/** One episode of a source: its title and the address the client endpoint resolves. */
public class VodUrl implements Serializable {
    /**
     * Unlike the other reply classes this one has setters. Both fields are null until set.
     */
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
