/*
 * Connects the U8 framework to the UC game SDK (UCGameSdk). The two-argument initSDK reads GameId
 * and orientation from the U8 parameters. It then, on the main thread, either shows an agreement
 * dialog or goes straight to the one-argument initSDK, which builds the SDK parameters, registers
 * the event receiver and starts the SDK. The receiver turns SDK events into U8SDK results and
 * callbacks, while login, logout, exit and pay forward requests with U8SDK's context. The
 * parameter parse must run before the one-argument initSDK, which parses gameId and orientation as
 * integers.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.u8.sdk.utils.LocalStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AliSDK {

    private final String TAG = "U8SDK";
    /**
     * Shared singleton handed out by getInstance, created lazily on first call with no locking.
     */
    private static AliSDK instance;

    /**
     * Both hold raw strings from SDKParams and stay null until parseSDKParams runs; they are only
     * parsed to integers in initSDK(Activity).
     */
    private String gameId;
    private String orientation;

    public boolean mRepeatCreate = false;

    private Handler handler;

    public static AliSDK getInstance() {
        if (instance == null) {
            instance = new AliSDK();
        }
        return instance;
    }

    public AliSDK() {
        // Bound to the main looper, so work posted through it runs on the UI thread whichever
        // thread called initSDK.
        handler = new Handler(Looper.getMainLooper());
    }

    private void parseSDKParams(SDKParams sdkParams) {
        gameId = sdkParams.getString("GameId");
        orientation = sdkParams.getString("orientation");
    }

    //初始化SDK
    public void initSDK(final Activity context, SDKParams sdkParams) {
        parseSDKParams(sdkParams);

        // Posting defers the agreement check and the SDK init until after this method has already
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stored value of 0 shows the agreement dialog; the OK handler writes 1, so
                // later calls that read 1 go straight to init.
                if (LocalStorage.getInstance(U8SDK.getInstance().getContext())
                        .getLong("privacy_showed") == 0) {
                    final AgreementDialog dialog = new AgreementDialog(U8SDK.getInstance().getContext());
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Init runs before the flag is written, so the flag is only set if
                            // initSDK(Activity) returns without throwing.
                            initSDK(context);
                            LocalStorage.getInstance(U8SDK.getInstance().getContext())
                                    .putLong("privacy_showed", 1);
                        }
                    };

                    dialog.setOkListener(listener);
                    // Cancel does not dismiss the agreement dialog; it opens a second confirmation
                    // dialog on top of it.
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AgreementExitDialog confirmationDialog = new AgreementExitDialog(U8SDK.getInstance().getContext());
                            confirmationDialog.show();
                        }
                    });

                    dialog.show();
                } else {
                    initSDK(context);
                }
            }
        });
    }

    /**
     * Builds the UC parameters and starts the SDK; a null or non-numeric gameId or orientation
     * makes Integer.parseInt throw NumberFormatException before the receiver is registered.
     */
    public void initSDK(final Activity context) {
        //激活信息上报
        ActivationUtils.getInstance().postActivationImformation(context);

        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(Integer.parseInt(gameId));
        // The orientation string is parsed to an int and mapped through UCOrientation.valueOf.
        paramInfo.setOrientation(UCOrientation.valueOf(Integer.parseInt(orientation)));

        cn.gundam.sdk.shell.param.SDKParams params = new cn.gundam.sdk.shell.param.SDKParams();
        params.put("gameParams", paramInfo);
        params.put("game_had_request_permission", false);

        // The receiver hears the SDK's events, from the init outcome on.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        try {
            // AliLackActivityException is only printed here and is not reported to U8SDK.
            UCGameSdk.defaultSdk().initSdk(U8SDK.getInstance().getContext(), params);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

        // The callback unregisters the receiver when the activity is destroyed, so SDK events stop
        // reaching U8SDK after that.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                receiver = null;
            }
        });

    }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc(){
            U8SDK.getInstance().onResult(1,"ali sdk init success");
        }
        @Subscribe(event = 2)
        private void onInitFailed(String msg){
            Toast.makeText(U8SDK.getInstance().getContext(), "init failed:"+msg,Toast.LENGTH_SHORT).show();
            U8SDK.getInstance().onResult(2,"ali sdk init failed.");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid){
            Log.d(TAG,"sid="+sid);
            // Reports result code 4 first, then hands the sid to U8SDK.onLoginResult.
            U8SDK.getInstance().onResult(4,"ali sdk login failed");
            U8SDK.getInstance().onLoginResult(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg){
            Toast.makeText(U8SDK.getInstance().getContext(),msg,Toast.LENGTH_SHORT).show();
            U8SDK.getInstance().onResult(5,"ali sdk login failed");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo){
            // Order events are only logged; neither this handler nor the next forwards anything to
            // U8SDK.
            dumpOrderInfo(orderInfo);
            Log.i(TAG, "pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo){
            dumpOrderInfo(orderInfo);
            Log.i(TAG, "页面关闭");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc(){
            // Reports code 8, not its event number 13, then calls U8SDK.onLogout.
            U8SDK.getInstance().onResult(8,"ali sdk logout success");
            U8SDK.getInstance().onLogout();
        }
        @Subscribe(event = 14)
        private void onLogoutFailed(){
            Toast.makeText(U8SDK.getInstance().getContext(), "logout failed", Toast.LENGTH_SHORT).show();
        }
        @Subscribe(event = 15)
        private void onExit(String msg){
            // Ends the whole process with status 0, so nothing after this in the app runs.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg){

        }

        //用户切换账户回调
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(){
            Log.i(TAG, "onAccountSwitchRequest: ");
            U8SDK.getInstance().onSwitchAccount();
        }
    };

    /**
     * These calls pass U8SDK's context. SDK exceptions are logged; a login before init also
     * reaches U8SDK as a login failure.
     */
    public void login(Activity context) {
        try {
            UCGameSdk.defaultSdk().login(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            U8SDK.getInstance().onResult(5,"ali sdk login failed");
        }
    }

    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        try {
            UCGameSdk.defaultSdk().exit(U8SDK.getInstance().getContext(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the UC payment parameters from PayParams; the sign is not computed here but taken as
     * is from the extension field, with signType fixed to MD5.
     */
    public void pay(PayParams p) {
        Log.d(TAG, "orderID=" + p.getOrderID());
        Map<String, String> sourceMap = new HashMap<String, String>();
        // Appends .00 to the price to form a yuan string, so a price of 6 becomes 6.00.
        sourceMap.put("amount", p.getPrice() + ".00");  //金额(RMB元)
        sourceMap.put("notifyUrl", p.getPayNotifyUrl());//服务器支付结果回调url
        sourceMap.put("cpOrderId", p.getOrderID());       //游戏订单号
        // accountId is whatever user ID U8SDK holds at the moment pay is called.
        sourceMap.put("accountId", U8SDK.getInstance().getSDKUserID()); //帐号ID,平台账号

        cn.gundam.sdk.shell.param.SDKParams params = new cn.gundam.sdk.shell.param.SDKParams();

        params.putAll(sourceMap);
        String sign = null;
        Log.i(TAG, "pay: sign:" + sign);
        Log.i(TAG, "pay: extension:" + p.getExtension());
        sign = p.getExtension();
        params.put("signType","MD5");
        params.put("sign",sign);
        try {
            // Any exception from pay is logged and reported to U8SDK as a pay failure.
            UCGameSdk.defaultSdk().pay(U8SDK.getInstance().getContext(), params);
        } catch (Exception e) {
            e.printStackTrace();
            U8SDK.getInstance().onResult(11,"ali sdk pay failed");
        }
    }

    /**
     * TreeMap sorts keys in natural string order; sign, signType and null values are skipped,
     * pairs are joined as key=value with no separator, signKey is appended, then each & is removed
     * and a lowercase MD5 is taken. For {cpOrderId=A1, amount=6.00} and signKey K the source is
     * amount=6.00cpOrderId=A1K.
     */
    private static String sign(Map<String, String>reqMap, String signKey) {
        final TreeMap<String, String> treeMap = new TreeMap<>(reqMap);
        final StringBuilder stringBuilder = new StringBuilder(1024);
        Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (!"sign".equals(entry.getKey()) && !"signType".equals(entry.getKey()) &&entry.getValue() != null) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
            }
        }

        // 拼接秘钥
        stringBuilder.append(signKey);
        // The & is a plain character to the regex, so any ampersand in a key, value or signKey is
        // stripped as well.
        String signSrc = stringBuilder.toString().replaceAll("&", "");
        String sign = MD5Util.md5(signSrc).toLowerCase();
        return sign;
    }

    /**
     * Logs the four order fields back to back with no separator; a null order logs nothing.
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {

    	if (orderInfo != null) {
    		String orderString = "";
    		orderString += String.format("'orderId':'%s'", orderInfo.getOrderId());
    		orderString += String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
    		orderString += String.format("'payWay':'%s'", orderInfo.getPayWay());
    		orderString += String.format("'payWayName':'%s'", orderInfo.getPayWayName());
    		Log.i(TAG, "callback orderInfo = " + orderString);
    	}

    }

    public void submitExtendData(Activity context, UserExtraData data){
        int dataType = data.getDataType();
        Log.d(TAG,"dataType="+dataType);
        // Only data types 2, 3 and 4 pass; any other type returns at once.
        if(dataType!=2&&
                dataType!=3&&
                dataType!=4) {
            return;
        }
        try {
            long LONG_ROLE_CTIME;//角色创建时间
            if (dataType == 2) {
                LONG_ROLE_CTIME = System.currentTimeMillis(); //或者 new Date().getTime();
                // Type 2 stores the current time in the registerInfo preferences; commit writes
                // synchronously, so the read below sees it.
                SharedPreferences preferences = context.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
                preferences.edit().putLong("LONG_ROLE_CTIME",LONG_ROLE_CTIME).commit();
                Log.d(TAG,"dataType=" + dataType + ",存储创建角色时间=" + LONG_ROLE_CTIME);
            }
            SharedPreferences preferences = context.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
            // The stored time is read back for every accepted type, defaulting to the current time
            // when nothing was stored, and is only logged.
            LONG_ROLE_CTIME = preferences.getLong("LONG_ROLE_CTIME",System.currentTimeMillis());
            Log.d(TAG,"dataType=" + dataType + ",获取建角色时间=" + LONG_ROLE_CTIME);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
