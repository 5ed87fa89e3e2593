// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here: it answers each
// call with the event a player's plainest path gives, and no order is ever paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static UCGameSdk instance;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Context context, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "initSdk " + params);
        if (!(context instanceof Activity)) {
            throw new AliLackActivityException();
        }
        inited = true;
        post(1);
    }

    /** A new sid for each login. */
    public void login(Context context, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(context);
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Context context, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(context);
        post(13);
    }

    /** The player stays in the game: event 16, never 15. */
    public void exit(Context context, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(context);
        post(16, "exit canceled");
    }

    /** The pay page is closed unpaid: event 8. */
    public void pay(Context context, SDKParams params) throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "pay " + params);
        check(context);
        post(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"), 0, "unpaid"));
    }

    private void check(Context context) throws AliLackActivityException, AliNotInitException {
        if (!(context instanceof Activity)) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /**
     * Calls every registered receiver's methods subscribed to event, private ones too, with as
     * many of args as each takes.
     */
    public void post(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
