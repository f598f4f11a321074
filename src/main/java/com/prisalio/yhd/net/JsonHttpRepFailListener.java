package com.prisalio.yhd.net;

import java.util.Map;

/**
 * 网络或 HTTP 层面的失败（连不上、超时、非 2xx 状态码、返回内容无法解析），在主线程回调。
 */
public interface JsonHttpRepFailListener {

    /**
     * @param isConnectError 没有收到服务端响应（连接失败或超时）时为 true
     * @param statusCode     HTTP 状态码，没有响应时为 0
     * @param body           响应内容，没有时为 null
     * @param headers        响应头，没有时为 null
     */
    void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers);
}
