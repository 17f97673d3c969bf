package de.fensario.qcontrol;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
