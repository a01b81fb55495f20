// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): going on duty
// (each teacher's online state and heartbeat), the duty statistics for today, this month and all time,
// and the unread count of the message centre (the messages themselves are Questions').
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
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

    private Duty() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Duty::reset);
        routes.put("/Teacher/Board/ChangeStates", Duty::changeStates);
        routes.put("/Teacher/Desc/GetInfo", Duty::getInfo);
        routes.put("/Teacher/News/HasNews", Duty::hasNews);
    }

    /** Back to the seed with the server's next read. */
    static synchronized void reset() {
        seed = null;
        duty.clear();
    }

    private static synchronized void load() {
        if (seed != null) {
            return;
        }
        seed = StandInServer.seed("duty");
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
        synchronized (StandInServer.LOCK) {
            Questions.addMessage(StandInServer.teacher(teacherMobile).uid(), "1", "学生留言", "有学生给您留言，请及时查看");
        }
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
    static Object hasNews(Req req) throws Fail {
        return String.valueOf(Questions.unread(req.teacher().uid()));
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
