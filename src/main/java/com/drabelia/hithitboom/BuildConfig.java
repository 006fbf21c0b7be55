package com.drabelia.hithitboom;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
