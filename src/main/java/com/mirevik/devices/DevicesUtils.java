/*
 * Static helpers that read device and network facts from Android system services, the Build
 * constants and java.net interfaces, and return each fact as a String. The methods share no state
 * and need no call order. Those that take an Activity use it only to reach system services or
 * resources. Several methods report failure with a fixed text value instead of throwing: checkNet
 * returns marker strings and getLocalIpAddress returns an empty string.
 */
package com.mirevik.devices;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DevicesUtils {

	// 获取设备的MAC地址
	public static String getDeviceMacAddress(final Activity activity) {
		// 获取mac地址：
		String macAddress = "macAddress";
		// The Wi-Fi service is fetched through the application context. If the service or its
		// connection info is null, the literal "macAddress" set above is returned unchanged.
		WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr != null) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
			}
		}
		return macAddress;
	}	

	// 获取系统版本
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 获取手机型号
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	// 获得网络状态
	public static String getNetWorkState(final Activity context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result stays "false". Otherwise it is "true" or "false"
		// according to isAvailable, returned as text rather than a boolean.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		boolean NetWorkState = false;
		if (activeNetInfo != null) {
			NetWorkState = activeNetInfo.isAvailable();
		}
		return String.valueOf(NetWorkState);
	}

	// 获取当前应用语言
	public static String getLanguage(final Activity context) {
		// Only the language part of the configured locale is returned, such as "en" for an English
		// locale, so country and variant are dropped.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	// 获得网络类型
	public static String checkNet(final Activity context) {
		// Each case below gives the name of its own constant, for example "NETWORK_TYPE_LTE" or
		// "TYPE_WIFI". Stays "GET_NET_TYPE_ERROR" when no network is connected or when its type or
		// subtype is not one of the cases below.
		String netWorkType = "GET_NET_TYPE_ERROR";
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				// The network must be active, available and in the CONNECTED state. A network that
				// is still connecting or is disconnected keeps the error value.
				if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					// Cellular data is named by its subtype, so an LTE link yields
					// "NETWORK_TYPE_LTE" rather than a type name. A subtype that is not listed
					// falls to default and keeps the error value.
					if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						switch (networkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							netWorkType = "NETWORK_TYPE_UNKNOWN";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							netWorkType = "NETWORK_TYPE_GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							netWorkType = "NETWORK_TYPE_EDGE";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							netWorkType = "NETWORK_TYPE_UMTS";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							netWorkType = "NETWORK_TYPE_CDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							netWorkType = "NETWORK_TYPE_EVDO_0";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							netWorkType = "NETWORK_TYPE_EVDO_A";
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							netWorkType = "NETWORK_TYPE_1xRTT";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							netWorkType = "NETWORK_TYPE_HSDPA";
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							netWorkType = "NETWORK_TYPE_HSUPA";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							netWorkType = "NETWORK_TYPE_HSPA";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							netWorkType = "NETWORK_TYPE_EVDO_B";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							netWorkType = "NETWORK_TYPE_LTE";
							break;
						default:
							break;
						}
					} else {
						// Non-cellular networks are named by the connection type itself. Types
						// that are not listed, for example ConnectivityManager's Ethernet or
						// Bluetooth types, keep "GET_NET_TYPE_ERROR".
						switch (networkInfo.getType()) {
						case ConnectivityManager.TYPE_WIFI:
							netWorkType = "TYPE_WIFI";
							break;
						case ConnectivityManager.TYPE_MOBILE_MMS:
							netWorkType = "TYPE_MOBILE_MMS";
							break;
						case ConnectivityManager.TYPE_MOBILE_SUPL:
							netWorkType = "TYPE_MOBILE_SUPL";
							break;
						case ConnectivityManager.TYPE_MOBILE_DUN:
							netWorkType = "TYPE_MOBILE_DUN";
							break;
						case ConnectivityManager.TYPE_MOBILE_HIPRI:
							netWorkType = "TYPE_MOBILE_HIPRI";
							break;
						case ConnectivityManager.TYPE_WIMAX:
							netWorkType = "TYPE_WIMAX";
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception thrown during the lookup is printed and reported with a marker that
			// differs from the no-network value, so callers can tell the two cases apart.
			netWorkType = "GET_NET_TYPE_EXCEPTION";
		}
		return netWorkType;
	}

	// 获取本机ip
	public static String getLocalIpAddress() {
		String ip = "";
		try {
			// Every address of every interface is examined. The result stays empty if no address
			// qualifies, or if a SocketException is thrown, which is only printed to standard
			// output.
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress address = inet.nextElement();
					// Each match overwrites ip, so the last non-loopback, non-link-local address
					// wins. It may be IPv4 or IPv6.
					if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
						ip = address.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println(ex.toString());
		}
		return ip;
	}
}
