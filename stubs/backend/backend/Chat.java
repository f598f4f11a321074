package backend;

import static backend.Backend.find;
import static backend.Backend.page;
import static backend.Backend.str;

import backend.Backend.Refusal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The chat screen's part of the stand-in, on the conversations and messages of {@link Messages}
 * (msgChats, msgMessages): the history, sending, withdrawing, collecting (into Mine's
 * "collections"), the chat's details and pinning's counterpart, and the tags a doctor puts on a
 * patient's pictures. A message record here may also carry heardBy (the users who have played a
 * voice message; its row's read is "1" for them). Its own state (data/chat.json):
 * <ul>
 * <li>chatPatients: {userId, sex, age, mobile}, what the chat shows of a patient besides the
 * member's name and avatar.</li>
 * <li>chatPlans: {recipeId, userId, title, status, serveId, startTime, endTime "yyyy-MM-dd",
 * weightEffect, ratioEffect}; the week and day of the plan count from startTime.</li>
 * <li>chatSettings: {chatId, chatname (the remark), tags, tagIds}.</li>
 * <li>mealTimes: {recipeId, type (1 早餐, 2 午餐, 3 加餐, 4 晚餐), time, name, weight}, the meal plan's
 * time slots, for each day from the plan's startTime to its endTime.</li>
 * <li>replyPhrases: {id, type, userId (type 1 only: the user's own), content, addTime}.</li>
 * <li>foodImages: the meal tags {msgId, recipeId, userId (the patient), type, dateTime, time,
 * imgContent}; inspections: {id, rid, uid (the patient), classify, addTime, score, imgpath[],
 * doctorId}.</li>
 * </ul>
 */
class Chat {
    /** The classify codes of a check (16 urine ketone; the others are ChatQitaDialog's catalogue). */
    static final List<Integer> CLASSIFY = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 29);

    static void install(Backend b) {
        b.add("chat/chatRecordsList", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = memberChat(b, call.s("chatId"), me);
            List<JsonObject> messages = Messages.messages(b, str(chat, "id"));
            JsonArray newestFirst = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                newestFirst.add(row(b, chat, messages.get(i), me, true));
            }
            readAll(messages, me);
            return page(newestFirst, call.i("currentPage", 1), call.i("showCount", 20));
        });
        b.add("chat/new/chatRecords/list", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = memberChat(b, call.s("chatId"), me);
            // the app sends seconds before any history has loaded, then a row's times (ms)
            long since = Long.parseLong(call.s("times"));
            since = since < 100_000_000_000L ? since * 1000 : since;
            List<JsonObject> newer = new ArrayList<>();
            JsonArray rows = new JsonArray();
            for (JsonObject m : Messages.messages(b, str(chat, "id"))) {
                if (m.get("times").getAsLong() > since) {
                    newer.add(m);
                    rows.add(row(b, chat, m, me, true));
                }
            }
            readAll(newer, me);
            return rows;
        });
        b.add("chat/new/saveUserChatMessage", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = memberChat(b, call.s("chatId"), me);
            String type = String.valueOf(call.s("msgType"));
            JsonObject message = new JsonObject();
            message.addProperty("chatId", str(chat, "id"));
            message.addProperty("formUserId", me);
            message.addProperty("msgType", type);
            String[] fields = "text".equals(type) ? new String[]{"content"} : "image".equals(type) ? new String[]{"imgContent"}
                    : "voice".equals(type) ? new String[]{"voice", "voiceLen"} : "video".equals(type) ? new String[]{"video", "videoThumb"}
                    : "richText".equals(type) ? new String[]{"richTextMsg"} : new String[]{};
            for (String field : fields) {
                if (empty(call.s(field))) {
                    throw new Refusal("1", "消息内容不能为空");
                }
                message.addProperty(field, call.s(field));
            }
            if (fields.length == 0) {
                throw new Refusal("1", "消息内容不能为空");
            }
            if ("richText".equals(type)) {
                message.addProperty("richTextMsg", new String(Base64.getDecoder().decode(call.s("richTextMsg")), StandardCharsets.UTF_8));
            }
            if (!empty(call.s("citeMsgId"))) {
                if (message(b, chat, call.s("citeMsgId")) == null) {
                    throw new Refusal("1", "引用的消息不存在");
                }
                message.addProperty("citeMsgId", call.s("citeMsgId"));
            }
            JsonObject saved = Messages.save(b, message);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", Long.parseLong(str(saved, "id")));
            return answer;
        });
        b.add("chat/msgWithdraw", call -> {
            String me = str(call.user(), "id");
            JsonObject message = message(b, memberChat(b, call.s("chatId"), me), call.s("hxMsgId"));
            if (message == null || Messages.withdrawn(message)) {
                throw new Refusal("1", "消息不存在");
            }
            if (!me.equals(str(message, "formUserId"))) {
                throw new Refusal("1", "只能撤回自己的消息");
            }
            if (System.currentTimeMillis() - message.get("times").getAsLong() > 30_000) {
                throw new Refusal("1", "发送超过30秒的消息不能撤回");
            }
            Messages.withdraw(b, message);
            return JsonNull.INSTANCE;
        });
        b.add("chat/saveCollect", call -> {
            String me = str(call.user(), "id");
            JsonObject message = message(b, memberChat(b, call.s("chatId"), me), call.s("msgId"));
            String type = String.valueOf(call.s("msgtype"));
            if (message == null || Messages.withdrawn(message)) {
                throw new Refusal("1", "消息不存在");
            }
            if (!Arrays.asList("text", "image", "video").contains(type)) {
                throw new Refusal("1", "该消息不能收藏");
            }
            for (JsonElement e : b.list("collections")) {
                JsonObject c = e.getAsJsonObject();
                if (me.equals(str(c, "uid")) && str(message, "id").equals(str(c, "msgId")) && "0".equals(str(c, "isdel"))) {
                    throw new Refusal("1", "已经收藏过了");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", b.nextId("collections"));
            item.addProperty("uid", me);
            item.addProperty("chatId", str(message, "chatId"));
            item.addProperty("msgId", str(message, "id"));
            item.addProperty("msgtype", type);
            item.addProperty("msg", "text".equals(type) ? call.s("msg") : "");
            item.addProperty("imgPath", "image".equals(type) ? call.s("msg") : "");
            item.addProperty("video", "video".equals(type) ? call.s("msg") : "");
            item.addProperty("videoThumbPath", "video".equals(type) ? str(message, "videoThumb") : "");
            item.addProperty("addtime", Messages.FULL.format(ZonedDateTime.now(Messages.ZONE)));
            item.addProperty("isdel", "0");
            b.list("collections").add(item);
            return JsonNull.INSTANCE;
        });
        b.add("chat/sendEvaluate", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = memberChat(b, call.s("chatId"), me);
            if (empty(call.s("recipeId")) || find(b.list("chatPlans"), "recipeId", call.s("recipeId")) == null) {
                throw new Refusal("1", "该会话没有服务方案，不能发送评价");
            }
            JsonObject link = new JsonObject();
            link.addProperty("chatId", str(chat, "id"));
            link.addProperty("formUserId", me);
            link.addProperty("msgType", "link");
            link.addProperty("linkType", 0);
            link.addProperty("linkTitle", "服务评价");
            link.addProperty("linkDescription", "请对本次服务进行评价，您的意见对我们很重要");
            link.addProperty("linkUrl", "https://api.health.example/portal/index.html#/pages/evaluate/evaluate?rid="
                    + call.s("recipeId") + "&uid=#USERID#&source=#SOURCE#");
            // a message the server makes reaches its sender's open chat too
            b.push(me, Messages.frame(b, Messages.save(b, link)));
            return JsonNull.INSTANCE;
        });
        b.add("chat/chatDetails", call -> {
            String me = str(call.user(), "id");
            JsonObject chat = memberChat(b, call.s("chatId"), me);
            String patientId = empty(call.s("patientId")) ? str(chat, "userId") : call.s("patientId");
            JsonObject detail = new JsonObject();
            detail.add("chatSetDetails", settings(b, chat, me));
            detail.add("userDetails", userDetails(b, chat, patientId, call.s("recipeId")));
            JsonArray members = new JsonArray();
            for (JsonElement e : chat.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject member = new JsonObject();
                member.addProperty("uid", str(m, "userId"));
                member.addProperty("userName", str(m, "userName"));
                member.addProperty("headImg", str(m, "headImg"));
                member.addProperty("role", str(m, "role"));
                member.addProperty("isServe", str(m, "isServe"));
                members.add(member);
            }
            detail.add("memberList", members);
            return detail;
        });
        b.add("more/action/mark/read", call -> {
            String me = str(call.user(), "id");
            JsonObject message = find(b.list("msgMessages"), "id", call.s("msgId"));
            if (message == null || Messages.member(Messages.chat(b, str(message, "chatId")), me) == null) {
                throw new Refusal("1", "消息不存在");
            }
            if (!message.has("heardBy")) {
                message.add("heardBy", new JsonArray());
            }
            if (!message.getAsJsonArray("heardBy").contains(new JsonPrimitive(me))) {
                message.getAsJsonArray("heardBy").add(me);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("msgId", str(message, "id"));
            answer.addProperty("read", "1");
            return answer;
        });
        b.add("more/action/dining/table", call -> {
            JsonObject chat = memberChat(b, call.s("chatId"), str(call.user(), "id"));
            JsonObject plan = find(b.list("chatPlans"), "recipeId", str(chat, "recipeId"));
            LocalDate date = LocalDate.parse(call.s("dateTime"));
            JsonArray slots = new JsonArray();
            if (plan != null && !date.isBefore(LocalDate.parse(str(plan, "startTime"))) && !date.isAfter(LocalDate.parse(str(plan, "endTime")))) {
                for (JsonElement e : b.list("mealTimes")) {
                    JsonObject slot = e.getAsJsonObject();
                    if (str(plan, "recipeId").equals(str(slot, "recipeId")) && String.valueOf(call.s("type")).equals(str(slot, "type"))) {
                        JsonObject one = slot.deepCopy();
                        one.addProperty("cycleId", str(plan, "recipeId") + "-" + date);
                        slots.add(one);
                    }
                }
            }
            return slots;
        });
        b.add("more/action/foodImage/upload", call -> {
            String me = str(call.user(), "id");
            JsonObject message = find(b.list("msgMessages"), "id", call.s("msgId"));
            JsonObject chat = message == null ? null : Messages.chat(b, str(message, "chatId"));
            if (chat == null || Messages.member(chat, me) == null || !"image".equals(str(message, "msgType")) || Messages.withdrawn(message)) {
                throw new Refusal("1", "图片消息不存在");
            }
            if (!Arrays.asList("1", "2", "3", "4").contains(call.s("type")) || empty(call.s("dateTime")) || empty(call.s("time"))) {
                throw new Refusal("1", "请选择餐次、日期和时间");
            }
            JsonObject tag = find(b.list("foodImages"), "msgId", str(message, "id"));
            if (tag == null) {
                tag = new JsonObject();
                b.list("foodImages").add(tag);
            }
            tag.addProperty("msgId", str(message, "id"));
            tag.addProperty("recipeId", str(chat, "recipeId"));
            tag.addProperty("userId", str(chat, "userId"));
            tag.addProperty("type", call.s("type"));
            tag.addProperty("dateTime", call.s("dateTime"));
            tag.addProperty("time", call.s("time"));
            tag.addProperty("imgContent", str(message, "imgContent"));
            return JsonNull.INSTANCE;
        });
        b.add("more/action/inspection/add", call -> {
            String me = str(call.user(), "id");
            JsonObject plan = find(b.list("chatPlans"), "recipeId", call.s("rid"));
            int classify = call.i("classify", 0);
            if (plan == null) {
                throw new Refusal("1", "方案不存在");
            }
            if (!CLASSIFY.contains(classify) || empty(call.s("addTime"))) {
                throw new Refusal("1", "请选择日期及标记类型");
            }
            if (classify == 16 && empty(call.s("score"))) {
                throw new Refusal("1", "请先输入尿酮评分");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", b.nextId("inspections"));
            record.addProperty("rid", call.s("rid"));
            record.addProperty("uid", str(plan, "userId"));
            record.addProperty("classify", classify);
            record.addProperty("addTime", call.s("addTime"));
            if (!empty(call.s("score"))) {
                record.addProperty("score", call.s("score"));
            }
            record.add("imgpath", call.body.has("imgpath") ? call.body.get("imgpath") : new JsonArray());
            record.addProperty("doctorId", me);
            b.list("inspections").add(record);
            return JsonNull.INSTANCE;
        });
        b.add("board/library/term", call -> {
            String me = str(call.user(), "id");
            int type = call.i("type", 1);
            JsonArray phrases = new JsonArray();
            List<JsonElement> all = new ArrayList<>();
            b.list("replyPhrases").forEach(all::add);
            all.sort((x, y) -> str(y.getAsJsonObject(), "addTime").compareTo(str(x.getAsJsonObject(), "addTime")));
            for (JsonElement e : all) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("type").getAsInt() == type && (type != 1 || me.equals(str(p, "userId")))) {
                    phrases.add(p);
                }
            }
            return page(phrases, call.i("currentPage", 1), call.i("pageSize", 50));
        });
    }

    /** The conversation, when the user is one of its members. */
    static JsonObject memberChat(Backend b, String chatId, String userId) throws Refusal {
        JsonObject chat = chatId == null ? null : Messages.chat(b, chatId);
        if (chat == null || Messages.member(chat, userId) == null) {
            throw new Refusal("1", "会话不存在");
        }
        return chat;
    }

    static JsonObject message(Backend b, JsonObject chat, String msgId) {
        JsonObject message = find(b.list("msgMessages"), "id", msgId);
        return message != null && str(chat, "id").equals(str(message, "chatId")) ? message : null;
    }

    static void readAll(List<JsonObject> messages, String userId) {
        for (JsonObject m : messages) {
            if (!m.getAsJsonArray("readBy").contains(new JsonPrimitive(userId))) {
                m.getAsJsonArray("readBy").add(userId);
            }
        }
    }

    /** A message as ChatHistoryResponse.ChatHistory reads it, for the user; with the one it quotes. */
    static JsonObject row(Backend b, JsonObject chat, JsonObject message, String me, boolean withCite) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"chatId", "formUserId", "msgType", "content", "imgContent", "voice", "voiceLen", "video",
                "videoThumb", "richTextMsg", "linkTitle", "linkDescription", "linkUrl", "linkCover", "cornerUrl", "backdropUrl"}) {
            if (str(message, key) != null) {
                row.addProperty(key, str(message, key));
            }
        }
        for (String key : new String[]{"linkType", "foodImgVos"}) {
            if (message.has(key)) {
                row.add(key, message.get(key).deepCopy());
            }
        }
        long times = message.get("times").getAsLong();
        JsonObject from = Messages.member(chat, str(message, "formUserId"));
        row.addProperty("msgId", str(message, "id"));
        row.addProperty("formUserName", from == null ? "" : str(from, "userName"));
        row.addProperty("formUserHeadImg", from == null ? "" : str(from, "headImg"));
        row.addProperty("times", String.valueOf(times));
        row.addProperty("sendTime", Messages.FULL.format(Instant.ofEpochMilli(times).atZone(Messages.ZONE)));
        row.addProperty("isdel", Messages.withdrawn(message) ? 2 : 1);
        if ("voice".equals(str(message, "msgType"))) {
            boolean heard = me.equals(str(message, "formUserId"))
                    || message.has("heardBy") && message.getAsJsonArray("heardBy").contains(new JsonPrimitive(me));
            row.addProperty("read", heard ? "1" : "0");
        }
        JsonObject cited = withCite && str(message, "citeMsgId") != null ? message(b, chat, str(message, "citeMsgId")) : null;
        if (cited != null) {
            row.add("citeUserChat", row(b, chat, cited, me, false));
        }
        return row;
    }

    static JsonObject settings(Backend b, JsonObject chat, String me) {
        JsonObject set = find(b.list("chatSettings"), "chatId", str(chat, "id"));
        JsonObject details = new JsonObject();
        details.addProperty("id", str(chat, "id"));
        details.addProperty("chatid", str(chat, "id"));
        details.addProperty("uid", str(chat, "userId"));
        details.addProperty("chatname", set == null ? "" : str(set, "chatname"));
        details.addProperty("tags", set == null ? "" : str(set, "tags"));
        details.addProperty("tagIds", set == null ? "" : str(set, "tagIds"));
        details.addProperty("istop", chat.getAsJsonArray("topBy").contains(new JsonPrimitive(me)) ? 1 : 0);
        details.addProperty("disturb", "1");
        return details;
    }

    /** The patient as the chat shows them, with the plan of recipeId when there is one. */
    static JsonObject userDetails(Backend b, JsonObject chat, String patientId, String recipeId) {
        JsonObject member = Messages.member(chat, patientId);
        JsonObject patient = find(b.list("chatPatients"), "userId", patientId);
        JsonObject user = new JsonObject();
        user.addProperty("userId", patientId);
        user.addProperty("id", patientId);
        user.addProperty("userName", member == null ? "" : str(member, "userName"));
        user.addProperty("gyhHeadimg", member == null ? "" : str(member, "headImg"));
        if (patient != null) {
            user.add("sex", patient.get("sex"));
            user.addProperty("age", str(patient, "age"));
            user.addProperty("mobile", str(patient, "mobile"));
        }
        JsonObject plan = find(b.list("chatPlans"), "recipeId", recipeId);
        if (plan != null && patientId.equals(str(plan, "userId"))) {
            for (String key : new String[]{"title", "serveId", "startTime", "endTime", "weightEffect", "ratioEffect"}) {
                user.addProperty(key, str(plan, key));
            }
            user.add("status", plan.get("status"));
            LocalDate today = LocalDate.now(Messages.ZONE);
            LocalDate end = LocalDate.parse(str(plan, "endTime"));
            long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(str(plan, "startTime")), today.isAfter(end) ? end : today));
            user.addProperty("exWeek", days / 7);
            user.addProperty("exDay", days % 7);
        }
        return user;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
