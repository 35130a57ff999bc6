/*
 * Downloads an MP4 over OkHttp so that the stored file carries its moov metadata, optionally
 * fetching only enough bytes for a minimum play time. loadMp4Video probes the URL with a Range
 * request from byte 0. getMp4Info feeds the response to analyzeMp4, which walks the top-level
 * boxes, copies their bytes into Mp4Info.fontMetaData and reads the duration from mvhd. If moov
 * comes before mdat, the probe stream itself is stored; if mdat comes first, a second probe reads
 * the trailing moov and downloadFileWithRange fetches the front of the file. getRangeEnd sizes
 * partial downloads from PackConfigUtil's minimum cache time and an estimated bit rate.
 */
package com.meishu.sdk.core.utils;

import android.text.TextUtils;

import com.meishu.sdk.core.bquery.BQUtility;
import com.meishu.sdk.core.bquery.BQueryCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class Mp4HttpUtil {

    private static final String TAG = "Mp4HttpUtil";

    // Largest mvhd payload defined for the box (version 1).
    private static final int MVHD_MAX_LENGTH = 112;

    /**
     * Does nothing when the callback is null. Control runs through one or two getMp4Info probes
     * and then either stores the probe stream or calls downloadFileWithRange, and each path
     * reports through onSuccess or onFail.
     */
    public static void loadMp4Video(final String url, final BQueryCallback<File> bQueryCallback) {
        if (bQueryCallback == null) {
            return;
        }
        final long current = System.currentTimeMillis();
        // The first probe uses an open-ended range from byte 0, so the offsets analyzeMp4 computes
        // are file offsets.
        getMp4Info(url, 0, null, new Mp4InfoCallback() {
            @Override
            public void success(final Mp4Info mp4Info) {

                // mdat was met before any moov, so the metadata sits after the media and must be
                // fetched separately.
                if (!mp4Info.moovAtFirst()) {
                    // The end of the mdat box, where the trailing moov is expected. For example, a
                    // 32-byte ftyp followed by a 1,000,000-byte mdat gives mdatStart 32 and a
                    // second probe from byte 1,000,032.
                    long fontEnd = mp4Info.getMdatStart() + mp4Info.getMdatLength();
                    Mp4HttpUtil.getMp4Info(url, fontEnd, null, new Mp4InfoCallback() {
                        @Override
                        public void success(Mp4Info mp4Info2) {
                            // The first probe stopped at mdat and never saw mvhd, so duration and
                            // timescale come from the second probe; getRangeEnd and isDownloadAll
                            // depend on totalTime.
                            mp4Info.timescale = mp4Info2.timescale;
                            mp4Info.totalTime = mp4Info2.totalTime;
                            // fileSize is normally the mdat end offset from the first probe; the
                            // second probe's header-derived size is only a fallback.
                            if (mp4Info.fileSize <= 0 && mp4Info2.fileSize > 0) mp4Info.fileSize = mp4Info2.fileSize;
                            if (mp4Info2.checkFontMetaData()) {
                                // The trailing moov bytes go in as lastMetadata with addEmptyData
                                // true, so storeSync is given the first probe's file size as their
                                // position unless the whole file is downloaded.
                                Mp4HttpUtil.downloadFileWithRange(url, mp4Info, mp4Info2.fontMetaData, true, bQueryCallback);
                            } else {
                                LogUtil.e(TAG, "metaData error");
                                SdkHandler.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bQueryCallback.onFail(-1, "load video error");
                                    }
                                });
                            }

                        }

                        @Override
                        public void fail(Boolean supportRange) {
                            // FALSE means the headers showed no range support, so the file is
                            // fetched whole with no Range header. null (network failure or
                            // exception) and TRUE end in failure.
                            if (Boolean.FALSE.equals(supportRange)) {
                                Mp4HttpUtil.downloadFileWithRange(url, null, null, false, bQueryCallback);
                            } else {
                                SdkHandler.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bQueryCallback.onFail(-1, "load video error");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // On the moov-first path, fontMetaData already holds every byte up to and
                    // including the mdat header, and inputStream sits just past that header.
                    // storeSync must run here, synchronously, because getMp4Info closes the stream
                    // once success returns.
                    if (mp4Info.checkFontMetaData() && mp4Info.inputStream != null) {
                        // This is -1 when the whole file is wanted, otherwise the last byte offset
                        // to fetch.
                        long maxLength = getRangeEnd(mp4Info);
                        final File file = BQUtility.storeSync(url, getFileNameTagByMapInfo(mp4Info), mp4Info.fontMetaData, mp4Info.inputStream, null, 0, maxLength);
                        SdkHandler.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.exists() && file.length() > 0) {
                                    bQueryCallback.onSuccess(url, file);
                                } else {
                                    bQueryCallback.onFail(-1, "load file error");
                                }
                            }
                        });


                    } else {
                        // When the header buffer is incomplete or the stream was not handed over,
                        // the file is downloaded again from byte 0 with no extra metadata.
                        downloadFileWithRange(url, mp4Info, null, false, bQueryCallback);
                    }
                }
            }

            @Override
            public void fail(Boolean supportRange) {
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bQueryCallback.onFail(-1, "load video error");
                    }
                });
            }
        });
    }


    /**
     * Downloads from byte 0 and stores the body with storeSync. A null mp4Info means no Range
     * header at all; otherwise the range ends at getRangeEnd. The position passed with
     * lastMetadata is 0 for full downloads or when addEmptyData is false, and mp4Info's file size
     * otherwise.
     */
    private static void downloadFileWithRange(final String videoUrl, final Mp4Info mp4Info, final byte[] lastMetadata, final boolean addEmptyData, final BQueryCallback<File> callback) {
        if (callback == null) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(videoUrl);
        if (mp4Info != null) {
            long rangEnd = getRangeEnd(mp4Info);
            // A non-positive end leaves the range open as "bytes=0-"; an end of 512040 gives
            // "bytes=0-512040".
            String value = "bytes=0-" + (rangEnd > 0 ? String.valueOf(rangEnd) : "");
            builder.addHeader("Range", value);
        }
        Request request = builder.build();
        HttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(-1, "load video error");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    long position = isDownloadAll(mp4Info) || !addEmptyData ? 0 : mp4Info.getFileSize();
                    InputStream inputStream = response.body().byteStream();
                    final File file = BQUtility.storeSync(videoUrl, getFileNameTagByMapInfo(mp4Info), null, inputStream, lastMetadata, position, 0);
                    SdkHandler.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null && file.exists() && file.length() > 0) {
                                callback.onSuccess(videoUrl, file);
                            } else {
                                callback.onFail(-1, "load file error");
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Any failure while reading or storing the body, including a missing body,
                    // reports onFail.
                    SdkHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(-1, "load video error");
                        }
                    });
                } finally {
                    // The response is closed on every path, and errors from closing are ignored.
                    try {
                        response.close();
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }


    /**
     * Issues a Range request from readerStart to rangeEnd (open-ended when null) and parses the
     * body with analyzeMp4. success gets an Mp4Info once moov or mdat was found; fail gets null on
     * network errors or exceptions, and otherwise whether the server supports ranges. Callbacks
     * run on OkHttp's callback thread, and the body is closed after the callback returns.
     */
    private static void getMp4Info(final String videoUrl, long readerStart, String rangeEnd, final Mp4InfoCallback callback) {
        if (callback == null) {
            return;
        }
        // Negative starts are clamped to 0.
        long readerStart2 = readerStart < 0 ? 0 : readerStart;
        String rangeEnd2 = rangeEnd == null ? "" : rangeEnd;
        String value = "bytes=" + readerStart2 + "-" + rangeEnd2;
        final Request request = new Request.Builder()
                .url(videoUrl)
                .addHeader("Range", value)
                .build();
        final long finalReaderStart = readerStart2;
        HttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    boolean supportRange = supportRange(response.headers());
                    int initByteLength = 0;
                    // For a non-zero start the whole response is expected to be trailing metadata,
                    // so the buffer is preallocated to its content length. An unknown length (-1)
                    // becomes an empty, growable buffer in analyzeMp4.
                    if (finalReaderStart != 0) {
                        if (contentLength >= Integer.MAX_VALUE) {
                            LogUtil.e(TAG, "contentLength over");
                            callback.fail(supportRange);
                            return;
                        } else {
                            initByteLength = (int) contentLength;
                        }
                    }

                    Mp4Info mp4Info = analyzeMp4(inputStream, initByteLength);
                    // analyzeMp4 sets fileSize only on reaching mdat, so a moov-only tail takes
                    // the total from the Content-Range or Content-Length header.
                    if (mp4Info != null && mp4Info.getFileSize() == 0) {
                        long fileSize = getFileSize(response.headers());
                        if (fileSize > 0)
                            mp4Info.setFileSize(fileSize);
                    }
                    // moovAtFirst stays null unless moov or mdat was met, and this is the only
                    // success test; the header buffer may still be incomplete.
                    if (mp4Info != null && mp4Info.moovAtFirst != null) {
                        if (mp4Info.checkFontMetaData()) {
                            // The stream is handed over only with a complete header buffer, and
                            // the finally block below closes it once success returns.
                            mp4Info.inputStream = inputStream;
                        }
                        callback.success(mp4Info);
                    } else {
                        callback.fail(supportRange);
                    }
                } catch (Throwable e) {
                    callback.fail(null);
                } finally {
                    try {
                        response.close();
                    } catch (Throwable e) {
                    }
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }


    /**
     * Walks the top-level MP4 boxes, collecting the bytes read before the mdat box
     * (or the moov box when reading from the end) and the duration from mvhd.
     */
    private static Mp4Info analyzeMp4(InputStream read, int initByteLength) {
        if (read == null) return null;
        try {
            int desPos = 0, num, checkLength = 4;
            byte[] boxSize = new byte[checkLength];
            byte[] boxName = new byte[checkLength];
            // aviLength counts the bytes consumed from the stream start, skipped payloads
            // included; desPos counts the bytes copied into fontMetaData.
            long aviLength = 0;
            Mp4Info mp4Info = new Mp4Info();
            // The buffer starts empty when initByteLength is 0, and arrayCopy grows it to exactly
            // the bytes copied.
            mp4Info.fontMetaData = new byte[Math.max(initByteLength, 0)];
            while (true) {
                // End of stream on a box boundary keeps what was copied; this is how a moov-only
                // tail finishes.
                if ((num = read.read(boxSize)) == -1) {
                    mp4Info.fontMetaDataLength = desPos;
                    return mp4Info;
                }
                int length = btyesToNumber(boxSize);
                aviLength += num;
                desPos = arrayCopy(boxSize, mp4Info, desPos, num);
                // A truncated box header zeroes the length, so checkFontMetaData fails.
                if ((num = read.read(boxName)) == -1) {
                    mp4Info.fontMetaDataLength = 0;
                    return mp4Info;
                }
                aviLength += num;
                desPos = arrayCopy(boxName, mp4Info, desPos, num);
                String boxNameStr = new String(boxName);
                try {
                    // Entries are keyed by the four-character name, so a repeated box name keeps
                    // the last declared size.
                    mp4Info.boxInfos.put(boxNameStr, length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (boxNameStr) {
                    case "moov":
                        // Only the first of moov or mdat decides the order.
                        if (mp4Info.moovAtFirst == null)
                            mp4Info.moovAtFirst = true;
                        // aviLength is advanced by the full payload up front, whatever the child
                        // walk below consumes.
                        aviLength = aviLength + (length - 8);
                        int moovLengthDiff = length - 8;
                        // Walks moov's children header by header, tracking the remaining payload
                        // in moovLengthDiff, and stops at mvhd; other children are copied whole.
                        while (moovLengthDiff > 0 && (num = read.read(boxSize)) != -1) {
                            moovLengthDiff = moovLengthDiff - num;
                            length = btyesToNumber(boxSize);
                            desPos = arrayCopy(boxSize, mp4Info, desPos, num);
                            num = read.read(boxName);
                            moovLengthDiff = moovLengthDiff - num;
                            desPos = arrayCopy(boxName, mp4Info, desPos, num);
                            if ("mvhd".equals(new String(boxName))) {
                                break;
                            } else {
                                num = readToMap4Info(read, length - 8, mp4Info, desPos);
                                moovLengthDiff = moovLengthDiff - num;
                                desPos = desPos + num;
                            }
                        }
                        if (!"mvhd".equals(new String(boxName))) {
                            LogUtil.e(TAG, "don`t find mvhd");
                            mp4Info.fontMetaDataLength = 0;
                            return mp4Info;
                        } else {
                            int mvhdLength = length - 8;
                            if (mvhdLength <= 0) {
                                LogUtil.e(TAG, "mvhd length error");
                                mp4Info.fontMetaDataLength = 0;
                                return mp4Info;
                            }
                            // At most 112 payload bytes are buffered; any remainder of a longer
                            // mvhd is copied by readToMap4Info below.
                            byte[] mvhd = new byte[Math.min(mvhdLength, MVHD_MAX_LENGTH)];
                            int mvhdRead = readFully(read, mvhd);
                            desPos = arrayCopy(mvhd, mp4Info, desPos, mvhdRead);
                            moovLengthDiff = moovLengthDiff - mvhdRead;
                            // mvhd[0] is the version. Version 0 needs 20 bytes to reach the end of
                            // its 32-bit duration, and version 1 needs 32 bytes for the 64-bit
                            // one.
                            if (mvhdRead < (mvhd[0] == 0 ? 20 : 32)) {
                                LogUtil.e(TAG, "mvhd length error");
                                mp4Info.fontMetaDataLength = 0;
                                return mp4Info;
                            }
                            if (mvhdLength > mvhd.length) {
                                num = readToMap4Info(read, mvhdLength - mvhd.length, mp4Info, desPos);
                                moovLengthDiff = moovLengthDiff - num;
                                desPos = desPos + num;
                            }
                            int timescale = 0;
                            int duration = 0;
                            int totalTime = 0;
                            // In version 0, the version and flags are followed by 32-bit creation
                            // and modification times, which puts the timescale at offset 12 and
                            // the duration at 16, big-endian.
                            if (mvhd[0] == 0) {
                                for (int i = 0; i < 4; i++) {
                                    timescale += (mvhd[i + 12] & 0xFF) << (3 - i) * 8;
                                    duration += (mvhd[i + 16] & 0xFF) << (3 - i) * 8;
                                }
                            } else {
                                // Version 1 uses 64-bit times, which moves the timescale to offset
                                // 20 and the 64-bit duration to 24.
                                for (int i = 0; i < 8; i++) {
                                    if (i < 4) {
                                        timescale += (mvhd[i + 20] & 0xFF) << (3 - i) * 8;
                                    }
                                    duration += (mvhd[i + 24] & 0xFF) << (7 - i) * 8;
                                }
                            }
                            if (duration != 0 && timescale != 0) {
                                // The result is in milliseconds: a duration of 90000 at timescale
                                // 3000 gives 30000.
                                totalTime = (int) (duration * 1000L / timescale);
                            }
                            mp4Info.totalTime = totalTime;
                            mp4Info.timescale = timescale;
                            if (mp4Info.fontMetaData == null) {
                                read.skip(moovLengthDiff);
                            } else {
                                // The rest of moov after mvhd is copied, so the buffer holds the
                                // whole box.
                                byte[] bytes = new byte[4096];
                                while (moovLengthDiff > 0 && (num = read.read(bytes, 0, Math.min(moovLengthDiff, bytes.length))) != -1) {
                                    moovLengthDiff = moovLengthDiff - num;
                                    desPos = arrayCopy(bytes, mp4Info, desPos, num);
                                }
                            }
                        }
                        // Parsing keeps walking top-level boxes until it reaches mdat or the end
                        // of the stream.
                        break;
                    case "mdat":
                        if (mp4Info.moovAtFirst == null)
                            mp4Info.moovAtFirst = false;
                        // aviLength already includes this 8-byte header, so subtracting it gives
                        // the mdat box offset; a 32-byte ftyp and a 2000-byte moov put mdat at
                        // 2032.
                        mp4Info.setMdatStart(aviLength - 8);
                        int mdatLength = length;
                        // A size of 1 means a 64-bit size follows the box type, as in the ISO base
                        // media file format.
                        if (length == 1) {
                            try {
                                byte[] mdat = new byte[8];
                                read.read(mdat);
                                mdatLength = btyesToNumber(mdat);
                                desPos = arrayCopy(mdat, mp4Info, desPos, mdat.length);
                                mp4Info.boxInfos.put(boxNameStr, mdatLength);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mp4Info.mdatLength = mdatLength;
                        // fileSize becomes the end offset of mdat: 2032 plus a 1,000,000-byte mdat
                        // gives 1,002,032.
                        aviLength = aviLength - 8 + mdatLength;
                        mp4Info.setFileSize(aviLength);
                        mp4Info.fontMetaDataLength = desPos;
                        // Returns without reading the payload, leaving the stream just past the
                        // mdat header; fontMetaData holds everything before it, 2040 bytes in the
                        // example.
                        return mp4Info;
                    default:
                        // Any other top-level box, such as ftyp, is copied whole into the buffer.
                        if (length - 8 > 0) {
                            if (mp4Info.fontMetaData == null) {
                                read.skip(length - 8);
                            } else {
                                desPos += readToMap4Info(read, length - 8, mp4Info, desPos);
                            }
                        }
                        aviLength = aviLength + (length - 8);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies up to length bytes into fontMetaData at desPos in 4 KB chunks and returns how many
     * were read, which is fewer only at end of stream. Callers add that count to their own desPos.
     */
    private static int readToMap4Info(InputStream read, int length, Mp4Info mp4Info, int desPos) throws Exception {
        byte[] bytes = new byte[4096];
        int readSize = 0;
        int num;
        while (readSize < length && (num = read.read(bytes, 0, Math.min(length - readSize, bytes.length))) != -1) {
            readSize += num;
            desPos = arrayCopy(bytes, mp4Info, desPos, num);
        }
        return readSize;
    }

    /**
     * Keeps reading until the buffer is full or the stream ends, since a single read may return
     * fewer bytes, and returns the count.
     */
    private static int readFully(InputStream read, byte[] buffer) throws IOException {
        int total = 0;
        int num;
        while (total < buffer.length && (num = read.read(buffer, total, buffer.length - total)) != -1) {
            total += num;
        }
        return total;
    }

    /**
     * Appends the first length bytes of src at desPos, growing the buffer first, and returns the
     * new position. On any error, desPos is returned unchanged.
     */
    private static int arrayCopy(byte[] src, Mp4Info mp4Info, int desPos, int length) {
        if (mp4Info != null && mp4Info.fontMetaData != null) {
            try {
                checkLength(mp4Info, desPos, length);
                System.arraycopy(src, 0, mp4Info.fontMetaData, desPos, length);
                desPos += length;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return desPos;
    }

    /**
     * Grows fontMetaData to exactly desPos + length and keeps its old contents, so a buffer that
     * started empty ends with a length equal to the bytes appended.
     */
    private static boolean checkLength(Mp4Info mp4Info, int desPos, int length) {
        if (desPos + length > mp4Info.fontMetaData.length) {
            if ((long) desPos + length > Integer.MAX_VALUE) {
                LogUtil.e(TAG, "over inter length");
                return false;
            }
            byte[] newByte = new byte[desPos + length];
            System.arraycopy(mp4Info.fontMetaData, 0, newByte, 0, mp4Info.fontMetaData.length);
            mp4Info.fontMetaData = newByte;
        }
        return true;
    }

    /**
     * Returns -1 when the whole file is wanted or data is missing. Otherwise it returns the offset
     * past mdatStart that covers the minimum cache time at the estimated bit rate. For example,
     * bit rate 800 and a 5000 ms minimum give 5 × 800 / 8 × 1024 = 512000, and adding mdatStart 40
     * gives 512040.
     */
    private static long getRangeEnd(Mp4Info mp4Info) {
        long end = -1;
        if (isDownloadAll(mp4Info)) return end;
        if (mp4Info.getFileSize() > 0 && mp4Info.getTotalTime() > 0 && PackConfigUtil.getMinVideoCacheTime() > 0) {
            end = (long) Math.ceil(PackConfigUtil.getMinVideoCacheTime() / 1000d * mp4Info.getBitRate() / 8 * 1024 + mp4Info.getMdatStart());
        }
        return end;
    }

    /**
     * Returns the configured minimum cache time as a string, or null when it is not set.
     */
    public static String getFileNameTag() {
        if (PackConfigUtil.getMinVideoCacheTime() > 0) {
            return String.valueOf(PackConfigUtil.getMinVideoCacheTime());
        } else {
            return null;
        }
    }

    /**
     * Returns null for full downloads, so partial and complete files pass different tags to
     * storeSync.
     */
    public static String getFileNameTagByMapInfo(Mp4Info mp4Info) {
        if (isDownloadAll(mp4Info)) {
            return null;
        } else {
            return getFileNameTag();
        }
    }

    /**
     * A 5000 ms minimum against a 30000 ms video means a partial download; a totalTime of 0 always
     * means a full download when a minimum is set.
     */
    public static boolean isDownloadAll(Mp4Info mp4Info) {
        if (mp4Info == null || PackConfigUtil.getMinVideoCacheTime() <= 0) {
            return true;
        }
        if (PackConfigUtil.getMinVideoCacheTime() >= mp4Info.totalTime) {
            return true;
        }
        return false;
    }

    /**
     * Range support is inferred from "Accept-Ranges: bytes" or from the presence of any
     * Content-Range header.
     */
    private static boolean supportRange(Headers headers) {
        if (headers == null || headers.size() == 0)
            return false;
        String accept = headers.get("Accept-Ranges");
        String range = headers.get("Content-Range");
        if ("bytes".equalsIgnoreCase(accept) || !TextUtils.isEmpty(range))
            return true;

        return false;
    }

    /**
     * Takes the total size from Content-Range, so "bytes 0-99/1000" gives 1000. If that value is
     * absent or not a number, Content-Length is used, and 0 means unknown.
     */
    private static long getFileSize(Headers headers) {
        if (headers == null || headers.size() == 0)
            return 0;
        long fileSize = 0;
        String contentRange = headers.get("content-range");
        String sizeStr = "";
        if (!TextUtils.isEmpty(contentRange))
            sizeStr = contentRange.split("/")[1];
        fileSize = parseLong(sizeStr);
        if (fileSize <= 0)
            fileSize = parseLong(headers.get("Content-Length"));
        return fileSize;
    }

    /**
     * Returns 0 for null or unparsable input.
     */
    private static long parseLong(String s) {
        long ret = 0;
        try {
            ret = Long.parseLong(s);
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * Reads bytes as a big-endian int, so 00 00 01 00 gives 256.
     */
    private static int btyesToNumber(byte[] length) {
        int i = 0;
        for (int j = 0; j < length.length; j++) {
            i += (length[j] & 0xFF) << (3 - j) * 8;
        }
        return i;
    }

    public interface Mp4InfoCallback {
        void success(Mp4Info mp4Info);

        /**
         * null means range support is unknown (network error or exception); otherwise the value
         * says whether the response headers advertised ranges.
         */
        void fail(Boolean supportRange);
    }

    /**
     * Holds the parse result of one probe; loadMp4Video copies the duration fields from the tail
     * probe into the head probe's instance.
     */
    public static class Mp4Info {
        /**
         * Stays null until analyzeMp4 meets moov or mdat, then records which of the two came
         * first.
         */
        private Boolean moovAtFirst;
        private long fileSize;
        private long mdatStart;
        private int timescale;
        private int totalTime;
        private long mdatLength;
        /**
         * Set only when the header buffer is complete, and usable only during the success
         * callback, because getMp4Info closes it afterwards.
         */
        private InputStream inputStream;
        /**
         * Box bytes copied during parsing; fontMetaDataLength is the count actually written.
         */
        private byte[] fontMetaData;
        private int fontMetaDataLength;
        private HashMap<String, Integer> boxInfos = new HashMap<>();

        public int getTotalTime() {
            return totalTime;
        }

        public boolean moovAtFirst() {
            return moovAtFirst != null ? moovAtFirst : false;
        }

        public long getMdatStart() {
            return mdatStart;
        }

        public void setMdatStart(long mdatStart) {
            this.mdatStart = mdatStart;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public int getTimescale() {
            return timescale;
        }

        public long getMdatLength() {
            return mdatLength;
        }

        /**
         * Computes the bits per second of duration divided by 1000, so 2,000,000 bytes over 20000
         * ms gives 800.
         */
        public double getBitRate() {
            return fileSize * 8 / (totalTime / 1000d) / 1000;
        }

        /**
         * True only when the box order is known and all sizes, offsets and durations are positive.
         */
        public boolean isAvailability() {
            return moovAtFirst != null && totalTime > 0 && mdatStart > 0 && fileSize > 0 && timescale > 0 && mdatLength > 0;
        }

        /**
         * True only when bytes were copied and the buffer is exactly full, so no copy failed and a
         * preallocated buffer was filled to its content length.
         */
        public boolean checkFontMetaData() {
            return fontMetaData != null && fontMetaDataLength > 0 && fontMetaData.length == fontMetaDataLength;
        }


        @Override
        public String toString() {
            return "Mp4Info{" +
                    "totalTime=" + totalTime +
                    ", moovAtFirst=" + moovAtFirst +
                    ", mdatStart=" + mdatStart +
                    ", fileSize=" + fileSize +
                    ", timescale=" + timescale +
                    ", mdatLength=" + mdatLength +
                    '}';
        }

    }
}
