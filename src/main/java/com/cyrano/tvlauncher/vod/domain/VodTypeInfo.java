/*
 * Read-only page of results with only getters. An unfilled data list stays null, and the page
 * numbers are returned as stored, with no range check.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;
import java.util.List;

/** One page of a list or a search. */
public class VodTypeInfo implements Serializable {
    private int pageindex;
    private int totalpage;
    private int videonum;
    private List<VodDataInfo> data;

    public int getPageindex() {
        return pageindex;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getVideonum() {
        return videonum;
    }

    public List<VodDataInfo> getData() {
        return data;
    }
}
