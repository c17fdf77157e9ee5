package net.syvonix.loolookids;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.syvonix.loolookids";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "looloo";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "2.3.1";
  public static final String API_TOKEN = "API_TOKEN_PLACEHOLDER";
  public static final String DOWNLOAD_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";
  public static final String API_URL = "https://media-host.example/";
  public static final String CONFIG_URL = "/config.json";
  public static final int FREE_VIDEOS_COUNT = 3;
  public static final String VAST_SHOW_PARAM = "LooLooKids";
}
