/*
 * Holds named int constants only, with no methods; callers read the static fields. Fields with an
 * inline value are compile-time constants copied into callers. The rest are blank finals set once
 * in the static block, so they are read through this class at run time and cannot be switch case
 * labels. Values are distinct and rise in declaration order.
 */
package app.res;

public final class LayoutIds {
  /**
   * Blank final, set to 2131492864 below. The abc_ fields fill 2131492864 to 2131492891 with one
   * field each, 28 in all.
   */
  public static final int abc_action_bar_title_item;

  public static final int abc_action_bar_up_container = 2131492865;

  public static final int abc_action_menu_item_layout;

  public static final int abc_action_menu_layout;

  public static final int abc_action_mode_bar = 2131492868;

  public static final int abc_action_mode_close_item_material;

  public static final int abc_activity_chooser_view;

  public static final int abc_activity_chooser_view_list_item;

  public static final int abc_alert_dialog_button_bar_material = 2131492872;

  public static final int abc_alert_dialog_material = 2131492873;

  public static final int abc_alert_dialog_title_material = 2131492874;

  public static final int abc_cascading_menu_item_layout;

  public static final int abc_dialog_title_material;

  public static final int abc_expanded_menu_layout;

  public static final int abc_list_menu_item_checkbox;

  public static final int abc_list_menu_item_icon;

  public static final int abc_list_menu_item_layout;

  public static final int abc_list_menu_item_radio;

  public static final int abc_popup_menu_header_item_layout;

  public static final int abc_popup_menu_item_layout;

  public static final int abc_screen_content_include = 2131492884;

  public static final int abc_screen_simple;

  public static final int abc_screen_simple_overlay_action_mode;

  public static final int abc_screen_toolbar;

  public static final int abc_search_dropdown_item_icons_2line;

  public static final int abc_search_view;

  public static final int abc_select_dialog_material = 2131492890;

  public static final int abc_tooltip;

  /**
   * Numbering jumps here from 2131492891 to 2131492919. The inline fields that follow keep rising
   * but are not contiguous.
   */
  public static final int custom_dialog = 2131492919;

  public static final int notification_action = 2131492981;

  public static final int notification_action_tombstone = 2131492982;

  public static final int notification_template_custom_big = 2131492989;

  public static final int notification_template_icon_group = 2131492990;

  public static final int notification_template_part_chronometer = 2131492994;

  public static final int notification_template_part_time = 2131492995;

  public static final int select_dialog_item_material = 2131492996;

  public static final int select_dialog_multichoice_material = 2131492997;

  public static final int select_dialog_singlechoice_material = 2131492998;

  /**
   * The only blank final after the inline run. Its value, 2131492999, comes right after
   * select_dialog_singlechoice_material's 2131492998.
   */
  public static final int support_simple_spinner_dropdown_item;

  static {
    // Executes once on class initialization, with one line for each of the 22 blank finals above.
    // Changing a value here changes what callers read without recompiling them, unlike the inline
    // fields.
    abc_action_bar_title_item = 2131492864;
    abc_action_menu_item_layout = 2131492866;
    abc_action_menu_layout = 2131492867;
    abc_action_mode_close_item_material = 2131492869;
    abc_activity_chooser_view = 2131492870;
    abc_activity_chooser_view_list_item = 2131492871;
    abc_cascading_menu_item_layout = 2131492875;
    abc_dialog_title_material = 2131492876;
    abc_expanded_menu_layout = 2131492877;
    abc_list_menu_item_checkbox = 2131492878;
    abc_list_menu_item_icon = 2131492879;
    abc_list_menu_item_layout = 2131492880;
    abc_list_menu_item_radio = 2131492881;
    abc_popup_menu_header_item_layout = 2131492882;
    abc_popup_menu_item_layout = 2131492883;
    abc_screen_simple = 2131492885;
    abc_screen_simple_overlay_action_mode = 2131492886;
    abc_screen_toolbar = 2131492887;
    abc_search_dropdown_item_icons_2line = 2131492888;
    abc_search_view = 2131492889;
    abc_tooltip = 2131492891;
    support_simple_spinner_dropdown_item = 2131492999;
  }
}
