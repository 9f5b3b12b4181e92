package ru.pelraro.ui.swipesort;

public final class R {
  private R() {}

  public static final class layout {
    private layout() {}

    public static final int swipe_sort_overlay = 2131559221;
  }

  public static final class id {
    private id() {}

    public static final int bottom_overlay = 2131362215;

    public static final int left_overlay = 2131363303;

    public static final int right_overlay = 2131364114;

    public static final int top_overlay = 2131364731;
  }
}
