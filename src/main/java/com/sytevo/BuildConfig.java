package com.sytevo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sytevo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.0";
  public static final String BASE_URL = "http://api.ayatsearch.example/api/apps/stt/sp_getdata";
  public static final String PLAY_AUDIO_URL = "http://www.everyayah.com/data/Abdul_Basit_Mujawwad_128kbps/";
}
