/*
 * Keeps an SDK cache tree under the app's external files directory, with folders for cached
 * videos, downloaded app packages, config files and an error log, each folder made the first time
 * it is looked up. createVideoFile names video files "<hash>-<millis><ext>.download", and
 * deleteExpiredVideos reads that layout back. It removes files still ending in ".download" and any
 * file whose timestamp plus SdkConstants.VIDEO_CACHE_VALID_TIME has passed. The other methods read
 * or write whole files as UTF-8 text or raw bytes. Two loaders parse the config files as protobuf
 * responses and push their contents into config managers from ServiceLocator.
 */
package com.bririvan.sdk.util;

import com.bririvan.sdk.log.LogUtils2;
import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.Configuration;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionConfiguration;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.permission.SdkConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class CacheFileUtils {
    /**
     * Every path getter below builds on this directory. The platform returns null here when shared
     * storage is unavailable, and new File(null, child) then gives a bare relative path.
     */
    public static File getAdsDir(Context context) {
        return context.getExternalFilesDir("/domob/ads");
    }

    /**
     * Returns at once and runs the sweep later on the work executor, so callers cannot tell when
     * it has finished. Videos are removed only by the expiry rules, while every direct child of
     * the package folder is deleted regardless of age.
     */
    public static void clearLocalCache(final Context context) {
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils2.logDebug("\u5f00\u59cb\u5220\u9664\u672c\u5730\u7f13\u5b58\u6587\u4ef6");
                CacheFileUtils.deleteExpiredVideos(CacheFileUtils.getVideoDir(context).getPath());
                CacheFileUtils.deleteDirFiles(CacheFileUtils.getApkDir(context).getPath());
            }
        });
    }

    /**
     * The result of mkdirs is not checked, so the returned folder may still not exist if creation
     * failed.
     */
    public static File getVideoDir(Context context) {
        File adsDir = getAdsDir(context);
        File file = new File(adsDir, "video");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Only the parent "config" folder is created, not the file itself; loadLocalMultiConfig treats
     * a missing file as having no cached config.
     */
    public static File getAdConfigFile(Context context) {
        File adsDir = getAdsDir(context);
        File file = new File(adsDir, "config");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, "dm_ad_config.txt");
    }

    /**
     * Shares the "config" folder with getAdConfigFile; loadLocalUnionConfig reads this file.
     */
    public static File getPlatformConfigFile(Context context) {
        File adsDir = getAdsDir(context);
        File file = new File(adsDir, "config");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, "dm_platform_config.txt");
    }

    /**
     * ErrorLogReporter.reportLocalErrorLog reads this file and deletes it once its upload
     * succeeds.
     */
    public static File getErrorLogFile(Context context) {
        File adsDir = getAdsDir(context);
        File file = new File(adsDir, "log");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, "dm_error_log.txt");
    }

    /**
     * clearLocalCache empties this folder on every run.
     */
    public static File getApkDir(Context context) {
        File adsDir = getAdsDir(context);
        File file = new File(adsDir, "downloadApp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Builds the path without creating the file. Example: a url ending "/clip.mp4" hashed to
     * "ab12" at time 1700 gives "ab12-1700.mp4.download"; an empty hash uses the time as the name,
     * giving "1700-1700.mp4.download". deleteExpiredVideos reads the timestamp as the text after
     * the first "-" and deletes any name still ending in ".download". url must be non-null because
     * getFileExtension calls lastIndexOf on it.
     */
    public static File createVideoFile(Context context, String url) {
        File videoDir = getVideoDir(context);
        String name = HashUtils.hash(url);
        String time = System.currentTimeMillis() + "";
        if (TextUtils.isEmpty(name)) {
            name = time;
        }
        return new File(videoDir, name + "-" + time + getFileExtension(url) + ".download");
    }

    // Uses a short extension found after the last slash, otherwise falls back to ".mp4"
    public static String getFileExtension(String url) {
        // 46 and 47 are the char codes of '.' and '/'.
        int dotIndex = url.lastIndexOf(46);
        int slashIndex = url.lastIndexOf(47);
        // The extension is kept only when the last dot comes after the last slash and the text
        // from that dot is at most five characters long. Examples: "a/b.webm" has its dot at 3 and
        // length 8, and 3+6=9 > 8, so it returns ".webm". "a/b.mp4?x=12" gives 9 <= 12, so the
        // fallback ".mp4" is used. "a.b/c" has its dot at 1, before the slash at 3, so it also
        // returns ".mp4".
        if (dotIndex == -1 || dotIndex <= slashIndex || dotIndex + 2 + 4 <= url.length()) {
            return ".mp4";
        }
        return url.substring(dotIndex);
    }

    /**
     * Deletes only the direct children of path. File.delete fails on a non-empty subfolder, so
     * that folder stays and false is logged. An empty path, a missing folder or a plain file
     * leaves everything unchanged, and any thrown error is logged rather than passed on.
     */
    public static void deleteDirFiles(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File rootFile = new File(path);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file != null && file.exists()) {
                            boolean deleted = file.delete();
                            LogUtils2.logDebug(file.getName() + " \u5220\u9664\u7ed3\u679c : " + deleted);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("\u5220\u9664 " + path + " \u6587\u4ef6\u51fa\u73b0\u5f02\u5e38 : " + e);
        }
    }

    // Cached videos are named "<name>-<timestamp><ext>"; unfinished downloads and expired files are removed
    public static void deleteExpiredVideos(String path) {
        // Three catch layers keep one bad entry from stopping the sweep. The innermost covers name
        // parsing, the middle one covers any other failure on a single file, and the outer one
        // covers listing the folder.
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File rootFile = new File(path);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file != null) {
                            try {
                                if (file.exists()) {
                                    String name = file.getName();
                                    if (!TextUtils.isEmpty(name)) {
                                        try {
                                            LogUtils2.logDebug("\u672c\u5730\u89c6\u9891\u7f13\u5b58\u6587\u4ef6 : " + name);
                                            // A ".download" name is removed at once, whatever its
                                            // timestamp.
                                            if (name.endsWith(".download")) {
                                                boolean deleted = file.delete();
                                                LogUtils2.logDebug(name + " \u672a\u4e0b\u8f7d\u5b8c\u6210\u7684\u89c6\u9891\u5220\u9664\u7ed3\u679c : " + deleted);
                                            } else {
                                                // Example: "h-1000.mp4" gives split[1] "1000.mp4",
                                                // and cutting at the first "." leaves "1000". A
                                                // name without "-" is skipped. A non-numeric result
                                                // makes Long.valueOf throw; the inner catch logs it
                                                // and the file is kept.
                                                String[] split = name.split("-");
                                                if (split != null && split.length > 1) {
                                                    String timeFile = split[1];
                                                    if (!TextUtils.isEmpty(timeFile)) {
                                                        String time = timeFile.indexOf('.') >= 0 ? timeFile.substring(0, timeFile.indexOf('.')) : timeFile;
                                                        if (!TextUtils.isEmpty(time)) {
                                                            StringBuilder sb = new StringBuilder();
                                                            sb.append("\u672c\u5730\u89c6\u9891\u6587\u4ef6\u540d\u7684\u65f6\u95f4\u6233 : ");
                                                            sb.append(time);
                                                            sb.append(",\u6709\u6548\u671f\u81f3 : ");
                                                            // The validity period is added straight to the
                                                            // millisecond timestamp. Example with a period of
                                                            // 500: timestamp 1000 is kept while now is 1500 or
                                                            // less and deleted once now is 1501.
                                                            Long validTime = SdkConstants.VIDEO_CACHE_VALID_TIME;
                                                            // This sum is used only for the log text; the same
                                                            // sum is worked out again for the expiry check
                                                            // below.
                                                            sb.append(PlatformUtils.formatDateTime(Long.valueOf(Long.valueOf(time).longValue() + validTime.longValue()).longValue()));
                                                            LogUtils2.logDebug(sb.toString());
                                                            if (Long.valueOf(Long.valueOf(time).longValue() + validTime.longValue()).longValue() < System.currentTimeMillis()) {
                                                                boolean deleted = file.delete();
                                                                LogUtils2.logDebug(name + " \u672c\u5730\u89c6\u9891\u5220\u9664\u7ed3\u679c : " + deleted);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            LogUtils2.logError("\u5220\u9664 " + name + "\u672c\u5730\u89c6\u9891\u6587\u4ef6\u5f02\u5e38 : " + e);
                                        }
                                    }
                                }
                            } catch (Throwable ignored) {
                                LogUtils2.logError(file + " \u6587\u4ef6\u5904\u7406\u65f6\u51fa\u73b0\u5f02\u5e38");
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("\u5220\u9664\u672c\u5730\u89c6\u9891\u5e93\u51fa\u73b0\u5f02\u5e38 : " + e);
        }
    }

    /**
     * Opens in append mode, so each call adds msg and a newline after the existing content. The
     * file is created if it is absent, but its folder must already exist. A null file or an empty
     * msg writes nothing and only logs. Closing the writer also closes the stream under it, and
     * failures in either close are ignored.
     */
    public static void appendToFile(File file, String msg) {
        if (file != null && !TextUtils.isEmpty(msg)) {
            FileOutputStream fileOutputStream = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileOutputStream = new FileOutputStream(file, true);
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
                bufferedWriter.write(msg + "\n");
                bufferedWriter.flush();
                LogUtils2.logInfo("\u5f02\u5e38\u5954\u6e83\u65e5\u5fd7\u5199\u5165\u672c\u5730\u5b8c\u6210");
            } catch (Throwable e) {
                LogUtils2.logError("\u5199\u5165\u672c\u5730\u65e5\u5fd7\u5f02\u5e38: " + e);
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            LogUtils2.logError("\u6570\u636e\u5b58\u50a8\u5f02\u5e38,\u6587\u4ef6\u6216msg\u4e3a\u7a7a");
        }
    }

    /**
     * Every line comes back ending in "\n" whatever the original line breaks, so "a\r\nb" reads as
     * "a\nb\n". A missing file gives "", and a read error part way through returns the lines read
     * before it.
     */
    public static String readFileContent(File file) {
        StringBuffer stringBuffer = new StringBuffer();
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    stringBuffer.append(readLine);
                    stringBuffer.append("\n");
                }
            } catch (Throwable e) {
                LogUtils2.logError("\u8bfb\u53d6\u672c\u5730\u65e5\u5fd7\u5f02\u5e38: " + e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Throwable ignored) {
                }
            }
            return stringBuffer.toString();
        }
        LogUtils2.logError("\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u5f02\u5e38,\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u6587\u4ef6\u4e3a\u7a7a");
        return stringBuffer.toString();
    }

    /**
     * Replaces the whole file on the work executor (append is false) and returns at once. Only
     * IOException is caught and logged, and tag serves only as a prefix in those log lines.
     */
    public static void writeBytesAsync(final File file, final byte[] bytes, final String tag) {
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file, false);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    LogUtils2.logInfo(tag + "\u670d\u52a1\u5668\u914d\u7f6e \u5df2\u6210\u529f\u5199\u5165\u672c\u5730");
                } catch (IOException e) {
                    LogUtils2.logError(tag + "\u670d\u52a1\u5668\u914d\u7f6e \u5199\u5165\u672c\u5730\u5f02\u5e38 : " + e.toString());
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the file as a Configuration.ConfigurationResponse and hands its configuration to the
     * local config manager. A missing file only logs, leaving current settings as they are. Parse
     * or apply failures are caught and logged, and an opened stream is always closed.
     */
    public static void loadLocalMultiConfig(Context context) {
        FileInputStream fileInputStream = null;
        try {
            File adConfigFile = getAdConfigFile(context);
            if (!adConfigFile.exists()) {
                LogUtils2.logError("\u591a\u76dfSDK\u672c\u5730\u914d\u7f6e\u6587\u4ef6\u4e0d\u5b58\u5728");
                return;
            }
            fileInputStream = new FileInputStream(adConfigFile);
            Configuration.ConfigurationResponse parseFrom = Configuration.ConfigurationResponse.parseFrom(fileInputStream);
            if (parseFrom != null) {
                Config.Configuration configuration = parseFrom.getConfiguration();
                if (configuration != null) {
                    LogUtils2.logInfo("\u591a\u76dfSDK\u672c\u5730\u914d\u7f6e\u6587\u4ef6\u5185\u5bb9 : " + configuration.toString());
                    ServiceLocator.getLocalConfigManager().applyConfig(configuration);
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("\u8bfb\u53d6\u591a\u76dfSDK\u672c\u5730\u914d\u7f6e\u5f02\u5e38 : " + e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Copies the exchange id, application id and DSP options into the union config manager, then
     * passes the whole message to applyCacheConfig. A failure part way through is logged and
     * leaves in place any setters that already ran.
     */
    public static void loadLocalUnionConfig(Context context) {
        FileInputStream fileInputStream = null;
        try {
            File platformConfigFile = getPlatformConfigFile(context);
            if (!platformConfigFile.exists()) {
                LogUtils2.logError("\u805a\u5408SDK\u672c\u5730\u914d\u7f6e\u6587\u4ef6\u4e0d\u5b58\u5728");
                return;
            }
            fileInputStream = new FileInputStream(platformConfigFile);
            UnionConfiguration.UnionConfigurationResponse parseFrom = UnionConfiguration.UnionConfigurationResponse.parseFrom(fileInputStream);
            if (parseFrom != null) {
                UnionConfig.UnionConfiguration unionConfiguration = parseFrom.getUnionConfiguration();
                if (unionConfiguration != null) {
                    LogUtils2.logInfo("\u805a\u5408SDK\u672c\u5730\u914d\u7f6e\u6587\u4ef6\u5185\u5bb9 : " + unionConfiguration.toString());
                    ServiceLocator.getUnionConfigManager().setExchangeId(unionConfiguration.getExchangeId());
                    ServiceLocator.getUnionConfigManager().setApplicationId(unionConfiguration.getApplicationId());
                    List<UnionConfig.UnionDspOption> unionDspOptionList = unionConfiguration.getUnionDspOptionList();
                    // A null or empty list skips the setter, so options set earlier are kept
                    // rather than cleared.
                    if (unionDspOptionList != null && !unionDspOptionList.isEmpty()) {
                        ServiceLocator.getUnionConfigManager().setDspOptions(unionDspOptionList);
                    }
                    ServiceLocator.getUnionConfigManager().applyCacheConfig(unionConfiguration);
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("\u8bfb\u53d6\u805a\u5408SDK\u672c\u5730\u914d\u7f6e\u5f02\u5e38 : " + e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
