/*
 * Plain serializable record of one saved video. It is filled field by field from a row of the
 * album table and written back the same way, so each field matches the column of the same name. It
 * has only getters and setters and makes no checks. A new Album has null strings and zero numbers,
 * and its typeId 0 is neither favourite nor history.
 */
package com.cyrano.tvlauncher.vod.db;

import java.io.Serializable;

/**
 * A saved video: typeId 1 is a favourite, 2 a history entry; collectionTime is the position in
 * milliseconds, time the duration in milliseconds as text.
 */
public class Album implements Serializable {
    private String albumId;
    private String albumSourceType;
    private String albumPic;
    private String albumType;
    private String albumTitle;
    private String albumState;
    private String nextLink;
    private String time;
    private int playIndex;
    /**
     * Stored in the typeId column that every VodDao query and delete filters on.
     */
    private int typeId;
    /**
     * An int holds milliseconds up to about 24.8 days; for example, a position of 5400000 is 90
     * minutes.
     */
    private int collectionTime;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumSourceType() {
        return albumSourceType;
    }

    public void setAlbumSourceType(String albumSourceType) {
        this.albumSourceType = albumSourceType;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumState() {
        return albumState;
    }

    public void setAlbumState(String albumState) {
        this.albumState = albumState;
    }

    public String getNextLink() {
        return nextLink;
    }

    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }
}
