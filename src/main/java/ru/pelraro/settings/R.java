package ru.pelraro.settings;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int fab_margin = 2131165744;

        private dimen() {
        }
    }

    public static final class id {

        public static final int fragment_container = 2131362982;
        public static final int share_app = 2131364281;
        public static final int share_email = 2131364283;
        public static final int share_sms = 2131364286;

        public static final int settings_name;

        public static final int settings_description;
        public static final int checkbox;
        public static final int title = 2131364605;

        static {
            settings_name = 2131364273;
            settings_description = 2131364271;
            checkbox = 2131362394;
        }

        private id() {
        }
    }

    public static final class layout {

        public static final int share_preference_item = 2131559150;
        public static final int checkbox_item = 2131558549;

        public static final int text_item;

        private layout() {
        }

        static {
            text_item = 2131559230;
        }
    }

    public static final class string {
        public static final int cancel = 2131952206;
        public static final int app_name = 2131952029;
        public static final int on;
        public static final int off = 2131953821;

        private string() {
        }

        static {
            on = 2131953856;
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017184;
        public static final int AppTheme_AppBarOverlay = 2132017185;
        public static final int AppTheme_PopupOverlay = 2132017187;
        public static final int AppTheme_NoActionBar = 2132017186;

        private style() {
        }
    }
}
