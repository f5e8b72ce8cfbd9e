/*
 * Returns the single transformation mbtiles for any non-null format, whatever its value; null
 * gives an empty list.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Collections;
import java.util.List;

public class FormatToMapTransformationConverter implements Converter<String, List<String>> {

	@Override
	public List<String> convert(String value) {
		if (value == null) {
			return Collections.emptyList();
		}
		return Collections.singletonList("mbtiles");
	}

}
