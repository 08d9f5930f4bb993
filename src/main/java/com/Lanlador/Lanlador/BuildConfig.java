package com.Lanlador.Lanlador;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
