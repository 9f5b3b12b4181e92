package ru.pelraro.omicron;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adSize = 2130968626;
        public static final int adSizes = 2130968627;
        public static final int adUnitId = 2130968628;
        public static final int font = 2130969270;
        public static final int fontProviderAuthority = 2130969272;
        public static final int fontProviderCerts = 2130969273;
        public static final int fontProviderFetchStrategy = 2130969274;
        public static final int fontProviderFetchTimeout = 2130969275;
        public static final int fontProviderPackage = 2130969276;
        public static final int fontProviderQuery = 2130969277;
        public static final int fontStyle = 2130969279;
        public static final int fontWeight = 2130969281;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131101409;
        public static final int notification_icon_bg_color = 2131101410;
        public static final int notification_material_background_media_default_color = 2131101411;
        public static final int primary_text_default_material_dark = 2131101512;
        public static final int ripple_material_light = 2131101541;
        public static final int secondary_text_default_material_dark = 2131101544;
        public static final int secondary_text_default_material_light = 2131101545;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165478;
        public static final int compat_button_inset_vertical_material = 2131165479;
        public static final int compat_button_padding_horizontal_material = 2131165480;
        public static final int compat_button_padding_vertical_material = 2131165481;
        public static final int compat_control_corner_material = 2131165482;
        public static final int notification_action_icon_size = 2131166635;
        public static final int notification_action_text_size = 2131166636;
        public static final int notification_big_circle_margin = 2131166637;
        public static final int notification_content_margin_start = 2131166638;
        public static final int notification_large_icon_height = 2131166639;
        public static final int notification_large_icon_width = 2131166640;
        public static final int notification_main_column_padding_top = 2131166641;
        public static final int notification_media_narrow_margin = 2131166642;
        public static final int notification_right_icon_size = 2131166643;
        public static final int notification_right_side_padding_top = 2131166644;
        public static final int notification_small_icon_background_padding = 2131166645;
        public static final int notification_small_icon_size_as_large = 2131166646;
        public static final int notification_subtext_size = 2131166647;
        public static final int notification_top_pad = 2131166648;
        public static final int notification_top_pad_large_text = 2131166649;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232294;
        public static final int notification_bg = 2131232295;
        public static final int notification_bg_low = 2131232296;
        public static final int notification_bg_low_normal = 2131232297;
        public static final int notification_bg_low_pressed = 2131232298;
        public static final int notification_bg_normal = 2131232299;
        public static final int notification_bg_normal_pressed = 2131232300;
        public static final int notification_icon_background = 2131232301;
        public static final int notification_template_icon_bg = 2131232303;
        public static final int notification_template_icon_low_bg = 2131232304;
        public static final int notification_tile_bg = 2131232305;
        public static final int notify_panel_notification_icon_bg = 2131232306;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131361876;
        public static final int action_container = 2131361899;
        public static final int action_divider = 2131361901;
        public static final int action_image = 2131361906;
        public static final int action_text = 2131361923;
        public static final int actions = 2131361924;
        public static final int async = 2131362099;
        public static final int blocking = 2131362182;
        public static final int cancel_action = 2131362330;
        public static final int chronometer = 2131362409;
        public static final int end_padder = 2131362730;
        public static final int forever = 2131362971;
        public static final int icon = 2131363123;
        public static final int icon_group = 2131363143;
        public static final int info = 2131363193;
        public static final int italic = 2131363222;
        public static final int line1 = 2131363333;
        public static final int line3 = 2131363334;
        public static final int media_actions = 2131363481;
        public static final int normal = 2131363673;
        public static final int notification_background = 2131363679;
        public static final int notification_main_column = 2131363680;
        public static final int notification_main_column_container = 2131363681;
        public static final int right_icon = 2131364113;
        public static final int right_side = 2131364115;
        public static final int status_bar_latest_event_content = 2131364418;
        public static final int text = 2131364534;
        public static final int text2 = 2131364536;
        public static final int time = 2131364600;
        public static final int title = 2131364605;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427335;
        public static final int google_play_services_version = 2131427364;
        public static final int status_bar_notification_info_maxnum = 2131427443;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131558987;
        public static final int notification_action_tombstone = 2131558988;
        public static final int notification_media_action = 2131558990;
        public static final int notification_media_cancel_action = 2131558991;
        public static final int notification_template_big_media = 2131558992;
        public static final int notification_template_big_media_custom = 2131558993;
        public static final int notification_template_big_media_narrow = 2131558994;
        public static final int notification_template_big_media_narrow_custom = 2131558995;
        public static final int notification_template_custom_big = 2131558996;
        public static final int notification_template_icon_group = 2131558997;
        public static final int notification_template_lines_media = 2131558998;
        public static final int notification_template_media = 2131558999;
        public static final int notification_template_media_custom = 2131559000;
        public static final int notification_template_part_chronometer = 2131559001;
        public static final int notification_template_part_time = 2131559002;

        private layout() {}
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131952379;
        public static final int s1 = 2131954545;
        public static final int s2 = 2131954546;
        public static final int s3 = 2131954547;
        public static final int s4 = 2131954548;
        public static final int s5 = 2131954549;
        public static final int s6 = 2131954550;
        public static final int s7 = 2131954551;
        public static final int status_bar_notification_info_overflow = 2131954738;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132018018;
        public static final int TextAppearance_Compat_Notification_Info = 2132018019;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2132018020;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132018021;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2132018022;
        public static final int TextAppearance_Compat_Notification_Media = 2132018023;
        public static final int TextAppearance_Compat_Notification_Time = 2132018024;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2132018025;
        public static final int TextAppearance_Compat_Notification_Title = 2132018026;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2132018027;
        public static final int Theme_IAPTheme = 2132018141;
        public static final int Widget_Compat_NotificationActionContainer = 2132018665;
        public static final int Widget_Compat_NotificationActionText = 2132018666;

        private style() {}
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] AdsAttrs = {
                2130968626, 2130968627, 2130968628
        };
        public static final int[] FontFamily = {
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
                2130969278
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969270,
                2130969279, 2130969280, 2130969281, 2130970408
        };

        private styleable() {}
    }
}
