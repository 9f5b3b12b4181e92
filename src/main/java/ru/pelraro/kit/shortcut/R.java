package ru.pelraro.kit.shortcut;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ic_shortcut_bg = 0x7f080503;

    private drawable() {
    }
  }

  public static final class string {
    public static final int shortcut_is_already = 0x7f130bf9;

    private string() {
    }
  }
}
