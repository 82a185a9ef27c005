/*
 * Extracts id-keyed payloads from an APK's signing block. getAll opens the file read-only, refuses
 * archives that carry a zip comment, finds the signing block through ApkUtil and maps each id to
 * its value buffer. get looks up one id and copies the bytes out. Both the channel and the file
 * are closed on every path.
 */
package com.evrilin.android.common.utils.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {
    private static Map<Integer, ByteBuffer> getAll(File apk) {
        Map<Integer, ByteBuffer> pairs = null;
        RandomAccessFile file = null;
        FileChannel fc = null;
        try {
            file = new RandomAccessFile(apk, "r");
            fc = file.getChannel();
            // The IllegalArgumentException thrown here is not caught in getAll, so it reaches the
            // caller of get.
            if (ApkUtil.checkComment(fc)) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            }
            Pair<ByteBuffer, Long> pair = ApkUtil.findApkSigningBlock(fc);
            ByteBuffer apkSignatureBlock = pair.getFirst();
            pairs = ApkUtil.findIdValues(apkSignatureBlock);
        } catch (SignatureNotFoundException e) {
            // A missing signature block and read failures both end as a null map, and get turns
            // that into null.
            pairs = null;
        } catch (IOException e) {
            pairs = null;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
            }
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
            }
        }

        return pairs;
    }

    /**
     * Needs a buffer backed by an accessible array, since array() throws otherwise. For example,
     * with arrayOffset 4, position 2 and limit 10, this copies array indices 6 to 13, which is 8
     * bytes.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] arrayOfByte = buffer.array();
        int i = buffer.arrayOffset();
        return Arrays.copyOfRange(arrayOfByte, i + buffer.position(), i + buffer.limit());
    }

    public static byte[] get(File apk, int id) {
        byte[] bytes = null;
        Map<Integer, ByteBuffer> pairs = getAll(apk);
        if (pairs == null) {
            bytes = null;
        } else {
            ByteBuffer byteBuffer = pairs.get(id);
            bytes = byteBuffer == null ? null : getBytes(byteBuffer);
        }
        return bytes;
    }

    private PayloadReader() {
    }
}
