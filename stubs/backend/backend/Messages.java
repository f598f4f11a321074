package backend;

import static backend.Backend.find;
import static backend.Backend.page;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The messages area of the stand-in: conversations, their messages and the system reminders, in
 * the state of data/msg.json.
 * <ul>
 * <li>msgChats, a conversation: {id (the chatId), type (0 single, 1 group), groupname, userId (the
 * patient), recipeId, members [{userId, userName, role, headImg, isServe}], topBy [ids of the users
 * who pinned it]}.</li>
 * <li>msgMessages, a message: {id (the msgId), chatId, formUserId, msgType (text, image, voice,
 * video, richText, link, imageText), content, and by type imgContent / voice, voiceLen / video,
 * videoThumb / richTextMsg / linkTitle, linkUrl…, times (ms), withdrawn (boolean), readBy [ids of
 * the users who have read it, the sender included], citeMsgId when it quotes one}. The sender's
 * name and avatar are the member's.</li>
 * <li>msgRemindTypes: {msgType, name, shortName, roles [the roles that see its counter]}.</li>
 * <li>msgReminders, a reminder: {id (the mid), userId (who gets it), msgType, title, content,
 * createTime "yyyy-MM-dd HH:mm:ss", isread 0/1, skipUrl, skipParam {chatId, patientId, recipeId,
 * chatName} when it leads to a chat}.</li>
 * </ul>
 * A user's unread messages in a conversation are those not withdrawn whose readBy lacks the user.
 * The conversation list holds one more row for a user who has SYSTEM_REMIND reminders: type 2,
 * "系统消息", counting the unread ones.
 * <p>
 * Pushes to connected users, as ChatSocketController reads them: {@link #save} stores a message and
 * {@link #deliver}s it to the other members ({chatType single|group, chatId, msgId, from, to,
 * formUserName, formUserHeadImg, type, msg, time}); {@link #withdraw} sends {chatType "withdraw",
 * msgId, chatId}; {@link #remind} stores a reminder and sends {chatType "system", type, title,
 * content} to the user it is for.
 */
public class Messages {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final String SYSTEM = "SYSTEM_REMIND";

    static void install(Backend b) {
        b.add("chat/new/chatMsg/list", call -> {
            String me = str(call.user(), "id");
            String keywords = call.s("keywords") == null ? "" : call.s("keywords");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("msgChats")) {
                JsonObject chat = e.getAsJsonObject();
                if (member(chat, me) != null && matches(chat, keywords)) {
                    rows.add(row(b, chat, me));
                }
            }
            JsonObject system = systemRow(b, me);
            if (system != null && "系统消息".contains(keywords)) {
                rows.add(system);
            }
            rows.sort(Comparator.<JsonObject>comparingInt(r -> -r.get("isTop").getAsInt())
                    .thenComparing(r -> -r.get("lastTimes").getAsLong()));
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            return page(all, call.i("currentPage", 1), call.i("pageSize", 25));
        });
        b.add("chat/chatMerge", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = chat(b, call.s("chatId"));
            if (chat == null || member(chat, me) == null) {
                throw new Backend.Refusal("1", "会话不存在");
            }
            JsonArray topBy = chat.getAsJsonArray("topBy");
            topBy.remove(new JsonPrimitive(me));
            if ("1".equals(call.s("isTop"))) {
                topBy.add(me);
            }
            return JsonNull.INSTANCE;
        });
        b.add("board/system/remind", call -> {
            JsonObject user = call.user();
            String role = call.s("role") == null ? str(user, "role") : call.s("role");
            JsonArray counters = new JsonArray();
            for (JsonElement e : b.list("msgRemindTypes")) {
                JsonObject type = e.getAsJsonObject();
                if (type.getAsJsonArray("roles").contains(new JsonPrimitive(role))) {
                    JsonObject counter = new JsonObject();
                    counter.addProperty("name", str(type, "name"));
                    counter.addProperty("shortName", str(type, "shortName"));
                    counter.addProperty("msgType", str(type, "msgType"));
                    counter.addProperty("unRead", unreadReminders(b, str(user, "id"), str(type, "msgType")));
                    counters.add(counter);
                }
            }
            return counters;
        });
        b.add("board/system/remind/info", call -> {
            JsonArray mine = new JsonArray();
            reminders(b, str(call.user(), "id"), call.s("messageType")).forEach(r -> mine.add(hint(r)));
            int pageSize = call.i("pageSize", 10);
            JsonObject page = page(mine, call.i("currentPage", 1), pageSize);
            page.addProperty("pageNo", call.i("currentPage", 1));
            page.addProperty("pageSize", pageSize);
            return page;
        });
        b.add("board/oneClick/read", call -> {
            reminders(b, str(call.user(), "id"), call.s("messageType")).forEach(r -> r.addProperty("isread", 1));
            return JsonNull.INSTANCE;
        });
        b.add("message/details", call -> {
            JsonObject reminder = find(b.list("msgReminders"), "id", call.s("id"));
            if (reminder == null || !str(call.user(), "id").equals(str(reminder, "userId"))) {
                throw new Backend.Refusal("1", "消息不存在");
            }
            reminder.addProperty("isread", 1);
            return hint(reminder);
        });
    }

    public static JsonObject chat(Backend b, String chatId) {
        return find(b.list("msgChats"), "id", chatId);
    }

    /** The conversation's member of that id, or null. */
    public static JsonObject member(JsonObject chat, String userId) {
        return find(chat.getAsJsonArray("members"), "userId", userId);
    }

    /** The conversation's messages, oldest first. */
    public static List<JsonObject> messages(Backend b, String chatId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.list("msgMessages")) {
            if (chatId.equals(str(e.getAsJsonObject(), "chatId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong(m -> m.get("times").getAsLong()));
        return list;
    }

    public static boolean withdrawn(JsonObject message) {
        return message.has("withdrawn") && message.get("withdrawn").getAsBoolean();
    }

    /** How many of the conversation's messages the user has not read. */
    public static int unread(Backend b, JsonObject chat, String userId) {
        int n = 0;
        for (JsonObject m : messages(b, str(chat, "id"))) {
            if (!withdrawn(m) && !m.getAsJsonArray("readBy").contains(new JsonPrimitive(userId))) {
                n++;
            }
        }
        return n;
    }

    /** Marks the conversation's messages read by the user (for the chat's history endpoints, when the user opens it). */
    public static void readAll(Backend b, String chatId, String userId) {
        for (JsonObject m : messages(b, chatId)) {
            JsonArray readBy = m.getAsJsonArray("readBy");
            if (!readBy.contains(new JsonPrimitive(userId))) {
                readBy.add(userId);
            }
        }
    }

    static boolean matches(JsonObject chat, String keywords) {
        if (keywords.isEmpty() || str(chat, "groupname").contains(keywords)) {
            return true;
        }
        for (JsonElement member : chat.getAsJsonArray("members")) {
            if (str(member.getAsJsonObject(), "userName").contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    /** A conversation as the user's list shows it (MsgHomeBean.MsgHome). */
    static JsonObject row(Backend b, JsonObject chat, String me) {
        List<JsonObject> messages = messages(b, str(chat, "id"));
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        long times = last == null ? 0 : last.get("times").getAsLong();
        int unread = unread(b, chat, me);
        JsonObject row = new JsonObject();
        row.addProperty("chatId", str(chat, "id"));
        row.addProperty("type", chat.get("type").getAsInt());
        row.addProperty("groupname", str(chat, "groupname"));
        row.addProperty("userId", str(chat, "userId"));
        row.addProperty("recipeId", str(chat, "recipeId"));
        row.addProperty("isTop", chat.getAsJsonArray("topBy").contains(new JsonPrimitive(me)) ? 1 : 0);
        row.addProperty("wdTotal", unread);
        row.addProperty("unRead", unread);
        row.addProperty("msgType", last == null ? "" : str(last, "msgType"));
        row.addProperty("lastMsgcontent", last == null ? "" : summary(chat, last));
        row.addProperty("lastTimes", times);
        row.addProperty("lastSendTime", times == 0 ? "" : FULL.format(Instant.ofEpochMilli(times).atZone(ZONE)));
        row.addProperty("sendTimeFormat", timeFormat(times));
        row.add("userChatMember", chat.getAsJsonArray("members").deepCopy());
        return row;
    }

    /** The system row of the user's list, or null when the user has no system reminders. */
    static JsonObject systemRow(Backend b, String me) {
        List<JsonObject> reminders = reminders(b, me, SYSTEM);
        if (reminders.isEmpty()) {
            return null;
        }
        JsonObject last = reminders.get(0);
        long times = LocalDateTime.parse(str(last, "createTime"), FULL).atZone(ZONE).toInstant().toEpochMilli();
        JsonObject row = new JsonObject();
        row.addProperty("chatId", SYSTEM);
        row.addProperty("type", 2);
        row.addProperty("groupname", "系统消息");
        row.addProperty("isTop", 0);
        row.addProperty("wdTotal", unreadReminders(b, me, SYSTEM));
        row.addProperty("unRead", unreadReminders(b, me, SYSTEM));
        row.addProperty("lastMsgcontent", str(last, "title"));
        row.addProperty("lastTimes", times);
        row.addProperty("lastSendTime", str(last, "createTime"));
        row.addProperty("sendTimeFormat", timeFormat(times));
        row.add("userChatMember", new JsonArray());
        return row;
    }

    /** What the list shows of a message. */
    static String summary(JsonObject chat, JsonObject message) {
        JsonObject from = member(chat, str(message, "formUserId"));
        if (withdrawn(message)) {
            return (from == null ? "" : str(from, "userName")) + "撤回了一条消息";
        }
        switch (String.valueOf(str(message, "msgType"))) {
            case "image":
                return "[图片]";
            case "voice":
                return "[语音]";
            case "video":
                return "[视频]";
            case "richText":
                return "[富文本]";
            case "link":
                return "[链接]";
            case "imageText":
                return "[餐图]";
            default:
                return String.valueOf(str(message, "content"));
        }
    }

    /** Today's times as HH:mm, this year's as MM-dd HH:mm, older ones as the date. */
    static String timeFormat(long times) {
        if (times == 0) {
            return "";
        }
        ZonedDateTime t = Instant.ofEpochMilli(times).atZone(ZONE);
        LocalDate today = LocalDate.now(ZONE);
        String pattern = t.toLocalDate().equals(today) ? "HH:mm" : t.getYear() == today.getYear() ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return DateTimeFormatter.ofPattern(pattern).format(t);
    }

    /** The user's reminders of that type, newest first. */
    static List<JsonObject> reminders(Backend b, String userId, String msgType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.list("msgReminders")) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(str(r, "userId")) && String.valueOf(msgType).equals(str(r, "msgType"))) {
                list.add(r);
            }
        }
        list.sort(Comparator.<JsonObject, String>comparing(r -> str(r, "createTime"))
                .thenComparing(r -> Long.parseLong(str(r, "id"))).reversed());
        return list;
    }

    static int unreadReminders(Backend b, String userId, String msgType) {
        return (int) reminders(b, userId, msgType).stream().filter(r -> r.get("isread").getAsInt() == 0).count();
    }

    /** A reminder as MsgHint.MsgHintData reads it. */
    static JsonObject hint(JsonObject reminder) {
        JsonObject hint = reminder.deepCopy();
        hint.addProperty("mid", str(reminder, "id"));
        return hint;
    }

    /**
     * Stores a message of a conversation (chatId, formUserId, msgType and its content fields) as sent
     * now, read by its sender only, and delivers it. Answers the stored record.
     */
    public static JsonObject save(Backend b, JsonObject message) {
        synchronized (b) {
            message.addProperty("id", b.nextId("msgMessages"));
            if (!message.has("times")) {
                message.addProperty("times", System.currentTimeMillis());
            }
            message.addProperty("withdrawn", false);
            JsonArray readBy = new JsonArray();
            readBy.add(str(message, "formUserId"));
            message.add("readBy", readBy);
            b.list("msgMessages").add(message);
            deliver(b, message);
            return message;
        }
    }

    /** Pushes a saved message to the conversation's other members that are connected. */
    public static void deliver(Backend b, JsonObject message) {
        toOthers(b, chat(b, str(message, "chatId")), str(message, "formUserId"), frame(b, message));
    }

    /** The socket frame that tells a member of a saved message. */
    static JsonObject frame(Backend b, JsonObject message) {
        JsonObject chat = chat(b, str(message, "chatId"));
        String from = str(message, "formUserId");
        JsonObject sender = member(chat, from);
        JsonObject frame = new JsonObject();
        frame.addProperty("chatType", chat.get("type").getAsInt() == 0 ? "single" : "group");
        frame.addProperty("chatId", str(chat, "id"));
        frame.addProperty("msgId", str(message, "id"));
        frame.addProperty("from", from);
        frame.addProperty("to", str(chat, "id"));
        frame.addProperty("formUserName", sender == null ? "" : str(sender, "userName"));
        frame.addProperty("formUserHeadImg", sender == null ? "" : str(sender, "headImg"));
        String type = str(message, "msgType");
        frame.addProperty("type", type);
        String msg = "image".equals(type) ? str(message, "imgContent") : "voice".equals(type) ? str(message, "voice")
                : "video".equals(type) ? str(message, "video") : str(message, "content");
        frame.addProperty("msg", msg);
        frame.addProperty("time", str(message, "times"));
        return frame;
    }

    /** Marks the message withdrawn and tells the conversation's other members. */
    public static void withdraw(Backend b, JsonObject message) {
        synchronized (b) {
            message.addProperty("withdrawn", true);
            JsonObject frame = new JsonObject();
            frame.addProperty("chatType", "withdraw");
            frame.addProperty("msgId", str(message, "id"));
            frame.addProperty("chatId", str(message, "chatId"));
            toOthers(b, chat(b, str(message, "chatId")), str(message, "formUserId"), frame);
        }
    }

    static void toOthers(Backend b, JsonObject chat, String from, JsonObject frame) {
        for (JsonElement member : chat.getAsJsonArray("members")) {
            String id = str(member.getAsJsonObject(), "userId");
            if (!id.equals(from)) {
                b.push(id, frame);
            }
        }
    }

    /**
     * Stores a reminder for its user (userId, msgType, title, content, skipUrl/skipParam), unread and
     * made now, and pushes the system frame of its type to that user.
     */
    public static JsonObject remind(Backend b, JsonObject reminder) {
        synchronized (b) {
            reminder.addProperty("id", b.nextId("msgReminders"));
            reminder.addProperty("isread", 0);
            if (!reminder.has("createTime")) {
                reminder.addProperty("createTime", FULL.format(ZonedDateTime.now(ZONE)));
            }
            b.list("msgReminders").add(reminder);
            JsonObject frame = new JsonObject();
            frame.addProperty("chatType", "system");
            frame.addProperty("type", str(reminder, "msgType"));
            frame.addProperty("title", str(reminder, "title"));
            frame.addProperty("content", str(reminder, "content"));
            b.push(str(reminder, "userId"), frame);
            return reminder;
        }
    }

    /** Drops the user's socket connections, as the server going away would; the app has to connect again. */
    public static void hangUp(Backend b, String userId) {
        for (okhttp3.WebSocket socket : new ArrayList<>(b.sockets.getOrDefault(userId, new ArrayList<>()))) {
            socket.close(1001, "going away");
        }
    }
}
