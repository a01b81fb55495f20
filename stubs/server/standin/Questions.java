// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): students' questions
// (the library, accepting, answering, answered questions and their details), grades, subjects, knowledge
// points, students, the message centre and reservations, and the object storage the app uploads answers to
// (PUT http://<bucket>.oss-cn-shanghai.aliyuncs.com/<key>, then /AliOss/Upload). Seeded from questions.json;
// the seed's pictures and voices are plain placeholder files the server stores and serves under /files/.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

/**
 * Keeps seeded questions, students, messages, courses and reservations in memory and builds the
 * teacher app's replies from them. The seed is loaded on the first call that needs it and dropped
 * again by reset. A question goes from open, to accepted by one teacher (at most five held at
 * once), to answered. List, detail and statistics replies combine that state with the seed's
 * grade, subject and knowledge tables. Credentials handed out by ossToken are recorded so that the
 * PUT context can tie an uploaded object to a teacher, and ossUpload later turns the bucket and
 * key back into a served file URL.
 */
final class Questions {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** QuestionState: 1 open in the library, 2 accepted by a teacher, 3 answered. */
    private static final int OPEN = 1;
    private static final int ACCEPTED = 2;
    private static final int ANSWERED = 3;
    /** The most questions a teacher may hold accepted and unanswered (the app offers its wait list at 5). */
    private static final int WAIT_LIST = 5;
    /** The host of the object storage (OssUtils.Endpoint); a bucket is addressed as <bucket>.<OSS_HOST>. */
    private static final String OSS_HOST = "oss-cn-shanghai.aliyuncs.com";

    // state, seeded from questions.json (callers hold the server's lock)
    private static JSONObject seed;
    private static Map<Integer, JSONObject> students;
    private static List<JSONObject> questions;
    /** Seed file name (picture or voice) to the name the server stores it under. */
    private static final Map<String, String> stored = new HashMap<>();
    /** Object storage: "bucket/key" to the stored file's name; the temporary keys /AliOss/Get handed out, to their uid. */
    private static final Map<String, String> objects = new ConcurrentHashMap<>();
    private static final Map<String, String> ossKeys = new ConcurrentHashMap<>();
    private static boolean storage;

    private Questions() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Questions::reset);
        routes.put("/Question/ListFinish", Questions::listFinish);
        routes.put("/Question/Detail", Questions::detail);
        routes.put("/Question/ListAccept", Questions::listAccept);
        routes.put("/Question/ListT", Questions::library);
        routes.put("/Question/SaveAccepted", Questions::accept);
        routes.put("/Question/DeleteAccepted", Questions::withdraw);
        routes.put("/Question/BeginAnswerQuesion", Questions::beginAnswer);
        routes.put("/Question/SaveComment", Questions::answer);
        routes.put("/Common/GetGrades", Questions::grades);
        routes.put("/Common/GetSubjects", Questions::subjects);
        routes.put("/QuestionKnowledge/GetKnowledgesByPeriodId", Questions::knowledges);
        routes.put("/Teacher/StudentInfo/GetStudentInfo", Questions::student);
        routes.put("/Teacher/News/GetList", Questions::messages);
        routes.put("/Teacher/Course/GetCourseList", Questions::courses);
        routes.put("/Teacher/OrderQuestion/GetList", Questions::orders);
        routes.put("/Teacher/OrderQuestion/PassOrder", req -> decide(req, "2"));
        routes.put("/Teacher/OrderQuestion/UnPassOrder", req -> decide(req, "3"));
        routes.put("/AliOss/Get", Questions::ossToken);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        seed = null;
        objects.clear();
        ossKeys.clear();
    }

    private static void load() {
        if (!storage) {
            storage = true;
            // StandInServer routes only envelope replies by exact path: the object storage's PUTs
            // and /AliOss/Upload's own Message need contexts of their own on the same listener.
            HttpServer http = StandInServer.start().http;
            http.createContext("/Images/", Questions::putObject);
            http.createContext("/Audios/", Questions::putObject);
            http.createContext("/AliOss/Upload", Questions::ossUpload);
        }
        if (seed != null) {
            return;
        }
        seed = StandInServer.seed("questions");
        students = new HashMap<>();
        for (Object o : seed.getJSONArray("students")) {
            students.put(((JSONObject) o).getInteger("UserId"), (JSONObject) o);
        }
        questions = new ArrayList<>();
        for (Object o : seed.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            q.put("QuestionState", q.containsKey("FinishTime") ? ANSWERED : q.containsKey("acceptedBy") ? ACCEPTED : OPEN);
            if (!q.containsKey("replies")) {
                q.put("replies", new JSONArray());
            }
            questions.add(q);
        }
    }

    // ---- questions

    /** AnswerRecord: one page (10) of the questions this teacher has answered, last answered first. */
    static Object listFinish(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("Page").isEmpty() ? "1" : req.get("Page"), "Page");
        load();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject q : questions) {
            if (q.getIntValue("QuestionState") == ANSWERED && t.uid().equals(q.getString("acceptedBy"))) {
                mine.add(q);
            }
        }
        mine.sort((a, b) -> b.getString("FinishTime").compareTo(a.getString("FinishTime")));
        return page(req, mine, page, 10, "TotalCount");
    }

    /** MyQuestionDetail: the question, its student (with YXAccid), the answering teacher and the replies. */
    static Object detail(Req req) throws Fail {
        req.teacher();
        JSONObject q = question(req.need("id"));
        JSONObject s = students.get(q.getInteger("student"));
        JSONObject out = row(req, q);
        out.put("Id", q.getIntValue("Id"));
        out.put("UserId", s.getIntValue("UserId"));
        out.put("QuestionState", q.getIntValue("QuestionState"));
        out.put("PeriodId", q.getIntValue("PeriodId"));
        out.put("Sex", s.getIntValue("StudentSex"));
        out.put("CardType", q.getIntValue("TypeId"));
        out.put("IsShowScore", 0);
        out.put("Score", 0);
        Teacher by = q.containsKey("acceptedBy") ? StandInServer.byUid(q.getString("acceptedBy")) : null;
        out.put("THead", by == null ? "" : by.info.getString("UserHead"));
        out.put("TUserName", by == null ? "" : by.info.getString("UserName"));
        out.put("TUserId", by == null ? 0 : by.info.getIntValue("UserId"));
        out.put("isCollection", 0);
        out.put("isCollect", 0);
        out.put("isComplaint", 0);
        JSONArray replies = new JSONArray();
        for (Object o : q.getJSONArray("replies")) {
            JSONObject r = (JSONObject) o;
            JSONObject reply = new JSONObject(true);
            reply.put("TCreateTime", r.getString("TCreateTime"));
            reply.put("Contents", r.getString("Contents"));
            reply.put("Image", fileUrl(req, r.getString("image")));
            reply.put("Audio", fileUrl(req, r.getString("voice")));
            reply.put("AudioTime", r.getIntValue("AudioTime"));
            reply.put("IsTeacher", r.getIntValue("IsTeacher"));
            replies.add(reply);
        }
        out.put("QuestionReplyList", replies);
        JSONArray cards = new JSONArray();
        for (Object o : q.getJSONArray("cards") == null ? new JSONArray() : q.getJSONArray("cards")) {
            JSONObject card = row(req, q);
            card.put("Id", q.getIntValue("Id"));
            card.put("Infos", ((JSONObject) o).getString("Infos"));
            card.put("Images", fileUrl(req, ((JSONObject) o).getString("image")));
            card.put("QuestionState", q.getIntValue("QuestionState"));
            card.put("AcceptTime", 0);
            cards.add(card);
        }
        out.put("QuestionOrc", cards);
        return out;
    }

    /**
     * ListAccept: the questions of source IsSchool this teacher has accepted and not yet answered, and
     * those answered (QuestionState 3) where the student has written since the teacher's last reply.
     */
    static Object listAccept(Req req) throws Fail {
        Teacher t = req.teacher();
        String source = req.need("IsSchool");
        load();
        JSONArray out = new JSONArray();
        for (JSONObject q : questions) {
            JSONArray replies = q.getJSONArray("replies");
            boolean followUp = !replies.isEmpty() && replies.getJSONObject(replies.size() - 1).getIntValue("IsTeacher") != 1;
            if ((q.getIntValue("QuestionState") == ACCEPTED || followUp) && t.uid().equals(q.getString("acceptedBy"))
                    && q.getString("IsSchool").equals(source)) {
                out.add(row(req, q));
            }
        }
        return out;
    }

    /** MyFragmentEntry: one page (10) of the open questions of source IsSchool, by GradeId and SubjectId when given. */
    static Object library(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("Page").isEmpty() ? "1" : req.get("Page"), "Page");
        String source = req.need("IsSchool");
        String grade = req.get("GradeId");
        String subject = req.get("SubjectId");
        load();
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject q : questions) {
            if (q.getIntValue("QuestionState") == OPEN && q.getString("IsSchool").equals(source)
                    && (grade.isEmpty() || grade.equals(q.getString("GradeId")))
                    && (subject.isEmpty() || subject.equals(q.getString("SubjectId")))) {
                open.add(q);
            }
        }
        JSONObject out = page(req, open, page, 10, "TotalCount");
        out.put("AcceptCount", String.valueOf(accepted(t)));
        return out;
    }

    /** Takes an open question into this teacher's wait list (at most WAIT_LIST); taken by another: refused. */
    static Object accept(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONObject q = question(req.need("QuestionId"));
        if (t.uid().equals(q.getString("acceptedBy")) && q.getIntValue("QuestionState") == ACCEPTED) {
            return "";
        }
        if (q.getIntValue("QuestionState") != OPEN) {
            throw new Fail("该问题已被其他老师接取");
        }
        if (accepted(t) >= WAIT_LIST) {
            throw new Fail("等待列表已满，请先回答等待中的问题");
        }
        q.put("QuestionState", ACCEPTED);
        q.put("acceptedBy", t.uid());
        q.put("AcceptTime", now());
        return "";
    }

    /** Gives an accepted, unanswered question back to the library. */
    static Object withdraw(Req req) throws Fail {
        JSONObject q = mine(req);
        q.put("QuestionState", OPEN);
        q.remove("acceptedBy");
        q.remove("AcceptTime");
        return "";
    }

    /** Starts answering a question this teacher has accepted; an open one (the older list answers straight from the library) is accepted first. */
    static Object beginAnswer(Req req) throws Fail {
        if (question(req.need("QuestionId")).getIntValue("QuestionState") == OPEN) {
            accept(req);
        }
        mine(req);
        return "";
    }

    /** Saves an answer (text, picture or voice; knowledge point and type when given): the question is answered. */
    static Object answer(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONObject q = question(req.need("Id"));
        if (!t.uid().equals(q.getString("acceptedBy"))) {
            throw new Fail(q.getIntValue("QuestionState") == OPEN ? "请先接取该问题" : "该问题已被其他老师接取");
        }
        String text = req.get("Contents");
        String image = req.get("ImagerUrl");
        String audio = req.get("AudioUrl");
        if (text.isEmpty() && image.isEmpty() && audio.isEmpty()) {
            throw new Fail("回答内容不能为空");
        }
        String knowledge = req.get("KnowledgeId");
        if (!knowledge.isEmpty() && !knowledge.equals("0")) {
            if (name(seed.getJSONObject("knowledges").getJSONArray(q.getString("PeriodId")), knowledge).isEmpty()) {
                throw new Fail("知识点不存在");
            }
            q.put("KnowledgeId", knowledge);
        }
        if (req.get("QuestionType").matches("[123]")) {
            q.put("TypeId", Integer.parseInt(req.get("QuestionType")));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("IsTeacher", 1);
        reply.put("TCreateTime", now());
        reply.put("Contents", text);
        reply.put("image", image);
        reply.put("voice", audio);
        reply.put("AudioTime", req.get("AudioTime").matches("[0-9]+") ? Integer.parseInt(req.get("AudioTime")) : 0);
        q.getJSONArray("replies").add(reply);
        q.put("QuestionState", ANSWERED);
        if (!q.containsKey("FinishTime")) {
            q.put("FinishTime", now());
        }
        return "";
    }

    /** The question QuestionId, which this teacher must hold accepted and unanswered. */
    private static JSONObject mine(Req req) throws Fail {
        Teacher t = req.teacher();
        JSONObject q = question(req.need("QuestionId"));
        if (q.getIntValue("QuestionState") == ANSWERED) {
            throw new Fail("该问题已回答");
        }
        if (!t.uid().equals(q.getString("acceptedBy"))) {
            throw new Fail(q.getIntValue("QuestionState") == OPEN ? "请先接取该问题" : "该问题已被其他老师接取");
        }
        return q;
    }

    private static int accepted(Teacher t) {
        int n = 0;
        for (JSONObject q : questions) {
            if (q.getIntValue("QuestionState") == ACCEPTED && t.uid().equals(q.getString("acceptedBy"))) {
                n++;
            }
        }
        return n;
    }

    // ---- grades, subjects, knowledge points, students

    /** PeriodBase: [{id, name, data[{Key, Value}]}], each period with its grades. */
    static Object grades(Req req) throws Fail {
        req.teacher();
        load();
        return seed.getJSONArray("periods");
    }

    /** SubjectBase: the subjects [{Key, Value}] of period PeriodId (every subject when none is given). */
    static Object subjects(Req req) throws Fail {
        req.teacher();
        load();
        String period = req.get("PeriodId");
        JSONObject all = seed.getJSONObject("subjects");
        if (period.isEmpty()) {
            JSONArray out = new JSONArray();
            for (Object o : all.getJSONArray(all.keySet().iterator().next())) {
                out.add(o);
            }
            for (String p : all.keySet()) {
                for (Object o : all.getJSONArray(p)) {
                    if (name(out, ((JSONObject) o).getString("Key")).isEmpty()) {
                        out.add(o);
                    }
                }
            }
            return out;
        }
        JSONArray out = all.getJSONArray(period);
        if (out == null) {
            throw new Fail("学段不存在");
        }
        return out;
    }

    /** [{Key, Value}]: the knowledge points of the question's period. */
    static Object knowledges(Req req) throws Fail {
        req.teacher();
        JSONObject q = question(req.need("QuestionId"));
        String period = req.get("PeriodId").isEmpty() ? q.getString("PeriodId") : req.get("PeriodId");
        JSONArray out = seed.getJSONObject("knowledges").getJSONArray(period);
        return out == null ? new JSONArray() : out;
    }

    /** StudentInfo: the student sid with the counts of the questions asked, by type and by subject. */
    static Object student(Req req) throws Fail {
        req.teacher();
        load();
        JSONObject s = students.get(Integer.valueOf(number(req.need("sid"), "sid")));
        if (s == null) {
            throw new Fail("学生不存在");
        }
        String[] types = {"基础性问题", "拓展性问题", "探究性问题"};
        int[] byType = new int[3];
        Map<String, int[]> bySubject = new LinkedHashMap<>();
        int count = 0;
        for (JSONObject q : questions) {
            if (q.getIntValue("student") == s.getIntValue("UserId")) {
                count++;
                int type = q.getIntValue("TypeId") - 1;
                byType[type]++;
                bySubject.computeIfAbsent(q.getString("PeriodId") + "/" + q.getString("SubjectId"), k -> new int[3])[type]++;
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("UserId", s.getString("UserId"));
        out.put("StudentName", s.getString("StudentName"));
        out.put("StudentHead", "");
        out.put("StudentSex", s.getString("StudentSex"));
        out.put("GradeName", s.getString("GradeName"));
        out.put("SchoolName", s.getString("SchoolName"));
        out.put("QuestionCount", count);
        out.put("OrderCount", s.getIntValue("OrderCount"));
        out.put("SubjectMarkData", s.getJSONArray("SubjectMarkData"));
        JSONArray classify = new JSONArray();
        for (int i = 2; i >= 0; i--) {
            JSONObject c = new JSONObject(true);
            c.put("TypeId", String.valueOf(i + 1));
            c.put("TypeName", types[i]);
            c.put("Count", byType[i]);
            classify.add(c);
        }
        out.put("ClassifyStatisticData", classify);
        JSONArray subjects = new JSONArray();
        for (Map.Entry<String, int[]> e : bySubject.entrySet()) {
            String[] ps = e.getKey().split("/");
            String subjectName = name(seed.getJSONObject("subjects").getJSONArray(ps[0]), ps[1]);
            JSONArray data = new JSONArray();
            for (int i = 0; i < 3; i++) {
                JSONObject d = new JSONObject(true);
                d.put("TypeId", String.valueOf(i + 1));
                d.put("SubjectId", ps[1]);
                d.put("SubjectName", subjectName);
                d.put("Count", e.getValue()[i]);
                data.add(d);
            }
            JSONObject sq = new JSONObject(true);
            sq.put("SubjectId", ps[1]);
            sq.put("SubjectName", subjectName);
            sq.put("data", data);
            subjects.add(sq);
        }
        out.put("SubjectQuestionStatisticData", subjects);
        return out;
    }

    // ---- messages and reservations

    /** NewsGetList: one page (_curPage, _pageSize) of this teacher's messages, newest first; handed over counts as read. */
    static Object messages(Req req) throws Fail {
        Teacher t = req.teacher();
        int page = number(req.get("_curPage").isEmpty() ? "1" : req.get("_curPage"), "_curPage");
        int size = number(req.get("_pageSize").isEmpty() ? "10" : req.get("_pageSize"), "_pageSize");
        if (page < 1 || size < 1) {
            throw new Fail("参数错误 _curPage");
        }
        load();
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : seed.getJSONArray("messages")) {
            if (t.uid().equals(((JSONObject) o).getString("teacher"))) {
                mine.add((JSONObject) o);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject m = mine.get(i);
            JSONObject out = new JSONObject(true);
            out.put("UserId", t.info.getString("UserId"));
            out.put("UserTypeId", "1");
            out.put("Contents", m.getString("Contents"));
            out.put("Type", m.getString("Type"));
            out.put("TypeAboutId", m.containsKey("order") ? m.getString("order") : "");
            out.put("IsRead", m.getBooleanValue("read") ? "1" : "0");
            out.put("IsDel", "0");
            out.put("CreateTime", m.getString("CreateTimeStr"));
            out.put("CreateTimeStr", m.getString("CreateTimeStr"));
            out.put("Title", m.getString("Title"));
            out.put("Image", "");
            out.put("OrderDesc", m.containsKey("order") ? orderRow(req, order(m.getString("order"))) : null);
            items.add(out);
            m.put("read", true);
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", String.valueOf(page));
        out.put("TotalPage", String.valueOf((mine.size() + size - 1) / size));
        out.put("Total", String.valueOf(mine.size()));
        out.put("Items", items);
        return out;
    }

    /** The teacher's unread messages (HasNews counts them). */
    static int unread(String uid) {
        load();
        int unread = 0;
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            if (uid.equals(m.getString("teacher")) && !m.getBooleanValue("read")) {
                unread++;
            }
        }
        return unread;
    }

    /** A student's message at the top of the teacher's message centre, unread. */
    static void addMessage(String uid, String type, String title, String contents) {
        load();
        JSONObject m = new JSONObject(true);
        m.put("teacher", uid);
        m.put("Type", type);
        m.put("Title", title);
        m.put("Contents", contents);
        m.put("CreateTimeStr", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        seed.getJSONArray("messages").add(0, m);
    }

    /** GetCourseList: this teacher's answering days, each with its count of reservations waiting for a decision. */
    static Object courses(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        JSONArray items = new JSONArray();
        for (Object o : seed.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (!t.uid().equals(c.getString("teacher"))) {
                continue;
            }
            int waiting = 0;
            int all = 0;
            for (Object r : seed.getJSONArray("orders")) {
                if (((JSONObject) r).getString("CourseId").equals(c.getString("Id"))) {
                    all++;
                    waiting += "1".equals(((JSONObject) r).getString("States")) ? 1 : 0;
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("Id", c.getString("Id"));
            out.put("UserId", t.info.getString("UserId"));
            String day = c.getString("YearStr") + "-" + c.getString("MonthStr") + "-" + c.getString("DayStr");
            out.put("BeginTime", day + " " + c.getString("BeginTimeStr"));
            out.put("EndTime", day + " " + c.getString("BeginTimeStr"));
            out.put("SubjectId", t.info.getString("SubjectId"));
            out.put("GradeId", "");
            out.put("OrderCount", String.valueOf(all));
            out.put("UserCount", String.valueOf(all - waiting));
            out.put("StudentUserIds", "");
            out.put("StudentNames", "");
            out.put("NewOrderCount", String.valueOf(waiting));
            out.put("BeginTimeStr", day + " " + c.getString("BeginTimeStr"));
            out.put("EndTimeStr", c.getString("BeginTimeStr"));
            out.put("SubjectName", t.info.getString("SubjectName"));
            out.put("GradeName", t.info.getString("GradeName"));
            out.put("TeacherName", t.info.getString("UserName"));
            out.put("TeacherHead", t.info.getString("UserHead"));
            out.put("YearStr", c.getString("YearStr"));
            out.put("MonthStr", c.getString("MonthStr"));
            out.put("DayStr", c.getString("DayStr"));
            items.add(out);
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", "1");
        out.put("TotalPage", "1");
        out.put("Total", String.valueOf(items.size()));
        out.put("Items", items);
        return out;
    }

    /** MyReservation: the reservations of course day CourseId in state States (1 waiting, 2 accepted, 3 rejected). */
    static Object orders(Req req) throws Fail {
        Teacher t = req.teacher();
        String course = req.need("CourseId");
        String states = req.need("States");
        load();
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("CourseId").equals(course) && r.getString("States").equals(states)
                    && t.uid().equals(courseOf(r).getString("teacher"))) {
                out.add(orderRow(req, r));
            }
        }
        return out;
    }

    /** Accepts (2) or rejects (3) a reservation that waits for this teacher's decision. */
    static Object decide(Req req, String states) throws Fail {
        Teacher t = req.teacher();
        load();
        JSONObject r = order(req.need("Id"));
        if (r == null || !t.uid().equals(courseOf(r).getString("teacher"))) {
            throw new Fail("预约不存在");
        }
        if (!"1".equals(r.getString("States"))) {
            throw new Fail("该预约已处理");
        }
        r.put("States", states);
        return "";
    }

    private static JSONObject order(String id) {
        for (Object o : seed.getJSONArray("orders")) {
            if (((JSONObject) o).getString("Id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject courseOf(JSONObject order) {
        for (Object o : seed.getJSONArray("courses")) {
            if (((JSONObject) o).getString("Id").equals(order.getString("CourseId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** A reservation as MyReservationDetail reads it. */
    private static JSONObject orderRow(Req req, JSONObject r) {
        JSONObject s = students.get(r.getInteger("student"));
        JSONObject c = courseOf(r);
        Teacher t = StandInServer.byUid(c.getString("teacher"));
        String[] names = {"", "待确认", "预约已通过", "预约已驳回"};
        JSONObject out = new JSONObject(true);
        out.put("Id", r.getString("Id"));
        out.put("UserId", s.getString("UserId"));
        out.put("Infos", r.getString("Infos"));
        out.put("Images", fileUrl(req, r.getString("image")));
        out.put("OrderCardId", "");
        out.put("GradeId", r.getString("GradeId"));
        out.put("PeriodId", r.getString("PeriodId"));
        out.put("SubjectId", r.getString("SubjectId"));
        out.put("ProvinceId", t.info.getString("ProvinceId"));
        out.put("CityId", t.info.getString("CityId"));
        out.put("DistrictId", t.info.getString("DistrictId"));
        out.put("CourseId", c.getString("Id"));
        out.put("TeacherUserId", t.info.getString("UserId"));
        String day = c.getString("YearStr") + "-" + c.getString("MonthStr") + "-" + c.getString("DayStr");
        out.put("CourseBeginTime", day + " " + c.getString("BeginTimeStr"));
        out.put("CourseTimeInfo", c.getString("BeginTimeStr"));
        out.put("States", r.getString("States"));
        out.put("RejReason", "");
        out.put("CreateTime", r.getString("CreateTimeStr"));
        out.put("StatesName", names[r.getIntValue("States")]);
        out.put("CreateTimeStr", r.getString("CreateTimeStr"));
        out.put("CourseBeginTimeStr", day + " " + c.getString("BeginTimeStr"));
        out.put("SubjectName", name(seed.getJSONObject("subjects").getJSONArray(r.getString("PeriodId")), r.getString("SubjectId")));
        out.put("GradeName", name(seedGrades(), r.getString("GradeId")));
        out.put("TeacherName", t.info.getString("UserName"));
        out.put("TeacherHead", t.info.getString("UserHead"));
        out.put("StudentName", s.getString("StudentName"));
        out.put("StudentHead", "");
        return out;
    }

    /** A question as the list parsers read it (MyFragmentDetail's fields, all as text). */
    private static JSONObject row(Req req, JSONObject q) {
        JSONObject s = students.get(q.getInteger("student"));
        JSONObject out = new JSONObject(true);
        out.put("Id", q.getString("Id"));
        out.put("UserId", s.getString("UserId"));
        out.put("UserName", s.getString("StudentName"));
        out.put("YXAccid", s.getString("YXAccid"));
        out.put("Head", "");
        out.put("QuestionState", q.getString("QuestionState"));
        out.put("PeriodId", q.getString("PeriodId"));
        out.put("GradeText", name(seedGrades(), q.getString("GradeId")));
        out.put("SubjectText", name(seed.getJSONObject("subjects").getJSONArray(q.getString("PeriodId")), q.getString("SubjectId")));
        out.put("KnowledgeName", knowledgeName(q));
        out.put("Images", fileUrl(req, q.getString("image")));
        out.put("Audios", fileUrl(req, q.getString("voice")));
        out.put("AudiosTime", q.getIntValue("AudiosTime"));
        out.put("Infos", q.getString("Infos"));
        out.put("CreateTime", q.getString("CreateTime"));
        out.put("AcceptTime", q.getString("AcceptTime") == null ? "" : q.getString("AcceptTime"));
        out.put("FinishTime", q.getString("FinishTime") == null ? "" : q.getString("FinishTime"));
        out.put("CardTypeImg", "");
        return out;
    }

    private static String knowledgeName(JSONObject q) {
        JSONArray list = seed.getJSONObject("knowledges").getJSONArray(q.getString("PeriodId"));
        String id = q.getString("KnowledgeId");
        return id == null || list == null ? "" : name(list, id);
    }

    /** Every grade of every period, as [{Key, Value}]. */
    private static JSONArray seedGrades() {
        JSONArray all = new JSONArray();
        for (Object p : seed.getJSONArray("periods")) {
            all.addAll(((JSONObject) p).getJSONArray("data"));
        }
        return all;
    }

    private static String name(JSONArray keyValues, String key) {
        if (keyValues != null) {
            for (Object o : keyValues) {
                if (((JSONObject) o).getString("Key").equals(key)) {
                    return ((JSONObject) o).getString("Value");
                }
            }
        }
        return "";
    }

    private static JSONObject question(String id) throws Fail {
        load();
        for (JSONObject q : questions) {
            if (q.getString("Id").equals(id)) {
                return q;
            }
        }
        throw new Fail("问题不存在");
    }

    /** {Page, TotalPage, <total>, Items}: page (from 1) of rows of the given size. */
    private static JSONObject page(Req req, List<JSONObject> all, int page, int size, String total) throws Fail {
        if (page < 1) {
            throw new Fail("参数错误 Page");
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(row(req, all.get(i)));
        }
        JSONObject out = new JSONObject(true);
        out.put("Page", String.valueOf(page));
        out.put("TotalPage", String.valueOf((all.size() + size - 1) / size));
        out.put(total, String.valueOf(all.size()));
        out.put("Items", items);
        return out;
    }

    // ---- object storage

    /** Oss: temporary upload credentials for this teacher, valid for an hour. */
    static Object ossToken(Req req) throws Fail {
        Teacher t = req.teacher();
        load();
        String id = "STS." + Long.toHexString(System.nanoTime());
        String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        // Only the key id and token pair is recorded. It stays valid until reset, whatever the
        // reported Expiration. Real STS credentials expire, and OSS then refuses requests signed
        // with them with 403.
        ossKeys.put(id + ":" + token, t.uid());
        JSONObject out = new JSONObject(true);
        out.put("AccessKeyId", id);
        // The secret is never kept or checked afterwards, so any value the client signs with is
        // accepted here. OSS, by contrast, recomputes the request signature with the secret.
        out.put("AccessKeySecret", Long.toHexString(System.nanoTime() * 31));
        out.put("SecurityToken", token);
        out.put("Expiration", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(LocalDateTime.now(ZoneOffset.UTC).plusHours(1)));
        return out;
    }

    /** PUT http://<bucket>.<OSS_HOST>/<key>: stores the object when it carries credentials /AliOss/Get handed out. */
    private static void putObject(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String key = ex.getRequestURI().getPath().substring(1);
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status;
        {
            // Only the access key id (the text between "OSS " and the last colon) and the security
            // token header are looked up. The signature after the last colon is ignored. OSS
            // recomputes that HMAC-SHA1 signature over the request and answers 403
            // SignatureDoesNotMatch when it differs.
            String uid = auth.startsWith("OSS ") && auth.contains(":") ? ossKeys.get(auth.substring(4, auth.lastIndexOf(':')) + ":" + token) : null;
            // Any method other than PUT gets 405 here. OSS would also serve GET, HEAD and DELETE
            // on an object path.
            if (!"PUT".equals(ex.getRequestMethod()) || !host.endsWith("." + OSS_HOST)) {
                status = 405;
            } else if (uid == null) {
                status = 403;
            } else {
                Path tmp = Files.createTempFile("standin-oss", null);
                Files.write(tmp, body);
                Req owner = new Req("PUT", key, null);
                owner.fields.put("uid", uid);
                String name = StandInServer.store(owner, new Upload(uid, key.substring(key.lastIndexOf('/') + 1), tmp, null)).path().getFileName().toString();
                objects.put(host.substring(0, host.length() - OSS_HOST.length() - 1) + "/" + key, name);
                status = 200;
            }
        }
        StandInServer.log(ex.getRequestMethod() + " http://" + host + "/" + key + " (" + body.length + " bytes) -> " + status);
        // The ETag is the hex of Arrays.hashCode of the body. For a simple PUT, OSS returns the
        // MD5 of the uploaded content instead, so this value will not match a locally computed
        // MD5.
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        // Every status, errors included, is sent with no body. OSS error responses carry an XML
        // body with Code and Message elements.
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    /** /AliOss/Upload (uid, OssKey): the URL of an object stored in the teacher's bucket, handed back as the Message. */
    private static void ossUpload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                Matcher m = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*)\r\n$", Pattern.DOTALL).matcher(part);
                if (m.find()) {
                    fields.put(m.group(1), m.group(2));
                }
            }
        }
        JSONObject reply = new JSONObject(true);
        {
            Teacher t = StandInServer.byUid(String.valueOf(fields.get("uid")));
            String name = t == null ? null : objects.get(t.info.getString("AliOssBucket") + "/" + fields.get("OssKey"));
            reply.put("ResultType", name == null ? 1 : 0);
            reply.put("Message", t == null ? "用户不存在，请重新登录" : name == null ? "文件未上传" : new Req("POST", "", ex.getRequestHeaders().getFirst("Host")).fileUrl(name));
            reply.put("AppendData", null);
        }
        StandInServer.log("POST /AliOss/Upload " + fields + " -> 200 " + reply.get("ResultType") + " " + reply.get("Message"));
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- files

    /** The URL serving a seed picture or voice (a placeholder written on first use), or "" for none. */
    private static String fileUrl(Req req, String seedName) {
        if (seedName == null || seedName.isEmpty()) {
            return "";
        }
        if (seedName.startsWith("http")) {
            return seedName;
        }
        String name = stored.get(seedName);
        if (name == null) {
            try {
                Path tmp = Files.createTempFile("standin-seed", null);
                if (seedName.endsWith(".png")) {
                    BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.HSBtoRGB((seedName.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
                    for (int y = 0; y < 160; y++) {
                        for (int x = 0; x < 240; x++) {
                            img.setRGB(x, y, rgb);
                        }
                    }
                    ImageIO.write(img, "png", tmp.toFile());
                } else {
                    Files.write(tmp, "#!AMR\n".getBytes());
                }
                name = StandInServer.store(req, new Upload(null, seedName, tmp, null)).path().getFileName().toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            stored.put(seedName, name);
        }
        return req.fileUrl(name);
    }

    private static int number(String value, String name) throws Fail {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + name);
        }
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }
}
