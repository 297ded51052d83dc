/*
 * Reads and writes little-endian integers, length-prefixed UTF-8 strings and string maps over byte
 * streams, and provides a filter stream that counts the bytes it consumes. Every read path ends in
 * readUnsignedByte or readFully, so a stream that ends early throws an IOException instead of
 * returning a partial value. The formats nest: a map holds strings, and each string is prefixed by
 * a long, so each writer must be paired with its matching reader.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper to read/write primitive types to/from input/output streams.
 */
public class StreamUtils {
    /**
     * Stream FilterInputStream that keeps track of number of bytes read.
     */
    public static class CountingInputStream extends FilterInputStream {
        private int byteCount = 0;

        public CountingInputStream(InputStream target) {
            super(target);
        }

        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result != -1) { ++byteCount; }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // FilterInputStream.read(byte[]) forwards to this method, so whole-array reads are
            // counted here too.
            int readCount = super.read(buffer, offset, length);
            if (readCount != -1) { byteCount += readCount; }
            return readCount;
        }

        /**
         * Returns the number of bytes read so far.
         */
        public long getBytesRead() {
            return byteCount;
        }
    }

    /**
     * Turns the -1 end-of-stream marker into EOFException, so callers only ever see values 0..255.
     */
    public static int readUnsignedByte(InputStream in) throws IOException {
        int value = in.read();
        if (value == -1) {
            throw new EOFException();
        }
        return value;
    }

    /**
     * Writes the least significant byte first, so 0x04030201 goes out as 01 02 03 04.
     */
    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write((value >> 0) & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    public static int readInt(InputStream in) throws IOException {
        // Java evaluates operands left to right, so the first byte read lands lowest: bytes 01 02
        // 03 04 give 0x04030201. A last byte of 0x80 or more yields a negative int.
        return 0
                | (readUnsignedByte(in) << 0)
                | (readUnsignedByte(in) << 8)
                | (readUnsignedByte(in) << 16)
                | (readUnsignedByte(in) << 24);
    }

    public static void writeLong(OutputStream out, long value) throws IOException {
        out.write((byte) (value >>> 0));
        out.write((byte) (value >>> 8));
        out.write((byte) (value >>> 16));
        out.write((byte) (value >>> 24));
        out.write((byte) (value >>> 32));
        out.write((byte) (value >>> 40));
        out.write((byte) (value >>> 48));
        out.write((byte) (value >>> 56));
    }

    public static long readLong(InputStream in) throws IOException {
        // Each byte is widened to long before shifting, because an int shift by 32 or more would
        // use the count modulo 32.
        return ((long) readUnsignedByte(in) & 0xff) << 0
                | ((long) readUnsignedByte(in) & 0xff) << 8
                | ((long) readUnsignedByte(in) & 0xff) << 16
                | ((long) readUnsignedByte(in) & 0xff) << 24
                | ((long) readUnsignedByte(in) & 0xff) << 32
                | ((long) readUnsignedByte(in) & 0xff) << 40
                | ((long) readUnsignedByte(in) & 0xff) << 48
                | ((long) readUnsignedByte(in) & 0xff) << 56;
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        // The prefix counts encoded bytes, not characters, so multi-byte characters make it larger
        // than value.length().
        byte[] buffer = value.getBytes("UTF-8");
        writeLong(out, buffer.length);
        out.write(buffer, 0, buffer.length);
    }

    public static String readString(InputStream in) throws IOException {
        long length = readLong(in);
        // The eight-byte prefix is range-checked before narrowing to int, so a bad length fails
        // here instead of becoming a wrong array size.
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Invalid string length: " + length);
        }
        byte[] buffer = readFully(in, (int) length);
        return new String(buffer, "UTF-8");
    }

    public static void writeStringMap(Map<String, String> map, OutputStream out) throws IOException {
        // A null map is written exactly like an empty one, so readStringMap returns an empty map
        // for both.
        if (map != null) {
            writeInt(out, map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                writeString(out, entry.getKey());
                writeString(out, entry.getValue());
            }
        } else {
            writeInt(out, 0);
        }
    }

    public static Map<String, String> readStringMap(InputStream in) throws IOException {
        int size = readInt(in);
        if (size < 0) {
            throw new IOException("Invalid map size: " + size);
        }
        // Zero entries give the shared immutable empty map, so callers cannot add to that result.
        Map<String, String> result = (size == 0)
                ? Collections.<String, String>emptyMap()
                : new HashMap<String, String>();
        for (int i = 0; i < size; ++i) {
            String key = readString(in).intern();
            String value = readString(in).intern();
            result.put(key, value);
        }
        return result;
    }

    public static byte[] readFully(InputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        // Scratch space is capped at 8192 bytes, and the output grows only as bytes actually
        // arrive, so a large declared length costs nothing up front.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int offset = 0;

        while (offset < length) {
            // A read may return fewer bytes than asked, so the loop continues until length is
            // reached or the stream ends.
            int readCount = in.read(chunk, 0, Math.min(chunkSize, length - offset));
            if (readCount == -1) {
                break;
            }
            bytes.write(chunk, 0, readCount);
            offset += readCount;
        }
        // Example: for length 10 with only 6 bytes left, the message reads "Expected 10 bytes,
        // read 6 bytes".
        if (offset != length) {
            throw new IOException("Expected " + length + " bytes, read " + offset + " bytes");
        }
        return bytes.toByteArray();
    }
}
