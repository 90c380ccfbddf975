/*
 * Declares a fixed table of named int constants, with no methods, no instance state and no entry
 * that refers to another. Every value shares the upper half 0x7d09 and differs only in its lower
 * 16 bits, which run from 0x0000 for app_name up to 0x01b8 for poster_share. Entries are listed by
 * name, so adjacent lines often hold distant numbers while numerically consecutive values are
 * scattered across the list. Because each field is a compile-time constant, code elsewhere that
 * reads one has the number inlined when that code is compiled, not looked up at run time.
 */
package com.veltadex;

/**
 * The class is final, so it cannot be subclassed, and since it declares no constructor Java gives
 * it an implicit public no-argument one; an instance would carry nothing, because every field is
 * static.
 */
public final class R$string {
    /**
     * Each field here is a constant variable (static, final, primitive, initialised by a literal),
     * so it can serve as a switch case label, and reading it from another class does not trigger
     * initialisation of this class. Changing a value without recompiling the classes that use it
     * leaves them holding the old number. Every hex literal here is below 0x80000000, so all
     * values are positive ints.
     */
    public static final int about_title=0x7d09005d;
    /**
     * The adv_ names are not numbered in name order: adv_hint is 0xd2, adv_close 0xd3,
     * adv_go_detail 0xd4, adv_no_network 0xd5, adv_reload 0xd7 and adv_check_net_fail 0xd8 in the
     * low half, with 0xd6 taken by quit_reader further down the list.
     */
    public static final int adv_check_net_fail=0x7d0900d8;
    public static final int adv_close=0x7d0900d3;
    public static final int adv_go_detail=0x7d0900d4;
    public static final int adv_hint=0x7d0900d2;
    public static final int adv_no_network=0x7d0900d5;
    public static final int adv_reload=0x7d0900d7;
    /**
     * The five alarm_notice_n values are consecutive, so suffix n maps to low half 0xde + n; for
     * example, alarm_notice_3 gives 0xde + 3 = 0xe1. The run directly follows
     * music_menu_pause_book at 0xde.
     */
    public static final int alarm_notice_1=0x7d0900df;
    public static final int alarm_notice_2=0x7d0900e0;
    public static final int alarm_notice_3=0x7d0900e1;
    public static final int alarm_notice_4=0x7d0900e2;
    public static final int alarm_notice_5=0x7d0900e3;
    /**
     * alert_dialog_buy sits at 0x181, well apart from the other alert_dialog_ names, which fill
     * 0x1d to 0x24 in the order ok, cancel, cloud_ok, cloud_cancel, cloud_note_title, local,
     * cloud, content.
     */
    public static final int alert_dialog_buy=0x7d090181;
    public static final int alert_dialog_cancel=0x7d09001e;
    public static final int alert_dialog_cloud_cancel=0x7d090020;
    public static final int alert_dialog_cloud_note_cloud=0x7d090023;
    public static final int alert_dialog_cloud_note_content=0x7d090024;
    public static final int alert_dialog_cloud_note_local=0x7d090022;
    public static final int alert_dialog_cloud_note_title=0x7d090021;
    public static final int alert_dialog_cloud_ok=0x7d09001f;
    public static final int alert_dialog_ok=0x7d09001d;
    public static final int allnote_title=0x7d090052;
    /**
     * app_name is the only entry whose low half is zero; up_one_level (0x01) and current_dir
     * (0x02) follow it directly by value.
     */
    public static final int app_name=0x7d090000;
    public static final int batch_download=0x7d09018c;
    public static final int book_last_operator_time=0x7d090163;
    public static final int book_name=0x7d090185;
    public static final int book_stand_title=0x7d09009e;
    public static final int bookcity_name=0x7d09005e;
    /**
     * The bookmarklist_ values run 0x09 to 0x0d in the order jump, del, clear, dialog_clear,
     * load_fail, which differs from the name order of this list.
     */
    public static final int bookmarklist_dialog_clear=0x7d09000c;
    public static final int bookmarklist_load_fail=0x7d09000d;
    public static final int bookmarklist_menu_clear=0x7d09000b;
    public static final int bookmarklist_menu_del=0x7d09000a;
    public static final int bookmarklist_menu_jump=0x7d090009;
    public static final int bookrecommend=0x7d090152;
    public static final int bookshelf=0x7d090151;
    public static final int bookshelf_footer_import_text=0x7d090141;
    public static final int bookshelf_footer_local_text=0x7d090143;
    public static final int bookshelf_footer_news_text=0x7d090140;
    public static final int bookshelf_footer_online_text=0x7d090142;
    public static final int bookshelf_recentread=0x7d090144;
    public static final int bookshelf_title_content=0x7d090164;
    public static final int bookshelfnews_item_hasread=0x7d090165;
    /**
     * The bookstand_ names together fill the unbroken range 0x10 to 0x1c, thirteen values,
     * starting with bookstand_menu_del and ending with bookstand_dialog_clear; alert_dialog_ok
     * continues the run at 0x1d.
     */
    public static final int bookstand_dialog_clear=0x7d09001c;
    public static final int bookstand_dialog_del=0x7d090012;
    public static final int bookstand_dialog_delete=0x7d090018;
    public static final int bookstand_dialog_remove=0x7d090017;
    public static final int bookstand_dialog_select_del=0x7d090013;
    public static final int bookstand_menu_clear=0x7d09001b;
    public static final int bookstand_menu_del=0x7d090010;
    public static final int bookstand_menu_goon_download=0x7d090016;
    public static final int bookstand_menu_open=0x7d090011;
    public static final int bookstand_menu_paused=0x7d090015;
    public static final int bookstand_menu_remove=0x7d090014;
    public static final int bookstand_nofile_mark_delete=0x7d090019;
    public static final int bookstand_nofile_mark_delete_all=0x7d09001a;
    public static final int bookstore=0x7d090156;
    public static final int bookstore_title_logo=0x7d090173;
    /**
     * The numbered bookstore_title_set entries follow bookstore_title_logo at 0x173, so set n has
     * low half 0x174 + n; set2 is 0x176.
     */
    public static final int bookstore_title_set0=0x7d090174;
    public static final int bookstore_title_set1=0x7d090175;
    public static final int bookstore_title_set2=0x7d090176;
    public static final int bookstore_title_set3=0x7d090177;
    public static final int bookvip=0x7d0901ab;
    public static final int bookvip_discounts=0x7d0901ac;
    public static final int bookvip_raw_price=0x7d0901ad;
    public static final int build_new_category=0x7d090168;
    public static final int buluo=0x7d090157;
    public static final int button_catgory_cancel=0x7d090035;
    public static final int button_catgory_commit=0x7d090033;
    public static final int button_catgory_del=0x7d090034;
    public static final int button_catgory_next=0x7d090032;
    public static final int buy_book_name=0x7d09017e;
    public static final int buy_book_price=0x7d090180;
    public static final int buy_book_type=0x7d09017f;
    public static final int buy_chapter=0x7d09018b;
    public static final int cancel_bill=0x7d090199;
    public static final int category_index_titler=0x7d090169;
    /**
     * chapter_bug n has low half 0x112 + n, so chapter_bug3 is 0x115, and chapter_report_ok and
     * chapter_report_cancel continue the sequence at 0x116 and 0x117.
     */
    public static final int chapter_bug0=0x7d090112;
    public static final int chapter_bug1=0x7d090113;
    public static final int chapter_bug2=0x7d090114;
    public static final int chapter_bug3=0x7d090115;
    public static final int chapter_comment_tip=0x7d090072;
    public static final int chapter_count_name=0x7d090183;
    public static final int chapter_count_total=0x7d090184;
    /**
     * chapter_download_fail (0x19c) and chapter_download_success (0x19d) sit inside the longer run
     * 0x18c to 0x1a3 that also holds batch_download, download_fail, download_again, the choose_to_
     * entries, the tips entries and the three level tips.
     */
    public static final int chapter_download_fail=0x7d09019c;
    public static final int chapter_download_success=0x7d09019d;
    public static final int chapter_pay_cancel=0x7d09011e;
    /**
     * By value the chapter_pay_dialog_ entries run title 0x1ae, buy_last 0x1af, buy_all 0x1b0,
     * buy_book 0x1b1, price 0x1b2, balance 0x1b3, balance_and_free 0x1b4, right after the bookvip
     * entries at 0x1ab to 0x1ad.
     */
    public static final int chapter_pay_dialog_balance=0x7d0901b3;
    public static final int chapter_pay_dialog_balance_and_free=0x7d0901b4;
    public static final int chapter_pay_dialog_buy_all=0x7d0901b0;
    public static final int chapter_pay_dialog_buy_book=0x7d0901b1;
    public static final int chapter_pay_dialog_buy_last=0x7d0901af;
    public static final int chapter_pay_dialog_price=0x7d0901b2;
    public static final int chapter_pay_dialog_title=0x7d0901ae;
    public static final int chapter_pay_selectall=0x7d09011d;
    public static final int chapter_report_cancel=0x7d090117;
    public static final int chapter_report_ok=0x7d090116;
    public static final int chapter_select_num=0x7d09011f;
    /**
     * The chapterlist_ values are split in two: redownload, download and book_not_download_tip
     * take 0x06 to 0x08, while menu_clear and dialog_clear take 0x0e and 0x0f, with bookmarklist
     * and bookstand menu entries between them.
     */
    public static final int chapterlist_book_not_download_tip=0x7d090008;
    public static final int chapterlist_dialog_clear=0x7d09000f;
    public static final int chapterlist_menu_clear=0x7d09000e;
    public static final int chapterlist_menu_download=0x7d090007;
    public static final int chapterlist_menu_redownload=0x7d090006;
    public static final int charge=0x7d090118;
    public static final int charge_coin_title=0x7d0901a6;
    public static final int charge_fail=0x7d09019a;
    public static final int charge_gift_bookcoin=0x7d0901a5;
    public static final int charge_value=0x7d0901a4;
    public static final int choose_to_buy=0x7d090190;
    public static final int choose_to_download=0x7d090191;
    public static final int classify=0x7d090153;
    /**
     * cloud_alert_update_no, _yes_0 and _yes_1 take 0x10e to 0x110, following
     * cloud_list_empty_info1 at 0x10c and cloud_list_alert_open_syn at 0x10d.
     */
    public static final int cloud_alert_update_no=0x7d09010e;
    public static final int cloud_alert_update_yes_0=0x7d09010f;
    public static final int cloud_alert_update_yes_1=0x7d090110;
    public static final int cloud_list_alert_open_syn=0x7d09010d;
    public static final int cloud_list_empty_info1=0x7d09010c;
    /**
     * coin_balance, coin_coupon_num_text, coin_num_text and coupon_num_text take 0x1a7 to 0x1aa,
     * right after charge_value, charge_gift_bookcoin and charge_coin_title at 0x1a4 to 0x1a6.
     */
    public static final int coin_balance=0x7d0901a7;
    public static final int coin_coupon_num_text=0x7d0901a8;
    public static final int coin_num_text=0x7d0901a9;
    public static final int collect=0x7d09017d;
    public static final int collection=0x7d090155;
    /**
     * The colud_ names are used exactly as spelled here: colud_syn_ing is 0x108 and colud_info1 to
     * colud_info3 are 0x109 to 0x10b, so info n has low half 0x108 + n.
     */
    public static final int colud_info1=0x7d090109;
    public static final int colud_info2=0x7d09010a;
    public static final int colud_info3=0x7d09010b;
    public static final int colud_syn_ing=0x7d090108;
    public static final int confirm_download=0x7d09011c;
    public static final int confirm_go_on=0x7d09011a;
    public static final int confirm_pay=0x7d09011b;
    public static final int coupon_num_text=0x7d0901aa;
    public static final int current_chapter_update_need_network=0x7d090111;
    public static final int current_dir=0x7d090002;
    public static final int detail_already_add=0x7d09002f;
    public static final int detail_collection=0x7d09002e;
    public static final int detail_download=0x7d09002d;
    public static final int detail_read_free=0x7d09002c;
    public static final int dialog_add_stand_ok=0x7d090058;
    public static final int dialog_book_buy=0x7d0900ab;
    public static final int dialog_book_buy_failed=0x7d0900ae;
    public static final int dialog_book_buy_success=0x7d0900ad;
    public static final int dialog_book_buy_title=0x7d0900aa;
    public static final int dialog_change_ok=0x7d090059;
    public static final int dialog_change_str=0x7d09005a;
    public static final int dialog_change_title=0x7d09005b;
    public static final int dialog_drm=0x7d09004c;
    public static final int dialog_exit=0x7d090029;
    public static final int dialog_exit_ok=0x7d09002a;
    /**
     * Each dialog_identify_ title and message pair is adjacent, with the message one above its
     * title: net_error is 0xa0/0xa1, imei_full 0xa3/0xa4, imei_uin_no_buy 0xa5/0xa6 and no_login
     * 0xa7/0xa8, and common_error alone at 0xa2 sits between the first two pairs.
     */
    public static final int dialog_identify_common_error=0x7d0900a2;
    public static final int dialog_identify_imei_full_msg=0x7d0900a4;
    public static final int dialog_identify_imei_full_title=0x7d0900a3;
    public static final int dialog_identify_imei_uin_no_buy_msg=0x7d0900a6;
    public static final int dialog_identify_imei_uin_no_buy_title=0x7d0900a5;
    public static final int dialog_identify_no_login_msg=0x7d0900a8;
    public static final int dialog_identify_no_login_title=0x7d0900a7;
    public static final int dialog_identify_net_error_msg=0x7d0900a1;
    public static final int dialog_identify_net_error_title=0x7d0900a0;
    public static final int dialog_logout=0x7d09002b;
    public static final int dialog_net_error=0x7d09004f;
    public static final int dialog_online_need_login_vip=0x7d09004e;
    public static final int dialog_online_need_pay=0x7d09004d;
    public static final int dialog_online_need_vip=0x7d09004b;
    public static final int dialog_online_readfailed_msg=0x7d090056;
    public static final int dialog_readfailed_but=0x7d090054;
    public static final int dialog_readfailed_msg=0x7d090055;
    public static final int dialog_readfailed_title=0x7d090057;
    public static final int dialog_recharge=0x7d0900ac;
    public static final int dialog_searchfailed_msg=0x7d09005c;
    public static final int dialog_shortcut_message=0x7d090026;
    public static final int dialog_shortcut_title=0x7d090025;
    public static final int dialog_style_buy_success=0x7d090101;
    /**
     * The dialog_update_ values run loading 0x43, succes 0x44, failed 0x45, note 0x46, note_title
     * 0x47, note_but1 0x48, note_but2 0x49, followed by dialog_vip at 0x4a.
     */
    public static final int dialog_update_failed=0x7d090045;
    public static final int dialog_update_loading=0x7d090043;
    public static final int dialog_update_note=0x7d090046;
    public static final int dialog_update_note_but1=0x7d090048;
    public static final int dialog_update_note_but2=0x7d090049;
    public static final int dialog_update_note_title=0x7d090047;
    public static final int dialog_update_succes=0x7d090044;
    public static final int dialog_vip=0x7d09004a;
    public static final int doing_update=0x7d0900d0;
    public static final int download_again=0x7d09018f;
    public static final int download_fail=0x7d09018e;
    public static final int download_network_error=0x7d09019f;
    public static final int drop_dowm=0x7d0900ce;
    public static final int end_page=0x7d09006a;
    public static final int exit=0x7d090027;
    public static final int exit_tip=0x7d090028;
    public static final int feedback_qun_info=0x7d0900d1;
    public static final int filebrowser_name=0x7d09005f;
    public static final int first_page=0x7d09006b;
    public static final int font_changed_ok=0x7d0900bf;
    public static final int free_download=0x7d09018a;
    public static final int get_book_music_feed_loading=0x7d0900d9;
    public static final int history_dialog_tip=0x7d0900ba;
    public static final int history_to_publicaccount=0x7d0900bc;
    public static final int history_to_shelf=0x7d0900b9;
    public static final int history_transfer_shelf=0x7d0900bb;
    public static final int historylist_menu_del=0x7d0900b8;
    public static final int historylist_menu_jump=0x7d0900b7;
    public static final int identify_rebuy=0x7d0900a9;
    public static final int jump_text_local_page=0x7d090069;
    public static final int jump_text_local_percent=0x7d090067;
    public static final int jump_text_online_percent=0x7d090068;
    public static final int less_than_first_level_tip=0x7d0901a1;
    public static final int local_import_book=0x7d0900e4;
    public static final int local_import_book_scan_book=0x7d0900e6;
    public static final int local_import_book_scan_stop=0x7d0900e5;
    /**
     * For login_ names the number order and the name order differ: login_verify_text_message is
     * 0x86, yet the suffixed _1 and _2 forms listed after it are the lower 0x84 and 0x85.
     */
    public static final int login_auto=0x7d090096;
    public static final int login_by_others=0x7d09009d;
    public static final int login_cancel=0x7d090095;
    public static final int login_error=0x7d090082;
    public static final int login_fail=0x7d090080;
    public static final int login_failed=0x7d090081;
    public static final int login_inputaccount=0x7d090098;
    public static final int login_inputpsw=0x7d090099;
    public static final int login_net_exception=0x7d09009a;
    public static final int login_none=0x7d09008b;
    public static final int login_profile=0x7d090093;
    public static final int login_pwd_error=0x7d09007e;
    public static final int login_quick_failed=0x7d09009c;
    public static final int login_savepass=0x7d090097;
    public static final int login_string=0x7d090094;
    public static final int login_uin_error=0x7d09007f;
    public static final int login_verify_fail=0x7d090083;
    public static final int login_verify_format_error=0x7d09009b;
    public static final int login_verify_text_message=0x7d090086;
    public static final int login_verify_text_message_1=0x7d090084;
    public static final int login_verify_text_message_2=0x7d090085;
    public static final int login_verify_text_notice=0x7d090088;
    public static final int login_verify_text_title=0x7d090087;
    public static final int logout_vip=0x7d09008c;
    public static final int manager_catgory_one_remove=0x7d09003a;
    public static final int manager_catgory_one_rename=0x7d090039;
    public static final int mark_no_date=0x7d090004;
    /**
     * The menu_ entries form one run from menu_image_tag at 0x15a to menu_nigh_tmode at 0x162, and
     * book_last_operator_time continues it at 0x163.
     */
    public static final int menu_auto_update=0x7d090161;
    public static final int menu_image_tag=0x7d09015a;
    public static final int menu_import_local_book=0x7d09015d;
    public static final int menu_import_more_book=0x7d09015c;
    public static final int menu_import_net_book=0x7d09015e;
    public static final int menu_nigh_tmode=0x7d090162;
    public static final int menu_soft_readtime=0x7d09015f;
    public static final int menu_soft_updatatime=0x7d090160;
    public static final int menu_text_tag=0x7d09015b;
    public static final int middle_level_tip=0x7d0901a2;
    public static final int money_not_enough_for_charge_buy=0x7d090189;
    public static final int more=0x7d090154;
    public static final int more_than_highest_level=0x7d0901a3;
    /**
     * The music_ entries take 0xda to 0xde, starting with music_download_percent and ending with
     * music_menu_pause_book, so alarm_notice_1 at 0xdf is the next number.
     */
    public static final int music_download_percent=0x7d0900da;
    public static final int music_menu_del_book=0x7d0900dd;
    public static final int music_menu_del_chapter=0x7d0900dc;
    public static final int music_menu_pause_book=0x7d0900de;
    public static final int music_menu_view_book_detail=0x7d0900db;
    public static final int netdisk_file_add_shelf=0x7d0900c9;
    public static final int netdisk_file_cancel=0x7d0900c7;
    public static final int netdisk_file_downloading=0x7d0900c4;
    /**
     * netdisk_file_empty_info n has low half 0xc9 + n, so info4 is 0xcd; the other netdisk_ names
     * fill 0xc0 to 0xc9 ahead of them, starting at netdisk_obtain_file_list.
     */
    public static final int netdisk_file_empty_info1=0x7d0900ca;
    public static final int netdisk_file_empty_info2=0x7d0900cb;
    public static final int netdisk_file_empty_info3=0x7d0900cc;
    public static final int netdisk_file_empty_info4=0x7d0900cd;
    public static final int netdisk_file_not_support=0x7d0900c3;
    public static final int netdisk_file_open=0x7d0900c8;
    public static final int netdisk_file_pause=0x7d0900c5;
    public static final int netdisk_file_resume=0x7d0900c6;
    public static final int netdisk_net_error=0x7d0900c2;
    public static final int netdisk_obtain_file_list=0x7d0900c0;
    public static final int netdisk_obtain_file_list_failed=0x7d0900c1;
    public static final int new_user_markteach_note=0x7d090107;
    public static final int new_user_tip_bookcity=0x7d090103;
    public static final int new_user_tip_nightmode=0x7d090104;
    public static final int new_user_tip_note=0x7d090105;
    public static final int no_book_tip=0x7d09016a;
    public static final int note_del_dialog_text=0x7d0900b3;
    public static final int note_del_dialog_title=0x7d0900b2;
    public static final int note_no_date=0x7d090005;
    public static final int note_no_date_in_edit=0x7d090003;
    public static final int note_text_del=0x7d0900b6;
    public static final int note_text_edit=0x7d0900b4;
    public static final int note_text_share=0x7d0900b5;
    public static final int notices_close=0x7d090159;
    public static final int notices_open=0x7d090158;
    public static final int old_user_qqdisk_note=0x7d090106;
    public static final int online_chapter_comment_btn=0x7d09007d;
    /**
     * The online_chapter_ values run 0x74 to 0x7d: order, order_small, order_ok, order_cancel_ok,
     * ordered, then new_order, new_cancel, new_order_btn, new_cancel_btn and finally comment_btn.
     */
    public static final int online_chapter_new_cancel=0x7d09007a;
    public static final int online_chapter_new_cancel_btn=0x7d09007c;
    public static final int online_chapter_new_order=0x7d090079;
    public static final int online_chapter_new_order_btn=0x7d09007b;
    public static final int online_chapter_order=0x7d090074;
    public static final int online_chapter_order_cancel_ok=0x7d090077;
    public static final int online_chapter_order_ok=0x7d090076;
    public static final int online_chapter_order_small=0x7d090075;
    public static final int online_chapter_ordered=0x7d090078;
    public static final int online_download_error=0x7d090071;
    public static final int online_history=0x7d09006f;
    public static final int online_null_history=0x7d090070;
    public static final int pay_fail_and_retry=0x7d09019b;
    /**
     * Every paypage_ value lies in 0x120 to 0x134, from paypage_getchapter to paypage_bottom_tip,
     * and the titler_ entries continue directly at 0x135 to 0x137.
     */
    public static final int paypage_bottom_tip=0x7d090134;
    public static final int paypage_buying=0x7d09012d;
    public static final int paypage_charge=0x7d090125;
    public static final int paypage_comment=0x7d09012a;
    public static final int paypage_getchapter=0x7d090120;
    public static final int paypage_ip_forbidden=0x7d090122;
    public static final int paypage_loading=0x7d09012c;
    public static final int paypage_needlogin=0x7d09012b;
    public static final int paypage_openvip=0x7d09012e;
    public static final int paypage_ordernew=0x7d090128;
    public static final int paypage_purchase=0x7d090124;
    public static final int paypage_recharge_and_buy=0x7d090126;
    public static final int paypage_recharge_and_buy_with_gift=0x7d090127;
    public static final int paypage_recommend=0x7d090129;
    public static final int paypage_reget=0x7d090121;
    public static final int paypage_repay=0x7d090123;
    public static final int paypage_tip_needlogin=0x7d090133;
    public static final int paypage_tip_needpurchase=0x7d090132;
    public static final int paypage_tip_ordered=0x7d090131;
    public static final int paypage_title_endpage=0x7d09012f;
    public static final int paypage_title_wait=0x7d090130;
    public static final int porgress_verify_message=0x7d09008a;
    public static final int poster_bg_color_label=0x7d0901b6;
    public static final int poster_cancel=0x7d0901b7;
    public static final int poster_qr_code_hint=0x7d0901b5;
    public static final int poster_share=0x7d0901b8;
    public static final int profile_feedback_str=0x7d09008f;
    public static final int profile_score_str=0x7d09008e;
    public static final int profile_title=0x7d090145;
    public static final int progress_login_message=0x7d090089;
    public static final int progress_plugin_cancel_message=0x7d0900be;
    public static final int progress_plugin_get_message=0x7d0900bd;
    public static final int publicaccount_brief=0x7d090139;
    public static final int publicaccount_checktext=0x7d09013b;
    public static final int publicaccount_text=0x7d09013a;
    /**
     * share_to at 0x178 precedes the four share-target names qq, qzone, wxcircle and wxfriend,
     * which take 0x179 to 0x17c in that order.
     */
    public static final int qq=0x7d090179;
    public static final int query_new_content=0x7d090073;
    public static final int quit_reader=0x7d0900d6;
    public static final int qzone=0x7d09017a;
    public static final int read_card_tips=0x7d090195;
    public static final int read_card_tips_for_open=0x7d090196;
    public static final int reader_select_max=0x7d090182;
    public static final int readerpage_stuyle_getcoin_fail=0x7d090102;
    public static final int readerpage_style_buy_title_btn=0x7d090100;
    public static final int readerpage_style_preview_account_buy=0x7d0900fe;
    public static final int readerpage_style_preview_account_charge=0x7d0900ff;
    public static final int readerpage_style_preview_account_coin=0x7d0900fd;
    public static final int readerpage_tail_comment=0x7d0900fb;
    public static final int readerpage_tail_comment_count=0x7d0900fc;
    /**
     * The readerpage_topbar_ entries take 0xf5 to 0xfa and follow the readpage_ block, which runs
     * from readpage_topbar_bookmark at 0xe7 to readpage_bottom_bar_night at 0xf4.
     */
    public static final int readerpage_topbar_cancel_bookmark=0x7d0900f6;
    public static final int readerpage_topbar_share_bookdetail=0x7d0900fa;
    public static final int readerpage_topbar_share_bookmark=0x7d0900f5;
    public static final int readerpage_topbar_share_open_read=0x7d0900f8;
    public static final int readerpage_topbar_share_private_read=0x7d0900f7;
    public static final int readerpage_topbar_share_shortcut=0x7d0900f9;
    public static final int readonlie_getinfo_error=0x7d09006e;
    public static final int readonlie_loading=0x7d09006c;
    public static final int readonlie_loading_error=0x7d09006d;
    public static final int readpage_bottom_bar_book_city=0x7d0900f3;
    public static final int readpage_bottom_bar_category=0x7d0900ef;
    public static final int readpage_bottom_bar_comment=0x7d0900f2;
    public static final int readpage_bottom_bar_night=0x7d0900f4;
    public static final int readpage_bottom_bar_progress=0x7d0900f0;
    public static final int readpage_bottom_bar_setting=0x7d0900f1;
    public static final int readpage_success_addbookshelf=0x7d0900ed;
    public static final int readpage_summary_share_title=0x7d0900ee;
    public static final int readpage_topbar_addbookshelf=0x7d0900ec;
    public static final int readpage_topbar_bookmark=0x7d0900e7;
    public static final int readpage_topbar_detail=0x7d0900e9;
    public static final int readpage_topbar_recommend=0x7d0900eb;
    public static final int readpage_topbar_search=0x7d0900e8;
    public static final int readpage_topbar_share=0x7d0900ea;
    /**
     * The redownlaod_ names are used exactly as spelled: title is 0x64, msg 0x65 and msg_ok 0x66,
     * ahead of the jump_text_ entries at 0x67 to 0x69.
     */
    public static final int redownlaod_msg=0x7d090065;
    public static final int redownlaod_msg_ok=0x7d090066;
    public static final int redownlaod_title=0x7d090064;
    public static final int reget_verify_code=0x7d090091;
    public static final int register_vip=0x7d09008d;
    public static final int reinput_verify_code=0x7d090090;
    public static final int release_update=0x7d0900cf;
    public static final int retry=0x7d090119;
    /**
     * The right_sidebar_ values run from titile_bookshelf at 0x16b through importnetdiskbooks at
     * 0x172, right after no_book_tip at 0x16a.
     */
    public static final int right_sidebar_category_index_title=0x7d09016e;
    public static final int right_sidebar_importcloudbooks=0x7d090170;
    public static final int right_sidebar_importlocalbooks=0x7d090171;
    public static final int right_sidebar_importnetdiskbooks=0x7d090172;
    public static final int right_sidebar_manage_books=0x7d09016f;
    public static final int right_sidebar_search=0x7d09016d;
    public static final int right_sidebar_titile_bookshelf=0x7d09016b;
    public static final int right_sidebar_titile_updata_books=0x7d09016c;
    public static final int search=0x7d090138;
    public static final int search_history_bar_title=0x7d090188;
    public static final int search_hotword_bar_title=0x7d090186;
    public static final int search_hotword_trigger=0x7d090187;
    public static final int search_results=0x7d0900b1;
    public static final int serch_ing_dialog=0x7d090060;
    public static final int serch_result=0x7d090061;
    /**
     * The setting_ values run 0x146 to 0x150, from setting_go_back to setting_more_setting, and
     * bookshelf continues the sequence at 0x151.
     */
    public static final int setting_auto_pay_next=0x7d09014f;
    public static final int setting_content=0x7d090148;
    public static final int setting_default_font=0x7d09014e;
    public static final int setting_follow_sys_light=0x7d09014c;
    public static final int setting_go_back=0x7d090146;
    public static final int setting_more_setting=0x7d090150;
    public static final int setting_night_light=0x7d09014d;
    public static final int setting_permission_desc=0x7d09014a;
    public static final int setting_permission_go_setting=0x7d09014b;
    public static final int setting_permission_title=0x7d090149;
    public static final int setting_titile=0x7d090147;
    public static final int share_to=0x7d090178;
    public static final int show_select_price=0x7d09019e;
    public static final int start_download=0x7d090198;
    /**
     * string_yes has the lower value, 0x62, and string_no is 0x63, although string_no comes first
     * in this name-ordered list.
     */
    public static final int string_no=0x7d090063;
    public static final int string_yes=0x7d090062;
    public static final int style_pay_buy_fail_tips=0x7d090167;
    public static final int style_pay_no_money_tips=0x7d090166;
    public static final int suggest_but=0x7d090050;
    public static final int suggest_note=0x7d090053;
    public static final int suggest_title=0x7d090051;
    public static final int svip_account_tips=0x7d090193;
    public static final int svip_tips_for_open=0x7d090194;
    public static final int text_highlight=0x7d0900b0;
    public static final int text_menu_catgory=0x7d09003f;
    public static final int text_menu_cloud=0x7d090042;
    public static final int text_menu_local_disk=0x7d09003d;
    public static final int text_menu_manage=0x7d090040;
    public static final int text_menu_net_disk=0x7d09003e;
    public static final int text_menu_updatet=0x7d090041;
    public static final int text_note=0x7d0900af;
    public static final int title_tips=0x7d09018d;
    public static final int titler_back=0x7d090135;
    public static final int titler_comment=0x7d090137;
    public static final int titler_exit=0x7d090136;
    /**
     * The catgory-related entries span four prefixes but one range, 0x30 to 0x3c: txt_ add and
     * rename first, then the button_ ones, the toast_ ones, the manager_ ones and the txt_ remove
     * texts.
     */
    public static final int toast_catgory_duplicate=0x7d090037;
    public static final int toast_catgory_error=0x7d090038;
    public static final int toast_catgory_null_name=0x7d090036;
    public static final int txt_catgory_one_remove_1=0x7d09003b;
    public static final int txt_catgory_one_remove_2=0x7d09003c;
    public static final int txt_catgory_tile_add=0x7d090030;
    public static final int txt_catgory_tile_rename=0x7d090031;
    public static final int up_one_level=0x7d090001;
    public static final int verify_code=0x7d090092;
    public static final int vip_account_tips=0x7d090192;
    public static final int wait_for_monment=0x7d090197;
    public static final int web_title_loading=0x7d09009f;
    /**
     * The webpage_bookinfo_ values run readonline_free 0x13c, readonline_pay 0x13d, download_free
     * 0x13e, download_ok 0x13f, and the bookshelf_footer_ entries follow from 0x140.
     */
    public static final int webpage_bookinfo_download_free=0x7d09013e;
    public static final int webpage_bookinfo_download_ok=0x7d09013f;
    public static final int webpage_bookinfo_readonline_free=0x7d09013c;
    public static final int webpage_bookinfo_readonline_pay=0x7d09013d;
    public static final int wxcircle=0x7d09017b;
    public static final int wxfriend=0x7d09017c;
    /**
     * zero_chapter_vip_tip is last by name but not by value; at 0x1a0 it sits among the download
     * and tip entries, below the chapter_pay_dialog and poster_ entries that reach 0x1b8.
     */
    public static final int zero_chapter_vip_tip=0x7d0901a0;
}
