package ru.pelraro.kaspersky;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int bg_kasper_promo = 2131231059;

    public static final int ic_info_outline = 2131231823;

    public static final int image_kasp_promo = 2131232080;

    public static final int image_kasp_promo_small = 2131232081;
  }

  public static final class id {
    private id() {
    }

    public static final int ad_info_title = 2131361973;

    public static final int info_icon = 2131363199;
  }

  public static final class layout {
    private layout() {
    }

    public static final int info_ad_popup = 2131558750;

    public static final int promo_logo = 2131559073;
  }

  public static final class string {
    private string() {
    }

    public static final int advertising_info = 2131951953;

    public static final int advertising_info_about = 2131951954;

    public static final int popup_clear = 2131954057;

    public static final int popup_feature_coming = 2131954058;

    public static final int popup_thank_we_will_notify = 2131954059;

    public static final int promo_button_text_enable = 2131954190;

    public static final int promo_button_text_later = 2131954191;

    public static final int promo_defend_phone_desc = 2131954192;

    public static final int promo_defend_phone_title = 2131954193;
  }
}
