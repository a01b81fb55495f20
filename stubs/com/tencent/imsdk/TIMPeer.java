// Stand-in for the Tencent IM SDK's far end: plays another account (a student) for a test or a person trying
// the app, sending the teacher's account text messages that TIMClient keeps.
package com.tencent.imsdk;

public final class TIMPeer {
    private TIMPeer() {
    }

    /** The account from sends the account to a text message: TIMPeer.send("s5001", "t1001", "老师好"). */
    public static void send(String from, String to, String text) {
        TIMClient.getInstance().send(from, to, text);
    }
}
