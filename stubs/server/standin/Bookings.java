// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): students' bookings of a
// teacher's themes (pending, today's, by status; accepting one with the offered times, refusing one) and the
// teacher's booking themes, seeded from bookings.json.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class Bookings {

    /** AppointStatus (and AppointType of the lists): 1 pending, 2 accepted, 3 refused or cancelled. */
    private static final String[] STATUS = {"", "待处理", "已处理", "已取消"};
    /** One offered time as the app writes it: "2026年12月17日 上午". */
    private static final Pattern TIME = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日 (全天|上午|下午|晚上)");

    // state, seeded from bookings.json (callers hold the server's lock)
    private static List<JSONObject> themes;
    private static List<JSONObject> bookings;

    private Bookings() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Bookings::reset);
        routes.put("/pw/Appointment/AppointmentHandle", req -> list(req, b -> status(b) == 1));
        routes.put("/pw/Appointment/TodayAppointmente", req -> list(req, b -> status(b) == 2 && today(b)));
        routes.put("/pw/Appointment/AppointmentManagement", Bookings::counts);
        routes.put("/pw/Appointment/AppointmentManagement2", Bookings::ofType);
        routes.put("/pw/Appointment/AcceptAppointment", Bookings::accept);
        routes.put("/pw/Appointment/CancelAppointment", Bookings::cancel);
        routes.put("/pw/lstheme/getmytheme", Bookings::myThemes);
        routes.put("/pw/lstheme/getthemedetail", Bookings::themeDetail);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        themes = null;
        bookings = null;
    }

    private static void load() {
        if (bookings != null) {
            return;
        }
        JSONObject seed = StandInServer.seed("bookings");
        themes = new ArrayList<>();
        for (Object o : seed.getJSONArray("themes")) {
            themes.add((JSONObject) o);
        }
        bookings = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Object o : seed.getJSONArray("bookings")) {
            JSONObject b = (JSONObject) o;
            LocalDate day = today.plusDays(b.getIntValue("day"));
            b.put("AppointTime", day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + b.getString("part"));
            bookings.add(b);
        }
    }

    // ---- bookings

    /** A page of the teacher's bookings that pass the test, in seed order. */
    private static Object list(Req req, Predicate<JSONObject> test) throws Fail {
        String userId = req.teacher().info.getString("UserId");
        load();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : bookings) {
            if (b.getString("UserId").equals(userId) && test.test(b)) {
                found.add(b);
            }
        }
        return page(req, found, b -> item(b));
    }

    /** One page (_curPage, _pageSize; default 1, 10) of the rows: {Page, Total, TotalPage, Items}. */
    private static Object page(Req req, List<JSONObject> found, Function<JSONObject, JSONObject> row) throws Fail {
        int page = number(req.get("_curPage").isEmpty() ? "1" : req.get("_curPage"), "_curPage");
        int size = number(req.get("_pageSize").isEmpty() ? "10" : req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(row.apply(found.get(i)));
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", page);
        out.put("Total", found.size());
        out.put("TotalPage", (found.size() + size - 1) / size);
        out.put("Items", items);
        return out;
    }

    /** AppointmentManagement: the teacher's count of bookings of each status, [{AppointType, AppointText, Count}]. */
    static Object counts(Req req) throws Fail {
        String userId = req.teacher().info.getString("UserId");
        load();
        JSONArray out = new JSONArray();
        for (int type = 1; type < STATUS.length; type++) {
            int count = 0;
            for (JSONObject b : bookings) {
                if (b.getString("UserId").equals(userId) && status(b) == type) {
                    count++;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("AppointType", type);
            row.put("AppointText", STATUS[type]);
            row.put("Count", count);
            out.add(row);
        }
        return out;
    }

    /** AppointmentManagement2: a page of the teacher's bookings of one status (AppointType 1, 2 or 3). */
    static Object ofType(Req req) throws Fail {
        int type = number(req.need("AppointType"), "AppointType");
        if (type < 1 || type >= STATUS.length) {
            throw new Fail("参数错误 AppointType");
        }
        return list(req, b -> status(b) == type);
    }

    /** AcceptAppointment: a pending booking (id) is accepted at the offered times (CoachTime, comma-separated). */
    static Object accept(Req req) throws Fail {
        JSONObject b = booking(req);
        if (status(b) != 1) {
            throw new Fail("该预约已处理");
        }
        String times = req.get("CoachTime");
        if (times.isEmpty()) {
            throw new Fail("请添加约见时间");
        }
        for (String time : times.split(",")) {
            Matcher m = TIME.matcher(time.trim());
            LocalDate day;
            try {
                day = m.matches() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))) : null;
            } catch (DateTimeException e) {
                day = null;
            }
            if (day == null) {
                throw new Fail("约见时间格式错误：" + time);
            }
            if (day.isBefore(LocalDate.now())) {
                throw new Fail("约见时间已过：" + time);
            }
        }
        b.put("AppointStatus", 2);
        b.put("AppointTime", times);
        return "";
    }

    /** CancelAppointment: the teacher refuses a pending booking, or cancels an accepted one (id). */
    static Object cancel(Req req) throws Fail {
        JSONObject b = booking(req);
        if (status(b) == 3) {
            throw new Fail("该预约已取消");
        }
        b.put("AppointStatus", 3);
        return "";
    }

    /** The teacher's booking whose AppointId came as id. */
    private static JSONObject booking(Req req) throws Fail {
        String userId = req.teacher().info.getString("UserId");
        int id = number(req.need("id"), "id");
        load();
        for (JSONObject b : bookings) {
            if (b.getIntValue("AppointId") == id && b.getString("UserId").equals(userId)) {
                return b;
            }
        }
        throw new Fail("预约不存在");
    }

    private static int status(JSONObject b) {
        return b.getIntValue("AppointStatus");
    }

    /** Whether one of the booking's times is today. */
    private static boolean today(JSONObject b) {
        LocalDate now = LocalDate.now();
        String day = now.getYear() + "年" + now.getMonthValue() + "月" + now.getDayOfMonth() + "日 ";
        for (String time : b.getString("AppointTime").split(",")) {
            if (time.trim().startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject item(JSONObject b) {
        JSONObject out = new JSONObject(true);
        out.put("AppointId", b.getIntValue("AppointId"));
        out.put("ThemeId", b.getIntValue("ThemeId"));
        JSONObject theme = theme(b.getIntValue("ThemeId"));
        out.put("ThemeTitle", theme == null ? "" : theme.getString("Title"));
        for (String field : new String[]{"StudentName", "PeriodText", "SchoolName", "AppointTime", "Question", "TccAccount"}) {
            out.put(field, b.getString(field));
        }
        out.put("StudentId", b.getIntValue("StudentId"));
        out.put("Header", "");
        out.put("AppointStatus", status(b));
        out.put("Images", new JSONArray());
        return out;
    }

    // ---- themes

    /** getmytheme: a page of the teacher's themes {Id, UserId, Name, Honor, Title, FieldId, NormalSucessCount}. */
    static Object myThemes(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject theme : themes) {
            if (theme.getString("UserId").equals(t.info.getString("UserId"))) {
                mine.add(theme);
            }
        }
        return page(req, mine, theme -> {
            JSONObject row = new JSONObject(true);
            row.put("Id", theme.getIntValue("Id"));
            row.put("UserId", theme.getIntValue("UserId"));
            row.put("Name", t.info.getString("UserName"));
            for (String field : new String[]{"Honor", "Title", "FieldId", "NormalSucessCount"}) {
                row.put(field, theme.get(field));
            }
            return row;
        });
    }

    /** getthemedetail: one theme (id) with its teacher's name, its length in minutes (Time) and price. */
    static Object themeDetail(Req req) throws Fail {
        req.teacher();
        load();
        JSONObject theme = theme(number(req.need("id"), "id"));
        if (theme == null) {
            throw new Fail("主题不存在");
        }
        JSONObject out = new JSONObject(true);
        out.put("Id", theme.getIntValue("Id"));
        out.put("UserId", theme.getIntValue("UserId"));
        Teacher owner = null;
        for (Teacher t : StandInServer.teachers()) {
            if (t.info.getString("UserId").equals(theme.getString("UserId"))) {
                owner = t;
            }
        }
        out.put("Name", owner == null ? "" : owner.info.getString("UserName"));
        for (String field : new String[]{"Title", "Time", "Info", "Price", "SubjectId", "PeriodId", "NormalSucessCount", "ReviewCount"}) {
            out.put(field, theme.get(field));
        }
        return out;
    }

    private static JSONObject theme(int id) {
        for (JSONObject theme : themes) {
            if (theme.getIntValue("Id") == id) {
                return theme;
            }
        }
        return null;
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }
}
