// Stand-in for the UC game SDK's AliNotInitException: a call before init.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
