package backend;

import static backend.Backend.find;
import static backend.Backend.str;

import backend.Backend.Refusal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

/** The backend stand-in's accounts: SMS codes, login, registration, passwords, profile, hospitals and dictionaries. */
class Passport {
    static void install(Backend b) {
        b.add("passport/getSendSmsCode", call -> {
            String phone = call.s("mobile");
            boolean known = byPhone(b, phone) != null;
            if ("REGISTER".equals(call.s("sendType")) && known) {
                throw new Refusal("1", "该手机号已注册");
            }
            if (!"REGISTER".equals(call.s("sendType")) && !known) {
                throw new Refusal("1", "该手机号未注册");
            }
            b.newSmsCode(phone);
            return JsonNull.INSTANCE;
        });
        b.add("passport/login", call -> {
            JsonObject user = byPhone(b, call.s("phone"));
            if (user == null || !str(user, "password").equals(b.decrypt(call.s("password")))) {
                throw new Refusal("1", "手机号或密码错误");
            }
            return login(user);
        });
        b.add("passport/sms/login", call -> {
            checkCode(b, call.s("phone"), call.s("code"));
            JsonObject user = byPhone(b, call.s("phone"));
            if (user == null) {
                throw new Refusal("1", "该手机号未注册");
            }
            return login(user);
        });
        b.add("passport/register", call -> {
            String phone = call.s("phone");
            checkCode(b, phone, call.s("smscode"));
            if (byPhone(b, phone) != null) {
                throw new Refusal("1", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", b.nextId("users"));
            user.addProperty("phone", phone);
            user.addProperty("password", newPassword(b, call));
            user.addProperty("role", "3");
            user.addProperty("isfinish", 0);
            user.addProperty("token", "");
            b.list("users").add(user);
            return login(user);
        });
        b.add("passport/forgot", call -> {
            checkCode(b, call.s("phone"), call.s("smscode"));
            JsonObject user = byPhone(b, call.s("phone"));
            if (user == null) {
                throw new Refusal("1", "该手机号未注册");
            }
            user.addProperty("password", newPassword(b, call));
            return JsonNull.INSTANCE;
        });
        b.add("passport/password", call -> {
            JsonObject user = call.user();
            if (!call.s("password").equals(str(user, "password"))) {
                throw new Refusal("1", "旧密码错误");
            }
            if (!call.s("newPassword").equals(call.s("twoPassword"))) {
                throw new Refusal("1", "两次密码输入不一致");
            }
            user.addProperty("password", call.s("newPassword"));
            return JsonNull.INSTANCE;
        });
        b.add("passport/finish", call -> {
            JsonObject user = call.user();
            JsonObject hospital = find(b.list("hospitals"), "value", call.s("hospitalId"));
            user.addProperty("userName", call.s("userName"));
            user.addProperty("hospitalId", call.s("hospitalId"));
            user.addProperty("hospitalName", hospital == null ? "" : str(hospital, "label"));
            user.addProperty("deptName", call.s("deptName"));
            user.addProperty("jobTitle", call.s("jobTitle"));
            user.addProperty("headImg", call.s("headImg"));
            user.addProperty("certImg", call.s("certImg"));
            user.addProperty("isfinish", 1);
            return JsonNull.INSTANCE;
        });
        b.add("passport/loginout", call -> {
            call.user().addProperty("token", "");
            return JsonNull.INSTANCE;
        });
        b.add("passport/cancel", call -> {
            b.list("users").remove(call.user());
            return JsonNull.INSTANCE;
        });
        b.add("doctor/hospital/list", call -> {
            String keywords = call.s("keywords") == null ? "" : call.s("keywords");
            JsonArray found = new JsonArray();
            for (JsonElement e : b.list("hospitals")) {
                if (str(e.getAsJsonObject(), "label").contains(keywords)) {
                    found.add(e);
                }
            }
            return Backend.page(found, call.i("currentPage", 1), call.i("pageSize", 20));
        });
        b.add("doctor/hospital/add", call -> {
            int id = 1 + b.list("hospitals").size();
            JsonObject hospital = new JsonObject();
            hospital.addProperty("label", call.s("hospitalName"));
            hospital.addProperty("value", String.valueOf(id));
            b.list("hospitals").add(hospital);
            JsonObject added = new JsonObject();
            added.addProperty("id", id);
            added.addProperty("hospitalName", call.s("hospitalName"));
            return added;
        });
        b.add("doctor/data", call -> {
            JsonArray dict = b.state.getAsJsonObject("dicts").getAsJsonArray(call.s("dictType"));
            return dict == null ? new JsonArray() : dict;
        });
    }

    static JsonObject byPhone(Backend b, String phone) {
        return find(b.list("users"), "phone", phone);
    }

    /** The code is used up once it matches. */
    static void checkCode(Backend b, String phone, String code) throws Refusal {
        if (code == null || !code.equals(b.smsCode(phone))) {
            throw new Refusal("1", "验证码错误");
        }
        b.smsCodes.remove(phone);
    }

    static String newPassword(Backend b, Backend.Call call) throws Refusal {
        String password = b.decrypt(call.s("password"));
        if (!password.equals(b.decrypt(call.s("twoPassword")))) {
            throw new Refusal("1", "两次密码输入不一致");
        }
        return password;
    }

    /** A new token for the user, answered as the app's LoginBean. */
    static JsonObject login(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", str(user, "id"));
        bean.addProperty("userName", str(user, "userName"));
        bean.addProperty("headImg", str(user, "headImg"));
        bean.addProperty("role", str(user, "role"));
        bean.addProperty("token", str(user, "token"));
        bean.add("isfinish", user.get("isfinish"));
        return bean;
    }
}
