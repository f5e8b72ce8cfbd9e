/*
 * Returns a new FabricDebugToolWrapper as the app's DebugToolWrapper on every call.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.system.DebugToolWrapper;
import io.calvaza.app.system.FabricDebugToolWrapper;

public class DebugToolsWrapperInjector {
    public static DebugToolWrapper debugToolWrapper() {
        return new FabricDebugToolWrapper();
    }
}
