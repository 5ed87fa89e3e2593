// Stand-in for the UC game SDK's UCOrientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE;

    /** 0 is portrait, 1 landscape. */
    public static UCOrientation valueOf(int value) {
        return values()[value];
    }
}
