/*
 * Buffers log strings in a SQLite-backed LogStore and uploads them in batches from its own looper
 * thread. addLog posts a message to that thread, whose handler stores the log. After the first log
 * lands in an empty store, the handler schedules a flush 15 seconds later. When 16 or more logs
 * were already stored, it flushes at once. flushLogs joins stored rows into one bracketed,
 * comma-separated string, sends it encrypted and synchronously, and deletes the rows only on HTTP
 * 200. The store is capped at 512 entries, and calls made before the thread has created its
 * handler are ignored.
 */
package com.youdao.sdk.app.other;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.network.DownloadResponse;
import com.youdao.sdk.common.network.HttpHelper;
import com.youdao.sdk.ydtranslate.TranslateSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BatchLogUploader {

    private LogLooperThread logThread = null;

    private volatile ConcurrentLinkedQueue<String> queue = null;
    private Context context;
    private ParamBuilder paramBuilder;
    private LogStore logStore;

    /**
     * With a null Context every field stays null, so later addLog calls return false and
     * scheduleFlush does nothing.
     */
    public BatchLogUploader(Context c, String dbName){
        if (c == null){
            return;
        }
        context = c.getApplicationContext();
        paramBuilder = new ParamBuilder(c);
        SQLiteDatabase db = null;
        try{
            // If the database cannot be opened the exception is swallowed and logStore stays null;
            // the thread still starts, but the handler then drops every log.
            db = c.getApplicationContext().openOrCreateDatabase(dbName,0,null);
        }catch (SQLiteException exp){

        }

        if (db != null) {
            logStore = new LogStore(db);
        }
        logThread = new LogLooperThread();
        new Thread(logThread).start();
    }

    /**
     * The id read once from getLatestLogId is passed to both queryLogs and deleteLogs, so the
     * delete uses the same bound the batch was read with.
     */
    private synchronized void flushLogs(){
        if (logStore == null) {
            return;
        }
        if (logStore.getLogCount() == 0) {
            return;
        }
        long minId = logStore.getLatestLogId();
        StringBuffer stringBuffer = new StringBuffer();
        Cursor cursor = logStore.queryLogs(minId);
        try
        {
            stringBuffer.append('[');
            // An empty cursor returns without sending; the finally block still closes the cursor.
            if (!cursor.moveToFirst()){
                return;
            }
            // Column 0 of each row is joined raw, so rows x and y become [x,y].
            stringBuffer.append(cursor.getString(0));
            while (cursor.moveToNext()){
                stringBuffer.append(',');
                stringBuffer.append(cursor.getString(0));
            }
            stringBuffer.append(']');
        }catch (Exception exp){
            // A read failure aborts without deleting anything, leaving the rows for the next
            // flush.
            return;
        }finally {
            cursor.close();;
        }

        // A failed send keeps the rows, so they are retried on a later flush.
        if (sendBatch(stringBuffer.toString())){
            logStore.deleteLogs(minId);
        }
    }

    /**
     * Runs on the caller's thread and blocks it for up to 10000 ms; it returns true only for a
     * non-empty batch answered with status 200.
     */
    private boolean sendBatch(String content){
        if (content != null && content.length() > 0){
            if (context == null){
                return false;
            }
            String logUrl = YouDaoApplication.isForeignVersion() ? "https://inter.youdao.com/log"
                    : "https://openapi.youdao.com/log";
            Map<String, String> params = paramBuilder.buildCommonParams();
            TranslateSdk translateSdk = new TranslateSdk();
            // The salt is a random number from 0 to 999, used both in the signature and as a
            // request field.
            int salt = new Random().nextInt(1000);
            String sign = translateSdk.sign(context,YouDaoApplication.mAppKey,"",String.valueOf(salt),"","v1");
            // q is signed as an empty string, and because its value is empty, buildQueryString
            // leaves it out of the query.
            params.put("q","");
            params.put("salt",String.valueOf(salt));
            params.put("signType","v1");
            params.put("sign",sign);
            params.put("batchLog",content);
            params.put("method","batchLog");
            params.put("appKey",YouDaoApplication.mAppKey);
            String query = buildQueryString(params);
            String[] secret = EncryptHelper.generateEncryptV1(query);
            Map<String, String> param = new HashMap<String, String>();
            param.put("s",secret[0]);
            param.put("et",secret[1]);
            DownloadResponse downloadResponse = HttpHelper.postRequestSync(logUrl,param, 10000);
            if (downloadResponse != null && downloadResponse.getStatusCode() == 200) {
                return true;
            }

        }
        return false;
    }

    /**
     * Skips null or empty values, URI-encodes values but not keys, and ends every pair with '&';
     * for example, salt=42 and q="" give "salt=42&".
     */
    String buildQueryString(Map<String, String> params){

        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)){
                sb.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        return  sb.toString();
    }

    /**
     * The limit of 512 is checked here on the caller's thread and again by the handler, because
     * the count can change before the message runs; true means the message was queued, not that
     * the log was stored.
     */
    public boolean addLog(String content){
        int storeLogCount = logStore != null ? logStore.getLogCount() : 0;
        if (storeLogCount < 512 &&  logThread != null && logThread.handler != null) {

            Message message = logThread.handler.obtainMessage(3, content);
            return logThread.handler.sendMessage(message);
        }
        return false;
    }


    class LogMessageHandler extends Handler {

        // 1: flush once a full batch is stored, 2: flush now, 3: store a log
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (logStore == null) {
                    return;
                }
                long currLogCount = logStore.getLogCount();
                // Message 1 flushes only once 16 or more logs are stored; below that it does
                // nothing.
                if (currLogCount >= 16) {
                    flushLogs();
                }
            } else if (msg.what == 2) {
                flushLogs();
            } else if (msg.what == 3) {
                String logContent = (String) msg.obj;

                if (logStore == null) {
                    return;
                }
                int storeLogCount = logStore.getLogCount();
                if (storeLogCount < 512) {
                    long id = logStore.insertLog(logContent);
                    if (id > 0) {
                        // storeLogCount is the count before this insert, so a flush happens when
                        // the store already held 16 or more, e.g. on the 17th log.
                        if (storeLogCount >= 16) {
                            flushLogs();
                        } else { // 首次插入才需要发送定时消息
                            if (storeLogCount == 0) {
                                // Dropping any pending flush first keeps at most one 15000 ms
                                // timer queued.
                                this.removeMessages(2);
                                this.sendEmptyMessageDelayed(2, 15000L);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Only closes the log store; nothing is uploaded here.
     */
    public void flush() {
        if (logStore != null) {
            logStore.close();
        }
    }

    class LogLooperThread implements Runnable {
        Handler handler = null;

        private LogLooperThread() {
        }

        /**
         * The handler is bound to this thread's looper, so all storing and flushing runs serially
         * on this one thread.
         */
        public void run() {
            Looper.prepare();
            handler = new LogMessageHandler();
            Looper.loop();
        }
    }

    /**
     * Sends message 1, which flushes only if at least 16 logs are stored.
     */
    public void scheduleFlush(){
        if (logThread != null && logThread.handler != null) {
            logThread.handler.sendEmptyMessage(1);
        }
    }
}
