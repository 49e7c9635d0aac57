package com.crystal.crush;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
