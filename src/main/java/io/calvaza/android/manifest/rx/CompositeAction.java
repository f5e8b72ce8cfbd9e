/*
 * Combines several Action0 callbacks into one that runs them one after another.
 */
package io.calvaza.android.manifest.rx;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;

public class CompositeAction implements Action0 {

    private final List<Action0> actions;

    private CompositeAction(List<Action0> actions) {
        this.actions = actions;
    }

    public static Action0 compositeAction(Action0... actions) {
        return new CompositeAction(Arrays.asList(actions));
    }

    /**
     * Runs the actions in the order passed to compositeAction; if one throws, the exception
     * propagates and the rest do not run.
     */
    @Override public void call() {
        for (Action0 action : actions) {
            action.call();
        }
    }
}
