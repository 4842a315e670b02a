package com.fenmetix.libopensdk.model;

/**
 * The signed-in OpenSDK account as the game gets it and as OpenSDKInst saves it: open id, token,
 * nickname, the oauth type it logged in with and whether the next login may skip the login
 * screen. An empty one (all "" and no auto login) stands for "nobody".
 */
public class OpenSDKUserInfo {

    /**
     * Fields start empty, not null, so the no-arg instance is the "nobody" value.
     */
    private String openId = "";
    private String token = "";
    private String nickName = "";
    private String oauthType = "";
    private boolean autoLogin = false;

    public OpenSDKUserInfo() {
    }

    /**
     * Values are stored as given, with no null-to-empty swap.
     */
    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, boolean autoLogin) {
        this.openId = openId;
        this.token = token;
        this.nickName = nickName;
        this.oauthType = oauthType;
        this.autoLogin = autoLogin;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The nickname and the auto-login flag are the only fields that can change after construction.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOauthType() {
        return oauthType;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
