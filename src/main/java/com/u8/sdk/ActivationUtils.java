/*
 * Reports an app activation: it gathers the device id, current channel, IMSI and SDK version, then
 * sends them as query parameters of a GET to URL on a new thread and only logs the response lines.
 * getInstance lazily creates one shared instance under the class lock. On Android P and later the
 * device id and IMSI are sent empty. getNewDeviceID instead keeps a random 9-digit id in
 * SharedPreferences.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class ActivationUtils {
    public static String TAG = "ActivationUtils";
    public static volatile ActivationUtils instance;

    private ActivationUtils() {
    }

    public static ActivationUtils getInstance() {
        // The lock is taken on every call, so two threads cannot both see null and create separate
        // instances.
        synchronized (ActivationUtils.class) {
            if (instance == null) {
                instance = new ActivationUtils();
            }
        }
        return instance;
    }
    /**
     * Read inside the worker thread when the request is built, so a change made before
     * postActivationImformation runs takes effect.
     */
    public String URL = "http://sdkserver.example:8080/MySDK/active/doactiveV2";
    public String TEST_URL = "203.0.113.10:8080/MySDK_Test/active/doactiveV2";

    public void postActivationImformation(final Activity context) {
        // These values are read on the caller's thread before the worker starts, and the thread
        // captures them as finals.
        final String deviceNo = getDeviceID(context);
        final String channelID = getChannelID();
        final String imsi = getImsi(context);
        final String version = getVersion();
        Log.d("ActivationUtils", "deviceNo = " + deviceNo + ";channelID = " + channelID + "imsi:" + imsi);
        //1、独起线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //2、拼接GET请求URL
                    String newURL = URL + "?deviceNo=" + deviceNo + "&channelID=" + channelID + "&imsi=" + imsi+"&version="+version + "&randomNumber";
                    URL url = new URL(newURL);
                    Log.d(TAG, "postActivationImformation:url=" + url);
                    //4、得到Http链接对象
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //5、设置链接属性
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    //6、设置请求方式为GET请求
                    connection.setRequestMethod("GET");
                    //7、设置数据传输的类型
                    connection.setRequestProperty("Charset", "utf-8");
                    //9、获取服务器返回的数据
                    InputStreamReader read = new InputStreamReader(connection.getInputStream());
                    Log.d(TAG, "get imformation is success");
                    //进行读取网络返回的数据
                    BufferedReader br = new BufferedReader(read);
                    String line = null;
                    // The response is logged line by line but not parsed, so the result never
                    // reaches the caller.
                    while ((line = br.readLine()) != null) {
                        Log.d(TAG, "line is " + line);
                    }
                    br.close();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getDeviceID(Activity context) {
        // From API 28 on, the telephony manager is never asked and "" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return "";
        } else {

            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone-state permission this throws SecurityException, which the catch
                // turns into "".
                String DEVICE_ID = tm.getDeviceId();
                Log.d(TAG, "getDeviceID_DEVICE_ID:" + DEVICE_ID);
                return DEVICE_ID;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public String getChannelID() {
        int ChannelID = U8SDK.getInstance().getCurrChannel();
        Log.d(TAG,"getChannelID_ChannelID:"+ChannelID);
        // The int channel becomes its decimal text, e.g. 12 gives "12".
        return ChannelID + "";
    }

    public String getImsi(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return "";
        } else {

            try {
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String subscriberId = mTm.getSubscriberId();
                Log.d(TAG,"getImsi_subscriberId:"+subscriberId);
                return subscriberId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public String getVersion() {
        String sdkVersionCode = U8SDK.getInstance().getSDKVersionCode();
        Log.d(TAG,"getVersion_sdkVersionCode:"+sdkVersionCode);
        return sdkVersionCode;
    }


    //获取指定位数的随机数(各位数字不重复)
    public String getNo(int leng) {
        int swap = 0;
        int num[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        Random rand = new Random();
        // A partial Fisher-Yates shuffle: each pass swaps a random slot in [0, x) into slot x-1.
        // For example, x=10 with index 3 puts 9 at num[3] and the old num[3] at num[9].
        for (int x = 10; x > 1; x--) {
            int index = rand.nextInt(x);
            //暂存下标为index的值
            swap = num[index];
            //将数组中下标为index的值替换
            num[index] = num[x - 1];
            //将之前随机到的数放入数组中
            num[x - 1] = swap;
        }
        int result = 0;
        for (int i = 0; i < leng; i++) {
            // The first leng shuffled digits form the number, so its digits are distinct. A
            // leading 0 drops a digit: [0,4,7] with leng 3 gives 47.
            result = result * 10 + num[i];
        }
        return String.format("%d", result);
    }
    //获取设备号
    public String getNewDeviceID(Activity context) {
        SharedPreferences prefrence = context.getSharedPreferences("activeInfo", Context.MODE_PRIVATE);
        String deviceID = prefrence.getString("activeInfoOne", null);
        // A stored id is returned as is, so after the first call the id stays the same for the
        // life of the app data.
        if (deviceID != null) {
            return deviceID;
        } else {
            String deviceIDFirst = getNo(9);
            // commit writes synchronously, so a second call right after this one reads the new
            // value.
            prefrence.edit().putString("activeInfoOne", deviceIDFirst).commit();
            return deviceIDFirst;
        }

    }
}
