/*
 * Implements IPay by forwarding every payment to the AliSDK singleton and reporting support for
 * any method name.
 */
package com.u8.sdk;

import android.app.Activity;

public class AliPay implements IPay {

	private Activity context;
	
	public AliPay(Activity context){
		this.context = context;
	}

	
	@Override
	public void pay(PayParams data) {
		AliSDK.getInstance().pay(data);
		
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
