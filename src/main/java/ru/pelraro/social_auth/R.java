package ru.pelraro.social_auth;

public final class R {

    public static final class color {
        public static final int social_auth_account_block_fragment_logo = 2131101562;
        public static final int social_auth_background_color = 2131101563;
        public static final int social_auth_background_modal_color = 2131101564;
        public static final int social_auth_text_color = 2131101565;
        public static final int social_auth_text_contrast_color = 2131101566;

        private color() {
        }
    }

    public static final class drawable {
        public static final int social_auth_account_block_fragment_logo = 2131232480;
        public static final int social_auth_account_block_fragment_logo_background = 2131232481;
        public static final int social_auth_account_block_fragment_round_button_background = 2131232482;
        public static final int social_auth_sdk_ic_arrow_back = 2131232483;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_button_recovery_force_vkid_auth = 2131362139;
        public static final int blocked_email_textview = 2131362181;
        public static final int description = 2131362588;
        public static final int go_to_recovery_button = 2131363033;
        public static final int go_to_recovery_cardview = 2131363034;
        public static final int logo = 2131363391;
        public static final int title = 2131364605;

        private id() {
        }
    }

    public static final class layout {
        public static final int social_auth_sdk_your_account_is_blocked_force_vkid_auth = 2131559173;

        private layout() {
        }
    }

    public static final class string {
        public static final int social_auth_sdk_cancel = 2131954709;
        public static final int social_auth_sdk_impossible_sign_in_access_is_restricted = 2131954710;
        public static final int social_auth_sdk_restore = 2131954711;
        public static final int social_auth_sdk_webview_creating_failed = 2131954712;
        public static final int social_auth_sdk_webview_creating_failed_positive_button = 2131954713;
        public static final int social_auth_sdk_webview_error_title = 2131954714;
        public static final int social_auth_sdk_webview_inflate_failed = 2131954715;
        public static final int social_auth_sdk_your_email_account_is_blocked = 2131954716;

        private string() {
        }
    }

    private R() {
    }
}
