/*
 * Holds named integer keys as public static int fields, read by name elsewhere in the program; the
 * class has no methods and no state beyond these fields. The fields are not final, so they are not
 * compile-time constants: javac does not inline them, and every read fetches the current value at
 * run time. The first such read triggers static initialization of the class, which assigns all
 * fields in textual order.
 */
package app.resources;

/**
 * Declared abstract, so it cannot be created with new. It declares no abstract methods and has
 * only static members, so code reaches the values through the class name, e.g. DimenRes.gap_8, and
 * an instance would add nothing.
 */
public abstract class DimenRes {
    /**
     * The fields form two runs: this one ends at title_text_size, and a second starts at
     * badge_corner_radius. Within each run, values increase with the alphabetical order of the
     * names, and the two runs interleave, e.g. badge_corner_radius 2131166038 falls just below
     * benefits_value_prop_hero_height 2131166039.
     */
    public static int benefits_value_prop_hero_height = 2131166039;
    public static int counter_txt_size = 2131166060;
    public static int dialogPadding = 2131166114;
    /**
     * The gap_ names sort as strings, so gap_12 comes before gap_4 and gap_8; their values follow
     * that string order, 2131166194 through 2131166199, and the numeric suffix has no bearing on
     * the value.
     */
    public static int gap_12 = 2131166194;
    public static int gap_16 = 2131166195;
    public static int gap_18 = 2131166196;
    public static int gap_24 = 2131166197;
    public static int gap_4 = 2131166198;
    public static int gap_8 = 2131166199;
    /**
     * Values are not contiguous across the class: logo_size at 2131166216 is followed by
     * main_button_height at 2131166921, so one field cannot be derived from another by adding an
     * offset and each must be read by name.
     */
    public static int logo_size = 2131166216;
    public static int main_button_height = 2131166921;
    public static int main_button_radius = 2131166922;
    public static int main_button_txt_size = 2131166923;
    public static int margin_close_top = 2131166924;
    public static int margin_global_horizontal = 2131166925;
    public static int margin_header_top = 2131166926;
    /**
     * The padding_ fields here run on into popup_menu_ and premium_ from the second run:
     * 2131167194 to 2131167200, then 2131167201 to 2131167209, then pro_badge_ resumes here at
     * 2131167210.
     */
    public static int padding_btn_horizontal = 2131167194;
    public static int padding_btn_vertical = 2131167195;
    public static int padding_card_bottom = 2131167196;
    public static int padding_card_horizontal = 2131167197;
    public static int padding_card_top = 2131167198;
    public static int padding_sheet_bottom = 2131167199;
    public static int padding_sheet_top = 2131167200;
    public static int pro_badge_padding_horizontal = 2131167210;
    public static int pro_badge_padding_vertical = 2131167211;
    public static int pro_icon_size = 2131167218;
    public static int radius_listing = 2131167219;
    /**
     * These suffixes also sort as strings (10, 12, 14, 18, 20, 24), which here matches numeric
     * order, with values 2131167266 to 2131167271 in that order.
     */
    public static int text_size_10 = 2131167266;
    public static int text_size_12 = 2131167267;
    public static int text_size_14 = 2131167268;
    public static int text_size_18 = 2131167269;
    public static int text_size_20 = 2131167270;
    public static int text_size_24 = 2131167271;
    public static int title_text_size = 2131167272;
    /**
     * Second run starts here. Across all 180 fields each value appears only once, so a value read
     * from any of them identifies exactly one name in this class.
     */
    public static int badge_corner_radius = 2131166038;
    public static int bottom_sheet_radius = 2131166040;
    public static int button_corner_radius = 2131166043;
    public static int button_height = 2131166044;
    public static int button_radius = 2131166045;
    public static int card_corner_radius = 2131166046;
    public static int coordinator_paywall_collapsed_min_height = 2131166058;
    public static int coordinator_pinned_header_top_offset = 2131166059;
    /**
     * Numbered variants each take a consecutive block: 01 spans 2131166117 to 2131166119, 02 spans
     * 2131166120 to 2131166127, and 03 spans 2131166128 to 2131166132. The unnumbered
     * discount_banner_ fields continue from 2131166133 to 2131166151.
     */
    public static int discount_banner_01_icon_height = 2131166117;
    public static int discount_banner_01_icon_width = 2131166118;
    public static int discount_banner_01_min_height = 2131166119;
    public static int discount_banner_02_close_size = 2131166120;
    public static int discount_banner_02_min_height = 2131166121;
    public static int discount_banner_02_timer_cell_padding = 2131166122;
    public static int discount_banner_02_timer_cell_radius = 2131166123;
    public static int discount_banner_02_timer_cell_size = 2131166124;
    public static int discount_banner_02_timer_cell_stroke = 2131166125;
    public static int discount_banner_02_timer_container_height = 2131166126;
    public static int discount_banner_02_timer_gap = 2131166127;
    public static int discount_banner_03_cta_min_width = 2131166128;
    public static int discount_banner_03_gift_height = 2131166129;
    public static int discount_banner_03_gift_margin_top = 2131166130;
    public static int discount_banner_03_gift_width = 2131166131;
    public static int discount_banner_03_height = 2131166132;
    public static int discount_banner_cta_min_width = 2131166133;
    public static int discount_banner_dot_size = 2131166134;
    public static int discount_banner_gift_height = 2131166135;
    public static int discount_banner_gift_lg_height = 2131166136;
    public static int discount_banner_gift_lg_timer_height = 2131166137;
    public static int discount_banner_gift_lg_timer_width = 2131166138;
    public static int discount_banner_gift_lg_width = 2131166139;
    public static int discount_banner_gift_md_height = 2131166140;
    public static int discount_banner_gift_md_width = 2131166141;
    public static int discount_banner_gift_width = 2131166142;
    public static int discount_banner_large_height = 2131166143;
    public static int discount_banner_medium_height = 2131166144;
    public static int discount_banner_new_year_height = 2131166145;
    public static int discount_banner_small_height = 2131166146;
    public static int discount_banner_timer_cell_radius = 2131166147;
    public static int discount_banner_timer_cell_size = 2131166148;
    public static int discount_banner_timer_colon_width = 2131166149;
    public static int discount_banner_timer_dark_cell_size = 2131166150;
    public static int discount_banner_timer_glass_cell_size = 2131166151;
    public static int edit_text_bg_radius = 2131166152;
    /**
     * The v1, v2 and v3 fields sit in adjacent pairs, height first because of name order: v1 is
     * 2131166157 and 2131166158, and v3 is 2131166161 and 2131166162.
     */
    public static int floating_badge_v1_height = 2131166157;
    public static int floating_badge_v1_width = 2131166158;
    public static int floating_badge_v2_height = 2131166159;
    public static int floating_badge_v2_width = 2131166160;
    public static int floating_badge_v3_height = 2131166161;
    public static int floating_badge_v3_width = 2131166162;
    public static int floating_view_default_margin = 2131166163;
    public static int free_paid_2_pro_column_fade_height = 2131166164;
    public static int freetrial_card_spacing = 2131166165;
    public static int full_screen_discount_cta_margin_horizontal = 2131166166;
    public static int full_screen_discount_first_renewal_margin_top = 2131166167;
    public static int full_screen_discount_footer_divider_margin_horizontal = 2131166168;
    public static int full_screen_discount_footer_links_margin_top = 2131166169;
    public static int full_screen_discount_footer_padding_bottom = 2131166170;
    public static int full_screen_discount_headline_margin_top = 2131166171;
    public static int full_screen_discount_old_price_margin_top = 2131166172;
    public static int full_screen_discount_price_card_margin_bottom = 2131166173;
    public static int full_screen_discount_price_card_margin_top = 2131166174;
    public static int full_screen_discount_text_line_spacing_extra = 2131166175;
    public static int full_screen_discount_time_info_margin_start = 2131166176;
    /**
     * The v5 fields sort between time_info_margin_start and the unversioned width_percent fields,
     * which splits the unversioned family around them: 2131166166 to 2131166176, then v5 at
     * 2131166177 to 2131166189, then 2131166190 to 2131166193.
     */
    public static int full_screen_discount_v5_close_margin_end = 2131166177;
    public static int full_screen_discount_v5_close_margin_top = 2131166178;
    public static int full_screen_discount_v5_cta_height = 2131166179;
    public static int full_screen_discount_v5_headline_margin_top = 2131166180;
    public static int full_screen_discount_v5_hero_margin_top = 2131166181;
    public static int full_screen_discount_v5_price_card_margin_top = 2131166182;
    public static int full_screen_discount_v5_recurring_margin_bottom = 2131166183;
    public static int full_screen_discount_v5_recurring_margin_top = 2131166184;
    /**
     * Like their neighbours, the width_percent fields hold keys in the same numbering, e.g.
     * 2131166185, not a small percentage figure.
     */
    public static int full_screen_discount_v5_width_percent_content = 2131166185;
    public static int full_screen_discount_v5_width_percent_hero = 2131166186;
    public static int full_screen_discount_v5_width_percent_price_card = 2131166187;
    public static int full_screen_discount_v5_width_percent_price_row = 2131166188;
    public static int full_screen_discount_v5_width_percent_recurring = 2131166189;
    public static int full_screen_discount_width_percent_content = 2131166190;
    public static int full_screen_discount_width_percent_price_card = 2131166191;
    public static int full_screen_discount_width_percent_price_row = 2131166192;
    public static int full_screen_discount_width_percent_recurring = 2131166193;
    public static int grid_item_corner = 2131166200;
    public static int grid_item_size = 2131166201;
    public static int grid_item_text_size = 2131166202;
    public static int headline_text_size = 2131166203;
    public static int iap_freetrial_cta_half_corner = 2131166211;
    public static int item_my_files_radius = 2131166212;
    public static int negative_btn_stroke_width = 2131167178;
    public static int popup_menu_divider_height = 2131167201;
    public static int popup_menu_item_height = 2131167202;
    public static int popup_menu_item_horizontal_padding = 2131167203;
    public static int popup_menu_item_txt_size = 2131167204;
    public static int popup_menu_radius = 2131167205;
    public static int premium_btn_bg_radius = 2131167206;
    public static int premium_divider_height = 2131167207;
    public static int premium_divider_width = 2131167208;
    public static int premium_info_txt_size = 2131167209;
    /**
     * The pro_card_native_01_ fields occupy 2131167212 to 2131167217, between
     * pro_badge_padding_vertical 2131167211 and pro_icon_size 2131167218 from the first run.
     */
    public static int pro_card_native_01_gift_height = 2131167212;
    public static int pro_card_native_01_gift_width = 2131167213;
    public static int pro_card_native_01_height = 2131167214;
    public static int pro_card_native_01_icon = 2131167215;
    public static int pro_card_native_01_sparkle_height = 2131167216;
    public static int pro_card_native_01_sparkle_width = 2131167217;
    /**
     * remove_ad_banner_ sorts before remove_ads_v2_ because an underscore precedes the letter s,
     * so the two families form one block from 2131167220 to 2131167242, with the banner fields
     * first.
     */
    public static int remove_ad_banner_centered_min_height = 2131167220;
    public static int remove_ad_banner_compact_min_height = 2131167221;
    public static int remove_ad_banner_cta_arrow_size = 2131167222;
    public static int remove_ad_banner_dot_size = 2131167223;
    public static int remove_ad_banner_gift_height = 2131167224;
    public static int remove_ad_banner_gift_width = 2131167225;
    public static int remove_ad_banner_glass_radius = 2131167226;
    public static int remove_ad_banner_hero_height = 2131167227;
    public static int remove_ad_banner_hero_width = 2131167228;
    public static int remove_ad_banner_icon_height = 2131167229;
    public static int remove_ad_banner_icon_slot = 2131167230;
    public static int remove_ad_banner_icon_width = 2131167231;
    public static int remove_ad_banner_large_height = 2131167232;
    public static int remove_ad_banner_timer_cell_radius = 2131167233;
    public static int remove_ad_banner_timer_cell_size = 2131167234;
    public static int remove_ad_banner_timer_colon_width = 2131167235;
    public static int remove_ads_v2_badge_start_inset = 2131167236;
    public static int remove_ads_v2_footer_horizontal_pad = 2131167237;
    public static int remove_ads_v2_gap_below_illustration = 2131167238;
    public static int remove_ads_v2_gap_subtitle_to_card = 2131167239;
    public static int remove_ads_v2_headline_horizontal_inset = 2131167240;
    public static int remove_ads_v2_illustration_height = 2131167241;
    public static int remove_ads_v2_illustration_top = 2131167242;
    /**
     * Despite its capitalised name, screenPadding takes its place in the same ordering at
     * 2131167243, between remove_ads_v2_illustration_top and slider_hero_card_corner;
     * dialogPadding likewise sits just before discount_banner_01_icon_height.
     */
    public static int screenPadding = 2131167243;
    /**
     * The eleven slider_hero_ fields run consecutively from 2131167244 to 2131167254.
     */
    public static int slider_hero_card_corner = 2131167244;
    public static int slider_hero_card_max_width = 2131167245;
    public static int slider_hero_height = 2131167246;
    public static int slider_hero_indicator_margin_top = 2131167247;
    public static int slider_hero_page_gap = 2131167248;
    public static int slider_hero_peek_padding_end = 2131167249;
    public static int slider_hero_peek_padding_start = 2131167250;
    public static int slider_hero_pill_margin = 2131167251;
    public static int slider_hero_pill_padding_horizontal = 2131167252;
    public static int slider_hero_pill_padding_vertical = 2131167253;
    public static int slider_hero_to_choose_plan_margin = 2131167254;
    /**
     * The static_ fields take 2131167257 to 2131167260; no field in this class holds 2131167255 or
     * 2131167256.
     */
    public static int static_image_animation_benefits_column_max_width = 2131167257;
    public static int static_media_paywall_hero_size = 2131167258;
    public static int static_paywall_collapsed_min_height = 2131167259;
    public static int static_paywall_content_footer_padding = 2131167260;
    /**
     * The trial_ fields close the class with its highest values, 2131167281 to 2131167284; the
     * first run's title_text_size ends at 2131167272 just before them.
     */
    public static int trial_benefit_card_inner_margin = 2131167281;
    public static int trial_benefit_peek_padding_end = 2131167282;
    public static int trial_benefit_peek_padding_start = 2131167283;
    public static int trial_image_text_central_hero_max_width = 2131167284;
}
