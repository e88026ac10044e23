/*
 * Collects helpers used across the screens: one loading dialog held in a static field, a custom
 * toast, and network, version and signing-certificate queries. It also checks for a VPN interface,
 * an HTTP proxy and Xposed in the process, measures and clears the internal and external cache
 * directories, and renders QR codes with an optional centred logo. Most query helpers return
 * false, "" or null when a system call fails, instead of throwing.
 */
package com.cyrano.tvlauncher.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils {
    /**
     * Holds the dialog shown by loadingShow_tv, and with it that dialog's context, until
     * loadingClose_Tv clears it.
     */
    private static Dialog loadingDialog;

    /** Shows one loading dialog with the given text; a second call replaces the first. */
    public static void loadingShow_tv(Context context, int textRes) {
        // Closing first keeps at most one loading dialog on screen, so the earlier one is not left
        // showing after the field is overwritten.
        loadingClose_Tv();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        // 0xCC000000 is ARGB black with alpha 0xCC, 204 of 255, which is 80% opaque.
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        content.addView(text);
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(content);
        // Back can dismiss it; loadingDialog still points to it until loadingClose_Tv runs, which
        // then only clears the field.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public static void loadingClose_Tv() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /** A toast with the text on the given background. */
    public static void showToast(Context context, String msg, int backgroundRes) {
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundResource(backgroundRes);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** URL-encodes a filter value. */
    public static String getEcodString(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback to the raw text is not reached
            // in practice; a null text throws from URLEncoder.
            return text;
        }
    }

    public static String getVersion(Context context) {
        try {
            // versionName may be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** MD5 of the app's signing certificate, or "" when the package has none. */
    public static String getMD5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Only the first certificate is hashed, giving 32 lowercase hex characters: 16 MD5
            // bytes at two digits each.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether a VPN interface (tun or ppp) is up. */
    public static boolean isVpnConnected() {
        try {
            // A null enumeration makes Collections.list throw NullPointerException, which is
            // caught below and counts as no VPN.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only interfaces that are up count, matched by name prefix: "tun0" and "ppp0"
                // match, "wlan0" does not.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }

    /** Whether an HTTP proxy is set for the connection. */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both host and port must be non-empty; a host set with no port gives false.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /** Whether an Xposed library is mapped into this process. */
    public static boolean checkXpFormMap() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each maps line can name a mapped file; any path containing "xposed" in any
                // letter case counts.
                if (line.toLowerCase(Locale.ROOT).contains("xposed")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // An unreadable maps file counts as no Xposed.
            return false;
        }
        return false;
    }

    /** Whether an Xposed hook stands on the current call stack. */
    public static boolean isHookByStack() {
        // new Throwable() captures the current stack without being thrown; any frame whose class
        // lies under de.robv.android.xposed gives true.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }

    public static String getAppCacheSize(Context context) {
        // Adds up the internal and external cache trees; a missing external cache directory counts
        // as 0 through folderSize's null check.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Units step at 1024: 512 gives "512B", 2048 gives "2.00KB" and 3145728 gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAppCache(Context context) {
        // Deletes what each cache directory holds but keeps the directories themselves.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive sum of file lengths; a directory that cannot be listed adds 0.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty; a failed delete is ignored.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * A QR code of the content; the logo, when given, is drawn in the middle at logoPercent of the
     * width (0.2 when the percent is outside 0..1).
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack,
                                            int colorWhite, Bitmap logoBitmap, float logoPercent) {
        // Returns null for empty content or a non-positive size rather than passing them to the
        // writer.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        // Hints left out keep zxing's own defaults for character set, error correction and margin.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // The loop reads only the first width × height cells, one per pixel, in row-major
            // order: (3, 2) in a 100-wide image lands at index 203.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logoBitmap == null) {
                return bitmap;
            }
            // A percent outside 0..1 falls back to 0.2, so 1.5 draws the logo at a fifth of the
            // width.
            if (logoPercent < 0 || logoPercent > 1) {
                logoPercent = 0.2f;
            }
            // A bitmap made from a pixel array is immutable, so the Canvas needs a mutable copy.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            int logoWidth = (int) (width * logoPercent);
            int logoHeight = (int) (height * logoPercent);
            Bitmap logo = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, true);
            // For a 400×400 code at 0.2, the logo is 80×80 and drawn at (160, 160).
            canvas.drawBitmap(logo, (width - logoWidth) / 2f, (height - logoHeight) / 2f, null);
            return result;
        } catch (WriterException e) {
            // An encoding failure returns null, as the invalid-input case above does.
            return null;
        }
    }
}
