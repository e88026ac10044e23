package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;

/** One video of a list page; nextlink is its detail address, which carries ids=<id>. */
public class VodDataInfo implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String state;
    /**
     * Named with a lower-case l here, while Album uses nextLink and getNextLink.
     */
    private String nextlink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getState() {
        return state;
    }

    public String getNextlink() {
        return nextlink;
    }
}
