/*
 * Formatter whose payload carries LogFileUtil.TYPE_ANR as its type; it inherits all record
 * handling.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class AnrLogFormatter extends LogFormatter {

    public AnrLogFormatter() {
        super(LogFileUtil.TYPE_ANR);
    }
}
