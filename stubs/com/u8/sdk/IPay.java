// Stand-in for the U8 framework's IPay: a pay plug-in.
package com.u8.sdk;

public interface IPay {

    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}
