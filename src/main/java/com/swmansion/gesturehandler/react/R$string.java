/*
 * Holds the integer identifiers of string resources, so code can name a piece of text by constant
 * and fetch its localized value through Android's Resources or Context, for example getString. The
 * fields cover action bar, menu shortcut, search view and share labels, role and state
 * descriptions, and the catalyst_ entries. Each field is a public static final int with a constant
 * initializer, so Java copies its value into every class that uses it. The fields share no state
 * and need no call order.
 */
package com.swmansion.gesturehandler.react;

/**
 * The class is final and its constructor is private, so it is never instantiated or extended and
 * serves only as a namespace for the constants.
 */
public final class R$string {
    private R$string() {}
    /**
     * Each value has to match the identifier in the resource table the app runs with. Classes
     * built against an earlier value keep that inlined copy, so editing a number here does not
     * change them until they are rebuilt.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * Values climb by one within a run, 2131820544 through 2131820570 above, but jump between
     * runs, here from 2131820570 to 2131820577. An identifier therefore cannot be worked out from
     * its neighbour's.
     */
    public static final int alert_description = 2131820577;
    public static final int button_description = 2131820605;
    /**
     * The catalyst_ run is unbroken, 28 fields from 2131820618 to 2131820645, one step per field
     * in name order.
     */
    public static final int catalyst_change_bundle_location = 2131820618;
    public static final int catalyst_copy_button = 2131820619;
    public static final int catalyst_debug = 2131820620;
    public static final int catalyst_debug_chrome = 2131820621;
    public static final int catalyst_debug_chrome_stop = 2131820622;
    public static final int catalyst_debug_connecting = 2131820623;
    public static final int catalyst_debug_error = 2131820624;
    public static final int catalyst_debug_nuclide = 2131820625;
    public static final int catalyst_debug_nuclide_error = 2131820626;
    public static final int catalyst_debug_stop = 2131820627;
    public static final int catalyst_dismiss_button = 2131820628;
    public static final int catalyst_heap_capture = 2131820629;
    public static final int catalyst_hot_reloading = 2131820630;
    public static final int catalyst_hot_reloading_auto_disable = 2131820631;
    public static final int catalyst_hot_reloading_auto_enable = 2131820632;
    public static final int catalyst_hot_reloading_stop = 2131820633;
    public static final int catalyst_inspector = 2131820634;
    public static final int catalyst_loading_from_url = 2131820635;
    public static final int catalyst_perf_monitor = 2131820636;
    public static final int catalyst_perf_monitor_stop = 2131820637;
    public static final int catalyst_reload = 2131820638;
    public static final int catalyst_reload_button = 2131820639;
    public static final int catalyst_reload_error = 2131820640;
    public static final int catalyst_report_button = 2131820641;
    public static final int catalyst_sample_profiler_disable = 2131820642;
    public static final int catalyst_sample_profiler_enable = 2131820643;
    public static final int catalyst_settings = 2131820644;
    public static final int catalyst_settings_title = 2131820645;
    /**
     * From here on, single fields are scattered across the range, for example 2131820658, then
     * 2131820749, then 2131820760.
     */
    public static final int combobox_description = 2131820658;
    public static final int header_description = 2131820749;
    public static final int image_description = 2131820760;
    public static final int imagebutton_description = 2131820761;
    public static final int link_description = 2131820764;
    public static final int menu_description = 2131820811;
    public static final int menubar_description = 2131820812;
    public static final int menuitem_description = 2131820813;
    public static final int progressbar_description = 2131820969;
    public static final int radiogroup_description = 2131820971;
    public static final int rn_tab_description = 2131820974;
    public static final int scrollbar_description = 2131820986;
    public static final int search_description = 2131820987;
    public static final int search_menu_title = 2131820988;
    public static final int spinbutton_description = 2131820992;
    /**
     * The six state_ fields are consecutive, from 2131821010 to 2131821015, in the same order as
     * their names.
     */
    public static final int state_busy_description = 2131821010;
    public static final int state_collapsed_description = 2131821011;
    public static final int state_expanded_description = 2131821012;
    public static final int state_mixed_description = 2131821013;
    public static final int state_off_description = 2131821014;
    public static final int state_on_description = 2131821015;
    public static final int status_bar_notification_info_overflow = 2131821016;
    public static final int summary_description = 2131821019;
    public static final int tablist_description = 2131821031;
    public static final int timer_description = 2131821052;
    /**
     * This is the largest string identifier in the class, 2131821106, well past the previous
     * 2131821052.
     */
    public static final int toolbar_description = 2131821106;
}
