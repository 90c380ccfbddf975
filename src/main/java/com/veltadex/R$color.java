/*
 * Maps color names to fixed int identifiers, one per field, with no logic of its own. Every value
 * begins with 0x7D05, and the low bits range from 0x00 (common_textcolor_primary) to 0xFB
 * (webview_bottom_item_color). All fields are compile-time constants, so they can serve as switch
 * labels, and javac copies them into each class that reads them. A renumbered value therefore
 * takes effect only after those callers are rebuilt. Fields are sorted by name, so numeric
 * neighbours must be found from the values, not from position.
 */
package com.veltadex;

public final class R$color {

    /**
     * Its place at the top says nothing about its number. This field is 0x4D, while the smallest
     * value, 0x00, sits further down under common_textcolor_primary.
     */
    public static final int adv_addbook_text = 0x7D05004D;
    public static final int autocomplete_dropdown_bg = 0x7D050031;
    public static final int background_tab_pressed = 0x7D050043;
    public static final int bar = 0x7D05000F;
    /**
     * The bookcoin_charge entries form two separate runs: one from 0x6A (title_color) to 0x75
     * (act_text_color), and a second at 0x83 to 0x85 for the adv and edit_show backgrounds. A scan
     * over 0x6A–0x75 alone would miss the last three.
     */
    public static final int bookcoin_charge_act_text_color = 0x7D050075;
    public static final int bookcoin_charge_adv_bg_color = 0x7D050083;
    public static final int bookcoin_charge_adv_text_color = 0x7D05006B;
    public static final int bookcoin_charge_edit_show_bg_color = 0x7D050084;
    public static final int bookcoin_charge_edit_show_text_bg_color = 0x7D050085;
    public static final int bookcoin_charge_item_ltext_color = 0x7D05006C;
    public static final int bookcoin_charge_item_name_color = 0x7D050070;
    public static final int bookcoin_charge_item_present_color = 0x7D050071;
    public static final int bookcoin_charge_item_rtext_color = 0x7D05006D;
    public static final int bookcoin_charge_list_item_name_color = 0x7D050073;
    public static final int bookcoin_charge_list_item_present_color = 0x7D050074;
    public static final int bookcoin_charge_list_item_price_color = 0x7D050072;
    public static final int bookcoin_charge_outer_bg_color = 0x7D05006F;
    public static final int bookcoin_charge_title_color = 0x7D05006A;
    public static final int bookcoin_charge_title_line = 0x7D05006E;
    public static final int bookshelf_adv_item_bg_color = 0x7D05001D;
    public static final int bookstore_tab_bg = 0x7D050048;
    public static final int bookstore_tab_line = 0x7D050049;
    public static final int bookstore_tab_select_text = 0x7D05004B;
    public static final int bookstore_tab_unselect_text = 0x7D05004C;
    public static final int bookstore_tiitle_bg = 0x7D050047;
    public static final int bookstore_tiitle_text = 0x7D05004A;
    public static final int bookstore_title_setting_textcolor = 0x7D05004E;
    public static final int bottombar_already2shelf_text_color = 0x7D05001C;
    public static final int bottombar_collection_text_color = 0x7D0500D7;
    public static final int bottombar_divide_line = 0x7D050082;
    public static final int bottombar_readonline_text_color = 0x7D0500D8;
    /**
     * These three numbers and their qr_ counterparts keep the same order at a fixed distance.
     * selected is 0x04, unselected 0x05 and selected_image 0x06. qr_buttomtab_selected is 0x88,
     * unselected 0x89 and selected_image 0x8A, each 0x84 higher.
     */
    public static final int buttomtab_selected = 0x7D050004;
    public static final int buttomtab_selected_image = 0x7D050006;
    public static final int buttomtab_unselected = 0x7D050005;
    public static final int buy_button_background = 0x7D05007A;
    /**
     * canvas 0x0E, bar 0x0F and translucent 0x10 map to qr_canvas 0x8F, qr_bar 0x90 and
     * qr_translucent 0x91, a step of 0x81. The same step holds for music_city_bg_nor 0x11 to 0x92
     * and dict_btn_press 0x14 to 0x95. screen_bg_color 0x16 maps to qr_screen_bg_color 0x96, a
     * step of 0x80. No single offset converts every plain name to its qr_ form.
     */
    public static final int canvas = 0x7D05000E;
    public static final int category_subscribe_text = 0x7D050061;
    public static final int chapter_list_item_nor = 0x7D05002F;
    public static final int close_tip_pressed = 0x7D050081;
    /**
     * Holds the lowest value, 0x00. secondary follows at 0x01, then send_enable_color at 0x02 and
     * send_disable_color at 0x03.
     */
    public static final int common_textcolor_primary = 0x7D050000;
    public static final int common_textcolor_secondary = 0x7D050001;
    public static final int commonsetting_btn_color_press = 0x7D050077;
    public static final int comsetting_bg_color = 0x7D050076;
    public static final int contentmenu_text = 0x7D05000B;
    public static final int defualt_readerpage_info_text_color = 0x7D050046;
    public static final int dialog_divider = 0x7D05003E;
    public static final int dialog_mask = 0x7D050030;
    public static final int dialog_top_bg = 0x7D05003D;
    public static final int dict_btn_nor = 0x7D050013;
    public static final int dict_btn_press = 0x7D050014;
    public static final int disccount_color = 0x7D050042;
    public static final int drawer_item_bg = 0x7D050062;
    public static final int drawer_line_color = 0x7D050063;
    public static final int listview_divider = 0x7D050015;
    public static final int main_tab_textcolor_normal = 0x7D05004F;
    public static final int menu_divider_line = 0x7D05001B;
    public static final int music_city_bg_nor = 0x7D050011;
    public static final int music_city_bg_press = 0x7D050012;
    public static final int pager_underline = 0x7D05003F;
    public static final int popup_menu_item_bg_pressed = 0x7D05007B;
    public static final int popup_wnd_text_color = 0x7D05000D;
    public static final int popweb_action_bgcolor = 0x7D050053;
    public static final int popweb_action_textcolor = 0x7D050052;
    public static final int popweb_textcolor = 0x7D050051;
    /**
     * The poster entries fill 0x1E–0x2C in groups of three, but the theme order differs between
     * groups. bg runs yellow 0x1E, pink 0x1F, black 0x20. text runs yellow 0x24, black 0x25, pink
     * 0x26. So one theme's value cannot be derived from another's by adding a fixed step.
     */
    public static final int poster_bg_color_for_black = 0x7D050020;
    public static final int poster_bg_color_for_pink = 0x7D05001F;
    public static final int poster_bg_color_for_yellow = 0x7D05001E;
    public static final int poster_logo_tint_color_for_black = 0x7D05002B;
    public static final int poster_logo_tint_color_for_pink = 0x7D05002C;
    public static final int poster_logo_tint_color_for_yellow = 0x7D05002A;
    public static final int poster_sub_text_color_for_black = 0x7D050028;
    public static final int poster_sub_text_color_for_pink = 0x7D050029;
    public static final int poster_sub_text_color_for_yellow = 0x7D050027;
    public static final int poster_text_color_for_black = 0x7D050025;
    public static final int poster_text_color_for_pink = 0x7D050026;
    public static final int poster_text_color_for_yellow = 0x7D050024;
    public static final int poster_title_area_color_for_black = 0x7D050023;
    public static final int poster_title_area_color_for_pink = 0x7D050022;
    public static final int poster_title_area_color_for_yellow = 0x7D050021;
    public static final int qr_bar = 0x7D050090;
    /**
     * For style n from 0 to 7 the value is 0xC0 + n, with the night entry at 0xC8. For example,
     * style 5 gives 0xC5. This block sits between the fg run (0xB6–0xBF) and the txt run
     * (0xC9–0xD1).
     */
    public static final int qr_bg_style0 = 0x7D0500C0;
    public static final int qr_bg_style1 = 0x7D0500C1;
    public static final int qr_bg_style2 = 0x7D0500C2;
    public static final int qr_bg_style3 = 0x7D0500C3;
    public static final int qr_bg_style4 = 0x7D0500C4;
    public static final int qr_bg_style5 = 0x7D0500C5;
    public static final int qr_bg_style6 = 0x7D0500C6;
    public static final int qr_bg_style7 = 0x7D0500C7;
    public static final int qr_bg_style_night = 0x7D0500C8;
    public static final int qr_blue_btn_font_color_normal = 0x7D0500AB;
    public static final int qr_blue_btn_font_color_press = 0x7D0500AC;
    public static final int qr_blue_btn_text_color = 0x7D0500D9;
    public static final int qr_blue_font_color_normal = 0x7D0500A9;
    public static final int qr_blue_font_color_press = 0x7D0500AA;
    public static final int qr_bookfrienslist_close_btn = 0x7D0500DA;
    public static final int qr_bottombar_textcolor = 0x7D0500B2;
    public static final int qr_buttomtab_selected = 0x7D050088;
    public static final int qr_buttomtab_selected_image = 0x7D05008A;
    public static final int qr_buttomtab_unselected = 0x7D050089;
    public static final int qr_buy_dialog_price_color = 0x7D050050;
    public static final int qr_canvas = 0x7D05008F;
    public static final int qr_chapter_list_item_color = 0x7D0500DB;
    public static final int qr_chapter_list_item_price_color = 0x7D0500DC;
    public static final int qr_chapterpay_list_child_item_color = 0x7D0500DD;
    public static final int qr_chapterpay_list_child_item_price_color = 0x7D0500DE;
    public static final int qr_chapterpay_listitem_nor = 0x7D05009D;
    public static final int qr_contentmenu_text = 0x7D05008C;
    public static final int qr_dialog_divider = 0x7D0500A3;
    public static final int qr_dialog_top_bg = 0x7D0500A2;
    public static final int qr_dict_btn_nor = 0x7D050094;
    public static final int qr_dict_btn_press = 0x7D050095;
    /**
     * The fg run has ten entries, 0xB6 + n for n from 0 to 7, then night at 0xBE and night_noalpha
     * at 0xBF. That extra slot is why bg starts at 0xC0. For style 5 the three values are fg 0xBB,
     * bg 0xC5 and txt 0xCE.
     */
    public static final int qr_fg_style0 = 0x7D0500B6;
    public static final int qr_fg_style1 = 0x7D0500B7;
    public static final int qr_fg_style2 = 0x7D0500B8;
    public static final int qr_fg_style3 = 0x7D0500B9;
    public static final int qr_fg_style4 = 0x7D0500BA;
    public static final int qr_fg_style5 = 0x7D0500BB;
    public static final int qr_fg_style6 = 0x7D0500BC;
    public static final int qr_fg_style7 = 0x7D0500BD;
    public static final int qr_fg_style_night = 0x7D0500BE;
    public static final int qr_fg_style_night_noalpha = 0x7D0500BF;
    public static final int qr_listitem_nor = 0x7D05009B;
    public static final int qr_listitem_press = 0x7D05009C;
    public static final int qr_listview_divider = 0x7D05009A;
    public static final int qr_loading_normal_color = 0x7D0500A1;
    public static final int qr_loading_select_color = 0x7D0500A0;
    public static final int qr_menu_icon_color = 0x7D0500DF;
    public static final int qr_message_btn_blue_color = 0x7D0500E0;
    public static final int qr_message_btn_color = 0x7D0500E1;
    public static final int qr_message_dialog_divider_color = 0x7D05009F;
    public static final int qr_more_opt_list_item_text_color = 0x7D0500E2;
    public static final int qr_multiple_buy_color = 0x7D0500AD;
    public static final int qr_music_city_bg_nor = 0x7D050092;
    public static final int qr_music_city_bg_press = 0x7D050093;
    /**
     * Day and night pairs here sit next to each other, day first. qr_new_btn_color is 0xE3 and its
     * night entry 0xE4. qr_openmonth_highlight is 0xE5 and 0xE6. qr_paypage_bottom_tips_textcolor
     * is 0xAE and 0xAF.
     */
    public static final int qr_new_btn_color = 0x7D0500E3;
    public static final int qr_new_btn_night_color = 0x7D0500E4;
    public static final int qr_night_mode_mask = 0x7D0500B4;
    public static final int qr_night_mode_status = 0x7D0500B5;
    public static final int qr_openmonth_highlight_color = 0x7D0500E5;
    public static final int qr_openmonth_highlight_night_color = 0x7D0500E6;
    public static final int qr_paypage_bottom_tips_textcolor = 0x7D0500AE;
    public static final int qr_paypage_bottom_tips_textcolor_night = 0x7D0500AF;
    public static final int qr_popup_wnd_text_color = 0x7D05008E;
    public static final int qr_popupmenu_item_text_color = 0x7D0500E7;
    public static final int qr_ratedialog_item_color = 0x7D0500E8;
    /**
     * Five consecutive values, 0xD2–0xD6, cover suffixes 0, 1, 2, 4 and night. The suffix is not
     * an offset: suffix 4 holds 0xD5, not 0xD2 + 4 = 0xD6, which belongs to the night entry.
     */
    public static final int qr_read_bg_style0 = 0x7D0500D2;
    public static final int qr_read_bg_style1 = 0x7D0500D3;
    public static final int qr_read_bg_style2 = 0x7D0500D4;
    public static final int qr_read_bg_style4 = 0x7D0500D5;
    public static final int qr_read_bg_style_night = 0x7D0500D6;
    public static final int qr_screen_bg_color = 0x7D050096;
    public static final int qr_search_history_text_color = 0x7D0500E9;
    public static final int qr_search_keylist_item_bg_f = 0x7D05008D;
    public static final int qr_search_spiner_color = 0x7D05008B;
    public static final int qr_select_color = 0x7D05009E;
    public static final int qr_send_disable_color = 0x7D050087;
    public static final int qr_send_enable_color = 0x7D050086;
    public static final int qr_setting_norcolor = 0x7D0500B0;
    public static final int qr_setting_presscolor = 0x7D0500B1;
    public static final int qr_share_dialog_bg = 0x7D0500A5;
    public static final int qr_share_dialog_cancel = 0x7D0500A6;
    public static final int qr_skin_bar_text = 0x7D0500EA;
    public static final int qr_skin_tips = 0x7D0500EB;
    public static final int qr_tabview_activity_bg = 0x7D0500B3;
    public static final int qr_tabviewactivity_head_btn_normal = 0x7D050098;
    public static final int qr_tabviewactivity_head_btn_press = 0x7D050097;
    public static final int qr_textcolor_black = 0x7D0500A4;
    public static final int qr_tittlebar_bg = 0x7D050099;
    public static final int qr_translucent = 0x7D050091;
    /**
     * Text styles follow the same pattern as bg: 0xC9 + n for n from 0 to 7, so style 7 is 0xD0,
     * and the night entry is 0xD1.
     */
    public static final int qr_txt_style0 = 0x7D0500C9;
    public static final int qr_txt_style1 = 0x7D0500CA;
    public static final int qr_txt_style2 = 0x7D0500CB;
    public static final int qr_txt_style3 = 0x7D0500CC;
    public static final int qr_txt_style4 = 0x7D0500CD;
    public static final int qr_txt_style5 = 0x7D0500CE;
    public static final int qr_txt_style6 = 0x7D0500CF;
    public static final int qr_txt_style7 = 0x7D0500D0;
    public static final int qr_txt_style_night = 0x7D0500D1;
    public static final int qr_web_bottombar_menuitem_color = 0x7D0500EC;
    public static final int qr_white_font_color_normal = 0x7D0500A7;
    public static final int qr_white_font_color_press = 0x7D0500A8;
    public static final int screen_bg_color = 0x7D050016;
    public static final int search_divider_line = 0x7D05001A;
    public static final int search_divider_line_border = 0x7D050019;
    public static final int search_icon_color_blue = 0x7D050009;
    public static final int search_icon_color_gray = 0x7D05000A;
    public static final int search_icon_color_green = 0x7D050008;
    public static final int search_keylist_item_bg_f = 0x7D05000C;
    public static final int search_spiner_color = 0x7D050007;
    public static final int seekbar_progress_gray = 0x7D050033;
    public static final int seekbar_progress_green = 0x7D050032;
    public static final int select_preference_bg = 0x7D050069;
    public static final int send_disable_color = 0x7D050003;
    public static final int send_enable_color = 0x7D050002;
    public static final int setting_background_grey = 0x7D050078;
    public static final int setting_tips_title = 0x7D050079;
    public static final int settingdailog_moreset_textcolor = 0x7D0500ED;
    public static final int sidebar_item_normal = 0x7D050045;
    public static final int sidebar_item_pressed = 0x7D050044;
    /**
     * The skin_ entries form one run from 0xEE to 0xF9: three bar buttons, bar text 0xF1, blue and
     * white buttons, immersive bar, notification, and four segment colors ending at 0xF9.
     * qr_skin_bar_text, at 0xEA, lies outside this run and is a different number from
     * skin_bar_text.
     */
    public static final int skin_bar_btn = 0x7D0500EE;
    public static final int skin_bar_btn2 = 0x7D0500EF;
    public static final int skin_bar_btn3 = 0x7D0500F0;
    public static final int skin_bar_text = 0x7D0500F1;
    public static final int skin_color_button_blue = 0x7D0500F2;
    public static final int skin_color_button_white = 0x7D0500F3;
    public static final int skin_color_title_immersive_bar = 0x7D0500F4;
    public static final int skin_notification = 0x7D0500F5;
    public static final int skin_title_segment_item_color = 0x7D0500F6;
    public static final int skin_title_segment_item_color2 = 0x7D0500F7;
    public static final int skin_title_segment_item_color3 = 0x7D0500F8;
    public static final int skin_title_segment_item_color4 = 0x7D0500F9;
    public static final int subscribe_activity_bg = 0x7D050066;
    public static final int subscribe_bg = 0x7D050067;
    /**
     * Each subscribe_item state has a stroke and a bg value in adjacent slots, but the order
     * varies. For disabled the stroke is 0x5A and the bg 0x5B. For selected the bg is 0x58 and the
     * stroke 0x59. So bg is not always stroke + 1.
     */
    public static final int subscribe_item_disabled_bg = 0x7D05005B;
    public static final int subscribe_item_disabled_stroke = 0x7D05005A;
    public static final int subscribe_item_drag_bg = 0x7D050057;
    public static final int subscribe_item_drag_stroke = 0x7D050056;
    public static final int subscribe_item_normal_bg = 0x7D05005F;
    public static final int subscribe_item_normal_stroke = 0x7D05005E;
    public static final int subscribe_item_pressed_bg = 0x7D05005D;
    public static final int subscribe_item_pressed_stroke = 0x7D05005C;
    public static final int subscribe_item_selected_bg = 0x7D050058;
    public static final int subscribe_item_selected_stroke = 0x7D050059;
    /**
     * Unlike the qr_ day and night pairs, these night variants are not next to their day forms.
     * selected_stroke_night is 0x55 while selected_stroke is 0x59. text_color_pressed_night is
     * 0x54 while the day value is 0x60.
     */
    public static final int subscribe_item_selected_stroke_night = 0x7D050055;
    public static final int subscribe_item_text_color_pressed = 0x7D050060;
    public static final int subscribe_item_text_color_pressed_night = 0x7D050054;
    public static final int subscribe_seperate_line = 0x7D050068;
    public static final int subscribe_tip_text = 0x7D050065;
    public static final int tabviewactivity_head_btn_normal = 0x7D05002E;
    public static final int tabviewactivity_head_btn_press = 0x7D05002D;
    public static final int textcolor_base_rgb_128 = 0x7D0500FA;
    /**
     * Most single-hue text colors fill 0x35–0x3C in the order black, gray, greengray, white,
     * green, red, blue, orange. textcolor_green_1 stands apart at 0x40 and textcolor_base_rgb_128
     * at 0xFA.
     */
    public static final int textcolor_black = 0x7D050035;
    public static final int textcolor_blue = 0x7D05003B;
    public static final int textcolor_gray = 0x7D050036;
    public static final int textcolor_green = 0x7D050039;
    public static final int textcolor_green_1 = 0x7D050040;
    public static final int textcolor_greengray = 0x7D050037;
    public static final int textcolor_orange = 0x7D05003C;
    public static final int textcolor_red = 0x7D05003A;
    public static final int textcolor_white = 0x7D050038;
    public static final int title_text_color = 0x7D050064;
    public static final int titler_bg_color = 0x7D050017;
    public static final int titler_font_color = 0x7D050018;
    public static final int total_price_color = 0x7D050041;
    public static final int translucent = 0x7D050010;
    /**
     * Index n from 0 to 4 maps to 0x7C + n. For example, ttsvoice_item_textcolor_3 is 0x7F and _4
     * is 0x80.
     */
    public static final int ttsvoice_item_textcolor_0 = 0x7D05007C;
    public static final int ttsvoice_item_textcolor_1 = 0x7D05007D;
    public static final int ttsvoice_item_textcolor_2 = 0x7D05007E;
    public static final int ttsvoice_item_textcolor_3 = 0x7D05007F;
    public static final int ttsvoice_item_textcolor_4 = 0x7D050080;
    public static final int webpagetabmenu_green = 0x7D050034;
    /**
     * Holds the largest value, 0xFB. Any added entry must avoid the numbers already used here,
     * because two names sharing a value would be indistinguishable to callers.
     */
    public static final int webview_bottom_item_color = 0x7D0500FB;
}
