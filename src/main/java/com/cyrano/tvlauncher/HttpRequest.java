/*
 * Fetches this launcher's remote settings in a chain of up to three requests, retrying from the
 * start on failure. refreshGongGao schedules getGongGao on the main thread after one second.
 * getGongGao fetches a notice with Volley that yields the main address and an Authorization value.
 * requestMian posts to that address, decrypts the returned fields with RC4 and AES and saves them
 * to SharedPreferences. Category then fetches the category list, stores it and sends a refresh
 * broadcast. The static refreshCount caps retries at MAXREFRESHCOUNT attempts and is reset only
 * when requestMian reaches the Category step.
 */
package com.cyrano.tvlauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.cyrano.tvlauncher.application.MyApplication;
import com.cyrano.tvlauncher.domain.GongGao;
import com.cyrano.tvlauncher.network.GsonRequest;
import com.cyrano.tvlauncher.utils.AESCBCUtils;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.GetTimeStamp;
import com.cyrano.tvlauncher.utils.OkHttpUtil;
import com.cyrano.tvlauncher.utils.Rc4;
import com.cyrano.tvlauncher.utils.SharePreferenceDataUtil;
import com.cyrano.tvlauncher.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and methods; callers start the chain through refreshGongGao.
 */
public class HttpRequest {
    /**
     * Incremented once per getGongGao attempt, not per refreshGongGao call. Reset to 0 only after
     * a full decrypt and save in requestMian, so a successful pass restores the full retry budget.
     */
    private static int refreshCount;//当前已尝试获取公告的次数
    private static int MAXREFRESHCOUNT = 10;
    /**
     * Bound to the main looper, so every delayed retry, and each Volley request built in
     * getGongGao, starts on the main thread, whichever thread reported the failure.
     */
    private static final Handler H = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first attempt and then reused by every later attempt.
     */
    private static RequestQueue mQueue;//每次尝试共用一个请求队列

    /**
     * Serves as the entry point and as the retry path that every failure handler calls. Once the
     * cap is reached it returns without scheduling anything, so the chain stops until refreshCount
     * is reset.
     */
    public static void refreshGongGao() {//刷新线路
        // Clamps the counter so that it never rises above the cap.
        if (MAXREFRESHCOUNT <= refreshCount) {
            refreshCount = MAXREFRESHCOUNT;
            return;
        }
        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGongGao();
            }
        }, 1000);
    }

    /**
     * The cap is checked again here because several retries may be queued on the handler before
     * any of them runs.
     */
    private static void getGongGao() {//获取公告
        if (MAXREFRESHCOUNT <= refreshCount) return;
        // The URL is refreshed before it is read on the request line below.
        Api.refreshURL();
        refreshCount++;
        // Uses HurlStack, so Volley sends its requests through HttpURLConnection.
        if (mQueue == null) mQueue = Volley.newRequestQueue(MyApplication.application,new HurlStack());

        // The URL is built by dropping the first 16 characters of Api.CosMIAN_URL and
        // Base64-decoding the rest twice with NO_PADDING. The field must therefore hold at least
        // 16 characters.
        GsonRequest<GongGao> gsonRequest = new GsonRequest<GongGao>(
                Request.Method.GET,
                new String(Base64.decode(Base64.decode(Api.CosMIAN_URL.substring(16), Base64.NO_PADDING), Base64.NO_PADDING)),
                GongGao.class,
                new Response.Listener<GongGao>() {
                    @Override
                    public void onResponse(GongGao gongGao) {
                        Log.d("HttpRequest", "onResponse" + gongGao.getCode());
                        // A code of 200 takes the main address from the notice content. Any other
                        // code falls back to Api.MIAN_URL, and both addresses go through the same
                        // 16-character strip and double decode in requestMian.
                        if (gongGao.getCode() == 200) {
                            String CosMIAN_URL = gongGao.getMsg().getNotice().getContent();
                            // An empty type leaves any Authorization value saved earlier in place.
                            // The stored value must be at least 16 characters long, because
                            // requestMian and Category strip that many before decoding it.
                            if (!gongGao.getMsg().getNotice().getType().isEmpty()) {
                                SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "Authorization", gongGao.getMsg().getNotice().getType());
                            }
                            requestMian(CosMIAN_URL);
                        } else {
                            requestMian(Api.MIAN_URL);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport or parse errors from Volley restart the chain after one
                        // second, and this attempt counts toward the cap.
                        refreshGongGao();
                    }
                });
        mQueue.add(gsonRequest);
    }

    /**
     * The address arrives still encoded and is decoded here, so callers pass the raw stored form.
     */
    private static void requestMian(String MIAN_URL) {//请求App地址

        Map<String, String> map = new HashMap<>();
        // The request is signed with two values: Constant.number encrypted with RC4 under
        // Constant.numberkey, and a timestamp.
        map.put("key", Rc4.encry_RC4_string(Constant.number, Constant.numberkey));
        map.put("t", GetTimeStamp.timeStamp());
        // The decoded address is kept so that it can be saved under "MIAN" once the request
        // succeeds.
        String       MIAN   = new String(Base64.decode(Base64.decode(MIAN_URL.substring(16), Base64.NO_PADDING), Base64.NO_PADDING));
        Map<String, String> header = new HashMap<>();


        String Authorization = SharePreferenceDataUtil.getSharedStringData(MyApplication.application, "Authorization", "");

        // The saved Authorization value goes through the same 16-character strip and double Base64
        // decode as the URLs.
        header.put("Authorization",new String(Base64.decode(Base64.decode(Authorization.substring(16), Base64.NO_PADDING), Base64.NO_PADDING)));

        OkHttpUtil.post(new String(Base64.decode(Base64.decode(MIAN_URL.substring(16), Base64.NO_PADDING), Base64.NO_PADDING))+"/?app="+Api.APPID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("HttpRequest", "requestMian onFailure:" + call.toString() +" e:"+ e.getMessage());
                // Network failures on the main request restart the whole chain from the notice
                // fetch.
                refreshGongGao();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) throws IOException {

                 // Reads the whole body in one pass; the body can be consumed only once.
                 String response= httpResponse.body().string();
                Log.d("HttpRequest", "requestMian onResponse length:" + response.length());
                try {
                    JSONObject jod = new JSONObject(response);
                    int code = jod.optInt("code");
                    String msg = jod.optString("msg");
                    // A code other than 200 stores nothing, schedules no retry and leaves
                    // refreshCount unchanged, so the chain ends here.
                    if (code == 200) {
                        // The data field holds JSON as a string, so it is parsed a second time. A
                        // missing data field throws JSONException, which triggers a retry.
                        JSONObject data = new JSONObject(jod.getString("data"));
                        int Adtime = data.optInt("Adtime");
                        String   pgUrl = data.optString("pgUrl");
                        String   yryUrl = data.optString("yryUrl");
                        String Maink = data.optString("Maink");
                        String FKUrl = data.optString("FKUrl");
                        String Client = data.optString("newClient");
                        String HOST = data.optString("HOST");

                        String   pgkey = data.optString("pg");
                        String   yrykey = data.optString("yry");
                        String   Time = data.optString("Time");
                        String   url_ad = data.optString("url_ad");

                        int playerplus = data.optInt("playerplus");
                        int display = data.optInt("display");
                        int Playersorting = data.optInt("Playersorting");

                        String mt = data.optString("MT");
                        int Login = data.optInt("Login");
                        int inv = data.optInt("inv");
                        int Recommend = data.optInt("Recommend");
                        int decodetype = data.optInt("decodetype");
                        int fktype = data.optInt("fktype");
                        int count = data.optInt("count");
                        int logo = data.optInt("logo");
                        String blacklist = data.optString("blacklist");
                        int key = data.optInt("key");
                        String Categorytxt = data.optString("Categorytxt");
                        int Trytime = data.optInt("Trytime");
                        int buffering = data.optInt("buffering");
                        int Forceui = data.optInt("Forceui");
                        int Initialui = data.optInt("Initialui");
                        int userui = data.optInt("userui");
                        int tpic = data.optInt("tpic");
                        String verifysign = data.optString("verifysign");
                        String apksign = Utils.getMD5(MyApplication.application);
                        String sign = data.optString("sign");
                        int vstate = data.optInt("vstate");
                        int xstate = data.optInt("xstate");
                        String name = data.optString("name");
                        String logourl = data.optString("logourl");
                        String Message = data.optString("Message");
                        String AutomSource = data.optString("AutomSource");

                        // Maink must be decrypted first with Constant.numberkey, because it is the
                        // key for most fields below. name and AutomSource are decrypted with
                        // Constant.numberkey instead.
                        Maink = Rc4.decry_RC4(Maink, Constant.numberkey);
                        FKUrl = Rc4.decry_RC4(FKUrl, Maink);
                        Client = Rc4.decry_RC4(Client, Maink);
                        HOST = Rc4.decry_RC4(HOST, Maink);
                        pgkey = Rc4.decry_RC4(pgkey, Maink);
                        yrykey = Rc4.decry_RC4(yrykey, Maink);
                        Categorytxt = Rc4.decry_RC4(Categorytxt, Maink);
                        blacklist = Rc4.decry_RC4(blacklist, Maink);
                        url_ad = Rc4.decry_RC4(url_ad, Maink);
                        sign = Rc4.decry_RC4(sign, Maink);
                        verifysign = Rc4.decry_RC4(verifysign, Maink);
                        name = Rc4.decry_RC4(name, Constant.numberkey);
                        AutomSource = Rc4.decry_RC4(AutomSource, Constant.numberkey);
                        mt = Rc4.decry_RC4(mt, Maink);
                        // These checks run only when Api.Vpn is 0. Each check runs only if the
                        // server flag is 1 and the first probe returns false.
                        if (Api.Vpn == 0) { //服务器请求校验
                            if (vstate == 1 && !Utils.isVpnConnected()) {  //判断客户端是否开启VPN
                                Utils.isWifiProxy(MyApplication.application);//判断wifi代理
                            }
                            if (xstate == 1 && !Utils.checkXpFormMap()) {  //检测Xposed hook
                                Utils.isHookByStack();
                            }
                        }

                        // The AES key and IV are derived from mt plus slices of both ciphertext
                        // strings. The key is Base64(mt plus the first 14 characters of pgUrl),
                        // and the IV is Base64(mt plus the first 2 characters of yryUrl). If mt
                        // were 2 characters long, the key text would be 16 bytes, which NO_WRAP
                        // encodes to 24 characters.
                        String   pgUrlAes = pgUrl.substring(0, 14);
                        String   yryUrlAes = yryUrl.substring(0, 2);
                        String   pgUrlAesiv = mt + yryUrlAes;
                        String   pgUrlAespwdiv = new String(Base64.encode(pgUrlAesiv.getBytes(), Base64.NO_WRAP));
                        String   pgUrlAespw = mt + pgUrlAes;
                        String   pgUrlAespwd = new String(Base64.encode(pgUrlAespw.getBytes(), Base64.NO_WRAP));
                        // The pgUrl ciphertext starts at index 32 and the yryUrl ciphertext at
                        // index 16. A shorter string throws StringIndexOutOfBoundsException, which
                        // the generic catch turns into a retry.
                        String   paes = pgUrl.substring(32);//获取第32位以后所有字符
                        String   paesbase64 = new String(Base64.decode(paes.getBytes(), Base64.DEFAULT));//base64解码
                        String   pgjiemi = AESCBCUtils.decrypt(pgUrlAespwd, paesbase64, pgUrlAespwdiv);//aes解密
                        String   yryUrlAsub = yryUrl.substring(0, 16);//获取前16位字符
                        String   yryUrls = yryUrl.substring(16);//获取第16位以后所有字符
                        String   yrybase64 = new String(Base64.decode(yryUrls.getBytes(), Base64.DEFAULT));//base64解码
                        // The same key and IV decrypt both pgUrl and yryUrl.
                        String   yryjiemi = AESCBCUtils.decrypt(pgUrlAespwd, yrybase64, pgUrlAespwdiv);//aes解密
                         SharedPreferences sp = MyApplication.application.getSharedPreferences("cyrano", Context.MODE_PRIVATE);
                     // commit writes these values synchronously. This happens before the null
                     // check on the decrypted URLs, so they are saved even when decryption fails.
                     sp.edit().putInt("Login", Login).putInt("decodetype", decodetype).putInt("Recommend", Recommend).putInt("fktype", fktype).putInt("count", count).putInt("logo", logo).putInt("buffering", buffering).putInt("invs", inv).putString("Categorytxt", Categorytxt).putString("logourl", logourl).putString("Message", Message).putInt("Trytime", Trytime).commit();
                     // Everything below is stored only if both URLs decrypt to a non-null result.
                     if (yryjiemi != null && pgjiemi != null) {
                         if (Forceui == 1) {
                             SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "newui", Initialui);//强制UI 升级 1 Forceui == 1
                             SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "usersetnewui", 0);//新设置升级ui标识
                         } else {
                             // Initialui is written to "newui" only when nothing is stored under
                             // "nserui", so an existing value is kept unless the server forces it.
                             String newui = SharePreferenceDataUtil.getSharedStringData(
                                     MyApplication.application,
                                     "nserui", null);
                             if (newui == null) {
                                 SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "newui", Initialui);//newui
                             }
                         }
                         // Integer.valueOf throws NumberFormatException for text that is not
                         // numeric. The generic catch then retries, after the values above have
                         // already been saved.
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "AutomSource", Integer.valueOf(AutomSource));
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "state", vstate);
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "xstate", xstate);
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "usersetnewui", userui);
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "tpic", tpic);

                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "playerplus", playerplus);

                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "display", display);
                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "Playersorting", Playersorting);

                         SharePreferenceDataUtil.setSharedIntData(MyApplication.application, "key", key);
                         // Sensitive strings are stored encrypted again with RC4 under
                         // Constant.numberkey, so readers must decrypt them with that key, as
                         // Category does.
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "blacklist", Rc4.encry_RC4_string(blacklist, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "HOST", Rc4.encry_RC4_string(HOST, Constant.numberkey));

                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "Client", Rc4.encry_RC4_string(Client, Constant.numberkey));

                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "yryUrl", Rc4.encry_RC4_string(yryjiemi, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "pgUrl", Rc4.encry_RC4_string(pgjiemi, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "Y", Rc4.encry_RC4_string(yrykey, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "P", Rc4.encry_RC4_string(pgkey, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "FKUrl", Rc4.encry_RC4_string(FKUrl, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "MIAN", Rc4.encry_RC4_string(MIAN + "/?app=" + Api.APPID, Constant.numberkey));
                         SharePreferenceDataUtil.setSharedStringData(MyApplication.application, "time", Time);
                         // Must run after "pgUrl" is saved, because Category reads that address
                         // back from preferences.
                         Category(key, pgkey, HOST);
                         refreshCount = 0;
                     }
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
                 // A malformed response counts as one attempt and restarts the chain.
                 refreshGongGao();
             } catch (Exception e) {
                 e.printStackTrace();
                 refreshGongGao();
             }
             }
        }, map,header);
    }

    /**
     * 获取影视分类
     */
    private static void Category(int key, final String pgkey, String HOST) {
        // Reads back the decrypted pg address that requestMian has just saved.
        String pgUrl = Rc4.decry_RC4(SharePreferenceDataUtil.getSharedStringData(MyApplication.application, "pgUrl", ""), Constant.numberkey);
        String mPgurl = "";
        // A key of 0 sends no query string. Any other value appends a key derived from the
        // timestamp and a tt timestamp.
        if (key == 0) {
            mPgurl = "";
        } else {
            mPgurl = "?key=" + Rc4.encry_RC4_string(GetTimeStamp.timeStamp(), GetTimeStamp.timeStamp()) + "&tt=" + GetTimeStamp.timeStamp();
        }

        Map<String,String> header = new HashMap<>();
        String Authorization = SharePreferenceDataUtil.getSharedStringData(MyApplication.application, "Authorization", "");

        header.put("Authorization",new String(Base64.decode(Base64.decode(Authorization.substring(16), Base64.NO_PADDING), Base64.NO_PADDING)));
        // For a pg address P and a HOST of H with key 0, the request goes to P/api.php/H/Category.
        OkHttpUtil.post(pgUrl + "/api.php/" + HOST + "/Category"+mPgurl, new Callback() {
            // Failures here are neither logged nor retried, and the settings already saved stay in
            // place.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) throws IOException {
                // Only HTTP 200 stores anything. The body is decrypted with the pg key before it
                // is saved under "Category".
                if(httpResponse.code()==200) {
                    String jsonStr= httpResponse.body().string();
                    String Category = Rc4.decry_RC4(jsonStr, pgkey);
                    SharedPreferences sp = MyApplication.application.getSharedPreferences("cyrano", Context.MODE_PRIVATE);
                    sp.edit().putString("Category", Category).commit();
                    // The broadcast is sent only after the category list has been committed, so
                    // receivers can read it straight away.
                    Intent intent = new Intent("com.tvlanucher.refresh.finish");  //发送刷新广播
                    MyApplication.application.sendBroadcast(intent);
                } else {
                    // Any other status closes the response without reading the body, which
                    // releases the connection.
                    httpResponse.close();
                }
            }
        },null,header);

    }

}
