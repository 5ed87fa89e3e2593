// Stand-in for the U8 framework's U8User: hands user calls to the plug-in the settings name.
package com.u8.sdk.plugin;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

public class U8User {

    private static U8User instance;
    private U8UserAdapter userPlugin;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public void init() {
        userPlugin = (U8UserAdapter) U8SDK.getInstance().newPlugin("UserPlugin");
    }

    /**
     * Unlike U8User, which skips calls while no plug-in is loaded, this stub throws before init.
     */
    public void login() {
        userPlugin.login();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData data) {
        userPlugin.submitExtraData(data);
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }
}
