package ru.pelraro.pin;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int customDividerColor = 2130969038;
        public static final int deleteButtonBackground = 2130969063;
        public static final int deletePinButtonTint = 2130969064;
        public static final int fingerButton = 2130969226;
        public static final int gridMarginTop = 2130969295;
        public static final int pinDotStyle = 2130969908;
        public static final int pinFormStyle = 2130969909;
        public static final int titleTextMarginBottom = 2130970368;

        private attr() {
        }
    }

    public static final class bool {
        public static final int enable_pin_settings_rotation = 2131034131;

        private bool() {
        }
    }

    public static final class color {
        public static final int pin_toolbar_elements = 2131101464;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_pin_delete = 2131231943;
        public static final int ic_pin_dot_empty = 2131231944;
        public static final int ic_pin_dot_empty_inverse = 2131231945;
        public static final int ic_pin_dot_full = 2131231946;
        public static final int ic_pin_dot_full_inverse = 2131231947;
        public static final int ic_pin_finger = 2131231950;
        public static final int ic_pin_finger_inverse = 2131231951;
        public static final int pin_settings_dot = 2131232325;
        public static final int pin_validate_button_selector = 2131232326;
        public static final int pin_validate_dot = 2131232327;

        private drawable() {
        }
    }

    public static final class id {
        public static final int button0 = 2131362266;
        public static final int button1 = 2131362267;
        public static final int button2 = 2131362268;
        public static final int button3 = 2131362269;
        public static final int button4 = 2131362270;
        public static final int button5 = 2131362271;
        public static final int button6 = 2131362272;
        public static final int button7 = 2131362273;
        public static final int button8 = 2131362274;
        public static final int button9 = 2131362275;
        public static final int coordinator_layout = 2131362533;
        public static final int delete_button = 2131362581;
        public static final int error = 2131362744;
        public static final int fingerprint_button = 2131362910;
        public static final int forgot_pin_button = 2131362974;
        public static final int fragment_container = 2131362982;
        public static final int logout_link = 2131363398;
        public static final int logout_text = 2131363399;
        public static final int picture_background = 2131363872;
        public static final int pin_dot1 = 2131363874;
        public static final int pin_dot2 = 2131363875;
        public static final int pin_dot3 = 2131363876;
        public static final int pin_dot4 = 2131363877;
        public static final int pin_dots = 2131363878;
        public static final int pin_key_pad = 2131363879;
        public static final int progress = 2131363952;
        public static final int root = 2131364122;
        public static final int title = 2131364605;
        public static final int title_error = 2131364610;
        public static final int toolbar = 2131364633;

        private id() {
        }
    }

    public static final class layout {
        public static final int pin_change = 2131559022;
        public static final int pin_change_fragment = 2131559023;
        public static final int pin_validate = 2131559024;
        public static final int pin_validation_overflow_fragment = 2131559025;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int acs_entered_pin = 2131820544;

        private plurals() {
        }
    }

    public static final class string {
        public static final int acs_delete = 2131951744;
        public static final int cancel = 2131952206;
        public static final int enter_new_pin = 2131952633;
        public static final int enter_pin = 2131952636;
        public static final int error_incorrect_pin = 2131952697;
        public static final int error_pin_enter_overflow = 2131952705;
        public static final int error_pin_enter_overflow_link = 2131952706;
        public static final int error_pin_enter_overflow_second_string = 2131952707;
        public static final int error_pin_not_equals = 2131952708;
        public static final int fingerprint_to_many_attempts = 2131952911;
        public static final int forgot_pin = 2131952992;
        public static final int forgot_pin_dialog_message = 2131952993;
        public static final int forgot_pin_dialog_title = 2131952994;
        public static final int logout = 2131953228;
        public static final int pin_fingerptint_auth_fail = 2131954004;
        public static final int pin_fingerptint_sensor = 2131954005;
        public static final int pin_validating_error = 2131954011;
        public static final int pinkeyboard_numpad_0 = 2131954012;
        public static final int pinkeyboard_numpad_1 = 2131954013;
        public static final int pinkeyboard_numpad_2 = 2131954014;
        public static final int pinkeyboard_numpad_3 = 2131954015;
        public static final int pinkeyboard_numpad_4 = 2131954016;
        public static final int pinkeyboard_numpad_5 = 2131954017;
        public static final int pinkeyboard_numpad_6 = 2131954018;
        public static final int pinkeyboard_numpad_7 = 2131954019;
        public static final int pinkeyboard_numpad_8 = 2131954020;
        public static final int pinkeyboard_numpad_9 = 2131954021;
        public static final int reenter_pin = 2131954375;

        private string() {
        }
    }
}
