package com.prisalio.yhd.net;

/**
 * 接口请求的业务结果。服务端 code 为 "0" 时回调 onRequestSuccess，result 为 data 解析成的对象，
 * msg 为服务端的 msg；其他 code 回调 onRequestFail。都在主线程回调。
 */
public interface JsonHttpRepSuccessListener<T> {

    void onRequestSuccess(T result, String msg);

    /**
     * code is the server's code string, never "0" here; msg may be the server's message for
     * display.
     */
    void onRequestFail(String code, String msg);
}
