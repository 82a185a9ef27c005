/*
 * Finds the signing block through the ZIP End of Central Directory record. The record gives the
 * central-directory offset, the block ends just before that offset, and the block's footer gives
 * its size. findIdValues then splits the block into values keyed by id. Malformed sizes or magic
 * raise SignatureNotFoundException; a file with no record raises IOException.
 */
package com.evrilin.android.common.utils.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (APK signature scheme v2) that sits just before the ZIP central
 * directory: its id-value pairs carry the channel payload. All numbers are little-endian.
 */
final class ApkUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Size of the record without its trailing comment.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkUtil() {
    }

    private static ByteBuffer read(FileChannel fc, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        fc.read(buffer, position);
        buffer.flip();
        return buffer;
    }

    /**
     * Offset of the End of Central Directory record, found by trying every comment length.
     */
    private static long findEocd(FileChannel fc) throws IOException {
        long size = fc.size();
        // Scans backwards from the end of the file, one comment length at a time, up to the 16-bit
        // maximum. A match also needs the comment-length field at offset 20 to equal the length
        // being tried, so signature bytes inside a comment are not taken for the record. Example:
        // size 1000 with a 10-byte comment puts the record at 968.
        for (int commentLength = 0; commentLength <= 0xffff && size - EOCD_MIN_SIZE - commentLength >= 0; commentLength++) {
            long offset = size - EOCD_MIN_SIZE - commentLength;
            ByteBuffer eocd = read(fc, offset, EOCD_MIN_SIZE);
            if (eocd.getInt(0) == EOCD_SIGNATURE && (eocd.getShort(20) & 0xffff) == commentLength) {
                return offset;
            }
        }
        throw new IOException("not a zip archive");
    }

    /**
     * True when the archive ends with a ZIP comment.
     */
    static boolean checkComment(FileChannel fc) throws IOException {
        // The record plus any comment runs to the end of the file, so anything past 22 bytes is
        // comment.
        return fc.size() - findEocd(fc) > EOCD_MIN_SIZE;
    }

    /**
     * The whole signing block and its offset in the file.
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, SignatureNotFoundException {
        // The central-directory offset is the unsigned 32-bit field at offset 16 of the record.
        long centralDirOffset = read(fc, findEocd(fc) + 16, 4).getInt(0) & 0xffffffffL;
        // 32 bytes is the smallest possible block: an 8-byte leading size plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for an APK Signing Block");
        }
        ByteBuffer footer = read(fc, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        long blockSize = footer.getLong(0);
        // The size field counts every byte except the leading size itself. Example: a central
        // directory at 4096 with size 1000 puts the block at 3088, and 1008 bytes are read.
        long blockOffset = centralDirOffset - blockSize - 8;
        // The upper bound keeps size plus 8 within an int for the buffer allocation.
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        }
        ByteBuffer block = read(fc, blockOffset, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return Pair.of(block, blockOffset);
    }

    /**
     * The id-value pairs between the block's leading size and its footer.
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        int end = block.capacity() - 24;
        int position = 8;
        while (position < end) {
            if (end - position < 12) {
                throw new SignatureNotFoundException("truncated id-value pair");
            }
            long length = block.getLong(position);
            // The length covers the 4-byte id plus the value, so it must be at least 4 and must
            // fit before the footer.
            if (length < 4 || length > end - position - 8) {
                throw new SignatureNotFoundException("id-value pair length out of range: " + length);
            }
            int id = block.getInt(position + 8);
            ByteBuffer value = block.duplicate();
            // Example: a pair at 8 with length 12 has its id at 16 and its value in bytes 20 to
            // 28, and the next pair starts at 28. Each value is a view onto the block, not a copy.
            value.limit(position + 8 + (int) length).position(position + 12);
            // A repeated id replaces the earlier value; map order follows the file.
            values.put(id, value.slice());
            position += 8 + (int) length;
        }
        return values;
    }
}
