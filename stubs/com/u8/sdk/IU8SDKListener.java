// Stand-in for the U8 framework's IU8SDKListener: what U8SDK tells the game.
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {

    void onInitResult(InitResult result);

    void onResult(int code, String msg);

    void onLogout();

    void onPayResult(PayResult result);

    void onLoginResult(String result);

    void onAuthResult(UToken token);

    void onSwitchAccount();

    void onSwitchAccount(String result);
}
