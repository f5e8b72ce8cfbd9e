/*
 * Stand-in for the LiquidPlayer JavaScriptCore binding (org.liquidplayer.webkit.javascriptcore),
 * which no registry here serves. A small replacement that does the real work on Mozilla Rhino,
 * interpreted (optimization level -1): one shared scope, a Rhino Context entered on whichever
 * thread calls in, for the length of the call.
 */
package org.liquidplayer.webkit.javascriptcore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A JavaScript global scope: scripts evaluated here share their globals and the bound properties.
 */
public class JSContext {

    /**
     * Receives the errors of scripts evaluated in the context.
     */
    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    @NonNull
    private final ContextFactory contextFactory = new InterpretedContextFactory();
    @NonNull
    final ScriptableObject scope;
    @Nullable
    private IJSExceptionHandler exceptionHandler;

    public JSContext() {
        // Safe standard objects: the scripts see the JavaScript built-ins, not the Java packages.
        scope = call(new ContextAction<ScriptableObject>() {
            @Override
            public ScriptableObject run(Context context) {
                return context.initSafeStandardObjects();
            }
        });
    }

    public void setExceptionHandler(@Nullable IJSExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Sets a global property; a JSFunction becomes a function the scripts can call.
     */
    public void property(@NonNull final String name, @Nullable final Object value) {
        call(new ContextAction<Void>() {
            @Override
            public Void run(Context context) {
                Object jsValue = value instanceof JSFunction
                        ? ((JSFunction) value).function : Context.javaToJS(value, scope, context);
                ScriptableObject.putProperty(scope, name, jsValue);
                return null;
            }
        });
    }

    /**
     * Runs the script and returns the value of its last statement. A script error goes to the
     * exception handler (thrown when there is none) and the result is then undefined.
     */
    @NonNull
    public JSValue evaluateScript(@NonNull final String script) {
        return call(new ContextAction<JSValue>() {
            @Override
            public JSValue run(Context context) {
                try {
                    return new JSValue(JSContext.this, context.evaluateString(scope, script, "script", 1, null));
                } catch (RhinoException exception) {
                    JSException jsException = new JSException(exception);
                    if (exceptionHandler == null) {
                        throw jsException;
                    }
                    exceptionHandler.handle(jsException);
                    return new JSValue(JSContext.this, Undefined.instance);
                }
            }
        });
    }

    /**
     * Rhino's objects live on the Java heap, which the virtual machine's own collector reclaims:
     * there is no separate JavaScript heap to collect.
     */
    public void garbageCollect() {
    }

    /**
     * Runs the action with a Rhino Context entered on the calling thread (entered again, not
     * anew, when the thread is already inside one, as during a call from a script into Java).
     */
    <T> T call(@NonNull ContextAction<T> action) {
        return contextFactory.call(action);
    }

    private static class InterpretedContextFactory extends ContextFactory {

        @Override
        protected Context makeContext() {
            Context context = super.makeContext();
            // Interpreted: no classes are generated, which Android could not load.
            context.setOptimizationLevel(-1);
            context.setLanguageVersion(Context.VERSION_ES6);
            return context;
        }
    }
}
