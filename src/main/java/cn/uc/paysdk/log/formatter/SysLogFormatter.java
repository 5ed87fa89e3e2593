/*
 * Formatter whose payload carries LogFileUtil.TYPE_SYS as its type; it inherits all record
 * handling.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.file.LogFileUtil;

public class SysLogFormatter extends LogFormatter {

    public SysLogFormatter() {
        super(LogFileUtil.TYPE_SYS);
    }
}
