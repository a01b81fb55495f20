// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): what the older
// screens call: the teacher's answering days with the students' reservations (today's accepted ones,
// the history of past days, this week's days), and the avatar change of the older profile. Seeded from
// older.json with days counted from the day the seed is loaded.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class Older {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] STATES = {"", "待确认", "预约已通过", "预约已驳回"};

    private static JSONObject seed;
    private static LocalDate loaded;

    private Older() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Older::reset);
        routes.put("/Teacher/OrderQuestion/GetToday", Older::today);
        routes.put("/Teacher/OrderQuestion/GetHistory", Older::history);
        routes.put("/Teacher/Course/GetListThisWeek", Older::week);
        routes.put("/Account/ChangeData", Older::changeHead);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        seed = null;
    }

    private static void load() {
        if (seed == null) {
            seed = StandInServer.seed("older");
            loaded = LocalDate.now();
        }
    }

    private static LocalDate dayOf(JSONObject course) {
        return loaded.plusDays(course.getIntValue("day"));
    }

    private static JSONObject course(int id) {
        for (Object o : seed.getJSONArray("courses")) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** The teacher's reservations on the days that pass the test, in seed order. */
    private static List<JSONObject> orders(Teacher t, java.util.function.Predicate<LocalDate> days) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject c = course(((JSONObject) o).getIntValue("CourseId"));
            if (t.uid().equals(c.getString("teacher")) && days.test(dayOf(c))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** MyReservation: the reservations accepted for today's answering times. */
    static Object today(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        JSONArray out = new JSONArray();
        for (JSONObject r : orders(t, d -> d.equals(loaded))) {
            if ("2".equals(r.getString("States"))) {
                out.add(row(t, r));
            }
        }
        return out;
    }

    /** GetHistory: one page (_pageSize, 10 by default) of the reservations of past days, latest day first. */
    static Object history(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("_curPage"), 1);
        int size = number(req.get("_pageSize"), 10);
        load();
        List<JSONObject> past = orders(t, d -> d.isBefore(loaded));
        past.sort((a, b) -> dayOf(course(b.getIntValue("CourseId"))).compareTo(dayOf(course(a.getIntValue("CourseId")))));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(past.size(), page * size); i++) {
            JSONObject row = row(t, past.get(i));
            row.put("Score", past.get(i).getString("Score"));
            row.put("KnowledgeName", past.get(i).getString("KnowledgeName"));
            items.add(row);
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", String.valueOf(page));
        out.put("TotalPage", String.valueOf(Math.max(1, (past.size() + size - 1) / size)));
        out.put("Total", String.valueOf(past.size()));
        out.put("Items", items);
        return out;
    }

    /** Week: each day from Monday to Sunday of this week, its answering time, or Id "0" on a day without one. */
    static Object week(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        JSONArray out = new JSONArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            JSONObject found = null;
            for (Object o : seed.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                if (t.uid().equals(c.getString("teacher")) && dayOf(c).equals(day)) {
                    found = c;
                }
            }
            out.add(weekDay(t, day, found));
        }
        return out;
    }

    private static JSONObject weekDay(Teacher t, LocalDate day, JSONObject c) {
        int all = 0;
        int waiting = 0;
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject r = (JSONObject) o;
            if (c != null && r.getIntValue("CourseId") == c.getIntValue("Id")) {
                all++;
                waiting += "1".equals(r.getString("States")) ? 1 : 0;
                if ("2".equals(r.getString("States"))) {
                    ids.add(r.getString("UserId"));
                    names.add(r.getString("StudentName"));
                }
            }
        }
        String begin = c == null ? "" : c.getString("begin");
        String end = c == null ? "" : c.getString("end");
        JSONObject out = new JSONObject(true);
        out.put("Id", c == null ? "0" : c.getString("Id"));
        out.put("UserId", t.info.getString("UserId"));
        out.put("BeginTime", c == null ? "" : DAY.format(day) + " " + begin);
        out.put("EndTime", c == null ? "" : DAY.format(day) + " " + end);
        out.put("SubjectId", t.info.getString("SubjectId"));
        out.put("GradeId", "");
        out.put("OrderCount", String.valueOf(all));
        out.put("UserCount", String.valueOf(ids.size()));
        out.put("StudentUserIds", String.join(",", ids));
        out.put("StudentNames", String.join(",", names));
        out.put("NewOrderCount", String.valueOf(waiting));
        out.put("BeginTimeStr", DAY.format(day));
        out.put("EndTimeStr", DAY.format(day));
        out.put("SubjectName", t.info.getString("SubjectName"));
        out.put("GradeName", t.info.getString("GradeName"));
        out.put("TeacherName", t.info.getString("UserName"));
        out.put("TeacherHead", t.info.getString("UserHead"));
        out.put("WeekDay", WEEK[day.getDayOfWeek().getValue()]);
        out.put("TimeDesc", c == null ? "" : begin + "-" + end);
        return out;
    }

    /** A reservation as MyReservationDetail reads it. */
    private static JSONObject row(Teacher t, JSONObject r) {
        JSONObject c = course(r.getIntValue("CourseId"));
        String begin = DAY.format(dayOf(c)) + " " + c.getString("begin");
        JSONObject out = new JSONObject(true);
        out.put("Id", r.getString("Id"));
        out.put("UserId", r.getString("UserId"));
        out.put("Infos", r.getString("Infos"));
        out.put("Images", "");
        out.put("OrderCardId", "");
        out.put("GradeId", r.getString("GradeId"));
        out.put("PeriodId", r.getString("PeriodId"));
        out.put("SubjectId", r.getString("SubjectId"));
        out.put("ProvinceId", t.info.getString("ProvinceId"));
        out.put("CityId", t.info.getString("CityId"));
        out.put("DistrictId", t.info.getString("DistrictId"));
        out.put("CourseId", c.getString("Id"));
        out.put("TeacherUserId", t.info.getString("UserId"));
        out.put("CourseBeginTime", begin);
        out.put("CourseTimeInfo", c.getString("begin") + "-" + c.getString("end"));
        out.put("States", r.getString("States"));
        out.put("RejReason", "");
        out.put("CreateTime", begin);
        out.put("StatesName", STATES[r.getIntValue("States")]);
        out.put("CreateTimeStr", begin);
        out.put("CourseBeginTimeStr", begin);
        out.put("SubjectName", r.getString("SubjectName"));
        out.put("GradeName", r.getString("GradeName"));
        out.put("TeacherName", t.info.getString("UserName"));
        out.put("TeacherHead", t.info.getString("UserHead"));
        out.put("StudentName", r.getString("StudentName"));
        out.put("StudentHead", "");
        return out;
    }

    /** h: the name an upload was stored under (the thumbUrl /FileUpload/UploadPost handed back) becomes the teacher's avatar. */
    static Object changeHead(Req req) throws Fail {
        Teacher t = req.teacher();
        String h = req.need("h");
        t.info.put("UserHead", h.startsWith("http") ? h : req.fileUrl(h));
        return "";
    }

    private static int number(String text, int otherwise) throws Fail {
        if (text.isEmpty()) {
            return otherwise;
        }
        try {
            int n = Integer.parseInt(text);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        throw new Fail("参数不正确 " + text);
    }
}
