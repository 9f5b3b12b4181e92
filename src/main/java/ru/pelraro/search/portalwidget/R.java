package ru.pelraro.search.portalwidget;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int weather_icon_array = 2130903120;

        private array() {
        }
    }

    public static final class bool {
        public static final int is_portal_widget_enabled = 2131034144;

        private bool() {
        }
    }

    public static final class color {
        public static final int black_alpha_95 = 2131099810;
        public static final int blue = 2131099812;
        public static final int gray = 2131100090;
        public static final int red = 2131101534;
        public static final int transparent = 2131101684;
        public static final int white = 2131102081;
        public static final int white_alpha_10 = 2131102084;
        public static final int white_alpha_20 = 2131102085;
        public static final int white_alpha_50 = 2131102086;
        public static final int white_alpha_60 = 2131102087;
        public static final int white_alpha_70 = 2131102088;
        public static final int widget_search_text = 2131102089;
        public static final int widget_secondary_color = 2131102090;

        private color() {
        }
    }

    public static final class dimen {
        public static final int search_widget_min_height = 2131166793;
        public static final int search_widget_min_width = 2131166794;
        public static final int widget_account_margin_horizontal = 2131167028;
        public static final int widget_content_height = 2131167029;
        public static final int widget_content_text_size = 2131167030;
        public static final int widget_corner_radius = 2131167031;
        public static final int widget_currency_text_size = 2131167032;
        public static final int widget_mail_accounts_size = 2131167033;
        public static final int widget_mail_counter_border_radius = 2131167034;
        public static final int widget_mail_part_height = 2131167035;
        public static final int widget_padding_horizontal = 2131167036;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_letter_to_myself = 2131231856;
        public static final int ic_pencil_widget = 2131231935;
        public static final int ic_retry = 2131231984;
        public static final int ic_search = 2131231990;
        public static final int ic_weather_1 = 2131232059;
        public static final int ic_weather_10 = 2131232060;
        public static final int ic_weather_11 = 2131232061;
        public static final int ic_weather_2 = 2131232062;
        public static final int ic_weather_3 = 2131232063;
        public static final int ic_weather_4 = 2131232064;
        public static final int ic_weather_5 = 2131232065;
        public static final int ic_weather_6 = 2131232066;
        public static final int ic_weather_7 = 2131232067;
        public static final int ic_weather_8 = 2131232068;
        public static final int ic_weather_9 = 2131232069;
        public static final int ic_widget_arrow_down = 2131232072;
        public static final int ic_widget_arrow_right = 2131232073;
        public static final int ic_widget_arrow_up = 2131232074;
        public static final int mail_unread_background = 2131232210;
        public static final int mail_unread_unauthorized_background = 2131232211;
        public static final int white_ripple = 2131233236;
        public static final int widget_account_avatar_error_icon = 2131233237;
        public static final int widget_bottom_background_black = 2131233238;
        public static final int widget_mail_letter_button_left = 2131233240;
        public static final int widget_mail_letter_button_right = 2131233241;
        public static final int widget_mail_single_acc_ripple = 2131233242;
        public static final int widget_preview = 2131233243;
        public static final int widget_search_background = 2131233244;
        public static final int widget_sign_in_button_background = 2131233245;
        public static final int widget_top_background_black = 2131233246;
        public static final int widget_top_background_blue = 2131233247;
        public static final int widget_top_background_green = 2131233248;
        public static final int widget_top_background_red = 2131233249;

        private drawable() {
        }
    }

    public static final class id {
        public static final int acc_email = 2131361809;
        public static final int acc_name = 2131361810;
        public static final int accounts_list = 2131361870;
        public static final int eur_layout = 2131362770;
        public static final int eur_rate = 2131362771;
        public static final int eur_title = 2131362772;
        public static final int informers_layout = 2131363205;
        public static final int mail_account_avatar = 2131363405;
        public static final int mail_account_avatar_1 = 2131363406;
        public static final int mail_account_avatar_2 = 2131363407;
        public static final int mail_account_avatar_3 = 2131363408;
        public static final int mail_account_avatar_4 = 2131363409;
        public static final int mail_account_container = 2131363410;
        public static final int mail_account_container_1 = 2131363411;
        public static final int mail_account_container_2 = 2131363412;
        public static final int mail_account_container_3 = 2131363413;
        public static final int mail_account_container_4 = 2131363414;
        public static final int mail_account_unread = 2131363415;
        public static final int mail_account_unread_1 = 2131363416;
        public static final int mail_account_unread_2 = 2131363417;
        public static final int mail_account_unread_3 = 2131363418;
        public static final int mail_account_unread_4 = 2131363419;
        public static final int mail_accounts_page = 2131363420;
        public static final int mail_widget_container = 2131363428;
        public static final int multiple_acc = 2131363597;
        public static final int navigate_next = 2131363619;
        public static final int portal_widget_container = 2131363926;
        public static final int single_acc = 2131364327;
        public static final int usd_layout = 2131364852;
        public static final int usd_rate = 2131364853;
        public static final int usd_title = 2131364854;
        public static final int weather_icon = 2131365134;
        public static final int widget_error_layout = 2131365162;
        public static final int widget_error_message = 2131365163;
        public static final int widget_letter_to_myself = 2131365166;
        public static final int widget_mail_content = 2131365167;
        public static final int widget_mail_sign_in = 2131365168;
        public static final int widget_mail_sign_in_button = 2131365169;
        public static final int widget_new_letter = 2131365171;
        public static final int widget_progress_layout = 2131365172;
        public static final int widget_retry_button = 2131365173;
        public static final int widget_search = 2131365174;
        public static final int widget_weather_city = 2131365175;
        public static final int widget_weather_description = 2131365176;
        public static final int widget_weather_temperature = 2131365177;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_mail_account_page = 2131558780;
        public static final int portal_widget = 2131559039;
        public static final int widget_accounts_loading = 2131559649;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131952029;
        public static final int letter_to_myself = 2131953168;
        public static final int new_letter = 2131953716;
        public static final int sign_in_mail = 2131954693;
        public static final int widget_error_button_text = 2131956316;
        public static final int widget_search_hint = 2131956318;
        public static final int widget_tab_news = 2131956319;
        public static final int widget_tab_pictures = 2131956320;
        public static final int widget_tab_search = 2131956321;
        public static final int widget_tab_video = 2131956322;
        public static final int portal_widget_host = 2131954072;
        public static final int portal_witget_scheme = 2131954073;
        public static final int widget_network_error = 2131956317;

        private string() {
        }
    }

    public static final class style {
        public static final int WidgetAccountPageButton = 2132018967;
        public static final int WidgetIconButton = 2132018968;
        public static final int WidgetMailAccountAvatar = 2132018969;
        public static final int WidgetMailAccountContainer = 2132018970;
        public static final int WidgetMailAccountUnread = 2132018971;
        public static final int WidgetMailSpacerHorizontal = 2132018972;
        public static final int WidgetMailSpacerVertical = 2132018973;
        public static final int WidgetVerticalText = 2132018974;

        private style() {
        }
    }

    public static final class xml {
        public static final int widget_provider_info = 2132148259;

        private xml() {
        }
    }
}
