// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): going on duty
// (each teacher's online state and heartbeat), the duty statistics for today, this month and all time,
// and the message centre (the unread count and the paged message list, which marks what it hands over
// as read).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;

public final class Duty {

    /** The states /Teacher/Board/ChangeStates takes: online, busy, offline. */
    static final int ONLINE = 100;
    static final int BUSY = 80;
    static final int OFFLINE = 0;
    /** An online or busy teacher whose last heartbeat is older than this counts as offline. */
    private static final long HEARTBEAT_TIMEOUT_MILLIS = 30_000;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME_STR = DateTimeFormatter.ofPattern("yyyy年MM月dd日   HH:mm:ss");

    /** One teacher's duty: the state last sent, when, and how many ChangeStates requests came. */
    private static final class OnDuty {
        int state = OFFLINE;
        long lastBeat;
        int changes;
    }

    // state, seeded from duty.json (the handlers hold the server's lock, then this class's; the tests' calls
    // take only this class's)
    private static JSONObject seed;
    private static final Map<String, OnDuty> duty = new HashMap<>();
    /** Per teacher uid: the messages, newest first. */
    private static Map<String, List<JSONObject>> messages;

    private Duty() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Duty::reset);
        routes.put("/Teacher/Board/ChangeStates", Duty::changeStates);
        routes.put("/Teacher/Desc/GetInfo", Duty::getInfo);
        routes.put("/Teacher/News/HasNews", Duty::hasNews);
        routes.put("/Teacher/News/GetList", Duty::newsList);
    }

    /** Back to the seed with the server's next read. */
    static synchronized void reset() {
        seed = null;
        messages = null;
        duty.clear();
    }

    private static synchronized void load() {
        if (seed != null) {
            return;
        }
        seed = StandInServer.seed("duty");
        messages = new HashMap<>();
        LocalDateTime now = LocalDateTime.now();
        JSONObject seeded = seed.getJSONObject("messages");
        for (String uid : seeded.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : seeded.getJSONArray(uid)) {
                JSONObject m = (JSONObject) o;
                list.add(message(uid, m.getString("Type"), m.getString("Title"), m.getString("Contents"),
                        m.getIntValue("IsRead"), now.minusMinutes(m.getIntValue("minutesAgo"))));
            }
            messages.put(uid, list);
        }
    }

    // ---- for tests

    /** The state the server holds for this teacher: 100 online, 80 busy, 0 offline (or no heartbeat for 30 s). */
    public static int state(String mobile) {
        return stateOf(StandInServer.teacher(mobile).uid());
    }

    /** How many /Teacher/Board/ChangeStates requests (going on or off duty, heartbeats) came for this teacher. */
    public static int changes(String mobile) {
        return changesOf(StandInServer.teacher(mobile).uid());
    }

    /** A student leaves this teacher a message: one more unread in the message centre. */
    public static void addStudentMessage(String teacherMobile) {
        String uid = StandInServer.teacher(teacherMobile).uid();
        add(uid, message(uid, "1", "学生留言", "有学生给您留言，请及时查看", 0, LocalDateTime.now()));
    }

    /** Puts a message at the top of the teacher's message centre (a student's message or reservation). */
    static synchronized void add(String uid, JSONObject message) {
        load();
        messages.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, message);
    }

    private static synchronized int changesOf(String uid) {
        OnDuty d = duty.get(uid);
        return d == null ? 0 : d.changes;
    }

    // ---- on duty

    private static synchronized int stateOf(String uid) {
        OnDuty d = duty.get(uid);
        if (d == null || d.state == OFFLINE || System.currentTimeMillis() - d.lastBeat > HEARTBEAT_TIMEOUT_MILLIS) {
            return OFFLINE;
        }
        return d.state;
    }

    /** Going online (100), busy (80) or offline (0); while on duty the app repeats it as its heartbeat. */
    static synchronized Object changeStates(Req req) throws Fail {
        String uid = req.teacher().uid();
        int states = number(req.need("States"), "States");
        if (states != ONLINE && states != BUSY && states != OFFLINE) {
            throw new Fail("参数错误 States");
        }
        OnDuty d = duty.computeIfAbsent(uid, k -> new OnDuty());
        d.state = states;
        d.lastBeat = System.currentTimeMillis();
        d.changes++;
        return null;
    }

    /**
     * MyGetInfo: the teacher's profile, the state, and the duty figures (BoardCount, BoardTimes in seconds,
     * Score, CollectionCount) for today (IsNow=1), this month (IsNow=0, IsNowMonth=1) or all time (both 0
     * or absent).
     */
    static synchronized Object getInfo(Req req) throws Fail {
        Teacher t = req.teacher();
        int isNow = flag(req, "IsNow");
        int isNowMonth = flag(req, "IsNowMonth");
        load();
        LocalDate today = LocalDate.now();
        JSONObject record = seed.getJSONObject("records").getJSONObject(t.uid());
        int[] board = new int[3];
        int allStars = 0;
        int collections = 0;
        if (record != null) {
            for (Object o : record.getJSONArray("boards")) {
                JSONObject b = (JSONObject) o;
                allStars += b.getIntValue("stars");
                if (within(today, b.getIntValue("daysAgo"), isNow, isNowMonth)) {
                    board[0] += b.getIntValue("count");
                    board[1] += b.getIntValue("seconds");
                    board[2] += b.getIntValue("stars");
                }
            }
            for (Object o : record.getJSONArray("collections")) {
                JSONObject c = (JSONObject) o;
                if (within(today, c.getIntValue("daysAgo"), isNow, isNowMonth)) {
                    collections += c.getIntValue("count");
                }
            }
        }
        JSONObject profile = new JSONObject();
        for (Object o : StandInServer.seed().getJSONArray("profiles")) {
            if (((JSONObject) o).getString("UserId").equals(t.info.getString("UserId"))) {
                profile = (JSONObject) o;
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("UserId", t.info.getString("UserId"));
        out.put("IsCollection", "0");
        out.put("CollectionCount", String.valueOf(collections));
        out.put("AnswerCount", profile.getString("AnswerCount") == null ? "0" : profile.getString("AnswerCount"));
        out.put("Score", String.valueOf(board[2]));
        out.put("AllScore", String.valueOf(allStars));
        out.put("BoardCount", String.valueOf(board[0]));
        out.put("BoardTimes", String.valueOf(board[1]));
        out.put("TeacherStates", String.valueOf(stateOf(t.uid())));
        out.put("NowAnswerCount", profile.getString("NowAnswerCount") == null ? "0" : profile.getString("NowAnswerCount"));
        out.put("IsDel", "0");
        out.put("CreateTime", profile.getString("CreateTime") == null ? "" : profile.getString("CreateTime"));
        for (String key : new String[] {"SchoolName", "TeachingAge", "Profiles", "SubjectName", "GradeName",
                "PeriodName", "TeacherTypeName"}) {
            out.put(key, t.info.getString(key));
        }
        for (String key : new String[] {"TeachingExp", "Education", "Honor"}) {
            out.put(key, profile.getString(key) == null ? "" : profile.getString(key));
        }
        out.put("GradeSubject", t.info.getString("GradeName") + t.info.getString("SubjectName"));
        out.put("TeacherName", t.info.getString("UserName"));
        out.put("TeacherHead", t.info.getString("UserHead"));
        return out;
    }

    /** Whether a record of daysAgo days back falls in today, this month, or (neither flag) all time. */
    private static boolean within(LocalDate today, int daysAgo, int isNow, int isNowMonth) {
        LocalDate day = today.minusDays(daysAgo);
        if (isNow == 1) {
            return day.equals(today);
        }
        if (isNowMonth == 1) {
            return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
        }
        return true;
    }

    // ---- message centre

    /** The number of unread messages, as text. */
    static synchronized Object hasNews(Req req) throws Fail {
        String uid = req.teacher().uid();
        load();
        int unread = 0;
        for (JSONObject m : messages.getOrDefault(uid, List.of())) {
            if (m.getIntValue("IsRead") == 0) {
                unread++;
            }
        }
        return String.valueOf(unread);
    }

    /** NewsGetList: one page of the messages, newest first, as they stood; the page handed over counts as read. */
    static synchronized Object newsList(Req req) throws Fail {
        String uid = req.teacher().uid();
        int page = number(req.get("_curPage").isEmpty() ? "1" : req.get("_curPage"), "_curPage");
        int size = number(req.get("_pageSize").isEmpty() ? "10" : req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        load();
        List<JSONObject> list = messages.getOrDefault(uid, List.of());
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JSONObject m = list.get(i);
            JSONObject item = new JSONObject(true);
            item.putAll(m);
            items.add(item);
            m.put("IsRead", 1);
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", String.valueOf(page));
        out.put("TotalPage", String.valueOf((list.size() + size - 1) / size));
        out.put("Total", String.valueOf(list.size()));
        out.put("Items", items);
        return out;
    }

    /** A message in the shape NewsGetListManager reads; OrderDesc is null unless a reservation puts one. */
    private static JSONObject message(String uid, String type, String title, String contents, int isRead,
                                      LocalDateTime created) {
        JSONObject m = new JSONObject(true);
        m.put("UserId", uid);
        m.put("UserTypeId", "2");
        m.put("Contents", contents);
        m.put("Type", type);
        m.put("TypeAboutId", "0");
        m.put("IsRead", isRead);
        m.put("IsDel", 0);
        m.put("CreateTime", created.format(TIME));
        m.put("CreateTimeStr", created.format(TIME_STR));
        m.put("Title", title);
        m.put("Image", "");
        m.put("OrderDesc", null);
        return m;
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }

    /** An optional 0 or 1 field; absent: 0. */
    private static int flag(Req req, String name) throws Fail {
        int v = req.get(name).isEmpty() ? 0 : number(req.get(name), name);
        if (v != 0 && v != 1) {
            throw new Fail("参数错误 " + name);
        }
        return v;
    }
}
