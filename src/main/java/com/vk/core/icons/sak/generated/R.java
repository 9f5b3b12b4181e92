package com.vk.core.icons.sak.generated;

public final class R {
  private R() {
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int vk_icon_add_24 = 2131232819;

    public static final int vk_icon_add_alt_20 = 2131232820;

    public static final int vk_icon_add_circle_outline_28 = 2131232821;

    public static final int vk_icon_add_outline_28 = 2131232822;

    public static final int vk_icon_add_square_outline_28 = 2131232823;

    public static final int vk_icon_advertising_outline_28 = 2131232824;

    public static final int vk_icon_app_badge_outline_28 = 2131232825;

    public static final int vk_icon_apple_outline_28 = 2131232826;

    public static final int vk_icon_arrow_left_outline_28 = 2131232827;

    public static final int vk_icon_arrow_right_door_outline_56 = 2131232828;

    public static final int vk_icon_arrow_right_outline_24 = 2131232829;

    public static final int vk_icon_article_outline_28 = 2131232830;

    public static final int vk_icon_article_outline_56 = 2131232831;

    public static final int vk_icon_back_24 = 2131232832;

    public static final int vk_icon_backspace_outline_28 = 2131232833;

    public static final int vk_icon_bookmark_check_outline_28 = 2131232834;

    public static final int vk_icon_bookmark_outline_28 = 2131232835;

    public static final int vk_icon_bookmark_slash_outline_28 = 2131232836;

    public static final int vk_icon_brackets_slash_square_outline_28 = 2131232837;

    public static final int vk_icon_brackets_square_outline_28 = 2131232838;

    public static final int vk_icon_calendar_outline_28 = 2131232839;

    public static final int vk_icon_calendar_outline_56 = 2131232840;

    public static final int vk_icon_camera_24_white = 2131232841;

    public static final int vk_icon_camera_outline_28 = 2131232842;

    public static final int vk_icon_cancel_16 = 2131232843;

    public static final int vk_icon_cancel_20 = 2131232844;

    public static final int vk_icon_cancel_24 = 2131232845;

    public static final int vk_icon_cancel_alt_outline_28 = 2131232846;

    public static final int vk_icon_cancel_circle_outline_56 = 2131232847;

    public static final int vk_icon_cancel_outline_24 = 2131232848;

    public static final int vk_icon_cancel_outline_28 = 2131232849;

    public static final int vk_icon_car_outline_28 = 2131232850;

    public static final int vk_icon_chain_outline_28 = 2131232852;

    public static final int vk_icon_check_box_off_24 = 2131232853;

    public static final int vk_icon_check_box_on_24 = 2131232854;

    public static final int vk_icon_check_circle_device_outline_56 = 2131232855;

    public static final int vk_icon_check_circle_on_24 = 2131232856;

    public static final int vk_icon_check_circle_outline_56 = 2131232857;

    public static final int vk_icon_check_outline_circle_fill_black_40 = 2131232858;

    public static final int vk_icon_check_shield_outline_56 = 2131232859;

    public static final int vk_icon_checkbox_off_overlay_40 = 2131232860;

    public static final int vk_icon_checkbox_on_overlay_40 = 2131232861;

    public static final int vk_icon_chevron_16 = 2131232862;

    public static final int vk_icon_chevron_24 = 2131232863;

    public static final int vk_icon_chevron_compact_right_24 = 2131232864;

    public static final int vk_icon_chevron_down_outline_28 = 2131232865;

    public static final int vk_icon_chevron_left_outline_28 = 2131232866;

    public static final int vk_icon_chevron_outline_12 = 2131232867;

    public static final int vk_icon_chevron_right_outline_20 = 2131232868;

    public static final int vk_icon_clear_20 = 2131232869;

    public static final int vk_icon_clear_data_outline_28 = 2131232870;

    public static final int vk_icon_coins_outline_28 = 2131232871;

    public static final int vk_icon_comment_24_white = 2131232872;

    public static final int vk_icon_compass_outline_28 = 2131232873;

    public static final int vk_icon_computer_outline_24 = 2131232874;

    public static final int vk_icon_copy_outline_28 = 2131232875;

    public static final int vk_icon_delete_24 = 2131232876;

    public static final int vk_icon_delete_clock_outline_28 = 2131232877;

    public static final int vk_icon_delete_outline_28 = 2131232878;

    public static final int vk_icon_discount_badge_36 = 2131232880;

    public static final int vk_icon_discount_badge_44 = 2131232881;

    public static final int vk_icon_dismiss_24 = 2131232882;

    public static final int vk_icon_dismiss_dark_24 = 2131232883;

    public static final int vk_icon_dismiss_substract_24 = 2131232884;

    public static final int vk_icon_do_not_disturb_outline_56 = 2131232885;

    public static final int vk_icon_document_outline_28 = 2131232886;

    public static final int vk_icon_document_outline_56 = 2131232887;

    public static final int vk_icon_done_16 = 2131232888;

    public static final int vk_icon_done_24 = 2131232889;

    public static final int vk_icon_done_24_white = 2131232890;

    public static final int vk_icon_done_outline_28 = 2131232891;

    public static final int vk_icon_door_arrow_right_outline_24 = 2131232892;

    public static final int vk_icon_door_arrow_right_outline_28 = 2131232893;

    public static final int vk_icon_drill_outline_28 = 2131232894;

    public static final int vk_icon_dropdown_24 = 2131232895;

    public static final int vk_icon_edit_outline_28 = 2131232896;

    public static final int vk_icon_education_outline_28 = 2131232897;

    public static final int vk_icon_error_circle_24 = 2131232898;

    public static final int vk_icon_error_circle_outline_28 = 2131232899;

    public static final int vk_icon_error_outline_56 = 2131232900;

    public static final int vk_icon_error_triangle_outline_56 = 2131232901;

    public static final int vk_icon_favorite_12 = 2131232902;

    public static final int vk_icon_favorite_16 = 2131232903;

    public static final int vk_icon_favorite_outline_28 = 2131232904;

    public static final int vk_icon_filter_24 = 2131232905;

    public static final int vk_icon_fire_24_white = 2131232906;

    public static final int vk_icon_followers_24_white = 2131232907;

    public static final int vk_icon_gallery_outline_56 = 2131232908;

    public static final int vk_icon_game_16 = 2131232909;

    public static final int vk_icon_game_28 = 2131232910;

    public static final int vk_icon_game_outline_28 = 2131232911;

    public static final int vk_icon_game_outline_56 = 2131232912;

    public static final int vk_icon_gear_outline_24 = 2131232913;

    public static final int vk_icon_gift_24_white = 2131232914;

    public static final int vk_icon_gift_badge_36 = 2131232915;

    public static final int vk_icon_gift_badge_44 = 2131232916;

    public static final int vk_icon_gift_circle_fill_yellow_20 = 2131232917;

    public static final int vk_icon_gift_outline_24 = 2131232918;

    public static final int vk_icon_globe_cross_outline_56 = 2131232919;

    public static final int vk_icon_google_pay_logo_color_28 = 2131232920;

    public static final int vk_icon_headphones_24 = 2131232921;

    public static final int vk_icon_heart_circle_outline_28 = 2131232922;

    public static final int vk_icon_help_outline_24 = 2131232923;

    public static final int vk_icon_hide_24 = 2131232924;

    public static final int vk_icon_hide_outline_20 = 2131232925;

    public static final int vk_icon_home_outline_28 = 2131232926;

    public static final int vk_icon_illustration_antenna_dark_56 = 2131232927;

    public static final int vk_icon_illustration_antenna_light_56 = 2131232928;

    public static final int vk_icon_illustration_magnifier_96h = 2131232929;

    public static final int vk_icon_illustration_persik_downtime_210h = 2131232930;

    public static final int vk_icon_illustration_vkid_mail_120h = 2131232931;

    public static final int vk_icon_illustration_welcome_120h = 2131232932;

    public static final int vk_icon_info_20 = 2131232933;

    public static final int vk_icon_info_24 = 2131232934;

    public static final int vk_icon_info_circle_outline_28 = 2131232935;

    public static final int vk_icon_info_outline_56 = 2131232936;

    public static final int vk_icon_key_outline_28 = 2131232937;

    public static final int vk_icon_key_square_outline_28 = 2131232938;

    public static final int vk_icon_like_20 = 2131232939;

    public static final int vk_icon_lock_16 = 2131232940;

    public static final int vk_icon_lock_outline_56 = 2131232941;

    public static final int vk_icon_logo_adchoices_16 = 2131232942;

    public static final int vk_icon_logo_american_express_color_28 = 2131232943;

    public static final int vk_icon_logo_american_express_dark_28 = 2131232944;

    public static final int vk_icon_logo_diners_club_color_28 = 2131232945;

    public static final int vk_icon_logo_diners_club_dark_28 = 2131232946;

    public static final int vk_icon_logo_discover_dark_28 = 2131232947;

    public static final int vk_icon_logo_facebook_28 = 2131232948;

    public static final int vk_icon_logo_google_filled_28 = 2131232949;

    public static final int vk_icon_logo_gosuslugi_color_28 = 2131232950;

    public static final int vk_icon_logo_gosuslugi_color_56 = 2131232951;

    public static final int vk_icon_logo_mail_ru_color_28 = 2131232952;

    public static final int vk_icon_logo_mastercard_color_28 = 2131232953;

    public static final int vk_icon_logo_mastercard_dark_28 = 2131232954;

    public static final int vk_icon_logo_mir_color_28 = 2131232955;

    public static final int vk_icon_logo_mir_dark_28 = 2131232956;

    public static final int vk_icon_logo_ok_color_28 = 2131232957;

    public static final int vk_icon_logo_sber_28 = 2131232958;

    public static final int vk_icon_logo_sber_color_24 = 2131232959;

    public static final int vk_icon_logo_sber_color_28 = 2131232960;

    public static final int vk_icon_logo_sber_x_color_28 = 2131232961;

    public static final int vk_icon_logo_sbpbank_color_24 = 2131232962;

    public static final int vk_icon_logo_sferum_color_28 = 2131232963;

    public static final int vk_icon_logo_tinkoff_id_color_28 = 2131232964;

    public static final int vk_icon_logo_unionpay_color_28 = 2131232965;

    public static final int vk_icon_logo_unionpay_dark_28 = 2131232966;

    public static final int vk_icon_logo_visa_color_28 = 2131232967;

    public static final int vk_icon_logo_visa_dark_28 = 2131232968;

    public static final int vk_icon_logo_vk_color_28 = 2131232969;

    public static final int vk_icon_logo_vk_me_color_24 = 2131232970;

    public static final int vk_icon_logo_vk_music_color_24 = 2131232971;

    public static final int vk_icon_logo_vk_music_outline_28 = 2131232972;

    public static final int vk_icon_logo_vk_music_outline_36 = 2131232973;

    public static final int vk_icon_logo_vk_outline_28 = 2131232974;

    public static final int vk_icon_logo_yandex_color_circle_28 = 2131232975;

    public static final int vk_icon_lotus_outline_28 = 2131232976;

    public static final int vk_icon_magic_wand_outline_24 = 2131232977;

    public static final int vk_icon_mail_outline_24 = 2131232978;

    public static final int vk_icon_mail_outline_28 = 2131232979;

    public static final int vk_icon_mail_outline_56 = 2131232980;

    public static final int vk_icon_market_outline_28 = 2131232981;

    public static final int vk_icon_masks_outline_28 = 2131232982;

    public static final int vk_icon_mention_24_white = 2131232983;

    public static final int vk_icon_menu_outline_28 = 2131232984;

    public static final int vk_icon_message_24_white = 2131232985;

    public static final int vk_icon_message_outline_56 = 2131232986;

    public static final int vk_icon_messages_outline_28 = 2131232987;

    public static final int vk_icon_money_circle_24_white = 2131232988;

    public static final int vk_icon_money_circle_outline_24 = 2131232989;

    public static final int vk_icon_money_circle_outline_28 = 2131232990;

    public static final int vk_icon_money_transfer_24_white = 2131232991;

    public static final int vk_icon_money_transfer_outline_28 = 2131232992;

    public static final int vk_icon_more_horizontal_16 = 2131232993;

    public static final int vk_icon_more_horizontal_24 = 2131232994;

    public static final int vk_icon_more_horizontal_28 = 2131232995;

    public static final int vk_icon_more_vertical_24 = 2131232996;

    public static final int vk_icon_music_outline_28 = 2131232997;

    public static final int vk_icon_music_outline_56 = 2131232998;

    public static final int vk_icon_name_tag_outline_28 = 2131232999;

    public static final int vk_icon_new_logo_vk_28 = 2131233000;

    public static final int vk_icon_new_logo_vk_56 = 2131233001;

    public static final int vk_icon_new_logo_vk_color_28 = 2131233002;

    public static final int vk_icon_new_vk_logo_color_48 = 2131233003;

    public static final int vk_icon_newsfeed_outline_28 = 2131233004;

    public static final int vk_icon_newsfeed_outline_56 = 2131233005;

    public static final int vk_icon_notification_disable_outline_28 = 2131233006;

    public static final int vk_icon_notification_outline_24 = 2131233007;

    public static final int vk_icon_notification_outline_56 = 2131233008;

    public static final int vk_icon_notifications_28 = 2131233009;

    public static final int vk_icon_payment_card_outline_16 = 2131233010;

    public static final int vk_icon_payment_card_outline_28 = 2131233011;

    public static final int vk_icon_pensive_face_56 = 2131233012;

    public static final int vk_icon_phone_down_filled_28 = 2131233013;

    public static final int vk_icon_phone_outline_28 = 2131233014;

    public static final int vk_icon_phone_outline_56 = 2131233015;

    public static final int vk_icon_picture_outline_28 = 2131233016;

    public static final int vk_icon_pincode_lock_outline_28 = 2131233017;

    public static final int vk_icon_place_outline_28 = 2131233018;

    public static final int vk_icon_place_outline_56 = 2131233019;

    public static final int vk_icon_plane_outline_28 = 2131233020;

    public static final int vk_icon_play_12 = 2131233021;

    public static final int vk_icon_play_16 = 2131233022;

    public static final int vk_icon_play_button_56 = 2131233023;

    public static final int vk_icon_play_circle_40 = 2131233024;

    public static final int vk_icon_podcast_24_white = 2131233025;

    public static final int vk_icon_profile_28 = 2131233026;

    public static final int vk_icon_qr_code_outline_28 = 2131233027;

    public static final int vk_icon_rectangles_2_outline_24 = 2131233028;

    public static final int vk_icon_refresh_outline_24 = 2131233029;

    public static final int vk_icon_remove_circle_outline_28 = 2131233030;

    public static final int vk_icon_report_outline_28 = 2131233031;

    public static final int vk_icon_report_outline_56 = 2131233032;

    public static final int vk_icon_repost_24_white = 2131233033;

    public static final int vk_icon_search_24 = 2131233034;

    public static final int vk_icon_search_outline_16 = 2131233035;

    public static final int vk_icon_search_outline_28 = 2131233036;

    public static final int vk_icon_services_24_white = 2131233037;

    public static final int vk_icon_services_28 = 2131233038;

    public static final int vk_icon_services_outline_24 = 2131233039;

    public static final int vk_icon_services_outline_28 = 2131233040;

    public static final int vk_icon_services_outline_56 = 2131233041;

    public static final int vk_icon_settings_24 = 2131233042;

    public static final int vk_icon_settings_28 = 2131233043;

    public static final int vk_icon_settings_outline_28 = 2131233044;

    public static final int vk_icon_settings_outline_56 = 2131233045;

    public static final int vk_icon_share_outline_28 = 2131233046;

    public static final int vk_icon_shuffle_24 = 2131233047;

    public static final int vk_icon_smartphone_outline_28 = 2131233048;

    public static final int vk_icon_smile_outline_24_white = 2131233049;

    public static final int vk_icon_smile_outline_28 = 2131233050;

    public static final int vk_icon_song_outline_56 = 2131233051;

    public static final int vk_icon_sound_wave_outline_36 = 2131233052;

    public static final int vk_icon_sparkle_outline_28 = 2131233053;

    public static final int vk_icon_star_circle_badge_36 = 2131233054;

    public static final int vk_icon_star_circle_badge_44 = 2131233055;

    public static final int vk_icon_stars_outline_24 = 2131233056;

    public static final int vk_icon_statistics_outline_28 = 2131233057;

    public static final int vk_icon_storefront_outline_28 = 2131233058;

    public static final int vk_icon_story_24_white = 2131233059;

    public static final int vk_icon_tag_outline_28 = 2131233060;

    public static final int vk_icon_target_outline_28 = 2131233061;

    public static final int vk_icon_text_outline_24 = 2131233062;

    public static final int vk_icon_thumbs_up_outline_24 = 2131233063;

    public static final int vk_icon_thumbs_up_outline_28 = 2131233064;

    public static final int vk_icon_thumbs_up_outline_56 = 2131233065;

    public static final int vk_icon_touch_id_outline_28 = 2131233066;

    public static final int vk_icon_ugc_chat_sticker_circle_fill_black_alpha_20 = 2131233067;

    public static final int vk_icon_unfavorite_outline_28 = 2131233068;

    public static final int vk_icon_user_24_white = 2131233069;

    public static final int vk_icon_user_add_24_white = 2131233070;

    public static final int vk_icon_user_circle_outline_28 = 2131233071;

    public static final int vk_icon_user_circle_outline_56 = 2131233072;

    public static final int vk_icon_user_outline_24 = 2131233073;

    public static final int vk_icon_user_square_outline_28 = 2131233074;

    public static final int vk_icon_users_24_white = 2131233075;

    public static final int vk_icon_users_3_outline_28 = 2131233076;

    public static final int vk_icon_users_3_outline_56 = 2131233077;

    public static final int vk_icon_users_outline_28 = 2131233078;

    public static final int vk_icon_users_outline_56 = 2131233079;

    public static final int vk_icon_verified_badge_alt_shadow_dark_24 = 2131233080;

    public static final int vk_icon_verified_badge_alt_shadow_light_24 = 2131233081;

    public static final int vk_icon_verified_dark_24 = 2131233082;

    public static final int vk_icon_verified_dark_48 = 2131233083;

    public static final int vk_icon_verified_light_24 = 2131233084;

    public static final int vk_icon_verified_light_48 = 2131233085;

    public static final int vk_icon_video_36 = 2131233086;

    public static final int vk_icon_video_advertisement_16 = 2131233087;

    public static final int vk_icon_video_outline_28 = 2131233088;

    public static final int vk_icon_video_outline_56 = 2131233089;

    public static final int vk_icon_videocam_24_white = 2131233090;

    public static final int vk_icon_view_24 = 2131233091;

    public static final int vk_icon_view_outline_20 = 2131233092;

    public static final int vk_icon_vk_pay_checkout_ic_jcb = 2131233093;

    public static final int vk_icon_vk_product_games_logo_20h = 2131233094;

    public static final int vk_icon_vk_product_mini_apps_logo_20h = 2131233095;

    public static final int vk_icon_voice_outline_24 = 2131233096;

    public static final int vk_icon_wallet_outline_28 = 2131233097;

    public static final int vk_icon_wheel_outline_28 = 2131233098;

    public static final int vk_icon_wifi_outline_56 = 2131233099;

    public static final int vk_icon_work_outline_28 = 2131233100;

    public static final int vk_icon_write_24 = 2131233101;

    public static final int vk_icon_write_24_white = 2131233102;
  }

  public static final class raw {
    private raw() {
    }

    public static final int keep = 2131886089;
  }
}
