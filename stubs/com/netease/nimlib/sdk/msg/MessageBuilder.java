// Stand-in for the NetEase NIM SDK: builds outgoing messages, kept in memory only.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    /** An outgoing message, not yet sent, to sessionId, carrying the attachment. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                String content, MsgAttachment attachment) {
        return new CustomMessage(sessionId, sessionType, content, attachment);
    }

    private static class CustomMessage implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String content;
        private final MsgAttachment attachment;
        /**
         * fromAccount starts as null because nothing here fills in the logged-in account, so code
         * that reads it gets null unless setFromAccount was called first.
         */
        private String fromAccount;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;
        private MsgStatusEnum status = MsgStatusEnum.sending;

        CustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                      MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
        }

        public String getSessionId() {
            return sessionId;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public String getContent() {
            return content;
        }

        public MsgAttachment getAttachment() {
            return attachment;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public void setFromAccount(String account) {
            fromAccount = account;
        }

        public MsgDirectionEnum getDirect() {
            return direct;
        }

        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        public MsgStatusEnum getStatus() {
            return status;
        }

        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }
    }
}
