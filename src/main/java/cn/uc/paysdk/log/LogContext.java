package cn.uc.paysdk.log;

public class LogContext {

    /** The outcome of the last log upload. */
    public static boolean sIsUploadSuccess = false;

    private static LogContext instance;

    public static synchronized LogContext getInstance() {
        if (instance == null) {
            instance = new LogContext();
        }
        return instance;
    }
}
