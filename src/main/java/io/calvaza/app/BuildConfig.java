package io.calvaza.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.park";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "studioFree";
  public static final int VERSION_CODE = 1910081623;
  public static final String VERSION_NAME = "3.1.0";
  public static final boolean DISABLE_AUDIO_NOTIFICATION = false;
  public static final String FTP_ADDRESS = "ftp.example";
  public static final int FTP_PORT = 21;
  public static final String FTP_USERNAME = "<ftp-username>";
  public static final String FTP_PASSWORD = "<ftp-password>";
  public static final String DEFAULT_LOCALE = "fr_FR";
  public static final float POI_DETAIL_PAGER_RATIO = 1.000000f;
  public static final boolean ENABLE_SETTINGS_SYNCHRONIZATION = true;
  public static final boolean SHOULD_SYNCHRONISE_ASSET_ON_START = true;
  public static final boolean SHOULD_SYNCHRONISE_SETTINGS_ON_START = false;
  public static final boolean TOUR_SAVED_BY_DEFAULT = false;
  public static final String FLAVOR_inApp = "free";
  public static final String FLAVOR_data = "studio";
}
