/*
 * Builds DMLog.LogInfo records and sends them through the SDK heartbeat, one record per call.
 * reportLocalErrorLog uploads the saved error log file as a single ERROR record. It deletes the
 * file only when the upload's success callback runs, so after a failed upload the file stays for
 * the next attempt.
 */
package com.bririvan.sdk.util;

import com.bririvan.sdk.log.LogUtils2;
import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.proto.DMLog;
import com.bririvan.sdk.http.SuccessCallback;
import com.bririvan.sdk.locator.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ErrorLogReporter {

    /**
     * Uploads go with the heartbeat; its callback must be a DefaultUploadCallback.
     */
    public static class LogUploader {
        /**
         * Adds nothing to SuccessCallback; reportLocalErrorLog subclasses it anonymously to delete
         * the log file after upload.
         */
        public abstract static class DefaultUploadCallback implements SuccessCallback {
        }
    }

    public static void reportLocalErrorLog(Context context) {
        final File errorLogFile = CacheFileUtils.getErrorLogFile(context);
        // The existence check runs on the calling thread, while reading, uploading and deleting
        // all happen later on the work executor.
        if (errorLogFile.exists()) {
            ServiceLocator.getWorkExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    String readFileContent = CacheFileUtils.readFileContent(errorLogFile);
                    LogUtils2.logError("本地保存的错误日志 : " + readFileContent);
                    // An empty file is neither uploaded nor deleted.
                    if (!TextUtils.isEmpty(readFileContent)) {
                        DMLog.LogInfo createErrorLog = ErrorLogReporter.createErrorLog("AndroidException", readFileContent);
                        SuccessCallback success = new LogUploader.DefaultUploadCallback() {
                            public void onSuccess() {
                                LogUtils2.logError("错误日志上传成功,开始删除");
                                File file = errorLogFile;
                                if (file != null && file.exists()) {
                                    errorLogFile.delete();
                                }
                            }
                        };
                        ErrorLogReporter.reportLogWithCallback(createErrorLog, success);
                    }
                }
            });
        }
    }

    public static void reportLog(DMLog.LogInfo logInfo) {
        reportLogWithCallback(logInfo, null);
    }

    /**
     * Wraps the record in a new one-item list for sendHeartbeatAsync; reportLog passes null as the
     * callback.
     */
    public static void reportLogWithCallback(DMLog.LogInfo logInfo, SuccessCallback successCallback) {
        LogUtils2.logInfo("开始上报日志 : " + logInfo.toString());
        List<DMLog.LogInfo> list = new ArrayList<>();
        list.add(logInfo);
        ServiceLocator.getSdkConfig().sendHeartbeatAsync(list, successCallback);
    }

    public static DMLog.LogInfo createInfoLog(String module, String logMsg) {
        return buildLogInfo(DMLog.LogLevel.INFO, module, logMsg);
    }

    public static DMLog.LogInfo createErrorLog(String module, String logMsg) {
        return buildLogInfo(DMLog.LogLevel.ERROR, module, logMsg);
    }

    /**
     * Every record gets type RUNNING and the current time in milliseconds; only level, module and
     * message vary.
     */
    public static DMLog.LogInfo buildLogInfo(DMLog.LogLevel logLevel, String module, String logMsg) {
        DMLog.LogInfo.Builder newBuilder = DMLog.LogInfo.newBuilder();
        newBuilder.setLevel(logLevel);
        newBuilder.setType(DMLog.LogType.RUNNING);
        newBuilder.setLogTime(System.currentTimeMillis());
        newBuilder.setModule(module);
        newBuilder.setMsg(logMsg);
        return newBuilder.build();
    }
}
