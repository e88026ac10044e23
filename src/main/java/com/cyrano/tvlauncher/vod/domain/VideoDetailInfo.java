/*
 * Read-only holder of one video's detail reply. It has only getters and no setters, so values
 * arrive only when the fields are set directly, and any field left unfilled stays null.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;

/**
 * The detail reply of one video; player holds the RC4-encrypted list of sources, videolist the
 * episodes of each source.
 */
public class VideoDetailInfo implements Serializable {
    private String id;
    private String title;
    private String intro;
    private String pubtime;
    private String trunk;
    private String player;
    private String img_url;
    private String[] actor;
    private String[] area;
    private String[] director;
    private String[] type;
    private VideoList videolist;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getTrunk() {
        return trunk;
    }

    public String getPlayer() {
        return player;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * The array getters return the stored arrays themselves, so a change a caller makes to one is
     * seen by every other reader.
     */
    public String[] getActor() {
        return actor;
    }

    public String[] getArea() {
        return area;
    }

    public String[] getDirector() {
        return director;
    }

    public String[] getType() {
        return type;
    }

    public VideoList getVideolist() {
        return videolist;
    }
}
