/*
 * Builds the JavaScript rules-engine pieces around a single JsCoreEngine and a single
 * preferences-backed context repository, both created once when the class is first used.
 * innerRulesEngine wires that engine to a logging listener, an action manager holding
 * ActionHandlerInjector's composite handler, the timer and an event converter, plus six script
 * names. The context bridge and tour configuration factories wrap the same engine, so everything
 * built here works on one engine instance. Notification repositories and broadcast managers are
 * not cached and are new on each call.
 */
package io.calvaza.app.injectors.jsrules;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.android.converters.CursorToJsNotificationListConverter;
import io.calvaza.android.rulesengine.android.converters.JsNotificationToContentValuesConverter;
import io.calvaza.android.rulesengine.android.converters.RawPathToContentTextConverter;
import io.calvaza.android.rulesengine.android.managers.PrivateBroadcastManager;
import io.calvaza.android.rulesengine.android.repository.AndroidJsContextRepository;
import io.calvaza.android.rulesengine.android.repository.DbNotificationRepository;
import io.calvaza.android.rulesengine.engine.LoggingCalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreContextBridge;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreEngine;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreTourConfiguration;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;
import io.calvaza.android.rulesengine.engine.managers.events.EventToJavascriptConverter;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.managers.JsDecidingTourConfigurationManager;

public class JsComponentInjector {
    /**
     * Single engine for the process, given the JS executor service from ExecutorInjector and a
     * raw-path-to-content-text converter.
     */
    private static final JsCoreEngine JS_ENGINE =
            new JsCoreEngine(ExecutorInjector.jsExecutorService(), new RawPathToContentTextConverter());

    /**
     * The repository gets both the default shared preferences and an editor opened from them.
     * Because the editor is only created and passed on here, the lint check for uncommitted edits
     * is silenced.
     */
    @SuppressLint("CommitPrefEdits")
    private static final AndroidJsContextRepository JS_CONTEXT_REPOSITORY =
            new AndroidJsContextRepository(ApplicationInjector.defaultSharedPreferences(),
                    ApplicationInjector.defaultSharedPreferences().edit());

    @NonNull
    static CalvazaEngine innerRulesEngine() {
        // The six script names are passed in a fixed order ending with scenario.js. The action
        // manager comes from this class too, so building a rules engine also builds the full
        // action-handler graph.
        return new CalvazaEngine(
                jsEngine(),
                calvazaEngineListener(),
                calvazaActionManager(),
                TimerInjector.timer(),
                eventToJavascriptConverter(),
                "wzconstants.js",
                "wzcontext.js",
                "wzbridge.js",
                "wzevent.js",
                "wzfunc.js",
                "scenario.js");
    }

    @NonNull
    private static EventToJavascriptConverter eventToJavascriptConverter() {
        return new EventToJavascriptConverter();
    }

    @NonNull
    private static JsFunction<String, String> calvazaActionManager() {
        // Returned as a JsFunction from string to string that pairs the composite action handler
        // with a JSON-to-string-map converter.
        return new CalvazaActionManager(ActionHandlerInjector.actionHandler(),
                new JsonToStringMapConverter());
    }

    @NonNull
    private static CalvazaEngineListener calvazaEngineListener() {
        return new LoggingCalvazaEngineListener();
    }

    @NonNull
    static JsContextBridge innerContextBridge() {
        // Wraps the shared JS_ENGINE rather than a new engine, as does the tour configuration
        // below.
        return new JsCoreContextBridge(jsEngine());
    }

    @NonNull
    static JsTourConfiguration innerTourConfiguration() {
        return new JsCoreTourConfiguration(jsEngine());
    }

    @NonNull
    public static JsContextRepository jsContextRepository() {
        return JS_CONTEXT_REPOSITORY;
    }

    @NonNull
    public static JsEngine jsEngine() {
        return JS_ENGINE;
    }

    @NonNull
    public static NotificationRepository notificationRepository() {
        // A new repository per call, given the database executor and converters between
        // notifications, ContentValues and cursors.
        return new DbNotificationRepository(
                ExecutorInjector.databaseExecutor(),
                new JsNotificationToContentValuesConverter(),
                new CursorToJsNotificationListConverter());
    }

    @NonNull
    public static BroadcastManager broadcastManager() {
        // Wraps the app-wide LocalBroadcastManager for the application context, with a new wrapper
        // on each call.
        return new PrivateBroadcastManager(LocalBroadcastManager.getInstance(ApplicationInjector.applicationContext()));
    }

    public static JsDecidingTourConfigurationManager tourDecidingManager() {
        // Builds its own JsCoreTourConfiguration over the shared engine instead of reusing the one
        // cached in RulesEngineInjector.
        return new JsDecidingTourConfigurationManager(innerTourConfiguration());
    }
}
