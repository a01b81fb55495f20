// Stand-in for the Tencent IM SDK: the outcome of TIMClient.login.
package com.tencent.imsdk;

public interface TIMLoginCallback {
    void onLoggedIn();

    void onRefused(String reason);
}
