/*
 * Connects a Cocos2d-x JavaScript game to U8SDK for init, login, logout, account switching, role
 * data and payment. Calls from the game, such as login, pay and switchAccount, are posted to the
 * SDK's main thread. Results come back through the IU8SDKListener registered in initSDK and are
 * turned into JSON messages, which are passed to window.globalCallByNativeWithInfo on the GL
 * thread. The flags sIniting, sInit and logining track init and login progress. The cached
 * _timestamp, _username, _userId and _sign fields, together with _isLogin, let login() replay the
 * last successful login. initSDK must run and succeed before login works, and the host activity is
 * expected to forward its lifecycle callbacks to the matching methods here.
 */
package com.velsatec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;
import com.mirevik.helper.YouAiSDKHelperBase;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class YouAiSDKHelper extends YouAiSDKHelperBase {

    /**
     * Shared instance, created by GetInitYouAiSDKHelper on its first call.
     */
    private static YouAiSDKHelper mYouAiSDKHelper = null;

    private static String needChannels = "ALIPAY2,WECHAT,UNIONPAY2,WEB";

    private boolean bShowLogin = false;

    public static final int FLAG_NOTCH_SUPPORT = 0x00000100;

    public static final int FLAG_NOTCH_PORTRAIT = 0x00000200;

    public static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    private boolean policy = false;

    /**
     * Set true only by onResult code 1 and reset to false by every initSDK call; login() reports
     * failure while it is false.
     */
    private boolean sInit = false;

    /**
     * Blocks re-entry into initSDK until onResult reports code 1 or 2; if neither code arrives,
     * later initSDK calls return at once.
     */
    private boolean sIniting = false;

    /**
     * True while a login handed to U8User is pending; login() ignores calls while it is set. It is
     * cleared by onAuthResult and by onResult codes 2 and 5.
     */
    private boolean logining = false;

    private boolean logoutAccount = false;

    private boolean paying = false;

    private String tag = "YouAiSDKHelper_mzywapk";

    /**
     * Cached results of the last successful onAuthResult; login() sends them again without
     * contacting the SDK while _isLogin is true and _sign is non-empty.
     */
    private String _timestamp = "";

    private String _username = "";

    private String _userId = "";

    private String _sign = "";

    /**
     * Set only on successful verification; cleared by loginFail, loginOutCallBack and both
     * onSwitchAccount overloads.
     */
    private boolean _isLogin = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YouAiSDKHelper GetInitYouAiSDKHelper() {
        if (mYouAiSDKHelper == null) {
            mYouAiSDKHelper = new YouAiSDKHelper();
        }

        return mYouAiSDKHelper;
    }

    //登录成功回调
    private void loginBack(String timestamp, String username, String userId, String sign) {
        // Sends the login success message with userId, token (the sign), timestamp, loginName and,
        // when meta-data is found, game_id.
        Log.i(tag, "登录成功");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgType", "login");
            jsonObj.put("isOK", true);
            jsonObj.put("userId", userId);
            jsonObj.put("token", sign);
            jsonObj.put("timestamp", timestamp);
            jsonObj.put("loginName", username);

            //读取当前Activity或应用的meta-data中的游戏ID
            ActivityInfo activityInfo = sActivity.getPackageManager().getActivityInfo(sActivity.getComponentName(), PackageManager.GET_META_DATA);
            // The activity's own meta-data wins, and the application's is read only when the
            // activity has none. Bundle.getInt returns 0 for a missing key, so an activity bundle
            // without ZTY_GAME_ID gives game_id 0 even if the application declares it.
            if (activityInfo.metaData != null) {
                jsonObj.put("game_id", activityInfo.metaData.getInt("ZTY_GAME_ID"));
            } else {
                if (activityInfo.applicationInfo.metaData != null) {
                    jsonObj.put("game_id", activityInfo.applicationInfo.metaData.getInt("ZTY_GAME_ID"));
                }
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // Fields put before the exception stay in the object, so JS still gets a success
            // message, just without game_id when the lookup failed.
            e.printStackTrace();
        }

        //转义反斜杠和单引号，使JSON在JS单引号字符串中保持原样
        String escaped = jsonObj.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are prefixed; in the reverse order the backslash
        // added before each quote would be doubled too. Example: a'b becomes a\'b, which JS reads
        // back as a'b.
        final String js = String.format("window.globalCallByNativeWithInfo('%s')", escaped);
        ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The script runs on the Cocos GL thread, where the JS engine runs; sActivity must
                // be a Cocos2dxActivity or the cast above throws.
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    //回调登录失败
    private void loginFail() {
        // The payload holds only fixed keys and a boolean, so it can go into the quoted script
        // without escaping.
        _isLogin = false;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgType", "login");
            jsonObj.put("isOK", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObj.toString());
        ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Returns the channel number reported by U8SDK unchanged.
     */
    public int getCurrChannel() {
        return U8SDK.getInstance().getCurrChannel();
    }

    public void initSDK(final Activity activity, final boolean isFirst) {
        // The listener is registered before init is posted to the UI thread, so the init result is
        // delivered to it.
        Log.i("0", "initSDK ");
        if (sIniting)
            return;

        sActivity = activity;
        // Resetting sInit makes login() refuse again until this init reports success.
        sInit = false;

        sIniting = true;

    U8SDK.getInstance().setSDKListener(new IU8SDKListener() {

        @Override
        public void onInitResult(InitResult initResult) {
            Log.d("U8SDK", "验证回调失败");
        }

        @Override
        public void onResult(final int code, final String msg) {
            // Every result code is handled on the SDK's main thread; codes without a case below
            // are only logged.
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("U8SDK", "onResult:" + msg);
                    switch (code) {
                        // The only place sInit becomes true, which unlocks login().
                        case 1: //初始化成功
                            Log.d("U8SDK", "初始化成功");
                            sInit = true;
                            sIniting = false;
                            break;
                        // Init failure also releases any pending login and tells JS that login
                        // failed.
                        case 2://初始化失败
                            Log.d("U8SDK", "初始化失败");
                            sIniting = false;
                            logining = false;
                            loginFail();
                            break;
                        case 4://登陆成功
                            // Nothing is sent here; login success reaches JS through onAuthResult
                            // after verification.
                            Log.d("U8SDK", "登录成功");
                            break;
                        case 5://登录失败
                            Log.d("U8SDK", "登录失败");
                            // Tells JS the login failed and clears the guard so login() can be
                            // tried again.
                            logining = false;
                            loginFail();
                            break;
                        // Pay success and failure are only logged, and onPayResult posts an empty
                        // runnable, so no pay result message is sent to JS.
                        case 10://支付成功
                            Log.d("U8SDK", "支付成功");
                            break;

                        case 11://支付失败
                            Log.d("U8SDK", "支付失败");
                            break;

                        case 8://登出成功
                            // Only analytics is told here; the loginOut message to JS comes from
                            // onLogout.
                            U8Analytics.getInstance().logout();
                            Log.d("U8SDK", "登出成功");
                            break;

                        case 9://登出失败
                            Log.d("U8SDK", "登出失败");
                            break;
                        default:
                            Log.d("U8SDK", msg);
                            break;
                    }
                }
            });
        }

        @Override
        public void onLogout() {
            // Runs loginOutCallBack on the UI thread, which sends loginOut to JS and clears the
            // cached login.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YouAiSDKHelper.this.loginOutCallBack();
                }
            });
        }
        @Override
        public void onPayResult(final PayResult payResult) {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onLoginResult(String result) {
        }

        @Override
        public void onAuthResult(final UToken token) {
        // token.isSuc() chooses between caching and reporting a success and reporting a failure.
        Log.d("U8SDK", "验证回调,token=" + token);
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //登陆成功回调
                if (token.isSuc()) {

                // The timestamp is the device clock in milliseconds at verification, not a value
                // from the token, and replayed logins reuse it.
                long timestamp = System.currentTimeMillis();
                String stime = "" +timestamp;
                YouAiSDKHelper.this._timestamp = stime;

                YouAiSDKHelper.this._username =  token.getSdkUsername();

                // The user ID is turned into text by string concatenation, so whatever type
                // getUserID returns is sent as its string form.
                YouAiSDKHelper.this._userId = "" + token.getUserID();

                YouAiSDKHelper.this._sign = token.getToken();
                YouAiSDKHelper.this._isLogin = true;
                loginBack(stime, YouAiSDKHelper.this._username, YouAiSDKHelper.this._userId, YouAiSDKHelper.this._sign);
                } else {
                //验证失败，登陆失败
                    Log.d("U8SDK", "验证回调失败");
                    YouAiSDKHelper.this.loginFail();
                }
                    // Cleared in both branches, so another login() call is accepted after either
                    // outcome.
                    YouAiSDKHelper.this.logining = false;
                }
            });
        }


        @Override
        public void onSwitchAccount() {
            // Tells JS to go back to the menu. _isLogin is cleared right away on the callback
            // thread, before the posted message runs, so a login triggered by that message goes to
            // the SDK rather than replaying the old account.
            Log.d("U8SDK", "onSwitchAccount");
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("msgType", "toMenuLoginOut");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObj.toString());
                    ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(js);
                        }
                    });
                }
            });
            YouAiSDKHelper.this._isLogin = false;
        }

        @Override
        public void onSwitchAccount(String result) {
            // Behaves like the overload above; the result string is only used to choose this
            // overload and is otherwise ignored.
            Log.d("U8SDK", "onSwitchAccount s");
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("msgType", "toMenuLoginOut");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObj.toString());
                    ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(js);
                        }
                    });

                }
            });
            // As in the other overload, the cached login is dropped, so the next login() goes to
            // the SDK for the new account.
            YouAiSDKHelper.this._isLogin = false;
        }
    });

    // U8SDK.init runs on the UI thread with the activity stored above.
    sActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            U8SDK.getInstance().init(YouAiSDKHelper.this.sActivity);
        }
    });
    }

    /**
     * These methods forward to U8SDK and must be called from the host activity's matching
     * callbacks. The save and restore state, window attribute and focus hooks do nothing.
     */
    public void onStart() {
        U8SDK.getInstance().onStart();
    }

    public void onRestart() {
        U8SDK.getInstance().onRestart();
    }

    public void onPause() {
        U8SDK.getInstance().onPause();
    }

    public void onStop() {
        U8SDK.getInstance().onStop();
    }

    public void onResume() {
        U8SDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        U8SDK.getInstance().onDestroy();
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true so the activity's default back handling is skipped;
        // any other key returns false.
        Log.i(tag, "main keydown " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                YouAiSDKHelper.this.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public void onBackPressed() {
        // If the channel provides its own exit, it is used; otherwise a local confirm dialog is
        // shown.
        if (U8User.getInstance().isSupport("exit")) {
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    U8User.getInstance().exit();
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
            builder.setTitle("退出确认");
            builder.setMessage("主公，现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            // The listener is empty, so pressing this button only closes the dialog and play
            // continues.
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the activity, then System.exit(0) ends the whole process.
                    YouAiSDKHelper.this.sActivity.finish();
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static final int PERMISSIONCODE = 1;

    @Override
    public void login() {
        // Order of checks: no successful init means an immediate failure message; a pending login
        // means the call is dropped silently; a cached login is replayed; otherwise a new SDK
        // login starts.
        if (!sInit) {
            loginFail();
            return;
        } else if (logining) {
            return;
        }

        // The replay sends the stored values, including the original timestamp, without any SDK
        // call.
        if (_isLogin && !_sign.equals("")) {
        loginBack(_timestamp, _username, _userId, _sign);
        return;
        } else {
            // Set before posting, so a second call made while the SDK login is open returns at the
            // guard.
            logining = true;
            Log.i(tag, "授权完成 登录, 登录登录登录");
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    U8User.getInstance().login();
                }
            });
        }
    }

    private void startUserCenter() {
    }
    
    private void subRoleInfo(final JSONObject jsonObj) {
        // createRole, enterServer and levelUp are data types 2, 3 and 4.
        final UserExtraData data = new UserExtraData();
        // Any other value also maps to 4, including a missing key, because optString gives an
        // empty string that matches neither name. Only the data type is set on the submitted
        // object.
        String submitDataType = jsonObj.optString("submitDataType");
        data.setDataType(submitDataType.equals("createRole") ? 2 : submitDataType.equals("enterServer") ? 3 : 4);
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                U8User.getInstance().submitExtraData(data);
            }
        });
    }

    @Override
    public void enterGameLog(final JSONObject jsonObj) {
        // Enter-game, create-role and level-up all go through subRoleInfo, while changeNameLog and
        // showServer do nothing.
        subRoleInfo(jsonObj);
    }

    @Override
    public void createRoleLog(JSONObject jsonObj) {
        subRoleInfo(jsonObj);
    }

    @Override
    public void levelUpLog(final JSONObject jsonObj) {
        subRoleInfo(jsonObj);
    }

    @Override
    public void changeNameLog(JSONObject jsonObj) {    
    }

    @Override
    public void showServer(final JSONObject jsonObj) {

    }
    
    @Override
    public void switchAccount() {
        // Moved to the UI thread because changeAccount may show a Toast.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeAccount();
            }
        });
    }

    //游戏内自行实现切换账号 这里将登陆账号从新登陆
    private void changeAccount() {

        // Channels without switchLogin only show a short notice; supported ones start the switch,
        // whose result arrives through onSwitchAccount.
        if(!U8User.getInstance().isSupport("switchLogin")){
            Toast.makeText(sActivity, "不支持切换账号", Toast.LENGTH_SHORT).show();
            return;
        }
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                U8User.getInstance().switchLogin();
            }
        });
    }

    private void loginOutCallBack() {
        // Sends loginOut with isOK true and drops the cached login, so the next login() goes to
        // the SDK.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgType", "loginOut");
            jsonObj.put("isOK", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObj.toString());
        ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
        YouAiSDKHelper.this._isLogin = false;
    }

    @Override
    public void loginOut() {
        // The outcome arrives later through onLogout and onResult code 8.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                U8User.getInstance().logout();
            }
        });
    }

    @Override
    public void pay(final JSONObject jsonObj) {
        // Builds PayParams from the game's order JSON and hands them to U8Pay on the SDK main
        // thread.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> orderInfo = new HashMap<String, String>();
                try {
                    // getString throws on a missing key and skips the puts after it. For example,
                    // a missing roleVipLevel leaves orderMoney and orderId unset, so orderMoney is
                    // null, parseInt throws NumberFormatException and the order ends before pay.
                    orderInfo.put("server_id",jsonObj.getString("serverId"));
                    orderInfo.put("server_name",jsonObj.getString("serverName"));
                    orderInfo.put("role_id",jsonObj.getString("roleId"));
                    orderInfo.put("role_name",jsonObj.getString("roleName"));
                    orderInfo.put("role_level",jsonObj.getString("roleLevel"));
                    orderInfo.put("role_vip_level",jsonObj.getString("roleVipLevel"));
                    orderInfo.put("orderMoney",jsonObj.getString("orderMoney"));
                    orderInfo.put("orderId",jsonObj.getString("orderId"));
                    orderInfo.put("productName",jsonObj.getString("productName"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String cpOderId = orderInfo.get("orderId");
                // orderMoney must be a whole-number string, for example "600". A missing or
                // decimal value ends the order here, before pay is called.
                int orderMoney;
                try {
                    orderMoney = Integer.parseInt(orderInfo.get("orderMoney"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                Log.i(tag,"GameSDK");
                Log.i(tag,"cpOderId" + cpOderId);
                Log.i(tag,"orderMoney" + orderInfo.get("orderMoney"));

                PayParams payParams = new PayParams();
                // productName fills both the name and the description. roleLevel must be an
                // integer string, and rotio, buyNum and coinNum are read as ints. An exception
                // stops the remaining setters, and pay is still called with the fields set so far.
                try {
                    payParams.setProductId(jsonObj.getString("productId"));
                    payParams.setProductName(jsonObj.getString("productName"));
                    payParams.setProductDesc(jsonObj.getString("productName"));
                    payParams.setPrice(orderMoney);
                    payParams.setServerId(jsonObj.getString("serverId"));
                    payParams.setServerName(jsonObj.getString("serverName"));
                    payParams.setRoleId(jsonObj.getString("roleId"));
                    payParams.setRoleName(jsonObj.getString("roleName"));
                    payParams.setRoleLevel(Integer.parseInt(jsonObj.getString("roleLevel")));
                    payParams.setOrderID(jsonObj.getString("orderId"));
                    payParams.setRatio(jsonObj.getInt("rotio"));
                    payParams.setBuyNum(jsonObj.getInt("buyNum"));
                    payParams.setCoinNum(jsonObj.getInt("coinNum"));
                    payParams.setVip(jsonObj.getString("vip"));
                    payParams.setExtension(jsonObj.getString("extension"));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

                U8Pay.getInstance().pay(payParams);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // Forwards the activity's creation to U8SDK.
        U8SDK.getInstance().onCreate();
    }
}
