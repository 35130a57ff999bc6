/*
 * Stand-in for the Meishu ad SDK's file cache (not served): stores a downloaded file in the app's
 * cache folder under its address's hash and tag.
 */
package com.meishu.sdk.core.bquery;

import com.meishu.sdk.core.AdSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class BQUtility {
    private BQUtility() {
    }

    /**
     * Writes head (the bytes already read), then the rest of the stream (no more than maxLength
     * bytes in all when it is above 0), then tail at position when that is above 0, else after
     * the rest. Returns the file, or null when it can't be written.
     */
    public static File storeSync(String url, String tag, byte[] head, InputStream in, byte[] tail, long position, long maxLength) {
        File file = new File(new File(AdSdk.getContext().getCacheDir(), "meishu"), Integer.toHexString(url.hashCode()) + "_" + tag + ".mp4");
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            if (head != null) {
                out.write(head);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((maxLength <= 0 || out.getFilePointer() < maxLength) && (n = in.read(buf)) > 0) {
                out.write(buf, 0, maxLength > 0 ? (int) Math.min(n, maxLength - out.getFilePointer()) : n);
            }
            if (tail != null) {
                if (position > 0) {
                    out.seek(position);
                }
                out.write(tail);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
