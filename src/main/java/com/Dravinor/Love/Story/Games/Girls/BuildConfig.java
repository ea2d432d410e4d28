package com.Dravinor.Love.Story.Games.Girls;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Dravinor.Love.Story.Games.Girls";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comAnimeLoveStoryGamesGirls";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "20.1";
}
