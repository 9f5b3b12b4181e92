package ru.pelraro.command;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 2131952029;

    public static final int app_version = 2131952033;

    public static final int version_code = 2131955133;

    private string() {
    }
  }

  public static final class style {
    public static final int AppTheme = 2132017184;

    private style() {
    }
  }
}
