// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): students' questions
// (the library, accepting, answering, answered questions and their details), grades, subjects, knowledge
// points, students, the message centre and reservations. Seeded from questions.json; the seed's pictures
// and voices are plain placeholder files the server stores and serves under /files/.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

final class Questions {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** QuestionState: 1 open in the library, 2 accepted by a teacher, 3 answered. */
    private static final int OPEN = 1;
    private static final int ACCEPTED = 2;
    private static final int ANSWERED = 3;

    // state, seeded from questions.json (callers hold the server's lock)
    private static JSONObject seed;
    private static Map<Integer, JSONObject> students;
    private static List<JSONObject> questions;
    /** Seed file name (picture or voice) to the name the server stores it under. */
    private static final Map<String, String> stored = new HashMap<>();

    private Questions() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Questions::reset);
        routes.put("/Question/ListFinish", Questions::listFinish);
        routes.put("/Question/Detail", Questions::detail);
    }

    /** Back to the seed with the server's next read. */
    static void reset() {
        seed = null;
    }

    private static void load() {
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
        out.put("QuestionOrc", new JSONArray());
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
