// Stand-in for the NetEase NIM SDK: another client logged in on the same account.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
    private final int clientType;

    public OnlineClient(int clientType) {
        this.clientType = clientType;
    }

    /** One of the ClientType constants. */
    public int getClientType() {
        return clientType;
    }
}
