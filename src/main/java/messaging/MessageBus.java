/*
 * Routes byte messages by channel name to one handler per name. The handler is called
 * synchronously on the sender's thread.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** An in-process bus: each message goes to the handler of its channel. */
public final class MessageBus {
    private final Map<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();

    public void setMessageHandler(String channel, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler) {
        // Registering again replaces the earlier handler; a registered null behaves the same as
        // having no handler.
        handlers.put(channel, handler);
    }

    /** Delivers message to the channel's handler; with none, the reply is null. */
    public void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply) {
        BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler = handlers.get(channel);
        // Handlers always receive a non-null reply consumer, so they can answer without checking
        // it.
        Consumer<ByteBuffer> answer = reply != null ? reply : ignored -> { };
        if (handler == null) {
            answer.accept(null);
        } else {
            handler.accept(message, answer);
        }
    }
}
