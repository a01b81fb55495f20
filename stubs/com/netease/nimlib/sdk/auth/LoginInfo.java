// Stand-in for the NetEase NIM SDK: login details, only declared as a type argument here.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
}
