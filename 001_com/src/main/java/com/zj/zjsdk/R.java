package com.zj.zjsdk;

public final class R {
  private R() {}

  public static final class anim {
    public static final int ipd_anim_slide_up = 0x7f01004e;

    public static final int slide_right_in = 0x7f010080;

    public static final int slide_up = 0x7f010081;

    public static final int zj_confirm_dialog_slide_up = 0x7f01008f;

    private anim() {}
  }

  public static final class color {
    public static final int ipd_transparent = 0x7f0500fb;

    private color() {}
  }

  public static final class drawable {
    public static final int bd_bg_app_icon = 0x7f0600fe;

    public static final int bd_bg_black_round_rectangle = 0x7f0600ff;

    public static final int bd_bg_blur_white = 0x7f060100;

    public static final int bd_bg_hot_recommendation = 0x7f060101;

    public static final int bd_bg_red_circle = 0x7f060102;

    public static final int bd_bg_red_rect = 0x7f060103;

    public static final int bd_bg_red_ribbon_circle = 0x7f060104;

    public static final int bd_bg_red_ribbon_rect = 0x7f060105;

    public static final int bd_bg_round_corner_blue = 0x7f060106;

    public static final int bd_bg_square_round_corner_blue = 0x7f060107;

    public static final int bd_ic_arrow_up = 0x7f060108;

    public static final int bd_ic_black_arrow_left = 0x7f060109;

    public static final int bd_ic_black_cross = 0x7f06010a;

    public static final int bd_ic_black_three_points = 0x7f06010b;

    public static final int bd_ic_blue_no_ad = 0x7f06010c;

    public static final int bd_ic_fallback = 0x7f06010d;

    public static final int bd_ic_fallback_gray = 0x7f06010e;

    public static final int bd_ic_gift_box = 0x7f06010f;

    public static final int bd_ic_gift_ribbon = 0x7f060110;

    public static final int bd_ic_gold_star = 0x7f060111;

    public static final int bd_ic_gray_ad = 0x7f060112;

    public static final int bd_ic_gray_ad_logo = 0x7f060113;

    public static final int bd_ic_gray_bqt_logo = 0x7f060114;

    public static final int bd_ic_gray_complaints = 0x7f060115;

    public static final int bd_ic_gray_cross = 0x7f060116;

    public static final int bd_ic_gray_cross_black_round = 0x7f060117;

    public static final int bd_ic_gray_cross_white_oval = 0x7f060118;

    public static final int bd_ic_gray_left_quot = 0x7f060119;

    public static final int bd_ic_gray_logo = 0x7f06011a;

    public static final int bd_ic_gray_low_quality = 0x7f06011b;

    public static final int bd_ic_gray_repeat = 0x7f06011c;

    public static final int bd_ic_gray_right_quot = 0x7f06011d;

    public static final int bd_ic_gray_star = 0x7f06011e;

    public static final int bd_ic_gray_unlike = 0x7f06011f;

    public static final int bd_ic_guide_circle = 0x7f060120;

    public static final int bd_ic_guide_finger = 0x7f060121;

    public static final int bd_ic_half_gold_star = 0x7f060122;

    public static final int bd_ic_light_gray_cross = 0x7f060123;

    public static final int bd_ic_orange_cross = 0x7f060124;

    public static final int bd_ic_slide_arrow_duplicate = 0x7f060125;

    public static final int bd_ic_slide_arrow_point = 0x7f060126;

    public static final int bd_ic_stars = 0x7f060127;

    public static final int bd_ic_twist_phone = 0x7f060128;

    public static final int bd_ic_video_play = 0x7f060129;

    public static final int bd_ic_white_ad_gray_bg = 0x7f06012a;

    public static final int bd_ic_white_ad_logo = 0x7f06012b;

    public static final int bd_ic_white_ad_logo_gray_bg = 0x7f06012c;

    public static final int bd_ic_white_answer_error = 0x7f06012d;

    public static final int bd_ic_white_answer_right = 0x7f06012e;

    public static final int bd_ic_white_apo = 0x7f06012f;

    public static final int bd_ic_white_arrow_left = 0x7f060130;

    public static final int bd_ic_white_arrow_right = 0x7f060131;

    public static final int bd_ic_white_bqt_gray_bg = 0x7f060132;

    public static final int bd_ic_white_bqt_logo = 0x7f060133;

    public static final int bd_ic_white_bqt_logo_gray_bg = 0x7f060134;

    public static final int bd_ic_white_comments = 0x7f060135;

    public static final int bd_ic_white_cross = 0x7f060136;

    public static final int bd_ic_white_cross_circle_shadow = 0x7f060137;

    public static final int bd_ic_white_cross_dark_round = 0x7f060138;

    public static final int bd_ic_white_cross_in_circle = 0x7f060139;

    public static final int bd_ic_white_dl = 0x7f06013a;

    public static final int bd_ic_white_finger_shadow = 0x7f06013b;

    public static final int bd_ic_white_fullscreen_shrink = 0x7f06013c;

    public static final int bd_ic_white_fullscreen_stretch = 0x7f06013d;

    public static final int bd_ic_white_link = 0x7f06013e;

    public static final int bd_ic_white_logo = 0x7f06013f;

    public static final int bd_ic_white_logo_gray_bg = 0x7f060140;

    public static final int bd_ic_white_pause = 0x7f060141;

    public static final int bd_ic_white_pause_gray_round = 0x7f060142;

    public static final int bd_ic_white_play = 0x7f060143;

    public static final int bd_ic_white_replay = 0x7f060144;

    public static final int bd_ic_white_replay_gray_round = 0x7f060145;

    public static final int bd_ic_white_shake_gesture = 0x7f060146;

    public static final int bd_ic_white_speed075 = 0x7f060147;

    public static final int bd_ic_white_speed100 = 0x7f060148;

    public static final int bd_ic_white_speed125 = 0x7f060149;

    public static final int bd_ic_white_speed150 = 0x7f06014a;

    public static final int bd_ic_white_speed175 = 0x7f06014b;

    public static final int bd_ic_white_speed200 = 0x7f06014c;

    public static final int bd_ic_white_three_points = 0x7f06014d;

    public static final int bd_ic_white_voice = 0x7f06014e;

    public static final int bd_ic_white_voice_mute = 0x7f06014f;

    public static final int bd_ic_yellow_dl_black_bg = 0x7f060150;

    public static final int bd_ic_yellow_lp_black_bg = 0x7f060151;

    public static final int bd_progress_bar_horizontal_blue = 0x7f060152;

    public static final int bd_rsp_big_red_heart = 0x7f060153;

    public static final int bd_rsp_small_red_heart = 0x7f060154;

    public static final int gdt_ic_express_pause = 0x7f0601e7;

    public static final int gdt_ic_express_play = 0x7f0601e8;

    public static final int ic_stat_bd_notif_download = 0x7f06020f;

    public static final int ipd_bg_blue = 0x7f06021a;

    public static final int ipd_bg_card_bottom = 0x7f06021b;

    public static final int ipd_bg_circle = 0x7f06021c;

    public static final int ipd_bg_dark = 0x7f06021d;

    public static final int ipd_bg_immersive_dark = 0x7f06021e;

    public static final int ipd_bg_immersive_dark_rounded = 0x7f06021f;

    public static final int ipd_bg_light = 0x7f060220;

    public static final int ipd_bg_ret = 0x7f060221;

    public static final int ipd_close = 0x7f060222;

    public static final int ipd_close_dark = 0x7f060223;

    public static final int ipd_dsp_icon = 0x7f060224;

    public static final int ipd_ic_pointer = 0x7f060225;

    public static final int ipd_ic_redpack_1 = 0x7f060226;

    public static final int ipd_ic_redpack_2 = 0x7f060227;

    public static final int ipd_ic_ring = 0x7f060228;

    public static final int ipd_ic_rotate_line = 0x7f060229;

    public static final int ipd_ic_rotate_phone = 0x7f06022a;

    public static final int ipd_ic_shake_hand = 0x7f06022b;

    public static final int ipd_ic_shake_phone = 0x7f06022c;

    public static final int ipd_ic_slide_bg = 0x7f06022d;

    public static final int ipd_ic_slide_hand = 0x7f06022e;

    public static final int ipd_ic_slide_hand_lb = 0x7f06022f;

    public static final int ipd_ic_slide_hand_lt = 0x7f060230;

    public static final int ipd_ic_slide_hand_rb = 0x7f060231;

    public static final int ipd_ic_slide_hand_rt = 0x7f060232;

    public static final int ipd_volume_off = 0x7f060233;

    public static final int ipd_volume_on = 0x7f060234;

    public static final int zj_background_circle = 0x7f060746;

    public static final int zj_bd_ad_logo = 0x7f060747;

    public static final int zj_bd_logo = 0x7f060748;

    public static final int zj_btn_bg_corner = 0x7f060749;

    public static final int zj_center_bg_corner = 0x7f06074a;

    public static final int zj_center_bg_corner1 = 0x7f06074b;

    public static final int zj_close_bg_circle = 0x7f06074c;

    public static final int zj_close_circle_icon = 0x7f06074d;

    public static final int zj_confirm_background_confirm = 0x7f06074e;

    public static final int zj_confirm_background_landscape = 0x7f06074f;

    public static final int zj_confirm_background_portrait = 0x7f060750;

    public static final int zj_confirm_close = 0x7f060751;

    public static final int zj_gdt_ic_download = 0x7f060752;

    public static final int zj_gdt_ic_link = 0x7f060753;

    public static final int zj_gdt_ic_link_view = 0x7f060754;

    public static final int zj_ic_browse = 0x7f060755;

    public static final int zj_sdk_ic_back = 0x7f060756;

    public static final int zj_sdk_logo_dsp = 0x7f060757;

    public static final int zj_sdk_mute = 0x7f060758;

    public static final int zj_sdk_unmute = 0x7f060759;

    public static final int zj_skip_circle = 0x7f06075a;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_action = 0x7f070259;

    public static final int button1 = 0x7f070266;

    public static final int button2 = 0x7f070267;

    public static final int content_layout = 0x7f0702b8;

    public static final int content_status = 0x7f0702b9;

    public static final int content_text = 0x7f0702ba;

    public static final int desc = 0x7f0702da;

    public static final int icon = 0x7f0703bb;

    public static final int ipd_custom_key_1 = 0x7f07048a;

    public static final int ipd_custom_key_2 = 0x7f07048b;

    public static final int ipd_glide_custom_view_target_tag = 0x7f07048c;

    public static final int left_icon = 0x7f070a0e;

    public static final int notification_container = 0x7f070c14;

    public static final int notification_title = 0x7f070c17;

    public static final int progress = 0x7f070c60;

    public static final int progress_bar = 0x7f070c63;

    public static final int title = 0x7f070eee;

    public static final int zj_bd_feed_container = 0x7f071221;

    public static final int zj_button_close = 0x7f071222;

    public static final int zj_download_confirm_close = 0x7f071223;

    public static final int zj_download_confirm_confirm = 0x7f071224;

    public static final int zj_download_confirm_content = 0x7f071225;

    public static final int zj_download_confirm_holder = 0x7f071226;

    public static final int zj_download_confirm_progress_bar = 0x7f071227;

    public static final int zj_download_confirm_reload_button = 0x7f071228;

    public static final int zj_download_confirm_root = 0x7f071229;

    public static final int zj_inter_btn = 0x7f07122a;

    public static final int zj_ks_button_dismiss = 0x7f07122b;

    public static final int zj_ks_button_skip = 0x7f07122c;

    public static final int zj_ks_image_ad = 0x7f07122d;

    public static final int zj_ks_nativeAdContainer = 0x7f07122e;

    public static final int zj_menu_close = 0x7f07122f;

    public static final int zj_native_icon_image = 0x7f071230;

    public static final int zj_native_main_image = 0x7f071231;

    public static final int zj_native_text = 0x7f071232;

    public static final int zj_native_title = 0x7f071233;

    private id() {}
  }

  public static final class integer {
    public static final int min_screen_width_bucket = 0x7f08000a;

    private integer() {}
  }

  public static final class layout {
    public static final int baidu_mobads_notification_layout = 0x7f0a0147;

    public static final int mobads_cutom_notification_layout = 0x7f0a0371;

    public static final int zj_bd_feed_native_verity_ad = 0x7f0a0491;

    public static final int zj_confirm_dialog = 0x7f0a0492;

    public static final int zj_ks_ad_splash_view = 0x7f0a0493;

    private layout() {}
  }

  public static final class menu {
    public static final int zj_menu_actionbar = 0x7f0b0008;

    private menu() {}
  }

  public static final class style {
    public static final int DialogAnimationRight = 0x7f1100f4;

    public static final int DialogAnimationUp = 0x7f1100f5;

    public static final int DialogFullScreen = 0x7f1100f6;

    public static final int IPD_ANIM_UP = 0x7f110106;

    public static final int IPD_APPCOMPAT_TRANSLUCENT = 0x7f110107;

    public static final int IPD_FULL_SCREEN_DIALOG = 0x7f110108;

    public static final int IPD_INTL_DIALOG_THEME = 0x7f110109;

    public static final int bd_activity_dialog_theme = 0x7f110314;

    public static final int bd_custom_notification_text = 0x7f110315;

    public static final int bd_custom_notification_title = 0x7f110316;

    public static final int bd_custom_progress_bar = 0x7f110317;

    public static final int zjConfirmDialogAnimationUp = 0x7f11036c;

    public static final int zjConfirmDialogFullScreen = 0x7f11036d;

    private style() {}
  }

  public static final class xml {
    public static final int bd_file_paths = 0x7f130003;

    public static final int gdt_file_path = 0x7f130009;

    public static final int ipd_file_paths = 0x7f13000a;

    public static final int zj_file_paths = 0x7f13002c;

    private xml() {}
  }
}
