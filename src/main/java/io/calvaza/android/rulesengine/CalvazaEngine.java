/*
 * Runs the rules scripts through a JsEngine and bridges them to Java. load binds the Java
 * callbacks, evaluates the constructor's script paths and then any passed to load, starts a
 * once-per-second tick into the scripts and tells the listener. start evaluates APP_START(); send
 * turns an Event into a script string and evaluates it. execute reads the declared result type of
 * a JsFunc by reflection to choose which typed evaluate method to call, then hands the result back
 * to that JsFunc.
 */
package io.calvaza.android.rulesengine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.LoggingJsFunction;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CalvazaEngine implements RulesEngine {

    public static final String TAG = CalvazaEngine.class.getSimpleName();
    public static final String ENGINE_BRIDGE_PATH = "wzbridge.js";
    public static final String ENGINE_CONTEXT_PATH = "wzcontext.js";
    public static final String ENGINE_CONSTANTS_PATH = "wzconstants.js";
    public static final String ENGINE_EVENTS_PATH = "wzevent.js";
    public static final String ENGINE_FUNC_PATH = "wzfunc.js";
    public static final String SCENARIO_PATH = "scenario.js";

    @NonNull
    private final JsEngine jsEngine;
    @NonNull
    private final CalvazaEngineListener listener;
    @NonNull
    private final JsFunction<String, String> actionManager;
    @NonNull
    private final Timer timer;
    @NonNull
    private final Converter<Event, String> eventToJavascriptConverter;
    @NotNull
    private final List<String> jsFiles;

    public CalvazaEngine(@NonNull final JsEngine jsEngine,
                       @NonNull final CalvazaEngineListener listener,
                       @NonNull final JsFunction<String, String> actionManager,
                       @NonNull final Timer timer,
                       @NonNull final Converter<Event, String> eventToJavascriptConverter,
                       @NotNull final String... jsFiles) {
        this.jsEngine = jsEngine;
        this.listener = listener;
        this.actionManager = actionManager;
        this.timer = timer;
        this.eventToJavascriptConverter = eventToJavascriptConverter;
        // Arrays.asList gives a fixed-size list over the varargs array, so load copies it into an
        // ArrayList before appending its own paths.
        this.jsFiles = Arrays.asList(jsFiles);
    }

    @Override
    public void load(@Nullable final String... scriptsPaths) {
        // Functions are bound before any script is evaluated, so top-level script code can already
        // call callNative and the log functions; callNative hands its argument to actionManager.
        jsEngine.bindFunction("callNative", actionManager);
        jsEngine.bindFunction("log", new LoggingJsFunction(Log.VERBOSE));
        jsEngine.bindFunction("log_d", new LoggingJsFunction(Log.DEBUG));
        jsEngine.bindFunction("log_i", new LoggingJsFunction(Log.INFO));
        // log_i_clear logs at the same INFO level as log_i.
        jsEngine.bindFunction("log_i_clear", new LoggingJsFunction(Log.INFO));
        // Scripts run in order: constructor paths first, then load's paths as given; a null
        // scriptsPaths adds nothing.
        List<String> list = new ArrayList<>(jsFiles);
        if (scriptsPaths != null) {
            list.addAll(Arrays.asList(scriptsPaths));
        }
        for (String script : list) {
            jsEngine.evaluateFilePath(script);
        }
        // Delay 0 means the first tick runs at once, then every 1000 ms, on whatever thread the
        // injected Timer uses.
        timer.scheduleAtFixedRate(new Runnable() {

            // Each load call schedules its own task with its own counter, so ticks pass
            // execAtEachSeconds(1), then (2), (3) and so on.
            int executionCount = 0;

            @Override
            public void run() {
                executionCount++;
                jsEngine.evaluate("execAtEachSeconds(" + executionCount + ");");
            }
        }, 0, 1000);
        listener.onEngineLoaded();
    }

    @Override
    public void start() {
        jsEngine.evaluate("APP_START();");
        listener.onEngineStarted();
    }

    @Override
    public void send(@NonNull Event event) {
        // A null script from the converter means the event has no script form, and it is dropped
        // without evaluation.
        String function = eventToJavascriptConverter.convert(event);
        if(function != null) {
            jsEngine.evaluate(function);
        }
    }

    @Override
    public void execute(@NonNull final JsFunc jsFunc) {
        // Only interfaces declared directly on the JsFunc's class are seen. Example: an anonymous
        // class implementing JsFunc<Boolean> yields one ParameterizedType whose argument is
        // Boolean.class, so evaluateBoolean is used. A class implementing several interfaces, or
        // raw JsFunc, returns silently here.
        Type[] genericInterfaces = jsFunc.getClass().getGenericInterfaces();
        if (genericInterfaces.length != 1) {
            return;
        }

        if (!(genericInterfaces[0] instanceof ParameterizedType)) {
            return;
        }

        ParameterizedType p = (ParameterizedType) genericInterfaces[0];
        Type[] actualTypeArguments = p.getActualTypeArguments();
        if (actualTypeArguments.length != 1) {
            return;
        }

        // Any other type argument, such as Double, matches no branch, so nothing is evaluated and
        // onEvaluate is never called.
        if (Integer.class.equals(actualTypeArguments[0])) {
            jsFunc.onEvaluate(jsEngine.evaluateInt(jsFunc.func()));
        } else if (Boolean.class.equals(actualTypeArguments[0])) {
            jsFunc.onEvaluate(jsEngine.evaluateBoolean(jsFunc.func()));
        } else if (String.class.equals(actualTypeArguments[0])) {
            jsFunc.onEvaluate(jsEngine.evaluateString(jsFunc.func()));
        }
    }
}
