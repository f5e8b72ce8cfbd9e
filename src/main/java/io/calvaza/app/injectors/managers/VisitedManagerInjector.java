/*
 * Wraps the preference-backed visited repository from VisitedRespositoryInjector in a
 * PoiVisitedManager, building both anew on every call.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.app.injectors.repository.VisitedRespositoryInjector;
import io.calvaza.app.managers.visited.PoiVisitedManager;
import io.calvaza.app.mvp.managers.VisitedManager;

import org.jetbrains.annotations.NotNull;

public class VisitedManagerInjector {

	@NotNull
	public static VisitedManager visitedManager() {
		return new PoiVisitedManager(VisitedRespositoryInjector.visitedRepository());
	}

}
