package ru.pelraro.snackbar;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int snackbar = 2131101561;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int rounded_corner = 2131232419;
    }

    public static final class id {
        private id() {
        }

        public static final int snackbar_action = 2131364355;
        public static final int snackbar_ad_container = 2131364356;
        public static final int snackbar_container = 2131364358;
        public static final int snackbar_text = 2131364359;
    }

    public static final class layout {
        private layout() {
        }

        public static final int leeloo_snackbar_layout = 2131558823;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int leeloo_snackbar_compound_drawable_padding = 2131165839;
        public static final int leeloo_snackbar_corner_radius = 2131165840;
        public static final int leeloo_snackbar_margin = 2131165841;
    }

    public static final class style {
        private style() {
        }

        public static final int SnackbarActionButton = 2132017936;
    }
}
