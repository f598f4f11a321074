package backend;

import static backend.Backend.find;
import static backend.Backend.str;

import backend.Backend.Refusal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's "mine" area: a doctor's record (doctor code, weekly clinic schedule),
 * the collected chat messages, and the app's published versions. State: "schedules" (one row per
 * doctor: id = deptDoctorId, doctorId, sittime as a JSON string), "collections" (items as the
 * app's CollectBean.Collect reads them: id, uid, msgtype text/image/video, msg, imgPath, video,
 * videoThumbPath, addtime "yyyy-MM-dd HH:mm:ss", isdel; chat/saveCollect adds to it) and
 * "appVersions" (releases per channelNo and os, newest last).
 */
class Mine {
    static void install(Backend b) {
        b.add("doctor/doctorInfo", call -> {
            String id = call.s("doctorId") == null || call.s("doctorId").isEmpty() ? str(call.user(), "id") : call.s("doctorId");
            // the center's doctors who don't log in here are in home.json (Home)
            JsonObject user = b.userById(id) != null ? b.userById(id) : find(b.list("centerDoctors"), "id", id);
            if (user == null) {
                throw new Refusal("1", "医生不存在");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("userId", Long.parseLong(id));
            for (String key : new String[]{"userName", "headImg", "role", "deptId", "deptName", "hospitalName", "jobTitle",
                    "profile", "summary", "kpqrcode", "doctorCode", "sittime"}) {
                if (str(user, key) != null) {
                    detail.addProperty(key, str(user, key));
                }
            }
            Home.cardCode(b, detail);
            detail.addProperty("isFinish", str(user, "isfinish"));
            // 0: the doctor typed the code; 1: it came with a QR code and is fixed
            detail.addProperty("isDoctorCode", str(user, "isDoctorCode") == null ? "0" : str(user, "isDoctorCode"));
            JsonObject schedule = find(b.list("schedules"), "doctorId", id);
            if (schedule != null) {
                detail.addProperty("deptDoctorId", str(schedule, "id"));
                detail.addProperty("sittime", str(schedule, "sittime"));
            }
            detail.addProperty("collectNum", String.valueOf(collectionsOf(b, id, "").size()));
            return detail;
        });
        b.add("doctor/setDoctorCode", call -> {
            JsonObject user = call.user();
            String code = call.s("doctorCode");
            if (code == null || code.isEmpty()) {
                throw new Refusal("1", "请输入医生码");
            }
            if ("1".equals(str(user, "isDoctorCode"))) {
                throw new Refusal("1", "医生码不可修改");
            }
            JsonObject holder = find(b.list("users"), "doctorCode", code);
            if (holder != null && holder != user) {
                throw new Refusal("1", "该医生码已被使用");
            }
            user.addProperty("doctorCode", code);
            return JsonNull.INSTANCE;
        });
        b.add("doctor/scheme/schedule", call -> {
            JsonObject schedule = find(b.list("schedules"), "id", call.s("id"));
            if (schedule == null) {
                throw new Refusal("1", "未找到出诊排班");
            }
            if (!str(schedule, "doctorId").equals(str(call.user(), "id"))) {
                throw new Refusal("1", "只能修改自己的出诊时间");
            }
            schedule.addProperty("sittime", call.s("sittime"));
            return JsonNull.INSTANCE;
        });
        b.add("dietician/userCenter/collection", call -> {
            JsonArray found = new JsonArray();
            collectionsOf(b, str(call.user(), "id"), call.s("keywords")).forEach(found::add);
            return Backend.page(found, call.i("currentPage", 1), call.i("pageSize", 10));
        });
        b.add("chat/deleteCollect", call -> {
            JsonObject item = find(b.list("collections"), "id", call.s("id"));
            if (item == null || !str(item, "uid").equals(str(call.user(), "id"))) {
                throw new Refusal("1", "收藏不存在");
            }
            b.list("collections").remove(item);
            return JsonNull.INSTANCE;
        });
        b.add("board/app/version", call -> {
            JsonObject latest = null;
            for (JsonElement e : b.list("appVersions")) {
                JsonObject release = e.getAsJsonObject();
                if (str(release, "channelNo").equals(call.s("channelNo")) && str(release, "os").equals(call.s("os"))) {
                    latest = release;
                }
            }
            if (latest == null) {
                throw new Refusal("1", "暂无版本信息");
            }
            return latest;
        });
    }

    /** The user's collections whose text holds the keywords, newest first. */
    static List<JsonObject> collectionsOf(Backend b, String uid, String keywords) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list("collections")) {
            JsonObject item = e.getAsJsonObject();
            String text = String.valueOf(str(item, "msg")) + " " + String.valueOf(str(item, "linkTitle"));
            if (uid.equals(str(item, "uid")) && !"1".equals(str(item, "isdel"))
                    && (keywords == null || keywords.isEmpty() || text.contains(keywords))) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> String.valueOf(str(item, "addtime")))
                .thenComparingLong(item -> Long.parseLong(str(item, "id"))).reversed());
        return found;
    }
}
