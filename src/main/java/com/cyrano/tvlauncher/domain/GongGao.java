package com.cyrano.tvlauncher.domain;

import java.io.Serializable;

/**
 * The line notice: content is the main address and type the Authorization value, both in the
 * line encoding HttpRequest decodes.
 */
public class GongGao implements Serializable {
    /**
     * Gson fills these fields by name, so renaming a field stops it from being read out of the
     * reply.
     */
    private int code;
    private Msg msg;

    public int getCode() {
        return code;
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg implements Serializable {
        private Notice notice;

        public Notice getNotice() {
            return notice;
        }
    }

    public static class Notice implements Serializable {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
