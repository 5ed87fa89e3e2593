/*
 * Implements U8's user adapter on top of AliSDK: constructing it starts SDK initialisation with
 * U8SDK's parameters, and each user call forwards to the AliSDK singleton.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class AliUser extends U8UserAdapter{

    private Activity context;
    private String[] supportedMethods = {"login", "switchLogin", "submitExtraData", "logout", "exit"};

    public AliUser(Activity context){
        this.context = context;
        AliSDK.getInstance().initSDK(this.context, U8SDK.getInstance().getSDKParams());
    }


	/**
	 * 登录
	 */
	public void login() {
		AliSDK.getInstance().login(this.context);
	}

	/**
	 * 登出
	 */
	public void logout() {
		AliSDK.getInstance().logout();
	}

	/**
	 * 切换账号
	 */
	@Override
	public void switchLogin() {
        // A switch is a logout followed straight away by a new login request.
        AliSDK.getInstance().logout();
        AliSDK.getInstance().login(this.context);
	}

	/**
	 * 提交额外的数据
	 */
	public void submitExtraData(UserExtraData data) {
        AliSDK.getInstance().submitExtendData(context, data);
	}

	public void exit() {
		AliSDK.getInstance().exit();
	}

	/**
	 * 判断是否支持某个特定方法
	 */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Only the five names in supportedMethods return true.
        return Arrays.contain(this.supportedMethods, methodName);
    }

}
