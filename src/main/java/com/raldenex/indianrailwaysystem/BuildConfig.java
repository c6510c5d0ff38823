package com.raldenex.indianrailwaysystem;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
