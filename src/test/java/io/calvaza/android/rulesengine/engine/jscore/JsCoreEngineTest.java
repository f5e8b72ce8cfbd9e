/*
 * Drives JsCoreEngine under Robolectric on a single-thread executor and asserts only after
 * runQueuedScripts has waited for that executor. The first test binds a CalvazaActionManager under
 * the JavaScript name callNative, loads the rules scripts, fires appReady and compares the actions
 * recorded. The second test runs a failing script and looks for the handler's entry in
 * Robolectric's ShadowLog.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.android.converters.RawPathToContentTextConverter;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules scripts run through JsCoreEngine on the Rhino-backed JSContext: an action a script
 * sends reaches the action manager, a script error reaches the engine's exception handler.
 */
@RunWith(RobolectricTestRunner.class)
public class JsCoreEngineTest {

    /**
     * Holds one entry per handler call, either "invalid <action>" or "<ActionName> <map>", so the
     * whole list compares as one string.
     */
    private final List<String> actions = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh executor. One
     * thread runs the queued tasks in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final JsCoreEngine engine = new JsCoreEngine(executor, new RawPathToContentTextConverter());

    /** Lets the scripts queued on the engine's executor run to their end. */
    private void runQueuedScripts() throws InterruptedException {
        // shutdown lets tasks already queued finish but accepts no new ones. The assertion fails
        // if they are not all done within 5 seconds.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void rulesScriptActionReachesTheActionManager() throws InterruptedException {
        // Script calls to callNative go to this manager, which passes them on to the recording
        // handler below.
        engine.bindFunction("callNative", new CalvazaActionManager(new CalvazaActionHandler() {
            @Override
            public void onInvalidAction(String action) {
                actions.add("invalid " + action);
            }

            @Override
            public void onActionCalled(ActionName name, Map<String, String> map) {
                actions.add(name + " " + map);
            }
        }, new JsonToStringMapConverter()));
        // Defines log, log_d and log_i with empty bodies, so any call the loaded scripts make to
        // them does nothing.
        engine.evaluate("function log(s) {} function log_d(s) {} function log_i(s) {}");
        // The scripts are queued in this order, and the single thread runs them in that order.
        for (String script : new String[]{"wzconstants.js", "wzcontext.js", "wzbridge.js", "wzevent.js", "wzfunc.js", "scenario.js"}) {
            engine.evaluateFilePath(script);
        }
        // The expected result below is exactly one LOAD_SCREEN action whose map has name=Language.
        engine.evaluate("NEW_EVENT('appReady', {isFirstLaunch: true});");
        runQueuedScripts();

        // toString renders the list as "[a, b]", so this requires exactly one recorded entry and
        // no invalid one.
        assertEquals("[LOAD_SCREEN {name=Language}]", actions.toString());
    }

    @Test
    public void scriptErrorReachesTheExceptionHandler() throws InterruptedException {
        // Calls a name that no evaluated script defines, so evaluating it throws.
        engine.evaluate("undefinedFunction();");
        runQueuedScripts();
        boolean handled = false;
        // Searches the entries logged under the CalvazaEngine simple name for the handler's
        // message with a throwable that mentions the undefined name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CalvazaEngine.class.getSimpleName())) {
            // The || keeps handled true once any entry matches. && reads the throwable only when
            // the message already matches.
            handled |= item.msg.equals("js exception handled.") && item.throwable.getMessage().contains("undefinedFunction");
        }
        assertTrue(handled);
    }
}
