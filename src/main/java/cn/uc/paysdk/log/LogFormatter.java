package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the records of one log file into the payload that is uploaded: its log type and the
 * records, each a JSON object.
 */
public abstract class LogFormatter {

    private final String logType;

    protected LogFormatter(String logType) {
        this.logType = logType;
    }

    /** "" when there are no records; a record that is not JSON throws JSONException. */
    public String format(LogContext context, JSONArray logs) throws JSONException {
        if (logs.length() == 0) {
            return "";
        }
        JSONArray records = new JSONArray();
        for (int i = 0; i < logs.length(); i++) {
            records.put(new JSONObject(logs.getString(i)));
        }
        return new JSONObject().put("type", logType).put("logs", records).toString();
    }
}
