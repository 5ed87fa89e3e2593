/*
 * Sends one log payload to a server as a UTF-8 JSON POST and reports success only for a 200 reply.
 * Any other status returns false, while a failure to connect or write propagates as IOException.
 */
package cn.uc.paysdk.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LogUploadUtil {

    /**
     * POSTs log to url. Returns whether the server took it (HTTP 200); a connection failure
     * throws IOException.
     */
    public static boolean postLogToRemoteServerByBatch(String url, String log) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(log.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code waits for the reply within the 10-second read timeout; a
            // 201 or 204 still counts as a failure.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }
}
