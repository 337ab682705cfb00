/*
 * Decodes incoming method calls and encodes their success or error answers. Encoding appends bytes
 * to a growing stream through the recursive writeValue, which uses writeSize for lengths and
 * writeLittle for numbers. Decoding walks a ByteBuffer through the mirror-image readValue,
 * readSize and readBytes. Both sides share the type numbers, the size markers and the double
 * padding rule, so any change to one side must also be made to the other.
 */
package channels;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediautil.ValuePair;

/** Flutter's standard method codec: little-endian values, each a type byte and its data. */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    /** Reads the method name, then the arguments. */
    public ValuePair decodeMethodCall(ByteBuffer message) {
        // The caller's own buffer is switched to little-endian so that getInt, getLong, getChar
        // and getDouble read the byte order that writeLittle produces.
        message.order(ByteOrder.LITTLE_ENDIAN);
        // Java evaluates arguments left to right, so the method name is read before the arguments.
        return new ValuePair(readValue(message), readValue(message));
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading 0 marks success; decodeMethodCall reads that byte back as a null first
        // value.
        out.write(0);
        writeValue(out, result);
        return ByteBuffer.wrap(out.toByteArray());
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading 1 marks an error, followed by code, message and details in that order.
        out.write(1);
        writeValue(out, code);
        writeValue(out, message);
        writeValue(out, details);
        return ByteBuffer.wrap(out.toByteArray());
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            // Null, true and false are a type byte alone, with no data after it.
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            writeLittle(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLittle(out, (Long) value, 8);
        } else if (value instanceof Double) {
            out.write(6);
            // A float64 starts at a multiple of 8 from the message's start.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            // Example: in encodeSuccessEnvelope(1.0) the envelope and type bytes make the size 2,
            // so six zeros follow and the double fills bytes 8 to 15.
            writeLittle(out, Double.doubleToLongBits((Double) value), 8);
        } else if (value instanceof String) {
            out.write(7);
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            // Lists and maps store their element count and then each element recursively; a map
            // writes each key just before its value.
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // Other types, such as Float or Set, have no type byte and are rejected; the partly
            // written local stream is discarded.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        // Used for UTF-8 strings as well as byte arrays, so the size counts bytes rather than
        // characters; "ü" has size 2.
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Sizes below 254 fit in one byte, and 254 and 255 mark a 2-byte or 4-byte size that
        // follows. Example: 300 becomes 254, 0x2C, 0x01.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittle(out, size, 2);
        } else {
            out.write(255);
            writeLittle(out, size, 4);
        }
    }

    private static void writeLittle(ByteArrayOutputStream out, long value, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            // The low byte goes first; write keeps only the low 8 bits, so a negative int such as
            // -3 comes out as 0xfd, 0xff, 0xff, 0xff.
            out.write((int) (value >> (8 * i)));
        }
    }

    private static Object readValue(ByteBuffer buffer) {
        int type = buffer.get() & 0xff;
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // Rounds the absolute position up to a multiple of 8 to skip the writer's padding,
                // which lines up only when position 0 is the message's first byte; after type 6 at
                // index 1, position 2 moves to 8.
                buffer.position((buffer.position() + 7) / 8 * 8);
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8:
                return readBytes(buffer);
            case 12: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read before its value because arguments are evaluated left to
                    // right; a repeated key keeps the later value.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                // Any type byte that writeValue never emits ends decoding here.
                throw new IllegalArgumentException("Message corrupted, type " + type);
        }
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        // The size is read first and then exactly that many bytes; a size beyond the remaining
        // data makes get throw BufferUnderflowException.
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    private static int readSize(ByteBuffer buffer) {
        // Masked to 0 to 255 because get returns a signed byte, which would otherwise turn the
        // markers 254 and 255 negative.
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads the two bytes unsigned, so sizes up to 65535 stay positive.
            return buffer.getChar();
        }
        return size == 255 ? buffer.getInt() : size;
    }
}
