package backend;

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The home tab's endpoints: the doctor directory, the home statistics and the follow-up reminders
 * ("followReminders" in home.json). Doctors are the complete role "3" users of passport.json
 * followed by the center's other doctors ("centerDoctors", who don't log in here); a doctor's
 * profile and card (doctor/doctorInfo) are Mine's, which finds these doctors too and gives a doctor
 * with a doctor code the card's QR code ({@link #cardCode}). The statistics count "homePatients": whose patient (doctorId), added how many days ago
 * (addDaysAgo, 0 is today, so the seeded counters stay current) and the lists each one is on
 * (archived, referred, intervened, research). A doctor (role "3") sees their own patients and
 * reminders, other roles all of them.
 */
class Home {
    /** DocterDetail's fields a doctor record can carry. */
    static final String[] DETAIL = {"role", "headImg", "userName", "deptId", "deptName", "hospitalName", "jobTitle",
            "deptDoctorId", "profile", "doctorCode", "summary", "sittime"};

    static void install(Backend b) {
        b.add("doctor/list", call -> {
            JsonArray details = new JsonArray();
            for (JsonElement e : doctors(b)) {
                details.add(detail(b, e.getAsJsonObject()));
            }
            return Backend.page(details, call.i("currentPage", 1), call.i("pageSize", 10));
        });
        b.add("doctor/statistics", call -> {
            int[] counts = new int[6];
            int[] today = new int[4];
            for (JsonObject p : seen(b.list("homePatients"), "doctorId", call.user())) {
                int days = p.get("addDaysAgo").getAsInt();
                boolean[] on = {true, days == 1, flag(p, "archived"), flag(p, "referred"), flag(p, "intervened"), flag(p, "research")};
                for (int i = 0; i < 6; i++) {
                    counts[i] += on[i] ? 1 : 0;
                }
                if (days == 0) {
                    boolean[] onToday = {true, on[2], on[4], on[5]};
                    for (int i = 0; i < 4; i++) {
                        today[i] += onToday[i] ? 1 : 0;
                    }
                }
            }
            JsonObject stats = new JsonObject();
            for (int i = 0; i < 6; i++) {
                stats.addProperty("data" + (i + 1), counts[i]);
            }
            stats.addProperty("data8", doctors(b).size());
            for (int i = 0; i < 4; i++) {
                stats.addProperty("todayData" + (i + 1), today[i]);
            }
            return stats;
        });
        b.add("doctor/follow/list", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : seen(b.list("followReminders"), "doctorid", call.user())) {
                if (f.get("isdel").getAsInt() == 0) {
                    JsonObject row = f.deepCopy();
                    // addtime "yyyy-MM-dd HH:mm:ss" is shown as "MM-dd HH:mm"
                    row.addProperty("timeFormat", str(f, "addtime").substring(5, 16));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "addtime")).reversed());
            JsonArray data = new JsonArray();
            rows.forEach(data::add);
            JsonObject page = new JsonObject();
            page.add("data", data);
            page.addProperty("dataTotal", data.size());
            return page;
        });
    }

    /** The doctor directory: complete role "3" users, then the center's other doctors. */
    static JsonArray doctors(Backend b) {
        JsonArray all = new JsonArray();
        for (JsonElement e : b.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("3".equals(str(u, "role")) && u.get("isfinish").getAsInt() == 1) {
                all.add(u);
            }
        }
        all.addAll(b.list("centerDoctors"));
        return all;
    }

    /** The records a user sees: a doctor's own (by the owner key), everyone's for other roles. */
    static List<JsonObject> seen(JsonArray records, String owner, JsonObject user) {
        List<JsonObject> seen = new ArrayList<>();
        for (JsonElement e : records) {
            if (!"3".equals(str(user, "role")) || str(user, "id").equals(str(e.getAsJsonObject(), owner))) {
                seen.add(e.getAsJsonObject());
            }
        }
        return seen;
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** A doctor record as the app's DocterDetail. */
    static JsonObject detail(Backend b, JsonObject doctor) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", Long.parseLong(str(doctor, "id")));
        for (String key : DETAIL) {
            if (str(doctor, key) != null) {
                d.addProperty(key, str(doctor, key));
            }
        }
        cardCode(b, d);
        return d;
    }

    /** A doctor with a doctor code and no stored QR code gets one made from the code, served by the stand-in. */
    static void cardCode(Backend b, JsonObject detail) {
        String code = str(detail, "doctorCode");
        if (str(detail, "kpqrcode") == null && code != null && !code.isEmpty()) {
            String name = "qrcode_" + code + ".png";
            b.files.computeIfAbsent(name, k -> qrcode(code));
            detail.addProperty("kpqrcode", b.url() + "/files/" + name);
        }
    }

    /** A square code image: 21 x 21 modules taken from the text's SHA-256, 8 pixels each. */
    static byte[] qrcode(String text) {
        try {
            byte[] bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            BufferedImage image = new BufferedImage(21 * 8, 21 * 8, BufferedImage.TYPE_INT_RGB);
            for (int m = 0; m < 21 * 21; m++) {
                int bit = (bits[(m / 8) % bits.length] >> (m % 8)) & 1;
                for (int p = 0; p < 64; p++) {
                    image.setRGB((m % 21) * 8 + p % 8, (m / 21) * 8 + p / 8, bit == 1 ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
