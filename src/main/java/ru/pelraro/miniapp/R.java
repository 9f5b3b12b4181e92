package ru.pelraro.miniapp;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int error_app_resolve_deny = 2131952643;
        public static final int error_auth_deny = 2131952645;
        public static final int error_vk_already_linked = 2131952716;
    }

    public static final class id {
        private id() {}

        public static final int container_miniapp_fragment = 2131362512;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_miniapp = 2131558454;
    }

}
