/*
 * Checks how CalvazaActionManager.apply splits an action string at the caret. A known name reaches
 * onActionCalled as its ActionName constant, and the converter receives the text after the caret.
 * An unknown name, or a string with no caret, reaches onInvalidAction whole.
 */
package io.calvaza.android.rulesengine.engine.managers.actions;

import io.calvaza.android.rulesengine.engine.constants.ActionName;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CalvazaActionManagerTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * The converter lambda wraps its input under the key json, so each printed map shows exactly
     * the text the manager passed on.
     */
    private final CalvazaActionManager manager = new CalvazaActionManager(new CalvazaActionHandler() {
        @Override
        public void onInvalidAction(String action) {
            calls.add("invalid " + action);
        }

        @Override
        public void onActionCalled(ActionName name, Map<String, String> map) {
            calls.add(name + " " + map);
        }
    }, json -> Collections.singletonMap("json", json));

    @Test
    public void actionStringsFromTheRulesReachTheHandlerByName() {
        // Example: showPoi becomes SHOW_POI, and {"id":"p1"} reaches the converter.
        manager.apply("showPoi^{\"id\":\"p1\"}");
        // Nothing follows the caret, yet the expected entry shows the converter received {}.
        manager.apply("stopAudio^");
        manager.apply("notAnAction^{}");
        manager.apply("no caret");

        assertEquals(Collections.unmodifiableList(java.util.Arrays.asList(
                "SHOW_POI {json={\"id\":\"p1\"}}",
                "STOP_AUDIO {json={}}",
                "invalid notAnAction^{}",
                "invalid no caret")), calls);
    }
}
