package com.jd.jdsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.jd.jdsdk";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api.store.example";
  public static final String HD_URL = "https://market-api.store.example";
  public static final String MARKET_URL = "https://sale-api.store.example";
  public static final String TRACK_URL = "https://track-api.store.example";
  public static final String STORE_URL = "https://merchant-api.store.example";
  public static final String CHAT_URL = "https://chat-api.store.example";
  public static final String BASE_H5URL = "https://m.store.example";
  public static final String BASE_H5URLLINE = "https://m.store.example/";
}
