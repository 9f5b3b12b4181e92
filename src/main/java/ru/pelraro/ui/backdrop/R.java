package ru.pelraro.ui.backdrop;

public final class R {
    private R() {
    }
    public static final class dimen {
        public static final int default_foreground_radius=2131165550;
        public static final int default_padding=2131165553;
        private dimen() {
        }
    }
    public static final class drawable {
        public static final int ic_backdrop_close = 2131231564;
        public static final int ic_backdrop_menu = 2131231565;
        public static final int shadow_line=2131232454;
        private drawable() {
        }
    }
}
