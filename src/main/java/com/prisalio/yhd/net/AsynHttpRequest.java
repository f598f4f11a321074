/*
 * Sends JSON POST requests through one Volley queue shared by the whole app and turns each reply
 * into a listener call. httpPost builds the request with auth headers read from MyPreferences,
 * rewrites the address through Const.url, and queues it. Volley calls back on the main thread,
 * where the reply's code picks between the business-failure callback and parse, which converts
 * data into the class the caller asked for. A network or HTTP failure, or data that cannot be
 * converted, goes to the optional fail listener instead. Both paths first check whether the
 * calling Activity has been destroyed and, if so, drop the result.
 */
package com.prisalio.yhd.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prisalio.yhd.utils.MyPreferences;
import com.prisalio.yhd.view.LoadingProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：POST JSON，请求头带上登录用户的 userid 和 token。
 * 服务端统一返回 {"code":"0","msg":"…","data":…}，code 为 "0" 表示成功，data 按 cls 解析：
 * 实体类用 Gson，Object 原样（org.json 的值），org.json.JSONArray，fastjson 的 JSONObject。
 * 回调都在主线程；发起请求的页面已经销毁时不再回调。
 */
public class AsynHttpRequest {

    /**
     * Created once from the application context, so the queue never holds a screen; synchronized
     * keeps two first callers from creating two queues.
     */
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * @param showDialog      为 true 时请求期间显示加载框，收到结果后关闭
     * @param url             接口地址，按 Const.url 的服务器设置改写
     * @param successListener 业务成功（code "0"）或失败（其他 code）
     * @param failListener    网络或 HTTP 失败，返回内容无法解析时也走这里
     */
    public static <T> void httpPost(boolean showDialog, Context context, String url, JSONObject body, final Class<T> cls,
                                    final JsonHttpRepSuccessListener<T> successListener, final JsonHttpRepFailListener failListener) {
        // The dialog needs a context that can show windows, so showDialog true expects an Activity
        // rather than the application context.
        final Dialog dialog = showDialog ? new LoadingProgressDialog.Builder(context).setLoadingMessage("加载中...").show() : null;
        final MyPreferences preferences = MyPreferences.getInstance(context);

        // successListener must be non-null, because it is called without a check; failListener may
        // be null and is then skipped.
        MyJsonRequest request = new MyJsonRequest(Request.Method.POST, Const.url(url), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The destroyed check runs before dismiss, so a dead page's dialog is left
                        // alone and no listener runs.
                        if (closed(context)) {
                            return;
                        }
                        dismiss(dialog);
                        // optString turns a missing code into "", which is not "0", so such a
                        // reply reaches onRequestFail with code "". A numeric 0 is turned into the
                        // string "0" and counts as success.
                        String code = response.optString("code");
                        // isNull covers both a missing msg and JSON null; without it a null msg
                        // would come back as the text "null".
                        String msg = response.isNull("msg") ? "" : response.optString("msg");
                        if (!"0".equals(code)) {
                            successListener.onRequestFail(code, msg);
                            return;
                        }
                        T result;
                        try {
                            // A parse failure after code "0" never reaches onRequestSuccess; it
                            // reports status 200 with the whole reply re-serialized as UTF-8 bytes
                            // and null headers.
                            result = parse(response.opt("data"), cls);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (failListener != null) {
                                failListener.onError(false, 200, response.toString().getBytes(StandardCharsets.UTF_8), null);
                            }
                            return;
                        }
                        successListener.onRequestSuccess(result, msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (closed(context)) {
                            return;
                        }
                        dismiss(dialog);
                        if (failListener == null) {
                            return;
                        }
                        // No networkResponse means no HTTP reply arrived (timeout or no
                        // connection), so the call gets isConnectError true and status 0; a reply
                        // with, say, status 500 passes its code, body and headers on.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            failListener.onError(true, 0, null, null);
                        } else {
                            failListener.onError(false, networkResponse.statusCode, networkResponse.data, networkResponse.headers);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the userid and token are
                // read then, not when httpPost was called.
                Map<String, String> headers = new HashMap<>();
                headers.put("userid", preferences.getUserId());
                headers.put("token", preferences.getToken());
                return headers;
            }
        };
        // POST 不自动重试，避免重复提交
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        getRequestQueue(context).add(request);
    }

    /**
     * 把 data 转成 cls；data 为空（null）时返回 null。
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(Object data, Class<T> cls) throws Exception {
        // JSONObject.NULL is how org.json represents "data": null, so both that and an absent key
        // give a null result.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        // With Object the raw org.json value is returned, e.g. a JSONObject, JSONArray, String or
        // Number, unconverted.
        if (cls == Object.class) {
            return (T) data;
        }
        if (cls == JSONArray.class) {
            // A data value that is a string holding array text, such as "[1,2]", is parsed into a
            // JSONArray; anything else unparsable throws into the fail path.
            return (T) (data instanceof JSONArray ? data : new JSONArray(data.toString()));
        }
        if (cls == com.alibaba.fastjson.JSONObject.class) {
            return (T) com.alibaba.fastjson.JSONObject.parseObject(data.toString());
        }
        // Any other class is filled by Gson from the data's JSON text; a new Gson is built on
        // every call.
        return new Gson().fromJson(data.toString(), cls);
    }

    /**
     * 发起请求的页面已经销毁时，结果不再交给它
     */
    private static boolean closed(Context context) {
        // Only Activity contexts are checked; an application or service context always gets its
        // callbacks.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private static void dismiss(Dialog dialog) {
        // isShowing guards against dismissing a dialog that was already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
