/*
 * Publishes a flat table of named integer identifiers as public static fields, with no methods, no
 * behaviour and no required call order; other code reads a field such as DrawableIds.bg_badge and
 * passes the number on. Each value is an opaque key that the class neither checks nor maps to
 * anything, so its meaning comes only from whoever receives it. Wherever entries are compared
 * below, alphabetical order of the names matches numeric order of the values. The leading group of
 * fields is listed out of that order, and from background_content_variant_2 onward both names and
 * values climb together.
 */
package app.resources;

/**
 * Abstract with only static members, so every use is a static field read and all readers share one
 * value per field; there is no instance state to set up or tear down.
 */
public abstract class DrawableIds {
    
    /**
     * No field is final, so a caller reads the current value at run time rather than a number
     * fixed into its own code, and these fields cannot serve as case labels in a switch; callers
     * must compare with if chains or look them up in a map. Any code may also reassign a field.
     * Nothing here stops two fields from holding the same number, and callers comparing ids with
     * == would then treat them as one.
     */
    public static int overlay_gradient_new = 2131232120;

    /**
     * At 2131231759, img_paywall_image sits between img_diamond_rewarded_pro (2131231758) and
     * img_sub_details_pro (2131231760) further down, one example of a top entry filling a gap left
     * in the sorted run below.
     */
    public static int img_paywall_image = 2131231759;

    public static int dialog_bg_new = 2131231293;

    /**
     * At 2131231555 it is one above ic_info_circle (2131231554) and one below ic_info_pro
     * (2131231556), so the three ic_info names take consecutive values in name order.
     */
    public static int ic_info_circle_new = 2131231555;

    public static int ic_info_pro = 2131231556;

    /**
     * The bg_pro_card_v05 family spans 2131231166 to 2131231171: the bare name first, then
     * arrow_orb 1167, chip_button 1168, light 1169, timer_cell 1170 and timer_pill 1171. The run
     * is bracketed by bg_pro_card_native_timer_cell (2131231165) and bg_purple_blue_radial
     * (2131231172).
     */
    public static int bg_pro_card_v05 = 2131231166;

    /**
     * At 2131231634 it follows ic_pro_card_v02_arrow (2131231633) and precedes
     * ic_pro_card_v05_unlock_illustration (2131231635), with ic_pro_card_v01_crown at 2131231632,
     * so the icons step through the version digits in order.
     */
    public static int ic_pro_card_v05_arrow = 2131231634;

    public static int bg_pro_card_v05_timer_cell = 2131231170;

    public static int bg_pro_card_v05_timer_pill = 2131231171;

    public static int ic_pro_card_v05_unlock_illustration = 2131231635;

    public static int bg_pro_card_v05_arrow_orb = 2131231167;

    public static int bg_pro_card_v05_chip_button = 2131231168;

    /**
     * The bg_remove_ad_banner entries run from arrow_chip 2131231174 and this cta_pill 2131231175
     * through dot_separator 1176 to timer_cell 1182, and bg_remove_ads_badge_cream comes next at
     * 1183. An underscore sorts before the letter s, so every _ad_ name precedes every _ads name.
     */
    public static int bg_remove_ad_banner_cta_pill = 2131231175;

    /**
     * The icon counterparts follow the same rule: this chevron 2131231659, then
     * ic_remove_ads_card_ads_badge 1660, arrow 1661, megaphone_large 1662, megaphone_small 1663
     * and ic_remove_ads_selected_check 1664.
     */
    public static int ic_remove_ad_banner_cta_chevron = 2131231659;

    public static int bg_pro_card_v05_light = 2131231169;

    /**
     * bg_free_paid_2_cta 1112, fixed_section 1113, segment_selected 1114 and segment_track 1115
     * come before compare_card 1116, cta 1117 and feature_header 1118, because the digit 2 sorts
     * ahead of any letter.
     */
    public static int bg_free_paid_compare_card = 2131231116;

    /**
     * ic_free_paid_2_cell_check 1522, cell_close 1523 and star 1524 lead into this cell_check 1525
     * and cell_close 1526, then check_circle 1527, premium 1528 and uncheck_circle 1529.
     */
    public static int ic_free_paid_cell_check = 2131231525;

    public static int ic_free_paid_cell_close = 2131231526;

    public static int bg_free_paid_feature_header = 2131231118;

    public static int bg_free_paid_cta = 2131231117;

    /**
     * At 2131231616 it is the highest of the radio icons: ic_plan_radio_multi_selected is 1614 and
     * multi_unselected 1615, since multi sorts ahead of unselected.
     */
    public static int ic_plan_radio_unselected = 2131231616;

    /**
     * Magenta (2131231109) sorts and numbers just before orange (2131231110), and bg_footer_heroic
     * follows at 2131231111.
     */
    public static int bg_floating_ribbon_orange = 2131231110;

    public static int ic_close_remove_ads_variant_1 = 2131231440;

    public static int ic_remove_ads_card_megaphone_small = 2131231663;

    /**
     * Within bg_remove_ads, cta_gradient 1191, fullscreen_screen 1192 and fullscreen_v2_gradient
     * 1193 are consecutive, and the card entries from arrow_chip 1185 to promo_gradient 1190 sit
     * just below them.
     */
    public static int bg_remove_ads_cta_gradient = 2131231191;

    public static int bg_remove_ads_fullscreen_v2_gradient = 2131231193;

    public static int bg_remove_ads_save_pill = 2131231200;

    public static int bg_remove_ads_blur_price_card = 2131231184;

    /**
     * remove_ads (2131232177) is one below remove_ads_bg (2131232178), so a name that is a prefix
     * of another takes the smaller value.
     */
    public static int remove_ads = 2131232177;

    public static int ic_iv_bow = 2131231558;

    public static int trial_media_card = 2131232264;

    /**
     * The bg_freetrial entries run card 1119, close_circle 1120, cta 1121, cta_half 1122,
     * media_card_selected 1123, media_surface 1124, save_badge 1125, text_card_selected 1126 and
     * timeline_icon 1127, with no gaps.
     */
    public static int bg_freetrial_card = 2131231119;

    public static int bg_freetrial_cta = 2131231121;

    public static int bg_freetrial_media_card_selected = 2131231123;

    public static int bg_freetrial_media_surface = 2131231124;

    public static int ic_freetrial_dollar_figma = 2131231531;

    public static int trial_selection_checked = 2131232265;

    public static int bg_freetrial_text_card_selected = 2131231126;

    public static int bg_remove_ads_card_cta_pill = 2131231186;

    public static int bg_remove_ads_card_glass_pill = 2131231187;

    public static int bg_remove_ads_card_arrow_chip = 2131231185;

    public static int bg_remove_ad_banner_arrow_chip = 2131231174;

    public static int ic_remove_ads_card_ads_badge = 2131231660;

    public static int ic_remove_ads_card_arrow = 2131231661;

    public static int bg_remove_ads_card_promo_gradient = 2131231190;

    public static int bg_floating_ribbon_magenta = 2131231109;

    public static int ic_free_paid_2_cell_check = 2131231522;

    public static int ic_free_paid_2_cell_close = 2131231523;

    public static int ic_free_paid_2_star = 2131231524;

    public static int bg_free_paid_2_segment_track = 2131231115;

    public static int bg_free_paid_2_segment_selected = 2131231114;

    public static int bg_badge_selected = 2131231004;

    /**
     * card_border 1201, cta_gradient 1202 and save_badge 1203 are listed here in the order 1201,
     * 1203, 1202. Declaration order therefore says nothing about value order, so code must never
     * infer one id from another's position.
     */
    public static int bg_remove_ads_v2_card_border = 2131231201;

    public static int bg_remove_ads_v2_save_badge = 2131231203;

    public static int bg_remove_ads_v2_cta_gradient = 2131231202;

    public static int ic_heading_v9_discount = 2131231547;

    /**
     * exit_dialog_v3 (2131231333) precedes this one (2131231334), and exit_popup_v4_header_back
     * follows at 2131231335.
     */
    public static int exit_popup_v4_bg = 2131231334;

    public static int ic_no_ads = 2131231594;

    /**
     * At 2131231227 it comes right after bg_trial_pill (2131231226), the last entry of the sorted
     * run that starts with bg_t.
     */
    public static int bg_variant_annual = 2131231227;

    public static int ic_pro_card_v02_arrow = 2131231633;

    public static int bg_exit_subscription_cta_pill = 2131231099;

    /**
     * discount_popup_back_3 1303, bg_3 1304, bg_3_optimize 1305, this v5_dis_badge 1306 and
     * v7_party_emoji 1307 are consecutive.
     */
    public static int discount_popup_v5_dis_badge = 2131231306;

    /**
     * The bg_discount_popup_v5 entries cover 1041 to 1046: badge, close_circle, cta, dialog, this
     * timer at 1045, then timer_ticket. bg_discount_popup_v6_card follows at 1047.
     */
    public static int bg_discount_popup_v5_timer = 2131231045;

    public static int discount_popup_bg_3 = 2131231304;

    public static int discount_popup_bg_3_optimize = 2131231305;

    /**
     * variant_2_card (1088) precedes this variant_2_check (1089), and variant_3_continue follows
     * at 1090.
     */
    public static int bg_discount_popup_variant_2_check = 2131231089;

    public static int bg_discount_popup_v5_dialog = 2131231044;

    public static int ic_discount_popup_v5_party_popper = 2131231465;

    public static int bg_discount_popup_v5_badge = 2131231041;

    public static int bg_discount_popup_v5_timer_ticket = 2131231046;

    /**
     * The close icons run ic_close_btn_remove_ads 1433, ic_close_btn_remove_removeads_variant_3
     * 1434, this dark 1436, icon_discount_full_screen 1437, multi_plan 1438, nav 1439 and
     * remove_ads_variant_1 1440.
     */
    public static int ic_close_dark = 2131231436;

    public static int bg_discount_popup_v5_close_circle = 2131231042;

    public static int bg_pricing_card_border = 2131231154;

    public static int variant_multi_plan_feature = 2131232365;

    public static int bg_benefit_icon_green = 2131231005;

    public static int bg_benefit_icon_new = 2131231006;

    public static int ic_plan_radio_multi_unselected = 2131231615;

    public static int ic_unlimited_scans = 2131231733;

    public static int ic_no_discount_1 = 2131231595;

    /**
     * At 2131231009 it fills the slot between bg_btn_yellow (2131231008) and bg_circle_close
     * (2131231010).
     */
    public static int bg_character_card = 2131231009;

    public static int ic_no_discount_6 = 2131231596;

    public static int ic_paywall_star_empty = 2131231609;

    public static int bg_paywall_save_badge = 2131231147;

    /**
     * unselected_radio (2131232357) falls between twenty_percent_discount_lay (2131232354) and
     * variant_1_discount_percentage_tag_bg (2131232359).
     */
    public static int unselected_radio = 2131232357;

    public static int ic_trial_card_check = 2131231727;

    public static int bg_freetrial_save_badge = 2131231125;

    public static int ic_floating_close = 2131231516;

    public static int bg_discount_popup_v6_promo_pill = 2131231054;

    /**
     * At 2131231204 it precedes bg_rv_go_pro_ad_badge (2131231205), because e sorts before v. The
     * remaining bg_rv_go_pro entries continue from card 1206 to watch_video 1210.
     */
    public static int bg_rewarded_vs_go_pro = 2131231204;

    public static int bg_rv_go_pro_ad_badge = 2131231205;

    public static int bg_more_options = 2131231140;

    public static int ic_close_btn_remove_ads = 2131231433;

    public static int calender = 2131231250;

    public static int timer_bg = 2131232249;

    public static int variant_1_percent_discount_popup = 2131232360;

    public static int bg_btn_yellow = 2131231008;

    /**
     * ic_launcher_background (2131231568) is one below ic_launcher_foreground (2131231569).
     */
    public static int ic_launcher_background = 2131231568;

    /**
     * From this field to the end of the class, values strictly increase line by line. Where a step
     * skips numbers, the missing values appear in the leading group; for example, the gap between
     * bg_badge_save 1003 and bg_black_paywall_new 1007 is filled by bg_badge_selected,
     * bg_benefit_icon_green and bg_benefit_icon_new.
     */
    public static int background_content_variant_2 = 2131230992;

    public static int background_small_discount_banner = 2131230993;

    public static int background_variant_2 = 2131230994;

    public static int bg_arabic = 2131231001;

    public static int bg_badge = 2131231002;

    public static int bg_badge_save = 2131231003;

    public static int bg_black_paywall_new = 2131231007;

    public static int bg_circle_close = 2131231010;

    public static int bg_close_btn = 2131231011;

    public static int bg_close_button = 2131231012;

    public static int bg_close_button_new = 2131231013;

    public static int bg_close_button_variant_2 = 2131231014;

    public static int bg_close_trans = 2131231015;

    public static int bg_confetti = 2131231016;

    /**
     * bg_discount_b (1017) precedes bg_discount_banner_01_gradient (1018), since the shorter name
     * is a prefix of the longer ones.
     */
    public static int bg_discount_b = 2131231017;

    public static int bg_discount_banner_01_gradient = 2131231018;

    public static int bg_discount_banner_01_gradient_large = 2131231019;

    public static int bg_discount_banner_01_small = 2131231020;

    public static int bg_discount_banner_01_small_test = 2131231021;

    public static int bg_discount_banner_02_timer_cell = 2131231022;

    public static int bg_discount_banner_03_cta_pill = 2131231023;

    public static int bg_discount_banner_03_gradient = 2131231024;

    public static int bg_discount_banner_11_cta_pill = 2131231025;

    public static int bg_discount_banner_11_light = 2131231026;

    public static int bg_discount_banner_claim_pill = 2131231027;

    public static int bg_discount_banner_cta_pill = 2131231028;

    public static int bg_discount_banner_dot_separator = 2131231029;

    public static int bg_discount_banner_gradient = 2131231030;

    /**
     * The bg_discount_banner entries climb one by one from 01_gradient 1018 to yearly_pill 1040,
     * with digits-led names such as 03_cta_pill ahead of letter-led ones such as claim_pill.
     */
    public static int bg_discount_banner_new_year_gradient = 2131231031;

    public static int bg_discount_banner_orange_coral_gradient = 2131231032;

    public static int bg_discount_banner_price_dot = 2131231033;

    public static int bg_discount_banner_purple_3stop = 2131231034;

    public static int bg_discount_banner_small_claim_pill = 2131231035;

    public static int bg_discount_banner_small_timer_cell = 2131231036;

    public static int bg_discount_banner_timer_cell = 2131231037;

    public static int bg_discount_banner_timer_cell_dark = 2131231038;

    public static int bg_discount_banner_timer_cell_glass = 2131231039;

    public static int bg_discount_banner_yearly_pill = 2131231040;

    public static int bg_discount_popup_v5_cta = 2131231043;

    public static int bg_discount_popup_v6_card = 2131231047;

    public static int bg_discount_popup_v6_close_ring = 2131231048;

    public static int bg_discount_popup_v6_cta = 2131231049;

    public static int bg_discount_popup_v6_curl_flap = 2131231050;

    public static int bg_discount_popup_v6_curl_left = 2131231051;

    public static int bg_discount_popup_v6_curl_right = 2131231052;

    public static int bg_discount_popup_v6_pin = 2131231053;

    public static int bg_discount_popup_v6_timer_cell = 2131231055;

    public static int bg_discount_popup_v6_wait_badge = 2131231056;

    /**
     * The v7 entries start at 1057, right after the v6 entries end with wait_badge 1056, and run
     * to timer_cell 1065. The v8 block begins at 1066.
     */
    public static int bg_discount_popup_v7_badge = 2131231057;

    public static int bg_discount_popup_v7_close_circle = 2131231058;

    public static int bg_discount_popup_v7_close_ring = 2131231059;

    public static int bg_discount_popup_v7_cta = 2131231060;

    public static int bg_discount_popup_v7_dialog = 2131231061;

    public static int bg_discount_popup_v7_pocket = 2131231062;

    public static int bg_discount_popup_v7_price_strike = 2131231063;

    public static int bg_discount_popup_v7_ticket = 2131231064;

    public static int bg_discount_popup_v7_timer_cell = 2131231065;

    public static int bg_discount_popup_v8_card = 2131231066;

    public static int bg_discount_popup_v8_close_ring = 2131231067;

    public static int bg_discount_popup_v8_cta = 2131231068;

    public static int bg_discount_popup_v8_dialog = 2131231069;

    public static int bg_discount_popup_v8_header = 2131231070;

    public static int bg_discount_popup_v8_pill = 2131231071;

    public static int bg_discount_popup_v8_skeleton_bar = 2131231072;

    public static int bg_discount_popup_v8_ticket = 2131231073;

    public static int bg_discount_popup_v8_timer_cell = 2131231074;

    /**
     * The v9 entries cover 1075 to 1086 without gaps. bg_discount_popup_variant_1_continue follows
     * at 1087 because the v9 prefix sorts ahead of the variant prefix.
     */
    public static int bg_discount_popup_v9_card = 2131231075;

    public static int bg_discount_popup_v9_close_ring = 2131231076;

    public static int bg_discount_popup_v9_corner_handle = 2131231077;

    public static int bg_discount_popup_v9_cta = 2131231078;

    public static int bg_discount_popup_v9_dashed_selection = 2131231079;

    public static int bg_discount_popup_v9_document = 2131231080;

    public static int bg_discount_popup_v9_image_placeholder = 2131231081;

    public static int bg_discount_popup_v9_pdf_badge = 2131231082;

    public static int bg_discount_popup_v9_skeleton_bar = 2131231083;

    public static int bg_discount_popup_v9_stand = 2131231084;

    public static int bg_discount_popup_v9_timer_cell = 2131231085;

    public static int bg_discount_popup_v9_toolbar = 2131231086;

    public static int bg_discount_popup_variant_1_continue = 2131231087;

    public static int bg_discount_popup_variant_2_card = 2131231088;

    public static int bg_discount_popup_variant_3_continue = 2131231090;

    public static int bg_dot_separator_white = 2131231091;

    /**
     * The exit entries go from bg_exit_ad_dialog 1092 to bg_exit_v3_upgrade_badge 1104. The gap at
     * 1099 is filled by bg_exit_subscription_cta_pill, declared near the top.
     */
    public static int bg_exit_ad_dialog = 2131231092;

    public static int bg_exit_ad_exit_pill = 2131231093;

    public static int bg_exit_ad_sheet_mint = 2131231094;

    public static int bg_exit_ad_top_section = 2131231095;

    public static int bg_exit_intent_cta_gradient = 2131231096;

    public static int bg_exit_intent_secondary_pill = 2131231097;

    public static int bg_exit_offer_bottom_sheet = 2131231098;

    public static int bg_exit_subscription_dialog = 2131231100;

    public static int bg_exit_subscription_offer_card = 2131231101;

    public static int bg_exit_v3_close_circle = 2131231102;

    public static int bg_exit_v3_timer_cell = 2131231103;

    public static int bg_exit_v3_upgrade_badge = 2131231104;

    public static int bg_feature_icon_1 = 2131231105;

    public static int bg_feature_icon_2 = 2131231106;

    public static int bg_feature_icon_3 = 2131231107;

    public static int bg_feature_icon_4 = 2131231108;

    public static int bg_footer_heroic = 2131231111;

    public static int bg_free_paid_2_cta = 2131231112;

    public static int bg_free_paid_2_fixed_section = 2131231113;

    public static int bg_freetrial_close_circle = 2131231120;

    public static int bg_freetrial_cta_half = 2131231122;

    public static int bg_freetrial_timeline_icon = 2131231127;

    public static int bg_freetrial_timeline_icon_border = 2131231128;

    /**
     * bg_full_discount variants 1 through 5 occupy 1129 to 1135, and bg_media_trial_card comes
     * next at 1139.
     */
    public static int bg_full_discount_variant_1_screen = 2131231129;

    public static int bg_full_discount_variant_2_badge = 2131231130;

    public static int bg_full_discount_variant_2_cta = 2131231131;

    public static int bg_full_discount_variant_2_inner = 2131231132;

    public static int bg_full_discount_variant_2_price_card = 2131231133;

    public static int bg_full_discount_variant_2_screen = 2131231134;

    public static int bg_full_discount_variant_5_gradient = 2131231135;

    public static int bg_media_trial_card = 2131231139;

    public static int bg_multi_plan_variant = 2131231141;

    public static int bg_native_ad_shimmer = 2131231142;

    public static int bg_no_ads = 2131231143;

    public static int bg_paywall_cta_gradient = 2131231145;

    public static int bg_paywall_new = 2131231146;

    public static int bg_plan_card_selected = 2131231148;

    public static int bg_plan_card_unselected = 2131231149;

    public static int bg_plan_skeleton_block = 2131231150;

    public static int bg_plan_skeleton_card = 2131231151;

    public static int bg_popup_rounded_container = 2131231152;

    public static int bg_premium_one_unselected_plan = 2131231153;

    public static int bg_pro_badge_value_prop = 2131231155;

    /**
     * The bg_pro_card entries from 01_large_gradient 1156 to native_timer_cell 1165 continue
     * without a break into the v05 family declared at the top.
     */
    public static int bg_pro_card_01_large_gradient = 2131231156;

    public static int bg_pro_card_discount_banner_gradient = 2131231157;

    public static int bg_pro_card_discount_banner_gradient_82 = 2131231158;

    public static int bg_pro_card_dot = 2131231159;

    public static int bg_pro_card_glass_button = 2131231160;

    public static int bg_pro_card_glass_surface = 2131231161;

    public static int bg_pro_card_gradient_pink_purple = 2131231162;

    public static int bg_pro_card_large_go_orb = 2131231163;

    public static int bg_pro_card_native_gradient = 2131231164;

    public static int bg_pro_card_native_timer_cell = 2131231165;

    public static int bg_purple_blue_radial = 2131231172;

    public static int bg_remove_ad_banner_dot_separator = 2131231176;

    public static int bg_remove_ad_banner_glass_pill = 2131231177;

    public static int bg_remove_ad_banner_gradient_centered = 2131231178;

    public static int bg_remove_ad_banner_gradient_compact = 2131231179;

    public static int bg_remove_ad_banner_gradient_large = 2131231180;

    public static int bg_remove_ad_banner_gradient_new_year = 2131231181;

    public static int bg_remove_ad_banner_timer_cell = 2131231182;

    public static int bg_remove_ads_badge_cream = 2131231183;

    public static int bg_remove_ads_card_gradient = 2131231188;

    public static int bg_remove_ads_card_gradient_reverse = 2131231189;

    public static int bg_remove_ads_fullscreen_screen = 2131231192;

    public static int bg_remove_ads_offer_card = 2131231194;

    public static int bg_remove_ads_popup = 2131231195;

    /**
     * bg_remove_ads_popup 1195 precedes popup_v2_root 1196, and the popup_v3 entries end at root
     * 1199.
     */
    public static int bg_remove_ads_popup_v2_root = 2131231196;

    public static int bg_remove_ads_popup_v3_glass_card = 2131231197;

    public static int bg_remove_ads_popup_v3_hero_frame = 2131231198;

    public static int bg_remove_ads_popup_v3_root = 2131231199;

    public static int bg_rv_go_pro_card = 2131231206;

    public static int bg_rv_go_pro_cta_outlined = 2131231207;

    public static int bg_rv_go_pro_feature_chip = 2131231208;

    public static int bg_rv_go_pro_subscribe_button = 2131231209;

    public static int bg_rv_go_pro_watch_video = 2131231210;

    public static int bg_save_badge = 2131231211;

    public static int bg_save_down_arrow = 2131231212;

    public static int bg_save_tag_chat_style = 2131231213;

    public static int bg_slider_hero_pill = 2131231216;

    public static int bg_strikethrough = 2131231218;

    public static int bg_subscription_button = 2131231219;

    public static int bg_switch_base = 2131231220;

    public static int bg_thumb_base = 2131231221;

    public static int bg_timeline_bottom_sheet = 2131231222;

    /**
     * The three dashed_line entries take 1223, 1224 and 1225 in the order of their trailing
     * digits.
     */
    public static int bg_timeline_dashed_line_1 = 2131231223;

    public static int bg_timeline_dashed_line_2 = 2131231224;

    public static int bg_timeline_dashed_line_3 = 2131231225;

    public static int bg_trial_pill = 2131231226;

    public static int discount_banner_01_gift = 2131231295;

    public static int discount_banner_11_gift = 2131231296;

    public static int discount_banner_12_gift = 2131231297;

    public static int discount_banner_gift_lg_smiley = 2131231298;

    public static int discount_banner_gift_md = 2131231299;

    /**
     * discount_full_screen_bg_1 1300 precedes discount_full_variant1_ 1301, and
     * discount_fullscreen_variant1_bg_upper follows at 1302, because an underscore sorts before
     * the letter s.
     */
    public static int discount_full_screen_bg_1 = 2131231300;

    public static int discount_full_variant1_ = 2131231301;

    public static int discount_fullscreen_variant1_bg_upper = 2131231302;

    public static int discount_popup_back_3 = 2131231303;

    public static int discount_popup_v7_party_emoji = 2131231307;

    public static int discount_popup_v7_pocket_art = 2131231308;

    public static int discount_popup_v7_ticket_border = 2131231309;

    public static int discount_popup_v7_ticket_cream = 2131231310;

    public static int discount_popup_v7_ticket_mask = 2131231311;

    /**
     * The emoji_freetrial timeline entries run 1319 to 1327 in name order: bell, face, star, then
     * unlock with its body, halo and overlay parts.
     */
    public static int emoji_freetrial_ic_timeline_bell_brand = 2131231319;

    public static int emoji_freetrial_ic_timeline_bell_overlay = 2131231320;

    public static int emoji_freetrial_ic_timeline_face_brand = 2131231321;

    public static int emoji_freetrial_ic_timeline_face_overlay = 2131231322;

    public static int emoji_freetrial_ic_timeline_star_brand = 2131231323;

    public static int emoji_freetrial_ic_timeline_star_overlay = 2131231324;

    public static int emoji_freetrial_ic_timeline_unlock_brand_body = 2131231325;

    public static int emoji_freetrial_ic_timeline_unlock_brand_halo = 2131231326;

    public static int emoji_freetrial_ic_timeline_unlock_overlay = 2131231327;

    public static int exit_dialog_v3 = 2131231333;

    public static int exit_popup_v4_header_back = 2131231335;

    public static int fifity_percent_lay = 2131231338;

    /**
     * floating_badge_v1 through v7 map to 1342 through 1348, one apart and in version order.
     */
    public static int floating_badge_v1 = 2131231342;

    public static int floating_badge_v2 = 2131231343;

    public static int floating_badge_v3 = 2131231344;

    public static int floating_badge_v4 = 2131231345;

    public static int floating_badge_v5 = 2131231346;

    public static int floating_badge_v6 = 2131231347;

    public static int floating_badge_v7 = 2131231348;

    public static int free_trial_value_prop_surface = 2131231351;

    public static int freetrial_img = 2131231352;

    public static int freetrial_overlay_bottom_gradient = 2131231353;

    public static int freetrial_overlay_top_gradient = 2131231354;

    public static int full_discount_variant_1_offer_art = 2131231355;

    public static int full_discount_variant_1_offer_art_bg = 2131231356;

    public static int full_discount_variant_1_price_card_bg = 2131231357;

    public static int full_discount_variant_2_gift_box = 2131231358;

    public static int full_discount_variant_2_offer_title = 2131231359;

    public static int full_discount_variant_2_screen_bg = 2131231360;

    public static int full_discount_variant_5_price_card_bg = 2131231361;

    public static int full_screen_lay_back = 2131231362;

    public static int full_screen_twenty = 2131231363;

    /**
     * The iap entries run from 1372 to 1378, with iap_remove_ads_v2 names ahead of iap_sdk names.
     */
    public static int iap_remove_ads_v2_check = 2131231372;

    public static int iap_remove_ads_v2_close = 2131231373;

    public static int iap_remove_ads_v2_particles = 2131231374;

    public static int iap_sdk_bow_variant_3 = 2131231375;

    public static int iap_sdk_discount_fullscreen_3 = 2131231376;

    public static int iap_sdk_gift_box = 2131231377;

    public static int iap_sdk_month_trial = 2131231378;

    public static int ic_arrow_down = 2131231394;

    public static int ic_arrow_right = 2131231396;

    public static int ic_bg_monthly_free_trial = 2131231408;

    public static int ic_cast = 2131231423;

    public static int ic_check_white = 2131231424;

    public static int ic_close_btn_remove_removeads_variant_3 = 2131231434;

    public static int ic_close_icon_discount_full_screen = 2131231437;

    public static int ic_close_multi_plan = 2131231438;

    public static int ic_close_nav = 2131231439;

    public static int ic_devices = 2131231457;

    public static int ic_diamond = 2131231458;

    public static int ic_discount_banner_close = 2131231461;

    public static int ic_discount_banner_gift = 2131231462;

    public static int ic_discount_banner_megaphone = 2131231463;

    public static int ic_discount_banner_remove_ads = 2131231464;

    public static int ic_discount_popup_v6_close_x = 2131231466;

    public static int ic_discount_popup_v6_starburst = 2131231467;

    public static int ic_discount_popup_v7_close = 2131231468;

    public static int ic_discount_popup_v8_close = 2131231469;

    public static int ic_discount_popup_v8_peel = 2131231470;

    public static int ic_discount_popup_v9_folded_corner = 2131231471;

    public static int ic_discount_popup_v9_pen = 2131231472;

    public static int ic_discount_popup_v9_signature = 2131231473;

    public static int ic_discount_popup_v9_squiggle = 2131231474;

    public static int ic_discount_popup_v9_tool_comment = 2131231475;

    public static int ic_discount_popup_v9_tool_edit = 2131231476;

    /**
     * ic_discount_star (1477) follows the last v9 tool icon (1476), since s sorts after p.
     */
    public static int ic_discount_star = 2131231477;

    public static int ic_due_today_line = 2131231482;

    public static int ic_exit_intent_gift_badge = 2131231494;

    public static int ic_exit_intent_gift_box = 2131231495;

    public static int ic_exit_intent_offer_badge = 2131231496;

    public static int ic_exit_intent_premium_crown = 2131231497;

    public static int ic_exit_popup_close = 2131231498;

    public static int ic_exit_v3_paperclip = 2131231499;

    public static int ic_exit_v3_pdf_document = 2131231500;

    public static int ic_exit_v3_title_underline_exact = 2131231501;

    public static int ic_exit_v4_header_banner = 2131231502;

    public static int ic_exit_v4_title_underline_white = 2131231503;

    public static int ic_feature_edit = 2131231513;

    public static int ic_feature_tick = 2131231514;

    public static int ic_free_paid_check_circle = 2131231527;

    public static int ic_free_paid_premium = 2131231528;

    public static int ic_free_paid_uncheck_circle = 2131231529;

    public static int ic_freetrial_close_figma = 2131231530;

    public static int ic_freetrial_notification_figma = 2131231532;

    public static int ic_freetrial_unlock_figma = 2131231533;

    /**
     * At 2131231554 it starts the three consecutive ic_info values that continue with
     * ic_info_circle_new and ic_info_pro at the top.
     */
    public static int ic_info_circle = 2131231554;

    public static int ic_launcher_foreground = 2131231569;

    public static int ic_plan_radio_multi_selected = 2131231614;

    public static int ic_popup_no_discount_2 = 2131231618;

    public static int ic_popup_v8_page = 2131231619;

    public static int ic_premium = 2131231621;

    public static int ic_pro_card_crown = 2131231630;

    public static int ic_pro_card_crown_white = 2131231631;

    public static int ic_pro_card_v01_crown = 2131231632;

    public static int ic_remote = 2131231657;

    public static int ic_remove_ads_card_megaphone_large = 2131231662;

    public static int ic_remove_ads_selected_check = 2131231664;

    public static int ic_single_plan_cell_check = 2131231688;

    public static int ic_single_plan_cell_lock = 2131231689;

    public static int ic_single_plan_cta_arrow = 2131231690;

    public static int ic_single_plan_hero_badge_fill = 2131231691;

    public static int ic_single_plan_hero_badge_overlay = 2131231692;

    public static int ic_single_plan_pro_crown = 2131231693;

    public static int ic_support = 2131231712;

    public static int ic_timeline_bell = 2131231719;

    public static int ic_timeline_dollar = 2131231720;

    public static int ic_timeline_face = 2131231721;

    public static int ic_timeline_star = 2131231722;

    public static int ic_timeline_unlock = 2131231723;

    public static int ic_translator = 2131231726;

    public static int ic_trial_card_close = 2131231728;

    public static int ic_trial_card_timeline = 2131231729;

    public static int ic_twenty_percent_dot = 2131231730;

    /**
     * ic_zero_ (1744) is followed by img_app_icon_variant (1757), so the ic names end and the img
     * names begin here.
     */
    public static int ic_zero_ = 2131231744;

    public static int img_app_icon_variant = 2131231757;

    public static int img_diamond_rewarded_pro = 2131231758;

    public static int img_sub_details_pro = 2131231760;

    public static int intersect_cloud = 2131231764;

    /**
     * From this point the values jump into the 2131232xxx range. Neighbouring entries such as
     * overlay_gradient_new at 2131232120 and this one at 2131232121 stay consecutive.
     */
    public static int paid_free_bg_column = 2131232121;

    public static int premium_header_drawable = 2131232143;

    public static int price_bg = 2131232146;

    public static int price_bg_fullscreen = 2131232147;

    public static int price_lay_fullscreen_disc = 2131232149;

    public static int pro_card_native_01_gift = 2131232150;

    public static int pro_card_native_gradiant = 2131232151;

    public static int pro_card_native_gradiant_2 = 2131232152;

    public static int pro_card_sprak = 2131232153;

    public static int pro_native_close = 2131232154;

    /**
     * red_circle_bg 2173 precedes the remove_ad_banner icons 2174 to 2176, then remove_ads 2177
     * from the top and remove_ads_bg 2178.
     */
    public static int red_circle_bg = 2131232173;

    public static int remove_ad_banner_ic_ads_badge = 2131232174;

    public static int remove_ad_banner_ic_megaphone = 2131232175;

    public static int remove_ad_banner_ic_megaphone_small = 2131232176;

    public static int remove_ads_bg = 2131232178;

    public static int remove_ads_popup_v3_placeholder = 2131232179;

    public static int remove_ads_variant_2 = 2131232180;

    public static int round_dark_bg = 2131232183;

    public static int rounded_top_corners_background = 2131232190;

    public static int single_plan_compare_row_divider = 2131232211;

    public static int special_offer_twenty = 2131232213;

    /**
     * At 2131232354 it opens a short run that unselected_radio (2357) and the variant_1 entries
     * (2359, 2360) continue.
     */
    public static int twenty_percent_discount_lay = 2131232354;

    public static int variant_1_discount_percentage_tag_bg = 2131232359;

    public static int variant_2_percentage_badge = 2131232361;

    public static int variant_4_discount = 2131232362;

    public static int variant__4_bg = 2131232363;

    public static int variant_discount_banner_large_gift = 2131232364;

    /**
     * At 2131232366 it is the largest value in the class, one above variant_multi_plan_feature
     * (2365), which is declared near the top.
     */
    public static int variant_multiple_compare_bg = 2131232366;

}
