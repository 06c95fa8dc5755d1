/*
 * Maps 620 string-resource names to int ids that Android resource lookups take. The class holds
 * only constants and has no behavior of its own. Every value has the upper half 0x7f11. The lower
 * half counts up by one per field, from 0x0000 to 0x026b, in the same order as the field names
 * sorted as plain character strings. A caller hands one of these ids to a resource API to get its
 * text, and the text is not stored here. The fields are constant variables, so the Java compiler
 * copies their values into each class that reads them, and a changed value reaches a caller only
 * after that caller is recompiled.
 */
package com.quavetec.student.phone;

/**
 * Serves as a namespace of 620 public static final int fields plus a private constructor. It is
 * never instantiated, and because it is final it cannot be subclassed. The fields are compile-time
 * constants, so they can be used as case labels in a switch. Their values form one dense run from
 * 0x7f110000 to 0x7f11026b. Giving two fields the same value would make them indistinguishable to
 * any code that compares ids.
 */
public final class R$string {
  /**
   * First id of the run. 0x7f110000 in decimal is 127 × 16777216 + 17 × 65536 = 2130706432 +
   * 1114112 = 2131820544, which is the form logs and debuggers print. In the usual Android
   * 0xPPTTEEEE layout, 0x7f is the package byte, 0x11 the type byte and 0x0000 the entry index.
   * The abc_ names run from index 0x00 to 0x1a, 27 ids in all.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  /**
   * abc_activity_chooser_view_see_all (0x04) comes before
   * abc_activitychooserview_choose_application (0x05). Both names match up to "activity", and then
   * '_' (95) sorts before 'c' (99). The rest of the list follows this same character order.
   */
  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Index 0x1b (27) follows directly after the 27 abc_ ids at 0x00–0x1a. Its value 0x7f11001b is
   * the base 2131820544 plus 27, which is 2131820571.
   */
  public static final int account_remote_login = 0x7f11001b;

  /**
   * The active_ ids take 0x1c–0x1e. album and album_name_all then take 0x1f and 0x20. Names that
   * share a prefix sit side by side here only because sorting places them there; the class has no
   * other grouping.
   */
  public static final int active_answer_way = 0x7f11001c;

  public static final int active_describe = 0x7f11001d;

  public static final int active_theme = 0x7f11001e;

  public static final int album = 0x7f11001f;

  public static final int album_name_all = 0x7f110020;

  public static final int alert_description = 0x7f110021;

  public static final int alter_forbid_origin_pwd_empty = 0x7f110022;

  public static final int alter_pwd = 0x7f110023;

  public static final int androidx_camera_default_config_provider = 0x7f110024;

  public static final int answer_type_tip = 0x7f110025;

  /**
   * app_name is 0x7f110026, which is 2131820544 + 38 = 2131820582. app_name_down follows at 0x27
   * because a name that is a prefix of a longer one sorts first. The same rule places album before
   * album_name_all and test_commit_sure before test_commit_sure1.
   */
  public static final int app_name = 0x7f110026;

  public static final int app_name_down = 0x7f110027;

  public static final int appbar_scrolling_view_behavior = 0x7f110028;

  public static final int apply_permission_title = 0x7f110029;

  /**
   * The audio_ ids run 0x2a–0x2d. audio_time_zero (0x2c) precedes audio_time_zero_half (0x2d) by
   * the prefix rule.
   */
  public static final int audio_continue = 0x7f11002a;

  public static final int audio_preview_time = 0x7f11002b;

  public static final int audio_time_zero = 0x7f11002c;

  public static final int audio_time_zero_half = 0x7f11002d;

  /**
   * The bind_ ids run 0x2e–0x34, seven entries. bind_email (0x2e) precedes bind_new_email (0x2f)
   * because 'e' sorts before 'n'.
   */
  public static final int bind_email = 0x7f11002e;

  public static final int bind_new_email = 0x7f11002f;

  public static final int bind_new_phone = 0x7f110030;

  public static final int bind_phone = 0x7f110031;

  public static final int bind_put_email = 0x7f110032;

  public static final int bind_put_phone = 0x7f110033;

  public static final int bind_send_sms = 0x7f110034;

  public static final int bottom_sheet_behavior = 0x7f110035;

  public static final int bright = 0x7f110036;

  /**
   * The btn_ ids (0x37–0x39) and the button_ ids (0x3a–0x42) are separate runs that never
   * interleave. "btn_" sorts first because 't' comes before 'u' at the second character.
   */
  public static final int btn_task = 0x7f110037;

  public static final int btn_test_continue = 0x7f110038;

  public static final int btn_test_start = 0x7f110039;

  public static final int button_apply = 0x7f11003a;

  public static final int button_apply_default = 0x7f11003b;

  public static final int button_back = 0x7f11003c;

  public static final int button_description = 0x7f11003d;

  public static final int button_ok = 0x7f11003e;

  public static final int button_original = 0x7f11003f;

  public static final int button_preview = 0x7f110040;

  public static final int button_sure = 0x7f110041;

  public static final int button_sure_default = 0x7f110042;

  /**
   * cancel (0x43) is one of several distinct ids whose names end in cancel: picture_cancel is
   * 0x170 and tv_cancel is 0x236. Each name gets its own id whatever text it holds, so moving a
   * caller from one to another changes which entry it looks up.
   */
  public static final int cancel = 0x7f110043;

  /**
   * The capture_ ids run 0x44–0x49, six entries.
   */
  public static final int capture_audio = 0x7f110044;

  public static final int capture_location = 0x7f110045;

  public static final int capture_read_album = 0x7f110046;

  public static final int capture_read_con = 0x7f110047;

  public static final int capture_read_ok = 0x7f110048;

  public static final int capture_read_write = 0x7f110049;

  /**
   * The catalyst_ names span 0x4a to 0x65, 28 ids. The first is 2131820544 + 74 = 2131820618 and
   * the last is 2131820544 + 101 = 2131820645.
   */
  public static final int catalyst_change_bundle_location = 0x7f11004a;

  public static final int catalyst_copy_button = 0x7f11004b;

  public static final int catalyst_debug = 0x7f11004c;

  public static final int catalyst_debug_chrome = 0x7f11004d;

  public static final int catalyst_debug_chrome_stop = 0x7f11004e;

  public static final int catalyst_debug_connecting = 0x7f11004f;

  public static final int catalyst_debug_error = 0x7f110050;

  public static final int catalyst_debug_nuclide = 0x7f110051;

  public static final int catalyst_debug_nuclide_error = 0x7f110052;

  public static final int catalyst_debug_stop = 0x7f110053;

  public static final int catalyst_dismiss_button = 0x7f110054;

  public static final int catalyst_heap_capture = 0x7f110055;

  public static final int catalyst_hot_reloading = 0x7f110056;

  public static final int catalyst_hot_reloading_auto_disable = 0x7f110057;

  public static final int catalyst_hot_reloading_auto_enable = 0x7f110058;

  public static final int catalyst_hot_reloading_stop = 0x7f110059;

  public static final int catalyst_inspector = 0x7f11005a;

  public static final int catalyst_loading_from_url = 0x7f11005b;

  public static final int catalyst_perf_monitor = 0x7f11005c;

  public static final int catalyst_perf_monitor_stop = 0x7f11005d;

  public static final int catalyst_reload = 0x7f11005e;

  public static final int catalyst_reload_button = 0x7f11005f;

  public static final int catalyst_reload_error = 0x7f110060;

  public static final int catalyst_report_button = 0x7f110061;

  public static final int catalyst_sample_profiler_disable = 0x7f110062;

  public static final int catalyst_sample_profiler_enable = 0x7f110063;

  public static final int catalyst_settings = 0x7f110064;

  public static final int catalyst_settings_title = 0x7f110065;

  /**
   * center_class_group takes 0x66. "ce" sorts before "ch" and "cl", so it comes ahead of
   * character_counter_ and chip_text at 0x67–0x6a.
   */
  public static final int center_class_group = 0x7f110066;

  public static final int character_counter_content_description = 0x7f110067;

  public static final int character_counter_overflowed_content_description = 0x7f110068;

  public static final int character_counter_pattern = 0x7f110069;

  public static final int chip_text = 0x7f11006a;

  /**
   * class_empty (0x6b), class_empty_class (0x6c) and class_leader (0x6d) show the order at work:
   * first the bare name, then the longer name that extends it, then the next letter. The class_
   * run ends at 0x70, six ids in all.
   */
  public static final int class_empty = 0x7f11006b;

  public static final int class_empty_class = 0x7f11006c;

  public static final int class_leader = 0x7f11006d;

  public static final int class_student_number = 0x7f11006e;

  public static final int class_teacher_header = 0x7f11006f;

  public static final int class_teacher_number = 0x7f110070;

  public static final int clear_text_end_icon_content_description = 0x7f110071;

  public static final int combobox_description = 0x7f110072;

  /**
   * The common_ names run 0x73 to 0x84, 18 ids. The first 15, through 0x81, share one longer
   * prefix; the last three at 0x82–0x84 differ after "common_".
   */
  public static final int common_google_play_services_enable_button = 0x7f110073;

  public static final int common_google_play_services_enable_text = 0x7f110074;

  public static final int common_google_play_services_enable_title = 0x7f110075;

  public static final int common_google_play_services_install_button = 0x7f110076;

  public static final int common_google_play_services_install_text = 0x7f110077;

  public static final int common_google_play_services_install_title = 0x7f110078;

  public static final int common_google_play_services_notification_channel_name = 0x7f110079;

  public static final int common_google_play_services_notification_ticker = 0x7f11007a;

  public static final int common_google_play_services_unknown_issue = 0x7f11007b;

  public static final int common_google_play_services_unsupported_text = 0x7f11007c;

  public static final int common_google_play_services_update_button = 0x7f11007d;

  public static final int common_google_play_services_update_text = 0x7f11007e;

  public static final int common_google_play_services_update_title = 0x7f11007f;

  public static final int common_google_play_services_updating_text = 0x7f110080;

  public static final int common_google_play_services_wear_update_text = 0x7f110081;

  public static final int common_open_on_phone = 0x7f110082;

  public static final int common_signin_button_text = 0x7f110083;

  public static final int common_signin_button_text_long = 0x7f110084;

  public static final int connect_error = 0x7f110085;

  public static final int correct_resource_viewing = 0x7f110086;

  /**
   * The crop_image_ ids take 0x87–0x8a. The ucrop_ ids sit far away at 0x24a–0x252, because
   * placement goes by the first character and not by any shared word in the name.
   */
  public static final int crop_image_activity_title = 0x7f110087;

  public static final int crop_image_menu_crop = 0x7f110088;

  public static final int crop_image_menu_rotate_left = 0x7f110089;

  public static final int crop_image_menu_rotate_right = 0x7f11008a;

  public static final int define = 0x7f11008b;

  public static final int delete = 0x7f11008c;

  public static final int delete_tip = 0x7f11008d;

  /**
   * The dialog_ ids run 0x8e–0x95, eight entries.
   */
  public static final int dialog_logout_app = 0x7f11008e;

  public static final int dialog_notification_enable = 0x7f11008f;

  public static final int dialog_notifiction = 0x7f110090;

  public static final int dialog_prompt = 0x7f110091;

  public static final int dialog_read_all_news = 0x7f110092;

  public static final int dialog_update_tip = 0x7f110093;

  public static final int dialog_voice_context = 0x7f110094;

  public static final int dialog_voice_context_reset = 0x7f110095;

  /**
   * The discussion_ ids run 0x96–0xa1, which is 150 to 161 in decimal, or 12 ids.
   */
  public static final int discussion_answer_context = 0x7f110096;

  public static final int discussion_answer_pic = 0x7f110097;

  public static final int discussion_answer_video = 0x7f110098;

  public static final int discussion_back = 0x7f110099;

  public static final int discussion_check = 0x7f11009a;

  public static final int discussion_commpress_voice = 0x7f11009b;

  public static final int discussion_mate_answer = 0x7f11009c;

  public static final int discussion_my_answer = 0x7f11009d;

  public static final int discussion_my_answer_title = 0x7f11009e;

  public static final int discussion_no_answer = 0x7f11009f;

  public static final int discussion_schoolmate_answer = 0x7f1100a0;

  public static final int discussion_teacher_appraise = 0x7f1100a1;

  /**
   * The dkplayer_ ids run 0xa2–0xa9, eight entries.
   */
  public static final int dkplayer_continue_play = 0x7f1100a2;

  public static final int dkplayer_error_message = 0x7f1100a3;

  public static final int dkplayer_lock_tip = 0x7f1100a4;

  public static final int dkplayer_locked = 0x7f1100a5;

  public static final int dkplayer_replay = 0x7f1100a6;

  public static final int dkplayer_retry = 0x7f1100a7;

  public static final int dkplayer_unlocked = 0x7f1100a8;

  public static final int dkplayer_wifi_tip = 0x7f1100a9;

  public static final int empty_text = 0x7f1100aa;

  /**
   * The error_ run spans 0xab–0xbf, 191 − 171 + 1 = 21 ids. error_total, error_total_count and
   * error_total_subject sit at 0xbb, 0xbc and 0xbd.
   */
  public static final int error_empty_tip = 0x7f1100ab;

  public static final int error_file_type = 0x7f1100ac;

  public static final int error_icon_content_description = 0x7f1100ad;

  public static final int error_no_video_activity = 0x7f1100ae;

  public static final int error_over_count = 0x7f1100af;

  public static final int error_over_count_default = 0x7f1100b0;

  public static final int error_over_original_count = 0x7f1100b1;

  public static final int error_over_original_size = 0x7f1100b2;

  public static final int error_over_quality = 0x7f1100b3;

  public static final int error_report_title = 0x7f1100b4;

  public static final int error_subject_count = 0x7f1100b5;

  public static final int error_time_month = 0x7f1100b6;

  public static final int error_time_term = 0x7f1100b7;

  public static final int error_time_week = 0x7f1100b8;

  public static final int error_title = 0x7f1100b9;

  public static final int error_tool_evaluate = 0x7f1100ba;

  public static final int error_total = 0x7f1100bb;

  public static final int error_total_count = 0x7f1100bc;

  public static final int error_total_subject = 0x7f1100bd;

  public static final int error_type_conflict = 0x7f1100be;

  public static final int error_under_quality = 0x7f1100bf;

  public static final int evaluate_tip = 0x7f1100c0;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100c1;

  public static final int fab_transformation_scrim_behavior = 0x7f1100c2;

  public static final int fab_transformation_sheet_behavior = 0x7f1100c3;

  /**
   * The fgh_ ids run 0xc4–0xca, seven entries.
   */
  public static final int fgh_mask_bottom = 0x7f1100c4;

  public static final int fgh_mask_top_pull = 0x7f1100c5;

  public static final int fgh_mask_top_release = 0x7f1100c6;

  public static final int fgh_text_game_over = 0x7f1100c7;

  public static final int fgh_text_loading = 0x7f1100c8;

  public static final int fgh_text_loading_failed = 0x7f1100c9;

  public static final int fgh_text_loading_finish = 0x7f1100ca;

  public static final int forget_pwd = 0x7f1100cb;

  public static final int group_student_count = 0x7f1100cc;

  public static final int header_description = 0x7f1100cd;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100ce;

  /**
   * The homework_ ids run 0xcf–0xd6, eight entries.
   */
  public static final int homework_describe = 0x7f1100cf;

  public static final int homework_end_time = 0x7f1100d0;

  public static final int homework_end_time_count = 0x7f1100d1;

  public static final int homework_end_time_place = 0x7f1100d2;

  public static final int homework_name = 0x7f1100d3;

  public static final int homework_submit_time = 0x7f1100d4;

  public static final int homework_task = 0x7f1100d5;

  public static final int homework_time_end = 0x7f1100d6;

  public static final int icon_content_description = 0x7f1100d7;

  public static final int image_description = 0x7f1100d8;

  public static final int imagebutton_description = 0x7f1100d9;

  public static final int index_num = 0x7f1100da;

  public static final int knows = 0x7f1100db;

  public static final int link_description = 0x7f1100dc;

  public static final int load_end = 0x7f1100dd;

  public static final int load_failed = 0x7f1100de;

  public static final int load_foot_no_data = 0x7f1100df;

  public static final int loading = 0x7f1100e0;

  /**
   * The login_ run spans 0xe1 to 0x108. That is 264 − 225 + 1 = 40 ids, one of the longest
   * stretches in the list.
   */
  public static final int login_bind = 0x7f1100e1;

  public static final int login_bind_email = 0x7f1100e2;

  public static final int login_bind_hint_phone = 0x7f1100e3;

  public static final int login_bind_phone = 0x7f1100e4;

  public static final int login_bind_tip = 0x7f1100e5;

  public static final int login_find_pwd = 0x7f1100e6;

  public static final int login_first_set_name = 0x7f1100e7;

  public static final int login_first_set_title_name = 0x7f1100e8;

  public static final int login_first_user_name = 0x7f1100e9;

  public static final int login_go = 0x7f1100ea;

  public static final int login_go_bind = 0x7f1100eb;

  public static final int login_hint_sms = 0x7f1100ec;

  public static final int login_hint_user_name = 0x7f1100ed;

  public static final int login_hint_user_platname = 0x7f1100ee;

  public static final int login_hint_user_pwd = 0x7f1100ef;

  public static final int login_jump_bind = 0x7f1100f0;

  public static final int login_next = 0x7f1100f1;

  public static final int login_no_platform = 0x7f1100f2;

  public static final int login_phone_and_email_hint = 0x7f1100f3;

  public static final int login_platform = 0x7f1100f4;

  public static final int login_platform_ningxia = 0x7f1100f5;

  public static final int login_platform_tip_data = 0x7f1100f6;

  public static final int login_platform_zhixue = 0x7f1100f7;

  public static final int login_put_new_pwd = 0x7f1100f8;

  public static final int login_put_new_pwd_again = 0x7f1100f9;

  public static final int login_pwd_formart = 0x7f1100fa;

  public static final int login_service_agree = 0x7f1100fb;

  public static final int login_service_child_privacy = 0x7f1100fc;

  public static final int login_service_child_privacy2 = 0x7f1100fd;

  public static final int login_service_privacy = 0x7f1100fe;

  public static final int login_service_privacy2 = 0x7f1100ff;

  public static final int login_service_privacy_tip = 0x7f110100;

  public static final int login_service_provision = 0x7f110101;

  public static final int login_service_provision2 = 0x7f110102;

  public static final int login_service_provision_tip = 0x7f110103;

  public static final int login_set_new_pwd = 0x7f110104;

  public static final int login_smg_count = 0x7f110105;

  public static final int login_sms_hint = 0x7f110106;

  public static final int login_submit = 0x7f110107;

  public static final int login_verify_phone_email = 0x7f110108;

  /**
   * The two logon_ ids at 0x109 and 0x10a come right after the login_ run, because "logi" sorts
   * before "logo".
   */
  public static final int logon_platform_select = 0x7f110109;

  public static final int logon_platform_select_place = 0x7f11010a;

  public static final int menu_description = 0x7f11010b;

  public static final int menubar_description = 0x7f11010c;

  public static final int menuitem_description = 0x7f11010d;

  /**
   * The mine_ ids run 0x10e–0x122, which is 270 to 290, or 21 ids.
   */
  public static final int mine_administration_class = 0x7f11010e;

  public static final int mine_class_no_teacher = 0x7f11010f;

  public static final int mine_company_email = 0x7f110110;

  public static final int mine_company_email_tip = 0x7f110111;

  public static final int mine_company_title = 0x7f110112;

  public static final int mine_education_class = 0x7f110113;

  public static final int mine_group_peoples = 0x7f110114;

  public static final int mine_item_area_pwd = 0x7f110115;

  public static final int mine_item_card = 0x7f110116;

  public static final int mine_item_class = 0x7f110117;

  public static final int mine_item_company = 0x7f110118;

  public static final int mine_item_email = 0x7f110119;

  public static final int mine_item_group = 0x7f11011a;

  public static final int mine_item_logout = 0x7f11011b;

  public static final int mine_item_name = 0x7f11011c;

  public static final int mine_item_passport = 0x7f11011d;

  public static final int mine_item_phone = 0x7f11011e;

  public static final int mine_item_pwd = 0x7f11011f;

  public static final int mine_item_version = 0x7f110120;

  public static final int mine_my_class = 0x7f110121;

  public static final int mine_my_group = 0x7f110122;

  /**
   * The mtrl_ ids run 0x123–0x144, which is 291 to 324, or 34 ids.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110123;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110124;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110125;

  public static final int mtrl_picker_a11y_next_month = 0x7f110126;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110127;

  public static final int mtrl_picker_announce_current_selection = 0x7f110128;

  public static final int mtrl_picker_cancel = 0x7f110129;

  public static final int mtrl_picker_confirm = 0x7f11012a;

  public static final int mtrl_picker_date_header_selected = 0x7f11012b;

  public static final int mtrl_picker_date_header_title = 0x7f11012c;

  public static final int mtrl_picker_date_header_unselected = 0x7f11012d;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f11012e;

  public static final int mtrl_picker_invalid_format = 0x7f11012f;

  public static final int mtrl_picker_invalid_format_example = 0x7f110130;

  public static final int mtrl_picker_invalid_format_use = 0x7f110131;

  public static final int mtrl_picker_invalid_range = 0x7f110132;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110133;

  public static final int mtrl_picker_out_of_range = 0x7f110134;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110135;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110136;

  public static final int mtrl_picker_range_header_selected = 0x7f110137;

  public static final int mtrl_picker_range_header_title = 0x7f110138;

  public static final int mtrl_picker_range_header_unselected = 0x7f110139;

  public static final int mtrl_picker_save = 0x7f11013a;

  public static final int mtrl_picker_text_input_date_hint = 0x7f11013b;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11013c;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11013d;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f11013e;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f11013f;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110140;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110141;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110142;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110143;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110144;

  /**
   * The my_ ids (0x145–0x14a) come after the mtrl_ run because 't' sorts before 'y' at the second
   * character.
   */
  public static final int my_class_student = 0x7f110145;

  public static final int my_class_teacher = 0x7f110146;

  public static final int my_class_teacher_leader = 0x7f110147;

  public static final int my_class_teacher_no_leader = 0x7f110148;

  public static final int my_collection = 0x7f110149;

  public static final int my_response = 0x7f11014a;

  /**
   * net_error (0x14b), net_work_not_connected (0x14c) and network_is_not_work (0x14d) sort this
   * way because "net_" has '_' (95), which comes before the 'w' (119) in "netw".
   */
  public static final int net_error = 0x7f11014b;

  public static final int net_work_not_connected = 0x7f11014c;

  public static final int network_is_not_work = 0x7f11014d;

  public static final int news_detail = 0x7f11014e;

  public static final int news_my_teacher = 0x7f11014f;

  public static final int news_read_all = 0x7f110150;

  public static final int news_self = 0x7f110151;

  public static final int no_done = 0x7f110152;

  public static final int no_see = 0x7f110153;

  public static final int notice_class_empty = 0x7f110154;

  public static final int notice_class_notification = 0x7f110155;

  public static final int notice_empty = 0x7f110156;

  public static final int open_flash = 0x7f110157;

  /**
   * The uppercase M plays no part in where this name sits at 0x158. The order is settled earlier,
   * by 'n' in open_flash versus 'r' here, right after the shared "ope".
   */
  public static final int operatingMode = 0x7f110158;

  public static final int password_toggle_content_description = 0x7f110159;

  public static final int path_password_eye = 0x7f11015a;

  public static final int path_password_eye_mask_strike_through = 0x7f11015b;

  public static final int path_password_eye_mask_visible = 0x7f11015c;

  public static final int path_password_strike_through = 0x7f11015d;

  /**
   * The permission_name_ ids run 0x15e–0x166, nine entries.
   */
  public static final int permission_name_calendar = 0x7f11015e;

  public static final int permission_name_camera = 0x7f11015f;

  public static final int permission_name_contacts = 0x7f110160;

  public static final int permission_name_location = 0x7f110161;

  public static final int permission_name_microphone = 0x7f110162;

  public static final int permission_name_phone = 0x7f110163;

  public static final int permission_name_sensors = 0x7f110164;

  public static final int permission_name_sms = 0x7f110165;

  public static final int permission_name_storage = 0x7f110166;

  public static final int photo_grid_capture = 0x7f110167;

  public static final int pick_image_intent_chooser_title = 0x7f110168;

  /**
   * The picture_ run spans 0x169 to 0x1a5, which is 421 − 361 + 1 = 61 ids, the longest in the
   * list. Its first value is 2131820544 + 361 = 2131820905.
   */
  public static final int picture_all_audio = 0x7f110169;

  public static final int picture_audio = 0x7f11016a;

  public static final int picture_audio_empty = 0x7f11016b;

  public static final int picture_audio_error = 0x7f11016c;

  public static final int picture_camera = 0x7f11016d;

  public static final int picture_camera_roll = 0x7f11016e;

  public static final int picture_camera_roll_num = 0x7f11016f;

  public static final int picture_cancel = 0x7f110170;

  public static final int picture_choose_limit_seconds = 0x7f110171;

  public static final int picture_choose_max_seconds = 0x7f110172;

  public static final int picture_choose_min_seconds = 0x7f110173;

  public static final int picture_completed = 0x7f110174;

  public static final int picture_confirm = 0x7f110175;

  public static final int picture_data_exception = 0x7f110176;

  public static final int picture_data_null = 0x7f110177;

  public static final int picture_done = 0x7f110178;

  public static final int picture_done_front_num = 0x7f110179;

  public static final int picture_empty = 0x7f11017a;

  public static final int picture_empty_audio_title = 0x7f11017b;

  public static final int picture_empty_title = 0x7f11017c;

  public static final int picture_error = 0x7f11017d;

  public static final int picture_gif_tag = 0x7f11017e;

  public static final int picture_go_setting = 0x7f11017f;

  public static final int picture_jurisdiction = 0x7f110180;

  public static final int picture_know = 0x7f110181;

  public static final int picture_long_chart = 0x7f110182;

  public static final int picture_message_audio_max_num = 0x7f110183;

  public static final int picture_message_max_num = 0x7f110184;

  public static final int picture_message_video_max_num = 0x7f110185;

  public static final int picture_min_img_num = 0x7f110186;

  public static final int picture_min_video_num = 0x7f110187;

  public static final int picture_not_crop_data = 0x7f110188;

  public static final int picture_original_image = 0x7f110189;

  public static final int picture_pause_audio = 0x7f11018a;

  public static final int picture_photo_camera = 0x7f11018b;

  public static final int picture_photo_pictures = 0x7f11018c;

  public static final int picture_photo_recording = 0x7f11018d;

  public static final int picture_photograph = 0x7f11018e;

  public static final int picture_play_audio = 0x7f11018f;

  public static final int picture_please = 0x7f110190;

  public static final int picture_please_select = 0x7f110191;

  public static final int picture_preview = 0x7f110192;

  public static final int picture_preview_image_num = 0x7f110193;

  public static final int picture_preview_num = 0x7f110194;

  public static final int picture_prompt = 0x7f110195;

  public static final int picture_prompt_content = 0x7f110196;

  public static final int picture_quit_audio = 0x7f110197;

  public static final int picture_record_video = 0x7f110198;

  public static final int picture_recording_time_is_short = 0x7f110199;

  public static final int picture_rule = 0x7f11019a;

  public static final int picture_save_error = 0x7f11019b;

  public static final int picture_save_success = 0x7f11019c;

  public static final int picture_select = 0x7f11019d;

  public static final int picture_send = 0x7f11019e;

  public static final int picture_send_num = 0x7f11019f;

  public static final int picture_stop_audio = 0x7f1101a0;

  public static final int picture_take_picture = 0x7f1101a1;

  public static final int picture_tape = 0x7f1101a2;

  public static final int picture_video_error = 0x7f1101a3;

  public static final int picture_video_toast = 0x7f1101a4;

  public static final int picture_warning = 0x7f1101a5;

  public static final int place_data_empty = 0x7f1101a6;

  public static final int platform_ningxia = 0x7f1101a7;

  public static final int please_response = 0x7f1101a8;

  public static final int progressbar_description = 0x7f1101a9;

  public static final int qrCode_detection_fail = 0x7f1101aa;

  public static final int radiogroup_description = 0x7f1101ab;

  public static final int replace_email = 0x7f1101ac;

  public static final int replace_phone = 0x7f1101ad;

  public static final int rn_tab_description = 0x7f1101ae;

  public static final int saving_image = 0x7f1101af;

  public static final int scan_con = 0x7f1101b0;

  public static final int scan_title = 0x7f1101b1;

  /**
   * The scankit_ ids run 0x1b2–0x1b9, eight entries.
   */
  public static final int scankit_confirm = 0x7f1101b2;

  public static final int scankit_light = 0x7f1101b3;

  public static final int scankit_light_off = 0x7f1101b4;

  public static final int scankit_no_code_tip = 0x7f1101b5;

  public static final int scankit_scan_tip = 0x7f1101b6;

  public static final int scankit_talkback_back = 0x7f1101b7;

  public static final int scankit_talkback_photo = 0x7f1101b8;

  public static final int scankit_title = 0x7f1101b9;

  public static final int scrollbar_description = 0x7f1101ba;

  public static final int search_description = 0x7f1101bb;

  public static final int search_menu_title = 0x7f1101bc;

  public static final int serve_error = 0x7f1101bd;

  public static final int set = 0x7f1101be;

  public static final int shipped_ffmpeg_version = 0x7f1101bf;

  public static final int spinbutton_description = 0x7f1101c0;

  /**
   * The srl_ ids run 0x1c1–0x1d1, 17 in all. The seven srl_footer_ ids (0x1c3–0x1c9) come before
   * the eight srl_header_ ids (0x1ca–0x1d1) because 'f' sorts before 'h'.
   */
  public static final int srl_component_falsify = 0x7f1101c1;

  public static final int srl_content_empty = 0x7f1101c2;

  public static final int srl_footer_failed = 0x7f1101c3;

  public static final int srl_footer_finish = 0x7f1101c4;

  public static final int srl_footer_loading = 0x7f1101c5;

  public static final int srl_footer_nothing = 0x7f1101c6;

  public static final int srl_footer_pulling = 0x7f1101c7;

  public static final int srl_footer_refreshing = 0x7f1101c8;

  public static final int srl_footer_release = 0x7f1101c9;

  public static final int srl_header_failed = 0x7f1101ca;

  public static final int srl_header_finish = 0x7f1101cb;

  public static final int srl_header_loading = 0x7f1101cc;

  public static final int srl_header_pulling = 0x7f1101cd;

  public static final int srl_header_refreshing = 0x7f1101ce;

  public static final int srl_header_release = 0x7f1101cf;

  public static final int srl_header_secondary = 0x7f1101d0;

  public static final int srl_header_update = 0x7f1101d1;

  /**
   * The state_ ids run 0x1d2–0x1d7, six entries.
   */
  public static final int state_busy_description = 0x7f1101d2;

  public static final int state_collapsed_description = 0x7f1101d3;

  public static final int state_expanded_description = 0x7f1101d4;

  public static final int state_mixed_description = 0x7f1101d5;

  public static final int state_off_description = 0x7f1101d6;

  public static final int state_on_description = 0x7f1101d7;

  public static final int status_bar_notification_info_overflow = 0x7f1101d8;

  public static final int study_all_time = 0x7f1101d9;

  public static final int study_time = 0x7f1101da;

  public static final int summary_description = 0x7f1101db;

  public static final int sure = 0x7f1101dc;

  /**
   * The tab_ ids run 0x1dd–0x1e6, ten entries. tablist_description follows at 0x1e7 because '_'
   * sorts before 'l'.
   */
  public static final int tab_all = 0x7f1101dd;

  public static final int tab_error = 0x7f1101de;

  public static final int tab_error_tip = 0x7f1101df;

  public static final int tab_homework = 0x7f1101e0;

  public static final int tab_homework_corrected = 0x7f1101e1;

  public static final int tab_homework_correcting = 0x7f1101e2;

  public static final int tab_homework_wait = 0x7f1101e3;

  public static final int tab_mine = 0x7f1101e4;

  public static final int tab_news = 0x7f1101e5;

  public static final int tab_tool = 0x7f1101e6;

  public static final int tablist_description = 0x7f1101e7;

  public static final int take_media = 0x7f1101e8;

  /**
   * The task_ ids run 0x1e9–0x1ef (seven entries). The test_ ids run 0x1f0–0x1f8 (nine entries).
   */
  public static final int task_commit = 0x7f1101e9;

  public static final int task_last = 0x7f1101ea;

  public static final int task_list = 0x7f1101eb;

  public static final int task_look = 0x7f1101ec;

  public static final int task_next = 0x7f1101ed;

  public static final int task_not_see = 0x7f1101ee;

  public static final int task_test_paper = 0x7f1101ef;

  public static final int test_commit_sure = 0x7f1101f0;

  public static final int test_commit_sure1 = 0x7f1101f1;

  public static final int test_middle_fen = 0x7f1101f2;

  public static final int test_middle_progress = 0x7f1101f3;

  public static final int test_num_point = 0x7f1101f4;

  public static final int test_num_point_wait = 0x7f1101f5;

  public static final int test_see_all = 0x7f1101f6;

  public static final int test_test_num = 0x7f1101f7;

  public static final int test_title2 = 0x7f1101f8;

  /**
   * The text_privacy_ ids take 0x1f9–0x1fb. The title_ ids take 0x1ff–0x203, five entries.
   */
  public static final int text_privacy_cancel = 0x7f1101f9;

  public static final int text_privacy_content = 0x7f1101fa;

  public static final int text_privacy_title = 0x7f1101fb;

  public static final int timer_description = 0x7f1101fc;

  public static final int tip_test_commit = 0x7f1101fd;

  public static final int tip_upgrade = 0x7f1101fe;

  public static final int title_activity_listview = 0x7f1101ff;

  public static final int title_activity_main = 0x7f110200;

  public static final int title_homework_detail = 0x7f110201;

  public static final int title_mynotice = 0x7f110202;

  public static final int title_video = 0x7f110203;

  public static final int to_expand_hint = 0x7f110204;

  public static final int to_shrink_hint = 0x7f110205;

  /**
   * The toast_ run spans 0x206 to 0x231, which is 518 to 561, or 44 ids. Its last value is
   * 2131820544 + 561 = 2131821105.
   */
  public static final int toast_account_no_empty = 0x7f110206;

  public static final int toast_again_send = 0x7f110207;

  public static final int toast_alter_pwd_success = 0x7f110208;

  public static final int toast_app_out = 0x7f110209;

  public static final int toast_bind_phone_and_email = 0x7f11020a;

  public static final int toast_email_formart_fail = 0x7f11020b;

  public static final int toast_email_no_empty = 0x7f11020c;

  public static final int toast_first_task = 0x7f11020d;

  public static final int toast_forbid_pwd_empty = 0x7f11020e;

  public static final int toast_image_upload_failed = 0x7f11020f;

  public static final int toast_image_upload_success = 0x7f110210;

  public static final int toast_last_task = 0x7f110211;

  public static final int toast_location_gps = 0x7f110212;

  public static final int toast_login_correct_count = 0x7f110213;

  public static final int toast_login_over = 0x7f110214;

  public static final int toast_login_success = 0x7f110215;

  public static final int toast_name_formart_fail = 0x7f110216;

  public static final int toast_name_no_empty = 0x7f110217;

  public static final int toast_net_error_download = 0x7f110218;

  public static final int toast_new_pwd_no_empty = 0x7f110219;

  public static final int toast_no_error = 0x7f11021a;

  public static final int toast_no_news = 0x7f11021b;

  public static final int toast_phone_email_formart_fail = 0x7f11021c;

  public static final int toast_phone_email_no_empty = 0x7f11021d;

  public static final int toast_phone_format_fail = 0x7f11021e;

  public static final int toast_phone_no_empty = 0x7f11021f;

  public static final int toast_provision_empty = 0x7f110220;

  public static final int toast_put_email_address = 0x7f110221;

  public static final int toast_put_new_pwd_again = 0x7f110222;

  public static final int toast_pwd_different = 0x7f110223;

  public static final int toast_pwd_formart_fail = 0x7f110224;

  public static final int toast_pwd_no_empty = 0x7f110225;

  public static final int toast_send_success = 0x7f110226;

  public static final int toast_server_error = 0x7f110227;

  public static final int toast_sms_no_empty = 0x7f110228;

  public static final int toast_test_empty = 0x7f110229;

  public static final int toast_url_error = 0x7f11022a;

  public static final int toast_url_null = 0x7f11022b;

  public static final int toast_verifition_success = 0x7f11022c;

  public static final int toast_verify_pwd_fail = 0x7f11022d;

  public static final int toast_video_upload_failed = 0x7f11022e;

  public static final int toast_video_upload_success = 0x7f11022f;

  public static final int toast_voice_upload_failed = 0x7f110230;

  public static final int toast_voice_upload_success = 0x7f110231;

  public static final int toolbar_description = 0x7f110232;

  public static final int try_again = 0x7f110233;

  /**
   * The tv_ ids run 0x234–0x249, which is 564 to 585, or 22 ids.
   */
  public static final int tv_action_work = 0x7f110234;

  public static final int tv_answer_time = 0x7f110235;

  public static final int tv_cancel = 0x7f110236;

  public static final int tv_class_name = 0x7f110237;

  public static final int tv_class_student_number = 0x7f110238;

  public static final int tv_class_teacher_number = 0x7f110239;

  public static final int tv_click_load_more = 0x7f11023a;

  public static final int tv_download = 0x7f11023b;

  public static final int tv_download_finish = 0x7f11023c;

  public static final int tv_homework_ing_correct = 0x7f11023d;

  public static final int tv_homework_no_appraise = 0x7f11023e;

  public static final int tv_homework_no_decrible = 0x7f11023f;

  public static final int tv_homework_totalscore_line = 0x7f110240;

  public static final int tv_homework_wait_correct = 0x7f110241;

  public static final int tv_homework_wat_answer = 0x7f110242;

  public static final int tv_loading = 0x7f110243;

  public static final int tv_nice_tip = 0x7f110244;

  public static final int tv_platform = 0x7f110245;

  public static final int tv_right_download = 0x7f110246;

  public static final int tv_test_work = 0x7f110247;

  public static final int tv_video_work = 0x7f110248;

  public static final int tv_work_top_end = 0x7f110249;

  public static final int ucrop_crop = 0x7f11024a;

  public static final int ucrop_error_input_data_is_absent = 0x7f11024b;

  public static final int ucrop_gif_tag = 0x7f11024c;

  public static final int ucrop_label_edit_photo = 0x7f11024d;

  public static final int ucrop_label_original = 0x7f11024e;

  public static final int ucrop_menu_crop = 0x7f11024f;

  public static final int ucrop_mutate_exception_hint = 0x7f110250;

  public static final int ucrop_rotate = 0x7f110251;

  public static final int ucrop_scale = 0x7f110252;

  /**
   * The user_ ids run 0x253–0x259 (seven entries). The verify_ ids follow at 0x25a–0x265 (12
   * entries).
   */
  public static final int user_about = 0x7f110253;

  public static final int user_idcard_no = 0x7f110254;

  public static final int user_info = 0x7f110255;

  public static final int user_man = 0x7f110256;

  public static final int user_set = 0x7f110257;

  public static final int user_version_key = 0x7f110258;

  public static final int user_version_value = 0x7f110259;

  public static final int verify_by = 0x7f11025a;

  public static final int verify_by_email_no_bind = 0x7f11025b;

  public static final int verify_by_phone_no_bind = 0x7f11025c;

  public static final int verify_by_pwd = 0x7f11025d;

  public static final int verify_edt_new_pwd = 0x7f11025e;

  public static final int verify_edt_old_pwd = 0x7f11025f;

  public static final int verify_email = 0x7f110260;

  public static final int verify_find_pwd_type = 0x7f110261;

  public static final int verify_line = 0x7f110262;

  public static final int verify_phone = 0x7f110263;

  public static final int verify_pwd_by_email = 0x7f110264;

  public static final int verify_pwd_by_phone = 0x7f110265;

  public static final int view_resources = 0x7f110266;

  public static final int web_error_tip = 0x7f110267;

  /**
   * The work_ ids take the final four slots, 0x268–0x26b.
   */
  public static final int work_commit_num = 0x7f110268;

  public static final int work_time_end = 0x7f110269;

  public static final int work_time_submit = 0x7f11026a;

  /**
   * The last id. 0x26b is 619, so the ids cover entry indexes 0 through 619, which is 620 values
   * for 620 fields. In decimal this one is 2131820544 + 619 = 2131821163.
   */
  public static final int work_total_score = 0x7f11026b;

  /**
   * Being private, this constructor stops any other class from creating an instance; together with
   * the final class, the type can only serve as a holder for the constants above.
   */
  private R$string() {}
}
