package ru.pelraro.Authenticator;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int accelerate_cubic = 2130771980;
        public static final int accelerate_quad = 2130771981;
        public static final int accelerate_quint = 2130771983;
        public static final int decelerate_cubic = 2130772009;
        public static final int decelerate_quad = 2130772010;
        public static final int decelerate_quart = 2130772011;
        public static final int decelerate_quint = 2130772012;
        public static final int envelope_move = 2130772017;
        public static final int envelope_open_anim_part1 = 2130772018;
        public static final int envelope_open_anim_part2 = 2130772019;
        public static final int envelope_paper_anim = 2130772020;
        public static final int fragment_exit_in = 2130772025;
        public static final int fragment_exit_out = 2130772026;
        public static final int fragment_open_in = 2130772028;
        public static final int fragment_open_out = 2130772029;

        private anim() {
        }
    }

    public static final class array {
        public static final int alice_domains = 2130903047;
        public static final int bad_password = 2130903050;
        public static final int corp_domains = 2130903051;
        public static final int domain_values = 2130903055;
        public static final int empty = 2130903056;
        public static final int female = 2130903062;
        public static final int male = 2130903072;
        public static final int microsoft_domains = 2130903074;
        public static final int yandex_domains = 2130903121;

        private array() {
        }
    }

    public static final class attr {
        public static final int default_value = 2130969062;
        public static final int horizontal_divider = 2130969330;
        public static final int labelText = 2130969418;
        public static final int maxServicesCount = 2130969773;
        public static final int regLayout = 2130969982;
        public static final int regLayoutHorizontalPadding = 2130969983;
        public static final int regViewStyle = 2130969984;
        public static final int serviceHeight = 2130970035;
        public static final int titleImportantForAccessibility = 2130970357;

        private attr() {
        }
    }

    public static final class bool {
        public static final int has_ugly_registration_redirect_url = 2131034139;
        public static final int login_rotation = 2131034152;
        public static final int show_right_login_drawable_for_exchange = 2131034176;
        public static final int use_improved_account_manager = 2131034180;

        private bool() {
        }
    }

    public static final class color {
        public static final int action_gender_select_tint = 2131099690;
        public static final int background_domain_new = 2131099753;
        public static final int custom_tab_toolbar = 2131099960;
        public static final int divider_err = 2131100022;
        public static final int divider_grey = 2131100023;
        public static final int domain_settings_radio_button_text = 2131100026;
        public static final int gmail_bottom_gradient = 2131100087;
        public static final int gmail_middle_gradient = 2131100088;
        public static final int gmail_top_gradient = 2131100089;
        public static final int login_divider = 2131100356;
        public static final int mapp_hint = 2131101136;
        public static final int outlook_bottom_gradient = 2131101417;
        public static final int outlook_middle_gradient = 2131101446;
        public static final int outlook_top_gradient = 2131101447;
        public static final int reg_email = 2131101535;
        public static final int signup_finish_land_bg = 2131101555;
        public static final int signup_finish_shadow_dark = 2131101556;
        public static final int signup_finish_shadow_light = 2131101557;
        public static final int spinner_divider_grey = 2131101568;
        public static final int text_field = 2131101662;
        public static final int title_of_text_field = 2131101671;
        public static final int yahoo_bottom_gradient = 2131102131;
        public static final int yahoo_middle_gradient = 2131102160;
        public static final int yahoo_top_gradient = 2131102161;
        public static final int yandex_bottom_gradient = 2131102162;
        public static final int yandex_middle_gradient = 2131102163;
        public static final int yandex_top_gradient = 2131102164;

        private color() {
        }
    }

    public static final class dimen {
        public static final int add_account_container_height = 2131165325;
        public static final int add_account_container_padding_left = 2131165326;
        public static final int add_account_container_padding_right = 2131165327;
        public static final int alert_dialog_title_height = 2131165344;
        public static final int captcha_padding = 2131165454;
        public static final int data_title_size = 2131165540;
        public static final int distance_between_sex_image = 2131165615;
        public static final int domain_settings_field_height = 2131165683;
        public static final int domain_settings_field_label_width = 2131165684;
        public static final int domain_settings_field_padding_horizontal = 2131165685;
        public static final int domain_settings_radio_button_right_margin = 2131165686;
        public static final int error_label_padding = 2131165701;
        public static final int login_form_margin_horizontal = 2131165875;
        public static final int login_form_margin_vertical = 2131165876;
        public static final int login_form_tablet_width = 2131165877;
        public static final int login_suggest_avatar_size = 2131165878;
        public static final int login_suggestions_dropdown_offset = 2131165879;
        public static final int menu_item_height = 2131166373;
        public static final int reg_tabs_top_margin = 2131166787;
        public static final int reg_text_size = 2131166788;
        public static final int signup_finish_checkbox_padding = 2131166809;
        public static final int signup_finish_update_captcha_horizontal_margin = 2131166811;
        public static final int signup_finish_update_captcha_horizontal_padding = 2131166812;
        public static final int suggests_horizontal_offset = 2131166850;
        public static final int title_text_size = 2131166895;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_light_full = 2131231060;
        public static final int btn_light_bottom = 2131231107;
        public static final int btn_light_bottom_shape = 2131231108;
        public static final int btn_light_middle = 2131231109;
        public static final int btn_light_top = 2131231110;
        public static final int btn_light_top_shape = 2131231111;
        public static final int btn_signup_disabled = 2131231147;
        public static final int btn_signup_focused = 2131231148;
        public static final int btn_signup_focused_disabled = 2131231149;
        public static final int btn_signup_normal = 2131231150;
        public static final int btn_signup_pressed = 2131231151;
        public static final int code_plate_background = 2131231205;
        public static final int doregistration_shadow_left = 2131231267;
        public static final int doregistration_shadow_right = 2131231268;
        public static final int gmail_logo = 2131231417;
        public static final int ic_action_add_small = 2131231448;
        public static final int ic_add_account = 2131231509;
        public static final int ic_domain_new = 2131231736;
        public static final int ic_female_grey = 2131231773;
        public static final int ic_login_hide_password_off_normal = 2131231868;
        public static final int ic_login_hide_password_on_normal = 2131231869;
        public static final int ic_login_name = 2131231870;
        public static final int ic_login_password = 2131231871;
        public static final int ic_male_grey = 2131231882;
        public static final int ic_plate_close = 2131231953;
        public static final int ic_refresh = 2131231981;
        public static final int ic_touch_code = 2131232038;
        public static final int img_login_logo_libero = 2131232093;
        public static final int img_mrim_disabled = 2131232094;
        public static final int leeloo_registration_frame = 2131232133;
        public static final int leeloo_vkc_registration_frame = 2131232139;
        public static final int login_content_background_bottom = 2131232145;
        public static final int login_content_background_top = 2131232146;
        public static final int login_divider = 2131232147;
        public static final int login_error_bg = 2131232148;
        public static final int login_error_down_bg = 2131232149;
        public static final int login_popup_shadow = 2131232150;
        public static final int logo_126 = 2131232152;
        public static final int logo_163 = 2131232153;
        public static final int logo_aliceit = 2131232154;
        public static final int logo_aol = 2131232155;
        public static final int logo_arcor = 2131232156;
        public static final int logo_bol = 2131232157;
        public static final int logo_bt = 2131232158;
        public static final int logo_docomo = 2131232159;
        public static final int logo_exchange = 2131232160;
        public static final int logo_free = 2131232161;
        public static final int logo_freenet = 2131232162;
        public static final int logo_gmx = 2131232163;
        public static final int logo_hotmail = 2131232164;
        public static final int logo_laposte = 2131232165;
        public static final int logo_lg = 2131232166;
        public static final int logo_live = 2131232167;
        public static final int logo_mailru = 2131232168;
        public static final int logo_mycom = 2131232169;
        public static final int logo_mynet = 2131232170;
        public static final int logo_orange = 2131232171;
        public static final int logo_outlook = 2131232172;
        public static final int logo_qip = 2131232173;
        public static final int logo_qq = 2131232174;
        public static final int logo_rambler = 2131232175;
        public static final int logo_rogers = 2131232176;
        public static final int logo_shaw = 2131232177;
        public static final int logo_sina = 2131232178;
        public static final int logo_t_online = 2131232179;
        public static final int logo_tutby = 2131232180;
        public static final int logo_ua = 2131232181;
        public static final int logo_ukrnet = 2131232182;
        public static final int logo_virgilio = 2131232183;
        public static final int logo_web = 2131232185;
        public static final int logo_wppl = 2131232186;
        public static final int logo_yahoo = 2131232187;
        public static final int logo_yahoo_jap = 2131232188;
        public static final int logo_yandex = 2131232189;
        public static final int logo_yeah = 2131232190;
        public static final int mail_app_domain_select = 2131232203;
        public static final int red_text_field = 2131232406;
        public static final int registration_phone_bg = 2131232407;
        public static final int top_bar_bg = 2131232598;
        public static final int top_shadow_bg = 2131232599;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account_name = 2131361863;
        public static final int active_sync_login = 2131361931;
        public static final int active_sync_login_divider = 2131361932;
        public static final int add_account_btn = 2131361992;
        public static final int add_account_container = 2131361993;
        public static final int add_new_google_account = 2131361999;
        public static final int agreement_checkbox = 2131362019;
        public static final int agreement_text = 2131362021;
        public static final int auth_service_tag_key = 2131362122;
        public static final int auto = 2131362124;
        public static final int birth = 2131362176;
        public static final int blocking_label = 2131362183;
        public static final int bottom_sheet_container = 2131362219;
        public static final int btn_another_service = 2131362254;
        public static final int btn_send_code = 2131362262;
        public static final int button_login_google = 2131362289;
        public static final int callin_reg_layout = 2131362327;
        public static final int captcha_code = 2131362335;
        public static final int captcha_code_layout = 2131362336;
        public static final int captcha_divider = 2131362337;
        public static final int captcha_error = 2131362338;
        public static final int captcha_image = 2131362339;
        public static final int captcha_image_layout = 2131362340;
        public static final int captcha_progress = 2131362346;
        public static final int captcha_refresh_button = 2131362348;
        public static final int close_button = 2131362428;
        public static final int close_plate_btn = 2131362433;
        public static final int code = 2131362443;
        public static final int code_auth_plate = 2131362444;
        public static final int confirm_next = 2131362469;
        public static final int confirmation_switch_to_question = 2131362472;
        public static final int content_view = 2131362525;
        public static final int coordinator_layout = 2131362533;
        public static final int divider1 = 2131362649;
        public static final int divider2 = 2131362650;
        public static final int divider3 = 2131362651;
        public static final int divider4 = 2131362652;
        public static final int divider5 = 2131362653;
        public static final int divider6 = 2131362654;
        public static final int divider7 = 2131362655;
        public static final int divider8 = 2131362656;
        public static final int domain_settings = 2131362663;
        public static final int domain_settings_error = 2131362664;
        public static final int domains = 2131362665;
        public static final int done = 2131362668;
        public static final int down_divider1 = 2131362672;
        public static final int email = 2131362702;
        public static final int email_service_chooser_container = 2131362707;
        public static final int email_service_logo_imageview = 2131362708;
        public static final int email_services = 2131362709;
        public static final int email_services_logos_imageview = 2131362710;
        public static final int err_divider = 2131362742;
        public static final int err_item = 2131362743;
        public static final int error_login = 2131362755;
        public static final int first_name = 2131362921;
        public static final int first_name_regview = 2131362923;
        public static final int fragment = 2131362981;
        public static final int fragment_container = 2131362982;
        public static final int gender_female = 2131363022;
        public static final int gender_male = 2131363023;
        public static final int gender_radio_group = 2131363024;
        public static final int gender_view = 2131363025;
        public static final int google_account_name = 2131363037;
        public static final int google_accounts_list = 2131363038;
        public static final int herher = 2131363081;
        public static final int hint_text = 2131363092;
        public static final int incoming_host = 2131363181;
        public static final int incoming_host_layout = 2131363182;
        public static final int incoming_port = 2131363183;
        public static final int incoming_port_layout = 2131363184;
        public static final int incoming_server = 2131363185;
        public static final int incoming_ssl = 2131363186;
        public static final int incoming_ssl_layout = 2131363187;
        public static final int incoming_ssl_off = 2131363188;
        public static final int incoming_ssl_on = 2131363189;
        public static final int ivDomainNew = 2131363244;
        public static final int iv_email_service = 2131363251;
        public static final int last_name = 2131363266;
        public static final int last_name_regview = 2131363267;
        public static final int linear_container = 2131363338;
        public static final int llDomain = 2131363350;
        public static final int login = 2131363371;
        public static final int login_fragment = 2131363383;
        public static final int login_suggest_fragment = 2131363387;
        public static final int login_title_image_layout = 2131363389;
        public static final int login_title_text_layout = 2131363390;
        public static final int next = 2131363660;
        public static final int no = 2131363662;
        public static final int noHideDescendants = 2131363663;
        public static final int number = 2131363684;
        public static final int outgoing_host = 2131363722;
        public static final int outgoing_host_layout = 2131363723;
        public static final int outgoing_port = 2131363724;
        public static final int outgoing_port_layout = 2131363725;
        public static final int outgoing_server = 2131363726;
        public static final int outgoing_ssl = 2131363727;
        public static final int outgoing_ssl_layout = 2131363728;
        public static final int outgoing_ssl_off = 2131363729;
        public static final int outgoing_ssl_on = 2131363730;
        public static final int password = 2131363766;
        public static final int password_show = 2131363769;
        public static final int password_views_container = 2131363772;
        public static final int phone = 2131363842;
        public static final int picture_background = 2131363872;
        public static final int progress = 2131363952;
        public static final int progressBar = 2131363953;
        public static final int protocol = 2131363977;
        public static final int protocol_active_sync = 2131363978;
        public static final int protocol_imap = 2131363979;
        public static final int protocol_pop = 2131363980;
        public static final int question_ok = 2131364010;
        public static final int reg_birth = 2131364033;
        public static final int reg_code = 2131364036;
        public static final int reg_code_divider_down = 2131364037;
        public static final int reg_email = 2131364040;
        public static final int reg_errors = 2131364041;
        public static final int reg_erros = 2131364042;
        public static final int reg_last_name = 2131364043;
        public static final int reg_password = 2131364044;
        public static final int reg_phone = 2131364045;
        public static final int reg_username = 2131364048;
        public static final int registration_terms = 2131364051;
        public static final int restore_password = 2131364090;
        public static final int retry = 2131364097;
        public static final int retry_block = 2131364098;
        public static final int root_view = 2131364126;
        public static final int scrollView = 2131364171;
        public static final int scroll_view = 2131364173;
        public static final int send_code_text = 2131364258;
        public static final int sign_in = 2131364319;
        public static final int suggest_container = 2131364466;
        public static final int suggest_view = 2131364468;
        public static final int text = 2131364534;
        public static final int textView = 2131364548;
        public static final int title = 2131364605;
        public static final int title_msg = 2131364613;
        public static final int toolbar = 2131364633;
        public static final int touch_icon = 2131364738;
        public static final int tvDomain = 2131364783;
        public static final int tv_set_phone = 2131364820;
        public static final int unable_to_load_message = 2131364829;
        public static final int up_divider1 = 2131364850;
        public static final int username = 2131364876;
        public static final int webview_container = 2131365142;
        public static final int yes = 2131365193;

        private id() {
        }
    }

    public static final class integer {
        public static final int email_max_length = 2131427351;
        public static final int email_min_length = 2131427352;
        public static final int login_threshold = 2131427374;
        public static final int max_phone_code_length = 2131427410;
        public static final int password_max_length = 2131427434;
        public static final int port_max_length = 2131427435;
        public static final int question_max_length = 2131427440;

        private integer() {
        }
    }

    public static final class layout {
        public static final int account_dialog_item = 2131558435;
        public static final int account_picker_activity = 2131558439;
        public static final int add_account_container = 2131558470;
        public static final int add_google_account_footer = 2131558472;
        public static final int authorization = 2131558503;
        public static final int captcha_block = 2131558542;
        public static final int code_auth_plate = 2131558556;
        public static final int custom_progress = 2131558584;
        public static final int domain_settings = 2131558620;
        public static final int domain_settings_header = 2131558621;
        public static final int doregistration = 2131558622;
        public static final int doregistration_form = 2131558623;
        public static final int email_service_button = 2131558624;
        public static final int email_service_chooser_activity = 2131558625;
        public static final int email_service_image_button = 2131558626;
        public static final int google_account_picker_activity = 2131558728;
        public static final int google_accounts_list_item = 2131558729;
        public static final int item_spinner_domain_new = 2131558786;
        public static final int login_activity = 2131558836;
        public static final int login_content = 2131558841;
        public static final int login_suggest_fragment = 2131558843;
        public static final int mrim_disabled_dialog = 2131558926;
        public static final int oauth_screen = 2131559005;
        public static final int reg_confirm_callin = 2131559100;
        public static final int reg_confirm_phone = 2131559101;
        public static final int reg_confirm_question = 2131559102;
        public static final int reg_create_account_fragment = 2131559103;
        public static final int reg_err_item = 2131559105;
        public static final int reg_error_container = 2131559106;
        public static final int reg_switcher = 2131559114;
        public static final int reg_view = 2131559115;
        public static final int registration = 2131559116;
        public static final int retry_page_block = 2131559123;

        private layout() {
        }
    }

    public static final class string {
        public static final int accessibility_change_password_visibility = 2131951668;
        public static final int accessibility_choose_female = 2131951669;
        public static final int accessibility_choose_male = 2131951670;
        public static final int accessibility_chosen = 2131951671;
        public static final int accessibility_create_mail = 2131951675;
        public static final int accessibility_create_password = 2131951676;
        public static final int accessibility_date_hint = 2131951677;
        public static final int accessibility_domain_hint = 2131951679;
        public static final int accessibility_enter_with_vk_id = 2131951681;
        public static final int accessibility_female = 2131951683;
        public static final int accessibility_go_back = 2131951685;
        public static final int accessibility_hint_lastname = 2131951686;
        public static final int accessibility_hint_name = 2131951687;
        public static final int accessibility_i_accept_agreement = 2131951688;
        public static final int accessibility_male = 2131951689;
        public static final int accessibility_next = 2131951690;
        public static final int accessibility_not_chosen = 2131951691;
        public static final int accessibility_open_agreement = 2131951692;
        public static final int accessibility_open_calendar = 2131951693;
        public static final int accessibility_password_visibility_hide = 2131951695;
        public static final int accessibility_password_visibility_show = 2131951696;
        public static final int accessibility_to_miss_registration_use_vk_id = 2131951701;
        public static final int account_default_host = 2131951706;
        public static final int account_default_scheme = 2131951707;
        public static final int account_test_def_host = 2131951717;
        public static final int action_account_manager_login = 2131951818;
        public static final int action_confirm_registration = 2131951830;
        public static final int active_sync = 2131951898;
        public static final int add_account = 2131951906;
        public static final int add_captcha_code = 2131951911;
        public static final int add_first_name = 2131951917;
        public static final int add_google_account = 2131951921;
        public static final int add_last_name = 2131951925;
        public static final int add_your_email = 2131951932;
        public static final int add_your_email_title = 2131951933;
        public static final int and = 2131952017;
        public static final int app_version = 2131952033;
        public static final int auth_capcha_host = 2131952084;
        public static final int auth_csrf_header = 2131952085;
        public static final int auth_default_host = 2131952086;
        public static final int auth_default_scheme = 2131952088;
        public static final int auth_pre_default_host = 2131952094;
        public static final int authenticator_accept_ua_please = 2131952105;
        public static final int authenticator_captcha_error = 2131952106;
        public static final int authenticator_error = 2131952107;
        public static final int authenticator_network_error = 2131952108;
        public static final int authenticator_signup_finish_lisence_agreement_link = 2131952109;
        public static final int birthday_abbreviate = 2131952153;
        public static final int cancel = 2131952206;
        public static final int captcha_default_host = 2131952211;
        public static final int captcha_default_scheme = 2131952212;
        public static final int check_email_available = 2131952265;
        public static final int child_birthday_hint = 2131952270;
        public static final int child_user_name = 2131952274;
        public static final int choose_account = 2131952300;
        public static final int code = 2131952352;
        public static final int code_auth_question = 2131952353;
        public static final int code_auth_send_code = 2131952354;
        public static final int code_auth_webview_title = 2131952355;
        public static final int date_incorrect = 2131952512;
        public static final int dialog_internetru_without_gms_btn_text = 2131952579;
        public static final int dialog_internetru_without_gms_text = 2131952580;
        public static final int domain_internetru = 2131952590;
        public static final int domain_mini_mail = 2131952591;
        public static final int domain_settings_default_host = 2131952592;
        public static final int domain_settings_default_scheme = 2131952594;
        public static final int domain_xmail = 2131952596;
        public static final int doreg_captcha_default_host = 2131952599;
        public static final int doreg_captcha_default_scheme = 2131952601;
        public static final int doreg_default_host = 2131952603;
        public static final int doreg_default_scheme = 2131952605;
        public static final int doreg_name_default_host = 2131952607;
        public static final int doreg_name_default_scheme = 2131952608;
        public static final int doregistration_done = 2131952609;
        public static final int enter = 2131952632;
        public static final int enter_protection_code = 2131952637;
        public static final int error_access_to_company_network = 2131952641;
        public static final int error_cant_bind_account = 2131952646;
        public static final int error_code_400 = 2131952647;
        public static final int error_code_403 = 2131952648;
        public static final int error_code_404 = 2131952649;
        public static final int error_code_428 = 2131952650;
        public static final int error_code_429 = 2131952651;
        public static final int error_code_449 = 2131952652;
        public static final int error_code_500 = 2131952653;
        public static final int error_code_503 = 2131952654;
        public static final int error_code_601_esia = 2131952655;
        public static final int error_code_601_vk = 2131952656;
        public static final int error_code_603_esia = 2131952657;
        public static final int error_code_603_vk = 2131952658;
        public static final int error_code_605 = 2131952659;
        public static final int error_code_606_esia = 2131952660;
        public static final int error_code_606_vk = 2131952661;
        public static final int error_code_607 = 2131952662;
        public static final int error_code_608 = 2131952663;
        public static final int error_code_612 = 2131952664;
        public static final int error_code_705 = 2131952665;
        public static final int error_code_706 = 2131952666;
        public static final int error_code_707 = 2131952667;
        public static final int error_code_708 = 2131952668;
        public static final int error_code_709 = 2131952669;
        public static final int error_code_712 = 2131952670;
        public static final int error_code_713 = 2131952671;
        public static final int error_code_718 = 2131952672;
        public static final int error_code_803 = 2131952673;
        public static final int error_code_804 = 2131952674;
        public static final int error_code_805 = 2131952675;
        public static final int error_code_812 = 2131952676;
        public static final int error_code_empty_mail_account = 2131952677;
        public static final int error_code_unknow_domain_400 = 2131952678;
        public static final int error_code_unknow_domain_400_plural = 2131952679;
        public static final int error_code_unknow_domain_400_single = 2131952680;
        public static final int error_code_unknow_domain_404 = 2131952681;
        public static final int error_code_unknow_domain_408 = 2131952682;
        public static final int error_code_unknow_domain_429 = 2131952683;
        public static final int error_code_unknow_domain_500_collect_auth_fail = 2131952684;
        public static final int error_code_unknow_domain_500_collect_timeout = 2131952685;
        public static final int error_code_unknow_domain_500_smtp_auth_fail = 2131952686;
        public static final int error_code_unknow_domain_500_smtp_timeout = 2131952687;
        public static final int error_code_unknow_domain_500_unknow = 2131952688;
        public static final int error_code_unknow_domain_503 = 2131952689;
        public static final int error_code_unknow_domain_field_captcha = 2131952690;
        public static final int error_code_unknow_domain_field_host = 2131952691;
        public static final int error_code_unknow_domain_field_port = 2131952692;
        public static final int error_network = 2131952702;
        public static final int error_no_browser_found = 2131952703;
        public static final int error_sms_email_invalid = 2131952710;
        public static final int error_sms_fail = 2131952711;
        public static final int error_sms_limit = 2131952712;
        public static final int error_sms_no_phone = 2131952713;
        public static final int error_try_again_later = 2131952714;
        public static final int esia_signup_title = 2131952718;
        public static final int external_application_password_help_url = 2131952776;
        public static final int failed_external_login = 2131952799;
        public static final int first_name_is_too_long = 2131952915;
        public static final int first_name_should_not_contain = 2131952916;
        public static final int gender = 2131953035;
        public static final int generate_pass_button = 2131953037;
        public static final int go_to_my_com_auth = 2131953042;
        public static final int goauth_default_host = 2131953047;
        public static final int goauth_default_scheme = 2131953049;
        public static final int google_api_default_host = 2131953051;
        public static final int google_default_scheme = 2131953055;
        public static final int hint_email = 2131953088;
        public static final int hint_last_name = 2131953089;
        public static final int hint_name = 2131953090;
        public static final int hint_required = 2131953091;
        public static final int host = 2131953099;
        public static final int imap = 2131953109;
        public static final int incoming_server = 2131953116;
        public static final int invalid_email_too_short = 2131953127;
        public static final int kilobytes = 2131953136;
        public static final int last_name_is_too_long = 2131953149;
        public static final int last_name_should_not_contain = 2131953150;
        public static final int login_hint = 2131953219;
        public static final int login_suggest_sign_in_from_am = 2131953225;
        public static final int login_suggest_sign_in_with = 2131953226;
        public static final int login_suggestions_fragment_tag = 2131953227;
        public static final int mail_code_auth_url = 2131953264;
        public static final int mapp_err_auth = 2131953371;
        public static final int mapp_err_auth_iol = 2131953373;
        public static final int mapp_err_auth_microsoft = 2131953374;
        public static final int mapp_password = 2131953412;
        public static final int mapp_restore_inet = 2131953414;
        public static final int mapp_russian_letters_alert = 2131953415;
        public static final int mapp_russian_letters_password_alert = 2131953416;
        public static final int mapp_server_err_auth = 2131953423;
        public static final int mapp_server_err_auth_passwords_for_apps = 2131953424;
        public static final int mapp_user_name_reg = 2131953468;
        public static final int megobytes = 2131953544;
        public static final int mrim_disabled_label = 2131953620;
        public static final int mrim_disabled_url = 2131953621;
        public static final int network_error = 2131953697;
        public static final int network_error_no_connection = 2131953699;
        public static final int new_mail = 2131953719;
        public static final int new_mail_api_default_host = 2131953720;
        public static final int new_mail_api_default_scheme = 2131953722;
        public static final int next = 2131953737;
        public static final int no_app_to_open_link = 2131953741;
        public static final int no_browser_to_open_link = 2131953744;
        public static final int oauth_default_host = 2131953816;
        public static final int oauth_default_scheme = 2131953817;
        public static final int oauth_whitelist_slot = 2131953820;
        public static final int ok = 2131953851;
        public static final int other_domain = 2131953893;
        public static final int other_mail = 2131953895;
        public static final int outgoing_server = 2131953901;
        public static final int outlook_default_host = 2131953902;
        public static final int outlook_default_scheme = 2131953903;
        public static final int please_check_server = 2131954054;
        public static final int pop = 2131954055;
        public static final int port = 2131954060;
        public static final int progress_auth = 2131954185;
        public static final int progress_autologin = 2131954186;
        public static final int progress_bind = 2131954187;
        public static final int protocol = 2131954236;
        public static final int reg_child_eula = 2131954379;
        public static final int reg_child_has_potential_parents_description = 2131954380;
        public static final int reg_child_limit_exceeded_error = 2131954381;
        public static final int reg_child_no_more_potential_parents_description = 2131954382;
        public static final int reg_child_open_choice_from_no_parent_state = 2131954383;
        public static final int reg_child_open_login_from_no_parent_state = 2131954384;
        public static final int reg_child_tooltip_btn_text = 2131954385;
        public static final int reg_child_tooltip_text = 2131954386;
        public static final int reg_child_tooltip_title = 2131954387;
        public static final int reg_confirm_answer = 2131954388;
        public static final int reg_confirm_callin = 2131954389;
        public static final int reg_confirm_callin_timeout = 2131954390;
        public static final int reg_confirm_callin_title = 2131954391;
        public static final int reg_confirm_captcha = 2131954392;
        public static final int reg_confirm_code = 2131954393;
        public static final int reg_confirm_ets = 2131954394;
        public static final int reg_confirm_get_code = 2131954395;
        public static final int reg_confirm_no_code = 2131954396;
        public static final int reg_confirm_no_phone = 2131954397;
        public static final int reg_confirm_number = 2131954398;
        public static final int reg_confirm_ok = 2131954399;
        public static final int reg_confirm_question = 2131954400;
        public static final int reg_confirm_set_phone = 2131954401;
        public static final int reg_confirm_tel = 2131954402;
        public static final int reg_dialog_text = 2131954407;
        public static final int reg_err_age_over_14 = 2131954408;
        public static final int reg_err_answer = 2131954409;
        public static final int reg_err_answer_long = 2131954410;
        public static final int reg_err_answer_small = 2131954411;
        public static final int reg_err_birth_date = 2131954412;
        public static final int reg_err_captcha_should_not_contain = 2131954413;
        public static final int reg_err_captcha_small = 2131954414;
        public static final int reg_err_choose_gender = 2131954415;
        public static final int reg_err_code = 2131954416;
        public static final int reg_err_code_small = 2131954417;
        public static final int reg_err_email_already_exists = 2131954418;
        public static final int reg_err_email_email_exist = 2131954419;
        public static final int reg_err_email_exist = 2131954420;
        public static final int reg_err_email_first_char = 2131954421;
        public static final int reg_err_email_last_char = 2131954422;
        public static final int reg_err_email_long = 2131954424;
        public static final int reg_err_email_no_letter = 2131954425;
        public static final int reg_err_email_should_not_contain = 2131954426;
        public static final int reg_err_email_small = 2131954427;
        public static final int reg_err_email_write = 2131954428;
        public static final int reg_err_first_name_exist_charset = 2131954429;
        public static final int reg_err_first_name_long = 2131954430;
        public static final int reg_err_first_name_small = 2131954431;
        public static final int reg_err_last_name_exist_charset = 2131954432;
        public static final int reg_err_last_name_long = 2131954433;
        public static final int reg_err_last_name_small = 2131954434;
        public static final int reg_err_network_400_invalid = 2131954435;
        public static final int reg_err_network_400_invalid_compromised = 2131954436;
        public static final int reg_err_network_400_invalid_continue = 2131954437;
        public static final int reg_err_network_400_invalid_only_digits = 2131954438;
        public static final int reg_err_network_400_reached_accounts = 2131954439;
        public static final int reg_err_network_400_required = 2131954440;
        public static final int reg_err_network_400_required_invalid_as_secret = 2131954441;
        public static final int reg_err_network_400_required_invalid_as_username = 2131954442;
        public static final int reg_err_network_400_required_invalid_weak = 2131954443;
        public static final int reg_err_network_449_invalid = 2131954444;
        public static final int reg_err_network_access_denied = 2131954445;
        public static final int reg_err_network_limit_exceeded = 2131954446;
        public static final int reg_err_network_limit_exceeded_min = 2131954447;
        public static final int reg_err_network_method_unavailable = 2131954448;
        public static final int reg_err_network_server_error = 2131954449;
        public static final int reg_err_network_server_unavailable = 2131954450;
        public static final int reg_err_network_wrong_pnone_number = 2131954451;
        public static final int reg_err_password_charset = 2131954452;
        public static final int reg_err_password_like_username = 2131954453;
        public static final int reg_err_password_long = 2131954454;
        public static final int reg_err_password_only_digit = 2131954455;
        public static final int reg_err_password_should_not_contain_charset = 2131954456;
        public static final int reg_err_password_similar = 2131954457;
        public static final int reg_err_password_simple = 2131954458;
        public static final int reg_err_password_small = 2131954459;
        public static final int reg_err_phone_characters = 2131954460;
        public static final int reg_err_phone_exist = 2131954461;
        public static final int reg_err_phone_small = 2131954462;
        public static final int reg_err_qst = 2131954463;
        public static final int reg_err_qst_long = 2131954464;
        public static final int reg_err_qst_small = 2131954465;
        public static final int reg_err_should_add_phone = 2131954466;
        public static final int reg_err_to_many_accounts = 2131954467;
        public static final int reg_password = 2131954468;
        public static final int reg_phone_callui_description = 2131954469;
        public static final int reg_phone_description = 2131954470;
        public static final int reg_phone_description_leeloo = 2131954471;
        public static final int reg_phone_send_description = 2131954472;
        public static final int reg_question_description = 2131954473;
        public static final int reg_tab_for_child = 2131954488;
        public static final int reg_tab_for_me = 2131954489;
        public static final int registration_default_host = 2131954496;
        public static final int registration_default_scheme = 2131954498;
        public static final int registration_no_internet_done = 2131954503;
        public static final int registration_no_internet_request_code = 2131954504;
        public static final int registration_no_internet_sign_up = 2131954505;
        public static final int registration_title = 2131954506;
        public static final int registration_unavailable = 2131954507;
        public static final int repeat = 2131954520;
        public static final int restore_password = 2131954539;
        public static final int restore_password_url = 2131954540;
        public static final int restore_password_webview_title = 2131954541;
        public static final int select_domain = 2131954608;
        public static final int server = 2131954642;
        public static final int service_chooser_create_account = 2131954644;
        public static final int should_add_phone = 2131954682;
        public static final int show_more = 2131954688;
        public static final int sign_in = 2131954692;
        public static final int signup_finish_lisence_agreement_link = 2131954698;
        public static final int signup_finish_lisence_agreement_text_new = 2131954699;
        public static final int signup_lisence_agreement_link = 2131954700;
        public static final int something_went_wrong = 2131954720;
        public static final int space = 2131954726;
        public static final int ssl = 2131954732;
        public static final int ssl_off = 2131954733;
        public static final int ssl_on = 2131954734;
        public static final int surname = 2131954851;
        public static final int swa_default_host = 2131954855;
        public static final int swa_default_scheme = 2131954856;
        public static final int swa_test_def_host = 2131954857;
        public static final int tag_auth_dummy = 2131954892;
        public static final int tag_auth_exchange = 2131954893;
        public static final int tag_auth_google = 2131954894;
        public static final int tag_auth_hotmail = 2131954895;
        public static final int tag_auth_mailru = 2131954896;
        public static final int tag_auth_mycom = 2131954897;
        public static final int tag_auth_other_services = 2131954898;
        public static final int tag_auth_outlook = 2131954899;
        public static final int tag_auth_yahoo = 2131954900;
        public static final int tag_auth_yandex = 2131954901;
        public static final int test_domain_suggestions_tag = 2131954955;
        public static final int unblock = 2131955052;
        public static final int unknown_error = 2131955108;
        public static final int user_agreement_link = 2131955124;
        public static final int user_name = 2131955126;
        public static final int vk_connected_already_negative_btn = 2131955660;
        public static final int vk_connected_already_positive_btn = 2131955661;
        public static final int vk_connected_already_text = 2131955662;
        public static final int vk_connected_already_title = 2131955663;
        public static final int vk_id_signup_autocomplete_data_terms = 2131955757;
        public static final int vk_id_signup_title = 2131955758;
        public static final int vk_id_terms_onebtn = 2131955759;
        public static final int vk_id_transmitted_data_onetap = 2131955760;
        public static final int webview_inflate_failed = 2131956308;
        public static final int welcome_login_suggestions_fragment_tag = 2131956311;
        public static final int yahoo_default_scheme = 2131956340;
        public static final int yahoo_social_api_default_host = 2131956341;
        public static final int yandex_api_default_host = 2131956342;
        public static final int yandex_default_scheme = 2131956343;
        public static final int your_data = 2131956349;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialogTheme = 2132017552;
        public static final int DomainSettings_RadioButton = 2132017571;
        public static final int Login_BorderlessButton = 2132017654;
        public static final int Login_EditText = 2132017655;
        public static final int LoginFormWidthStyle = 2132017656;
        public static final int LoginTheme = 2132017657;
        public static final int ParentAlertDialogTheme = 2132017774;
        public static final int ParentDropDownListView = 2132017775;
        public static final int ParentRegCheckEditText = 2132017777;
        public static final int RegView = 2132017849;
        public static final int Reg_Header = 2132017848;
        public static final int SocialButtonsViewStyle = 2132017937;

        private style() {
        }
    }

    public static final class styleable {
        public static final int DefaultValueTextView_default_value = 0;
        public static final int Divider_horizontal_divider = 0;
        public static final int EmailServicesView_maxServicesCount = 0;
        public static final int EmailServicesView_serviceHeight = 1;
        public static final int RegView_android_background = 1;
        public static final int RegView_android_gravity = 0;
        public static final int RegView_android_minHeight = 2;
        public static final int RegView_labelText = 3;
        public static final int RegView_regLayout = 4;
        public static final int RegView_regLayoutHorizontalPadding = 5;
        public static final int RegView_regViewStyle = 6;
        public static final int RegView_titleImportantForAccessibility = 7;
        public static final int[] DefaultValueTextView = new int[]{R.attr.default_value};
        public static final int[] Divider = new int[]{R.attr.horizontal_divider};
        public static final int[] EmailServicesView = new int[]{R.attr.maxServicesCount, R.attr.serviceHeight};
        public static final int[] RegView = new int[]{16842927, 16842964, 16843072, R.attr.labelText, R.attr.regLayout, R.attr.regLayoutHorizontalPadding, R.attr.regViewStyle, R.attr.titleImportantForAccessibility};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int authorization_services = 2132148229;
        public static final int domain_suggests = 2132148235;
        public static final int leeloo_authorization_services = 2132148239;

        private xml() {
        }
    }
}
