package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;

/** One filter row: the list parameter it sets and the values to choose from. */
public class VodFilterInfo implements Serializable {
    private String field;
    /**
     * Null, not an empty array, when the reply gives no values.
     */
    private String[] values;

    public String getField() {
        return field;
    }

    public String[] getValues() {
        return values;
    }
}
