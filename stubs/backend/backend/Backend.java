package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's own backend, which can't be had here: one HTTP and WebSocket server on
 * loopback, its state in memory, seeded from the files of stubs/backend/data/. It answers the endpoints the
 * app calls, matched by their path after "/api/" (whatever host the app names), in the envelope
 * {"code":"0","msg":…,"data":…}; any other code is a refusal. The caller is found from the
 * userid/token headers. Passwords arrive RSA-encrypted (utils.RSATools) and are decrypted with the
 * private key in stubs/backend/rsa_private_key.pem.
 */
public class Backend {
    static final Logger LOG = Logger.getLogger("backend");
    static final Path DIR = Paths.get("stubs", "backend");

    /** An endpoint: answers the call's payload, or throws {@link Refusal}. */
    public interface Endpoint {
        JsonElement answer(Call call) throws Refusal;
    }

    /** A refusal: the envelope's code and message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the endpoints see it. */
    public class Call {
        public final JsonObject body;
        public final RecordedRequest request;

        Call(JsonObject body, RecordedRequest request) {
            this.body = body;
            this.request = request;
        }

        /** The user the userid/token headers name, or null. */
        public JsonObject caller() {
            String id = request.getHeader("userid");
            String token = request.getHeader("token");
            JsonObject user = userById(id);
            return user != null && token != null && token.equals(str(user, "token")) ? user : null;
        }

        /** The caller, else the user the body's own "userid" names. */
        public JsonObject user() throws Refusal {
            JsonObject user = caller();
            if (user == null && body.has("userid")) {
                user = userById(str(body, "userid"));
            }
            if (user == null) {
                throw new Refusal("401", "请先登录");
            }
            return user;
        }

        public String s(String key) {
            return str(body, key);
        }

        public int i(String key, int otherwise) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : otherwise;
        }
    }

    final MockWebServer server = new MockWebServer();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Random random = new Random();
    final Gson gson = new Gson();
    public JsonObject state;
    PrivateKey privateKey;

    public Backend() {
        reset();
        endpoints.put("passport/push/save", call -> {
            JsonObject user = call.user();
            user.addProperty("channelId", call.s("channelId"));
            user.addProperty("deviceType", call.s("deviceType"));
            user.addProperty("version", call.s("version"));
            return JsonNull.INSTANCE;
        });
        Passport.install(this);
        Patients.install(this);
        Mine.install(this);
        Home.install(this);
        Messages.install(this);
        Chat.install(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
    }

    /** Starts on a free loopback port. */
    public Backend start() throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        LOG.info("backend stand-in on " + url());
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The base the app's setting points at, e.g. http://127.0.0.1:PORT. */
    public String url() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    /** Back to the data file's state. */
    public synchronized void reset() {
        try {
            state = new JsonObject();
            try (java.util.stream.Stream<Path> data = Files.list(DIR.resolve("data"))) {
                for (Path file : (Iterable<Path>) data.sorted()::iterator) {
                    JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                            .forEach(e -> state.add(e.getKey(), e.getValue()));
                }
            }
            String pem = Files.readString(DIR.resolve("rsa_private_key.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        smsCodes.clear();
        files.clear();
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("websocket".equals(request.getHeader("Upgrade"))) {
            return socket(request);
        }
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return new MockResponse().setBody(new Buffer().write(files.get(path.substring(7))));
        }
        int api = path.indexOf("/api/");
        String name = api < 0 ? path : path.substring(api + 5).replaceFirst("^v2/", "");
        if (name.endsWith("uploadFiles")) {
            return upload(request);
        }
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject envelope = new JsonObject();
        try {
            String text = request.getBody().readUtf8();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonElement data = endpoint.answer(new Call(body, request));
            envelope.addProperty("code", "0");
            envelope.addProperty("msg", "成功");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Refusal refusal) {
            envelope.addProperty("code", refusal.code);
            envelope.addProperty("msg", refusal.getMessage());
        }
        LOG.info(name + " -> " + envelope.get("code").getAsString());
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(envelope.toString());
    }

    /** Stores each uploaded file; answers where it can be fetched. */
    MockResponse upload(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = request.getBody().readByteArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray saved = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !file.find() || file.start() > head) {
                continue;
            }
            String content = part.substring(head + 4, part.length() - 2);
            String name = files.size() + 1 + "_" + file.group(1).replaceAll("[^\\w.]", "_");
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject one = new JsonObject();
            one.addProperty("savePath", url() + "/files/" + name);
            one.addProperty("fileName", file.group(1));
            one.addProperty("videoThumb", url() + "/files/" + name);
            saved.add(one);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", saved.size() > 0 ? "0" : "1");
        envelope.addProperty("msg", saved.size() > 0 ? "上传成功" : "没有文件");
        envelope.add("data", saved);
        return new MockResponse().setBody(envelope.toString());
    }

    /** A chat socket: the query's userId names who is connected. */
    MockResponse socket(RecordedRequest request) {
        String userId = String.valueOf(request.getRequestUrl().queryParameter("userId"));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(webSocket);
                JsonObject hello = new JsonObject();
                hello.addProperty("sessionId", Integer.toHexString(random.nextInt()));
                webSocket.send(hello.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if ("ping".equals(text)) {
                    webSocket.send("pong");
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.getOrDefault(userId, new ArrayList<>()).remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.getOrDefault(userId, new ArrayList<>()).remove(webSocket);
            }
        });
    }

    /** Sends a frame to every socket the user has open. */
    public void push(String userId, JsonObject frame) {
        for (WebSocket socket : new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()))) {
            socket.send(frame.toString());
        }
    }

    public boolean connected(String userId) {
        return !sockets.getOrDefault(userId, new ArrayList<>()).isEmpty();
    }

    /** Makes and keeps an SMS code for the phone; the log shows it, as an SMS gateway would send it. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        LOG.info("SMS code for " + phone + ": " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The plain text of an RSA-encrypted, Base64 value from the app. */
    public String decrypt(String value) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal("1", "密码无法解密");
        }
    }

    public JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    /** One more than the largest id in the list. */
    public String nextId(String name) {
        long max = 0;
        for (JsonElement e : list(name)) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    public JsonObject userById(String id) {
        return find(list("users"), "id", id);
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A page of the array as the app's paged beans read it: data and dataTotal. */
    public static JsonObject page(JsonArray all, int currentPage, int pageSize) {
        JsonArray data = new JsonArray();
        for (int i = (currentPage - 1) * pageSize; i < Math.min(all.size(), currentPage * pageSize); i++) {
            data.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("dataTotal", all.size());
        return page;
    }
}
