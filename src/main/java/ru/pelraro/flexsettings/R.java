package ru.pelraro.flexsettings;

public final class R {

    private R() {
    }

    public static final class color {

        public static final int bg = 2131099768;
        public static final int bg_changed = 2131099777;
        public static final int bg_disabled = 2131099778;
        public static final int colorAccent = 2131099905;
        public static final int colorPrimary = 2131099912;
        public static final int colorPrimaryDark = 2131099913;
        public static final int leeloo_bar_text = 2131100283;
        public static final int selectable_item_bg_2 = 2131101549;
        public static final int selectable_text_color = 2131101550;
        public static final int text = 2131101655;

        private color() {
        }
    }

    public static final class drawable {
        public static final int apply_icon = 2131230982;
        public static final int selectable_item_bg_2 = 2131232432;

        private drawable() {
        }
    }

    public static final class id {

        public static final int apply_fab = 2131362083;
        public static final int checkbox = 2131362394;
        public static final int filter_text_field = 2131362903;
        public static final int fragment_container = 2131362982;
        public static final int free_type_fragment = 2131362986;
        public static final int key = 2131363260;
        public static final int value = 2131364885;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_flex_settings = 2131558453;
        public static final int form_view = 2131558695;
        public static final int fragment = 2131558696;
        public static final int item_boolean = 2131558778;
        public static final int item_number = 2131558781;
        public static final int item_object = 2131558782;
        public static final int item_string = 2131558787;
        public static final int view_field_title = 2131559273;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 2131952029;
        public static final int apply_button_content_description = 2131952058;
        public static final int filter_text = 2131952884;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017184;

        private style() {
        }
    }
}
