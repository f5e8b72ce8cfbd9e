/*
 * Picks the mime-type-to-transformations converter for downloads: MAP usage gets the map
 * converter, every other usage gets the downloadable one. A null usage throws NullPointerException
 * at the switch.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;

import java.util.List;

public class DownloadableFormatToTransformationFactory implements Converter<Usage, Converter<String, List<String>>> {

	@Override
	public Converter<String, List<String>> convert(Usage usage) {
		switch (usage) {
			case MAP:
				return new FormatToMapTransformationConverter();
		}
		return new FormatToDownloadableTransformationConverter();
	}

}
