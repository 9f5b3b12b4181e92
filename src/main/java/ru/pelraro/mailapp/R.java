package ru.pelraro.mailapp;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int accelerate_cubic = 0x7f01000c;
        public static final int accelerate_quad = 0x7f01000d;
        public static final int accelerate_quart = 0x7f01000e;
        public static final int accelerate_quint = 0x7f01000f;
        public static final int activity_close_enter = 0x7f010010;
        public static final int activity_close_exit = 0x7f010011;
        public static final int activity_exit_in = 0x7f010012;
        public static final int activity_exit_out = 0x7f010013;
        public static final int activity_open_enter = 0x7f010014;
        public static final int activity_open_exit = 0x7f010015;
        public static final int activity_open_in = 0x7f010016;
        public static final int activity_open_out = 0x7f010017;
        public static final int close_up_activity = 0x7f010027;
        public static final int composite_short_fade_in_anim = 0x7f010028;
        public static final int decelerate_cubic = 0x7f010029;
        public static final int decelerate_quad = 0x7f01002a;
        public static final int decelerate_quart = 0x7f01002b;
        public static final int decelerate_quint = 0x7f01002c;
        public static final int fade_in = 0x7f010035;
        public static final int fade_out = 0x7f010036;
        public static final int fast_out_slow_in = 0x7f010038;
        public static final int linear = 0x7f01003e;
        public static final int linear_out_slow_in = 0x7f010043;
        public static final int open_up_activity = 0x7f01004d;
        public static final int read_tutorial_anim = 0x7f010050;
        public static final int scale_in = 0x7f010051;
        public static final int scale_out = 0x7f010052;
        public static final int stub_anim = 0x7f010057;
        public static final int vertical_slide_in_anim = 0x7f010058;
        public static final int vertical_slide_in_layout_anim = 0x7f010059;
        public static final int vertical_slide_out_anim = 0x7f01005a;
    }

    public static final class array {
        private array() {
        }

        public static final int absent_folder_id_labels = 0x7f030000;
        public static final int absent_folder_id_values = 0x7f030001;
        public static final int acknowledgements_keys = 0x7f030002;
        public static final int acknowledgements_values = 0x7f030003;
        public static final int ad_rb_slot = 0x7f030004;
        public static final int ad_rb_slot_name = 0x7f030005;
        public static final int add_attach_actions = 0x7f030006;
        public static final int appcenter_log_level_names = 0x7f030008;
        public static final int appcenter_log_level_values = 0x7f030009;
        public static final int entryvalues_months_format_date = 0x7f030011;
        public static final int entryvalues_sounds_name = 0x7f030012;
        public static final int entryvalues_sounds_path = 0x7f030013;
        public static final int forward_replay_to_sender = 0x7f030017;
        public static final int forward_replay_to_sender_or_all = 0x7f030018;
        public static final int forward_replay_to_sender_or_all_tags = 0x7f030019;
        public static final int forward_replay_to_sender_tags = 0x7f03001a;
        public static final int legal_information_keys = 0x7f03001c;
        public static final int legal_information_values = 0x7f03001d;
        public static final int mapp_cache_size_array = 0x7f030021;
        public static final int prefs_appearance_avatar_labels = 0x7f030024;
        public static final int prefs_dark_theme_descriptions = 0x7f030025;
        public static final int prefs_dark_theme_descriptions_short = 0x7f030026;
        public static final int prefs_dark_theme_labels = 0x7f030027;
        public static final int prefs_dark_theme_labels_short = 0x7f030028;
        public static final int prefs_dark_theme_values = 0x7f030029;
        public static final int prefs_dark_theme_values_short = 0x7f03002a;
        public static final int prefs_file_log_labels = 0x7f03002b;
        public static final int prefs_file_log_values = 0x7f03002c;
        public static final int prefs_precache_attach_labels = 0x7f03002d;
        public static final int prefs_precache_attach_values = 0x7f03002e;
        public static final int prefs_protection_labels = 0x7f03002f;
        public static final int prefs_protection_values = 0x7f030030;
        public static final int prefs_quick_action_labels = 0x7f030031;
        public static final int prefs_quick_action_labels_without_archive = 0x7f030032;
        public static final int prefs_quick_action_values = 0x7f030033;
        public static final int prefs_quick_action_values_without_archive = 0x7f030034;
        public static final int prefs_show_image_labels = 0x7f030035;
        public static final int prefs_show_image_values = 0x7f030036;
        public static final int push_dont_disturb_labes = 0x7f030041;
        public static final int push_dont_disturb_values = 0x7f030042;
        public static final int push_privacy_mode_labels = 0x7f030043;
        public static final int push_privacy_mode_values = 0x7f030044;
        public static final int signal_qualities = 0x7f030046;
        public static final int test_child_account_options = 0x7f030047;
        public static final int test_child_account_options_values = 0x7f030048;
        public static final int test_signal_quality_names = 0x7f030049;
        public static final int test_urls = 0x7f03004a;
        public static final int wearable_reply_templates = 0x7f03004f;
    }

    public static final class attr {
        private attr() {
        }

        public static final int accessibilityButtonRole = 0x7f040003;
        public static final int actionHeight = 0x7f040012;
        public static final int actionWidthLeft = 0x7f04002a;
        public static final int actionWidthRight = 0x7f04002b;
        public static final int actionsLeftPadding = 0x7f04002c;
        public static final int actionsRightPadding = 0x7f04002d;
        public static final int activity = 0x7f04002e;
        public static final int agreementsColor = 0x7f040039;
        public static final int agreementsTextSize = 0x7f04003a;
        public static final int autoCompleteView = 0x7f040061;
        public static final int backgroundSize = 0x7f040071;
        public static final int baselineAlignedChildIndex = 0x7f04008b;
        public static final int bottomBarStyle = 0x7f0400a5;
        public static final int bubbleItemLayout = 0x7f0400bc;
        public static final int checkedDataSetKey = 0x7f0400f9;
        public static final int circleColor = 0x7f040117;
        public static final int circleRadius = 0x7f040119;
        public static final int circleShift = 0x7f04011a;
        public static final int compoundLetterViewStyle = 0x7f040185;
        public static final int containerMarginX = 0x7f04018d;
        public static final int containerMarginY = 0x7f04018e;
        public static final int containerMaxWidth = 0x7f04018f;
        public static final int cropShape = 0x7f0401c5;
        public static final int dataSetKey = 0x7f0401d8;
        public static final int dividerWidth = 0x7f040204;
        public static final int dropDownAnchorId = 0x7f040217;
        public static final int editTextId = 0x7f04021f;
        public static final int emptyDataSetTitle = 0x7f040236;
        public static final int filterColor = 0x7f040289;
        public static final int foregroundBorder = 0x7f0402c4;
        public static final int hideDirection = 0x7f0402dd;
        public static final int highlightedIsLager = 0x7f0402e4;
        public static final int hint = 0x7f0402e7;
        public static final int invalid = 0x7f04031d;
        public static final int overscrollViscosityFactor = 0x7f04051a;
        public static final int plusIcon = 0x7f04053f;
        public static final int primaryViewId = 0x7f04055c;
        public static final int promoContainerMaxWidth = 0x7f04055f;
        public static final int promoItemMarginX = 0x7f040560;
        public static final int promoItemMarginY = 0x7f040561;
        public static final int promoItemRadius = 0x7f040562;
        public static final int ptrAdapterViewBackground = 0x7f040564;
        public static final int ptrHeaderBackground = 0x7f040565;
        public static final int ptrHeaderSubTextColor = 0x7f040566;
        public static final int ptrHeaderTextColor = 0x7f040567;
        public static final int ptrMode = 0x7f040568;
        public static final int quickActionBackgroundMargin = 0x7f04056f;
        public static final int quickActionLayout = 0x7f040570;
        public static final int quickActionsStyle = 0x7f040571;
        public static final int reservedCheckedDataSetKey = 0x7f040587;
        public static final int scaleAnimation = 0x7f040594;
        public static final int secondaryViewMinWidth = 0x7f0405a6;
        public static final int text = 0x7f040690;
        public static final int textRes = 0x7f0406cf;
        public static final int touchableEdge = 0x7f040712;
        public static final int tutorial_background = 0x7f040729;
        public static final int useMaxWidthOnlyForTablet = 0x7f04073a;
        public static final int useStubViewer = 0x7f04073c;
    }

    public static final class bool {
        private bool() {
        }

        public static final int action_bar_title_caps = 0x7f050002;
        public static final int adman_enable = 0x7f050003;
        public static final int allow_remove_account_from_system = 0x7f050004;
        public static final int allow_screenshots_default = 0x7f050005;
        public static final int app_sharing_from_settings = 0x7f050006;
        public static final int app_sharing_has_right_action = 0x7f050007;
        public static final int calendar_skip_tutorial_enabled = 0x7f050008;
        public static final int calendar_web_qa_enabled = 0x7f050009;
        public static final int calls_activity_enabled = 0x7f05000a;
        public static final int create_event_from_email = 0x7f05000f;
        public static final int db_shrink_alarm_enabled = 0x7f050010;
        public static final int enable_finger_protection_default = 0x7f050011;
        public static final int enable_pin_protection_default = 0x7f050012;
        public static final int enabled_third_order_item = 0x7f050017;
        public static final int ga_autoActivityTracking = 0x7f050018;
        public static final int ga_reportUncaughtExceptions = 0x7f050019;
        public static final int has_two_panes = 0x7f05001a;
        public static final int has_ugly_registration_redirect_url = 0x7f05001b;
        public static final int is_animation_connection_error = 0x7f05001c;
        public static final int is_animation_empty_folder = 0x7f05001d;
        public static final int is_animation_empty_folder_with_news = 0x7f05001e;
        public static final int is_picture_on_background = 0x7f05001f;
        public static final int is_settings_phone_number_enabled = 0x7f050021;
        public static final int is_settings_tell_friend_enabled = 0x7f050022;
        public static final int is_settings_vk_connect_enabled = 0x7f050023;
        public static final int is_transaction_category_enabled = 0x7f050025;
        public static final int log_debug_mode = 0x7f050027;
        public static final int login_rotation = 0x7f050028;
        public static final int mailru_form_for_simple_login = 0x7f05002a;
        public static final int open_links_in_browser = 0x7f05002c;
        public static final int prefs_addressbook_sync = 0x7f05002d;
        public static final int prefs_advertising_enabled = 0x7f05002e;
        public static final int prefs_appearance_avatar_default_value = 0x7f05002f;
        public static final int prefs_appearance_snippets_default_value = 0x7f050030;
        public static final int prefs_confirm_blind_copy = 0x7f050031;
        public static final int prefs_confirm_no_spam = 0x7f050032;
        public static final int prefs_confirm_remove_from_trash = 0x7f050033;
        public static final int prefs_confirm_spam = 0x7f050034;
        public static final int prefs_confirm_trash = 0x7f050035;
        public static final int prefs_default_circle_avatar = 0x7f050036;
        public static final int prefs_imap_save_sent_messages = 0x7f050037;
        public static final int prefs_push_filter_def = 0x7f050038;
        public static final int prefs_threads_enabled_default_value = 0x7f050039;
        public static final int push_preference_default = 0x7f05003b;
        public static final int requires_ads_consent = 0x7f05003c;
        public static final int short_snippet = 0x7f05003d;
        public static final int show_notifications_content_default = 0x7f05003e;
        public static final int show_pulsar_on_promo = 0x7f05003f;
        public static final int show_right_login_drawable_for_exchange = 0x7f050040;
        public static final int support_mail_view_on_slide_stack = 0x7f050041;
        public static final int sync_service_enable = 0x7f050042;
        public static final int use_google_oauth_test_client_id = 0x7f050043;
        public static final int use_improved_account_manager = 0x7f050044;
        public static final int use_mailru_oauth_test_client_id = 0x7f050045;
        public static final int use_outlook_oauth_test_client_id = 0x7f050046;
        public static final int use_yahoo_oauth_test_client_id = 0x7f050047;
    }

}
