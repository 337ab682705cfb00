/*
 * Robolectric tests that drive PluginHandler through string lookups, platform views, stylus
 * handwriting, a JSON system channel, an encoded sensitive-content channel and the codec's byte
 * rules. Most tests call a handler directly through call, which records the single answer given
 * before onMethodCall returns. The bus tests instead send bytes through MessageBus and check the
 * replies or the received text.
 */
package flutter.plugin.dispatch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import channels.CallHandler;
import channels.StandardCodec;
import handlers.MultiHandler;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformViewsHandler;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import mediautil.ValuePair;
import messagechannel.BasicChannel;
import messaging.MessageBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platformviews.CallResult;
import pluginhost.ChannelHolder;
import scribe.ScribeHandler;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * A fresh object that no handler can return, so assertSame can tell a call that was never
     * answered from success with null.
     */
    private static final Object NO_ANSWER = new Object();

    /** The one answer the handler gave to the call: its result, "error" or "notImplemented". */
    private static Object call(CallHandler handler, String method, Object arguments) {
        // The array lets the anonymous CallResult store the answer; it is read right after
        // onMethodCall returns, so a later answer is missed.
        Object[] answer = {NO_ANSWER};
        handler.onMethodCall(new ValuePair(method, arguments), new CallResult() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Only the code is kept; the handlers under test answer errors with the code
                // "error".
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    @Test
    public void localizationAnswersTheNamedStringInTheGivenLocale() throws Exception {
        // Robolectric's package context reports the app's package name; on a device it reports "android".
        Context framework = new ContextWrapper(RuntimeEnvironment.getApplication().createPackageContext("android", 0)) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
        // The second value of the pair is the MultiHandler that looks strings up in the framework
        // context.
        PluginHandler handler = new PluginHandler(4, new ValuePair(null, new MultiHandler(4, framework)));
        String method = "Localization.getStringResource";
        assertEquals("Cancel", call(handler, method, new JSONObject().put("key", "cancel")));
        assertEquals("Annuler", call(handler, method, new JSONObject().put("key", "cancel").put("locale", "fr")));
        // An unknown key makes getIdentifier return 0, and the answer is success with null.
        assertNull(call(handler, method, new JSONObject().put("key", "no_such_string")));
        // A missing key is answered with an error instead of a lookup.
        assertEquals("error", call(handler, method, new JSONObject()));
        assertEquals("notImplemented", call(handler, "Localization.other", null));
        // With no MultiHandler in the pair, the call is never answered and the sentinel comes
        // back.
        assertSame(NO_ANSWER, call(new PluginHandler(4, new ValuePair(null, null)), method, null));
    }

    @Test
    public void platformViewCallsReachTheController() {
        PlatformViewsHandler platformViews = new PlatformViewsHandler();
        PluginHandler handler = new PluginHandler(5, new ValuePair(null, platformViews));
        // The map is a mutable copy because the test later changes the id and adds params.
        Map<String, Object> create = new HashMap<>(Map.of("id", 1, "viewType", "text", "direction", 0));
        assertNull(call(handler, "create", create));
        assertNull(platformViews.views.get(1).params);
        // Creating id 1 a second time is refused with an error.
        assertEquals("error", call(handler, "create", create));
        create.put("id", 2);
        create.put("params", new byte[] {5});
        assertNull(call(handler, "create", create));
        // Params given as bytes are stored as a buffer over them and compared by content.
        assertEquals(ByteBuffer.wrap(new byte[] {5}), platformViews.views.get(2).params);
        List<Object> touch = List.of(1, 10, 20L, 0, 1, List.of(), List.of(), 0, 0, 1.0, 2.0, 0, 0, 0, 0, 7);
        assertNull(call(handler, "touch", touch));
        assertNull(call(handler, "setDirection", Map.of("id", 1, "direction", 1)));
        assertNull(call(handler, "clearFocus", 1));
        assertNull(call(handler, "dispose", Map.of("id", 1)));
        // After dispose, view 1 no longer exists, so clearFocus on it is answered with an error.
        assertEquals("error", call(handler, "clearFocus", 1));
        assertEquals(false, call(handler, "isSurfaceControlEnabled", null));
        FlutterJNI engine = new FlutterJNI();
        engine.surfaceControlEnabled = true;
        platformViews.controller.flutterJNI = engine;
        // The answer becomes true only once an engine with surfaceControlEnabled set is attached
        // to the controller.
        assertEquals(true, call(handler, "isSurfaceControlEnabled", null));
        assertEquals("notImplemented", call(handler, "resize", null));
    }

    @Test
    public void stylusHandwritingCallsAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        ScribeHandler scribe = new ScribeHandler(context.getSystemService(InputMethodManager.class), new View(context));
        PluginHandler handler = new PluginHandler(0, new ChannelHolder(scribe));
        // Under Robolectric both availability checks answer false, and starting handwriting still
        // succeeds with null.
        assertEquals(false, call(handler, "Scribe.isStylusHandwritingAvailable", null));
        assertEquals(false, call(handler, "Scribe.isFeatureAvailable", null));
        assertNull(call(handler, "Scribe.startStylusHandwriting", null));
        assertEquals("notImplemented", call(handler, "Scribe.other", null));
    }

    @Test
    public void systemChannelSendsJsonToTheBus() {
        MessageBus bus = new MessageBus();
        List<String> received = new ArrayList<>();
        // The handler never replies; BasicChannel.send passes no reply consumer, so none is
        // needed.
        bus.setMessageHandler("flutter/system", (message, reply) -> received.add(UTF_8.decode(message).toString()));
        ((BasicChannel) new PluginHandler(bus, 8).payload).send(Map.of("type", "memoryPressure"));
        // Kind 8 exposes a BasicChannel on flutter/system, and the map arrives once as compact
        // JSON text.
        assertEquals(List.of("{\"type\":\"memoryPressure\"}"), received);
    }

    @Test
    public void sensitiveContentCallsAreDecodedHandedOnAndAnsweredEncoded() {
        MessageBus bus = new MessageBus();
        PluginHandler plugin = new PluginHandler(bus, 0);
        List<ByteBuffer> replies = new ArrayList<>();
        // The call "get" with the int32 argument n.
        IntConsumer send = n -> bus.send("flutter/sensitivecontent",
            ByteBuffer.wrap(new byte[] {7, 3, 'g', 'e', 't', 3, (byte) n, 0, 0, 0}), replies::add);
        // Traced through readValue: type 7 is a string of size 3, "get"; type 3 is an int32 read
        // little-endian, so n in the low byte becomes the argument n.
        send.accept(5);
        // Before a CallHandler is in payload, the call gets no reply at all, not even null.
        assertTrue(replies.isEmpty());
        plugin.payload = (CallHandler) (call, result) -> {
            if (call.second.equals(5)) {
                result.success(List.of(call.first));
            } else if (call.second.equals(6)) {
                result.error("bad", "no", null);
            } else {
                result.notImplemented();
            }
        };
        for (int n = 5; n <= 7; n++) {
            send.accept(n);
        }
        // Success: envelope 0, list type 12 with one element, then string type 7, size 3, "get".
        assertEquals(ByteBuffer.wrap(new byte[] {0, 12, 1, 7, 3, 'g', 'e', 't'}), replies.get(0));
        // Error: envelope 1, string "bad", string "no", then 0 for the null details.
        assertEquals(ByteBuffer.wrap(new byte[] {1, 7, 3, 'b', 'a', 'd', 7, 2, 'n', 'o', 0}), replies.get(1));
        // notImplemented replies with null rather than an encoded envelope.
        assertNull(replies.get(2));
    }

    @Test
    public void standardCodecRules() {
        StandardCodec codec = StandardCodec.INSTANCE;
        // A success envelope read as a method call: its null first, then the value.
        Map<String, Object> values = new HashMap<>(Map.of("true", true, "false", false, "int", -3, "long", 1L << 40,
            "string", "ü", "list", Arrays.asList(null, 2.5), "map", Map.of(1, "one")));
        values.put("null", null);
        // The map round-trips null, booleans, int32, int64, a two-byte UTF-8 string, a list
        // holding a padded double, and a nested map.
        assertEquals(values, codec.decodeMethodCall(codec.encodeSuccessEnvelope(values)).second);
        byte[] bytes = new byte[70000];
        // A nonzero last byte shows that the whole array survives, not just its length.
        bytes[69999] = 9;
        assertArrayEquals(bytes, (byte[]) codec.decodeMethodCall(codec.encodeSuccessEnvelope(bytes)).second);
        ByteBuffer large = codec.encodeSuccessEnvelope(bytes);
        // 70000 needs the 255 marker and a 4-byte size: 0x00011170 is written low byte first as
        // 0x70, 0x11, 0x01, 0x00.
        assertArrayEquals(new byte[] {0, 8, (byte) 255, 0x70, 0x11, 1, 0}, Arrays.copyOf(large.array(), 7));
        String text = "x".repeat(254);
        ByteBuffer medium = codec.encodeSuccessEnvelope(text);
        // 254 is too large for the one-byte form, so the 254 marker comes first and then 254 as
        // two bytes, 254 and 0.
        assertArrayEquals(new byte[] {0, 7, (byte) 254, (byte) 254, 0}, Arrays.copyOf(medium.array(), 5));
        assertEquals(text, codec.decodeMethodCall(medium).second);
        // A float64 is padded to a multiple of 8 from the message's start.
        ByteBuffer real = codec.encodeSuccessEnvelope(1.0);
        // Envelope and type fill bytes 0 and 1, six zeros pad to 8, then the bits of 1.0,
        // 0x3FF0000000000000, follow low byte first and end in 0xf0, 0x3f.
        assertArrayEquals(new byte[] {0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xf0, 0x3f}, real.array());
        assertEquals(1.0, codec.decodeMethodCall(real).second);
        // A plain Object has no type byte, so encoding it throws.
        assertThrows(IllegalArgumentException.class, () -> codec.encodeSuccessEnvelope(new Object()));
    }
}
