/*
 * Stand-in for the LiquidPlayer JavaScriptCore binding (org.liquidplayer.webkit.javascriptcore):
 * a value that a script gave back, converted with JavaScript's own rules on Mozilla Rhino.
 */
package org.liquidplayer.webkit.javascriptcore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;

public class JSValue {

    @NonNull
    private final JSContext context;
    /**
     * The Rhino value: null for JavaScript null, Undefined.instance for undefined.
     */
    @Nullable
    private final Object value;

    JSValue(@NonNull JSContext context, @Nullable Object value) {
        this.context = context;
        this.value = value;
    }

    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    /**
     * An object's conversion may run its valueOf, hence the entered Context.
     */
    public Double toNumber() {
        return context.call(new ContextAction<Double>() {
            @Override
            public Double run(Context cx) {
                return Context.toNumber(value);
            }
        });
    }

    public boolean isNull() {
        return value == null;
    }

    /**
     * JavaScript's String(value): "undefined" for undefined, "null" for null.
     */
    @Override
    public String toString() {
        return context.call(new ContextAction<String>() {
            @Override
            public String run(Context cx) {
                return Context.toString(value);
            }
        });
    }
}
