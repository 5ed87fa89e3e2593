/*
 * Stores log records as length-prefixed UTF-8 strings in per-type files, reads or counts them
 * back, builds and parses the file names, and uploads a file's contents. writeLogFile appends one
 * record through writeLog, and readLogs and countLogRecords parse the same framing. uploadLogFile
 * reads a file with readLogs and picks a formatter from the file name prefix. It then posts the
 * formatted text to CommonVars.LOG_SERVER and leaves the outcome in LogContext.sIsUploadSuccess.
 * The mutable state is the static upload counter used by buildUploadName and that shared success
 * flag.
 */
package cn.uc.paysdk.log.file;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.formatter.AnrLogFormatter;
import cn.uc.paysdk.log.formatter.FatalLogFormatter;
import cn.uc.paysdk.log.formatter.StatLogFormatter;
import cn.uc.paysdk.log.formatter.SysLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 日志文件工具类
 * 
 * <pre>
 * 
 * 日志操作工具类
 *             	日志文件命名规范: 日志类型_日期_log:  例如 sys_20141124_log
 *              上传文件命名规范: 日志文件名中的日期替换为日期时间, 再加上_upload和计数:  例如 sys_20141124103000_log_upload1
 * </pre>
 */
public class LogFileUtil {

    private static final String TAG = "LogUtil";

    /** 上传文件后缀 */
    public static final String UPLOAD_SUFFIX = "_upload";
    /** 系统日志标记 */
    public static final String TYPE_SYS = "sys";
    /** 统计日志标记 */
    public static final String TYPE_STAT = "stat";
    /** 其它日志标记 */
    public static final String TYPE_MARK = "mark";
    /** 错误收集标记 */
    public static final String TYPE_FATAL = "fatal";
    /** ANR错误收集标记 */
    public static final String TYPE_ANR = "anr";
    /** 日期时间格式 */
    static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    /** 日期格式 */
    static final String DATE_FORMAT = "yyyyMMdd";
    /** 日期时间格式长度 */
    static final int DATE_TIME_FORMAT_LENGTH = DATE_TIME_FORMAT.length();
    /** 日期格式长度 */
    static final int DATE_FORMAT_LENGTH = DATE_FORMAT.length();
    /** 上传文件计数上限 */
    static final int MAX_COUNTER = 1073741824;
    /**
     * Process-wide and shared by every buildUploadName call. It starts at 0, so the first upload
     * name ends in "_upload1", and it is not persisted, so a new process starts counting again.
     */
    private static int uploadCounter = 0;

    /**
     * 获取标准格式日期
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #formatDate(Date)}</li>
     * <li>{@link #formatDate(Date, String)}</li>
     * </ol>
     * </P>
     */
    public static String formatDate(Date date) {
        // Uses dashes and colons, unlike DATE_FORMAT and DATE_TIME_FORMAT, so this form is not
        // meant for file names.
        return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String formatter) {
        return DateUtil.format(date, formatter);
    }

    /**
     * 读取日志信息
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #readLogs(InputStream)}</li>
     * </ol>
     * </P>
     * 
     * @param in 输入流
     * @return 返回JSONArray
     */
    public static JSONArray readLogs(InputStream in) {
        JSONArray uploadLogs = new JSONArray();

        DataInputStream stream = null;
        try {
            stream = new DataInputStream(in);
            // Each record is a 4-byte length followed by that many UTF-8 bytes, as writeLog writes
            // it. The loop ends when available() reports no bytes left.
            while (stream.available() > 0) {
                // A truncated length or body throws, and the catch below then returns the records
                // gathered so far instead of failing.
                int len = stream.readInt();
                byte[] buffer = new byte[len];
                // A single read may return fewer than len bytes; that only logs a warning, and the
                // buffer is still decoded and added.
                int read = stream.read(buffer);
                if (read != len) {
                    Log.w(TAG, "read log error");
                }
                String logItem = new String(buffer, "UTF-8");
                // Putting at index length() appends, so the items keep the order in which they
                // were written to the file.
                uploadLogs.put(uploadLogs.length(), logItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(stream);
        }

        return uploadLogs;
    }

    /**
     * 写日志文件
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #writeLogFile(String,String)}</li>
     * <li>{@link #writeLog(OutputStream,String)}</li>
     * </ol>
     * </P>
     * 
     * @param path 需要写入的路径地址
     * @param log 写入的日志信息
     * @return boolean
     */
    public static boolean writeLogFile(String path, String log) {
        try {
            // Stays true when the file already exists, because the parent checks below run only
            // for a file that is not there yet.
            boolean needWrite = true;
            File file = new File(path);
            if (!file.exists()) {
                File parent = file.getParentFile();
                // A bare name with no directory, e.g. "sys_20141124_log", has no parent, so
                // nothing is written and false is returned.
                if (parent == null) {
                    needWrite = false;
                    Log.e(TAG, "getParentFile result in null, path:" + path);
                } else {
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            needWrite = false;
                            Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + path + " failed!");
                        }
                    }
                }
            }

            if (needWrite) {
                // Append mode, so each call adds exactly one record to the end of the file.
                return writeLog(new FileOutputStream(path, true), log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写日志
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #writeLog(OutputStream,String)}</li>
     * </ol>
     * </P>
     * 
     * @param out 输出流
     * @param log 日志信息
     * @return boolean
     */
    public static boolean writeLog(OutputStream out, String log) {
        DataOutputStream stream = null;
        boolean ret = true;

        try {

            stream = new DataOutputStream(out);
            // The prefix is the byte count, not the character count: "日志" is 6 UTF-8 bytes, so
            // writeInt(6) is followed by those 6 bytes.
            byte[] bytes = log.getBytes("UTF-8");
            stream.writeInt(bytes.length);
            stream.write(log.getBytes("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // The wrapper is handed to StreamUtil.close on success and on failure alike, so the
            // caller gives up out after this call.
            StreamUtil.close(stream);
        }
        return ret;
    }

    /**
     * 计算日志记录数
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #countLogRecords(String)}</li>
     * <li>{@link #countLogRecords(InputStream)}</li>
     * </ol>
     * </P>
     * 
     * @param path 输入的路径地址
     */
    public static int countLogRecords(String path) {
        try {
            // A missing or unreadable file throws here and is reported as 0 records.
            return countLogRecords(new FileInputStream(path));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int countLogRecords(InputStream inputStream) {
        int count = 0;

        DataInputStream stream = null;
        try {
            stream = new DataInputStream(inputStream);
            while (stream.available() > 0) {
                int len = stream.readInt();
                // Skips the body without decoding it, so for an intact file the count equals the
                // number of items readLogs returns.
                stream.skipBytes(len);
                count++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(stream);
        }

        return count;
    }

    /**
     * 生成日志文件名称
     * 
     * @param logType 日志类型
     * @return String
     */
    public static String buildLogFileName(int logType) {
        String prefix = "";
        // Maps types 1 to 5 onto the prefixes; any other value leaves the prefix empty, so the
        // name begins with the underscore.
        switch (logType) {
            case 1:
                prefix = TYPE_SYS;
                break;
            case 2:
                prefix = TYPE_STAT;
                break;
            case 3:
                prefix = TYPE_MARK;
                break;
            case 4:
                prefix = TYPE_FATAL;
                break;
            case 5:
                prefix = TYPE_ANR;
                break;
        }

        // Type 1 on 24 Nov 2014 gives "sys_20141124_log"; all records written on the same day go
        // to the same file.
        return prefix + "_" + formatDate(new Date(), DATE_FORMAT) + "_log";
    }

    /**
     * 生成上传文件名称
     * 
     * @param logFileName 日志文件名称
     * @return String
     */
    public static String buildUploadName(String logFileName) {
        // Every run of eight digits is replaced, so a full path with other 8-digit runs changes
        // there too. "sys_20141124_log" at 10:30:00 becomes "sys_20141124103000_log_upload1" on
        // the first call.
        String name = logFileName.replaceAll("[0-9]{8}", formatDate(new Date(), DATE_TIME_FORMAT));
        return name + UPLOAD_SUFFIX + nextCounter();
    }

    private static int nextCounter() {
        uploadCounter++;
        // Wraps after MAX_COUNTER: at 1073741824 the increment gives 1073741825, which resets to
        // 0, and 0 is returned.
        if (uploadCounter > MAX_COUNTER)
            uploadCounter = 0;

        return uploadCounter;
    }

    /**
     * 解析文件日志时间
     * 
     * @param name 日志文件名称
     * @return Date
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseLogFileDate(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // The second "_" field is the date, so this reads both log and upload names.
        // "sys_20141124103000_log_upload1" yields "20141124103000" (14 chars, DATE_TIME_FORMAT),
        // and "sys_20141124_log" yields "20141124" (8 chars, DATE_FORMAT).
        String[] items = name.split("_");
        if (items == null || items.length < 2) {
            return null;
        }
        String date = items[1];
        int formatterLen = -1;
        String formatter = null;
        if (date.length() == DATE_TIME_FORMAT_LENGTH) {
            formatterLen = DATE_TIME_FORMAT_LENGTH;
            formatter = DATE_TIME_FORMAT;
        } else if (date.length() == DATE_FORMAT_LENGTH) {
            formatterLen = DATE_FORMAT_LENGTH;
            formatter = DATE_FORMAT;
        }

        // A date field of any other length matches neither format and returns null.
        if (formatterLen <= 0 || TextUtils.isEmpty(formatter)) {
            return null;
        }

        try {
            // Text that the chosen format cannot parse is caught and returns null.
            return DateUtil.parse(date.substring(0, formatterLen), formatter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 上传日志文件
     * 
     * <p>
     * 方法列表：
     * <ol>
     * <li>{@link #uploadLogFile(String,boolean)}</li>
     * <li>{@link #formatLogs(String,JSONArray)}</li>
     * <li>{@link #getFormatter(String)}</li>
     * <li>{@link #extractHost(String)}</li>
     * </ol>
     * </P>
     * 
     * @param logFile 待上传的日志文件
     * @param deleteAfterUpload 上传成功后是否删除文件
     */
    public static boolean uploadLogFile(String logFile, boolean deleteAfterUpload) {
        // Reports only whether reading and formatting threw. A failed post still returns true, and
        // its result is left in LogContext.sIsUploadSuccess.
        boolean ret = true;
        File file = new File(logFile);

        // A missing file counts as success, so callers can call this for files that may already be
        // gone.
        if (!file.exists()) {
            return true;
        }

        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            JSONArray uploadLogs = LogFileUtil.readLogs(stream);
            // The formatter is chosen from the file name, so the name must start with one of the
            // prefixes getFormatter knows.
            String log = formatLogs(logFile, uploadLogs);
            if (!TextUtils.isEmpty(log)) {
                boolean needRetry = false;
                // The shared flag speaks only of this upload, not of an earlier one.
                LogContext.sIsUploadSuccess = false;
                String ipUrl = CommonVars.LOG_SERVER;
                if (!TextUtils.isEmpty(ipUrl)) {
                    try {
                        LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(
                                CommonVars.LOG_SERVER, log);
                    } catch (IOException e) {
                        // Only an IOException sets up the retry below. The retry also needs a
                        // non-empty host, so a LOG_SERVER with no parsable host is not retried.
                        // The host is only checked here; the retry goes to LOG_SERVER unchanged,
                        // over the same transport.
                        ipUrl = extractHost(CommonVars.LOG_SERVER);
                        needRetry = true;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 请求失败时重试一次
                if (!TextUtils.isEmpty(ipUrl) && needRetry) {
                    try {
                        ipUrl = CommonVars.LOG_SERVER;
                        LogContext.sIsUploadSuccess = LogUploadUtil
                                .postLogToRemoteServerByBatch(ipUrl, log);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The file is removed only when the last post attempted returned true and the
                // caller asked for deletion; otherwise it stays for a later upload.
                if (LogContext.sIsUploadSuccess && deleteAfterUpload) {
                    file.delete();
                }
            } else {
                // 文件为空
                return true;
            }
        } catch (JSONException e) {
            // A formatting failure deletes the file without uploading it, so its records are
            // dropped, and false is returned.
            file.delete();
            ret = false;
        } catch (Throwable e) {
            // Any other failure keeps the file and returns false.
            e.printStackTrace();
            Log.e(TAG, "upload failed:" + e.toString());
            ret = false;
        } finally {
            StreamUtil.close(stream);
        }

        return ret;

    }

    private static String formatLogs(String logFile, JSONArray uploadLogs) throws JSONException {
        LogFormatter formater = getFormatter(logFile);
        return formater.format(LogContext.getInstance(), uploadLogs);
    }

    private static LogFormatter getFormatter(String logFile) {
        LogFormatter formater = null;
        // Only the last path segment is matched. On Android the separator is "/", which split also
        // accepts as a regex.
        String[] fileArrar = logFile.split(File.separator);
        if (fileArrar != null && fileArrar.length > 0) {
            String fileName = fileArrar[fileArrar.length - 1];
            // Checked in the order sys, stat, fatal, anr; a "mark" file or any other name leaves
            // the formatter null.
            if (fileName.startsWith(TYPE_SYS)) {
                formater = new SysLogFormatter();
            } else if (fileName.startsWith(TYPE_STAT)) {
                formater = new StatLogFormatter();
            } else if (fileName.startsWith(TYPE_FATAL)) {
                formater = new FatalLogFormatter();
            } else if (fileName.startsWith(TYPE_ANR)) {
                formater = new AnrLogFormatter();
            }
        }
        return formater;
    }

    public static String extractHost(String str) {
        URL url;
        try {
            url = new URL(str);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A string that is not a valid URL yields "", which uploadLogFile treats as no host.
        return "";
    }

}
