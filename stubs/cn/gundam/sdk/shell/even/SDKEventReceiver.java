// Stand-in for the UC game SDK's SDKEventReceiver: holds @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
