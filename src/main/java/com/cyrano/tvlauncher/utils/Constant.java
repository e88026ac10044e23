package com.cyrano.tvlauncher.utils;

/** The app number and the RC4 key it shares with the line server. */
public class Constant {
    public static final String number = "1024";
    public static final String numberkey = "tvlauncher";
}
