/*
 * Holds one list of filter rows per video class, each reachable only through its own getter. A
 * list that was never filled stays null, so callers must check it before iterating.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;
import java.util.List;

/** The filter rows of every class. */
public class VodFilter implements Serializable {
    private List<VodFilterInfo> movie;
    private List<VodFilterInfo> tvplay;
    private List<VodFilterInfo> tvshow;
    private List<VodFilterInfo> comic;
    private List<VodFilterInfo> hanguoju;
    private List<VodFilterInfo> oumeiju;
    private List<VodFilterInfo> movie_4k;
    private List<VodFilterInfo> movie_ZB;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<VodFilterInfo> getMovie() {
        return movie;
    }

    public List<VodFilterInfo> getTvplay() {
        return tvplay;
    }

    public List<VodFilterInfo> getTvshow() {
        return tvshow;
    }

    public List<VodFilterInfo> getComic() {
        return comic;
    }

    public List<VodFilterInfo> getHanguoju() {
        return hanguoju;
    }

    public List<VodFilterInfo> getOumeiju() {
        return oumeiju;
    }

    public List<VodFilterInfo> getMovie_4k() {
        return movie_4k;
    }

    public List<VodFilterInfo> getMovie_ZB() {
        return movie_ZB;
    }
}
