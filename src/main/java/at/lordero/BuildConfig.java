package at.lordero;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
