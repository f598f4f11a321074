/*
 * Holds app-wide values for the network code: the image list for the viewer and the server address
 * override. url reads a system property on each call and, when it is set, keeps the path, query
 * and fragment of the given address but swaps the part before them for the configured server.
 * AsynHttpRequest and MultipartRequest pass every address through url.
 */
package com.prisalio.yhd.net;

import java.util.ArrayList;
import java.util.List;

public class Const {

    /**
     * 查看大图（ImageCheckActivity）要显示的图片地址，打开前由调用方填好。
     */
    public static List<String> listPics = new ArrayList<>();

    /**
     * 服务器地址设置（系统属性），如 "http://127.0.0.1:8080"。设置后所有接口请求、上传和聊天 socket
     * 都发到这个地址，只替换协议、主机和端口，路径和参数不变；没有设置时地址不变。
     */
    public static final String SERVER_PROPERTY = "yhd.server";

    /**
     * 按服务器地址设置改写请求地址。ws:// 和 wss:// 地址改成设置地址对应的 ws://（https 时为 wss://）。
     * 例：设置为 http://127.0.0.1:8080 时，https://api.example/a/b?c=1 → http://127.0.0.1:8080/a/b?c=1，
     * wss://socket.example/ws?uid=1 → ws://127.0.0.1:8080/ws?uid=1。
     */
    public static String url(String url) {
        // Read on every call, so setting or clearing the property applies to the next request
        // without restarting.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // Addresses without "://", such as relative paths, are returned unchanged.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // 路径（或参数）从主机后第一个 / ? # 开始
        int pathStart = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String rest = url.substring(pathStart);
        String scheme = url.substring(0, schemeEnd).toLowerCase();
        if (scheme.equals("ws") || scheme.equals("wss")) {
            if (server.startsWith("https://")) {
                server = "wss://" + server.substring("https://".length());
            } else if (server.startsWith("http://")) {
                server = "ws://" + server.substring("http://".length());
            }
        }
        return server + rest;
    }
}
