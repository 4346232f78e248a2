/*
 * Holds named int constants in a final class with no methods and no instance state, so callers
 * read the fields directly by name. Most fields are compile-time constants whose values are copied
 * into any code that reads them when that code is compiled. Seven fields are instead assigned when
 * the class is initialized, and readers fetch them from this class at run time. All values are
 * distinct, and each _dark field has a _light partner whose value is one higher.
 */
package com.music.hero.free.music;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and an instance carries
 * nothing because every field is static.
 */
public final class AppCompatColorRes {
    /**
     * Declared without a value and assigned exactly once in the static initializer below. It is
     * therefore not a compile-time constant, so other classes load it from here at run time, and
     * that access triggers this class's initialization.
     */
    public static final int abc_input_method_navigation_guard;
    public static final int abc_tint_btn_checkable;
    public static final int abc_tint_default;
    public static final int abc_tint_edittext;
    public static final int abc_tint_seek_thumb;
    public static final int abc_tint_spinner;
    public static final int abc_tint_switch_track;
    /**
     * Given a constant initializer, so javac copies this number into every class that reads it.
     * Changing it means recompiling those readers, or they keep the old value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    /**
     * The value just below this one, 2131099655, is skipped here because
     * abc_input_method_navigation_guard receives it in the static initializer.
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    /**
     * The six values between 2131099665 and 2131099672 belong to the abc_tint_* fields assigned in
     * the static initializer, which keeps every value unique.
     */
    public static final int accent_material_dark = 2131099672;
    public static final int accent_material_light = 2131099673;
    public static final int background_floating_material_dark = 2131099674;
    public static final int background_floating_material_light = 2131099675;
    public static final int background_material_dark = 2131099676;
    public static final int background_material_light = 2131099677;
    public static final int bright_foreground_disabled_material_dark = 2131099678;
    public static final int bright_foreground_disabled_material_light = 2131099679;
    public static final int bright_foreground_inverse_material_dark = 2131099680;
    public static final int bright_foreground_inverse_material_light = 2131099681;
    public static final int bright_foreground_material_dark = 2131099682;
    public static final int bright_foreground_material_light = 2131099683;
    public static final int button_material_dark = 2131099688;
    public static final int button_material_light = 2131099689;
    public static final int dim_foreground_disabled_material_dark = 2131099714;
    public static final int dim_foreground_disabled_material_light = 2131099715;
    public static final int dim_foreground_material_dark = 2131099716;
    public static final int dim_foreground_material_light = 2131099717;
    public static final int error_color_material_dark = 2131099719;
    public static final int error_color_material_light = 2131099720;
    public static final int foreground_material_dark = 2131099723;
    public static final int foreground_material_light = 2131099724;
    public static final int highlighted_text_material_dark = 2131099727;
    public static final int highlighted_text_material_light = 2131099728;
    /**
     * The material_* values run without gaps from 2131099730 to 2131099741 and follow the text
     * order of the names, so material_grey_50 comes after material_grey_300.
     */
    public static final int material_blue_grey_800 = 2131099730;
    public static final int material_blue_grey_900 = 2131099731;
    public static final int material_blue_grey_950 = 2131099732;
    public static final int material_deep_teal_200 = 2131099733;
    public static final int material_deep_teal_500 = 2131099734;
    public static final int material_grey_100 = 2131099735;
    public static final int material_grey_300 = 2131099736;
    public static final int material_grey_50 = 2131099737;
    public static final int material_grey_600 = 2131099738;
    public static final int material_grey_800 = 2131099739;
    public static final int material_grey_850 = 2131099740;
    public static final int material_grey_900 = 2131099741;
    /**
     * No field in this class takes a value between 2131099741 and this one.
     */
    public static final int notification_action_color_filter = 2131099776;
    public static final int notification_icon_bg_color = 2131099777;
    public static final int primary_dark_material_dark = 2131099779;
    public static final int primary_dark_material_light = 2131099780;
    public static final int primary_material_dark = 2131099781;
    public static final int primary_material_light = 2131099782;
    public static final int primary_text_default_material_dark = 2131099783;
    public static final int primary_text_default_material_light = 2131099784;
    public static final int primary_text_disabled_material_dark = 2131099785;
    public static final int primary_text_disabled_material_light = 2131099786;
    public static final int ripple_material_dark = 2131099788;
    public static final int ripple_material_light = 2131099789;
    public static final int secondary_text_default_material_dark = 2131099790;
    public static final int secondary_text_default_material_light = 2131099791;
    public static final int secondary_text_disabled_material_dark = 2131099792;
    public static final int secondary_text_disabled_material_light = 2131099793;
    public static final int switch_thumb_disabled_material_dark = 2131099796;
    public static final int switch_thumb_disabled_material_light = 2131099797;
    public static final int switch_thumb_material_dark = 2131099798;
    public static final int switch_thumb_material_light = 2131099799;
    public static final int switch_thumb_normal_material_dark = 2131099800;
    public static final int switch_thumb_normal_material_light = 2131099801;
    /**
     * This pair has the largest values in the class.
     */
    public static final int tooltip_background_dark = 2131099802;
    public static final int tooltip_background_light = 2131099803;

    static {
        // These assignments run once, when the class is initialized, and Java rejects the class
        // unless each blank final is assigned exactly once.
        abc_input_method_navigation_guard = 2131099655;
        abc_tint_btn_checkable = 2131099666;
        abc_tint_default = 2131099667;
        abc_tint_edittext = 2131099668;
        abc_tint_seek_thumb = 2131099669;
        abc_tint_spinner = 2131099670;
        abc_tint_switch_track = 2131099671;
    }
}
