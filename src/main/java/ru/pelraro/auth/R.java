package ru.pelraro.auth;

public final class R {

    public static final class attr {
        public static final int horizontal_divider = 2130969330;
        public static final int style = 2130970176;
        public static final int textColor = 2130970300;
        public static final int textSize = 2130970320;

        private attr() {
        }
    }

    public static final class color {
        public static final int add_account_btn = 2131099706;
        public static final int bg = 2131099768;
        public static final int caldroid_black = 2131099865;
        public static final int colorBackgroundAccent = 2131099906;
        public static final int colorBackgroundSecondary = 2131099908;
        public static final int colorButtonBackgroundContrastAlpha = 2131099910;
        public static final int colorIconPrimary = 2131099911;
        public static final int colorTextContrast = 2131099914;
        public static final int colorTextPrimary = 2131099915;
        public static final int divider = 2131100021;
        public static final int icon_light = 2131100192;
        public static final int ignored_stub = 2131100201;
        public static final int ripple_color = 2131101538;
        public static final int text = 2131101655;
        public static final int text_field = 2131101662;
        public static final int text_inverse = 2131101663;

        private color() {
        }
    }

    public static final class dimen {
        public static final int auth_sdk_button_height = 2131165387;
        public static final int auth_sdk_toolbar_height = 2131165388;
        public static final int btn_light_radius = 2131165430;
        public static final int divider_height = 2131165681;
        public static final int email_service_item_height = 2131165691;
        public static final int leeloo_btn_light_radius = 2131165833;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_accent_round_12 = 2131231024;
        public static final int bg_accent_round_8 = 2131231025;
        public static final int drw_btn_light_bottom = 2131231271;
        public static final int drw_btn_light_bottom_shape = 2131231272;
        public static final int drw_btn_light_middle = 2131231273;
        public static final int drw_btn_light_top = 2131231274;
        public static final int drw_btn_light_top_shape = 2131231275;
        public static final int drw_sdk_selector_contrast = 2131231276;
        public static final int drw_sdk_selector_contrast_normal = 2131231277;
        public static final int ic_arrow_right_outline_24 = 2131231539;
        public static final int ic_auth_gmail = 2131231559;
        public static final int ic_auth_mail_logo = 2131231560;
        public static final int ic_auth_other_email_28 = 2131231561;
        public static final int ic_leading_icon = 2131231847;
        public static final int ic_sdk_action_add_small = 2131231989;
        public static final int leeloo_registration_frame = 2131232133;
        public static final int progress_small = 2131232372;
        public static final int progress_small_bg = 2131232373;

        private drawable() {
        }
    }

    public static final class font {
        public static final int mail_sans_roman_medium = 2131296260;
        public static final int mail_sansr_roman_regular = 2131296262;
        public static final int roboto_bold = 2131296268;
        public static final int roboto_light = 2131296269;
        public static final int roboto_medium = 2131296270;
        public static final int roboto_regular = 2131296272;

        private font() {
        }
    }

    public static final class id {
        public static final int add_account_btn = 2131361992;
        public static final int add_account_container = 2131361993;
        public static final int btnConfirm = 2131362249;
        public static final int btn_another_service = 2131362254;
        public static final int email_service_chooser_container = 2131362707;
        public static final int email_services = 2131362709;
        public static final int icon = 2131363123;
        public static final int ivMailVendor = 2131363246;
        public static final int iv_email_service = 2131363251;
        public static final int toolbar = 2131364633;
        public static final int tvSubTitle = 2131364788;
        public static final int tvTitle = 2131364792;
        public static final int universal_auth_root = 2131364835;
        public static final int vk_login_view = 2131364976;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_email_service_chooser = 2131558701;
        public static final int fragment_external_acc_migration = 2131558704;
        public static final int fragment_service_chooser = 2131558709;
        public static final int layout_add_account_container = 2131558788;
        public static final int layout_email_service_button_text = 2131558789;
        public static final int layout_email_service_image = 2131558790;
        public static final int login_fragment_vk = 2131558842;
        public static final int native_google_sign_in_layout = 2131558963;

        private layout() {
        }
    }

    public static final class string {
        public static final int auth_sdk_ext_acc_screen_btn_gmail_migrated = 2131952095;
        public static final int auth_sdk_ext_acc_screen_btn_gmail_not_migrated = 2131952096;
        public static final int auth_sdk_ext_acc_screen_btn_other_mail = 2131952097;
        public static final int auth_sdk_ext_acc_screen_external_mail_subtitle = 2131952098;
        public static final int auth_sdk_ext_acc_screen_external_mail_title = 2131952099;
        public static final int auth_sdk_ext_acc_screen_gmail_migrated_subtitle = 2131952100;
        public static final int auth_sdk_ext_acc_screen_gmail_migrated_title = 2131952101;
        public static final int auth_sdk_ext_acc_screen_gmail_not_migrated_subtitle = 2131952102;
        public static final int auth_sdk_ext_acc_screen_gmail_not_migrated_title = 2131952103;
        public static final int check_your_internet = 2131952266;
        public static final int checking_credentials = 2131952267;
        public static final int connecting = 2131952395;
        public static final int error_network = 2131952702;
        public static final int mapp_err_auth = 2131953371;
        public static final int mapp_server_err_auth_passwords_for_apps = 2131953424;
        public static final int network_error = 2131953697;
        public static final int registration_unavailable = 2131954507;
        public static final int service_chooser_create_account = 2131954644;
        public static final int something_go_wrong = 2131954718;
        public static final int still_checking = 2131954739;
        public static final int still_waiting_for_server = 2131954740;
        public static final int waiting_for_server = 2131956278;

        private string() {
        }
    }

    public static final class style {
        public static final int AuthProgressBar_Large = 2132017192;
        public static final int LoginFormWidthStyle = 2132017656;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AuthProgressBar_style = 0;
        public static final int AuthProgressBar_textColor = 1;
        public static final int AuthProgressBar_textSize = 2;
        public static final int Divider_horizontal_divider = 0;
        public static final int[] AuthProgressBar = new int[]{R.attr.style, R.attr.textColor, R.attr.textSize};
        public static final int[] Divider = new int[]{R.attr.horizontal_divider};

        private styleable() {
        }
    }

    private R() {
    }
}
