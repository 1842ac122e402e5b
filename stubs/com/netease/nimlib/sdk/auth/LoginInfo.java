// Stand-in for the IM SDK's LoginInfo: an account's credentials.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    public final String account, token, appKey;

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }
}
