package ru.pelraro.ads;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int bottom_menu_slide_in = 2130771992;
        public static final int bottom_menu_slide_out = 2130771993;

        private anim() {
        }
    }

    public static final class color {
        public static final int ad_big_image_btn_bg = 2131099699;
        public static final int ad_carousel_current_bg = 2131099700;
        public static final int ad_carousel_not_current_bg = 2131099701;
        public static final int ad_info_close_bg = 2131099703;
        public static final int ad_logo_bg = 2131099704;
        public static final int ad_video_background = 2131099705;
        public static final int bg_ad_banner_color = 2131099769;
        public static final int skeleton_bg_color = 2131101558;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ad_banner_height = 2131165317;
        public static final int ad_banner_inner_padding_bottom = 2131165318;
        public static final int ad_banner_inner_padding_side = 2131165319;
        public static final int ad_banner_inner_padding_top = 2131165320;
        public static final int ad_banner_root_space_bottom = 2131165322;
        public static final int ad_banner_root_space_side = 2131165323;
        public static final int ad_banner_root_space_top = 2131165324;
        public static final int big_image_collapsed_height = 2131165400;
        public static final int big_image_expanded_height = 2131165401;
        public static final int big_image_text_padding = 2131165402;
        public static final int big_image_text_size = 2131165403;
        public static final int multiformat_image_avg_width = 2131166594;
        public static final int multiformat_image_min_width = 2131166595;
        public static final int video_margin_vertical = 2131166947;
        public static final int video_view_height = 2131166948;
        public static final int video_view_width = 2131166949;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int avatar_ad = 2131230995;
        public static final int banner_avatar_placeholder = 2131231020;
        public static final int bg_ad_banner = 2131231027;
        public static final int bg_ad_banner_video = 2131231030;
        public static final int bg_ad_info_close = 2131231031;
        public static final int bg_ad_info_close_big_image = 2131231032;
        public static final int bg_ad_info_cta = 2131231033;
        public static final int bg_ad_info_shadow = 2131231034;
        public static final int bg_ad_snackbar = 2131231035;
        public static final int bg_big_banner = 2131231039;
        public static final int bg_big_banner_text = 2131231040;
        public static final int bg_big_image_banner_text = 2131231041;
        public static final int bg_carousel_scroll_current = 2131231051;
        public static final int bg_carousel_scroll_not_current = 2131231052;
        public static final int bg_close_big_banner = 2131231053;
        public static final int bg_close_multiformat = 2131231054;
        public static final int bg_icon_placeholder = 2131231057;
        public static final int bg_icon_placeholder_square = 2131231058;
        public static final int bg_multiformat_text = 2131231065;
        public static final int bg_progress_text = 2131231067;
        public static final int bg_skeleton = 2131231072;
        public static final int bg_skeleton_multiformat = 2131231073;
        public static final int bottom_sheet_background = 2131231084;
        public static final int ic_ad_choices = 2131231506;
        public static final int ic_ad_choices_big_image = 2131231507;
        public static final int ic_close_ad = 2131231640;
        public static final int ic_close_ad_big = 2131231641;
        public static final int ic_close_big_banner = 2131231643;
        public static final int ic_close_big_image = 2131231644;
        public static final int ic_close_carousel = 2131231645;
        public static final int ic_close_multiformat = 2131231646;
        public static final int ic_expand = 2131231765;
        public static final int ic_question_mark = 2131231971;
        public static final int parallax_close = 2131232312;
        public static final int vk_icon = 2131232818;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_adchoice = 2131361936;
        public static final int ad_choices = 2131361939;
        public static final int ad_choices_container = 2131361940;
        public static final int ad_choices_left = 2131361941;
        public static final int ad_close = 2131361942;
        public static final int ad_container = 2131361943;
        public static final int ad_container_children = 2131361944;
        public static final int ad_container_skeleton = 2131361945;
        public static final int ad_controls_flow = 2131361946;
        public static final int ad_cta = 2131361947;
        public static final int ad_cta_skeleton = 2131361948;
        public static final int ad_current = 2131361949;
        public static final int ad_desc_skeleton_1 = 2131361950;
        public static final int ad_desc_skeleton_2 = 2131361951;
        public static final int ad_description = 2131361952;
        public static final int ad_description_skeleton = 2131361953;
        public static final int ad_expand = 2131361954;
        public static final int ad_headline = 2131361955;
        public static final int ad_headline_skeleton = 2131361956;
        public static final int ad_icon = 2131361957;
        public static final int ad_icon_skeleton = 2131361958;
        public static final int ad_image = 2131361959;
        public static final int ad_image_container = 2131361960;
        public static final int ad_image_expanded = 2131361961;
        public static final int ad_image_frame = 2131361962;
        public static final int ad_image_frame_skeleton = 2131361963;
        public static final int ad_image_skeleton = 2131361964;
        public static final int ad_info_btn = 2131361966;
        public static final int ad_info_close = 2131361967;
        public static final int ad_info_cta = 2131361968;
        public static final int ad_info_cta_container = 2131361969;
        public static final int ad_info_description = 2131361970;
        public static final int ad_info_description_shadow = 2131361971;
        public static final int ad_info_image = 2131361972;
        public static final int ad_info_title = 2131361973;
        public static final int ad_label = 2131361974;
        public static final int ad_lead_form = 2131361975;
        public static final int ad_loading_container = 2131361976;
        public static final int ad_media = 2131361977;
        public static final int ad_media_skeleton = 2131361978;
        public static final int ad_media_view = 2131361979;
        public static final int ad_more_info = 2131361980;
        public static final int ad_not_current = 2131361981;
        public static final int ad_resize = 2131361982;
        public static final int ad_resize_button_container = 2131361983;
        public static final int ad_scroll_state = 2131361984;
        public static final int ad_title = 2131361987;
        public static final int ad_title_skeleton = 2131361988;
        public static final int carousel = 2131362359;
        public static final int carousel_card_root_view = 2131362360;
        public static final int deeplink_content = 2131362572;
        public static final int error_text = 2131362767;
        public static final int google_native_ad = 2131363040;
        public static final int law_info = 2131363272;
        public static final int law_info_label = 2131363273;
        public static final int nativeads_icon = 2131363611;
        public static final int parallax_image = 2131363749;
        public static final int parallax_view = 2131363751;
        public static final int progress_bar = 2131363955;
        public static final int progress_text = 2131363964;
        public static final int root_view = 2131364126;

        private id() {
        }
    }

    public static final class layout {
        public static final int deeplink_receiver = 2131558593;
        public static final int dialog_ad_info = 2131558617;
        public static final int item_ad_choices_action = 2131558754;
        public static final int item_banner_base = 2131558755;
        public static final int item_banner_carousel = 2131558756;
        public static final int item_banner_carousel_card = 2131558757;
        public static final int item_banner_facebook = 2131558758;
        public static final int item_banner_facebook_old = 2131558759;
        public static final int item_banner_google = 2131558760;
        public static final int item_banner_google_multiformat = 2131558761;
        public static final int item_banner_google_video = 2131558762;
        public static final int item_banner_multiformat = 2131558763;
        public static final int item_banner_multiformat_container = 2131558764;
        public static final int item_banner_multiformat_container_sdk = 2131558765;
        public static final int item_banner_multiformat_sdk = 2131558766;
        public static final int item_banner_multiformat_sdk_snackbar = 2131558767;
        public static final int item_banner_mytarget = 2131558768;
        public static final int item_banner_mytarget_snackbar = 2131558769;
        public static final int item_banner_mytarget_video = 2131558770;
        public static final int item_banner_parallax = 2131558771;
        public static final int item_banner_rb = 2131558772;
        public static final int item_banner_rb_big = 2131558773;
        public static final int item_banner_rb_big_image = 2131558774;
        public static final int item_banner_rb_expandable = 2131558775;
        public static final int item_banner_rb_wide_image = 2131558776;
        public static final int item_banner_web = 2131558777;
        public static final int item_carousel_scroll_item = 2131558779;
        public static final int item_placeholder_banner = 2131558783;
        public static final int item_placeholder_big_banner = 2131558784;
        public static final int item_placeholder_multiformat = 2131558785;
        public static final int lead_form = 2131558791;
        public static final int message_banner_container = 2131558915;

        private layout() {
        }
    }

    public static final class string {
        public static final int ad_close = 2131951900;
        public static final int ad_deeplink_host = 2131951901;
        public static final int ad_deeplink_leadform_prefix = 2131951902;
        public static final int ad_deeplink_scheme = 2131951903;
        public static final int ad_expandable_info = 2131951904;
        public static final int advertising = 2131951950;
        public static final int big_image_hide = 2131952133;
        public static final int big_image_show_more = 2131952134;
        public static final int disclaimer = 2131952586;
        public static final int error_loading_image = 2131952700;
        public static final int install = 2131953119;
        public static final int lead_form_client_id = 2131953153;
        public static final int package_name = 2131953904;
        public static final int read_more = 2131954351;

        private string() {
        }
    }

    public static final class style {
        public static final int BigAdBannerImageStyle = 2132017481;
        public static final int BottomMenuAnimation = 2132017490;
        public static final int BottomMenuDialog = 2132017491;
        public static final int CustomBottomSheet = 2132017545;
        public static final int CustomBottomSheetDialog = 2132017546;
        public static final int CustomShapeAppearanceBottomSheetDialog = 2132017553;

        private style() {
        }
    }
}
