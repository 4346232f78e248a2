/*
 * Holds int view identifiers as public static final fields. Most are compile-time constants
 * initialized in place; the rest are blank finals that the static initializer assigns once when
 * the class is initialized.
 */
package com.music.hero.free.music;

/**
 * A collection of internal view identifiers.
 */
public final class ViewIds {
  /**
   * Constant variables like this are copied into every class that uses them at compile time, so a
   * changed value reaches those classes only after they are recompiled.
   */
  public static final int action_bar = 2131361839;
  public static final int action_bar_activity_content = 2131361840;
  public static final int action_bar_container = 2131361841;
  public static final int action_bar_root = 2131361842;
  public static final int action_bar_spinner = 2131361843;
  public static final int action_bar_subtitle = 2131361844;
  public static final int action_bar_title = 2131361845;
  public static final int action_container = 2131361846;
  public static final int action_context_bar = 2131361847;
  public static final int action_divider = 2131361849;
  public static final int action_image = 2131361850;
  public static final int action_menu_divider = 2131361851;
  public static final int action_menu_presenter = 2131361852;
  public static final int action_mode_bar = 2131361853;
  public static final int action_mode_bar_stub = 2131361854;
  public static final int action_mode_close_button = 2131361855;
  public static final int action_text = 2131361858;
  public static final int actions = 2131361859;
  public static final int activity_chooser_view_content = 2131361860;
  public static final int add = 2131361862;
  public static final int alertTitle = 2131361887;
  public static final int async = 2131361892;
  public static final int blocking = 2131361899;
  public static final int bottom = 2131361900;
  public static final int buttonPanel = 2131361914;
  public static final int checkbox = 2131361923;
  public static final int chronometer = 2131361924;
  public static final int content = 2131361931;
  public static final int contentPanel = 2131361932;
  /**
   * Blank final: the compiler requires exactly one assignment, made in the static block below. It
   * is not a constant expression, so it can't be a switch case label and is read at run time.
   */
  public static final int controls_root;
  public static final int custom = 2131361935;
  public static final int customPanel = 2131361936;
  public static final int custom_action_left_button;
  public static final int custom_action_mode_button;
  public static final int custom_action_right_button;
  public static final int decor_content_parent = 2131361940;
  public static final int default_activity_button = 2131361941;
  public static final int edit_query = 2131361960;
  public static final int end = 2131361962;
  public static final int expand_activities_button = 2131361993;
  public static final int expanded_menu = 2131361994;
  public static final int forever = 2131362013;
  public static final int fullscreen_button;
  public static final int group_divider = 2131362020;
  public static final int home = 2131362023;
  public static final int icon = 2131362030;
  public static final int icon_group = 2131362033;
  public static final int image = 2131362035;
  public static final int info = 2131362036;
  public static final int italic = 2131362038;
  public static final int iv_loading_bg;
  public static final int left = 2131362096;
  public static final int line1 = 2131362097;
  public static final int line3 = 2131362098;
  public static final int listMode = 2131362099;
  public static final int list_item = 2131362100;
  public static final int message = 2131362138;
  public static final int multiply = 2131362144;
  public static final int none = 2131362154;
  public static final int normal = 2131362155;
  public static final int notification_background = 2131362156;
  public static final int notification_main_column = 2131362157;
  public static final int notification_main_column_container = 2131362158;
  public static final int panel;
  public static final int parentPanel = 2131362165;
  public static final int play_button;
  public static final int progress;
  public static final int progress_circular = 2131362172;
  public static final int progress_horizontal = 2131362173;
  public static final int radio = 2131362174;
  public static final int right = 2131362187;
  public static final int right_icon = 2131362188;
  public static final int right_side = 2131362189;
  public static final int screen = 2131362215;
  public static final int scrollIndicatorDown = 2131362217;
  public static final int scrollIndicatorUp = 2131362218;
  public static final int scrollView = 2131362219;
  public static final int search_badge = 2131362221;
  public static final int search_bar = 2131362222;
  public static final int search_button = 2131362223;
  public static final int search_close_btn = 2131362224;
  public static final int search_edit_frame = 2131362225;
  public static final int search_go_btn = 2131362226;
  public static final int search_mag_icon = 2131362227;
  public static final int search_plate = 2131362228;
  public static final int search_src_text = 2131362229;
  public static final int search_voice_btn = 2131362230;
  public static final int seek_bar;
  public static final int select_dialog_listview = 2131362232;
  public static final int shortcut = 2131362234;
  public static final int spacer = 2131362245;
  public static final int split_action_bar = 2131362248;
  public static final int src_atop = 2131362251;
  public static final int src_in = 2131362252;
  public static final int src_over = 2131362253;
  public static final int start = 2131362255;
  public static final int submenuarrow = 2131362258;
  public static final int submit_area = 2131362259;
  public static final int tabMode = 2131362263;
  public static final int tag_transition_group = 2131362270;
  public static final int tag_unhandled_key_event_manager = 2131362271;
  public static final int tag_unhandled_key_listeners = 2131362272;
  public static final int text = 2131362273;
  public static final int text2 = 2131362274;
  public static final int textSpacerNoButtons = 2131362275;
  public static final int textSpacerNoTitle = 2131362276;
  public static final int time = 2131362283;
  public static final int title = 2131362284;
  public static final int titleDividerNoCustom = 2131362285;
  public static final int title_template = 2131362286;
  public static final int top = 2131362289;
  public static final int topPanel = 2131362290;
  public static final int uniform = 2131362337;
  public static final int up = 2131362339;
  public static final int video_add_to_playlist;
  public static final int video_close;
  public static final int video_current_time;
  public static final int video_disclaimer;
  public static final int video_duration;
  public static final int video_enter_saving_power_mode;
  public static final int video_jump_to_main;
  public static final int video_share;
  public static final int video_show_small;
  public static final int video_title;
  public static final int wrap_content = 2131362360;
  public static final int youtube_button;

  static {
      // Runs once at class initialization, which the first read of a blank-final field from
      // another class triggers.
      controls_root = 2131361933;
      custom_action_left_button = 2131361937;
      custom_action_mode_button = 2131361938;
      custom_action_right_button = 2131361939;
      fullscreen_button = 2131362014;
      iv_loading_bg = 2131362053;
      panel = 2131362162;
      play_button = 2131362169;
      progress = 2131362171;
      seek_bar = 2131362231;
      video_add_to_playlist = 2131362341;
      video_close = 2131362342;
      video_current_time = 2131362343;
      video_disclaimer = 2131362344;
      video_duration = 2131362345;
      video_enter_saving_power_mode = 2131362346;
      video_jump_to_main = 2131362347;
      video_share = 2131362348;
      video_show_small = 2131362349;
      video_title = 2131362350;
      youtube_button = 2131362361;
  }
}
