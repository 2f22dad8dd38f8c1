// Stands in for the school's back-end API behind AppWS: its state, seed data and every endpoint the app calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All state of the stand-in; every method runs under the instance lock. */
class Backend {
    static final String FULL_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    static final String NOT_LOGIN = "ERR_ACCOUNT_NOT_LOGIN";

    final String base;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private long nextId = 10000;

    Backend(JsonObject seed, String base) {
        this.base = base;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = tb(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject row = (JsonObject) resolve(r);
                rows.add(row);
                nextId = Math.max(nextId, L(row, "id") + 1);
            }
        }
        // Service items are month templates: the seeded id is this month's, the two months before get new ids.
        List<JsonObject> templates = new ArrayList<>(tb("service_items"));
        tb("service_items").clear();
        for (int m = -2; m <= 0; m++) {
            for (JsonObject t : templates) {
                JsonObject item = t.deepCopy();
                if (m < 0) item.addProperty("id", nextId++);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, m);
                c.set(Calendar.DAY_OF_MONTH, 1);
                item.addProperty("available_date_min", fmt(c.getTime(), "yyyy-MM-01'T'00:00:00"));
                item.addProperty("price_time", fmt(c.getTime(), "MM/yyyy"));
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                item.addProperty("available_date_max", fmt(c.getTime(), "yyyy-MM-dd'T'23:59:59"));
                tb("service_items").add(item);
            }
        }
        for (JsonObject n : tb("notifs")) fillNotif(n, find("accounts", L(n, "account_id")));
    }

    // ---------------------------------------------------------------- seed helpers

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) o.add(k.getKey(), resolve(k.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/")) return new JsonPrimitive(base + s);
            if (s.matches("@-?\\d+[dhm]")) {
                int n = Integer.parseInt(s.substring(1, s.length() - 1));
                char u = s.charAt(s.length() - 1);
                long ms = n * (u == 'd' ? 86400000L : u == 'h' ? 3600000L : 60000L);
                return new JsonPrimitive(fmt(new Date(System.currentTimeMillis() + ms), FULL_DATE));
            }
            if (s.matches("#[+-]?\\d+")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(1).replace("+", "")));
                return new JsonPrimitive(fmt(c.getTime(), "yyyy-MM-dd'T'00:00:00"));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- small helpers

    private List<JsonObject> tb(String name) {
        List<JsonObject> l = tables.get(name);
        if (l == null) tables.put(name, l = new ArrayList<>());
        return l;
    }

    private JsonObject find(String table, long id) {
        for (JsonObject o : tb(table)) if (L(o, "id") == id) return o;
        return null;
    }

    private long newId() {
        return nextId++;
    }

    static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static String now() {
        return fmt(new Date(), FULL_DATE);
    }

    static long lg(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return Long.parseLong(p.getAsString().trim());
        } catch (NumberFormatException x) {
            try {
                return (long) Double.parseDouble(p.getAsString().trim());
            } catch (NumberFormatException y) {
                return 0;
            }
        }
    }

    static String st(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long L(JsonObject o, String k) {
        return o == null ? 0 : lg(o.get(k));
    }

    static String S(JsonObject o, String k) {
        return o == null ? "" : st(o.get(k));
    }

    static boolean B(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : lg(e) != 0);
    }

    static JsonElement at(JsonElement arr, int i) {
        return arr != null && arr.isJsonArray() && arr.getAsJsonArray().size() > i ? arr.getAsJsonArray().get(i) : null;
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject out(JsonObject row) {
        JsonObject o = new JsonObject();
        if (row == null) return o;
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    private static boolean has(JsonObject o, String arrayKey, long id) {
        JsonElement a = o == null ? null : o.get(arrayKey);
        if (a == null || !a.isJsonArray()) return false;
        for (JsonElement e : a.getAsJsonArray()) if (lg(e) == id) return true;
        return false;
    }

    private static <T> List<T> page(List<T> all, JsonElement pageIndex, JsonElement pageSize) {
        long p = Math.max(1, lg(pageIndex)), n = lg(pageSize);
        if (n <= 0) return all;
        int from = (int) Math.min(all.size(), (p - 1) * n), to = (int) Math.min(all.size(), from + n);
        return new ArrayList<>(all.subList(from, to));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = S(b, "created_date").compareTo(S(a, "created_date"));
                return c != 0 ? c : Long.compare(L(b, "id"), L(a, "id"));
            }
        });
        return l;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", "Success");
        r.add("Data", data == null ? new JsonPrimitive("") : data);
        return r;
    }

    static JsonObject err(String code) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", "Error");
        r.addProperty("Data", code);
        return r;
    }

    // ---------------------------------------------------------------- relations

    private boolean isTeacher(JsonObject acc) {
        return L(acc, "account_type") == 0;
    }

    private JsonObject currentChild(JsonObject me) {
        return isTeacher(me) ? null : find("students", L(me, "_child_id"));
    }

    private JsonObject currentClass(JsonObject me) {
        return isTeacher(me) ? find("classes", L(me, "_class_id")) : find("classes", L(currentChild(me), "_class_id"));
    }

    private List<Long> myClassIds(JsonObject me) {
        List<Long> ids = new ArrayList<>();
        if (isTeacher(me)) {
            for (JsonElement e : me.getAsJsonArray("_class_ids")) ids.add(lg(e));
        } else if (currentChild(me) != null) {
            ids.add(L(currentChild(me), "_class_id"));
        }
        return ids;
    }

    private boolean visible(JsonObject me, JsonObject row) {
        return L(row, "class_id") == 0 || myClassIds(me).contains(L(row, "class_id"));
    }

    private List<JsonObject> studentsOf(long classId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : tb("students")) if (L(s, "_class_id") == classId) l.add(s);
        return l;
    }

    private List<JsonObject> parentsOf(long studentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : tb("accounts")) if (!isTeacher(a) && has(a, "_child_ids", studentId)) l.add(a);
        return l;
    }

    private List<JsonObject> teachersOf(long classId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : tb("accounts")) if (isTeacher(a) && has(a, "_class_ids", classId)) l.add(a);
        return l;
    }

    private List<JsonObject> parentsOfClass(long classId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : studentsOf(classId)) {
            for (JsonObject p : parentsOf(L(s, "id"))) if (!l.contains(p)) l.add(p);
        }
        return l;
    }

    // ---------------------------------------------------------------- renderings

    private JsonObject student(JsonObject s) {
        JsonObject o = out(s);
        JsonObject c = find("classes", L(s, "_class_id"));
        o.addProperty("class_name", S(c, "name"));
        o.addProperty("school_name", S(find("schools", L(s, "school_id")), "name"));
        return o;
    }

    private JsonObject person(JsonObject acc) {
        JsonObject o = new JsonObject();
        o.addProperty("id", L(acc, "id"));
        for (String k : new String[]{"name", "avatar", "phone", "address"}) o.addProperty(k, S(acc, k));
        return o;
    }

    private String prefixName(JsonObject acc) {
        return S(find("prefixes", L(acc, "prefix_id")), "name");
    }

    private long count(String table, String type, long objId, boolean topOnly) {
        long n = 0;
        for (JsonObject c : tb(table)) {
            if (S(c, "obj_type").equalsIgnoreCase(type) && L(c, "obj_id") == objId && (!topOnly || L(c, "parent_id") == 0)) n++;
        }
        return n;
    }

    private JsonObject news(JsonObject n) {
        JsonObject o = out(n);
        o.addProperty("total_like", count("likes", "News", L(n, "id"), false));
        o.addProperty("total_comment", count("comments", "News", L(n, "id"), true));
        return o;
    }

    private JsonObject album(JsonObject a) {
        JsonObject o = out(a);
        long items = 0;
        for (JsonObject i : tb("album_items")) if (L(i, "album_id") == L(a, "id")) items++;
        o.addProperty("total_item", items);
        o.addProperty("total_like", count("likes", "Album", L(a, "id"), false));
        o.addProperty("total_comment", count("comments", "Album", L(a, "id"), true));
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = out(c);
        long replies = 0;
        for (JsonObject r : tb("comments")) if (L(r, "parent_id") == L(c, "id")) replies++;
        JsonObject who = find("accounts", L(c, "creator"));
        o.addProperty("total_reply", replies);
        o.addProperty("account_name", S(who, "name"));
        o.addProperty("account_avatar", S(who, "avatar"));
        return o;
    }

    private JsonObject absence(JsonObject a) {
        JsonObject o = out(a);
        JsonObject s = find("students", L(a, "student_id"));
        o.add("student", student(s));
        o.addProperty("class_name", S(find("classes", L(a, "class_id")), "name"));
        o.addProperty("school_name", S(find("schools", L(a, "school_id")), "name"));
        return o;
    }

    private JsonObject estimate(JsonObject e) {
        JsonObject o = out(e);
        o.add("Student", student(find("students", L(e, "student_id"))));
        return o;
    }

    private JsonObject accountNotify(JsonObject n) {
        JsonObject o = out(n);
        for (String side : new String[]{"creator", "receiver"}) {
            JsonObject a = find("accounts", L(n, side));
            o.addProperty(side + "_name", S(a, "name"));
            o.addProperty(side + "_avatar", S(a, "avatar"));
            o.addProperty(side + "_prefix_id", L(a, "prefix_id"));
        }
        return o;
    }

    private JsonObject serviceItem(JsonObject item, JsonObject me) {
        JsonObject o = out(item);
        o.addProperty("service_thumb", S(find("services", L(item, "service_id")), "thumb"));
        o.addProperty("is_reg", findReg(L(currentChild(me), "id"), L(item, "id")) != null);
        return o;
    }

    private JsonObject findReg(long studentId, long itemId) {
        for (JsonObject r : tb("regs")) if (L(r, "student_id") == studentId && L(r, "service_item_id") == itemId) return r;
        return null;
    }

    private JsonObject contact(JsonObject c) {
        JsonObject o = out(c);
        for (JsonObject p : tb("prefixes")) {
            if (S(p, "symbol").equals(S(c, "prefix_name"))) o.addProperty("prefix_name", S(p, "name"));
        }
        return o;
    }

    private JsonObject message(JsonObject m, JsonObject me) {
        JsonObject o = out(m);
        o.addProperty("IsFromMe", L(m, "account_source") == L(me, "id"));
        return o;
    }

    private JsonObject notify(JsonObject n) {
        JsonObject o = new JsonObject();
        o.add("Notif", out(n));
        JsonObject from = find("accounts", L(n, "account_id")), t = new JsonObject(), c = new JsonObject();
        t.addProperty("name", S(from, "name"));
        t.addProperty("avatar", S(from, "avatar"));
        c.addProperty("name", S(find("classes", L(n, "class_id")), "name"));
        o.add("TargetAccount", t);
        o.add("Class", c);
        return o;
    }

    private JsonObject profile(JsonObject s) {
        JsonObject o = new JsonObject();
        JsonObject c = find("classes", L(s, "_class_id"));
        o.add("Student", student(s));
        o.add("Class", out(c));
        o.add("School", out(find("schools", L(s, "school_id"))));
        o.add("SchoolBlock", out(find("school_blocks", L(c, "school_block_id"))));
        JsonArray parents = new JsonArray(), teachers = new JsonArray();
        for (JsonObject p : parentsOf(L(s, "id"))) parents.add(person(p));
        for (JsonObject t : teachersOf(L(c, "id"))) teachers.add(person(t));
        o.add("Parents", parents);
        o.add("Teachers", teachers);
        return o;
    }

    /** Fills in what a system notification row derives from its sender and target. */
    private void fillNotif(JsonObject n, JsonObject from) {
        String ctl = S(n, "target_controller");
        long target = L(n, "target_id");
        n.addProperty("school_id", L(from, "school_id"));
        n.addProperty("account_type", L(from, "account_type"));
        n.addProperty("target_account_id", L(from, "id"));
        if (!n.has("obj_action")) n.addProperty("obj_action", "add");
        if (!n.has("obj_type")) n.addProperty("obj_type", ctl);
        if (!n.has("obj_data")) {
            JsonObject d = ctl.equals("absence") ? absenceOrNull(find("absences", target))
                    : ctl.startsWith("estimate") ? estimateOrNull(find("estimates", target))
                    : ctl.equals("parent_teacher_message") && find("account_notifies", target) != null
                    ? accountNotify(find("account_notifies", target)) : null;
            n.addProperty("obj_data", d == null ? "" : d.toString());
        }
    }

    private JsonObject absenceOrNull(JsonObject a) {
        return a == null ? null : absence(a);
    }

    private JsonObject estimateOrNull(JsonObject e) {
        return e == null ? null : estimate(e);
    }

    private void addNotif(JsonObject from, long to, long classId, String controller, long targetId, String name) {
        if (to == L(from, "id")) return;
        JsonObject n = new JsonObject();
        n.addProperty("id", newId());
        n.addProperty("_to", to);
        n.addProperty("account_id", L(from, "id"));
        n.addProperty("class_id", classId);
        n.addProperty("target_id", targetId);
        n.addProperty("target_controller", controller);
        n.addProperty("name", name);
        n.addProperty("created_date", now());
        fillNotif(n, from);
        tb("notifs").add(n);
    }

    // ---------------------------------------------------------------- dispatch

    /** One API call: path after "/api/" in lower case, the token and the decrypted data (parsed and raw). */
    synchronized JsonObject call(String path, String token, JsonElement data, String raw) {
        if (path.equals("request/login")) return login(data);
        Long accId = token == null ? null : tokens.get(token);
        JsonObject me = accId == null ? null : find("accounts", accId);
        if (path.equals("request/qnalist")) return ok(arr(tb("guides")));
        // Unlinks by the device token that the call carries: the session may already be ended.
        if (path.equals("account/undevicelink")) return deviceLink(null, raw, false);
        if (me == null) return err(NOT_LOGIN);
        switch (path) {
            case "request/updateinfo": return updateInfo(me, obj(data));
            case "request/changepassword": return changePassword(me, data);
            case "request/prefixnamelist": return ok(arr(outAll(tb("prefixes"))));
            case "request/studytimelist": return ok(arr(outAll(tb("study_times"))));
            case "request/logout": tokens.remove(token); return ok(null);
            case "request/change": return changeChild(me, lg(data));
            case "account/devicelink": return deviceLink(me, st(at(data, 0)), true);
            case "news/paging": return newsList(me, false, data);
            case "news/pagingnotif": return newsList(me, true, data);
            case "news/detail": return newsDetail(lg(data));
            case "news/add": return newsAdd(me, obj(data));
            case "news/update": return newsUpdate(obj(data));
            case "news/remove": return remove("news", "News", lg(data));
            case "comment/paging": return commentList(data);
            case "comment/add": return commentAdd(me, obj(data));
            case "comment/remove": return commentRemove(lg(data));
            case "kns/paging": return ok(arr(outAll(page(tb("lessons"), at(data, 0), at(data, 1)))));
            case "kns/detail": return lessonDetail(lg(data));
            case "album/paging": return albumList(me, data);
            case "album/detail": return albumDetail(lg(data));
            case "album/add": return albumAdd(me, obj(data));
            case "album/update": return albumUpdate(obj(data));
            case "album/removeitem": return albumRemoveItems(data);
            case "album/remove": return remove("albums", "Album", lg(data));
            case "contact/list": return contactList(me);
            case "contact/add": return contactAdd(me, obj(data));
            case "contact/update": return contactUpdate(me, obj(data));
            case "contact/remove": return contactRemove(me, lg(data));
            case "contact/sync": return contactSync(me);
            case "message/list": return conversations(me, raw);
            case "message/paging": return messageList(me, data);
            case "message/add": return messageAdd(me, obj(data));
            case "message/remove": return messageRemove(me, lg(data));
            case "student/findbyparent": return childrenOf(lg(data));
            case "student/detail": return studentDetail(lg(data));
            case "student/findbyclass": return studentsByClass(lg(at(data, 0)), st(at(data, 1)));
            case "parent/findbyclass": return ok(arr(persons(parentsOfClass(lg(at(data, 0))))));
            case "teacher/findbyclass": return ok(arr(persons(teachersOf(lg(at(data, 0))))));
            case "absence/paging": return absenceList(me, data);
            case "absence/detail": return absenceDetail(lg(data));
            case "absence/add": return absenceSave(me, obj(data), true);
            case "absence/update": return absenceSave(me, obj(data), false);
            case "absence/switchstatus": return absenceSwitch(me, lg(data));
            case "attendance/list": return attendanceList(me, raw);
            case "attendance/add":
            case "attendance/update": return attendanceSave(me, data);
            case "service/list": return ok(arr(outAll(tb("services"))));
            case "service/listitem": return serviceItems(me, lg(at(data, 0)), st(at(data, 1)));
            case "service/addreg": return serviceReg(me, L(obj(data), "service_item_id"), true);
            case "service/removereg": return serviceReg(me, lg(data), false);
            case "service/listregitem": return regList(me, data);
            case "estimate/listbyperiodofstudent": return estimatesOfStudent(data);
            case "estimate/listbyperiod": return estimatesOfClass(data);
            case "estimate/addbyperiod":
            case "estimate/updatebyperiod": return estimateSave(me, data);
            case "timetable/list": return timetable(lg(at(data, 1)));
            case "account/notifpagingreceived": return accountNotifyList(me, "receiver", data);
            case "account/notifpagingsent": return accountNotifyList(me, "creator", data);
            case "account/notifdetail": return accountNotifyDetail(lg(data));
            case "account/notifadd": return accountNotifyAdd(me, obj(data));
            case "account/notifremove": return removeRow("account_notifies", lg(data));
            case "notif/paging": return notifList(me, data);
            case "notif/remove": return removeRow("notifs", lg(data));
            case "notif/removeall": return notifRemoveAll(me);
            default: return err("ERR_NOT_FOUND");
        }
    }

    private static List<JsonObject> outAll(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(out(o));
        return r;
    }

    private List<JsonObject> persons(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(person(o));
        return r;
    }

    private JsonObject removeRow(String table, long id) {
        return tb(table).remove(find(table, id)) ? ok(null) : err("ERR_NOT_FOUND");
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(JsonElement data) {
        String user = st(at(data, 0)), pass = st(at(data, 1));
        JsonObject me = null;
        for (JsonObject a : tb("accounts")) {
            if (S(a, "user_name").equals(user) && S(a, "password").equals(pass)) me = a;
        }
        if (me == null) return err("ERR_ACCOUNT_USN_PWD");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, L(me, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("Token", token);
        d.add("Account", out(me));
        JsonObject cls = currentClass(me);
        if (cls != null) {
            d.add("CurrentClass", out(cls));
            d.add("CurrentCourse", out(find("courses", L(cls, "course_id"))));
            d.add("CurrentSchoolBlock", out(find("school_blocks", L(cls, "school_block_id"))));
        }
        d.add("CurrentSchool", out(find("schools", L(me, "school_id"))));
        d.add("AccountPrefix", out(find("prefixes", L(me, "prefix_id"))));
        JsonArray classes = new JsonArray(), children = new JsonArray();
        if (isTeacher(me)) {
            for (long id : myClassIds(me)) classes.add(out(find("classes", id)));
        } else {
            d.add("CurrentChildren", student(currentChild(me)));
            for (JsonElement id : me.getAsJsonArray("_child_ids")) {
                JsonObject s = find("students", lg(id));
                children.add(student(s));
                classes.add(out(find("classes", L(s, "_class_id"))));
            }
        }
        d.add("Classes", classes);
        d.add("Childrens", children);
        return ok(d);
    }

    private JsonObject updateInfo(JsonObject me, JsonObject d) {
        if (d.has("name")) me.addProperty("name", S(d, "name"));
        if (d.has("phone")) me.addProperty("phone", S(d, "phone"));
        if (!S(d, "avatar").isEmpty()) me.addProperty("avatar", S(d, "avatar"));
        return ok(out(me));
    }

    private JsonObject changePassword(JsonObject me, JsonElement d) {
        if (!S(me, "password").equals(st(at(d, 0)))) return err("ERR_ACCOUNT_USN_PWD");
        me.addProperty("password", st(at(d, 1)));
        return ok(null);
    }

    private JsonObject changeChild(JsonObject me, long studentId) {
        if (!has(me, "_child_ids", studentId)) return err("ERR_DATA");
        me.addProperty("_child_id", studentId);
        return ok(null);
    }

    private JsonObject deviceLink(JsonObject me, String deviceToken, boolean link) {
        List<JsonObject> devices = tb("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (S(devices.get(i), "token").equals(deviceToken)) devices.remove(i);
        }
        if (link) {
            JsonObject d = new JsonObject();
            d.addProperty("token", deviceToken);
            d.addProperty("account_id", L(me, "id"));
            devices.add(d);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- news, comments, likes

    private JsonObject newsList(JsonObject me, boolean notif, JsonElement data) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : tb("news")) if (B(n, "is_notif") == notif && visible(me, n)) l.add(n);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : page(newestFirst(l), at(data, 0), at(data, 1))) r.add(news(n));
        return ok(arr(r));
    }

    private JsonObject newsDetail(long id) {
        JsonObject n = find("news", id);
        return n == null ? err("ERR_NOT_FOUND") : ok(news(n));
    }

    private void setMedia(JsonObject n, JsonObject d) {
        JsonArray medias = new JsonArray();
        for (String p : S(d, "json_media_list").split(",")) {
            if (p.trim().isEmpty()) continue;
            JsonObject m = new JsonObject();
            m.addProperty("FileName", p.substring(p.lastIndexOf('/') + 1));
            m.addProperty("Link", p.trim());
            m.addProperty("Type", 0);
            medias.add(m);
        }
        n.addProperty("image_path", S(d, "image_path"));
        n.add("Medias", medias);
    }

    private JsonObject newsAdd(JsonObject me, JsonObject d) {
        JsonObject cls = currentClass(me);
        JsonObject n = new JsonObject();
        n.addProperty("id", newId());
        n.addProperty("school_id", L(me, "school_id"));
        n.addProperty("class_id", L(cls, "id"));
        n.addProperty("creator", L(me, "id"));
        n.addProperty("is_notif", B(d, "is_notif"));
        n.addProperty("name", S(d, "name"));
        n.addProperty("content", S(d, "content"));
        n.addProperty("created_date", now());
        setMedia(n, d);
        tb("news").add(n);
        for (JsonObject p : parentsOfClass(L(cls, "id"))) {
            addNotif(me, L(p, "id"), L(cls, "id"), "news", L(n, "id"), S(me, "name") + " đăng tin: " + S(n, "name"));
        }
        return ok(news(n));
    }

    private JsonObject newsUpdate(JsonObject d) {
        JsonObject n = find("news", L(d, "id"));
        if (n == null) return err("ERR_NOT_FOUND");
        n.addProperty("name", S(d, "name"));
        n.addProperty("content", S(d, "content"));
        if (d.has("image_path") || d.has("json_media_list")) setMedia(n, d);
        return ok(null);
    }

    /** Removes a news item or album with its comments, likes and items. */
    private JsonObject remove(String table, String type, long id) {
        JsonObject row = find(table, id);
        if (row == null) return err("ERR_NOT_FOUND");
        tb(table).remove(row);
        for (String t : new String[]{"comments", "likes"}) {
            List<JsonObject> l = tb(t);
            for (int i = l.size() - 1; i >= 0; i--) {
                if (S(l.get(i), "obj_type").equalsIgnoreCase(type) && L(l.get(i), "obj_id") == id) l.remove(i);
            }
        }
        List<JsonObject> items = tb("album_items");
        for (int i = items.size() - 1; table.equals("albums") && i >= 0; i--) {
            if (L(items.get(i), "album_id") == id) items.remove(i);
        }
        return ok(null);
    }

    private JsonObject commentList(JsonElement data) {
        String type = st(at(data, 0));
        long objId = lg(at(data, 1)), size = lg(at(data, 2));
        // Slot 3 is the cursor; slot 4 is the parent id when present.
        long parentId = lg(at(data, 4));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : tb("comments")) {
            if (S(c, "obj_type").equalsIgnoreCase(type) && L(c, "obj_id") == objId && L(c, "parent_id") == parentId) {
                if (size <= 0 || r.size() < size) r.add(comment(c));
            }
        }
        return ok(arr(r));
    }

    private JsonObject commentAdd(JsonObject me, JsonObject d) {
        String type = S(d, "obj_type");
        long objId = L(d, "obj_id");
        if (find(type.equalsIgnoreCase("Album") ? "albums" : "news", objId) == null) return err("ERR_NOT_FOUND");
        if (B(d, "is_liked")) {
            for (JsonObject l : tb("likes")) {
                if (S(l, "obj_type").equalsIgnoreCase(type) && L(l, "obj_id") == objId && L(l, "creator") == L(me, "id")) {
                    return err("ERR_ALREADY_LIKED");
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("obj_type", type);
            like.addProperty("obj_id", objId);
            like.addProperty("creator", L(me, "id"));
            tb("likes").add(like);
            return ok(new JsonPrimitive(count("likes", type, objId, false)));
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("obj_type", type);
        c.addProperty("obj_id", objId);
        c.addProperty("parent_id", L(d, "parent_id"));
        c.addProperty("creator", L(me, "id"));
        c.addProperty("content", S(d, "content"));
        c.addProperty("created_date", now());
        tb("comments").add(c);
        return ok(comment(c));
    }

    private JsonObject commentRemove(long id) {
        JsonObject c = find("comments", id);
        if (c == null) return err("ERR_NOT_FOUND");
        List<JsonObject> l = tb("comments");
        for (int i = l.size() - 1; i >= 0; i--) if (L(l.get(i), "parent_id") == id) l.remove(i);
        l.remove(c);
        return ok(null);
    }

    // ---------------------------------------------------------------- lessons

    private JsonObject lessonDetail(long id) {
        JsonObject lesson = find("lessons", id);
        if (lesson == null) return err("ERR_NOT_FOUND");
        JsonObject d = new JsonObject();
        d.add("Lesson", out(lesson));
        d.add("QuestionAnswers", lesson.has("_qa") ? lesson.get("_qa").deepCopy() : new JsonArray());
        return ok(d);
    }

    // ---------------------------------------------------------------- albums

    private JsonObject albumList(JsonObject me, JsonElement data) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : tb("albums")) if (visible(me, a)) l.add(a);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : page(newestFirst(l), at(data, 0), at(data, 1))) r.add(album(a));
        return ok(arr(r));
    }

    private JsonObject albumDetail(long id) {
        JsonObject a = find("albums", id);
        if (a == null) return err("ERR_NOT_FOUND");
        JsonObject d = new JsonObject();
        d.add("Album", album(a));
        JsonArray comments = new JsonArray(), items = new JsonArray();
        for (JsonObject c : tb("comments")) {
            if (S(c, "obj_type").equalsIgnoreCase("Album") && L(c, "obj_id") == id) comments.add(comment(c));
        }
        for (JsonObject i : tb("album_items")) if (L(i, "album_id") == id) items.add(out(i));
        d.add("Comments", comments);
        d.add("Items", items);
        return ok(d);
    }

    private JsonObject albumAdd(JsonObject me, JsonObject d) {
        JsonObject cls = currentClass(me);
        JsonObject a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("class_id", L(cls, "id"));
        a.addProperty("creator", L(me, "id"));
        a.addProperty("name", S(d, "name"));
        a.addProperty("description", S(d, "description"));
        a.addProperty("image_path", S(d, "image_path"));
        a.addProperty("created_date", now());
        tb("albums").add(a);
        for (JsonObject p : parentsOfClass(L(cls, "id"))) {
            addNotif(me, L(p, "id"), L(cls, "id"), "album", L(a, "id"), S(me, "name") + " tạo album: " + S(a, "name"));
        }
        return ok(album(a));
    }

    private JsonObject albumUpdate(JsonObject d) {
        JsonObject a = find("albums", L(d, "id"));
        if (a == null) return err("ERR_NOT_FOUND");
        for (String k : new String[]{"name", "description", "image_path"}) if (d.has(k)) a.addProperty(k, S(d, k));
        return ok(null);
    }

    private JsonObject albumRemoveItems(JsonElement ids) {
        if (ids == null || !ids.isJsonArray()) return err("ERR_DATA");
        for (JsonElement id : ids.getAsJsonArray()) tb("album_items").remove(find("album_items", lg(id)));
        return ok(null);
    }

    /** Upload/PostOne and Upload/PostAlbum: stores the file and answers its URL. */
    synchronized JsonObject upload(String token, boolean toAlbum, long albumId, byte[] file, String type, String name) {
        Long accId = token == null ? null : tokens.get(token);
        if (accId == null) return err(NOT_LOGIN);
        if (file == null) return err("ERR_DATA");
        JsonObject a = toAlbum ? find("albums", albumId) : null;
        if (toAlbum && a == null) return err("ERR_NOT_FOUND");
        boolean video = type.toLowerCase().startsWith("video") || name.toLowerCase().endsWith(".mp4");
        long id = newId();
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : video ? ".mp4" : ".jpg";
        String path = "/files/up/" + id + ext;
        files.put(path, file);
        fileTypes.put(path, type.isEmpty() ? (video ? "video/mp4" : "image/jpeg") : type);
        String url = base + path;
        if (toAlbum) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("album_id", albumId);
            item.addProperty("item_type", video ? "VIDEO" : "IMAGE");
            item.addProperty("item_path", url);
            item.addProperty("item_name", name);
            item.addProperty("item_size", file.length);
            item.addProperty("created_date", now());
            tb("album_items").add(item);
        }
        return ok(new JsonPrimitive(url));
    }

    // ---------------------------------------------------------------- contacts and messages

    private JsonObject contactList(JsonObject me) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : newestFirst(mine(me))) r.add(contact(c));
        return ok(arr(r));
    }

    private List<JsonObject> mine(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : tb("contacts")) if (L(c, "_owner") == L(me, "id")) l.add(c);
        return l;
    }

    private void setContact(JsonObject c, JsonObject d) {
        for (String k : new String[]{"name", "phone", "prefix_name", "mail"}) if (d.has(k)) c.addProperty(k, S(d, k));
        if (d.has("account_id")) c.addProperty("account_id", L(d, "account_id"));
    }

    private JsonObject contactAdd(JsonObject me, JsonObject d) {
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("_owner", L(me, "id"));
        c.addProperty("account_id", 0);
        c.addProperty("mail", "");
        c.addProperty("avatar", "");
        c.addProperty("created_date", now());
        setContact(c, d);
        tb("contacts").add(c);
        return ok(contact(c));
    }

    private JsonObject contactUpdate(JsonObject me, JsonObject d) {
        JsonObject c = find("contacts", L(d, "id"));
        if (c == null || L(c, "_owner") != L(me, "id")) return err("ERR_NOT_FOUND");
        if (!d.has("mail")) c.addProperty("mail", "");
        setContact(c, d);
        return ok(null);
    }

    private JsonObject contactRemove(JsonObject me, long id) {
        JsonObject c = find("contacts", id);
        if (c == null || L(c, "_owner") != L(me, "id")) return err("ERR_NOT_FOUND");
        tb("contacts").remove(c);
        return ok(null);
    }

    /** Adds the accounts related to the caller that are not yet among its contacts. */
    private JsonObject contactSync(JsonObject me) {
        List<JsonObject> related = new ArrayList<>();
        JsonObject cls = currentClass(me);
        if (!isTeacher(me)) related.addAll(teachersOf(L(cls, "id")));
        related.addAll(parentsOfClass(L(cls, "id")));
        for (JsonObject a : related) {
            boolean known = L(a, "id") == L(me, "id");
            for (JsonObject c : mine(me)) known |= L(c, "account_id") == L(a, "id");
            if (known) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", newId());
            c.addProperty("_owner", L(me, "id"));
            c.addProperty("account_id", L(a, "id"));
            c.addProperty("name", S(a, "name"));
            c.addProperty("prefix_name", S(find("prefixes", L(a, "prefix_id")), "symbol"));
            c.addProperty("mail", "");
            c.addProperty("phone", S(a, "phone"));
            c.addProperty("avatar", S(a, "avatar"));
            c.addProperty("created_date", now());
            tb("contacts").add(c);
        }
        return ok(null);
    }

    private JsonObject conversations(JsonObject me, String keyword) {
        long myId = L(me, "id");
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject m : tb("messages")) {
            long peer = L(m, "account_source") == myId ? L(m, "account_dest") : L(m, "account_dest") == myId ? L(m, "account_source") : -1;
            if (peer >= 0 && (!last.containsKey(peer) || L(last.get(peer), "id") < L(m, "id"))) last.put(peer, m);
        }
        List<JsonObject> r = new ArrayList<>();
        String kw = keyword == null ? "" : keyword.trim().toLowerCase();
        for (Map.Entry<Long, JsonObject> e : last.entrySet()) {
            JsonObject peer = find("accounts", e.getKey()), m = e.getValue(), c = new JsonObject();
            c.addProperty("contact_id", e.getKey());
            c.addProperty("account_group", Math.min(myId, e.getKey()) + "_" + Math.max(myId, e.getKey()));
            c.addProperty("contact_name", S(peer, "name"));
            c.addProperty("message_text", S(m, "message_text"));
            c.addProperty("created_date", S(m, "created_date"));
            c.addProperty("prefix_name", prefixName(peer));
            c.addProperty("avatar", S(peer, "avatar"));
            c.addProperty("id", L(m, "id"));
            if (kw.isEmpty() || S(c, "contact_name").toLowerCase().contains(kw) || S(c, "message_text").toLowerCase().contains(kw)) r.add(c);
        }
        newestFirst(r);
        for (JsonObject c : r) c.remove("id");
        return ok(arr(r));
    }

    private JsonObject messageList(JsonObject me, JsonElement data) {
        long myId = L(me, "id"), peer = lg(at(data, 0));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : tb("messages")) {
            if ((L(m, "account_source") == myId && L(m, "account_dest") == peer)
                    || (L(m, "account_source") == peer && L(m, "account_dest") == myId)) l.add(message(m, me));
        }
        return ok(arr(page(l, at(data, 1), at(data, 2))));
    }

    private JsonObject messageAdd(JsonObject me, JsonObject d) {
        long dest = L(d, "account_dest");
        if (find("accounts", dest) == null) return err("ERR_NOT_FOUND");
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("account_source", L(me, "id"));
        m.addProperty("account_dest", dest);
        m.addProperty("account_group", Math.min(L(me, "id"), dest) + "_" + Math.max(L(me, "id"), dest));
        m.addProperty("message_text", S(d, "message_text"));
        m.addProperty("created_date", now());
        tb("messages").add(m);
        return ok(message(m, me));
    }

    private JsonObject messageRemove(JsonObject me, long id) {
        JsonObject m = find("messages", id);
        if (m == null || (L(m, "account_source") != L(me, "id") && L(m, "account_dest") != L(me, "id"))) return err("ERR_NOT_FOUND");
        tb("messages").remove(m);
        return ok(null);
    }

    // ---------------------------------------------------------------- children

    private JsonObject childrenOf(long accountId) {
        JsonObject parent = find("accounts", accountId);
        JsonArray r = new JsonArray();
        if (parent != null && parent.has("_child_ids")) {
            for (JsonElement id : parent.getAsJsonArray("_child_ids")) r.add(profile(find("students", lg(id))));
        }
        return ok(r);
    }

    private JsonObject studentDetail(long id) {
        JsonObject s = find("students", id);
        return s == null ? err("ERR_NOT_FOUND") : ok(profile(s));
    }

    private JsonObject studentsByClass(long classId, String keyword) {
        JsonArray r = new JsonArray();
        for (JsonObject s : studentsOf(classId)) {
            if (!S(s, "name").toLowerCase().contains(keyword.toLowerCase())) continue;
            JsonObject o = new JsonObject();
            o.add("Student", student(s));
            r.add(o);
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- absence and attendance

    private JsonObject absenceList(JsonObject me, JsonElement data) {
        List<JsonObject> l = new ArrayList<>();
        if (isTeacher(me)) {
            for (JsonObject a : tb("absences")) if (L(a, "class_id") == L(currentClass(me), "id")) l.add(a);
        } else {
            String month = st(at(data, 2));
            String prefix = month.length() >= 6 ? month.substring(0, 4) + "-" + month.substring(4, 6) : "";
            for (JsonObject a : tb("absences")) {
                if (L(a, "student_id") == L(currentChild(me), "id") && S(a, "date_from").startsWith(prefix)) l.add(a);
            }
        }
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : page(newestFirst(l), at(data, 0), at(data, 1))) r.add(absence(a));
        return ok(arr(r));
    }

    private JsonObject absenceDetail(long id) {
        JsonObject a = find("absences", id);
        return a == null ? err("ERR_NOT_FOUND") : ok(absence(a));
    }

    private JsonObject absenceSave(JsonObject me, JsonObject d, boolean add) {
        JsonObject child = currentChild(me);
        if (child == null) return err("ERR_DATA");
        JsonObject a = add ? null : find("absences", L(d, "id"));
        if (!add && a == null) return err("ERR_NOT_FOUND");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", newId());
            a.addProperty("school_id", L(child, "school_id"));
            a.addProperty("class_id", L(child, "_class_id"));
            a.addProperty("student_id", L(child, "id"));
            a.addProperty("creator", L(me, "id"));
            a.addProperty("approver", 0);
            a.addProperty("name", "Đơn xin nghỉ");
            a.addProperty("approved_date", "");
            a.addProperty("created_date", now());
            a.addProperty("status", false);
            tb("absences").add(a);
        }
        for (String k : new String[]{"description", "date_from", "date_to", "study_time_from", "study_time_to", "name"}) {
            if (d.has(k)) a.addProperty(k, S(d, k));
        }
        if (add) {
            for (JsonObject t : teachersOf(L(a, "class_id"))) {
                addNotif(me, L(t, "id"), L(a, "class_id"), "absence", L(a, "id"),
                        "Phụ huynh bé " + S(child, "name") + " gửi đơn xin nghỉ");
            }
        }
        return ok(absence(a));
    }

    private JsonObject absenceSwitch(JsonObject me, long id) {
        JsonObject a = find("absences", id);
        if (a == null) return err("ERR_NOT_FOUND");
        a.addProperty("status", !B(a, "status"));
        a.addProperty("approver", L(me, "id"));
        a.addProperty("approved_date", now());
        return ok(null);
    }

    private JsonObject attendanceList(JsonObject me, String day) {
        long timeline = lg(new JsonPrimitive(day == null ? "" : day.trim()));
        JsonObject cls = currentClass(me);
        JsonArray r = new JsonArray();
        for (JsonObject s : studentsOf(L(cls, "id"))) {
            JsonObject row = null;
            for (JsonObject a : tb("attendances")) {
                if (L(a, "student_id") == L(s, "id") && L(a, "timeline") == timeline) row = out(a);
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", 0);
                row.addProperty("school_id", L(s, "school_id"));
                row.addProperty("class_id", L(cls, "id"));
                row.addProperty("student_id", L(s, "id"));
                row.addProperty("creator", L(me, "id"));
                row.addProperty("timeline", timeline);
                row.addProperty("description", "");
                row.addProperty("created_date", "");
                row.addProperty("status", true);
            }
            row.add("student", student(s));
            r.add(row);
        }
        return ok(r);
    }

    /** Attendance Add and Update both upsert on (student_id, timeline). */
    private JsonObject attendanceSave(JsonObject me, JsonElement data) {
        if (data == null || !data.isJsonArray()) return err("ERR_DATA");
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject d = obj(e), a = null;
            for (JsonObject x : tb("attendances")) {
                if (L(x, "student_id") == L(d, "student_id") && L(x, "timeline") == L(d, "timeline")) a = x;
            }
            if (a == null) {
                JsonObject s = find("students", L(d, "student_id"));
                if (s == null) continue;
                a = new JsonObject();
                a.addProperty("id", newId());
                a.addProperty("school_id", L(s, "school_id"));
                a.addProperty("class_id", L(s, "_class_id"));
                a.addProperty("student_id", L(s, "id"));
                a.addProperty("timeline", L(d, "timeline"));
                a.addProperty("created_date", now());
                tb("attendances").add(a);
            }
            a.addProperty("creator", L(me, "id"));
            a.addProperty("status", B(d, "status"));
            a.addProperty("description", S(d, "description"));
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- services

    /** Whether a month "yyyyMM" overlaps the item's available dates. */
    private static boolean inMonth(JsonObject item, String month) {
        if (month.length() < 6) return true;
        String start = month.substring(0, 4) + "-" + month.substring(4, 6) + "-01T00:00:00";
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1, 1);
        c.add(Calendar.MONTH, 1);
        String end = fmt(c.getTime(), "yyyy-MM-01'T'00:00:00");
        return S(item, "available_date_min").compareTo(end) < 0 && S(item, "available_date_max").compareTo(start) >= 0;
    }

    private JsonObject serviceItems(JsonObject me, long serviceId, String month) {
        JsonArray r = new JsonArray();
        for (JsonObject i : tb("service_items")) {
            if (L(i, "service_id") == serviceId && inMonth(i, month)) r.add(serviceItem(i, me));
        }
        return ok(r);
    }

    private JsonObject serviceReg(JsonObject me, long itemId, boolean register) {
        JsonObject child = currentChild(me);
        if (child == null || find("service_items", itemId) == null) return err("ERR_DATA");
        JsonObject reg = findReg(L(child, "id"), itemId);
        if (register && reg == null) {
            reg = new JsonObject();
            reg.addProperty("id", newId());
            reg.addProperty("student_id", L(child, "id"));
            reg.addProperty("parent_id", L(me, "id"));
            reg.addProperty("service_item_id", itemId);
            reg.addProperty("created_date", now());
            tb("regs").add(reg);
        } else if (!register) {
            tb("regs").remove(reg);
        }
        return ok(null);
    }

    private JsonObject regList(JsonObject me, JsonElement data) {
        // AppWS sends [serviceId, classId, month].
        long serviceId = lg(at(data, 0)), classId = lg(at(data, 1));
        String month = st(at(data, 2));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : tb("regs")) {
            JsonObject s = find("students", L(r, "student_id")), item = find("service_items", L(r, "service_item_id"));
            if (s == null || item == null || L(s, "_class_id") != classId || L(item, "service_id") != serviceId || !inMonth(item, month)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", L(r, "id"));
            o.addProperty("created_date", S(r, "created_date"));
            o.add("parent", person(find("accounts", L(r, "parent_id"))));
            o.add("student", student(s));
            o.add("service_item", serviceItem(item, me));
            l.add(o);
        }
        return ok(arr(newestFirst(l)));
    }

    // ---------------------------------------------------------------- evaluations

    private static List<JsonObject> byTimelineDesc(List<JsonObject> l) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(L(b, "timeline_from"), L(a, "timeline_from"));
                return c != 0 ? c : Long.compare(L(b, "id"), L(a, "id"));
            }
        });
        return l;
    }

    private JsonObject estimatesOfStudent(JsonElement data) {
        long studentId = lg(at(data, 0)), type = lg(at(data, 1));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : tb("estimates")) if (L(e, "student_id") == studentId && L(e, "estimate_type") == type) l.add(e);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : page(byTimelineDesc(l), at(data, 2), at(data, 3))) r.add(estimate(e));
        return ok(arr(r));
    }

    private JsonObject estimatesOfClass(JsonElement data) {
        long classId = lg(at(data, 0)), type = lg(at(data, 1)), day = lg(at(data, 2));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : tb("estimates")) {
            long from = L(e, "timeline_from"), to = L(e, "timeline_to");
            if (L(e, "class_id") == classId && L(e, "estimate_type") == type && (from == day || (from <= day && day <= to))) {
                r.add(estimate(e));
            }
        }
        return ok(arr(r));
    }

    /** AddByPeriod and UpdateByPeriod both upsert on id, else on (student_id, estimate_type, timeline_from). */
    private JsonObject estimateSave(JsonObject me, JsonElement data) {
        if (data == null || !data.isJsonArray()) return err("ERR_DATA");
        for (JsonElement x : data.getAsJsonArray()) {
            JsonObject d = obj(x), s = find("students", L(d, "student_id"));
            if (s == null) return err("ERR_DATA");
            JsonObject e = L(d, "id") > 0 ? find("estimates", L(d, "id")) : null;
            for (JsonObject o : tb("estimates")) {
                if (e == null && L(o, "student_id") == L(s, "id") && L(o, "estimate_type") == L(d, "estimate_type")
                        && L(o, "timeline_from") == L(d, "timeline_from")) e = o;
            }
            boolean added = e == null;
            if (added) {
                e = new JsonObject();
                e.addProperty("id", newId());
                e.addProperty("school_id", L(s, "school_id"));
                e.addProperty("class_id", L(s, "_class_id"));
                e.addProperty("student_id", L(s, "id"));
                e.addProperty("lesson_id", 0);
                e.addProperty("created_date", now());
                tb("estimates").add(e);
            }
            e.addProperty("creator", L(me, "id"));
            e.addProperty("estimate_type", L(d, "estimate_type"));
            e.addProperty("timeline_from", L(d, "timeline_from"));
            e.addProperty("timeline_to", L(d, "timeline_to"));
            for (String k : new String[]{"ythuc_point", "tiepthu_point", "doanket_point", "tinhtinh_point"}) {
                e.addProperty(k, d.has(k) ? d.get(k).getAsDouble() : 0);
            }
            e.addProperty("name", S(d, "name"));
            e.addProperty("description", S(d, "description"));
            String ctl = L(e, "estimate_type") == 0 ? "estimate_lesson" : "estimate_periodic";
            for (JsonObject p : parentsOf(L(s, "id"))) {
                addNotif(me, L(p, "id"), L(s, "_class_id"), ctl, L(e, "id"), S(me, "name") + " đánh giá bé " + S(s, "name"));
            }
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- timetable

    /** The app reverses the order in which study times first appear, so rows go out evening first, morning last. */
    private JsonObject timetable(long classId) {
        final List<String> codes = new ArrayList<>();
        for (JsonObject t : tb("study_times")) codes.add(S(t, "code"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : tb("timetable")) if (L(t, "class_id") == classId) l.add(t);
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = codes.indexOf(S(b, "study_time")) - codes.indexOf(S(a, "study_time"));
                return c != 0 ? c : Long.compare(L(a, "order") * 10 + L(a, "day_of_week"), L(b, "order") * 10 + L(b, "day_of_week"));
            }
        });
        return ok(arr(outAll(l)));
    }

    // ---------------------------------------------------------------- teacher notices and system notifications

    private JsonObject accountNotifyList(JsonObject me, String side, JsonElement data) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : tb("account_notifies")) if (L(n, side) == L(me, "id")) l.add(n);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : page(newestFirst(l), at(data, 0), at(data, 1))) r.add(accountNotify(n));
        return ok(arr(r));
    }

    private JsonObject accountNotifyDetail(long id) {
        JsonObject n = find("account_notifies", id);
        return n == null ? err("ERR_NOT_FOUND") : ok(accountNotify(n));
    }

    private JsonObject accountNotifyAdd(JsonObject me, JsonObject d) {
        JsonArray r = new JsonArray();
        JsonElement receivers = d.get("receivers");
        if (receivers == null || !receivers.isJsonArray()) return err("ERR_DATA");
        for (JsonElement id : receivers.getAsJsonArray()) {
            JsonObject to = find("accounts", lg(id));
            if (to == null) continue;
            JsonObject n = new JsonObject();
            n.addProperty("id", newId());
            n.addProperty("school_id", L(me, "school_id"));
            n.addProperty("class_id", L(currentClass(me), "id"));
            n.addProperty("creator", L(me, "id"));
            n.addProperty("receiver", L(to, "id"));
            n.addProperty("name", S(d, "name"));
            n.addProperty("content", S(d, "content"));
            n.addProperty("created_date", now());
            tb("account_notifies").add(n);
            addNotif(me, L(to, "id"), L(n, "class_id"), "parent_teacher_message", L(n, "id"),
                    "Giáo viên gửi thông báo: " + S(n, "name"));
            r.add(accountNotify(n));
        }
        return ok(r);
    }

    private JsonObject notifList(JsonObject me, JsonElement data) {
        String kw = st(at(data, 2)).toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : tb("notifs")) {
            if (L(n, "_to") == L(me, "id") && S(n, "name").toLowerCase().contains(kw)) l.add(n);
        }
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : page(newestFirst(l), at(data, 0), at(data, 1))) r.add(notify(n));
        return ok(arr(r));
    }

    private JsonObject notifRemoveAll(JsonObject me) {
        List<JsonObject> l = tb("notifs");
        for (int i = l.size() - 1; i >= 0; i--) if (L(l.get(i), "_to") == L(me, "id")) l.remove(i);
        return ok(null);
    }

    /** Parses decrypted text: JSON when it is JSON, else the bare text. */
    static JsonElement parse(String plain) {
        if (plain == null) return null;
        try {
            JsonElement e = JsonParser.parseString(plain);
            return e.isJsonNull() && !plain.trim().equals("null") ? new JsonPrimitive(plain) : e;
        } catch (RuntimeException e) {
            return new JsonPrimitive(plain);
        }
    }
}
