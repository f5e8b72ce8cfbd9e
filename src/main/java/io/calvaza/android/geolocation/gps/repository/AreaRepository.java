/*
 * Storage for the list of areas being watched. A set replaces the whole list, clear removes it,
 * and get returns the current list.
 */
package io.calvaza.android.geolocation.gps.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public interface AreaRepository {

	void clearTargetedAreas();

	void setTargetedAreas(final List<Area> targetedAreas);

    @NonNull
	List<Area> getTargetedAreas();

}
