package ru.pelraro.ui;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int accelerate_cubic = 2130771980;
        public static final int accelerate_quad = 2130771981;
        public static final int accelerate_quart = 2130771982;
        public static final int accelerate_quint = 2130771983;
        public static final int activity_exit_in = 2130771986;
        public static final int activity_exit_out = 2130771987;
        public static final int activity_open_in = 2130771990;
        public static final int activity_open_out = 2130771991;
        public static final int decelerate_cubic = 2130772009;
        public static final int decelerate_quad = 2130772010;
        public static final int decelerate_quart = 2130772011;
        public static final int decelerate_quint = 2130772012;

        private anim() {
        }
    }

    public static final class attr {
        public static final int color1 = 2130968894;
        public static final int color2 = 2130968895;
        public static final int color3 = 2130968896;
        public static final int color4 = 2130968897;
        public static final int fadeColor = 2130969217;
        public static final int hintFont = 2130969322;
        public static final int internalLayout = 2130969368;
        public static final int internalMaxHeight = 2130969369;
        public static final int internalMaxWidth = 2130969370;
        public static final int internalMinHeight = 2130969371;
        public static final int internalMinWidth = 2130969372;
        public static final int isChecked = 2130969374;
        public static final int maxHeightExcess = 2130969769;
        public static final int numberPickerStyle = 2130969865;
        public static final int proportion = 2130969955;
        public static final int selectionDivider = 2130970030;
        public static final int selectionDividerHeight = 2130970031;
        public static final int selectionDividersDistance = 2130970032;
        public static final int settingsFieldView_subtitle = 2130970037;
        public static final int settingsFieldView_title = 2130970038;
        public static final int settingsSwitchView_subtitle = 2130970039;
        public static final int settingsSwitchView_title = 2130970040;
        public static final int solidColor = 2130970112;
        public static final int state_date_selected_first = 2130970161;
        public static final int state_date_selected_last = 2130970162;
        public static final int state_date_selected_single = 2130970163;
        public static final int state_error = 2130970166;
        public static final int summary = 2130970200;
        public static final int summaryOff = 2130970201;
        public static final int summaryOn = 2130970202;
        public static final int textFont = 2130970305;
        public static final int timePickerStyle = 2130970348;
        public static final int title = 2130970353;
        public static final int virtualButtonPressedDrawable = 2130970441;

        private attr() {
        }
    }

    public static final class color {
        public static final int action_contrast_custom = 2131099687;
        public static final int action_contrast_custom_disabled = 2131099688;
        public static final int action_icons_tint = 2131099691;
        public static final int action_icons_tint_custom = 2131099692;
        public static final int activity_hided = 2131099697;
        public static final int advanced_filters_background = 2131099707;
        public static final int advanced_search_field = 2131099709;
        public static final int bar_bg = 2131099758;
        public static final int base_accent = 2131099761;
        public static final int base_accent_theme = 2131099762;
        public static final int base_secondary = 2131099764;
        public static final int base_secondary_theme = 2131099765;
        public static final int base_tertiary = 2131099766;
        public static final int base_tertiary_theme = 2131099767;
        public static final int bg = 2131099768;
        public static final int bg_button = 2131099775;
        public static final int bg_button_transparent = 2131099776;
        public static final int bg_light_secondary_button = 2131099788;
        public static final int bg_popup = 2131099792;
        public static final int bg_promo_sheet = 2131099795;
        public static final int bg_ripple = 2131099796;
        public static final int bg_secondary = 2131099797;
        public static final int bg_secondary_non_transparent = 2131099799;
        public static final int bg_toolbar = 2131099801;
        public static final int bottom_bar_ripple = 2131099816;
        public static final int bottom_bar_shadow = 2131099817;
        public static final int btn_primary_normal = 2131099847;
        public static final int btn_text_color = 2131099854;
        public static final int calendar_cell_text_color = 2131099876;
        public static final int calendar_logo_text = 2131099877;
        public static final int close_button_plate_background = 2131099904;
        public static final int contrast_primary = 2131099941;
        public static final int contrast_primary_disabled = 2131099942;
        public static final int contrast_secondary = 2131099946;
        public static final int contrast_secondary_transparent = 2131099947;
        public static final int divider = 2131100021;
        public static final int divider_primary = 2131100025;
        public static final int error = 2131100033;
        public static final int from_label_text = 2131100086;
        public static final int icon = 2131100185;
        public static final int icon_accent = 2131100186;
        public static final int icon_black = 2131100187;
        public static final int icon_inverse = 2131100191;
        public static final int icon_light = 2131100192;
        public static final int icon_light_disabled = 2131100193;
        public static final int icon_light_transparent = 2131100194;
        public static final int icon_pull_to_refresh = 2131100195;
        public static final int icon_pull_to_refresh_transparent = 2131100196;
        public static final int icon_secondary = 2131100197;
        public static final int icon_secondary_disabled = 2131100198;
        public static final int ignored_stub = 2131100201;
        public static final int main_text = 2131101135;
        public static final int number_picker_input = 2131101413;
        public static final int overlay_bottom_sheet = 2131101449;
        public static final int overlay_inverse = 2131101450;
        public static final int pick_date_label = 2131101462;
        public static final int pick_date_label_container = 2131101463;
        public static final int status_bar = 2131101573;
        public static final int status_bar_marshmallow = 2131101574;
        public static final int swipe1 = 2131101640;
        public static final int swipe2 = 2131101641;
        public static final int swipe3 = 2131101642;
        public static final int swipe4 = 2131101643;
        public static final int text = 2131101655;
        public static final int text_action_button = 2131101657;
        public static final int text_action_button_disabled = 2131101658;
        public static final int text_action_button_enabled = 2131101659;
        public static final int text_button_time = 2131101660;
        public static final int text_disabled = 2131101661;
        public static final int text_inverse = 2131101663;
        public static final int text_primary_inverse = 2131101664;
        public static final int text_secondary = 2131101665;
        public static final int text_secondary_inverse = 2131101667;
        public static final int transparent = 2131101684;
        public static final int white = 2131102081;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_bar_height = 2131165407;
        public static final int bottom_bar_shadow = 2131165412;
        public static final int bottom_bar_width = 2131165413;
        public static final int bottom_sheet_corner_radius = 2131165414;
        public static final int bottom_sheet_elevation = 2131165415;
        public static final int bottom_sheet_handle_extra_margin_on_status_bar = 2131165417;
        public static final int bottom_sheet_handle_height = 2131165418;
        public static final int bottom_sheet_handle_thickness = 2131165419;
        public static final int bottom_sheet_handle_top_margin = 2131165420;
        public static final int bottom_sheet_handle_width = 2131165421;
        public static final int bottom_sheet_left_padding_for_tablet = 2131165422;
        public static final int bottom_sheet_right_padding_for_tablet = 2131165423;
        public static final int bottom_sheet_top_container_margin = 2131165424;
        public static final int bottom_sheet_width_for_tablet_in_portrait_orientation = 2131165425;
        public static final int child_reg_promo_landscape_margin = 2131165459;
        public static final int custom_match_parent = 2131165534;
        public static final int custom_wrap_content = 2131165539;
        public static final int date_picker_buttons_land_bottom_padding = 2131165541;
        public static final int date_picker_buttons_land_top_padding = 2131165542;
        public static final int date_picker_header_top_padding = 2131165543;
        public static final int date_picker_padding = 2131165544;
        public static final int date_picker_viewpager_top_padding = 2131165545;
        public static final int default_bottom_sheet_top_margin = 2131165548;
        public static final int default_dropdown_popup_elevation = 2131165549;
        public static final int divider_primary = 2131165682;
        public static final int from_label_size = 2131165791;
        public static final int medium_text_appearance = 2131166372;
        public static final int popup_tablet_width = 2131166726;
        public static final int progress_large_size = 2131166742;
        public static final int small_text_appearance = 2131166829;
        public static final int view_settings_group_title_min_height = 2131166951;
        public static final int view_settings_group_title_padding_bottom = 2131166952;
        public static final int view_settings_group_title_padding_top = 2131166953;
        public static final int xmail_promo_landscape_padding = 2131167041;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int attach_info_popup_arrow_tip = 2131230985;
        public static final int attach_status_popup_info_bg = 2131230989;
        public static final int bg_arrow_left = 2131231037;
        public static final int bg_arrow_right = 2131231038;
        public static final int bg_bottom_popup = 2131231047;
        public static final int bg_bottom_popup_button = 2131231048;
        public static final int bg_button_time = 2131231049;
        public static final int bg_popup = 2131231066;
        public static final int bg_promo_plate = 2131231068;
        public static final int bottom_bar_ripple = 2131231080;
        public static final int bottom_bar_shadow_line = 2131231081;
        public static final int bottom_drawer_corner_bg = 2131231083;
        public static final int button_background = 2131231173;
        public static final int button_close_plate_background = 2131231174;
        public static final int button_light_background = 2131231175;
        public static final int button_medium_background = 2131231176;
        public static final int button_medium_light_background = 2131231177;
        public static final int button_small_background = 2131231178;
        public static final int button_small_background_light = 2131231179;
        public static final int calendar_logo_bg = 2131231181;
        public static final int date_cell = 2131231247;
        public static final int date_cell_default = 2131231248;
        public static final int date_cell_selected = 2131231249;
        public static final int date_cell_selected_first = 2131231250;
        public static final int date_cell_selected_last = 2131231251;
        public static final int date_cell_selected_middle = 2131231252;
        public static final int date_cell_selected_single = 2131231253;
        public static final int electroscope_ic_close = 2131231279;
        public static final int ic_arrow_left = 2131231537;
        public static final int ic_arrow_right = 2131231538;
        public static final int ic_close_s = 2131231649;
        public static final int ic_close_thin = 2131231652;
        public static final int ic_list_banner_close = 2131231859;
        public static final int ic_plate_close_cross = 2131231954;
        public static final int ic_ui_action_back = 2131232042;
        public static final int ic_ui_action_share = 2131232043;
        public static final int popup_info_top_right_arrow = 2131232332;
        public static final int progress_small = 2131232372;
        public static final int progress_small_bg = 2131232373;
        public static final int progress_small_bg_inverse = 2131232374;
        public static final int progress_small_inverse = 2131232375;
        public static final int promo_sheet_corner_bg = 2131232377;
        public static final int selectable_item_bg_border = 2131232433;
        public static final int spinner_bg = 2131232486;
        public static final int spinner_bg_focused = 2131232491;
        public static final int spinner_bg_normal = 2131232492;
        public static final int spinner_bg_pressed = 2131232493;
        public static final int spinner_search = 2131232495;
        public static final int spinner_search_normal = 2131232496;
        public static final int spinner_search_selected = 2131232497;

        private drawable() {
        }
    }

    public static final class font {
        public static final int mrg_mail_sans_roman_bold = 2131296265;
        public static final int mrg_mail_sans_roman_medium = 2131296266;
        public static final int mrg_mail_sans_roman_regular = 2131296267;
        public static final int roboto_medium = 2131296270;
        public static final int roboto_regular = 2131296272;

        private font() {
        }
    }

    public static final class id {
        public static final int advanced_search_scrollable_child = 2131362014;
        public static final int amPm = 2131362034;
        public static final int app_bar_content = 2131362057;
        public static final int barrier = 2131362164;
        public static final int bottom_app_bar = 2131362194;
        public static final int bottom_app_bar_container = 2131362195;
        public static final int bottom_arrow = 2131362196;
        public static final int bottom_bar_left = 2131362199;
        public static final int bottom_bar_middle = 2131362200;
        public static final int bottom_bar_right = 2131362201;
        public static final int bottom_bar_shadow = 2131362202;
        public static final int bottom_sheet = 2131362218;
        public static final int bottom_sheet_coordinator = 2131362221;
        public static final int bottom_sheet_drawer = 2131362222;
        public static final int bottom_sheet_drawer_container = 2131362223;
        public static final int btn_select_date = 2131362259;
        public static final int btn_select_time = 2131362261;
        public static final int button_agree = 2131362277;
        public static final int button_close = 2131362281;
        public static final int button_secondary = 2131362295;
        public static final int buttons_container = 2131362302;
        public static final int buttons_view = 2131362304;
        public static final int calendar_date_background = 2131362315;
        public static final int calendar_date_text = 2131362316;
        public static final int calendar_left_arrow = 2131362318;
        public static final int calendar_month_year_textview = 2131362319;
        public static final int calendar_right_arrow = 2131362320;
        public static final int calendar_title_view = 2131362322;
        public static final int calendar_tv = 2131362323;
        public static final int calendar_view_buttons_layout = 2131362324;
        public static final int cancel_btn = 2131362331;
        public static final int checkbox = 2131362394;
        public static final int close_btn = 2131362427;
        public static final int container = 2131362510;
        public static final int coordinator_bottom_app_bar = 2131362532;
        public static final int cross_button = 2131362550;
        public static final int date = 2131362563;
        public static final int date_cancel = 2131362565;
        public static final int date_label = 2131362566;
        public static final int date_layout = 2131362567;
        public static final int description = 2131362588;
        public static final int description_view = 2131362592;
        public static final int divider = 2131362648;
        public static final int fab = 2131362849;
        public static final int first_button = 2131362917;
        public static final int fixed_view_pager = 2131362934;
        public static final int flagged = 2131362939;
        public static final int folder = 2131362947;
        public static final int folder_cancel = 2131362949;
        public static final int folder_label = 2131362954;
        public static final int folder_layout = 2131362955;
        public static final int from = 2131362992;
        public static final int from_label = 2131362995;
        public static final int handle_view = 2131363069;
        public static final int hour = 2131363110;
        public static final int info_container = 2131363196;
        public static final int interval_layout = 2131363215;
        public static final int layout = 2131363276;
        public static final int left_button = 2131363298;
        public static final int linearLayout = 2131363337;
        public static final int logo = 2131363391;
        public static final int logo_view = 2131363395;
        public static final int mailSansRomanMedium = 2131363403;
        public static final int mailSansRomanRegular = 2131363404;
        public static final int main_image = 2131363445;
        public static final int message_text = 2131363499;
        public static final int minute = 2131363535;
        public static final int months_infinite_pager = 2131363553;
        public static final int numberpicker_input = 2131363687;
        public static final int ok_btn = 2131363696;
        public static final int pick_date_label = 2131363869;
        public static final int pickerViewPager = 2131363870;
        public static final int popup_body = 2131363920;
        public static final int popup_container = 2131363921;
        public static final int popup_message = 2131363923;
        public static final int popup_title = 2131363924;
        public static final int previous_image = 2131363942;
        public static final int promo_sheet_container = 2131363974;
        public static final int relativeLayout = 2131364052;
        public static final int right_button = 2131364109;
        public static final int robotoBold = 2131364117;
        public static final int robotoLight = 2131364118;
        public static final int robotoMedium = 2131364119;
        public static final int robotoRegular = 2131364120;
        public static final int second_button = 2131364227;
        public static final int settingsFieldView_subtitle = 2131364266;
        public static final int settingsFieldView_title = 2131364267;
        public static final int settingsSwitchView_subtitle = 2131364268;
        public static final int settingsSwitchView_switch = 2131364269;
        public static final int settingsSwitchView_title = 2131364270;
        public static final int subtitle = 2131364459;
        public static final int summary = 2131364474;
        public static final int switcher = 2131364500;
        public static final int tick = 2131364595;
        public static final int time_picker = 2131364602;
        public static final int title = 2131364605;
        public static final int to = 2131364622;
        public static final int to_label = 2131364625;
        public static final int today_btn = 2131364627;
        public static final int top_arrow = 2131364724;
        public static final int top_right_arrow = 2131364733;
        public static final int touch_outside = 2131364739;
        public static final int transaction_category_cancel = 2131364740;
        public static final int transaction_category_container = 2131364741;
        public static final int transaction_category_field = 2131364742;
        public static final int transaction_category_group = 2131364743;
        public static final int transaction_category_label = 2131364744;
        public static final int transaction_category_layout = 2131364745;
        public static final int unread = 2131364845;
        public static final int weekday_gridview = 2131365144;
        public static final int with_attachments = 2131365179;
        public static final int with_attachments_parent = 2131365180;

        private id() {
        }
    }

    public static final class integer {
        public static final int row_count = 2131427441;

        private integer() {
        }
    }

    public static final class layout {
        public static final int bottom_bar = 2131558515;
        public static final int bottom_popup = 2131558522;
        public static final int bottom_sheet_layout = 2131558524;
        public static final int button_small_brand = 2131558532;
        public static final int button_small_light = 2131558533;
        public static final int calendar_logo = 2131558538;
        public static final int calendar_view = 2131558539;
        public static final int calendar_view_buttons = 2131558540;
        public static final int checkbox_preference_view = 2131558550;
        public static final int date_cell = 2131558588;
        public static final int date_time_picker_view = 2131558591;
        public static final int medium_plate = 2131558912;
        public static final int message_info_popup = 2131558916;
        public static final int number_picker_with_selector_wheel = 2131559004;
        public static final int popup_dialog = 2131559029;
        public static final int promo_description_layout = 2131559071;
        public static final int promo_plate = 2131559074;
        public static final int promo_sheet_layout = 2131559075;
        public static final int switch_preference_view = 2131559223;
        public static final int time_picker_holo = 2131559250;
        public static final int time_picker_page = 2131559251;
        public static final int view_advanced_filters = 2131559271;
        public static final int view_advanced_filters_extra = 2131559272;
        public static final int view_settings_field = 2131559274;
        public static final int view_settings_switch = 2131559275;

        private layout() {
        }
    }

    public static final class string {
        public static final int acs_ad = 2131951724;
        public static final int acs_category = 2131951734;
        public static final int acs_clear_category = 2131951738;
        public static final int acs_clear_date = 2131951739;
        public static final int acs_clear_folder = 2131951740;
        public static final int acs_close = 2131951741;
        public static final int acs_filter_flagged = 2131951750;
        public static final int acs_filter_unread = 2131951751;
        public static final int acs_filter_with_attachments = 2131951752;
        public static final int acs_folder = 2131951754;
        public static final int acs_hide_advanced_search = 2131951758;
        public static final int acs_info = 2131951760;
        public static final int acs_link = 2131951762;
        public static final int acs_mails_date = 2131951766;
        public static final int acs_marusia = 2131951773;
        public static final int acs_modal_window = 2131951775;
        public static final int acs_multiple_domains = 2131951777;
        public static final int acs_not_selected_state = 2131951779;
        public static final int acs_open_advanced_search = 2131951780;
        public static final int acs_restore_password = 2131951786;
        public static final int acs_selected_state = 2131951790;
        public static final int acs_show_emoji_keyboard = 2131951795;
        public static final int acs_show_emoji_tab = 2131951796;
        public static final int acs_show_stickers_tab = 2131951800;
        public static final int acs_tab = 2131951804;
        public static final int acs_to_choose_category = 2131951810;
        public static final int acs_to_choose_date = 2131951811;
        public static final int acs_to_choose_folder = 2131951812;
        public static final int advanced_search_category_or_label = 2131951941;
        public static final int advanced_search_date = 2131951942;
        public static final int advanced_search_date_interval = 2131951943;
        public static final int advanced_search_date_last_week = 2131951944;
        public static final int advanced_search_date_yesterday = 2131951945;
        public static final int advanced_search_empty_field = 2131951946;
        public static final int advanced_search_folder = 2131951947;
        public static final int advanced_search_label = 2131951948;
        public static final int advanced_search_transaction_category = 2131951949;
        public static final int date_from = 2131952511;
        public static final int date_to = 2131952544;
        public static final int filter_flagged = 2131952872;
        public static final int filter_unread = 2131952885;
        public static final int filter_with_attachments = 2131952886;
        public static final int pick_date = 2131954002;
        public static final int pick_schedule_time = 2131954003;
        public static final int time_picker_separator = 2131954989;
        public static final int today = 2131954998;

        private string() {
        }
    }

    public static final class style {
        public static final int ButtonDateTime = 2132017500;
        public static final int Button_Branded = 2132017493;
        public static final int Button_Branded_Light = 2132017494;
        public static final int Button_Branded_Medium = 2132017495;
        public static final int Button_Branded_Medium_Light = 2132017496;
        public static final int Button_Branded_Small = 2132017497;
        public static final int Button_Branded_Small_Light = 2132017498;
        public static final int CaldroidMailApp = 2132017521;
        public static final int ContactCardActionText = 2132017530;
        public static final int ContactCardActionText_PrimaryActionButton = 2132017532;
        public static final int Datepicker = 2132017555;
        public static final int Datepicker_CalendarViewLayout = 2132017556;
        public static final int Datepicker_Cell = 2132017557;
        public static final int Datepicker_GridView = 2132017558;
        public static final int Datepicker_MonthName = 2132017559;
        public static final int ExtendSearchRawHeader = 2132017622;
        public static final int FullScreenDialogStyle = 2132017628;
        public static final int ProgressBar_Large = 2132017841;
        public static final int ProgressBar_Small = 2132017842;
        public static final int ProgressBar_Small_Inverse = 2132017843;
        public static final int Settings_TextAppearance_GroupTitle = 2132017873;
        public static final int Settings_TextAppearance_Subtitle = 2132017874;
        public static final int Settings_TextAppearance_Text = 2132017875;
        public static final int Settings_TextAppearance_Title = 2132017876;
        public static final int TimePickerHolo = 2132018333;
        public static final int Theme_Window_NoMinWidth = 2132018221;
        public static final int promo_subtitle_text = 2132018998;
        public static final int promo_title_text = 2132018999;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CheckboxPreferenceView_isChecked = 0;
        public static final int CheckboxPreferenceView_title = 1;
        public static final int[] CheckboxPreferenceView = {R.attr.isChecked, R.attr.title};
        public static final int DateState_state_date_disabled = 0;
        public static final int DateState_state_date_prev_next_month = 1;
        public static final int DateState_state_date_selected = 2;
        public static final int DateState_state_date_selected_first = 3;
        public static final int DateState_state_date_selected_last = 4;
        public static final int DateState_state_date_selected_single = 5;
        public static final int DateState_state_date_today = 6;
        public static final int[] DateState = {2130970158, 2130970159, 2130970160, R.attr.state_date_selected_first, R.attr.state_date_selected_last, R.attr.state_date_selected_single, 2130970164};
        public static final int ErrorState_state_error = 0;
        public static final int[] ErrorState = {R.attr.state_error};
        public static final int FadableLayout_fadeColor = 0;
        public static final int[] FadableLayout = {R.attr.fadeColor};
        public static final int FontView_hintFont = 0;
        public static final int FontView_textFont = 1;
        public static final int[] FontView = {R.attr.hintFont, R.attr.textFont};
        public static final int IndeterminateProgressBar_color1 = 0;
        public static final int IndeterminateProgressBar_color2 = 1;
        public static final int IndeterminateProgressBar_color3 = 2;
        public static final int IndeterminateProgressBar_color4 = 3;
        public static final int[] IndeterminateProgressBar = {R.attr.color1, R.attr.color2, R.attr.color3, R.attr.color4};
        public static final int NumberPicker_internalLayout = 0;
        public static final int NumberPicker_internalMaxHeight = 1;
        public static final int NumberPicker_internalMaxWidth = 2;
        public static final int NumberPicker_internalMinHeight = 3;
        public static final int NumberPicker_internalMinWidth = 4;
        public static final int NumberPicker_selectionDivider = 5;
        public static final int NumberPicker_selectionDividerHeight = 6;
        public static final int NumberPicker_selectionDividersDistance = 7;
        public static final int NumberPicker_solidColor = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        public static final int[] NumberPicker = {R.attr.internalLayout, R.attr.internalMaxHeight, R.attr.internalMaxWidth, R.attr.internalMinHeight, R.attr.internalMinWidth, R.attr.selectionDivider, R.attr.selectionDividerHeight, R.attr.selectionDividersDistance, R.attr.solidColor, R.attr.virtualButtonPressedDrawable};
        public static final int ProportionalImageView_maxHeightExcess = 0;
        public static final int ProportionalImageView_proportion = 1;
        public static final int[] ProportionalImageView = {R.attr.maxHeightExcess, R.attr.proportion};
        public static final int SettingsFieldView_settingsFieldView_subtitle = 0;
        public static final int SettingsFieldView_settingsFieldView_title = 1;
        public static final int[] SettingsFieldView = {R.attr.settingsFieldView_subtitle, R.attr.settingsFieldView_title};
        public static final int SettingsSwitchView_settingsSwitchView_subtitle = 0;
        public static final int SettingsSwitchView_settingsSwitchView_title = 1;
        public static final int[] SettingsSwitchView = {R.attr.settingsSwitchView_subtitle, R.attr.settingsSwitchView_title};
        public static final int SwitchPreferenceView_isChecked = 0;
        public static final int SwitchPreferenceView_summary = 1;
        public static final int SwitchPreferenceView_summaryOff = 2;
        public static final int SwitchPreferenceView_summaryOn = 3;
        public static final int SwitchPreferenceView_title = 4;
        public static final int[] SwitchPreferenceView = {R.attr.isChecked, R.attr.summary, R.attr.summaryOff, R.attr.summaryOn, R.attr.title};

        private styleable() {
        }
    }
}
