// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): the duty roster
// (each teacher's shifts, this week's, those that can be left, a month's history, the first duty day)
// and the leave requests (ask, list, cancel, delete), seeded from shifts.json with days counted from today.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class Shifts {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Leave request states, as the app reads them. */
    private static final int PENDING = 0, PASSED = 10, REJECTED = 20, CANCELLED = 101;

    /** One duty shift; IsLeave 1: leave may be asked for it. */
    private static final class Shift {
        final int id;
        final LocalDateTime begin;
        final LocalDateTime end;
        final int isLeave;
        final boolean absent;

        Shift(JSONObject seed, LocalDate today) {
            id = seed.getIntValue("Id");
            begin = today.plusDays(seed.getIntValue("day")).atTime(LocalTime.parse(seed.getString("begin")));
            end = begin.toLocalDate().atTime(LocalTime.parse(seed.getString("end")));
            isLeave = seed.getIntValue("IsLeave");
            absent = seed.getBooleanValue("absent");
        }
    }

    /** One leave request of the teacher uid for the shifts ids. */
    private static final class Leave {
        final int id;
        final String uid;
        final Set<Integer> ids;
        final String reason;
        final LocalDateTime created;
        int states;
        String rejection;
        int approver;
        LocalDateTime approved;
        boolean deleted;

        Leave(int id, String uid, Set<Integer> ids, String reason, LocalDateTime created) {
            this.id = id;
            this.uid = uid;
            this.ids = ids;
            this.reason = reason;
            this.created = created;
        }
    }

    // state, seeded from shifts.json (callers hold the server's lock)
    private static Map<String, List<Shift>> shifts;
    private static List<Leave> leaves;
    private static String notice;
    private static int nextLeaveId;

    private Shifts() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Shifts::reset);
        routes.put("/Teacher/Board/GetMyScheduling", Shifts::scheduling);
        routes.put("/Teacher/Board/GetFirstDay", Shifts::firstDay);
        routes.put("/Teacher/Board/GetMyLeave", Shifts::myLeaves);
        routes.put("/Teacher/Board/CreateLeave", Shifts::createLeave);
        routes.put("/Teacher/Board/CancelLeave", Shifts::cancelLeave);
        routes.put("/Teacher/Board/DeleteLeave", Shifts::deleteLeave);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        shifts = null;
    }

    private static void load() {
        if (shifts != null) {
            return;
        }
        JSONObject seed = StandInServer.seed("shifts");
        LocalDate today = LocalDate.now();
        notice = seed.getString("notice");
        shifts = new LinkedHashMap<>();
        leaves = new ArrayList<>();
        nextLeaveId = 1;
        JSONObject teachers = seed.getJSONObject("teachers");
        for (String uid : teachers.keySet()) {
            List<Shift> list = new ArrayList<>();
            for (Object o : teachers.getJSONObject(uid).getJSONArray("shifts")) {
                list.add(new Shift((JSONObject) o, today));
            }
            list.sort(Comparator.comparing((Shift s) -> s.begin));
            shifts.put(uid, list);
            for (Object o : teachers.getJSONObject(uid).getJSONArray("leaves")) {
                JSONObject l = (JSONObject) o;
                Set<Integer> ids = new LinkedHashSet<>();
                for (String id : l.getString("SchedulingIds").split(",")) {
                    ids.add(Integer.parseInt(id));
                }
                Leave leave = new Leave(l.getIntValue("Id"), uid, ids, l.getString("Reason"),
                        today.plusDays(l.getIntValue("day")).atTime(9, 0));
                leave.states = l.getIntValue("States");
                leave.rejection = l.getString("RejectionInfo");
                leave.approver = l.getIntValue("ApproverUserId");
                if (l.containsKey("approvedDay")) {
                    leave.approved = today.plusDays(l.getIntValue("approvedDay")).atTime(10, 0);
                }
                leaves.add(leave);
                nextLeaveId = Math.max(nextLeaveId, leave.id + 1);
            }
        }
    }

    // ---- roster

    /**
     * ArrayClass rows. IsHistory=1: the shifts of Year/Month. IsLeave=1: the shifts not begun that allow
     * leave and are not on leave. Else: this week's shifts on (from Monday), after a row Id 0 with the notice.
     */
    static Object scheduling(Req req) throws Fail {
        Teacher t = req.teacher();
        List<Shift> mine = mine(t);
        LocalDateTime now = LocalDateTime.now();
        JSONArray rows = new JSONArray();
        if (req.get("IsHistory").equals("1")) {
            int month = number(req.need("Month"), "Month");
            if (month < 1 || month > 12) {
                throw new Fail("参数错误 Month");
            }
            YearMonth ym = YearMonth.of(number(req.need("Year"), "Year"), month);
            for (Shift s : mine) {
                if (YearMonth.from(s.begin).equals(ym)) {
                    rows.add(row(s, t, now));
                }
            }
        } else if (req.get("IsLeave").equals("1")) {
            for (Shift s : mine) {
                if (s.isLeave == 1 && s.begin.isAfter(now) && cover(s) == null) {
                    rows.add(row(s, t, now));
                }
            }
        } else {
            if (notice != null && !notice.isEmpty()) {
                JSONObject head = new JSONObject(true);
                head.put("Id", 0);
                head.put("NoticeInfo", notice);
                rows.add(head);
            }
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (Shift s : mine) {
                if (!s.begin.toLocalDate().isBefore(monday)) {
                    rows.add(row(s, t, now));
                }
            }
        }
        return rows;
    }

    /** BaseEntry: the day of the teacher's first shift, yyyy-MM-dd. */
    static Object firstDay(Req req) throws Fail {
        List<Shift> mine = mine(req.teacher());
        if (mine.isEmpty()) {
            throw new Fail("暂无值班记录");
        }
        return mine.get(0).begin.format(DAY);
    }

    // ---- leave

    /** QingJiaList: the teacher's leave requests, newest first. */
    static Object myLeaves(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        List<Leave> mine = new ArrayList<>();
        for (Leave l : leaves) {
            if (l.uid.equals(t.uid()) && !l.deleted) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing((Leave l) -> l.created).thenComparingInt(l -> l.id).reversed());
        JSONArray items = new JSONArray();
        for (Leave l : mine) {
            items.add(leave(l, t));
        }
        return items;
    }

    /** Asks leave for SchedulingIds (comma-separated shift ids) with a Reason; hands back the new request's Id. */
    static Object createLeave(Req req) throws Fail {
        Teacher t = req.teacher();
        String reason = req.get("Reason");
        if (reason.isEmpty()) {
            throw new Fail("请填写请假原因");
        }
        List<Shift> mine = mine(t);
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : req.need("SchedulingIds").split(",")) {
            Shift shift = null;
            for (Shift s : mine) {
                if (String.valueOf(s.id).equals(id.trim())) {
                    shift = s;
                }
            }
            if (shift == null) {
                throw new Fail("排班不存在");
            }
            if (shift.isLeave != 1) {
                throw new Fail("该班次不能请假");
            }
            if (!shift.begin.isAfter(LocalDateTime.now())) {
                throw new Fail("该班次已开始，不能请假");
            }
            if (cover(shift) != null) {
                throw new Fail("该班次已请假");
            }
            ids.add(shift.id);
        }
        Leave l = new Leave(nextLeaveId++, t.uid(), ids, reason, LocalDateTime.now());
        leaves.add(l);
        return String.valueOf(l.id);
    }

    /** Withdraws the pending request Id. */
    static Object cancelLeave(Req req) throws Fail {
        Leave l = own(req);
        if (l.states == CANCELLED) {
            throw new Fail("该请假已撤销");
        }
        if (l.states != PENDING) {
            throw new Fail("该请假已审批，不能撤销");
        }
        l.states = CANCELLED;
        return null;
    }

    /** Removes the request Id from the records; a pending one must be withdrawn first. */
    static Object deleteLeave(Req req) throws Fail {
        Leave l = own(req);
        if (l.states == PENDING) {
            throw new Fail("审核中的请假请先撤销");
        }
        l.deleted = true;
        return null;
    }

    // ---- helpers

    private static List<Shift> mine(Teacher t) {
        load();
        List<Shift> list = shifts.get(t.uid());
        return list == null ? new ArrayList<>() : list;
    }

    /** The pending or passed request that covers the shift, or null. */
    private static Leave cover(Shift s) {
        Leave found = null;
        for (Leave l : leaves) {
            if (l.ids.contains(s.id) && (l.states == PENDING || l.states == PASSED)) {
                found = l;
            }
        }
        return found;
    }

    private static Leave own(Req req) throws Fail {
        Teacher t = req.teacher();
        String id = req.need("Id");
        load();
        for (Leave l : leaves) {
            if (String.valueOf(l.id).equals(id) && l.uid.equals(t.uid()) && !l.deleted) {
                return l;
            }
        }
        throw new Fail("请假记录不存在");
    }

    private static String statesName(int states) {
        return states == PASSED ? "已通过" : states == REJECTED ? "已驳回" : states == CANCELLED ? "已撤销" : "审核中";
    }

    /** ArrayClass.AppendDataBean of a shift as t sees it now. */
    private static JSONObject row(Shift s, Teacher t, LocalDateTime now) {
        Leave l = cover(s);
        JSONObject out = new JSONObject(true);
        out.put("Id", s.id);
        out.put("UserId", t.info.getIntValue("UserId"));
        out.put("UserName", t.info.getString("UserName"));
        out.put("SchoolName", t.info.getString("SchoolName"));
        out.put("BeginTime", s.begin.format(STAMP));
        out.put("BeginTimeStr", s.begin.format(TIME));
        out.put("EndTime", s.end.format(STAMP));
        out.put("EndTimeStr", s.end.format(TIME));
        out.put("Year", s.begin.getYear());
        out.put("Month", s.begin.getMonthValue());
        out.put("Day", s.begin.getDayOfMonth());
        out.put("WeekDay", WEEK[s.begin.getDayOfWeek().getValue()]);
        out.put("IsDel", 0);
        out.put("IsLeave", s.isLeave);
        out.put("States", l == null ? 0 : 1);
        out.put("StateString", l == null ? "" : "请假" + statesName(l.states));
        out.put("LeaveDesc", l == null ? null : leave(l, t));
        int online = l != null ? 20 : s.begin.isAfter(now) ? 1 : s.absent ? 10 : 0;
        out.put("OnlineStates", online);
        out.put("OnlineStatesString", online == 20 ? "请假" : online == 1 ? "未开始" : online == 10 ? "缺勤" : "已值班");
        return out;
    }

    /** QingJiaList.AppendDataBean (also ArrayClass's LeaveDesc). */
    private static JSONObject leave(Leave l, Teacher t) {
        JSONArray infos = new JSONArray();
        StringBuilder ids = new StringBuilder();
        for (Shift s : mine(t)) {
            if (l.ids.contains(s.id)) {
                JSONObject info = new JSONObject(true);
                info.put("BeginTime", s.begin.format(STAMP));
                info.put("EndTime", s.end.format(STAMP));
                info.put("Year", s.begin.getYear());
                info.put("Month", s.begin.getMonthValue());
                info.put("Day", s.begin.getDayOfMonth());
                infos.add(info);
                ids.append(ids.length() == 0 ? "" : ",").append(s.id);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("Id", l.id);
        out.put("UserId", t.info.getIntValue("UserId"));
        out.put("UserName", t.info.getString("UserName"));
        out.put("UserSchoolName", t.info.getString("SchoolName"));
        out.put("UserSubjectName", t.info.getString("SubjectName"));
        out.put("SchedulingIds", ids.toString());
        out.put("SchedulingInfos", infos);
        out.put("Reason", l.reason);
        out.put("States", l.states);
        out.put("StatesName", statesName(l.states));
        out.put("ApproverUserId", l.approver);
        out.put("RejectionInfo", l.states == REJECTED ? l.rejection : null);
        out.put("ApproverTime", l.approved == null ? "" : l.approved.format(STAMP));
        out.put("CreateTime", l.created.format(STAMP));
        return out;
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }
}
