// Stand-in for the U8 framework's U8UserAdapter: a user plug-in's calls, empty until a channel overrides them.
package com.u8.sdk;

public abstract class U8UserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exit() {
    }

    public abstract boolean isSupportMethod(String methodName);
}
