package com.selmelix;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
