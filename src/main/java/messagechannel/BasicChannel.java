/*
 * Sends JSON-encoded messages on one named bus channel and can install a raw-byte handler for that
 * name when the channel is built.
 */
package messagechannel;

import channels.JsonCodec;

import java.nio.ByteBuffer;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import messaging.MessageBus;

/** A named message channel on a {@link MessageBus}. */
public final class BasicChannel {
    private final MessageBus bus;
    private final String name;
    private final JsonCodec codec;

    /** The handler takes the messages that arrive; with null the channel only sends. */
    public BasicChannel(MessageBus bus, String name, JsonCodec codec, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler) {
        this.bus = bus;
        this.name = name;
        this.codec = codec;
        if (handler != null) {
            bus.setMessageHandler(name, handler);
        }
    }

    public void send(Object message) {
        // No reply consumer is passed, so the bus uses a no-op in its place and any answer is
        // dropped; if no handler exists, nothing visible happens.
        bus.send(name, codec.encodeMessage(message), null);
    }
}
