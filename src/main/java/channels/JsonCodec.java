/*
 * Turns any value into UTF-8 JSON bytes, letting org.json wrap maps, collections and primitives.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Encodes messages as UTF-8 JSON text. */
public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    public ByteBuffer encodeMessage(Object message) {
        Object json = JSONObject.wrap(message);
        // A bare string must be quoted and escaped to become valid JSON text.
        String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }
}
