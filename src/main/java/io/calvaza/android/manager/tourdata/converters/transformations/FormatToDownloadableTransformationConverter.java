/*
 * Maps a mime type to the transformation names to try for a download, in order: video gives
 * default then mp4, audio gives default then mp3, other types give only default, and null gives an
 * empty list.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormatToDownloadableTransformationConverter implements Converter<String, List<String>> {

	@Override
	public List<String> convert(String mimeType) {
		if (mimeType == null) {
			return Collections.emptyList();
		}

		// The prefix test is case-sensitive, so "Video/mp4" falls through to the default-only
		// result.
		if (mimeType.startsWith("video/")) {
			return Arrays.asList("default", "mp4");
		}
		if (mimeType.startsWith("audio/")) {
			return Arrays.asList("default", "mp3");
		}
		return Collections.singletonList("default");
	}

}
