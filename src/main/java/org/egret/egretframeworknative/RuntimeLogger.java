/*
 * Caches runtime log entries together with a device description and uploads them as JSON. setup
 * must run first: it records the runtime version, points logFile at egret.log under the root path,
 * and reloads any entries cached there. Each addLogEntry appends to the in-memory arrays and
 * rewrites the cache file if it exists. On the first send it starts a thread running LogPostTask,
 * which calls sendPost. The cache is written with writeUTF and read back with readUTF, so both
 * sides use the same length-prefixed format.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RuntimeLogger {
    /**
     * Cleared on the first upload, and nothing in this class sets it again, so later entries are
     * only accumulated and cached.
     */
    private boolean canSend = true;

    private JSONObject deviceInfo = new JSONObject();
    private JSONArray logEntries = new JSONArray();
    private JSONArray runtimeEntries = new JSONArray();
    private File logFile;
    private static RuntimeLogger instance = null;

    private RuntimeLogger() {

    }

    public static RuntimeLogger getInstance() {

        if (instance == null) {
            instance = new RuntimeLogger();
        }
        return instance;
    }

    // 写入日志到缓存并尝试上传
    public void addLogEntry(final String action) {
        submitLog(action, null);
    }

    public void collectDeviceInfo(Context context) {
        try {
            this.deviceInfo.put("brand", Build.BRAND);
            this.deviceInfo.put("model", Build.MODEL);
            this.deviceInfo.put("android", Build.VERSION.RELEASE);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getDeviceId throws SecurityException; it is
            // caught here, leaving brand, model and android already set.
            this.deviceInfo.put("id", tm.getDeviceId());
        } catch (JSONException | SecurityException e) {
            e.printStackTrace();
        }
    }

    public void setup(String rootPath, String version) {

        Log.i("EgretLogLab", "root: " + rootPath + ", version: " + version);

        try {
            this.deviceInfo.put("runtime", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Must be set before any entry is submitted, because buildPayload and writeLog use logFile
        // with no null check.
        this.logFile = new File(rootPath, "egret.log");

        loadLog();
    }

    // 将上一次日志（未发送）以及本次日志一起上传
    private void submitLog(String log, String rt) {

        // 无设备信息，未初始化log
        if (deviceInfo.length() == 0) {
            // deviceInfo is filled by setup or collectDeviceInfo; until then, entries are dropped
            // rather than buffered.
            Log.e("EgretLogLab", "no device state log");

            return;
        }

        String logItems = null;

        try {
            logItems = buildPayload(log, rt);
        } catch (JSONException e) {
            e.printStackTrace();

            // A JSON failure replaces the cache with {} and clears both arrays, which discards the
            // new entry too.
            resetLog();

            // 无法根据这次的日志生成合法的JSON
            return;
        }

        // Example: with no cache file, addLogEntry("start") yields a payload whose log array is
        // ["start"], posted as runtime={...}; an empty string means nothing is sent.
        if (logItems.length() > 0 && canSend) {
            canSend = false;

            Log.i("EgretLogLab", logItems);

            String data = "runtime=" + logItems;

            new Thread(new LogPostTask(this, data)).start();
        }
    }

    // 基于现有日志与本次日志构建正确的JSON字符串
    private String buildPayload(String log, String rt) throws JSONException {

        appendEntry(logEntries, log);

        appendEntry(runtimeEntries, rt);

        // 无缓存日志，且本次无日志

        if (logFile.exists() && logEntries.length() == 0
                && (rt == null || rt.length() == 0)) {
            // Returned when a cache file exists, no log entries are held and rt is empty; stored
            // runtime entries alone never trigger a send. Without the file, a payload is always
            // built.
            return "";
        }

        JSONObject logItem = new JSONObject();
        logItem.put("device", deviceInfo);
        logItem.put("log", logEntries);
        logItem.put("runtime", runtimeEntries);

        // 若egret.log存在则日志写入到缓存
        if (logFile.exists()) {

            // Only an existing file is overwritten here; within this class, the file is first
            // created by resetLog.
            writeLog(logItem.toString());
        }
        return logItem.toString();
    }

    // 将非空的条目追加到数组末尾
    private void appendEntry(JSONArray entryItem, String entry)
            throws JSONException {
        if (entry != null && entry.length() > 0) {
            // An indexed put at length() appends, keeping entries in submission order; null or
            // empty strings are skipped.
            entryItem.put(entryItem.length(), entry);
        }
    }

    private void loadLog() {
        // 如果不存在缓存的日志文件，则创建其所在目录
        if (!logFile.exists()) {

            ensureLogDirectory();
        } else {
            // 如果已有缓存的日志文件，则读取此日志（此日志包含上次的日志内容）
            try (FileInputStream inputStream = new FileInputStream(logFile);
                    DataInputStream dataInputStream = new DataInputStream(inputStream)) {
                String data = dataInputStream.readUTF();

                Log.i("EgretLogLab", data);

                JSONTokener tokener = new JSONTokener(data);
                JSONObject payload = new JSONObject(tokener);

                if (payload.has("log")) {
                    // The cached arrays replace the in-memory ones, so entries from the previous
                    // run are sent again together with new ones.
                    logEntries = payload.getJSONArray("log");
                }

                if (payload.has("runtime")) {
                    runtimeEntries = payload.getJSONArray("runtime");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 遇到异常初始化缓存的日志为默认值
                resetLog();
            }
        }
    }

    private boolean resetLog() {
        JSONObject json = new JSONObject();
        // The arrays are cleared only once {} reaches disk, which keeps memory and the file in
        // step.
        if (writeLog(json.toString())) {
            logEntries = new JSONArray();
            runtimeEntries = new JSONArray();

            return true;
        }

        return false;
    }

    // 将字符串写入到egret.log文件中
    private boolean writeLog(String json) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(logFile);
                DataOutputStream dataOutputStream = new DataOutputStream(
                        fileOutputStream)) {
            // writeUTF stores a two-byte length, so text longer than 65535 encoded bytes fails
            // with an IOException and writeLog returns false.
            dataOutputStream.writeUTF(json);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void ensureLogDirectory() {
        Log.i("EgretLogLab", "logFile: " + logFile.getAbsoluteFile());

        File file = new File(logFile.getParent());

        if (!file.exists()) {
            // Only the parent directory is made; the log file itself is not created here.
            file.mkdirs();
        }
    }

    public String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        HttpURLConnection conn = null;

        try {

            // 打开和URL之间的连接
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();

            // 发送POST请求须开启输出

            conn.setDoOutput(true);

            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();

            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            // Response lines are joined without separators; on any exception the partial text,
            // possibly empty, is returned.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            try {
                if (conn != null)
                    conn.disconnect();
                if (out != null)
                    out.close();

                if (in != null)
                    in.close();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

}
