/*
 * Connects a method-call handler to one channel name on the message bus. Each incoming message is
 * decoded into a name and arguments pair and passed to the handler. Whichever answer the handler
 * gives is encoded and sent back through the bus's reply consumer.
 */
package channels;

import mediautil.ValuePair;
import messaging.MessageBus;
import platformviews.CallResult;

/** A named method channel on a {@link MessageBus}, encoded with the standard codec. */
public final class CallChannel {
    private final MessageBus bus;
    private final String name;
    private final StandardCodec codec;

    public CallChannel(MessageBus bus, String name, StandardCodec codec) {
        this.bus = bus;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(CallHandler handler) {
        // A null handler is still stored on the bus, so later sends to this name are answered with
        // null.
        bus.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            ValuePair call = codec.decodeMethodCall(message);
            handler.onMethodCall(call, new CallResult() {
                @Override
                public void success(Object result) {
                    reply.accept(codec.encodeSuccessEnvelope(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.accept(codec.encodeErrorEnvelope(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    // Null is also what the bus replies when no handler exists, so a caller cannot
                    // tell the two cases apart.
                    reply.accept(null);
                }
            });
        });
    }
}
