/*
 * Reads unsigned bytes in order; skipBytes only moves the position, and reading past the end
 * throws ArrayIndexOutOfBoundsException.
 */
package mediautil;

/** Reads bytes in order from an array. */
public final class ByteReader {
    private final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xff;
    }
}
