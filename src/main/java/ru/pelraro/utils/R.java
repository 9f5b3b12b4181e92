package ru.pelraro.utils;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int is_tablet = 2131034148;

        private bool() {
        }
    }

    public static final class drawable {
        public static final int ic_share = 2131232002;

        private drawable() {
        }
    }
}
