/*
 * Robolectric tests for LogFileUtil's record files: writing, counting and reading records,
 * building and parsing dated file names, and uploading a file as a formatted JSON payload. The
 * upload tests point uploads at local servers by rewriting the static CommonVars.LOG_SERVER, which
 * uploadLogFile reads at call time.
 */
package cn.uc.paysdk.log.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.paysdk.common.CommonVars;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogFileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Appends each record to a file in a logs subfolder that does not exist yet, so a passing
     * write shows that writeLogFile creates missing parent folders; returns the path for later
     * calls.
     */
    private String write(String name, String... records) {
        String path = new File(folder.getRoot(), "logs/" + name).getPath();
        for (String record : records) {
            assertTrue(LogFileUtil.writeLogFile(path, record));
        }
        return path;
    }

    @Test
    public void recordsAreWrittenReadAndCounted() throws Exception {
        // The first record holds non-ASCII text, so the read-back checks that the file's encoding
        // round-trips.
        String path = write("sys_20141124_log", "{\"msg\":\"日志\"}", "{\"msg\":\"b\"}");
        // Each write adds one record: two writes count as 2, and readLogs returns them as strings
        // in the order they were written.
        assertEquals(2, LogFileUtil.countLogRecords(path));
        JSONArray logs = LogFileUtil.readLogs(new FileInputStream(path));
        assertEquals("{\"msg\":\"日志\"}", logs.getString(0));
        assertEquals("{\"msg\":\"b\"}", logs.getString(1));

        // A missing file counts as zero records instead of failing.
        assertEquals(0, LogFileUtil.countLogRecords(new File(folder.getRoot(), "none").getPath()));
        // A bare file name has no parent folder, and writeLogFile is expected to report false for
        // it.
        assertFalse(LogFileUtil.writeLogFile("no_parent_log", "{}"));
    }

    @Test
    public void namesCarryTheirDates() throws Exception {
        // Today's date in the same yyyyMMdd form that the built names are expected to contain.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Type 1 yields the sys prefix and type 9 an empty prefix, so the second name starts with
        // the underscore.
        assertEquals("sys_" + today + "_log", LogFileUtil.buildLogFileName(1));
        assertEquals("_" + today + "_log", LogFileUtil.buildLogFileName(9));
        // parseLogFileDate reads the day back even from a name with an empty prefix, and
        // formatDate with the same pattern round-trips it.
        assertEquals(today, LogFileUtil.formatDate(LogFileUtil.parseLogFileDate("_" + today + "_log"), "yyyyMMdd"));

        // Upload names replace the day with a 14-digit timestamp and add _upload plus a number,
        // e.g. stat_20141124_log becomes stat_<yyyyMMddHHmmss>_log_upload<n>.
        String first = LogFileUtil.buildUploadName("stat_20141124_log");
        assertTrue(first, first.matches("stat_[0-9]{14}_log_upload[0-9]+"));
        // A second call for the same file must give a different name.
        assertFalse(first.equals(LogFileUtil.buildUploadName("stat_20141124_log")));
        // Characters 5 to 18 are the timestamp after the five-character stat_ prefix, and
        // parseLogFileDate must read back those same seconds.
        assertEquals(first.substring(5, 19),
                LogFileUtil.formatDate(LogFileUtil.parseLogFileDate(first), "yyyyMMddHHmmss"));

        // Without a pattern, formatDate uses yyyy-MM-dd HH:mm:ss, and a name that holds only a day
        // parses to midnight.
        assertEquals("2014-11-24 00:00:00", LogFileUtil.formatDate(LogFileUtil.parseLogFileDate("sys_20141124_log")));
        // A name without a date part, a name without any underscore, and an empty name all give
        // null rather than an exception.
        assertNull(LogFileUtil.parseLogFileDate("sys_log"));
        assertNull(LogFileUtil.parseLogFileDate("sys"));
        assertNull(LogFileUtil.parseLogFileDate(""));
    }

    @Test
    public void uploadPostsTheRecordsAndDeletesTheFileWhenAsked() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // A one-element array, so the handler lambda can read a status that the test changes
        // later.
        final int[] status = {200};
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each request body and replies with the current status and no body, since a
        // length of -1 means none.
        server.createContext("/log", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        try {
            CommonVars.LOG_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            String path = write("stat_20141124_log", "{\"id\":1}", "{\"id\":\"统计\"}");
            // With true, a successful upload is expected to delete the file, which is checked
            // below.
            assertTrue(LogFileUtil.uploadLogFile(path, true));
            JSONObject payload = new JSONObject(bodies.get(0));
            // The payload's type matches the stat prefix of the file name, and the records keep
            // their non-ASCII text.
            assertEquals("stat", payload.getString("type"));
            assertEquals("统计", payload.getJSONArray("logs").getJSONObject(1).getString("id"));
            assertFalse(new File(path).exists());

            // A secure upload that fails is tried again over TLS, not in plain text, and the
            // earlier success does not delete the file.
            String logServer = CommonVars.LOG_SERVER;
            // Copy-on-write list because the accepting thread adds to it while the test thread
            // reads it.
            final List<Integer> firstBytes = new CopyOnWriteArrayList<>();
            // A listener that reads one byte from each connection and then closes it, so no
            // handshake ever completes.
            try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
                new Thread(() -> {
                    while (true) {
                        try (Socket socket = closing.accept()) {
                            firstBytes.add(socket.getInputStream().read());
                        } catch (IOException e) {
                            // accept throws once the try block closes the server socket, which
                            // ends the thread.
                            return;
                        }
                    }
                }).start();
                CommonVars.LOG_SERVER = "https://127.0.0.1:" + closing.getLocalPort() + "/log";
                path = write("sys_20141124_log", "{\"id\":2}");
                // true is expected even though the listener closed both connections; the return
                // value does not report whether the server took the file.
                assertTrue(LogFileUtil.uploadLogFile(path, true));
                // Both attempts must open with the same first byte, 0x16; a plain HTTP request
                // would begin with the P of POST.
                assertEquals(List.of(0x16, 0x16), firstBytes);
                assertTrue(new File(path).exists());
            }

            // Switches back to the HTTP server, which now answers 500.
            CommonVars.LOG_SERVER = logServer;
            status[0] = 500;
            path = write("fatal_20141124_log", "{\"id\":2}");
            // The body still arrives, making two bodies in all, and true is returned, but a 500
            // reply leaves the file in place.
            assertTrue(LogFileUtil.uploadLogFile(path, true));
            assertEquals(2, bodies.size());
            assertTrue(new File(path).exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadOfNothingOrOfWhatCannotBeFormatted() throws Exception {
        // A file that was never written counts as nothing to upload and returns true.
        assertTrue(LogFileUtil.uploadLogFile(new File(folder.getRoot(), "sys_20141124_log").getPath(), true));

        // A record that is not JSON makes the formatter throw; the upload returns false and the
        // file is deleted anyway, so the bad record is not sent again.
        String malformed = write("anr_20141124_log", "not json");
        assertFalse(LogFileUtil.uploadLogFile(malformed, true));
        assertFalse(new File(malformed).exists());

        // A file with the mark prefix also fails the upload, but unlike the malformed file it is
        // kept.
        String mark = write("mark_20141124_log", "{\"id\":3}");
        assertFalse(LogFileUtil.uploadLogFile(mark, true));
        assertTrue(new File(mark).exists());
    }
}
