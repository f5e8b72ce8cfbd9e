package io.calvaza.android.map.utils;

public class OsmUtils {
  /**
   * Earth's equatorial circumference in metres.
   */
  private static final double C = 4.0075e7;

  // Zoom level whose ground resolution matches the given zoom once tiles are scaled by density.
  public static int applyDensity(int zoom, float density) {
    // Metres per pixel at this zoom with 256-pixel tiles, 2^8.
    final double MIN_RESOLUTION = C / Math.pow(2, zoom + 8);
    final double resolution = MIN_RESOLUTION / density;
    final double scale = C / resolution;

    // Equals log2 of 2^(zoom+8) times density, minus 8; zoom 10 with density 2 gives 11, and the
    // cast truncates, so density 1.5 gives 10.
    return (int) (Math.log10(scale) / Math.log10(2) - 8);
  }
}
