package ru.pelraro.portal.kit;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int active_mail_logo = 2131099693;
        public static final int active_mail_logo_theme = 2131099694;
        public static final int active_super_app_item = 2131099695;
        public static final int active_super_app_item_theme = 2131099696;
        public static final int apps_chooser_action_back = 2131099740;
        public static final int apps_chooser_description = 2131099741;
        public static final int apps_chooser_icon = 2131099742;
        public static final int backdrop_bottom_fade_front_layout = 2131099751;
        public static final int backdrop_top_fade_front_layout = 2131099752;
        public static final int base_accent = 2131099761;
        public static final int base_accent_theme = 2131099762;
        public static final int bg = 2131099768;
        public static final int bg_backdrop = 2131099770;
        public static final int deactivated_mail_logo = 2131099961;
        public static final int deactivated_mail_logo_theme = 2131099962;
        public static final int deactivated_super_app_item = 2131099963;
        public static final int deactivated_super_app_item_theme = 2131099964;
        public static final int icon_secondary = 2131100197;
        public static final int portal_app_left_fade_recycler = 2131101467;
        public static final int portal_app_right_fade_recycler = 2131101468;
        public static final int transparent = 2131101684;

        private color() {
        }
    }

    public static final class dimen {
        public static final int apps_chooser_offset = 2131165350;
        public static final int backdrop_foreground_radius = 2131165395;
        public static final int bottom_bar_height = 2131165407;
        public static final int custom_title_background_corner_radii = 2131165535;
        public static final int custom_title_background_dash_gap = 2131165536;
        public static final int custom_title_background_dash_length = 2131165537;
        public static final int custom_title_background_stroke_width = 2131165538;
        public static final int fading_edge_length = 2131165753;
        public static final int super_app_item_layout_margin = 2131166851;
        public static final int super_app_tab_start_margin = 2131166852;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int backdrop_corner_bg = 2131231009;
        public static final int ic_calendar_push_avia = 2131231598;
        public static final int ic_calendar_push_blabla = 2131231599;
        public static final int ic_calendar_push_blue = 2131231600;
        public static final int ic_calendar_push_booking = 2131231601;
        public static final int ic_calendar_push_bus = 2131231602;
        public static final int ic_calendar_push_cinema = 2131231603;
        public static final int ic_calendar_push_delivery = 2131231604;
        public static final int ic_calendar_push_green = 2131231605;
        public static final int ic_calendar_push_light_blue = 2131231606;
        public static final int ic_calendar_push_pink = 2131231607;
        public static final int ic_calendar_push_purple = 2131231608;
        public static final int ic_calendar_push_train = 2131231609;
        public static final int ic_calendar_push_vebinar = 2131231610;
        public static final int ic_chooser_disable_app = 2131231631;
        public static final int ic_chooser_enable_app = 2131231632;
        public static final int ic_chooser_permanent_app = 2131231633;
        public static final int ic_chooser_reorder = 2131231634;
        public static final int ic_for_chooser_default = 2131231808;
        public static final int ic_mail_logo = 2131231878;
        public static final int ic_marusia_logo = 2131231884;
        public static final int ic_toolbar_action_back = 2131232037;
        public static final int ic_unread_indicator = 2131232047;
        public static final int snow = 2131232479;

        private drawable() {
        }
    }

    public static final class font {
        public static final int mail_sans_roman_medium = 2131296260;
        public static final int mail_sans_roman_regular = 2131296261;

        private font() {
        }
    }

    public static final class id {
        public static final int account_text = 2131361866;
        public static final int app_chooser_category = 2131362068;
        public static final int app_kit_root_view = 2131362072;
        public static final int app_title = 2131362076;
        public static final int app_to_choose_icon = 2131362077;
        public static final int app_toggler = 2131362078;
        public static final int apps = 2131362086;
        public static final int apps_bar = 2131362088;
        public static final int apps_chooser_description = 2131362089;
        public static final int back_layout = 2131362140;
        public static final int bottom_profile = 2131362217;
        public static final int bottom_sheet_container = 2131362219;
        public static final int button_profile = 2131362292;
        public static final int container = 2131362510;
        public static final int coordinator_layout = 2131362533;
        public static final int fadable_front_layout = 2131362853;
        public static final int fragment_container = 2131362982;
        public static final int front_layout = 2131362999;
        public static final int icon_unread_indicator = 2131363153;
        public static final int loading_spinner = 2131363368;
        public static final int portal_content_container = 2131363925;
        public static final int progress = 2131363952;
        public static final int recycler = 2131364028;
        public static final int recycler_view = 2131364029;
        public static final int reorder_app = 2131364066;
        public static final int service_chooser_root = 2131364262;
        public static final int super_app_edit_tab_item = 2131364475;
        public static final int super_app_item = 2131364476;
        public static final int super_app_item_image = 2131364477;
        public static final int super_app_item_image_container = 2131364478;
        public static final int super_app_item_image_container_root = 2131364479;
        public static final int super_app_item_image_foreground = 2131364480;
        public static final int super_app_item_lottie = 2131364481;
        public static final int text = 2131364534;
        public static final int theme_background = 2131364577;
        public static final int title = 2131364605;
        public static final int toolbar = 2131364633;
        public static final int toolbar_container = 2131364667;
        public static final int toolbar_text = 2131364702;

        private id() {
        }
    }

    public static final class layout {
        public static final int app_kit_activity = 2131558485;
        public static final int app_to_choose = 2131558486;
        public static final int app_to_choose_category = 2131558487;
        public static final int apps_chooser_activity = 2131558489;
        public static final int apps_chooser_fragment = 2131558490;
        public static final int recycler_item = 2131559097;
        public static final int single_app_activity = 2131559156;
        public static final int super_app_bar = 2131559195;
        public static final int super_app_customize_tab_item = 2131559196;
        public static final int super_app_image_tab_item = 2131559197;
        public static final int super_app_item = 2131559198;
        public static final int test_left_action = 2131559227;
        public static final int test_recycler_fragment = 2131559228;
        public static final int test_toolbar = 2131559229;

        private layout() {
        }
    }

    public static final class raw {
        public static final int marusia_lottie_logo_animation = 2131886091;

        private raw() {
        }
    }

    public static final class string {
        public static final int acs_portal_tabs = 2131951784;
        public static final int acs_tabs_settings_tab = 2131951805;
        public static final int app_chooser_chosen_category = 2131952023;
        public static final int app_chooser_description = 2131952024;
        public static final int app_chooser_header = 2131952025;
        public static final int app_chooser_not_chosen_category = 2131952026;
        public static final int customize_tab_title = 2131952496;
        public static final int not_available = 2131953766;
        public static final int not_available_for_child = 2131953767;
        public static final int not_available_for_imap = 2131953768;
        public static final int recycler_app_name = 2131954374;

        private string() {
        }
    }
}
