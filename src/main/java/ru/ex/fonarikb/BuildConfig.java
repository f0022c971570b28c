package ru.ex.fonarikb;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
