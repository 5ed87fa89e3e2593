package cn.uc.paysdk.common;

public class CommonVars {

    /** Where log files are uploaded; a setting. */
    public static String LOG_SERVER = "https://logserver.example/log/upload";
}
