/*
 * Contract for reading the current navigation stack identifier and clearing that stack.
 */
package io.calvaza.app.repository.navigation;

import org.jetbrains.annotations.NotNull;

public interface NavigationStackRepository {

    @NotNull
    String currentStackIdentifier();

    void clearStack();

}
