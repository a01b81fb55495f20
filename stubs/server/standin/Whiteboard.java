// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): the live whiteboard
// (a student of questions.json looked up by NetEase account, with the study time left in whiteboard.json; a
// board begun for a session, the free billing start, pictures uploaded during the session and served back,
// reports on a session's student).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

public final class Whiteboard {

    /** A board a teacher began for a real-time session with a student. */
    public static final class Board {
        public final String teacherUid;
        public final String channelId;
        public final String sessionId;
        public final String studentYxAccid;
        /** NoFeeDuration of the teacher's BeginFree, null until then. */
        public String noFeeDuration;
        public final List<Upload> pictures = new ArrayList<>();
        public final List<String> reports = new ArrayList<>();

        Board(String teacherUid, String channelId, String sessionId, String studentYxAccid) {
            this.teacherUid = teacherUid;
            this.channelId = channelId;
            this.sessionId = sessionId;
            this.studentYxAccid = studentYxAccid;
        }
    }

    // state, seeded from whiteboard.json (callers hold the server's lock)
    private static Map<String, JSONObject> students;
    private static final Map<String, Board> boards = new ConcurrentHashMap<>();

    private Whiteboard() {
    }

    static void register(Map<String, Api> routes) {
        StandInServer.onReset(Whiteboard::reset);
        routes.put("/Teacher/StudentInfo/GetByYxId", Whiteboard::student);
        routes.put("/Teacher/Board/BeginBoard", Whiteboard::beginBoard);
        routes.put("/Teacher/Board/BeginFree", Whiteboard::beginFree);
        routes.put("/Teacher/Board/Report", Whiteboard::report);
        routes.put("/FileUpload/UploadPost", Whiteboard::upload);
    }

    /** The board begun for this session, or null (for tests, once the app's request was answered). */
    public static Board board(String sessionId) {
        return boards.get(sessionId);
    }

    static void reset() {
        students = null;
        boards.clear();
    }

    /** A student of questions.json by NetEase account, with the study time whiteboard.json gives. */
    private static JSONObject studentByYxId(String yxAccid) throws Fail {
        if (students == null) {
            students = new LinkedHashMap<>();
            JSONObject durations = StandInServer.seed("whiteboard").getJSONObject("durations");
            for (Object o : StandInServer.seed("questions").getJSONArray("students")) {
                JSONObject seed = (JSONObject) o;
                JSONObject s = new JSONObject(true);
                s.put("UserId", seed.getString("UserId"));
                s.put("UserName", seed.getString("StudentName"));
                s.put("UserHead", "");
                s.put("GradeName", seed.getString("GradeName"));
                s.put("Duration", durations.getString(seed.getString("YXAccid")) == null ? "0"
                        : durations.getString(seed.getString("YXAccid")));
                s.put("YXAccid", seed.getString("YXAccid"));
                students.put(seed.getString("YXAccid"), s);
            }
        }
        JSONObject s = students.get(yxAccid);
        if (s == null) {
            throw new Fail("学生不存在");
        }
        return s;
    }

    /** StudentInfoGetByYxId: UserId, UserName, UserHead, GradeName, Duration (seconds left), YXAccid. */
    static Object student(Req req) throws Fail {
        req.teacher();
        return studentByYxId(req.need("YXAccid"));
    }

    static Object beginBoard(Req req) throws Fail {
        Teacher t = req.teacher();
        String sessionId = req.need("SessionId");
        String channelId = req.need("ChannelId");
        studentByYxId(req.need("StudentYxAccid"));
        if (boards.containsKey(sessionId)) {
            throw new Fail("该会话已开始");
        }
        boards.put(sessionId, new Board(t.uid(), channelId, sessionId, req.get("StudentYxAccid")));
        return "";
    }

    /** Starts the free billing of the teacher's board on the channel, once. */
    static Object beginFree(Req req) throws Fail {
        Teacher t = req.teacher();
        String channelId = req.need("ChannelId");
        for (Board b : boards.values()) {
            if (b.channelId.equals(channelId) && b.teacherUid.equals(t.uid())) {
                if (b.noFeeDuration != null) {
                    throw new Fail("已开始计费");
                }
                b.noFeeDuration = req.need("NoFeeDuration");
                return "";
            }
        }
        throw new Fail("白板不存在");
    }

    static Object report(Req req) throws Fail {
        Teacher t = req.teacher();
        Board b = boards.get(req.need("SessionId"));
        if (b == null || !b.teacherUid.equals(t.uid()) || !b.studentYxAccid.equals(req.need("StudentYxAccid"))) {
            throw new Fail("会话不存在");
        }
        b.reports.add(req.need("Reason"));
        return "";
    }

    /** A picture for a begun session's board (no uid: the session is the key); AppendData is its URL. */
    static Object upload(Req req) throws Fail {
        Board b = boards.get(req.need("SessionId"));
        if (b == null) {
            throw new Fail("会话不存在");
        }
        Upload part = req.files.get("filedata");
        if (part == null) {
            throw new Fail("没有收到图片");
        }
        try {
            Upload stored = StandInServer.store(req, part);
            b.pictures.add(stored);
            return stored.url();
        } catch (IOException e) {
            throw new Fail("图片保存失败");
        }
    }
}
