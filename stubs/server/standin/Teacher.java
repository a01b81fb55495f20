// Part of the stand-in for the question-answering platform's HTTP API (StandInServer): one teacher account,
// seeded from data.json and changed by the requests.
package standin;

import com.alibaba.fastjson.JSONObject;

public final class Teacher {
    /** The TeacherInfo fields login hands over (UserIdStr, Mobile, UserName, SchoolName...), mutable. */
    public final JSONObject info;
    public String password;
    public String email;
    public boolean mobileVerified;
    public boolean emailVerified;
    /** 0 or 1 from data.json for the seeded password; null: worked out from the password. */
    public Integer easyPassWord;
    /** The push token the last /PushMessage/DeviceRegister recorded, or null. */
    public String deviceToken;

    Teacher(JSONObject seed) {
        info = seed.getJSONObject("info");
        password = seed.getString("password");
        email = seed.getString("email");
        mobileVerified = seed.getBooleanValue("mobileVerified");
        emailVerified = seed.getBooleanValue("emailVerified");
        easyPassWord = seed.getInteger("easyPassWord");
    }

    public String mobile() {
        return info.getString("Mobile");
    }

    /** The UserIdStr, which the app sends back as uid. */
    public String uid() {
        return info.getString("UserIdStr");
    }

    /** 1 when the password is weak: shorter than 8 characters, or digits only, or letters only. */
    public int isEasyPassWord() {
        if (easyPassWord != null) {
            return easyPassWord;
        }
        boolean weak = password.length() < 8 || password.matches("[0-9]+") || password.matches("[A-Za-z]+");
        return weak ? 1 : 0;
    }

    public void setPassword(String password) {
        this.password = password;
        easyPassWord = null;
    }
}
