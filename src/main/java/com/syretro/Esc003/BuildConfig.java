package com.syretro.Esc003;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
