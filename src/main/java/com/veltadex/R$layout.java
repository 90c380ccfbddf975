/*
 * Maps each layout name to a fixed integer resource ID that Android code passes to calls such as
 * setContentView or LayoutInflater.inflate to pick a layout. All IDs share the upper sixteen bits
 * 0x7d03, following the Android resource ID form of package byte, type byte and sixteen-bit entry
 * index. Entries run in name order with indices 0 to 97 and no gaps.
 */
package com.veltadex;

/**
 * Has only static final int fields, so it holds no state and needs no instance. Each field is a
 * compile-time constant, which Java copies into every class that reads it; changing a number here
 * leaves already-built callers on the old value until they are rebuilt.
 */
public final class R$layout
{
  
  /**
   * Entry index 0: 0x7d030000 splits into package byte 0x7d, type byte 0x03 and entry 0x0000, and
   * every later field adds one to the entry.
   */
  public static final int adv_template = 0x7d030000;
  
  public static final int bookmarklist = 0x7d030001;
  
  /**
   * Sorts before bookmarklistitem because the underscore (0x5F) comes before the letter i (0x69),
   * so its index is 2 and the next is 3.
   */
  public static final int bookmarklist_empty = 0x7d030002;
  
  public static final int bookmarklistitem = 0x7d030003;
  
  public static final int extension_pub_action_sheet = 0x7d030004;
  
  public static final int interact_template = 0x7d030005;
  
  public static final int markslist_footer = 0x7d030006;
  
  public static final int qapp_center_notification = 0x7d030007;
  
  public static final int qr_book_buy_view = 0x7d030008;
  
  public static final int qr_bookcoin_charege_progress_dialog = 0x7d030009;
  
  public static final int qr_bookfriendslist_webview = 0x7d03000a;
  
  public static final int qr_bookshelf_dialog = 0x7d03000b;
  
  public static final int qr_buttombar = 0x7d03000c;
  
  public static final int qr_chapter_active = 0x7d03000d;
  
  public static final int qr_chapter_content = 0x7d03000e;
  
  public static final int qr_chapter_pay_choose = 0x7d03000f;
  
  public static final int qr_chapter_pay_choose_child = 0x7d030010;
  
  /**
   * Index 0x11 is 17; the hexadecimal step from 0x0f to 0x10 two fields up is still a step of one,
   * from 15 to 16.
   */
  public static final int qr_chapter_pay_choose_group = 0x7d030011;
  
  public static final int qr_chapter_pay_dialog = 0x7d030012;
  
  public static final int qr_chapterlist = 0x7d030013;
  
  public static final int qr_chapterlist_loading = 0x7d030014;
  
  public static final int qr_chapterlistitem = 0x7d030015;
  
  public static final int qr_comment = 0x7d030016;
  
  public static final int qr_common_dialog = 0x7d030017;
  
  public static final int qr_custom_commen_title = 0x7d030018;
  
  public static final int qr_custom_commen_title_rightview = 0x7d030019;
  
  public static final int qr_dialog_buy_whole_book = 0x7d03001a;
  
  public static final int qr_dialog_common_buy = 0x7d03001b;
  
  public static final int qr_dialog_share_poster = 0x7d03001c;
  
  public static final int qr_follow_publicaccount_dialog = 0x7d03001d;
  
  public static final int qr_gift_dialog = 0x7d03001e;
  
  public static final int qr_hot_word_list_item = 0x7d03001f;
  
  public static final int qr_interact_template_head_item = 0x7d030020;
  
  public static final int qr_interact_template_tail_item = 0x7d030021;
  
  public static final int qr_item_buy_all_assemble_chapter = 0x7d030022;
  
  public static final int qr_item_buy_all_single_chapter = 0x7d030023;
  
  public static final int qr_lightdialog = 0x7d030024;
  
  public static final int qr_linear_bookshelf_detail_menu = 0x7d030025;
  
  public static final int qr_linear_bookshelf_menu_item = 0x7d030026;
  
  public static final int qr_linear_menuitem = 0x7d030027;
  
  public static final int qr_linear_readermenu = 0x7d030028;
  
  public static final int qr_loading_item = 0x7d030029;
  
  public static final int qr_loadingactivity = 0x7d03002a;
  
  /**
   * The numbers must stay distinct, because a lookup by number returns whichever layout owns it;
   * here index 0x2b (43) follows qr_loadingactivity at 0x2a.
   */
  public static final int qr_menu_seekbar = 0x7d03002b;
  
  public static final int qr_menuitem = 0x7d03002c;
  
  public static final int qr_message_dialog = 0x7d03002d;
  
  public static final int qr_month_vip_book_coin_charge = 0x7d03002e;
  
  public static final int qr_month_vip_book_coin_charge_g_item = 0x7d03002f;
  
  public static final int qr_month_vip_book_coin_charge_item = 0x7d030030;
  
  public static final int qr_more_opt_list_item = 0x7d030031;
  
  public static final int qr_more_tab_title = 0x7d030032;
  
  public static final int qr_moreopt = 0x7d030033;
  
  /**
   * Sorts between qr_moreopt and qr_moreoptitem because the digit 2 (0x32) comes before the letter
   * i, giving index 0x34 (52).
   */
  public static final int qr_moreopt2 = 0x7d030034;
  
  public static final int qr_moreoptitem = 0x7d030035;
  
  public static final int qr_net_error = 0x7d030036;
  
  public static final int qr_online_directory = 0x7d030037;
  
  public static final int qr_openmonthlyweb = 0x7d030038;
  
  public static final int qr_padqq_toast_base = 0x7d030039;
  
  public static final int qr_paopao_alert_dialog_0 = 0x7d03003a;
  
  public static final int qr_paopao_alert_dialog_1 = 0x7d03003b;
  
  public static final int qr_pay_style_preview = 0x7d03003c;
  
  public static final int qr_paypage_view = 0x7d03003d;
  
  /**
   * Names differing only by a trailing digit are separate entries with their own numbers, here
   * 0x3e (62) against 0x3d for qr_paypage_view.
   */
  public static final int qr_paypage_view2 = 0x7d03003e;
  
  public static final int qr_payview = 0x7d03003f;
  
  public static final int qr_popup_menu = 0x7d030040;
  
  public static final int qr_popupmenu_item = 0x7d030041;
  
  public static final int qr_pref_pop_dialog = 0x7d030042;
  
  public static final int qr_progress_dialog = 0x7d030043;
  
  public static final int qr_qq_title = 0x7d030044;
  
  public static final int qr_ratedialog = 0x7d030045;
  
  public static final int qr_reader_ad = 0x7d030046;
  
  public static final int qr_reader_help_mask = 0x7d030047;
  
  public static final int qr_reader_more_setting_activity = 0x7d030048;
  
  public static final int qr_readerpage = 0x7d030049;
  
  public static final int qr_readerpage_markheader = 0x7d03004a;
  
  public static final int qr_readpage_setting_dialog = 0x7d03004b;
  
  public static final int qr_readpage_topbar = 0x7d03004c;
  
  public static final int qr_readpage_topbar_appbox = 0x7d03004d;
  
  public static final int qr_setting_bg_item = 0x7d03004e;
  
  public static final int qr_sharedialog = 0x7d03004f;
  
  public static final int qr_sharedialog_item = 0x7d030050;
  
  public static final int qr_tab_activity = 0x7d030051;
  
  public static final int qr_tab_title = 0x7d030052;
  
  public static final int qr_tab_title_mark = 0x7d030053;
  
  public static final int qr_template_author_info = 0x7d030054;
  
  public static final int qr_view_share_poster = 0x7d030055;
  
  public static final int qr_vipwebpage = 0x7d030056;
  
  public static final int qr_webadv = 0x7d030057;
  
  public static final int qr_webpage = 0x7d030058;
  
  public static final int qr_webpage_title = 0x7d030059;
  
  public static final int qr_webpage_title_rightview = 0x7d03005a;
  
  public static final int qr_webview_base_layout = 0x7d03005b;
  
  public static final int qr_webview_menuitem = 0x7d03005c;
  
  public static final int qr_zoomdialog = 0x7d03005d;
  
  /**
   * Comes after every qr_ name because s sorts after q, so the run of qr_ entries ends at 0x5d and
   * this one takes 0x5e (94).
   */
  public static final int struct_template = 0x7d03005e;
  
  public static final int struct_template_with_button = 0x7d03005f;
  
  public static final int txt_hyperlink_template = 0x7d030060;
  
  /**
   * Last entry, at index 0x61 (97), so the 98 fields fill entries 0 to 97 with none skipped.
   */
  public static final int webpage_content_bottom_view = 0x7d030061;
  
}
