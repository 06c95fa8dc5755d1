/*
 * Answers the app's HTTP API from one JSON object, which is read from the data file at start and
 * afterwards changed only in memory. handle reads the body, calls route under the server's lock
 * and writes the result by its kind: a Media as file bytes, a String as an HTML page, an Integer
 * as that HTTP status with an unauthorized body, null as 404, anything else as JSON. route cuts
 * "/api/<service>/[api/ or sdk/]v1/" from the path, so "/api/media/api/v1/media/getMedia/42" gives
 * route "media/getMedia" with id "42". It merges query, form and top-level JSON values into one
 * map and checks the token header against the tokens map.
 */
package schoolserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Stand-in for the school server that the app talks to, which cannot be had. One JDK HttpServer
 * answers every path the app calls, whatever host the app names, from a fresh copy of
 * stubs/server/school-data.json, and keeps in memory what the app changes. Paths are matched
 * after percent-decoding and collapsing "//", as Retrofit and the upload URLs send them.
 */
public class SchoolServer implements HttpHandler {
    static final String DATA = "stubs/server/school-data.json", MEDIA_PATH = "/api/media/api/v1/media/getMedia/";
    static final Charset UTF8 = StandardCharsets.UTF_8;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Calls the app makes before login or without its token header. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("user/login", "tenant/necipub/getTenants",
            "appVersion/getAppVersion", "user/getOneCode", "user/bindOrNot", "user/verifyUserInfo", "user/updatePassword",
            "user/verificationUsername", "message/send", "media/addMedia", "media/showThumbnail", "media/getMedia"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject d;
    private final Map<String, String> tokens = new HashMap<>();   // token -> user id
    private final Map<String, String> codes = new HashMap<>();    // phone or email -> "code:expiry millis"
    private final Map<String, Media> media = new HashMap<>();
    private final List<String> stats = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    /** A stored file: an upload, a seeded picture or recording, or the APK. */
    static class Media {
        final String id, name, type;
        final byte[] data;
        String cover;
        int seconds;

        Media(String id, String name, byte[] data) {
            this.id = id;
            this.name = name;
            this.data = data;
            type = typeOf(name);
        }
    }

    /** Starts a server on the port (0 = a free one) with a fresh copy of the data file. */
    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), UTF8)).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
        Thread.currentThread().join();
    }

    private SchoolServer(JsonObject data, int port) throws IOException {
        d = data;
        times(d, System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : child(d, "media").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            // Seeded files are generated here rather than read: a silent 8 kHz WAV of the given
            // number of seconds, or a 96-pixel PNG in the given color.
            Media m = new Media(e.getKey(), s(o, "fileName"), o.has("seconds") ? wav(n(o, "seconds")) : png(s(o, "color")));
            m.seconds = n(o, "seconds");
            media.put(m.id, m);
        }
        String apk = s(child(d, "version"), "apkId");
        // The update package is a zip holding only a manifest with the version name, so Android
        // cannot install it.
        media.put(apk, new Media(apk, "zjyzx.apk", apk(s(child(d, "version"), "versionName"))));
        for (JsonObject h : list("homework"))
            for (JsonElement r : arr(h, "resources"))
                for (Map.Entry<String, JsonElement> rec : child(r.getAsJsonObject(), "records").entrySet()) {
                    JsonArray answers = new JsonArray();
                    for (JsonElement a : arr(rec.getValue().getAsJsonObject(), "answers"))
                        answers.add(answer(a.getAsJsonObject(), s(h, "homeworkId"), s(r.getAsJsonObject(), "id"), rec.getKey()));
                    rec.getValue().getAsJsonObject().add("answers", answers);
                }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this);
        http.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // Test hooks: no SMS or mail is sent, and some state shows on no screen.

    /** The last verification code issued for a phone number or email address, or null. */
    public synchronized String lastCode(String target) {
        String v = codes.get(target);
        return v == null ? null : v.substring(0, v.indexOf(':'));
    }

    /** A field of the account with this user name, phone or email, e.g. "portraitId", "telNum". */
    public synchronized String userField(String account, String field) { return s(account(account), field); }

    /** The statistics messages received, each the JSON text the app put in "message". */
    public synchronized List<String> statistics() { return new ArrayList<>(stats); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Object out;
            synchronized (this) {
                out = route(ex, raw);
            }
            if (out instanceof Media) sendMedia(ex, (Media) out);
            else if (out instanceof String) send(ex, 200, "text/html;charset=UTF-8", ((String) out).getBytes(UTF8));
            else if (out instanceof Integer) send(ex, (Integer) out, "application/json;charset=UTF-8", GSON.toJson(env((Integer) out, "unauthorized", null)).getBytes(UTF8));
            else send(ex, out == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(out == null ? env(404, "not found", null) : out).getBytes(UTF8));
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(env(500, String.valueOf(e), null)).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, byte[] raw) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (!path.startsWith("/api/")) return "<html><body>" + path + "</body></html>"; // the clock (Date header) and H5 pages
        String r = path.substring(5).replaceFirst("^\\w+/(?:(?:api|sdk)/)?v1/", ""), id = null;
        Matcher pm = Pattern.compile("^(media/\\w+)/(.+)$").matcher(r);
        if (pm.matches()) {
            r = pm.group(1);
            id = pm.group(2);
        }
        // Query, form and the top-level values of a JSON object body all land in p.
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(raw, UTF8);
        if (ct.startsWith("application/x-www-form-urlencoded")) p.putAll(params(text));
        JsonElement body = ct.startsWith("application/json") && !text.trim().isEmpty() ? new JsonParser().parse(text) : new JsonArray();
        JsonArray items = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray(); // a bare array: its first entry names the homework
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : items.size() > 0 ? items.get(0).getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject u = token == null ? null : find("users", "id", tokens.get(token));
        // No token at all is refused with HTTP 401; a token the server no longer knows gets code 401 in the body.
        if (u == null && !OPEN.contains(r)) return nz(token).isEmpty() ? (Object) 401 : env(401, "登录已失效，请重新登录", null);
        String uid = s(u, "id"), target = p.containsKey("telNum") ? p.get("telNum") : p.get("email");
        JsonObject h = uid == null ? null : hw(p.get("homeworkId"), uid), res = h == null ? null : find(arr(h, "resources"), "id", p.get("resourceId"));
        long now = System.currentTimeMillis();
        switch (r) {
        // Login and account
        case "user/login": {
            JsonObject a = account(p.get("userName"));
            if (a == null || !nz(p.get("tenantId")).equals(nz(s(a, "tenantId")))) return fail("账号不存在");
            if (!passwordOk(a, p.get("password"))) return fail("账号或密码错误");
            String t = UUID.randomUUID().toString().replace("-", "");
            // Tokens are kept only in this map and have no expiry; a token ends on logout or when
            // the server stops.
            tokens.put(t, s(a, "id"));
            return ok(obj("user", put(userBean(a), "token", t)));
        }
        case "tenant/necipub/getTenants":
            return ok(arr(d, "tenants"));
        case "userPushSet/addUserPushSet":
            if (p.get("deviceToken") != null && !has(arr(u, "deviceTokens"), p.get("deviceToken"))) arr(u, "deviceTokens").add(p.get("deviceToken"));
            return ok(null);
        case "userPushSet/deleteUserPushSet":
            arr(u, "deviceTokens").remove(new JsonPrimitive(nz(p.get("deviceToken"))));
            return ok(null);
        case "user/logout":
            tokens.remove(token);
            return ok(null);
        case "user/getAccount":
            return ok(userBean(u));
        case "user/getOneCode":
            if (target == null || !target.matches(p.containsKey("telNum") ? "1\\d{10}" : "[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("手机号或邮箱格式不正确");
            if ("1".equals(p.get("verifyState")) && bound(target) == null) return fail("该手机号或邮箱未绑定账号");
            // The six-digit code is valid for 600000 ms (ten minutes) and is only stored; nothing
            // delivers it, so tests read it through lastCode.
            codes.put(target, String.format("%06d", random.nextInt(1000000)) + ":" + (now + 600000));
            return ok(null);
        case "user/bindOrNot":
            return bound(p.get("bindingParameters")) != null ? fail("该手机号或邮箱已被绑定") : ok(null);
        case "user/checkPassword":
            return ok(passwordOk(u, params(text).get("password")) ? "1" : "0"); // from the form body only
        case "user/verifyUserInfo":
            return codeOk(target, p.get("code")) ? ok(null) : fail("验证码错误或已失效");
        case "user/updateUserInfo": {
            JsonObject other = bound(target);
            if (!codeOk(target, p.get("code"))) return fail("验证码错误或已失效");
            if (other != null && other != u) return fail("该手机号或邮箱已被绑定");
            put(u, p.containsKey("telNum") ? "telNum" : "email", target).remove("usernameInitFlag");
            codes.remove(target);
            return ok(obj("user", userBean(u)));
        }
        case "user/updatePasswordForUnify":
            if (!passwordOk(u, p.get("oldPassword"))) return fail("原密码错误");
            setPassword(u, p.get("password"));
            return ok(null);
        case "user/updatePassword": {
            JsonObject a = bound(target);
            String pw = p.get("password"), again = p.get("repeatPassword");
            if (!codeOk(target, p.get("code"))) return fail("验证码错误或已失效");
            if (a == null) return fail("账号不存在");
            // When the password looks RSA-encrypted, it is not compared with repeatPassword; it
            // must only be present.
            if (pw == null || again == null || !rsa(pw) && !pw.equals(again)) return fail("两次输入的密码不一致");
            setPassword(a, pw);
            codes.remove(target);
            return ok(null);
        }
        case "user/updateUserPortrait":
            if (!media.containsKey(nz(p.get("portraitId")))) return fail("头像文件不存在");
            put(u, "portraitId", p.get("portraitId"));
            return ok(null);
        case "user/verificationUsername":
            return nz(p.get("username")).isEmpty() ? fail("用户名不能为空") : account(p.get("username")) != null ? fail("用户名已存在") : ok(null);
        case "user/updateUsername": {
            JsonObject other = account(p.get("userName"));
            if (nz(p.get("userName")).isEmpty() || other != null && other != u) return fail("用户名不可用");
            put(u, "userName", p.get("userName")).remove("usernameInitFlag");
            return ok(null);
        }
        // Version: forced when the app is older than minVersionCode; the APK is served as a media file
        case "appVersion/getAppVersion": {
            JsonObject v = child(d, "version");
            int cur = toInt(p.get("versionCode"));
            if (!nz(p.get("appCode")).equals(s(v, "appCode"))) return fail("应用不存在");
            if (cur >= n(v, "versionCode")) return ok(obj("versionCode", String.valueOf(cur), "title", ""));
            return ok(put(pick(v, "versionCode", "versionName", "title", "memo", "appName"), "minVersionCode",
                    cur < n(v, "minVersionCode") ? s(v, "minVersionCode") : "", "downloadUrl", baseUrl() + MEDIA_PATH + s(v, "apkId")));
        }
        // Class notices (read flag per user) and pushes to the user
        case "classNotice/getNoticePageList":
            return ok(put(page(notices(uid), p), "notReadNum", unread(notices(uid))));
        case "classNotice/getPushDetailInfo":
            return ok(obj("notReadNum", unread(pushes(uid)), "classNoticeVos", toArray(notices(uid)), "userPushDetailVos", toArray(pushes(uid))));
        case "classNotice/getUnReadNum":
            return ok(unread(notices(uid)) + ("notice".equals(p.get("newsTag")) ? 0 : unread(pushes(uid))));
        case "classNotice/getStudentNoticeDetail":
            return one(find(notices(uid), "id", p.get("noticeId")), "通知不存在");
        case "classNotice/getStudentPushDetail":
            return one(find(pushes(uid), "id", p.get("pushDetailId")), "消息不存在");
        case "classNotice/saveAlreadyReadNotice": {
            boolean all = b.has("wholeReadFlag") && b.get("wholeReadFlag").getAsBoolean();
            for (JsonObject n : list("notices"))
                if (inClass(s(n, "schoolClassId"), uid) && (all || has(arr(b, "classNoticeIdList"), s(n, "id"))) && !has(arr(n, "readBy"), uid))
                    arr(n, "readBy").add(uid);
            return ok(null);
        }
        case "classNotice/updatePushStatus":
            for (JsonElement e : items)
                for (JsonObject push : list("pushes"))
                    if (uid.equals(s(push, "userId")) && nz(s(push, "pushId")).equals(s(e.getAsJsonObject(), "pushId"))) put(push, "alreadyReadFlag", true);
            return ok(null);
        // Class and groups
        case "schoolClass/getSchoolClassByStudent": {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("classes")) if (inClass(s(c, "id"), uid)) out.add(classBean(c));
            return ok(out);
        }
        case "school/getSchoolTeamByStudentId": {
            String sid = nz(p.get("studentId")).isEmpty() ? uid : p.get("studentId");
            JsonArray out = new JsonArray();
            for (JsonObject t : list("teams")) {
                JsonObject c = find("classes", "id", s(t, "schoolClassId"));
                if (has(arr(t, "students"), sid))
                    out.add(put(pick(t, "id", "subjectId", "subjectName", "teamName", "fileName"), "validFlag", 1, "className", s(c, "confClassName"),
                            "schoolClassName", s(c, "schoolClassName"), "studentAmount", arr(t, "students").size(),
                            "teacherList", members(t, "teachers"), "studentList", members(t, "students")));
            }
            return ok(out);
        }
        // Collections, newest first ("orderDescfield": "a.id")
        case "courseResource/getSubjectByCourseCollectFlag": {
            JsonArray out = new JsonArray();
            for (JsonObject sub : list("subjects"))
                for (JsonObject c : list("collections")) if (uid.equals(s(c, "userId")) && s(sub, "id").equals(s(c, "subjectId")) && !out.contains(sub)) out.add(sub);
            return ok(out);
        }
        case "courseResource/getPage": {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list("collections"))
                if (uid.equals(s(c, "userId")) && (nz(p.get("subjectId")).isEmpty() || p.get("subjectId").equals(s(c, "subjectId")))) l.add(0, c);
            return ok(page(l, p));
        }
        // Homework: finishStatus 1 not submitted, 2 being corrected, 3 corrected
        case "myHomework/getHomeworkSubjectNumNew": {
            List<JsonObject> l = homework(uid, toInt(p.get("finishStatus")), "");
            JsonArray subjects = new JsonArray();
            for (JsonObject sub : list("subjects"))
                if (find(l, "subjectId", s(sub, "id")) != null) subjects.add(obj("subjectId", s(sub, "id"), "subjectName", s(sub, "subjectName")));
            return ok(obj("homeworkSubjectVoList", subjects, "homeworkTotalNum", l.size()));
        }
        case "myHomework/getHomeworkEndTwoNum": {
            int count = 0;
            for (JsonObject x : homework(uid, 1, "")) if (dueSoon(x)) count++;
            return ok(count);
        }
        case "myHomework/getHomeworkListNew": {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : homework(uid, toInt(p.get("finishStatus")), nz(p.get("subjectId")))) l.add(hwBean(x, uid));
            return ok(page(l, p));
        }
        }
        if (r.startsWith("myHomework/") && h == null) return r.endsWith("ActivityAnswer") && items.size() == 0 ? ok(null) : fail("作业不存在");
        if (r.startsWith("myHomework/") && p.containsKey("resourceId") && res == null) return fail("资源不存在");
        switch (r) {
        case "myHomework/changeViewFlag":
            put(rec(h, uid), "viewFlag", 1);
            return ok(null);
        case "myHomework/getHomeworkBasicsDetail":
            return ok(hwBean(h, uid));
        case "myHomework/getHomeworkDetail": {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(h, "resources")) out.add(resourceBean(e.getAsJsonObject(), uid));
            return ok(out);
        }
        case "myHomework/phone/checkNotReadResource": {
            JsonArray notBrowse = new JsonArray(), notFinished = new JsonArray();
            for (JsonElement e : arr(h, "resources")) {
                JsonObject x = e.getAsJsonObject(), rr = rec(x, uid);
                if (finished(x, uid)) continue;
                if (n(rr, "studySumSecond") == 0 && !rr.has("browsed")) notBrowse.add(s(x, "resourceName"));
                notFinished.add(s(x, "resourceName"));
            }
            return ok(obj("notBrowse", notBrowse, "notFinished", notFinished));
        }
        case "myHomework/submitHomework": {
            if (status(h, uid) != 1) return fail("作业已提交");
            boolean marked = false;
            for (JsonElement e : arr(h, "resources")) {
                JsonObject x = e.getAsJsonObject(), rr = rec(x, uid);
                if (!"8".equals(s(x, "resourceType")) && !"9".equals(s(x, "resourceType"))) continue;
                marked = true;
                put(rr, "correctingState", rr.has("correctingState") ? s(rr, "correctingState") : "待批改", "endTimeFlag", 1);
            }
            // No marking happens here: homework with a discussion (type 8) or type 9 resource
            // waits at status 2, and all other homework is corrected (3) at once; a late
            // submission is still taken, with delayFlag 0.
            put(rec(h, uid), "finishStatus", marked ? 2 : 3, "submitTime", fmt(now), "delayFlag", now / 1000 > secs(s(h, "studyEndTime")) ? 0 : 1, "viewFlag", marked ? 1 : 0);
            return ok(null);
        }
        case "myHomework/getExamStatByResourceId": {
            if (!res.has("exam")) return fail("测试不存在");
            JsonObject e = child(res, "exam"), rr = put(rec(res, uid), "browsed", true);
            JsonObject o = put(pick(e, "totalNum", "examTotalScore"), "examName", s(res, "resourceName"), "examId", s(res, "examId"), "totalScore", e.get("examTotalScore"));
            copy(rr, o, "studySumSecond", "correctNum", "myTotalScore", "lastLookTime", "endTimeFlag", "correctingState", "haveInitAnswerCard");
            if (e.has("publishAnswerTime")) put(o, "publishAnswerSecond", Math.max(0, secs(s(e, "publishAnswerTime")) - now / 1000));
            JsonArray forms = new JsonArray(), mine = arr(rr, "forms");
            for (JsonElement f : arr(e, "testForms")) {
                JsonObject x = f.getAsJsonObject().deepCopy(), my = forms.size() < mine.size() ? mine.get(forms.size()).getAsJsonObject() : new JsonObject();
                copy(my, x, "myTotalScore");
                forms.add(put(x, "approve", n(my, "approve"), "notApprove", n(x, "number") - n(my, "approve")));
            }
            return ok(put(o, "testFormNumList", forms));
        }
        case "myHomework/initAnswerCardData":
            put(rec(res, uid), "haveInitAnswerCard", true, "browsed", true);
            return ok(null);
        case "myHomework/getActivityInfoByResourceId":
        case "myHomework/getActivityByResourceId": {
            if (!"8".equals(s(res, "resourceType"))) return fail("讨论活动不存在");
            JsonObject rr = rec(res, uid);
            if (r.endsWith("InfoByResourceId")) put(rr, "browsed", true);
            JsonArray types = new JsonArray();
            for (JsonElement t : arr(res, "submitTypes"))
                types.add(put(t.getAsJsonObject().deepCopy(), "id", s(res, "id") + "-t" + types.size(), "resourceId", s(res, "id")));
            return ok(put(pick(res, "id", "content", "resourceForm", "resourceName", "title"), "userId", uid, "submitTypeVoList", types,
                    "myAnswerList", arr(rr, "answers"), "teacherComment", comment(rr), "classStudentList", toArray(discussions(h, res, uid))));
        }
        case "myHomework/getActivityStudentByResourceId":
            return ok(page(discussions(h, res, uid), p));
        case "myHomework/saveOrUpdateDiscussionActivityAnswer": {
            // The text entry, then one entry per uploaded file; together they replace the earlier answer.
            if (!"8".equals(s(res, "resourceType"))) return fail("讨论活动不存在");
            if (status(h, uid) != 1) return fail("作业已提交，不能修改回答");
            JsonArray answers = new JsonArray();
            boolean any = false;
            for (JsonElement e : items) {
                JsonObject a = e.getAsJsonObject();
                if (s(a, "fileId") != null && !media.containsKey(s(a, "fileId"))) return fail("文件不存在");
                any |= s(a, "fileId") != null || !nz(s(a, "submitText")).trim().isEmpty();
                answers.add(answer(a, s(h, "homeworkId"), s(res, "id"), uid));
            }
            put(rec(res, uid), "answers", answers, "browsed", true, "resourceFinishStatus", any ? "1" : "0");
            return ok(null);
        }
        case "myHomework/updateResourceTimeInfo": {
            JsonObject rr = rec(res, uid);
            put(rr, "studySumSecond", n(rr, "studySumSecond") + toInt(p.get("thisTimeStudySecond")), "lastLookTime", fmt(now), "browsed", true);
            return ok(null);
        }
        // Error book and assessment
        case "errorBook/phone/getSubjectStatList": {
            JsonArray l = arr(child(d, "errorBook"), uid);
            int total = 0;
            for (JsonElement e : l) total += n(e.getAsJsonObject(), "errorNum");
            return ok(obj("errorCountNum", total, "subjectNum", l.size(), "list", l));
        }
        case "assessDimension/getAssessShowResult":
            return ok(has(arr(d, "assessUnits"), s(u, "unitId")));
        // Media: uploads carry no token; a video gets a cover picture
        case "media/deleteMedia":
            return media.remove(id) != null ? ok(null) : fail("文件不存在");
        case "media/addMedia": {
            Media m = multipart(ct, raw);
            if (m == null) return fail("未收到文件");
            media.put(m.id, m);
            return ok(obj("id", m.id, "fileId", m.id, "fileName", m.name, "fileSize", m.data.length, "coverFileId", m.cover,
                    "domain", baseUrl(), "path", MEDIA_PATH + m.id, "duration", m.seconds, "userId", uid));
        }
        case "media/showThumbnail": {
            Media m = media.get(id);
            if (m != null && m.cover != null) m = media.get(m.cover);
            return m != null && m.type.startsWith("image/") ? m : null;
        }
        case "media/getMedia":
            return media.get(id);
        // Statistics: {"message": "<JSON text>"}
        case "message/send":
            if (p.get("message") == null || !new JsonParser().parse(p.get("message")).isJsonObject()) return fail("message 不是 JSON 对象");
            stats.add(p.get("message"));
            return ok(null);
        default:
            return null;
        }
    }

    // Accounts and passwords

    JsonObject account(String name) {
        for (JsonObject a : list("users"))
            if (name != null && (name.equals(s(a, "userName")) || name.equals(s(a, "telNum")) || name.equals(s(a, "email")))) return a;
        return null;
    }

    JsonObject bound(String target) {
        for (JsonObject a : list("users")) if (target != null && (target.equals(s(a, "telNum")) || target.equals(s(a, "email")))) return a;
        return null;
    }

    static JsonObject userBean(JsonObject u) {
        return pick(u, "id", "userName", "humanName", "idCard", "passport", "certificateNo", "identityTypeName", "cantonCode", "unitId",
                "unitName", "roleTypeId", "portraitId", "sexName", "email", "telNum", "usernameInitFlag");
    }

    boolean codeOk(String target, String code) {
        String v = target == null ? null : codes.get(target);
        return v != null && code != null && v.startsWith(code + ":") && Long.parseLong(v.substring(v.indexOf(':') + 1)) > System.currentTimeMillis();
    }

    /** A password the app RSA-encrypted with a key whose private half no one has can't be read: the account alone is checked. */
    static boolean rsa(String s) {
        try {
            // No decryption is done: any Base64 text that decodes to 64, 128, 256 or 512 bytes
            // counts as encrypted, and passwordOk then accepts it for any account.
            int len = Base64.getDecoder().decode(s).length;
            return len == 64 || len == 128 || len == 256 || len == 512;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Readable forms of the password: the text, its Base64, or the hex MD5 or SHA-256 of it. */
    static boolean passwordOk(JsonObject u, String sent) {
        if (sent == null || u == null) return false;
        if (rsa(sent) || sent.equals(s(u, "passwordSent"))) return true;
        String pw = s(u, "password");
        if (pw == null) return false;
        Set<String> forms = new HashSet<>(Arrays.asList(pw, Base64.getEncoder().encodeToString(pw.getBytes(UTF8))));
        for (String alg : new String[]{"MD5", "SHA-256"}) {
            StringBuilder hex = new StringBuilder();
            try {
                for (byte x : MessageDigest.getInstance(alg).digest(pw.getBytes(UTF8))) hex.append(String.format("%02x", x));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            forms.addAll(Arrays.asList(hex.toString(), hex.toString().toUpperCase(Locale.ROOT)));
        }
        return forms.contains(sent);
    }

    /** Keeps the new password as sent, and as text where that can be read back; an RSA one leaves the old. */
    static void setPassword(JsonObject u, String sent) {
        if (sent == null || rsa(sent)) return;
        String plain = sent;
        if (sent.matches("[0-9a-fA-F]{32}|[0-9a-fA-F]{64}")) plain = null;
        else try {
            String t = new String(Base64.getDecoder().decode(sent), UTF8);
            if (t.matches("[\\x21-\\x7e]+") && Base64.getEncoder().encodeToString(t.getBytes(UTF8)).equals(sent)) plain = t;
        } catch (IllegalArgumentException notBase64) {
            // the text itself
        }
        put(u, "passwordSent", sent, "password", plain);
        if (plain == null) u.remove("password");
    }

    // Classes, groups, notices

    boolean inClass(String classId, String uid) {
        JsonObject c = find("classes", "id", classId);
        return c != null && has(arr(c, "students"), uid);
    }

    String className(String classId) {
        JsonObject c = find("classes", "id", classId);
        return nz(s(c, "confClassName")) + nz(s(c, "schoolClassName"));
    }

    JsonObject classBean(JsonObject c) {
        String cid = s(c, "id");
        JsonArray teachers = new JsonArray(), students = new JsonArray();
        for (JsonElement e : arr(c, "teachers")) {
            JsonObject t = e.getAsJsonObject(), tu = find("users", "id", s(t, "userId"));
            teachers.add(put(pick(tu, "idCard", "humanName", "portraitId"), "id", cid + "-" + s(tu, "id"), "userId", s(tu, "id"), "roleId", s(tu, "roleTypeId"),
                    "sex", "男".equals(s(tu, "sexName")) ? 1 : 2, "headerTeacher", t.get("headerTeacher"), "schoolClassId", cid,
                    "teacherClass", className(cid), "subjectNames", arr(t, "subjectNames")));
        }
        for (JsonElement e : arr(c, "students")) {
            JsonObject su = find("users", "id", e.getAsString());
            students.add(put(pick(su, "id", "humanName", "unitId", "portraitId", "userName", "unitName"), "validFlag", "1", "roleTypeName", "学生",
                    "sex", "男".equals(s(su, "sexName")) ? 1 : 2));
        }
        return put(pick(c, "id", "subjectId", "subjectName", "classId", "unitId", "yearId", "confClassName", "classTypeName", "yearName", "schoolClassName",
                "classType"), "teacherClass", className(cid), "teacherAmount", teachers.size(), "studentAmount", students.size(),
                "schoolTeacherClassList", teachers, "schoolStudentList", students);
    }

    /** A group's teachers or students; "leaders" are the head teacher and the group leader. */
    JsonArray members(JsonObject team, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(team, key))
            out.add(put(pick(find("users", "id", e.getAsString()), "humanName", "portraitId"), "userId", e.getAsString(),
                    "headerTeacher", has(arr(team, "leaders"), e.getAsString()), "subjectName", s(team, "subjectName")));
        return out;
    }

    /** The class notices of the user's classes, newest first, with the user's read flag. */
    List<JsonObject> notices(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : list("notices"))
            if (inClass(s(n, "schoolClassId"), uid))
                l.add(put(pick(n, "id", "title", "content", "createUsername", "updateTime", "schoolClassId"), "userId", uid,
                        "alreadyReadFlag", has(arr(n, "readBy"), uid), "className", className(s(n, "schoolClassId")),
                        "schoolClassName", className(s(n, "schoolClassId"))));
        return newest(l);
    }

    List<JsonObject> pushes(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : list("pushes"))
            if (uid.equals(s(x, "userId")))
                l.add(put(x.deepCopy(), "alreadyReadFlag", "true".equals(s(x, "alreadyReadFlag")), "className", className(s(x, "schoolClassId")),
                        "schoolClassName", className(s(x, "schoolClassId"))));
        return newest(l);
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort((x, y) -> s(y, "updateTime").compareTo(s(x, "updateTime")));
        return l;
    }

    static int unread(List<JsonObject> l) {
        int count = 0;
        for (JsonObject o : l) if (!o.get("alreadyReadFlag").getAsBoolean()) count++;
        return count;
    }

    // Homework; "records" hold each student's state of a homework or resource

    JsonObject hw(String id, String uid) {
        JsonObject h = find("homework", "homeworkId", id);
        return h != null && inClass(s(h, "schoolClassId"), uid) ? h : null;
    }

    static JsonObject rec(JsonObject h, String uid) { return child(child(h, "records"), uid); }

    static int status(JsonObject h, String uid) { return rec(h, uid).has("finishStatus") ? n(rec(h, uid), "finishStatus") : 1; }

    static boolean finished(JsonObject res, String uid) { return "1".equals(s(rec(res, uid), "resourceFinishStatus")); }

    static boolean dueSoon(JsonObject h) {
        long left = secs(s(h, "studyEndTime")) - System.currentTimeMillis() / 1000;
        return left > 0 && left <= 48 * 3600;
    }

    /** The user's homework in a state and subject ("" = all): pending by deadline, the rest newest submission first. */
    List<JsonObject> homework(String uid, int finishStatus, String subjectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : list("homework"))
            if (inClass(s(h, "schoolClassId"), uid) && status(h, uid) == finishStatus && (subjectId.isEmpty() || subjectId.equals(s(h, "subjectId")))) l.add(h);
        l.sort((x, y) -> finishStatus == 1 ? s(x, "studyEndTime").compareTo(s(y, "studyEndTime"))
                : nz(s(rec(y, uid), "submitTime")).compareTo(nz(s(rec(x, uid), "submitTime"))));
        return l;
    }

    JsonObject hwBean(JsonObject h, String uid) {
        JsonObject r = rec(h, uid), o = pick(h, "homeworkId", "homeworkName", "schoolClassId", "requirement", "studyEndTime", "bookId", "curCatalogId", "curCatalogName");
        copy(r, o, "submitTime", "delayFlag", "accuracyRate");
        JsonArray resources = arr(h, "resources");
        int fs = status(h, uid), done = 0;
        for (JsonElement e : resources) if (finished(e.getAsJsonObject(), uid)) done++;
        long end = secs(s(h, "studyEndTime")), now = System.currentTimeMillis() / 1000;
        return put(o, "subjectName", s(find("subjects", "id", s(h, "subjectId")), "subjectName"),
                "resourceid", resources.size() > 0 ? s(resources.get(0).getAsJsonObject(), "id") : null, "state", fs == 1 ? 0 : 1,
                "viewFlag", n(r, "viewFlag"), "studyEndTimeLong", end, "curDateTimeLong", now, "submitTimeLong", secs(s(r, "submitTime")),
                "homeworkStatus", fs == 1 ? now >= end ? "overdue" : "ongoing" : fs == 2 ? "correcting" : "corrected",
                "homeworkStatusName", fs == 1 ? now >= end ? "已过期" : "进行中" : fs == 2 ? "批改中" : "已批改",
                "endTwoTimeFlag", fs == 1 && dueSoon(h), "pace", String.valueOf(done), "totalPace", String.valueOf(resources.size()),
                "homeworkPace", resources.size() == 0 ? 0.0 : done * 100.0 / resources.size());
    }

    static JsonObject resourceBean(JsonObject res, String uid) {
        JsonObject rr = rec(res, uid), o = pick(res, "id", "resourceType", "resourceTypeName", "resourceName", "resourceForm", "resourceFormat",
                "title", "textTitle", "content", "fileId", "coverFileId", "duration", "examId", "totalScore");
        copy(rr, o, "studySumSecond", "lastLookTime", "teacherStarLevel", "correctingState", "endTimeFlag");
        return put(o, "totalScore", rr.has("myTotalScore") ? rr.get("myTotalScore") : o.get("totalScore"), "resourceFinishStatus", finished(res, uid) ? "1" : "0");
    }

    static JsonObject comment(JsonObject rr) {
        return rr.has("teacherComment") || rr.has("teacherStarLevel") ? pick(rr, "teacherComment", "teacherStarLevel") : null;
    }

    /** Classmates' answers to a discussion, each with the teacher's comment when there is one. */
    List<JsonObject> discussions(JsonObject h, JsonObject res, String uid) {
        String cid = s(h, "schoolClassId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(find("classes", "id", cid), "students")) {
            String sid = e.getAsString();
            JsonObject rr = rec(res, sid), st = find("users", "id", sid), team = null;
            if (sid.equals(uid) || arr(rr, "answers").size() == 0) continue;
            for (JsonObject t : list("teams")) if (cid.equals(s(t, "schoolClassId")) && has(arr(t, "students"), sid)) team = t;
            // myThumbsUpFlag is fixed at 0, and thumbsUpNum comes only from the seed data; no
            // route records a thumbs-up.
            l.add(obj("studentId", sid, "studentName", s(st, "humanName"), "thumbsUpNum", n(rr, "thumbsUpNum"), "studentAvatarFileId", s(st, "portraitId"),
                    "myThumbsUpFlag", 0, "myAnswerList", arr(rr, "answers"), "teacherComment", comment(rr), "className", className(cid),
                    "classTeamName", s(team, "teamName")));
        }
        return l;
    }

    /** One answer entry as stored and shown: the media type, name and length come from the stored file. */
    JsonObject answer(JsonObject a, String homeworkId, String resourceId, String uid) {
        Media m = media.get(nz(s(a, "fileId")));
        JsonObject o = put(a.deepCopy(), "id", resourceId + "-" + uid + "-" + ++seq, "homeworkId", homeworkId, "resourceId", resourceId,
                "studentId", uid, "submitText", nz(s(a, "submitText")), "mediaType", m == null ? "" : m.type);
        return m == null ? o : put(o, "fileName", m.name, "duration", m.seconds, "coverFileId", m.cover);
    }

    // Files

    Media store(String name, byte[] data) throws IOException {
        Media m = new Media("up" + ++seq, name, data);
        if (m.type.startsWith("video/")) {
            // A video's cover is a plain grey square, not a frame taken from the video.
            Media cover = new Media("up" + ++seq, name + ".png", png("#555555"));
            media.put(cover.id, cover);
            m.cover = cover.id;
        }
        // Only a WAV gets a duration, derived from its header: the bytes after the 44-byte header
        // divided by the byte rate at offset 28. For example, 16044 bytes at 8000 bytes per second
        // give 2 seconds; any other audio keeps 0.
        if (m.type.equals("audio/wav") && data.length > 44)
            m.seconds = (data.length - 44) / Math.max(1, ByteBuffer.wrap(data, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        return m;
    }

    /** The part named "file" of a multipart/form-data body; its file name comes URL-encoded. */
    Media multipart(String ct, byte[] raw) throws IOException {
        int at = ct.indexOf("boundary=");
        if (at < 0) return null;
        byte[] sep = ("--" + ct.substring(at + 9).split(";")[0].replace("\"", "").trim()).getBytes(UTF8);
        for (int i = indexOf(raw, sep, 0); i >= 0; ) {
            int head = i + sep.length + 2, end = indexOf(raw, "\r\n\r\n".getBytes(UTF8), head), next = indexOf(raw, sep, head);
            if (end < 0 || next < 0) return null;
            String headers = new String(raw, head, end - head, UTF8);
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            // Only the part named "file" is stored; every other field of the upload is ignored.
            if (Pattern.compile("\\bname=\"file\"").matcher(headers).find() && m.find())
                return store(URLDecoder.decode(m.group(1), "UTF-8"), Arrays.copyOfRange(raw, end + 4, next - 2));
            i = next;
        }
        return null;
    }

    static String typeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.matches("jpe?g")) return "image/jpeg";
        if (ext.matches("png|gif|webp|bmp")) return "image/" + ext;
        if (ext.matches("mp4|3gp|webm")) return "video/" + ext;
        if (ext.matches("wav|aac|amr|m4a|ogg|mp3")) return ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext;
        return ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** A solid square with a white rim. */
    static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color == null ? "888888" : color.substring(1), 16);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, x < 4 || y < 4 || x > 91 || y > 91 ? 0xffffff : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Mono 8 kHz 8-bit silence. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF8)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF8)).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    /** The update package: a zip, as every APK is, that names its version. */
    static byte[] apk(String versionName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nImplementation-Version: " + versionName + "\r\n").getBytes(UTF8));
        }
        return out.toByteArray();
    }

    // HTTP

    /** The JDK's server adds the Date header to every response; the app's clock reads it. */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** The whole file, or from the offset that "Range: bytes=N-" asks for (the APK download resumes so). */
    static void sendMedia(HttpExchange ex, Media m) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the start of a range is read. "bytes=100-199" on a 500-byte file sends 206 with
        // bytes 100-499/500, where HTTP would stop at 199. A start at or past the end sends the
        // whole file with 200.
        int from = range != null && range.matches("bytes=\\d+-\\d*") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from >= m.data.length) from = 0;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (m.data.length - 1) + "/" + m.data.length);
        send(ex, from > 0 ? 206 : 200, m.type, Arrays.copyOfRange(m.data, from, m.data.length));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    // JSON: the app reads {"code": 0 on success, "message", "result"}

    static JsonObject env(int code, String message, Object result) { return obj("code", code, "message", message, "result", result); }

    static JsonObject ok(Object result) { return env(0, "success", result); }

    static JsonObject fail(String message) { return env(1, message, null); }

    static JsonObject one(JsonObject o, String missing) { return o == null ? fail(missing) : ok(o); }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    /** Adds pairs of name and value; a null value is left out. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        if (src != null) copy(src, o, keys);
        return o;
    }

    static void copy(JsonObject src, JsonObject to, String... keys) {
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) to.add(k, src.get(k).deepCopy());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) { return toInt(s(o, k)); }

    static int toInt(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String nz(String v) { return v == null ? "" : v; }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject child(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static boolean has(JsonArray a, String v) { return v != null && a.contains(new JsonPrimitive(v)); }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(d, key)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String key, String field, String value) { return find(list(key), field, value); }

    static JsonObject find(Iterable<?> items, String field, String value) {
        for (Object e : items) if (value != null && value.equals(s((JsonObject) e, field))) return (JsonObject) e;
        return null;
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** One page (pageNum from 1, pageSize 20 unless asked) in the app's paging envelope. */
    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        // Only pageNum and pageSize are read. For example, 45 items with pageSize 20 and pageNum 3
        // give startRow 41, endRow 45 and pages 3.
        int size = toInt(p.get("pageSize")) > 0 ? toInt(p.get("pageSize")) : 20, num = Math.max(toInt(p.get("pageNum")), 1);
        int from = Math.min((num - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return obj("pageNum", num, "pageSize", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "startRow", to > from ? from + 1 : 0, "endRow", to, "data", toArray(all.subList(from, to)));
    }

    // Times are "yyyy-MM-dd HH:mm:ss" in the local zone, as the app parses them; the *Long fields are epoch seconds.

    static String fmt(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    static long secs(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** In the data file a number under a key ending in "Time" is hours from the server's start. */
    static void times(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) times(x, now);
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                // For example, "studyEndTime": 30 becomes the local time 30 hours after start, and
                // -2 becomes two hours before it.
                if (en.getKey().endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber())
                    en.setValue(new JsonPrimitive(fmt(now + (long) (v.getAsDouble() * 3600000))));
                else times(v, now);
            }
    }
}
