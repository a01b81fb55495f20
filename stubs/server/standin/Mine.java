// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): the Mine tab (its grid),
// the profile (upload parameters, the upload URL they hand over, name/head/sex, period, subject, bank, profile
// text), work statistics, followers, points, suggestions and changing the phone number.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

public final class Mine {

    private static final String UPLOAD_PATH = "/FileService/Upload";
    private static final Random random = new Random();

    // state, seeded from mine.json (callers hold the server's lock)
    private static JSONObject seed;
    /** Per teacher uid: the sd token /FileService/GetParams handed over last. */
    private static final Map<String, String> uploadTokens = new HashMap<>();
    /** Per new mobile: the 4-digit code /Account/ChangeMobileVerfiyCode sent. */
    private static final Map<String, String> mobileCodes = new ConcurrentHashMap<>();
    private static final List<JSONObject> opinions = new CopyOnWriteArrayList<>();

    private Mine() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Mine::reset);
        routes.put("/pw/public/getfields", Mine::fields);
        routes.put("/FileService/GetParams", Mine::uploadParams);
        routes.put(UPLOAD_PATH, Mine::upload);
        routes.put("/Account/UpdateUserInfo", Mine::updateUserInfo);
        routes.put("/Teacher/Desc/UpdateInfo", Mine::updateInfo);
        routes.put("/Teacher/Desc/Update", Mine::updateProfiles);
        routes.put("/Teacher/Desc/GetProfit", Mine::profit);
        routes.put("/Teacher/StudentInfo/CollectionedStudent", Mine::followers);
        routes.put("/Teacher/WorkIntegration/Get", Mine::workIntegration);
        routes.put("/Teacher/WorkIntegration/GetList", Mine::workIntegrationList);
        routes.put("/Teacher/Integration/GetList", Mine::points);
        routes.put("/System/SubmitOpinion", Mine::submitOpinion);
        routes.put("/Account/ChangeMobileVerfiyCode", Mine::changeMobileCode);
        routes.put("/Account/ChangeMobile", Mine::changeMobile);
    }

    static void reset() {
        seed = null;
        uploadTokens.clear();
        mobileCodes.clear();
        opinions.clear();
    }

    private static JSONObject seed() {
        if (seed == null) {
            seed = StandInServer.seed("mine");
        }
        return seed;
    }

    // ---- for tests

    /** The suggestions /System/SubmitOpinion has kept: {uid, email, info, images}. */
    public static List<JSONObject> opinions() {
        return new ArrayList<>(opinions);
    }

    /** The code /Account/ChangeMobileVerfiyCode sent last to this new number, or null. */
    public static String lastMobileCode(String mobile) {
        return mobileCodes.get(mobile);
    }

    // ---- the grid

    /** PublicGetfields: the entries shown on the Mine tab (type 1: the teachers' app), by Sort. */
    static Object fields(Req req) throws Fail {
        Teacher t = req.teacher();
        if (!"1".equals(req.get("type"))) {
            throw new Fail("参数错误 type");
        }
        JSONArray fields = new JSONArray();
        for (Object o : seed().getJSONArray("fields")) {
            JSONObject f = (JSONObject) o;
            if (f.getBooleanValue("IsShow")) {
                JSONObject out = new JSONObject(true);
                out.putAll(f);
                out.put("ImgUrl", "");
                fields.add(out);
            }
        }
        fields.sort((a, b) -> ((JSONObject) a).getIntValue("Sort") - ((JSONObject) b).getIntValue("Sort"));
        JSONObject out = new JSONObject(true);
        out.put("Integration", pointsOf(t.uid()).stream().mapToInt(p -> p.getIntValue("Sum")).sum());
        out.put("Fields", fields);
        return out;
    }

    // ---- uploads and the profile

    /** UploadParams: where to upload (with a one-time sd token) and the base URL the stored name goes under. */
    static Object uploadParams(Req req) throws Fail {
        Teacher t = req.teacher();
        String sd = Long.toHexString(random.nextLong());
        uploadTokens.put(t.uid(), sd);
        JSONObject out = new JSONObject(true);
        out.put("uploadUrl", "http://" + (req.host == null ? "127.0.0.1" : req.host) + UPLOAD_PATH);
        out.put("fileUrl", req.fileUrl(""));
        out.put("sd", sd);
        out.put("uid", t.uid());
        return out;
    }

    /** filedata stored; thumbUrl is its name under the fileUrl GetParams handed over. */
    static Object upload(Req req) throws Fail {
        Teacher t = req.teacher();
        String sd = uploadTokens.get(t.uid());
        if (sd == null || !sd.equals(req.get("sd"))) {
            throw new Fail("上传参数已失效");
        }
        Upload part = req.files.get("filedata");
        if (part == null) {
            throw new Fail("没有收到文件");
        }
        try {
            Upload stored = StandInServer.store(req, part);
            JSONObject out = new JSONObject(true);
            out.put("thumbUrl", stored.url().substring(req.fileUrl("").length()));
            return out;
        } catch (IOException e) {
            throw new Fail("文件保存失败");
        }
    }

    /** realname, head (a stored name or a URL) and Sex (1 or 2); an empty one stays as it is. */
    static Object updateUserInfo(Req req) throws Fail {
        Teacher t = req.teacher();
        String sex = req.get("Sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
            throw new Fail("性别不正确");
        }
        if (!req.get("realname").isEmpty()) {
            t.info.put("UserName", req.get("realname"));
        }
        String head = req.get("head");
        if (!head.isEmpty()) {
            t.info.put("UserHead", head.startsWith("http") ? head : req.fileUrl(head));
        }
        if (!sex.isEmpty()) {
            t.info.put("Sex", sex);
        }
        return "";
    }

    /** One of PeriodId, SubjectId, TeacherBankName, TeacherBankCardId. */
    static Object updateInfo(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONObject questions = StandInServer.seed("questions");
        if (req.fields.containsKey("PeriodId")) {
            JSONObject period = null;
            for (Object o : questions.getJSONArray("periods")) {
                if (((JSONObject) o).getString("id").equals(req.get("PeriodId"))) {
                    period = (JSONObject) o;
                }
            }
            if (period == null) {
                throw new Fail("学段不存在");
            }
            t.info.put("PeriodId", period.getString("id"));
            t.info.put("PeriodName", period.getString("name"));
        } else if (req.fields.containsKey("SubjectId")) {
            String name = null;
            JSONArray subjects = questions.getJSONObject("subjects").getJSONArray(t.info.getString("PeriodId"));
            for (Object o : subjects == null ? new JSONArray() : subjects) {
                if (((JSONObject) o).getString("Key").equals(req.get("SubjectId"))) {
                    name = ((JSONObject) o).getString("Value");
                }
            }
            if (name == null) {
                throw new Fail("该学段没有这个学科");
            }
            t.info.put("SubjectId", req.get("SubjectId"));
            t.info.put("SubjectIds", req.get("SubjectId"));
            t.info.put("SubjectName", name);
        } else if (req.fields.containsKey("TeacherBankName")) {
            t.info.put("TeacherBankName", req.need("TeacherBankName"));
        } else if (req.fields.containsKey("TeacherBankCardId")) {
            String card = req.get("TeacherBankCardId").replace(" ", "");
            if (!card.matches("\\d{12,19}")) {
                throw new Fail("银行卡号格式不正确");
            }
            t.info.put("TeacherBankCardId", card);
        } else {
            throw new Fail("没有要修改的内容");
        }
        return "";
    }

    static Object updateProfiles(Req req) throws Fail {
        req.teacher().info.put("Profiles", req.need("Profiles"));
        return "";
    }

    // ---- work statistics, followers, points

    /** GetProfitBase: the answering time (seconds) and the cards of each type, this month (IsNowMonth 1) or before. */
    static Object profit(Req req) throws Fail {
        Teacher t = req.teacher();
        boolean now = "1".equals(req.get("IsNowMonth"));
        long seconds = 0;
        Map<String, Integer> cards = new HashMap<>();
        for (Object o : seed().getJSONArray("work")) {
            JSONObject w = (JSONObject) o;
            if (w.getString("uid").equals(t.uid()) && (w.getIntValue("monthsAgo") == 0) == now) {
                seconds += w.getLongValue("seconds");
                cards.merge(w.getString("type"), w.getIntValue("cards"), Integer::sum);
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Object> c : seed().getJSONObject("cardNames").entrySet()) {
            JSONObject d = new JSONObject(true);
            d.put("name", c.getValue());
            d.put("data", String.valueOf(cards.getOrDefault(c.getKey(), 0)));
            d.put("type", c.getKey());
            d.put("Image", "");
            data.add(d);
        }
        JSONObject out = new JSONObject(true);
        out.put("time", String.valueOf(seconds));
        out.put("data", data);
        return out;
    }

    /** The students (of questions.json) who follow the teacher, with the period their grade lies in. */
    static Object followers(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONArray follows = seed().getJSONObject("followers").getJSONArray(t.uid());
        JSONObject questions = StandInServer.seed("questions");
        JSONArray out = new JSONArray();
        for (Object o : questions.getJSONArray("students")) {
            JSONObject s = (JSONObject) o;
            if (follows != null && follows.contains(s.getInteger("UserId"))) {
                JSONObject r = new JSONObject(true);
                r.put("Id", String.valueOf(out.size() + 1));
                for (String key : new String[] {"UserId", "StudentSex", "StudentName", "GradeName"}) {
                    r.put(key, s.getString(key));
                }
                r.put("StudentHead", "");
                r.put("PeriodName", "");
                for (Object p : questions.getJSONArray("periods")) {
                    for (Object g : ((JSONObject) p).getJSONArray("data")) {
                        if (((JSONObject) g).getString("Value").equals(s.getString("GradeName"))) {
                            r.put("PeriodName", ((JSONObject) p).getString("name"));
                        }
                    }
                }
                out.add(r);
            }
        }
        return out;
    }

    private static List<JSONObject> ofTeacher(String list, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed().getJSONArray(list)) {
            if (((JSONObject) o).getString("uid").equals(uid)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    private static List<JSONObject> pointsOf(String uid) {
        return ofTeacher("points", uid);
    }

    /** Year asked for, or the latest year with records (this year when there are none). */
    private static int year(Req req, List<JSONObject> records) throws Fail {
        if (!req.get("Year").isEmpty()) {
            return number(req.get("Year"), "Year");
        }
        int year = LocalDate.now().getYear();
        return records.stream().mapToInt(r -> r.getIntValue("Year")).max().orElse(year);
    }

    /** WorkIntegration: the year's base points, their change, and the years that have records. */
    static Object workIntegration(Req req) throws Fail {
        Teacher t = req.teacher();
        List<JSONObject> records = ofTeacher("workIntegral", t.uid());
        int year = year(req, records);
        TreeSet<Integer> years = new TreeSet<>((a, b) -> b - a);
        int change = 0;
        for (JSONObject r : records) {
            years.add(r.getIntValue("Year"));
            if (r.getIntValue("Year") == year) {
                change += r.getIntValue("Integral");
            }
        }
        int base = seed().getIntValue("baseIntegral");
        JSONObject out = new JSONObject(true);
        out.put("TeacherId", t.info.getIntValue("UserId"));
        out.put("DefaultIntegral", base);
        out.put("ChangeIntegral", change);
        out.put("IntegralState", change >= 0 ? "正常" : "待提升");
        out.put("CreateTime", year + "-01-01");
        out.put("Year", year);
        out.put("Urls", "");
        out.put("SchoolId", t.info.getIntValue("SchoolId"));
        out.put("SchoolName", t.info.getString("SchoolName"));
        out.put("TeacherName", t.info.getString("UserName"));
        out.put("TeacherSubjectName", t.info.getString("SubjectName"));
        out.put("Years", new ArrayList<>(years));
        return out;
    }

    /** The year's work point records, newest first, one page. */
    static Object workIntegrationList(Req req) throws Fail {
        Teacher t = req.teacher();
        List<JSONObject> records = ofTeacher("workIntegral", t.uid());
        int year = year(req, records);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.getIntValue("Year") == year) {
                JSONObject i = new JSONObject(true);
                i.put("TeacherId", t.info.getIntValue("UserId"));
                i.put("TeacherName", t.info.getString("UserName"));
                i.put("Integral", r.getIntValue("Integral"));
                i.put("Types", r.getIntValue("Types"));
                i.put("TypesName", r.getString("TypesName"));
                i.put("TypesId", r.getIntValue("Types"));
                i.put("CreateTime", r.getString("DayTime") + " 00:00:00");
                i.put("DayTime", r.getString("DayTime"));
                i.put("Year", year);
                i.put("CreateTimeStr", r.getString("DayTime"));
                items.add(i);
            }
        }
        items.sort((a, b) -> b.getString("DayTime").compareTo(a.getString("DayTime")));
        return page(req, items);
    }

    /** MyPoints: all points the teacher was given, and one page of them, newest first. */
    static Object points(Req req) throws Fail {
        Teacher t = req.teacher();
        List<JSONObject> items = new ArrayList<>();
        int all = 0;
        for (JSONObject p : pointsOf(t.uid())) {
            JSONObject i = new JSONObject(true);
            i.putAll(p);
            i.remove("uid");
            LocalDate day = LocalDate.parse(p.getString("GiveTime").substring(0, 10));
            i.put("Year", day.getYear());
            i.put("Month", day.getMonthValue());
            i.put("Day", day.getDayOfMonth());
            i.put("TypesId", p.getIntValue("Types"));
            all += p.getIntValue("Sum");
            items.add(i);
        }
        items.sort((a, b) -> b.getString("GiveTime").compareTo(a.getString("GiveTime")));
        JSONObject out = new JSONObject(true);
        out.put("data", page(req, items));
        out.put("all", all);
        out.put("url", "");
        return out;
    }

    /** {Page, TotalPage, Total, Items} for _curPage/_pageSize (1 and 10 when not sent). */
    private static JSONObject page(Req req, List<JSONObject> items) throws Fail {
        int page = req.get("_curPage").isEmpty() ? 1 : number(req.get("_curPage"), "_curPage");
        int size = req.get("_pageSize").isEmpty() ? 10 : number(req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        int from = Math.min(items.size(), (page - 1) * size);
        JSONObject out = new JSONObject(true);
        out.put("Page", page);
        out.put("TotalPage", (items.size() + size - 1) / size);
        out.put("Total", items.size());
        out.put("Items", new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        return out;
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }

    // ---- suggestions, phone number

    /** e: the e-mail to answer to, info: the text, imageUrls: the uploaded names, comma-separated. */
    static Object submitOpinion(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONObject o = new JSONObject(true);
        o.put("uid", t.uid());
        o.put("email", req.need("e"));
        o.put("info", req.need("info"));
        JSONArray images = new JSONArray();
        for (String name : req.get("imageUrls").split(",")) {
            if (!name.isBlank()) {
                images.add(req.fileUrl(name.trim()));
            }
        }
        o.put("images", images);
        opinions.add(o);
        return "";
    }

    /** Without code: sends a 4-digit code to the new Mobile. With code: checks it. */
    static Object changeMobileCode(Req req) throws Fail {
        Teacher t = req.teacher();
        String mobile = req.need("Mobile");
        if (req.fields.containsKey("code")) {
            checkMobileCode(mobile, req.get("code"));
            return "";
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        if (StandInServer.byAccount(mobile) != null) {
            throw new Fail(mobile.equals(t.mobile()) ? "新手机号与原手机号相同" : "该手机号已被其他账号绑定");
        }
        String code = String.format("%04d", random.nextInt(10000));
        mobileCodes.put(mobile, code);
        StandInServer.log("verification code for " + mobile + ": " + code);
        return "";
    }

    static Object changeMobile(Req req) throws Fail {
        Teacher t = req.teacher();
        String mobile = req.need("Mobile");
        checkMobileCode(mobile, req.get("code"));
        if (StandInServer.byAccount(mobile) != null) {
            throw new Fail("该手机号已被其他账号绑定");
        }
        t.info.put("Mobile", mobile);
        t.mobileVerified = true;
        mobileCodes.remove(mobile);
        return "";
    }

    private static void checkMobileCode(String mobile, String code) throws Fail {
        if (code.isEmpty() || !code.equals(mobileCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
    }
}
