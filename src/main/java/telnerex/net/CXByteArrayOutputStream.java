package telnerex.net;

import java.io.ByteArrayOutputStream;

/**
 * The buffer a message body is written to. The item count can be put in front of what is already
 * written.
 */
public class CXByteArrayOutputStream extends ByteArrayOutputStream {

    public synchronized void insertInt(int value) {
        byte[] head = {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
        ensure(count + 4);
        System.arraycopy(buf, 0, buf, 4, count);
        System.arraycopy(head, 0, buf, 0, 4);
        count += 4;
    }

    private void ensure(int size) {
        if (buf.length < size) {
            buf = java.util.Arrays.copyOf(buf, Math.max(size, buf.length * 2));
        }
    }
}
