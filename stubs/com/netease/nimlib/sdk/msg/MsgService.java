// Stand-in for the NetEase NIM SDK: no server; sent messages are marked delivered and kept, as are
// messages saved locally, so the far end (a test, or a person trying the app) can read them.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<IMMessage> sent = new ArrayList<>();
    private final List<IMMessage> local = new ArrayList<>();

    public synchronized void sendMessage(IMMessage msg, boolean resend) {
        msg.setStatus(MsgStatusEnum.success);
        sent.add(msg);
    }

    /** notify would tell message observers; none are registered in this app. */
    public synchronized void saveMessageToLocal(IMMessage msg, boolean notify) {
        local.add(msg);
    }

    public synchronized List<IMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    public synchronized List<IMMessage> getLocalMessages() {
        return new ArrayList<>(local);
    }
}
