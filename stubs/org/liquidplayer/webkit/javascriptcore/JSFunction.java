/*
 * Stand-in for the LiquidPlayer JavaScriptCore binding (org.liquidplayer.webkit.javascriptcore):
 * a Java method callable from scripts, run on Mozilla Rhino. A subclass declares a public method
 * of the name given to the constructor; a script call runs it with the script's arguments.
 */
package org.liquidplayer.webkit.javascriptcore;

import android.support.annotation.NonNull;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.Method;

public class JSFunction {

    /**
     * The function the scripts see, bound by JSContext.property.
     */
    @NonNull
    final BaseFunction function;

    public JSFunction(@NonNull JSContext context, @NonNull String methodName) {
        final Method method = publicMethod(methodName);
        function = new BaseFunction(context.scope, ScriptableObject.getFunctionPrototype(context.scope)) {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                Class<?>[] types = method.getParameterTypes();
                Object[] javaArgs = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A missing or undefined argument reaches an object parameter as null.
                    Object arg = i < args.length ? args[i] : Undefined.instance;
                    javaArgs[i] = Undefined.isUndefined(arg) && !types[i].isPrimitive()
                            ? null : Context.jsToJava(arg, types[i]);
                }
                try {
                    return Context.javaToJS(method.invoke(JSFunction.this, javaArgs), scope, cx);
                } catch (Exception exception) {
                    // The Java failure becomes a script error, which the script may catch.
                    throw Context.throwAsScriptRuntimeEx(exception);
                }
            }
        };
    }

    @NonNull
    private Method publicMethod(@NonNull String methodName) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                // The subclass is often anonymous, so not public: its method needs opening.
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("no public method " + methodName + " in " + getClass().getName());
    }
}
