/*
 * Holds int ids for string resources as public static final fields, one per name, whose values
 * rise in the same order as the names sort alphabetically. Every field except privacy_policy is a
 * constant expression, so it can serve as a switch case label; privacy_policy gets its value in
 * the static initializer.
 */
package com.music.hero.free.music;

/**
 * String resource ids. Except privacy_policy, each is a compile-time constant, so classes that use it
 * embed the number and keep the old value until they are recompiled.
 */
public final class StringIds {

    /**
     * The abc_ ids from here through abc_toolbar_collapse_description form one unbroken run of 39
     * values, 2131820546 to 2131820584, each exactly one above the last.
     */
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description = 2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application = 2131820551;

    /**
     * Continues the run with no gap: abc_capital_off is 2131820552, one above
     * abc_activitychooserview_choose_application.
     */
    public static final int abc_capital_off = 2131820552;
    public static final int abc_capital_on = 2131820553;
    public static final int abc_font_family_body_1_material = 2131820554;
    public static final int abc_font_family_body_2_material = 2131820555;
    public static final int abc_font_family_button_material = 2131820556;
    public static final int abc_font_family_caption_material = 2131820557;
    public static final int abc_font_family_display_1_material = 2131820558;
    public static final int abc_font_family_display_2_material = 2131820559;
    public static final int abc_font_family_display_3_material = 2131820560;
    public static final int abc_font_family_display_4_material = 2131820561;
    public static final int abc_font_family_headline_material = 2131820562;
    public static final int abc_font_family_menu_material = 2131820563;
    public static final int abc_font_family_subhead_material = 2131820564;
    public static final int abc_font_family_title_material = 2131820565;

    /**
     * Still consecutive: abc_menu_alt_shortcut_label at 2131820566 follows
     * abc_font_family_title_material at 2131820565.
     */
    public static final int abc_menu_alt_shortcut_label = 2131820566;
    public static final int abc_menu_ctrl_shortcut_label = 2131820567;
    public static final int abc_menu_delete_shortcut_label = 2131820568;
    public static final int abc_menu_enter_shortcut_label = 2131820569;
    public static final int abc_menu_function_shortcut_label = 2131820570;
    public static final int abc_menu_meta_shortcut_label = 2131820571;
    public static final int abc_menu_shift_shortcut_label = 2131820572;
    public static final int abc_menu_space_shortcut_label = 2131820573;
    public static final int abc_menu_sym_shortcut_label = 2131820574;
    public static final int abc_prepend_shortcut_label = 2131820575;
    public static final int abc_search_hint = 2131820576;
    public static final int abc_searchview_description_clear = 2131820577;
    public static final int abc_searchview_description_query = 2131820578;
    public static final int abc_searchview_description_search = 2131820579;
    public static final int abc_searchview_description_submit = 2131820580;
    public static final int abc_searchview_description_voice = 2131820581;

    public static final int abc_shareactionprovider_share_with = 2131820582;
    public static final int abc_shareactionprovider_share_with_application = 2131820583;
    public static final int abc_toolbar_collapse_description = 2131820584;
    /**
     * app_name jumps 11 past the end of the abc_ run, from 2131820584 to 2131820595; ids are
     * unique but not contiguous across groups.
     */
    public static final int app_name = 2131820595;
    public static final int common_google_play_services_unknown_issue = 2131820606;

    public static final int exitexit = 2131820638;
    public static final int fb_need_email = 2131820686;
    /**
     * The eight md_ labels are consecutive, 2131820740 through 2131820747.
     */
    public static final int md_back_label = 2131820740;
    public static final int md_cancel_label = 2131820741;
    public static final int md_choose_label = 2131820742;
    public static final int md_custom_label = 2131820743;
    public static final int md_done_label = 2131820744;
    public static final int md_error_label = 2131820745;
    public static final int md_presets_label = 2131820746;
    public static final int md_storage_perm_error = 2131820747;


    public static final int new_folder = 2131820761;

    /**
     * A blank final, so it cannot appear as a switch case label, and reading it goes through the
     * field at run time and so triggers class initialization, which reading the other fields does
     * not.
     */
    public static final int privacy_policy;

    /**
     * The seven s ids are consecutive, so s1 + 6 equals s7, 2131820810.
     */
    public static final int s1 = 2131820804;
    public static final int s2 = 2131820805;
    public static final int s3 = 2131820806;
    public static final int s4 = 2131820807;
    public static final int s5 = 2131820808;
    public static final int s6 = 2131820809;
    public static final int s7 = 2131820810;

    public static final int search_menu_title = 2131820812;

    public static final int status_bar_notification_info_overflow = 2131820816;
    public static final int supportus = 2131820817;

    /**
     * vno and vyes are adjacent, while vdes sits three below vno.
     */
    public static final int vdes = 2131820822;
    public static final int vno = 2131820825;
    public static final int vyes = 2131820826;

    static {
        // Runs once when the class initializes; before that no code can observe privacy_policy.
        privacy_policy = 2131820778;
    }
}
