// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): the main screen's
// question sources and the Find tab (teacher introductions, banners, the important notice, system notices,
// the teacher card) and the live courses (search options, lists, a teacher's courses, joining a course).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

import javax.imageio.ImageIO;

final class Find {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] STATES = {"全部", "未开始", "进行中", "已结束"};
    private static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Days, today included, that "近期课程" (IsNearDay=1) covers. */
    private static final int NEAR_DAYS = 7;

    /** A live course; its day and times are worked out from the seed when it is loaded. */
    private static final class Course {
        final JSONObject seed;
        final int id;
        final int teacherId;
        final LocalDateTime begin;
        final LocalDateTime end;
        /** UserIdStr of the teachers who joined. */
        final Set<String> joined = new LinkedHashSet<>();

        Course(JSONObject seed, LocalDateTime now) {
            this.seed = seed;
            id = seed.getIntValue("CourseId");
            teacherId = seed.getIntValue("TeacherId");
            if (seed.containsKey("startsIn")) {
                // minutes from now, kept within today (00:00 to 23:59) so that today's courses stay today at any hour
                LocalDateTime today = now.truncatedTo(ChronoUnit.DAYS);
                LocalDateTime at = now.plusMinutes(seed.getIntValue("startsIn")).truncatedTo(ChronoUnit.MINUTES);
                begin = at.isBefore(today) ? today : at.isAfter(today.plusMinutes(1439)) ? today.plusMinutes(1439) : at;
            } else {
                begin = LocalDate.now().plusDays(seed.getIntValue("day")).atTime(LocalTime.parse(seed.getString("begin")));
            }
            end = begin.plusMinutes(seed.getIntValue("minutes"));
            for (Object uid : seed.getJSONArray("joined")) {
                joined.add((String) uid);
            }
        }

        /** 1 not started, 2 in progress, 3 ended. */
        int states() {
            LocalDateTime now = LocalDateTime.now();
            return now.isBefore(begin) ? 1 : now.isBefore(end) ? 2 : 3;
        }

        int userCount() {
            return seed.getIntValue("userCount") + joined.size();
        }

        boolean full() {
            return userCount() >= seed.getIntValue("maxUserCount");
        }
    }

    // state, seeded from data.json (callers hold the server's lock)
    private static List<Course> courses;
    private static List<JSONObject> notices;
    /** Per teacher uid: the ids of the system notices /Teacher/News/GetSysNotice has handed over. */
    private static final Map<String, Set<Integer>> readNotices = new HashMap<>();
    /** Per banner image name: the URL its stored picture is served under. */
    private static final Map<String, String> bannerUrls = new HashMap<>();

    private Find() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Find::reset);
        routes.put("/Common/QuestionMenu", Find::questionMenu);
        routes.put("/Common/GetTeacherIntroduce", Find::teacherIntroduce);
        routes.put("/Common/GetTeacherIntroduceAll", Find::teacherIntroduceAll);
        routes.put("/Student/TeacherDesc/GetInfo", Find::teacherCard);
        routes.put("/Teacher/News/HasNewsV2", Find::hasNews);
        routes.put("/Teacher/News/GetSysNotice", Find::sysNotices);
        routes.put("/Teacher/FDWCourse/GetSearchData", Find::searchData);
        routes.put("/Teacher/FDWCourse/GetListForAndroid", Find::courseList);
        routes.put("/Teacher/FDWCourse/GetTeacherCourse", Find::teacherCourses);
        routes.put("/Teacher/FDWCourse/GoForAndroid", Find::joinCourse);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        courses = null;
        notices = null;
        readNotices.clear();
        bannerUrls.clear();
    }

    private static void load() {
        if (courses != null) {
            return;
        }
        JSONObject seed = StandInServer.seed();
        LocalDateTime now = LocalDateTime.now();
        courses = new ArrayList<>();
        for (Object o : seed.getJSONArray("courses")) {
            courses.add(new Course((JSONObject) o, now));
        }
        courses.sort(Comparator.comparing((Course c) -> c.begin).thenComparingInt(c -> c.id));
        notices = new ArrayList<>();
        for (Object o : seed.getJSONArray("notices")) {
            notices.add((JSONObject) o);
        }
    }

    // ---- main screen and Find tab

    /** The question sources of the school SchoolId: [{Id, Name}], one or two. */
    static Object questionMenu(Req req) throws Fail {
        req.teacher();
        JSONArray menus = StandInServer.seed().getJSONObject("questionMenus").getJSONArray(req.need("SchoolId"));
        if (menus == null) {
            throw new Fail("学校不存在");
        }
        return menus;
    }

    /** Find: the first TeacherSum introductions, the banners, the area text and the important notice. */
    static Object teacherIntroduce(Req req) throws Fail {
        Teacher t = req.teacher();
        int sum = number(req.need("TeacherSum"), "TeacherSum");
        if (sum < 1) {
            throw new Fail("参数错误 TeacherSum");
        }
        List<JSONObject> profiles = profiles();
        JSONArray banners = new JSONArray();
        for (Object o : StandInServer.seed().getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            out.put("ImgUrl", bannerUrl(req, b));
            out.put("Title", b.getString("Title"));
            out.put("Urls", b.getString("Urls"));
            banners.add(out);
        }
        JSONObject out = new JSONObject(true);
        out.put("Image", banners.isEmpty() ? "" : banners.getJSONObject(0).getString("ImgUrl"));
        out.put("AreaText", t.info.getString("CityName") + "共有 " + profiles.size() + " 位名师入驻");
        out.put("Banners", banners);
        out.put("Introduce", introduce(profiles.subList(0, Math.min(sum, profiles.size()))));
        out.put("TeacherImportantNotice", importantNotice());
        return out;
    }

    /** FindSave: every introduction. */
    static Object teacherIntroduceAll(Req req) throws Fail {
        req.teacher();
        List<JSONObject> profiles = profiles();
        JSONObject out = new JSONObject(true);
        out.put("Image", "");
        out.put("Introduce", introduce(profiles));
        return out;
    }

    /** TeacherInfoBase: desc, the teacher's profile, and data, the teacher's live courses. */
    static Object teacherCard(Req req) throws Fail {
        req.teacher();
        String id = req.need("TeacherUserId");
        JSONObject p = null;
        for (JSONObject q : profiles()) {
            if (q.getString("UserId").equals(id)) {
                p = q;
            }
        }
        if (p == null) {
            throw new Fail("老师不存在");
        }
        JSONObject desc = new JSONObject(true);
        for (String key : new String[] {"UserId", "CollectionCount", "AnswerCount", "Score", "NowAnswerCount",
                "CreateTime", "SchoolName", "TeachingAge", "TeachingExp", "Education", "Honor", "Profiles",
                "SubjectName", "GradeName", "AllScore", "TeacherTypeName", "PeriodName", "BoardCount", "BoardTimes",
                "TeacherStates", "YXAccid"}) {
            desc.put(key, p.get(key));
        }
        desc.put("IsDel", "0");
        desc.put("GradeSubject", p.getString("GradeName") + p.getString("SubjectName"));
        desc.put("IsCollection", "0");
        desc.put("TeacherHead", p.getString("Head"));
        desc.put("TeacherName", p.getString("UserName"));
        load();
        JSONArray data = new JSONArray();
        for (Course c : courses) {
            if (c.teacherId != p.getIntValue("UserId")) {
                continue;
            }
            JSONObject d = new JSONObject(true);
            d.put("Id", String.valueOf(c.id));
            d.put("UserId", id);
            d.put("BeginTime", c.begin.format(DAY) + " " + c.begin.format(TIME));
            d.put("EndTime", c.end.format(DAY) + " " + c.end.format(TIME));
            d.put("SubjectId", c.seed.getString("SubjectId"));
            d.put("GradeId", "");
            d.put("OrderCount", String.valueOf(Math.max(0, c.seed.getIntValue("maxUserCount") - c.userCount())));
            d.put("UserCount", String.valueOf(c.userCount()));
            d.put("StudentUserIds", "");
            d.put("StudentNames", "");
            d.put("NewOrderCount", "0");
            d.put("TimeDesc", STATES[c.states()]);
            d.put("BeginTimeStr", c.begin.format(TIME));
            d.put("EndTimeStr", c.end.format(TIME));
            d.put("SubjectName", c.seed.getString("SubjectName"));
            d.put("GradeName", p.getString("GradeName"));
            d.put("TeacherName", p.getString("UserName"));
            d.put("TeacherHead", p.getString("Head"));
            d.put("WeekDay", WEEK[c.begin.getDayOfWeek().getValue()]);
            d.put("TeacherTypeId", "");
            d.put("CardCount", c.seed.getString("maxUserCount"));
            d.put("TeacherTypeName", p.getString("TeacherTypeName"));
            data.add(d);
        }
        JSONObject out = new JSONObject(true);
        out.put("desc", desc);
        out.put("data", data);
        return out;
    }

    /** NewsHasNewsV2: sysNews 0 while a system notice is unread (1: none), news the unread count. */
    static Object hasNews(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        Set<Integer> read = readNotices.getOrDefault(t.uid(), Set.of());
        int unread = 0;
        for (JSONObject n : notices) {
            if (!read.contains(n.getInteger("Id"))) {
                unread++;
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("sysNews", unread == 0 ? 1 : 0);
        out.put("news", unread);
        return out;
    }

    /** Notices: one page of the system notices, newest first; the page handed over counts as read. */
    static Object sysNotices(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("_curPage").isEmpty() ? "1" : req.get("_curPage"), "_curPage");
        int size = number(req.get("_pageSize").isEmpty() ? "10" : req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        load();
        Set<Integer> read = readNotices.computeIfAbsent(t.uid(), k -> new LinkedHashSet<>());
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(notices.size(), page * size); i++) {
            JSONObject n = notices.get(i);
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"Id", "Title", "Infos", "Types", "HeadImg", "CreateBy"}) {
                item.put(key, n.get(key));
            }
            LocalDateTime created = LocalDate.now().minusDays(n.getIntValue("daysAgo")).atTime(9, 0);
            item.put("CreateTime", created.format(DAY) + " " + created.format(TIME));
            item.put("CreateTimeStr", created.format(DAY));
            item.put("IsDel", 0);
            item.put("ResList", null);
            String file = n.getString("FileUrl");
            item.put("FUrls", file);
            item.put("AllFUrls", file);
            item.put("IsRead", read.contains(n.getInteger("Id")) ? 1 : 0);
            JSONArray urls = new JSONArray();
            if (!file.isEmpty()) {
                JSONObject u = new JSONObject(true);
                u.put("Name", file.substring(file.lastIndexOf('/') + 1));
                u.put("Url", file);
                urls.add(u);
            }
            item.put("FUrlsList", urls);
            items.add(item);
            read.add(n.getInteger("Id"));
        }
        return page(page, size, notices.size(), items);
    }

    // ---- live courses

    /** Choose: the filter options; subjects are those the courses have, near days the coming week. */
    static Object searchData(Req req) throws Fail {
        req.teacher();
        load();
        Map<Integer, String> subjects = new TreeMap<>();
        for (Course c : courses) {
            subjects.put(c.seed.getIntValue("SubjectId"), c.seed.getString("SubjectName"));
        }
        JSONArray subject = new JSONArray();
        subject.add(option("", "全部"));
        for (Map.Entry<Integer, String> s : subjects.entrySet()) {
            subject.add(option(String.valueOf(s.getKey()), s.getValue()));
        }
        JSONArray states = new JSONArray();
        for (int i = 0; i < STATES.length; i++) {
            states.add(option(i, STATES[i]));
        }
        JSONArray near = new JSONArray();
        near.add(option("", "全部"));
        LocalDate today = LocalDate.now();
        for (int i = 0; i < NEAR_DAYS; i++) {
            LocalDate d = today.plusDays(i);
            String label = i == 0 ? "今天" : i == 1 ? "明天"
                    : d.format(DateTimeFormatter.ofPattern("MM-dd")) + " " + WEEK[d.getDayOfWeek().getValue()];
            near.add(option(d.format(DAY), label));
        }
        JSONArray enter = new JSONArray();
        enter.add(option(-1, "全部"));
        enter.add(option(1, "已报名"));
        enter.add(option(0, "未报名"));
        JSONObject out = new JSONObject(true);
        out.put("Subject", subject);
        out.put("States", states);
        out.put("NearDay", near);
        out.put("IsEnter", enter);
        return out;
    }

    /**
     * Course: one page (_curPage, _pageSize) of the courses that pass every filter sent, soonest first.
     * IsToDay 1: today's; 2: from today on and not ended (the Find tab shows the first). IsNearDay 1: the
     * coming week. States 0 and IsEnter -1 mean all (the live-course calendar sends IsEnter 2 for all).
     */
    static Object courseList(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("_curPage").isEmpty() ? "1" : req.get("_curPage"), "_curPage");
        int size = number(req.get("_pageSize").isEmpty() ? "10" : req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        String key = req.get("key");
        LocalDate from = date(req, "BeginTime");
        LocalDate to = date(req, "EndTime");
        LocalDate day = date(req, "DayTime");
        String subject = req.get("SubjectId");
        int states = flag(req, "States", 0, 3, 0);
        int enter = flag(req, "IsEnter", -1, 2, -1);
        int isToday = flag(req, "IsToDay", 0, 2, 0);
        int isNear = flag(req, "IsNearDay", 0, 1, 0);
        LocalDate today = LocalDate.now();
        load();
        List<Course> found = new ArrayList<>();
        for (Course c : courses) {
            LocalDate d = c.begin.toLocalDate();
            JSONObject p = profile(c.teacherId);
            boolean ok = key.isEmpty() || c.seed.getString("CourseTitle").contains(key)
                    || c.seed.getString("SubjectName").contains(key) || p.getString("UserName").contains(key);
            ok &= from == null || !d.isBefore(from);
            ok &= to == null || !d.isAfter(to);
            ok &= day == null || d.equals(day);
            ok &= subject.isEmpty() || subject.equals(c.seed.getString("SubjectId"));
            ok &= states == 0 || states == c.states();
            ok &= enter == -1 || enter == 2 || (enter == 1) == c.joined.contains(t.uid());
            ok &= isToday != 1 || d.equals(today);
            ok &= isToday != 2 || (!d.isBefore(today) && c.states() != 3);
            ok &= isNear != 1 || (!d.isBefore(today) && d.isBefore(today.plusDays(NEAR_DAYS)));
            if (ok) {
                found.add(c);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(item(found.get(i), t));
        }
        JSONObject out = page(page, size, found.size(), items);
        out.put("NextCourse", nextCourse(t));
        return out;
    }

    /** CourseDetail: the teacher of CourseId and all of that teacher's courses. */
    static Object teacherCourses(Req req) throws Fail {
        Teacher t = req.teacher();
        Course course = course(req);
        JSONObject p = profile(course.teacherId);
        JSONArray items = new JSONArray();
        for (Course c : courses) {
            if (c.teacherId == course.teacherId) {
                items.add(item(c, t));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("TeacherName", p.getString("UserName"));
        out.put("TeacherHead", p.getString("Head"));
        out.put("Introductions", p.getString("Profiles"));
        out.put("Score", p.getString("Score"));
        out.put("CourseCount", items.size());
        out.put("TeacherCourses", page(1, Math.max(1, items.size()), items.size(), items));
        return out;
    }

    /** See: joins CourseId (once) and hands over the classroom; an ended or full course is refused. */
    static Object joinCourse(Req req) throws Fail {
        Teacher t = req.teacher();
        Course c = course(req);
        if (c.states() == 3) {
            throw new Fail("课程已结束");
        }
        if (!c.joined.contains(t.uid()) && c.full()) {
            throw new Fail("报名人数已满");
        }
        c.joined.add(t.uid());
        String host = req.host == null ? "127.0.0.1" : req.host;
        JSONObject out = new JSONObject(true);
        out.put("H5Url", "http://" + host + "/live/" + c.id + "?uid=" + t.uid());
        out.put("Mode", c.seed.getString("mode"));
        out.put("ClassId", String.valueOf(c.id));
        out.put("UserRole", String.valueOf(c.teacherId).equals(t.info.getString("UserId")) ? "1" : "2");
        out.put("Portal", host);
        out.put("Password", "");
        out.put("UserName", t.info.getString("UserName"));
        out.put("Service", c.seed.getString("service"));
        out.put("IsReply", 0);
        return out;
    }

    // ---- helpers

    /**
     * The introductions in seed order; one whose UserId is a login teacher's takes name, head, school and
     * the rest of the profile from that teacher's record.
     */
    private static List<JSONObject> profiles() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : StandInServer.seed().getJSONArray("profiles")) {
            JSONObject p = new JSONObject(true);
            p.putAll((JSONObject) o);
            for (Teacher t : StandInServer.teachers()) {
                if (t.info.getString("UserId").equals(p.getString("UserId"))) {
                    p.put("UserName", t.info.getString("UserName"));
                    p.put("Head", t.info.getString("UserHead"));
                    for (String key : new String[] {"SchoolName", "SubjectName", "PeriodName", "GradeName",
                            "TeachingAge", "TeacherTypeName", "Profiles", "YXAccid"}) {
                        p.put(key, t.info.getString(key));
                    }
                }
            }
            list.add(p);
        }
        return list;
    }

    /** The banner's picture, a plain placeholder filled with its colour, stored once among the server's files. */
    private static String bannerUrl(Req req, JSONObject banner) {
        String url = bannerUrls.get(banner.getString("image"));
        if (url == null) {
            BufferedImage image = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(banner.getString("color")));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            try {
                Path file = Files.createTempFile("banner", ".png");
                ImageIO.write(image, "png", file.toFile());
                url = StandInServer.store(req, new Upload(null, banner.getString("image"), file, null)).url();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            bannerUrls.put(banner.getString("image"), url);
        }
        return url;
    }

    private static JSONObject profile(int userId) {
        for (JSONObject p : profiles()) {
            if (p.getIntValue("UserId") == userId) {
                return p;
            }
        }
        throw new IllegalStateException("data.json: no profile for teacher " + userId);
    }

    private static JSONArray introduce(List<JSONObject> profiles) {
        JSONArray list = new JSONArray();
        for (JSONObject p : profiles) {
            JSONObject out = new JSONObject(true);
            out.put("Id", p.getIntValue("Id"));
            out.put("UserId", p.getIntValue("UserId"));
            out.put("UserName", p.getString("UserName"));
            out.put("Head", p.getString("Head"));
            out.put("SchoolName", p.getString("SchoolName"));
            out.put("UserDesc", p.getString("PeriodName") + p.getString("SubjectName") + "  教龄" + p.getString("TeachingAge") + "年");
            out.put("UserExplain", p.getString("UserExplain"));
            list.add(out);
        }
        return list;
    }

    /** The newest notice marked important, or one with HasNotice 0 when there is none. */
    private static JSONObject importantNotice() {
        load();
        JSONObject out = new JSONObject(true);
        for (JSONObject n : notices) {
            if (n.getBooleanValue("important")) {
                out.put("Id", n.getIntValue("Id"));
                out.put("HasNotice", 1);
                out.put("Title", n.getString("Title"));
                out.put("Con", n.getString("Infos"));
                out.put("FileUrl", n.getString("FileUrl"));
                out.put("WebUrl", n.getString("WebUrl"));
                out.put("ImgShow", n.getIntValue("ImgShow"));
                out.put("Img", n.getString("Img"));
                return out;
            }
        }
        out.put("Id", 0);
        out.put("HasNotice", 0);
        out.put("ImgShow", 0);
        return out;
    }

    private static Course course(Req req) throws Fail {
        String id = req.need("CourseId");
        load();
        for (Course c : courses) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw new Fail("课程不存在");
    }

    /** Course.ItemsBean (a superset of CourseDetail's item) as the teacher t sees it. */
    private static JSONObject item(Course c, Teacher t) {
        JSONObject p = profile(c.teacherId);
        int states = c.states();
        JSONObject out = new JSONObject(true);
        out.put("CourseId", c.id);
        out.put("CourseTitle", c.seed.getString("CourseTitle"));
        out.put("CourseUserCount", c.userCount());
        out.put("SubjectId", c.seed.getIntValue("SubjectId"));
        out.put("SubjectName", c.seed.getString("SubjectName"));
        out.put("CourseBeginTime", c.begin.format(TIME));
        out.put("CourseEndTime", c.end.format(TIME));
        out.put("CourseDay", c.begin.format(DAY));
        out.put("States", states);
        out.put("StatesName", STATES[states]);
        out.put("IsJoin", c.joined.contains(t.uid()) ? 1 : 0);
        out.put("TeacherId", c.teacherId);
        out.put("TeacherName", p.getString("UserName"));
        out.put("TeacherHead", p.getString("Head"));
        out.put("IsFree", c.seed.getIntValue("IsFree"));
        out.put("Price", c.seed.getIntValue("Price"));
        out.put("IsShowButton", states == 3 ? 0 : 1);
        return out;
    }

    /** The soonest course t joined that has not ended, with a line to show, or null. */
    private static JSONObject nextCourse(Teacher t) {
        for (Course c : courses) {
            if (c.joined.contains(t.uid()) && c.states() != 3) {
                JSONObject out = item(c, t);
                out.remove("IsShowButton");
                out.put("ShowNotice", c.states() == 2 ? "您报名的《" + c.seed.getString("CourseTitle") + "》正在直播"
                        : "您报名的《" + c.seed.getString("CourseTitle") + "》将于" + c.begin.format(DAY) + " "
                        + c.begin.format(TIME) + "开始");
                return out;
            }
        }
        return null;
    }

    private static JSONObject page(int page, int size, int total, JSONArray items) {
        JSONObject out = new JSONObject(true);
        out.put("Page", page);
        out.put("Total", total);
        out.put("TotalPage", (total + size - 1) / size);
        out.put("Items", items);
        return out;
    }

    private static JSONObject option(Object key, String value) {
        JSONObject out = new JSONObject(true);
        out.put("Key", key);
        out.put("Value", value);
        return out;
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }

    /** An optional whole-number field within [min, max]; absent: dflt. */
    private static int flag(Req req, String name, int min, int max, int dflt) throws Fail {
        if (req.get(name).isEmpty()) {
            return dflt;
        }
        int v = number(req.get(name), name);
        if (v < min || v > max) {
            throw new Fail("参数错误 " + name);
        }
        return v;
    }

    /** An optional yyyy-MM-dd field (the app's own pickers send single-digit parts unpadded too). */
    private static LocalDate date(Req req, String name) throws Fail {
        String v = req.get(name);
        if (v.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(v, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            throw new Fail("日期格式错误 " + name);
        }
    }
}
