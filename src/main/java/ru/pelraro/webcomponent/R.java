package ru.pelraro.webcomponent;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int custom_tab_toolbar = 2131099960;
        public static final int pull_to_refresh = 2131101519;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ic_action_share_size = 2131165815;

        private dimen() {
        }
    }

    public static final class id {
        public static final int authorized_web_view = 2131362123;
        public static final int loading_background = 2131363366;
        public static final int progress = 2131363952;
        public static final int web_view_root_container = 2131365140;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_webview = 2131558710;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_copy_link = 2131951831;
        public static final int action_open_in = 2131951867;
        public static final int cancel = 2131952206;
        public static final int close_title = 2131952329;
        public static final int copied_to_clipboard_toast = 2131952471;
        public static final int help = 2131953082;
        public static final int share_title = 2131954665;
        public static final int unauthorized_error = 2131955051;
        public static final int webview_choose_file_error = 2131956304;
        public static final int webview_creating_failed = 2131956305;
        public static final int webview_creating_failed_positive_button = 2131956306;
        public static final int webview_error_title = 2131956307;
        public static final int webview_inflate_failed = 2131956308;

        private string() {
        }
    }
}
