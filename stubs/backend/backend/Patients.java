package backend;

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's patients (data/patients.json): the patient tab's counters and paged list,
 * the departments and their doctors for its filters, and the dashboard's counters and daily
 * totals. A doctor (role "3") sees the patients whose doctorId is his own; other roles see every
 * patient. The dashboard's dated records ("boardRecords") name how many days ago they were made,
 * so the last 7 / 30 days always hold them; their "cycle" is the metric tab that counts them
 * ("0" 完成, "1" 反弹, "2" 达标; tab "" counts all). "boardTasks" are the open (not done) orders to
 * assess, approvals and risk tasks.
 */
class Patients {
    /** The patient statuses the counters data2..data9 count, in the app's order (data1 counts tags). */
    static final String[] STATUSES = {"4", "6", "0", "1", "2", "3", "8", "9"};

    static void install(Backend b) {
        b.add("patient/statistics", call -> {
            List<JsonObject> mine = visible(b, call);
            JsonObject counters = new JsonObject();
            List<String> tags = new ArrayList<>();
            for (JsonObject patient : mine) {
                for (JsonElement tag : patient.getAsJsonArray("tags")) {
                    if (!tags.contains(tag.getAsString())) {
                        tags.add(tag.getAsString());
                    }
                }
            }
            counters.addProperty("data1", tags.size());
            for (int i = 0; i < STATUSES.length; i++) {
                counters.addProperty("data" + (i + 2), count(mine, STATUSES[i]));
            }
            return counters;
        });
        b.add("patient/list", call -> {
            String deptId = call.s("deptid");
            String doctorId = call.s("doctorId");
            String keywords = call.s("keywords");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject patient : visible(b, call)) {
                JsonObject doctor = b.userById(str(patient, "doctorId"));
                if (deptId != null && !deptId.isEmpty() && (doctor == null || !deptId.equals(str(doctor, "deptId")))) {
                    continue;
                }
                if (doctorId != null && !doctorId.isEmpty() && !doctorId.equals(str(patient, "doctorId"))) {
                    continue;
                }
                if (keywords != null && !keywords.isEmpty() && !str(patient, "userName").contains(keywords)
                        && !str(patient, "mobile").contains(keywords)) {
                    continue;
                }
                found.add(patient);
            }
            found.sort((x, y) -> str(y, "addtime").compareTo(str(x, "addtime")));
            JsonArray newestFirst = new JsonArray();
            found.forEach(newestFirst::add);
            return Backend.page(newestFirst, call.i("currentPage", 1), call.i("pageSize", 10));
        });
        b.add("doctor/dept/list", call -> b.list("depts"));
        b.add("doctor/all", call -> {
            JsonArray doctors = new JsonArray();
            for (JsonElement e : b.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if ("3".equals(str(user, "role")) && call.s("deptId") != null && call.s("deptId").equals(str(user, "deptId"))) {
                    JsonObject doctor = new JsonObject();
                    doctor.addProperty("label", str(user, "userName"));
                    doctor.addProperty("value", str(user, "id"));
                    doctors.add(doctor);
                }
            }
            return doctors;
        });
        b.add("board/home/detail", call -> {
            List<JsonObject> mine = visible(b, call);
            JsonObject board = new JsonObject();
            board.addProperty("orderAssessNum", openTasks(b, mine, "orderAssess"));
            board.addProperty("approveNum", openTasks(b, mine, "approve"));
            board.addProperty("riskNum", openTasks(b, mine, "risk"));
            board.addProperty("riskAssessNum", count(mine, "4"));
            board.addProperty("recipeNum", count(mine, "6"));
            board.addProperty("patientNum", mine.size());
            String cycle = call.s("cycle") == null ? "" : call.s("cycle");
            int days = call.i("screenType", 1) == 2 ? 30 : 7;
            LocalDate today = LocalDate.now();
            JsonArray totals = new JsonArray();
            for (int ago = days - 1; ago >= 0; ago--) {
                int total = 0;
                for (JsonElement e : b.list("boardRecords")) {
                    JsonObject record = e.getAsJsonObject();
                    if (record.get("daysAgo").getAsInt() == ago && (cycle.isEmpty() || cycle.equals(str(record, "cycle")))
                            && mine.contains(patient(b, str(record, "patientId")))) {
                        total++;
                    }
                }
                JsonObject day = new JsonObject();
                day.addProperty("dateStr", today.minusDays(ago).toString());
                day.addProperty("total", total);
                totals.add(day);
            }
            board.add("statisticsVos", totals);
            return board;
        });
    }

    /** The patients the caller sees: a doctor his own, other roles all. */
    static List<JsonObject> visible(Backend b, Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : b.list("patients")) {
            JsonObject patient = e.getAsJsonObject();
            if (!"3".equals(call.s("role")) || str(user, "id").equals(str(patient, "doctorId"))) {
                mine.add(patient);
            }
        }
        return mine;
    }

    static JsonObject patient(Backend b, String userId) {
        return Backend.find(b.list("patients"), "userId", userId);
    }

    static int count(List<JsonObject> patients, String status) {
        int n = 0;
        for (JsonObject patient : patients) {
            if (status.equals(str(patient, "status"))) {
                n++;
            }
        }
        return n;
    }

    static int openTasks(Backend b, List<JsonObject> patients, String kind) {
        int n = 0;
        for (JsonElement e : b.list("boardTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (kind.equals(str(task, "kind")) && !task.get("done").getAsBoolean() && patients.contains(patient(b, str(task, "patientId")))) {
                n++;
            }
        }
        return n;
    }
}
