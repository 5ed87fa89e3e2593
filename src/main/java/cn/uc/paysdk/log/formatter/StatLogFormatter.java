/*
 * Formatter whose payload carries LogFileUtil.TYPE_STAT as its type; it inherits all record
 * handling.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class StatLogFormatter extends LogFormatter {

    public StatLogFormatter() {
        super(LogFileUtil.TYPE_STAT);
    }
}
