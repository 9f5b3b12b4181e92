package ru.pelraro.gamification;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int common_margin = 2131165472;

    public static final int half_common_margin = 2131165806;

    public static final int icon_item_width = 2131165816;

    public static final int icon_size = 2131165818;

    public static final int size_12_dp = 2131166813;

    public static final int size_16_dp = 2131166814;

    public static final int size_20_sp = 2131166815;

    public static final int size_24_dp = 2131166816;

    public static final int size_2_dp = 2131166817;

    public static final int size_4_dp = 2131166818;

    public static final int size_8_dp = 2131166819;

    public static final int size_negative_2 = 2131166820;

    public static final int size_negative_4 = 2131166821;

    public static final int space_between_icon_item = 2131166834;

    public static final int subtitle_text_size = 2131166848;

    public static final int title_size = 2131166890;

    public static final int tooltip_max_width = 2131166907;

    public static final int tooltip_text_size = 2131166910;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_tooltip = 2131231074;

    public static final int classic_icon = 2131231199;

    public static final int dark_icon = 2131231246;

    public static final int gray_icon = 2131231430;

    public static final int green_icon = 2131231431;

    public static final int ic_close_tooltip = 2131231653;

    public static final int lock_icon = 2131232144;

    public static final int stroke = 2131232502;
  }

  public static final class id {
    private id() {}

    public static final int close_tooltip = 2131362434;

    public static final int icon = 2131363123;

    public static final int icon_settings_section = 2131363152;

    public static final int lock_icon = 2131363370;

    public static final int items_list = 2131363237;

    public static final int subtitle = 2131364459;

    public static final int tooltip = 2131364719;

    public static final int tooltip_text = 2131364720;
  }

  public static final class layout {
    private layout() {}

    public static final int icon_item = 2131558742;

    public static final int icon_settings_section = 2131558743;

    public static final int tooltip = 2131559257;
  }

  public static final class string {
    private string() {}

    public static final int bright_icon_description = 2131952174;

    public static final int cancel = 2131952206;

    public static final int classic_icon_description = 2131952307;

    public static final int close_tooltip = 2131952330;

    public static final int continue_string = 2131952468;

    public static final int dark_icon_description = 2131952498;

    public static final int details = 2131952572;

    public static final int disable_icon_description = 2131952584;

    public static final int disable_icon_title = 2131952585;

    public static final int got_it = 2131953064;

    public static final int icon_description = 2131953104;

    public static final int style_icon_description = 2131954743;

    public static final int tooltip_1 = 2131955004;

    public static final int tooltip_2 = 2131955005;

    public static final int tooltip_3 = 2131955006;

    public static final int tooltip_4 = 2131955007;

    public static final int warning = 2131956281;

    public static final int warning_description = 2131956282;
  }
}
