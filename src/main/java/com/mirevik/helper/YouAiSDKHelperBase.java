/*
 * Abstract base for an SDK bridge driven by JSON messages from the JavaScript side.
 * beCallByJsWithInfo parses the message, reads "msgType" and dispatches to the matching method.
 * Subclasses must implement the login, payment, server and log hooks, and may override the empty
 * init, logout, account-switch, return-to-game and privacy-policy hooks. The shared sActivity
 * field must be set before copyContent, showTip or initAppCustomInfo runs, because those methods
 * use it for system services, toasts and the package name.
 */
package com.mirevik.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.mirevik.devices.DevicesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YouAiSDKHelperBase {
	/**
	 * Host Activity used by the clipboard, toast and package-name helpers. It starts null and is
	 * never assigned in this class, so a subclass or caller must set it.
	 */
	public Activity sActivity = null;

	public abstract void login();					// 登录时调用
	public abstract void pay(JSONObject jsonObj);					// 支付时调用
	public abstract void showServer(JSONObject jsonObj);
	public abstract void enterGameLog(JSONObject jsonObj);				// 游戏开始时调用
	public abstract void createRoleLog(JSONObject jsonObj);			// 创建角色时调用
	public abstract void levelUpLog(JSONObject jsonObj);				// 玩家升级时调用
	public abstract void changeNameLog(JSONObject jsonObj);			// 玩家改名时调用

	//初始化SDK，游戏会需要传过去一些参数
	public void init(JSONObject jsonObj){

	}


	//退出或者登出，通用
	public void loginOut(){

	}

	//切换账号，登出，通用
	public void switchAccount(){

	}

	//回到游戏时调用
	public void backToGame(){

	}
	//复制内容到剪贴板
	public void copyContent(JSONObject jsonObj){
		try {
			// A missing "content" key throws JSONException, which is printed and skips the copy.
			// The clip label is fixed text, and only the content string is placed on the
			// clipboard.
			String content = jsonObj.getString("content");
			ClipboardManager manager = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", content);
			manager.setPrimaryClip(clip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 和js交互 用来显示提示
	public void showTip(JSONObject jsonObj){
		try {
			// A missing "tips" key is printed and no toast is shown.
			String tips = jsonObj.getString("tips");
			Toast.makeText(sActivity, tips, Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void beCallByJsWithInfo(String jsonStr){
		try {
			// Malformed JSON or a missing "msgType" ends dispatch with a printed stack trace. An
			// unrecognised msgType matches no branch and is ignored.
			JSONObject jsonObj = new JSONObject(jsonStr);
			String msgType = jsonObj.getString("msgType");
			if(msgType.equals("init")){
				this.init(jsonObj);
			}
			else if(msgType.equals("login")){
				this.login();
			}
			else if(msgType.equals("pay")){
				this.pay(jsonObj);
			}
			else if(msgType.equals("submitData")){
				// Data submissions are routed by a second key, and each log hook receives the
				// whole message. An unrecognised submitDataType does nothing.
				String submitDataType = jsonObj.getString("submitDataType");
				if(submitDataType.equals("createRole")){
					createRoleLog(jsonObj);
				}
				else if(submitDataType.equals("enterServer")){
					enterGameLog(jsonObj);
				}
				else if(submitDataType.equals("levelUp")){
					levelUpLog(jsonObj);
				}
				else if(submitDataType.equals("changeName")){
					changeNameLog(jsonObj);
				}
			}
			else if(msgType.equals("loginOut")){
				this.loginOut();
			}

			else if(msgType.equals("switchAccount")){
				this.switchAccount();
			}
			else if(msgType.equals("backToGame")){
				this.backToGame();
			}
			else if(msgType.equals("showServer")){
				this.showServer(jsonObj);
			}
			else if(msgType.equals("copyContent")){
				this.copyContent(jsonObj);
			}
			else if(msgType.equals("showTip")){
				this.showTip(jsonObj);
			}
			else if(msgType.equals("loginAgreement")){
				// "loginAgreement" is routed to showPrivacyPolicy, which does nothing unless a
				// subclass overrides it.
				this.showPrivacyPolicy(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void showPrivacyPolicy(JSONObject jsonObj){

	}

	//覆盖后可以改变app的一些 设备信息 而不是直接使用手机提供的
	public String initAppCustomInfo(){
		String deviceModel = DevicesUtils.getDeviceModel();
		String deviceSystemVersion = DevicesUtils.getSystemVersion();
		// Device name, system name, local model and deviceString are sent as empty strings. Only
		// the package name, stored under the key "pkName", the model and the OS version come from
		// the device.
		String deviceName = ""; //设备名称
		String systemName = ""; //系统名称
		String pkgName = sActivity.getPackageName();
		String localModel = "";

		JSONObject infoJson = new JSONObject();
		try {
			infoJson.put("pkName", pkgName);
			infoJson.put("localModel", localModel);
			infoJson.put("deviceModel", deviceModel);
			infoJson.put("deviceName", deviceName);
			infoJson.put("systemName", systemName);
			infoJson.put("systemVersion", deviceSystemVersion);
			infoJson.put("deviceString", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the exception is printed and the object is returned with whatever keys
		// were added before the failure.
		return infoJson.toString();
	}
}
