package com.cyrano.tvlauncher;

import android.util.Base64;

/**
 * The app id and the line addresses. A line address travels as a 16-character prefix followed by
 * the address Base64-encoded twice, the form HttpRequest decodes. The line server is set with the
 * obvivex.lineUrl setting.
 */
public class Api {
    public static final String APPID = "1";
    /** 0: the main config's vstate and xstate switch the VPN and hook checks on. */
    public static int Vpn = 0;
    /** The notice, which names the main config address. */
    public static String CosMIAN_URL;
    /** The main config, used when the notice has none. */
    public static String MIAN_URL;

    static {
        // Runs on first use of the class, so both addresses are set before any caller reads them.
        refreshURL();
    }

    /** Reads the line server again, so that a changed line takes effect on the next try. */
    public static void refreshURL() {
        String line = System.getProperty("obvivex.lineUrl", "https://config.example");
        CosMIAN_URL = lineAddress(line + "/notice.php");
        MIAN_URL = lineAddress(line + "/line");
    }

    /**
     * Example: "ab" encodes once to "YWI=", then to "WVdJPQ==", and the 16-character prefix goes
     * in front.
     */
    private static String lineAddress(String url) {
        // NO_WRAP keeps line breaks out of the result, which would otherwise fall inside the
        // address every 76 characters.
        byte[] once = Base64.encode(url.getBytes(), Base64.NO_WRAP);
        return "cyranotvlauncher" + new String(Base64.encode(once, Base64.NO_WRAP));
    }
}
