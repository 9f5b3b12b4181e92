package ru.pelraro.stories;

public final class R {

    public static final class anim {
        public static final int fade_out_anim = 2130772023;

        private anim() {
        }
    }

    public static final class string {
        public static final int close = 2131952326;
        public static final int story_viewer = 2131954741;

        private string() {
        }
    }

    private R() {
    }
}
