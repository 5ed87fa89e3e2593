/*
 * Formatter whose payload carries LogFileUtil.TYPE_FATAL as its type; it inherits all record
 * handling.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class FatalLogFormatter extends LogFormatter {

    public FatalLogFormatter() {
        super(LogFileUtil.TYPE_FATAL);
    }
}
