/*
 * Maps dimension names to int identifiers through public static final int fields, with no methods
 * and no instances. The fields come in two kinds: most carry their value in the declaration and
 * are compile-time constants, while a set of blank finals receives its value in the static
 * initializer near the end. Declarations run in name order and the values rise with that order, so
 * every field holds a distinct int. Other code reads the fields directly by name. The only
 * ordering need is that the static initializer finishes before a blank final is read, and Java
 * class initialization guarantees that.
 */
package com.google.android.material;

/**
 * 控件尺寸 - 资源类
 */
public final class R$dimen {
  /**
   * Fields declared with a constant value, like this one, are compile-time constants. javac copies
   * the value, here 0x7f070001, into every class that reads the field instead of loading it at run
   * time. A changed value here therefore reaches a caller only after that caller is recompiled.
   * Unlike the blank finals further down, these fields can also serve as case labels in a switch.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070001;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
  /**
   * Consecutive names differ by one here: abc_action_bar_content_inset_material is 0x7f070001,
   * abc_action_bar_content_inset_with_nav is 0x7f070002 and this field is 0x7f070003. The strictly
   * rising sequence is what keeps each value unique. A field slotted between two neighbours needs
   * a value used nowhere else in the class, or code keyed by the int could no longer tell the two
   * names apart.
   */
  public static final int abc_action_bar_default_height_material = 0x7f070003;
  public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
  public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
  public static final int abc_action_bar_elevation_material = 0x7f070006;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
  public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
  public static final int abc_action_button_min_height_material = 0x7f07000e;
  public static final int abc_action_button_min_width_material = 0x7f07000f;
  public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
  /**
   * Every value lies between 0x7f070001 and 0x7f0702f9, below Integer.MAX_VALUE (0x7fffffff), so
   * all of them are positive ints. Plain signed comparison or sorting of the values therefore
   * gives the same order as the names. For example, 0x7f070011 here is 2131165201 in decimal.
   */
  public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
  public static final int abc_alert_dialog_button_dimen = 0x7f070012;
  public static final int abc_button_inset_horizontal_material = 0x7f070013;
  public static final int abc_button_inset_vertical_material = 0x7f070014;
  public static final int abc_button_padding_horizontal_material = 0x7f070015;
  public static final int abc_button_padding_vertical_material = 0x7f070016;
  public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
  public static final int abc_config_prefDialogWidth = 0x7f070018;
  public static final int abc_control_corner_material = 0x7f070019;
  public static final int abc_control_inset_material = 0x7f07001a;
  public static final int abc_control_padding_material = 0x7f07001b;
  public static final int abc_dialog_corner_radius_material = 0x7f07001c;
  public static final int abc_dialog_fixed_height_major = 0x7f07001d;
  public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
  public static final int abc_dialog_fixed_width_major = 0x7f07001f;
  public static final int abc_dialog_fixed_width_minor = 0x7f070020;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
  public static final int abc_dialog_min_width_major = 0x7f070023;
  public static final int abc_dialog_min_width_minor = 0x7f070024;
  public static final int abc_dialog_padding_material = 0x7f070025;
  public static final int abc_dialog_padding_top_material = 0x7f070026;
  public static final int abc_dialog_title_divider_material = 0x7f070027;
  /**
   * The int is an identifier, not the alpha itself: 0x7f070028 is no fraction between 0 and 1, and
   * the dimension it names is not stored in this class. The field sorts after
   * abc_dialog_title_divider_material (0x7f070027) because, after the shared "abc_di", 'a'
   * precedes 's'.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f070028;
  public static final int abc_disabled_alpha_material_light = 0x7f070029;
  public static final int abc_dropdownitem_icon_width = 0x7f07002a;
  public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;
  public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;
  public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;
  public static final int abc_edit_text_inset_top_material = 0x7f07002f;
  public static final int abc_floating_window_z = 0x7f070030;
  public static final int abc_list_item_height_large_material = 0x7f070031;
  public static final int abc_list_item_height_material = 0x7f070032;
  public static final int abc_list_item_height_small_material = 0x7f070033;
  public static final int abc_list_item_padding_horizontal_material = 0x7f070034;
  public static final int abc_panel_menu_list_width = 0x7f070035;
  public static final int abc_progress_bar_height_material = 0x7f070036;
  public static final int abc_search_view_preferred_height = 0x7f070037;
  public static final int abc_search_view_preferred_width = 0x7f070038;
  public static final int abc_seekbar_track_background_height_material = 0x7f070039;
  public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;
  public static final int abc_select_dialog_padding_start_material = 0x7f07003b;
  public static final int abc_switch_padding = 0x7f07003c;
  /**
   * Digits sort as characters, so body_1 gets 0x7f07003d and body_2 gets 0x7f07003e, and display_1
   * through display_4 take 0x7f070041 to 0x7f070044 in digit order. A name ending in "10" would
   * sort before one ending in "2".
   */
  public static final int abc_text_size_body_1_material = 0x7f07003d;
  public static final int abc_text_size_body_2_material = 0x7f07003e;
  public static final int abc_text_size_button_material = 0x7f07003f;
  public static final int abc_text_size_caption_material = 0x7f070040;
  public static final int abc_text_size_display_1_material = 0x7f070041;
  public static final int abc_text_size_display_2_material = 0x7f070042;
  public static final int abc_text_size_display_3_material = 0x7f070043;
  public static final int abc_text_size_display_4_material = 0x7f070044;
  public static final int abc_text_size_headline_material = 0x7f070045;
  public static final int abc_text_size_large_material = 0x7f070046;
  public static final int abc_text_size_medium_material = 0x7f070047;
  public static final int abc_text_size_menu_header_material = 0x7f070048;
  public static final int abc_text_size_menu_material = 0x7f070049;
  public static final int abc_text_size_small_material = 0x7f07004a;
  public static final int abc_text_size_subhead_material = 0x7f07004b;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;
  public static final int abc_text_size_title_material = 0x7f07004d;
  public static final int abc_text_size_title_material_toolbar = 0x7f07004e;
  /**
   * This is the first name without the abc_ prefix, and it sorts here because "ac" follows "ab".
   * Its value 0x7f07004f sits just above abc_text_size_title_material_toolbar's 0x7f07004e.
   */
  public static final int action_bar_size = 0x7f07004f;
  public static final int appcompat_dialog_background_inset = 0x7f070051;
  public static final int cardview_compat_inset_shadow = 0x7f070052;
  public static final int cardview_default_elevation = 0x7f070053;
  public static final int cardview_default_radius = 0x7f070054;
  public static final int compat_button_inset_horizontal_material = 0x7f070055;
  public static final int compat_button_inset_vertical_material = 0x7f070056;
  public static final int compat_button_padding_horizontal_material = 0x7f070057;
  public static final int compat_button_padding_vertical_material = 0x7f070058;
  public static final int compat_control_corner_material = 0x7f070059;
  public static final int compat_notification_large_icon_max_height = 0x7f07005a;
  public static final int compat_notification_large_icon_max_width = 0x7f07005b;
  /**
   * This is the last constant-valued field before the first blank final. From here on the two
   * kinds interleave, and the values still rise: 0x7f07005d here, then design_appbar_elevation is
   * given 0x7f07005e in the static block.
   */
  public static final int default_dimension = 0x7f07005d;
  /**
   * This field is a blank final with no value at the declaration, so Java requires exactly one
   * assignment in the static initializer. Removing that assignment, or adding a second one, fails
   * to compile. Because it is not a constant expression, callers load it from this class at run
   * time, which first triggers the class's initialization. It cannot be a switch case label or an
   * annotation value.
   */
  public static final int design_appbar_elevation;
  public static final int design_bottom_navigation_active_item_max_width;
  public static final int design_bottom_navigation_active_item_min_width;
  /**
   * This field keeps the constant 0x7f070061, while its neighbours above (0x7f07005f, 0x7f070060)
   * and below (0x7f070063) are blank finals. Whether a caller can inline a field therefore depends
   * on each declaration, not on the name prefix.
   */
  public static final int design_bottom_navigation_active_text_size = 0x7f070061;
  public static final int design_bottom_navigation_elevation = 0x7f070062;
  public static final int design_bottom_navigation_height;
  public static final int design_bottom_navigation_icon_size;
  public static final int design_bottom_navigation_item_max_width;
  public static final int design_bottom_navigation_item_min_width;
  public static final int design_bottom_navigation_margin;
  public static final int design_bottom_navigation_shadow_height;
  public static final int design_bottom_navigation_text_size = 0x7f070069;
  public static final int design_bottom_sheet_elevation = 0x7f07006a;
  public static final int design_bottom_sheet_modal_elevation = 0x7f07006b;
  /**
   * This field gets 0x7f07006c in the static block, between 0x7f07006b above and 0x7f07006d below.
   * Reading the table by value still matches reading it by name.
   */
  public static final int design_bottom_sheet_peek_height_min;
  public static final int design_fab_border_width = 0x7f07006d;
  public static final int design_fab_elevation = 0x7f07006e;
  public static final int design_fab_image_size = 0x7f07006f;
  public static final int design_fab_size_mini;
  public static final int design_fab_size_normal;
  /**
   * The declaration spans two source lines only for width. The initializer 0x7f070072 is still a
   * constant expression, so the field is a compile-time constant like its one-line neighbours.
   */
  public static final int design_fab_translation_z_hovered_focused =
      0x7f070072;
  public static final int design_fab_translation_z_pressed = 0x7f070073;
  public static final int design_navigation_elevation = 0x7f070074;
  public static final int design_navigation_icon_padding = 0x7f070075;
  public static final int design_navigation_icon_size;
  public static final int design_navigation_item_horizontal_padding = 0x7f070077;
  public static final int design_navigation_item_icon_padding = 0x7f070078;
  public static final int design_navigation_max_width = 0x7f070079;
  public static final int design_navigation_padding_bottom = 0x7f07007a;
  public static final int design_navigation_separator_vertical_padding;
  public static final int design_snackbar_action_inline_max_width = 0x7f07007c;
  public static final int design_snackbar_action_text_color_alpha = 0x7f07007d;
  public static final int design_snackbar_background_corner_radius = 0x7f07007e;
  public static final int design_snackbar_elevation = 0x7f07007f;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f070080;
  public static final int design_snackbar_max_width = 0x7f070081;
  public static final int design_snackbar_min_width = 0x7f070082;
  public static final int design_snackbar_padding_horizontal = 0x7f070083;
  public static final int design_snackbar_padding_vertical;
  public static final int design_snackbar_padding_vertical_2lines;
  public static final int design_snackbar_text_size = 0x7f070086;
  public static final int design_tab_max_width = 0x7f070087;
  public static final int design_tab_scrollable_min_width;
  public static final int design_tab_text_size = 0x7f070089;
  public static final int design_tab_text_size_2line;
  public static final int design_textinput_caption_translate_y;
  /**
   * This pair shares its suffix with abc_disabled_alpha_material_dark and _light, but the ints
   * differ: 0x7f07008c and 0x7f07008d here against 0x7f070028 and 0x7f070029. They are separate
   * fields and not interchangeable.
   */
  public static final int disabled_alpha_material_dark = 0x7f07008c;
  public static final int disabled_alpha_material_light = 0x7f07008d;
  public static final int fastscroll_default_thickness = 0x7f07021a;
  public static final int fastscroll_margin = 0x7f07021b;
  public static final int fastscroll_minimum_range = 0x7f07021c;
  public static final int highlight_alpha_material_colored = 0x7f07021d;
  public static final int highlight_alpha_material_dark = 0x7f07021e;
  public static final int highlight_alpha_material_light = 0x7f07021f;
  public static final int hint_alpha_material_dark = 0x7f070220;
  public static final int hint_alpha_material_light = 0x7f070221;
  public static final int hint_pressed_alpha_material_dark = 0x7f070222;
  public static final int hint_pressed_alpha_material_light = 0x7f070223;
  /**
   * The name speaks of a per-frame amount, but the field holds only an identifier, 0x7f070224
   * (2131165732 in decimal). No speed or distance is computed from it in this class.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame =
      0x7f070224;
  public static final int item_touch_helper_swipe_escape_max_velocity =
      0x7f070225;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f070226;
  public static final int material_emphasis_disabled = 0x7f070227;
  public static final int material_emphasis_high_type = 0x7f070228;
  public static final int material_emphasis_medium = 0x7f070229;
  /**
   * A name that is another name plus a suffix sorts right after it. So
   * material_text_view_test_line_height_override takes 0x7f07022b, one above this field's
   * 0x7f07022a.
   */
  public static final int material_text_view_test_line_height = 0x7f07022a;
  public static final int material_text_view_test_line_height_override =
      0x7f07022b;
  /**
   * The mtrl_ names follow the material_ names because 'a' sorts before 't' at the second
   * character. This first mtrl field holds 0x7f07022e.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f07022e;
  public static final int mtrl_alert_dialog_background_inset_end = 0x7f07022f;
  public static final int mtrl_alert_dialog_background_inset_start = 0x7f070230;
  public static final int mtrl_alert_dialog_background_inset_top = 0x7f070231;
  public static final int mtrl_alert_dialog_picker_background_inset =
      0x7f070232;
  /**
   * The badge group mixes kinds. mtrl_badge_text_size keeps its constant 0x7f070237, while the
   * five other badge fields take 0x7f070233 to 0x7f070236 and 0x7f070238 in the static block. Of
   * the badge fields, only mtrl_badge_text_size can appear as a switch case label.
   */
  public static final int mtrl_badge_horizontal_edge_offset;
  public static final int mtrl_badge_long_text_horizontal_padding;
  public static final int mtrl_badge_radius;
  public static final int mtrl_badge_text_horizontal_edge_offset;
  public static final int mtrl_badge_text_size = 0x7f070237;
  public static final int mtrl_badge_with_text_radius;
  /**
   * The mixed-case name sorts before mtrl_bottomappbar_fab_bottom_margin because uppercase 'O'
   * (0x4F) is below '_' (0x5F). That is why its value 0x7f070239 is one less than 0x7f07023a.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode;
  public static final int mtrl_bottomappbar_fab_bottom_margin;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07023b;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius =
      0x7f07023c;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset =
      0x7f07023d;
  public static final int mtrl_bottomappbar_height = 0x7f07023e;
  public static final int mtrl_btn_corner_radius = 0x7f07023f;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f070240;
  public static final int mtrl_btn_disabled_elevation = 0x7f070241;
  public static final int mtrl_btn_disabled_z = 0x7f070242;
  public static final int mtrl_btn_elevation = 0x7f070243;
  public static final int mtrl_btn_focused_z = 0x7f070244;
  public static final int mtrl_btn_hovered_z = 0x7f070245;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f070246;
  public static final int mtrl_btn_icon_padding = 0x7f070247;
  public static final int mtrl_btn_inset = 0x7f070248;
  public static final int mtrl_btn_letter_spacing = 0x7f070249;
  public static final int mtrl_btn_padding_bottom = 0x7f07024a;
  public static final int mtrl_btn_padding_left = 0x7f07024b;
  public static final int mtrl_btn_padding_right = 0x7f07024c;
  public static final int mtrl_btn_padding_top = 0x7f07024d;
  public static final int mtrl_btn_pressed_z = 0x7f07024e;
  public static final int mtrl_btn_stroke_size = 0x7f07024f;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f070250;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f070251;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f070252;
  public static final int mtrl_btn_text_size = 0x7f070253;
  /**
   * This field closes the button group at 0x7f070254, since 'z' sorts after the 't' of
   * mtrl_btn_text_size (0x7f070253). mtrl_calendar_action_height follows at 0x7f070255.
   */
  public static final int mtrl_btn_z = 0x7f070254;
  public static final int mtrl_calendar_action_height = 0x7f070255;
  public static final int mtrl_calendar_action_padding = 0x7f070256;
  /**
   * The calendar group holds more blank finals than any other block. These include bottom_padding
   * and content_padding here, day_height, day_width, days_of_week_height, dialog_background_inset,
   * and a run of navigation and month paddings further down. Each of them gets its value in the
   * static block, so none can be inlined by callers.
   */
  public static final int mtrl_calendar_bottom_padding;
  public static final int mtrl_calendar_content_padding;
  public static final int mtrl_calendar_day_corner = 0x7f070259;
  public static final int mtrl_calendar_day_height;
  public static final int mtrl_calendar_day_horizontal_padding = 0x7f07025b;
  public static final int mtrl_calendar_day_today_stroke = 0x7f07025c;
  public static final int mtrl_calendar_day_vertical_padding = 0x7f07025d;
  /**
   * The field sorts after mtrl_calendar_day_vertical_padding (0x7f07025d) because 'w' follows 'v',
   * and before mtrl_calendar_days_of_week_height because '_' (0x5F) is below 's'. That gives it
   * 0x7f07025e in the static block.
   */
  public static final int mtrl_calendar_day_width;
  public static final int mtrl_calendar_days_of_week_height;
  public static final int mtrl_calendar_dialog_background_inset;
  public static final int mtrl_calendar_header_content_padding = 0x7f070261;
  public static final int mtrl_calendar_header_content_padding_fullscreen =
      0x7f070262;
  public static final int mtrl_calendar_header_divider_thickness = 0x7f070263;
  public static final int mtrl_calendar_header_height = 0x7f070264;
  public static final int mtrl_calendar_header_height_fullscreen = 0x7f070265;
  public static final int mtrl_calendar_header_selection_line_height =
      0x7f070266;
  public static final int mtrl_calendar_header_text_padding = 0x7f070267;
  public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f070268;
  public static final int mtrl_calendar_header_toggle_margin_top = 0x7f070269;
  public static final int mtrl_calendar_landscape_header_width = 0x7f07026a;
  /**
   * This field and the five after it are consecutive blank finals, taking 0x7f07026b to 0x7f070270
   * in the static block. mtrl_calendar_pre_l_text_clip_padding, a constant at 0x7f070271, resumes
   * the rising run.
   */
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
  public static final int mtrl_calendar_month_horizontal_padding;
  public static final int mtrl_calendar_month_vertical_padding;
  public static final int mtrl_calendar_navigation_bottom_padding;
  public static final int mtrl_calendar_navigation_height;
  public static final int mtrl_calendar_navigation_top_padding;
  public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070271;
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen =
      0x7f070272;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom =
      0x7f070273;
  /**
   * The name sits on its own source line only for width. The initializer 0x7f070274 keeps this a
   * compile-time constant.
   */
  public static final int
      mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070274;
  public static final int mtrl_calendar_selection_text_baseline_to_top =
      0x7f070275;
  public static final int mtrl_calendar_text_input_padding_top = 0x7f070276;
  public static final int mtrl_calendar_title_baseline_to_top = 0x7f070277;
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen =
      0x7f070278;
  public static final int mtrl_calendar_year_corner = 0x7f070279;
  public static final int mtrl_calendar_year_height = 0x7f07027a;
  public static final int mtrl_calendar_year_horizontal_padding = 0x7f07027b;
  public static final int mtrl_calendar_year_vertical_padding = 0x7f07027c;
  public static final int mtrl_calendar_year_width = 0x7f07027d;
  /**
   * Both card icon fields are blank finals, at 0x7f07027e and 0x7f07027f. The constant
   * mtrl_card_corner_radius follows at 0x7f070280.
   */
  public static final int mtrl_card_checked_icon_margin;
  public static final int mtrl_card_checked_icon_size;
  public static final int mtrl_card_corner_radius = 0x7f070280;
  public static final int mtrl_card_dragged_z = 0x7f070281;
  public static final int mtrl_card_elevation = 0x7f070282;
  public static final int mtrl_card_spacing = 0x7f070283;
  public static final int mtrl_chip_pressed_translation_z = 0x7f070284;
  public static final int mtrl_chip_text_size = 0x7f070285;
  /**
   * The exposed dropdown fields alternate kinds. This elevation (0x7f070286) and the vertical
   * padding (0x7f070288) are blank finals, while the vertical offset between them is the constant
   * 0x7f070287.
   */
  public static final int mtrl_exposed_dropdown_menu_popup_elevation;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset =
      0x7f070287;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
  public static final int mtrl_extended_fab_bottom_padding = 0x7f070289;
  public static final int mtrl_extended_fab_corner_radius = 0x7f07028a;
  public static final int mtrl_extended_fab_disabled_elevation = 0x7f07028b;
  public static final int mtrl_extended_fab_disabled_translation_z =
      0x7f07028c;
  public static final int mtrl_extended_fab_elevation = 0x7f07028d;
  public static final int mtrl_extended_fab_end_padding = 0x7f07028e;
  public static final int mtrl_extended_fab_end_padding_icon = 0x7f07028f;
  public static final int mtrl_extended_fab_icon_size = 0x7f070290;
  public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070291;
  public static final int mtrl_extended_fab_min_height = 0x7f070292;
  public static final int mtrl_extended_fab_min_width = 0x7f070293;
  public static final int mtrl_extended_fab_start_padding = 0x7f070294;
  public static final int mtrl_extended_fab_start_padding_icon = 0x7f070295;
  public static final int mtrl_extended_fab_top_padding = 0x7f070296;
  public static final int mtrl_extended_fab_translation_z_base = 0x7f070297;
  public static final int mtrl_extended_fab_translation_z_hovered_focused =
      0x7f070298;
  public static final int mtrl_extended_fab_translation_z_pressed = 0x7f070299;
  public static final int mtrl_fab_elevation = 0x7f07029a;
  public static final int mtrl_fab_min_touch_target;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07029c;
  public static final int mtrl_fab_translation_z_pressed = 0x7f07029d;
  /**
   * These ripple fields are identifiers, not alpha amounts. The high set spans 0x7f07029e to
   * 0x7f0702a1 and the low set 0x7f0702a3 to 0x7f0702a6. mtrl_large_touch_target sits between them
   * at 0x7f0702a2 because "la" sorts before "lo".
   */
  public static final int mtrl_high_ripple_default_alpha = 0x7f07029e;
  public static final int mtrl_high_ripple_focused_alpha = 0x7f07029f;
  public static final int mtrl_high_ripple_hovered_alpha = 0x7f0702a0;
  public static final int mtrl_high_ripple_pressed_alpha = 0x7f0702a1;
  public static final int mtrl_large_touch_target = 0x7f0702a2;
  public static final int mtrl_low_ripple_default_alpha = 0x7f0702a3;
  public static final int mtrl_low_ripple_focused_alpha = 0x7f0702a4;
  public static final int mtrl_low_ripple_hovered_alpha = 0x7f0702a5;
  public static final int mtrl_low_ripple_pressed_alpha = 0x7f0702a6;
  public static final int mtrl_min_touch_target_size = 0x7f0702a7;
  public static final int mtrl_navigation_elevation = 0x7f0702a8;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f0702a9;
  public static final int mtrl_navigation_item_icon_padding = 0x7f0702aa;
  public static final int mtrl_navigation_item_icon_size = 0x7f0702ab;
  public static final int mtrl_navigation_item_shape_horizontal_margin =
      0x7f0702ac;
  public static final int mtrl_navigation_item_shape_vertical_margin =
      0x7f0702ad;
  public static final int mtrl_shape_corner_size_large_component = 0x7f0702ae;
  public static final int mtrl_shape_corner_size_medium_component = 0x7f0702af;
  /**
   * This is the only blank final among the shape corner sizes. It takes 0x7f0702b0 between the
   * medium component's 0x7f0702af and mtrl_snackbar_action_text_color_alpha's 0x7f0702b1.
   */
  public static final int mtrl_shape_corner_size_small_component;
  public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0702b1;
  public static final int mtrl_snackbar_background_corner_radius = 0x7f0702b2;
  public static final int mtrl_snackbar_background_overlay_color_alpha =
      0x7f0702b3;
  public static final int mtrl_snackbar_margin = 0x7f0702b4;
  public static final int mtrl_switch_thumb_elevation;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0702b6;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f0702b7;
  /**
   * Three consecutive textinput blank finals take 0x7f0702b8 to 0x7f0702ba in the static block.
   * The constant end-icon margin resumes the run at 0x7f0702bb.
   */
  public static final int mtrl_textinput_box_label_cutout_padding;
  public static final int mtrl_textinput_box_stroke_width_default;
  public static final int mtrl_textinput_box_stroke_width_focused;
  public static final int mtrl_textinput_end_icon_margin_start = 0x7f0702bb;
  public static final int mtrl_textinput_outline_box_expanded_padding =
      0x7f0702bc;
  public static final int mtrl_textinput_start_icon_margin_end = 0x7f0702bd;
  public static final int mtrl_toolbar_default_height = 0x7f0702be;
  /**
   * Every notification field is a constant, running from 0x7f0702bf to 0x7f0702cd in name order
   * with a step of one. Any of them can be inlined by callers.
   */
  public static final int notification_action_icon_size = 0x7f0702bf;
  public static final int notification_action_text_size = 0x7f0702c0;
  public static final int notification_big_circle_margin = 0x7f0702c1;
  public static final int notification_content_margin_start = 0x7f0702c2;
  public static final int notification_large_icon_height = 0x7f0702c3;
  public static final int notification_large_icon_width = 0x7f0702c4;
  public static final int notification_main_column_padding_top = 0x7f0702c5;
  public static final int notification_media_narrow_margin = 0x7f0702c6;
  public static final int notification_right_icon_size = 0x7f0702c7;
  public static final int notification_right_side_padding_top = 0x7f0702c8;
  public static final int notification_small_icon_background_padding =
      0x7f0702c9;
  public static final int notification_small_icon_size_as_large = 0x7f0702ca;
  public static final int notification_subtext_size = 0x7f0702cb;
  public static final int notification_top_pad = 0x7f0702cc;
  public static final int notification_top_pad_large_text = 0x7f0702cd;
  /**
   * The test_ prefix gives this field no special treatment in this class. It sorts after the
   * notification names because 't' follows 'n', and holds the constant 0x7f0702f1.
   */
  public static final int test_mtrl_calendar_day_cornerSize = 0x7f0702f1;
  public static final int tooltip_corner_radius = 0x7f0702f2;
  public static final int tooltip_horizontal_padding = 0x7f0702f3;
  public static final int tooltip_margin = 0x7f0702f4;
  public static final int tooltip_precise_anchor_extra_offset = 0x7f0702f5;
  public static final int tooltip_precise_anchor_threshold = 0x7f0702f6;
  public static final int tooltip_vertical_padding = 0x7f0702f7;
  public static final int tooltip_y_offset_non_touch = 0x7f0702f8;
  /**
   * At 0x7f0702f9 this is the largest value in the table. Touch sorts after non_touch because 't'
   * follows 'n', which is why it is one above tooltip_y_offset_non_touch.
   */
  public static final int tooltip_y_offset_touch = 0x7f0702f9;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // The assignments run once, top to bottom, when the class initializes. None of them reads
    // another field, so their order among themselves does not change any result, though they
    // follow the same name order as the declarations. Until this block completes, a blank final
    // holds 0, but any outside access starts initialization and waits for it to finish, so callers
    // see the assigned value.
    design_appbar_elevation = 0x7f07005e;
    design_bottom_navigation_active_item_max_width = 0x7f07005f;
    design_bottom_navigation_active_item_min_width = 0x7f070060;
    design_bottom_navigation_height = 0x7f070063;
    design_bottom_navigation_icon_size = 0x7f070064;
    design_bottom_navigation_item_max_width = 0x7f070065;
    design_bottom_navigation_item_min_width = 0x7f070066;
    design_bottom_navigation_margin = 0x7f070067;
    design_bottom_navigation_shadow_height = 0x7f070068;
    design_bottom_sheet_peek_height_min = 0x7f07006c;
    design_fab_size_mini = 0x7f070070;
    design_fab_size_normal = 0x7f070071;
    design_navigation_icon_size = 0x7f070076;
    design_navigation_separator_vertical_padding = 0x7f07007b;
    design_snackbar_padding_vertical = 0x7f070084;
    design_snackbar_padding_vertical_2lines = 0x7f070085;
    design_tab_scrollable_min_width = 0x7f070088;
    design_tab_text_size_2line = 0x7f07008a;
    design_textinput_caption_translate_y = 0x7f07008b;
    // The four badge assignments here plus mtrl_badge_with_text_radius skip 0x7f070237, which
    // stays with the constant mtrl_badge_text_size. Reusing that value here would give two names
    // one int.
    mtrl_badge_horizontal_edge_offset = 0x7f070233;
    mtrl_badge_long_text_horizontal_padding = 0x7f070234;
    mtrl_badge_radius = 0x7f070235;
    mtrl_badge_text_horizontal_edge_offset = 0x7f070236;
    mtrl_badge_with_text_radius = 0x7f070238;
    mtrl_bottomappbar_fabOffsetEndMode = 0x7f070239;
    mtrl_bottomappbar_fab_bottom_margin = 0x7f07023a;
    mtrl_calendar_bottom_padding = 0x7f070257;
    mtrl_calendar_content_padding = 0x7f070258;
    mtrl_calendar_day_height = 0x7f07025a;
    mtrl_calendar_day_width = 0x7f07025e;
    mtrl_calendar_days_of_week_height = 0x7f07025f;
    mtrl_calendar_dialog_background_inset = 0x7f070260;
    mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07026b;
    mtrl_calendar_month_horizontal_padding = 0x7f07026c;
    mtrl_calendar_month_vertical_padding = 0x7f07026d;
    mtrl_calendar_navigation_bottom_padding = 0x7f07026e;
    mtrl_calendar_navigation_height = 0x7f07026f;
    mtrl_calendar_navigation_top_padding = 0x7f070270;
    mtrl_card_checked_icon_margin = 0x7f07027e;
    mtrl_card_checked_icon_size = 0x7f07027f;
    mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070286;
    mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070288;
    // This value, 0x7f07029b, falls between mtrl_fab_elevation (0x7f07029a) and
    // mtrl_fab_translation_z_hovered_focused (0x7f07029c). Assigning it here rather than at the
    // declaration means readers load it at run time instead of inlining it.
    mtrl_fab_min_touch_target = 0x7f07029b;
    mtrl_shape_corner_size_small_component = 0x7f0702b0;
    mtrl_switch_thumb_elevation = 0x7f0702b5;
    mtrl_textinput_box_label_cutout_padding = 0x7f0702b8;
    mtrl_textinput_box_stroke_width_default = 0x7f0702b9;
    mtrl_textinput_box_stroke_width_focused = 0x7f0702ba;
  }

  /**
   * The private, empty constructor leaves no way to create an instance from outside, and nothing
   * inside the class creates one. Together with the final class modifier, this means every use
   * goes through the static fields.
   */
  private R$dimen() {
  }
}
