package com.garlaria.question.question_teacher.white;

/**
 * Drops what the whiteboard keeps for the logged-in user: the added conversation messages and the
 * sessions still listening for peer data.
 */
public class LogoutHelper {
    public static void logout() {
        MessageListPanelHelper.getInstance().clear();
        TransactionCenter.getInstance().clear();
    }
}
