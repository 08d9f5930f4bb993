package com.ralbebex.idn;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
