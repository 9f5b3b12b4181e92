package ru.pelraro.authorizationsdk;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 2131099809;

    public static final int purple_200 = 2131101520;

    public static final int purple_500 = 2131101521;

    public static final int purple_700 = 2131101522;

    public static final int teal_200 = 2131101653;

    public static final int teal_700 = 2131101654;

    public static final int white = 2131102081;

    private color() {
    }
  }

  public static final class drawable {
    public static final int ic_arrow_right_outline_24 = 2131231539;

    public static final int ic_auth_gmail = 2131231559;

    public static final int ic_auth_mail_logo = 2131231560;

    public static final int ic_auth_other_email_28 = 2131231561;

    private drawable() {
    }
  }

  public static final class string {
    public static final int app_name = 2131952029;

    public static final int auth_capcha_host = 2131952084;

    public static final int auth_sdk_ext_acc_screen_btn_gmail_migrated = 2131952095;

    public static final int auth_sdk_ext_acc_screen_btn_gmail_not_migrated = 2131952096;

    public static final int auth_sdk_ext_acc_screen_btn_other_mail = 2131952097;

    public static final int auth_sdk_ext_acc_screen_external_mail_subtitle = 2131952098;

    public static final int auth_sdk_ext_acc_screen_external_mail_title = 2131952099;

    public static final int auth_sdk_ext_acc_screen_gmail_migrated_subtitle = 2131952100;

    public static final int auth_sdk_ext_acc_screen_gmail_migrated_title = 2131952101;

    public static final int auth_sdk_ext_acc_screen_gmail_not_migrated_subtitle = 2131952102;

    public static final int auth_sdk_ext_acc_screen_gmail_not_migrated_title = 2131952103;

    public static final int authenticator_error = 2131952107;

    public static final int code_auth_webview_title = 2131952355;

    public static final int error_network = 2131952702;

    public static final int ludwig_sdk_cancel = 2131953230;

    public static final int ludwig_sdk_repeat_btn = 2131953231;

    public static final int ludwig_sdk_something_went_wrong_message = 2131953232;

    public static final int ludwig_sdk_webview_creating_failed = 2131953233;

    public static final int ludwig_sdk_webview_creating_failed_positive_button = 2131953234;

    public static final int ludwig_sdk_webview_error_title = 2131953235;

    public static final int ludwig_sdk_webview_inflate_failed = 2131953236;

    public static final int mapp_err_auth = 2131953371;

    public static final int reg_err_network_server_error = 2131954449;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_Mailapp = 2132018142;

    private style() {
    }
  }
}
