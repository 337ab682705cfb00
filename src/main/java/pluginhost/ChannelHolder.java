/*
 * Holds a channel's handler as an untyped Object, for example a ScribeHandler.
 */
package pluginhost;

/** Holds the handler of a plug-in's channel. */
public final class ChannelHolder {
    public final Object handler;

    public ChannelHolder(Object handler) {
        this.handler = handler;
    }
}
