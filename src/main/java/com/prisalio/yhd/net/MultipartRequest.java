/*
 * Uploads files and text fields as one multipart/form-data POST through Volley. The constructor
 * rewrites the address with Const.url and turns off caching; Volley then asks for headers, content
 * type and body, and getBody builds the body once and keeps it. The random boundary is shared by
 * the content type and every delimiter in the body, so the two always match. The reply bytes are
 * decoded as UTF-8 and handed unchanged to the listener.
 */
package com.prisalio.yhd.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.utils.MyPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：multipart/form-data 的 POST。每个文件作为名为 filePartName 的文件字段，
 * params 中的每一项作为文本字段；请求头带上登录用户的 userid 和 token。
 * 返回原始的响应内容字符串。
 */
public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFiles;
    private final Map<String, String> mParams;
    /**
     * Thirty-two hex characters from a random UUID after "----yhd", generated per request, so file
     * bytes are unlikely to contain the delimiter by chance.
     */
    private final String mBoundary = "----yhd" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Built on first getBody and reused, so a second call does not read the files again.
     */
    private byte[] mBody;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, List<File> files, Map<String, String> params) {
        super(Method.POST, Const.url(url), errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFiles = files;
        mParams = params;
        // Turned off since an upload reply is specific to this request and must not be served from
        // the cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Uses the application instance, so headers can be built without any screen; the token is
        // read when Volley sends, not at construction.
        MyPreferences preferences = MyPreferences.getInstance(MyApplication.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("userid", preferences.getUserId());
        headers.put("token", preferences.getToken());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * 在网络线程上读取文件组装请求体；文件读不到时抛出异常，由 Volley 交给 errorListener。
     */
    @Override
    public byte[] getBody() {
        if (mBody == null) {
            try {
                mBody = buildBody();
            } catch (IOException e) {
                // IOException is checked and getBody cannot declare it, so it is wrapped
                // unchecked.
                throw new RuntimeException("read upload file failed", e);
            }
        }
        return mBody;
    }

    private byte[] buildBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Text fields come before all files. For one field type=1 and one file a.jpg the body is:
        // boundary, type's headers, blank line, "1"; boundary, file headers with Content-Type
        // image/jpeg, blank line, the file bytes; then the closing boundary. Each line ends in
        // CRLF.
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                write(out, "--" + mBoundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                // A null value is sent as an empty field rather than the text "null".
                write(out, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
            }
        }
        if (mFiles != null) {
            for (File file : mFiles) {
                // The type comes from the file name's extension only, e.g. "a.png" gives
                // image/png; an unknown extension falls back to application/octet-stream.
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                write(out, "--" + mBoundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + file.getName() + "\"\r\n");
                write(out, "Content-Type: " + contentType + "\r\n\r\n");
                // finally closes the stream even when a read fails, and the IOException still
                // reaches getBody.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // The CRLF after the file bytes belongs before the next delimiter, so the file
                // content itself stays byte-for-byte intact.
                write(out, "\r\n");
            }
        }
        // The closing delimiter has "--" after the boundary and is written even when there are no
        // params or files.
        write(out, "--" + mBoundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String str) {
        // All header and text parts are encoded as UTF-8, matching the charset named for text
        // fields.
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The reply is decoded as UTF-8 whatever charset the server declares.
        String result = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley delivers this on the main thread, so the listener may update views directly.
        mListener.onResponse(response);
    }
}
