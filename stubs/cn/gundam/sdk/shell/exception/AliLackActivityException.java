// Stand-in for the UC game SDK's AliLackActivityException: the context is no activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
