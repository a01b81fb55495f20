// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): the account paths
// (version check, login, verification codes, passwords, binding, log upload, push device).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import standin.StandInServer.Api;
import standin.StandInServer.Fail;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

final class Account {

    private Account() {
    }

    static void register(Map<String, Api> routes) {
        routes.put("/AppVersion/Get", Account::appVersion);
        routes.put("/login/TeacherLogin", Account::teacherLogin);
        routes.put("/login/LoginLog", req -> teacherInfo(req.teacher()));
        routes.put("/Account/ForgetPassWrodVerifyCode", Account::forgetPasswordCode);
        routes.put("/Account/VerifyCodeByName", Account::verifyCodeByName);
        routes.put("/Account/ForgetPassWrod", Account::forgetPassword);
        routes.put("/Account/ChangePassWrod", Account::changePassword);
        routes.put("/Account/GetVerifyCode", Account::getVerifyCode);
        routes.put("/Account/VerifyEmail", Account::verifyEmail);
        routes.put("/Account/VerifyMobile", Account::verifyMobile);
        routes.put("/FileUpload/UploadLogPost", Account::uploadLog);
        routes.put("/PushMessage/DeviceRegister", Account::deviceRegister);
    }

    /** Version{Title, SystemName, Name, DownloadUrl, LogoUrl, Version} of the app named by name; its notes are the Message. */
    static Object appVersion(Req req) throws Fail {
        JSONObject v = StandInServer.appVersion();
        if (!req.need("name").equals(v.getString("app"))) {
            throw new Fail("没有这个应用");
        }
        JSONObject out = new JSONObject(true);
        out.putAll(v);
        out.remove("app");
        req.message = (String) out.remove("notes");
        return out;
    }

    static Object teacherLogin(Req req) throws Fail {
        Teacher t = StandInServer.teacher(req.get("mobile"));
        if (t == null || !t.password.equals(req.get("PassWord"))) {
            throw new Fail("手机号或密码错误");
        }
        return teacherInfo(t);
    }

    /** Every TeacherInfo field LoginManager and ALoginManager read, with IsEasyPassWord as a number. */
    static JSONObject teacherInfo(Teacher t) {
        JSONObject out = new JSONObject(true);
        out.putAll(t.info);
        out.put("IsEasyPassWord", t.isEasyPassWord());
        return out;
    }

    /** The Login record BindManager and BindMobileManager read; UserId is the uid the app sends. */
    static JSONObject login(Teacher t) {
        JSONObject out = new JSONObject(true);
        out.put("UserId", t.uid());
        out.put("Account", t.mobile());
        out.put("NickName", t.info.getString("UserName"));
        out.put("RealName", t.info.getString("UserName"));
        out.put("Head", t.info.getString("UserHead"));
        out.put("Sex", t.info.getString("Sex"));
        for (String key : new String[] {"Birthday", "Tel", "IdCard", "QQ", "Address", "ZipCode", "Token", "Bureaus", "Student", "Teacher"}) {
            out.put(key, t.info.getString(key) == null ? "" : t.info.getString(key));
        }
        out.put("Mobile", t.mobile());
        out.put("IsVerifyMobile", t.mobileVerified ? "1" : "0");
        out.put("Email", t.email == null ? "" : t.email);
        out.put("IsVerifyEmail", t.emailVerified ? "1" : "0");
        out.put("CityId", t.info.getString("CityId"));
        out.put("CityName", t.info.getString("CityName"));
        out.put("IsRealVerify", "1");
        out.put("LogType", "2");
        out.put("LogTypeName", "教师");
        return out;
    }

    /** mobile: a phone number or an e-mail address of a teacher. */
    static Object forgetPasswordCode(Req req) throws Fail {
        String account = req.need("mobile");
        if (StandInServer.byAccount(account) == null) {
            throw new Fail("该账号未注册");
        }
        StandInServer.newCode(account);
        return "";
    }

    static Object verifyCodeByName(Req req) throws Fail {
        StandInServer.checkCode(req.need("mobile"), req.get("code"));
        return "";
    }

    static Object forgetPassword(Req req) throws Fail {
        String account = req.need("mobile");
        StandInServer.checkCode(account, req.get("code"));
        Teacher t = StandInServer.byAccount(account);
        if (t == null) {
            throw new Fail("该账号未注册");
        }
        t.setPassword(checkPassword(req.get("password")));
        StandInServer.useCode(account);
        return "";
    }

    static Object changePassword(Req req) throws Fail {
        Teacher t = req.teacher();
        if (!t.password.equals(req.get("OldPassword"))) {
            throw new Fail("原密码错误");
        }
        t.setPassword(checkPassword(req.get("Password")));
        return "";
    }

    private static String checkPassword(String password) throws Fail {
        if (password.length() < 6 || password.length() > 18) {
            throw new Fail("密码为6~18位字符");
        }
        return password;
    }

    /** A code to bind name (a phone number or an e-mail address) to the teacher uid. */
    static Object getVerifyCode(Req req) throws Fail {
        Teacher t = req.teacher();
        String name = req.need("name");
        if (!name.matches("1\\d{10}") && !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("手机号或邮箱格式不正确");
        }
        checkFree(t, name);
        StandInServer.newCode(name);
        return "";
    }

    static Object verifyEmail(Req req) throws Fail {
        Teacher t = req.teacher();
        String email = req.need("email");
        StandInServer.checkCode(email, req.get("key"));
        checkFree(t, email);
        t.email = email;
        t.emailVerified = true;
        StandInServer.useCode(email);
        return login(t);
    }

    static Object verifyMobile(Req req) throws Fail {
        Teacher t = req.teacher();
        String mobile = req.need("mobile");
        StandInServer.checkCode(mobile, req.get("key"));
        checkFree(t, mobile);
        t.info.put("Mobile", mobile);
        t.mobileVerified = true;
        StandInServer.useCode(mobile);
        return login(t);
    }

    /** A phone number or e-mail address that another teacher holds can't be bound. */
    private static void checkFree(Teacher t, String account) throws Fail {
        Teacher owner = StandInServer.byAccount(account);
        if (owner != null && owner != t) {
            throw new Fail("该手机号或邮箱已被其他账号绑定");
        }
    }

    static Object uploadLog(Req req) throws Fail {
        req.teacher();
        Upload part = req.files.get("file");
        if (part == null) {
            throw new Fail("没有收到日志文件");
        }
        try {
            Upload stored = StandInServer.store(req, part);
            StandInServer.addLog(stored);
            return stored.url();
        } catch (IOException e) {
            throw new Fail("日志保存失败");
        }
    }

    /** account: the teacher's mobile; the token is kept on the teacher's record. */
    static Object deviceRegister(Req req) throws Fail {
        Teacher t = StandInServer.teacher(req.need("account"));
        if (t == null) {
            throw new Fail("账号不存在");
        }
        t.deviceToken = req.need("deviceToken");
        return "";
    }
}
