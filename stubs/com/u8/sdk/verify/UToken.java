// Stand-in for the U8 framework's UToken: the outcome of the login check.
package com.u8.sdk.verify;

public class UToken {

    private final boolean suc;
    private int userID;
    private String sdkUserID;
    private String sdkUsername;
    private String token;

    /** A failed check. */
    public UToken() {
        this.suc = false;
    }

    public UToken(int userID, String sdkUserID, String sdkUsername, String token) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }
}
