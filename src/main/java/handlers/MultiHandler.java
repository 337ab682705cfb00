/*
 * The kind field decides what payload holds. onMethodCall treats the payload as a PluginHandler
 * and passes each call to the handler stored in that handler's own payload. getStringResource
 * treats the payload as a Context and looks strings up in that context's package.
 */
package handlers;

import android.content.Context;
import android.content.res.Configuration;

import channels.CallHandler;

import flutter.plugin.dispatch.PluginHandler;

import java.util.Locale;

import mediautil.ValuePair;

import platformviews.CallResult;

/** Multi-purpose handler; {@link #kind} selects which payload and behaviour apply. */
public final class MultiHandler implements CallHandler {
    public final int kind;

    public Object payload;

    public MultiHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /** Kind 9: hands the call on to the handler attached to the held PluginHandler, if any. */
    @Override
    public void onMethodCall(ValuePair call, CallResult result) {
        // The call fails with ClassCastException if the payload is not a PluginHandler or its
        // payload is not a CallHandler.
        CallHandler handler = (CallHandler) ((PluginHandler) this.payload).payload;
        // While no handler is attached the call gets no answer at all.
        if (handler != null) {
            handler.onMethodCall(call, result);
        }
    }

    /** The string resource named key in the payload Context's package, in the locale if given. */
    public String getStringResource(String key, String locale) {
        Context context = (Context) this.payload;
        // The package name is read before the locale swap, so the lookup always uses the name
        // reported by the Context passed in.
        String packageName = context.getPackageName();
        if (locale != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(Locale.forLanguageTag(locale));
            context = context.createConfigurationContext(configuration);
        }
        int id = context.getResources().getIdentifier(key, "string", packageName);
        // getIdentifier returns 0 for an unknown name, and that becomes null instead of an
        // exception from getString.
        return id == 0 ? null : context.getString(id);
    }
}
