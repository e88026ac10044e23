/*
 * Sends GET and form POST requests through one OkHttpClient with a 10-second connect timeout and a
 * 15-second read timeout. Each method builds a request and enqueues it. The Callback overloads
 * give OkHttp's raw callback to the caller, while the IOkHttpResult overloads wrap the result in
 * textCallback, which reads the body as text and routes it to onSuc or onFail. Callbacks run on
 * OkHttp's worker threads, so callers that touch views must switch to the main thread, as
 * BaseFragment.runOnMainThread does.
 */
package com.cyrano.tvlauncher.utils;

import com.cyrano.tvlauncher.phone.fragment.IOkHttpResult;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** One shared OkHttp client; every call is asynchronous and answers on OkHttp's threads. */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static void get(String url, IOkHttpResult result) {
        get(url, textCallback(result));
    }

    /** Posts the params as a form, with the given headers. */
    public static void post(String url, Callback callback, Map<String, String> params, Map<String, String> headers) {
        // A null params map sends an empty form, still as a POST.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any value already set under that name, so each map key yields
                // exactly one header.
                request.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(request.build()).enqueue(callback);
    }

    public static void post(String url, Map<String, String> params, IOkHttpResult result) {
        post(url, textCallback(result), params, null);
    }

    private static Callback textCallback(IOkHttpResult result) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message can be null; String.valueOf turns it into the text "null"
                // rather than passing null on.
                result.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only this
                // once.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    result.onSuc(body);
                } else {
                    // A non-2xx reply goes to onFail as the status code and body: status 404 with
                    // body "none" gives "404 none".
                    result.onFail(response.code() + " " + body);
                }
            }
        };
    }
}
