/*
 * Holds named int values, one public static field per name. The fields are listed in ASCII name
 * order, and their values rise strictly in that same order, so no two fields share a value.
 * Because the fields are not final they are not compile-time constants: readers get the current
 * value at run time, and an assignment anywhere changes it for every later reader.
 */
package app.resources;

public abstract class ColorRes {
    /**
     * The values skip numbers between some neighbours, here from 2131099708 to 2131099711; the
     * gaps are part of the assigned numbers and are kept as they stand.
     */
    public static int background_hero_image = 2131099708;
    public static int benefit_icon_bg_green = 2131099711;
    public static int bg_badge_color = 2131099712;
    public static int bg_badge_text_color = 2131099713;
    public static int bg_benefit_icon = 2131099714;
    public static int bg_footer_color = 2131099716;
    public static int black = 2131099717;
    public static int blue = 2131099718;
    public static int border = 2131099720;
    public static int bottom_sheet_bg = 2131099722;
    public static int btn_premium_bg_stroke_color = 2131099733;
    public static int card_color = 2131099739;
    public static int cards_white = 2131099740;
    public static int cloud_color = 2131099745;
    /**
     * The five dialog_ fields take consecutive values 2131099850 to 2131099854, followed by a gap
     * before discount_banner_01_gradient_end at 2131099859.
     */
    public static int dialog_bg_end = 2131099850;
    public static int dialog_bg_start = 2131099851;
    public static int dialog_container = 2131099852;
    public static int dialog_desc_text = 2131099853;
    public static int dialog_text = 2131099854;
    /**
     * Every field from discount_banner_01_gradient_end to discount_text_warm_accent takes
     * consecutive values 2131099859 to 2131099962, which is 104 fields with no gap. The fifteen
     * discount_banner_ fields end at 2131099873.
     */
    public static int discount_banner_01_gradient_end = 2131099859;
    public static int discount_banner_01_gradient_start = 2131099860;
    public static int discount_banner_02_timer_cell_fill = 2131099861;
    public static int discount_banner_02_timer_cell_stroke = 2131099862;
    public static int discount_banner_03_headline_accent = 2131099863;
    public static int discount_banner_cta_surface = 2131099864;
    public static int discount_banner_cta_text = 2131099865;
    public static int discount_banner_discount_orange = 2131099866;
    public static int discount_banner_new_year_gradient_end = 2131099867;
    public static int discount_banner_new_year_gradient_start = 2131099868;
    public static int discount_banner_original_price_muted = 2131099869;
    public static int discount_banner_small_body = 2131099870;
    public static int discount_banner_small_pink = 2131099871;
    public static int discount_banner_small_purple = 2131099872;
    public static int discount_banner_timer_cell_fill = 2131099873;
    public static int discount_divider = 2131099874;
    /**
     * The five discount_fullscreen_v5_ fields run 2131099875 to 2131099879, and the three
     * discount_on_light_surface_ fields follow at 2131099880 to 2131099882.
     */
    public static int discount_fullscreen_v5_cta_text = 2131099875;
    public static int discount_fullscreen_v5_footer_divider = 2131099876;
    public static int discount_fullscreen_v5_on_gradient_legal = 2131099877;
    public static int discount_fullscreen_v5_on_gradient_primary = 2131099878;
    public static int discount_fullscreen_v5_on_gradient_secondary = 2131099879;
    public static int discount_on_light_surface_legal = 2131099880;
    public static int discount_on_light_surface_primary = 2131099881;
    public static int discount_on_light_surface_secondary = 2131099882;
    /**
     * The thirteen discount_popup_v6_ fields hold 2131099883 to 2131099895, from body through
     * wait_yellow.
     */
    public static int discount_popup_v6_body = 2131099883;
    public static int discount_popup_v6_card_top = 2131099884;
    public static int discount_popup_v6_close_grey = 2131099885;
    public static int discount_popup_v6_close_scrim = 2131099886;
    public static int discount_popup_v6_footer = 2131099887;
    public static int discount_popup_v6_indigo = 2131099888;
    public static int discount_popup_v6_pin_grey = 2131099889;
    public static int discount_popup_v6_price_black = 2131099890;
    public static int discount_popup_v6_promo_bg = 2131099891;
    public static int discount_popup_v6_red = 2131099892;
    public static int discount_popup_v6_secondary_line = 2131099893;
    public static int discount_popup_v6_timer_box = 2131099894;
    public static int discount_popup_v6_wait_yellow = 2131099895;
    /**
     * The seven discount_popup_v7_ fields hold 2131099896 to 2131099902; original_price and
     * original_price1 are separate fields with neighbouring values 2131099899 and 2131099900.
     */
    public static int discount_popup_v7_colon = 2131099896;
    public static int discount_popup_v7_cta_text = 2131099897;
    public static int discount_popup_v7_headline = 2131099898;
    public static int discount_popup_v7_original_price = 2131099899;
    public static int discount_popup_v7_original_price1 = 2131099900;
    public static int discount_popup_v7_strike_line = 2131099901;
    public static int discount_popup_v7_timer_cell = 2131099902;
    /**
     * The twenty-one discount_popup_v8_ fields hold 2131099903 to 2131099923.
     */
    public static int discount_popup_v8_accent_orange = 2131099903;
    public static int discount_popup_v8_accent_red = 2131099904;
    public static int discount_popup_v8_card_bg = 2131099905;
    public static int discount_popup_v8_close_scrim = 2131099906;
    public static int discount_popup_v8_cross = 2131099907;
    public static int discount_popup_v8_disclaimer = 2131099908;
    public static int discount_popup_v8_footer_divider = 2131099909;
    public static int discount_popup_v8_footer_text = 2131099910;
    public static int discount_popup_v8_header_bg = 2131099911;
    public static int discount_popup_v8_header_peel = 2131099912;
    public static int discount_popup_v8_headline_black = 2131099913;
    public static int discount_popup_v8_original_price = 2131099914;
    public static int discount_popup_v8_pdf_text = 2131099915;
    public static int discount_popup_v8_pill_bg = 2131099916;
    public static int discount_popup_v8_skeleton_bar = 2131099917;
    public static int discount_popup_v8_surface = 2131099918;
    public static int discount_popup_v8_ticket = 2131099919;
    public static int discount_popup_v8_timer_border = 2131099920;
    public static int discount_popup_v8_timer_label = 2131099921;
    public static int discount_popup_v8_timer_label_muted = 2131099922;
    public static int discount_popup_v8_timer_suffix = 2131099923;
    /**
     * The twenty-five discount_popup_v9_ fields hold 2131099924 to 2131099948. In ASCII order "v9"
     * sorts before "variant5", so the variant5 fields come after this group.
     */
    public static int discount_popup_v9_card_bg_bottom = 2131099924;
    public static int discount_popup_v9_card_bg_top = 2131099925;
    public static int discount_popup_v9_close_scrim = 2131099926;
    public static int discount_popup_v9_cta_red = 2131099927;
    public static int discount_popup_v9_disclaimer = 2131099928;
    public static int discount_popup_v9_discount_line = 2131099929;
    public static int discount_popup_v9_document_bg = 2131099930;
    public static int discount_popup_v9_document_border = 2131099931;
    public static int discount_popup_v9_folded_corner_red = 2131099932;
    public static int discount_popup_v9_footer_text = 2131099933;
    public static int discount_popup_v9_headline_black = 2131099934;
    public static int discount_popup_v9_image_placeholder_bg = 2131099935;
    public static int discount_popup_v9_old_price = 2131099936;
    public static int discount_popup_v9_pdf_badge_bg = 2131099937;
    public static int discount_popup_v9_pen_blue = 2131099938;
    public static int discount_popup_v9_selection_line = 2131099939;
    public static int discount_popup_v9_skeleton_bar = 2131099940;
    public static int discount_popup_v9_squiggle_red = 2131099941;
    public static int discount_popup_v9_stand_blue = 2131099942;
    public static int discount_popup_v9_timer_border = 2131099943;
    public static int discount_popup_v9_timer_fill = 2131099944;
    public static int discount_popup_v9_timer_label_muted = 2131099945;
    public static int discount_popup_v9_tool_edit_red = 2131099946;
    public static int discount_popup_v9_tool_muted = 2131099947;
    public static int discount_popup_v9_toolbar_bg = 2131099948;
    /**
     * The seven discount_popup_variant5_ fields hold 2131099949 to 2131099955.
     */
    public static int discount_popup_variant5_badge_fill = 2131099949;
    public static int discount_popup_variant5_close_scrim = 2131099950;
    public static int discount_popup_variant5_footer_divider = 2131099951;
    public static int discount_popup_variant5_slash = 2131099952;
    public static int discount_popup_variant5_surface = 2131099953;
    public static int discount_popup_variant5_timer_text = 2131099954;
    public static int discount_popup_variant5_timer_yellow = 2131099955;
    public static int discount_screen_bg = 2131099956;
    public static int discount_text_accent = 2131099957;
    public static int discount_text_legal = 2131099958;
    public static int discount_text_muted = 2131099959;
    public static int discount_text_primary = 2131099960;
    public static int discount_text_secondary = 2131099961;
    public static int discount_text_warm_accent = 2131099962;
    /**
     * dividerColor is camelCase and still falls in ASCII order between discount_text_warm_accent
     * and exit_ad_exit_button_bg. Its value 2131099963 is followed by a gap up to 2131099975.
     */
    public static int dividerColor = 2131099963;
    /**
     * Every field from exit_ad_exit_button_bg to exit_sub_title_text takes consecutive values
     * 2131099975 to 2131100004, which is 30 fields. The fourteen exit_sub_ fields start at
     * 2131099991.
     */
    public static int exit_ad_exit_button_bg = 2131099975;
    public static int exit_ad_exit_button_text = 2131099976;
    public static int exit_ad_not_yet_text = 2131099977;
    public static int exit_ad_section_bg = 2131099978;
    public static int exit_ad_sheet_bg = 2131099979;
    public static int exit_dialog_bg = 2131099980;
    public static int exit_intent_gradient_end = 2131099981;
    public static int exit_intent_gradient_start = 2131099982;
    public static int exit_intent_price_accent = 2131099983;
    public static int exit_intent_secondary_button_bg = 2131099984;
    public static int exit_intent_strike_price = 2131099985;
    public static int exit_popup_offer_body_text = 2131099986;
    public static int exit_popup_offer_close_icon = 2131099987;
    public static int exit_popup_offer_muted_text = 2131099988;
    public static int exit_popup_offer_title = 2131099989;
    public static int exit_popup_v4_bg = 2131099990;
    public static int exit_sub_cancel_text = 2131099991;
    public static int exit_sub_card_gradient_end = 2131099992;
    public static int exit_sub_card_gradient_start = 2131099993;
    public static int exit_sub_cta_gradient_end = 2131099994;
    public static int exit_sub_cta_gradient_start = 2131099995;
    public static int exit_sub_cta_text = 2131099996;
    public static int exit_sub_dialog_bg = 2131099997;
    public static int exit_sub_discount_text = 2131099998;
    public static int exit_sub_exit_text = 2131099999;
    public static int exit_sub_new_price_text = 2131100000;
    public static int exit_sub_offer_label_text = 2131100001;
    public static int exit_sub_old_price_text = 2131100002;
    public static int exit_sub_subtitle_text = 2131100003;
    public static int exit_sub_title_text = 2131100004;
    /**
     * The thirteen free_paid_1_ fields hold 2131100007 to 2131100019, and the fourteen
     * free_paid_2_ fields continue without a gap from 2131100020 to 2131100033.
     */
    public static int free_paid_1_cell_close_tint = 2131100007;
    public static int free_paid_1_column_free_bg = 2131100008;
    public static int free_paid_1_column_premium_bg = 2131100009;
    public static int free_paid_1_compare_card_bg = 2131100010;
    public static int free_paid_1_cta = 2131100011;
    public static int free_paid_1_cta_on_yellow_text = 2131100012;
    public static int free_paid_1_feature_header_bg = 2131100013;
    public static int free_paid_1_features_label = 2131100014;
    public static int free_paid_1_free_cell_muted = 2131100015;
    public static int free_paid_1_heading = 2131100016;
    public static int free_paid_1_primary_yellow = 2131100017;
    public static int free_paid_1_subheading = 2131100018;
    public static int free_paid_1_surface = 2131100019;
    public static int free_paid_2_cta_text = 2131100020;
    public static int free_paid_2_fixed_section_bg = 2131100021;
    public static int free_paid_2_heading = 2131100022;
    public static int free_paid_2_primary_yellow = 2131100023;
    public static int free_paid_2_row_divider = 2131100024;
    public static int free_paid_2_save_tag_bg = 2131100025;
    public static int free_paid_2_save_tag_color = 2131100026;
    public static int free_paid_2_save_tag_text = 2131100027;
    public static int free_paid_2_segment_container = 2131100028;
    public static int free_paid_2_segment_text_on_yellow = 2131100029;
    public static int free_paid_2_segment_yellow = 2131100030;
    public static int free_paid_2_star = 2131100031;
    public static int free_paid_2_subheading = 2131100032;
    public static int free_paid_2_surface = 2131100033;
    /**
     * The eleven freetrial_ fields hold 2131100034 to 2131100044. They sort after free_paid_
     * because "_" comes before "t" in ASCII; freetrial_heading and freetrial_heading1 are distinct
     * fields.
     */
    public static int freetrial_card_bg = 2131100034;
    public static int freetrial_card_white = 2131100035;
    public static int freetrial_heading = 2131100036;
    public static int freetrial_heading1 = 2131100037;
    public static int freetrial_line_color = 2131100038;
    public static int freetrial_link = 2131100039;
    public static int freetrial_link_divider = 2131100040;
    public static int freetrial_primary_yellow = 2131100041;
    public static int freetrial_selector_indicator = 2131100042;
    public static int freetrial_subheading = 2131100043;
    public static int freetrial_surface = 2131100044;
    public static int gray_var = 2131100045;
    /**
     * grey_color at 2131100047 leaves one value unused after gray_var at 2131100045.
     */
    public static int grey_color = 2131100047;
    public static int ic_floating_cross_color = 2131100053;
    public static int info_color = 2131100055;
    public static int inverted_color = 2131100056;
    public static int inverted_text_subheading = 2131100057;
    public static int line_blue_20 = 2131100061;
    public static int link_color = 2131100062;
    /**
     * The largest jump in the table is here: link_color is 2131100062 and the four mesh_gradient_
     * fields hold 2131100910 to 2131100913.
     */
    public static int mesh_gradient_base = 2131100910;
    public static int mesh_gradient_blob_amber = 2131100911;
    public static int mesh_gradient_blob_blue = 2131100912;
    public static int mesh_gradient_blob_green = 2131100913;
    /**
     * The values multi_plan_bg_bottom 2131100969 to normal_text 2131100974 run without a gap
     * across five different prefixes.
     */
    public static int multi_plan_bg_bottom = 2131100969;
    public static int multi_plan_bg_top = 2131100970;
    public static int native_ad_shimmer_base = 2131100971;
    public static int no_ad_bg_end = 2131100972;
    public static int no_ad_bg_start = 2131100973;
    public static int normal_text = 2131100974;
    public static int pill_border = 2131100980;
    public static int premium_desc_color = 2131100981;
    public static int primary_brand_color = 2131100982;
    /**
     * The thirteen remove_ad_banner_ fields hold 2131100996 to 2131101008. They sort before
     * remove_ads_ because "_" comes before "s", and the eleven remove_ads_ fields follow at
     * 2131101009 to 2131101019.
     */
    public static int remove_ad_banner_ads_1 = 2131100996;
    public static int remove_ad_banner_ads_2 = 2131100997;
    public static int remove_ad_banner_cta_surface = 2131100998;
    public static int remove_ad_banner_cta_text = 2131100999;
    public static int remove_ad_banner_discount_orange = 2131101000;
    public static int remove_ad_banner_discount_yellow = 2131101001;
    public static int remove_ad_banner_glass_fill = 2131101002;
    public static int remove_ad_banner_glass_stroke = 2131101003;
    public static int remove_ad_banner_highlight = 2131101004;
    public static int remove_ad_banner_new_year_gradient_end = 2131101005;
    public static int remove_ad_banner_new_year_gradient_start = 2131101006;
    public static int remove_ad_banner_original_price_muted = 2131101007;
    public static int remove_ad_banner_timer_cell_fill = 2131101008;
    public static int remove_ads_badge_bg = 2131101009;
    public static int remove_ads_card_surface = 2131101010;
    public static int remove_ads_coral = 2131101011;
    public static int remove_ads_divider = 2131101012;
    public static int remove_ads_footer_link = 2131101013;
    public static int remove_ads_green = 2131101014;
    public static int remove_ads_legal_text = 2131101015;
    public static int remove_ads_strike_red = 2131101016;
    public static int remove_ads_subtitle = 2131101017;
    public static int remove_ads_surface = 2131101018;
    public static int remove_ads_text_primary = 2131101019;
    /**
     * The twelve rv_go_pro_ fields hold consecutive values 2131101022 to 2131101033.
     */
    public static int rv_go_pro_ad_badge_bg = 2131101022;
    public static int rv_go_pro_ad_badge_text = 2131101023;
    public static int rv_go_pro_feature_chip_bg = 2131101024;
    public static int rv_go_pro_hero_wash = 2131101025;
    public static int rv_go_pro_scrim = 2131101026;
    public static int rv_go_pro_subscribe_fill = 2131101027;
    public static int rv_go_pro_subscribe_label = 2131101028;
    public static int rv_go_pro_surface = 2131101029;
    public static int rv_go_pro_text_link = 2131101030;
    public static int rv_go_pro_text_primary = 2131101031;
    public static int rv_go_pro_text_secondary = 2131101032;
    public static int rv_go_pro_watch_video_text = 2131101033;
    public static int selection_center = 2131101040;
    public static int selection_stroke = 2131101041;
    public static int selector_indicator = 2131101042;
    public static int solid_black_10 = 2131101044;
    public static int stroke_footer = 2131101046;
    public static int stroke_light = 2131101047;
    public static int surface_color = 2131101048;
    /**
     * textColor sorts before text_heading because uppercase "C" comes before "_" in ASCII; its
     * value 2131101059 is lower than 2131101062 for text_heading, which keeps the order rule.
     */
    public static int textColor = 2131101059;
    public static int text_heading = 2131101062;
    public static int text_on_primary = 2131101063;
    public static int text_subheading = 2131101064;
    public static int text_subtext = 2131101065;
    public static int track_color = 2131101068;
    public static int transparent = 2131101069;
    public static int unselected_color = 2131101085;
    /**
     * vairant_multiple_feature_stroke keeps that spelling, and it sorts before
     * value_prop_cta_green and the variant_ fields. The eight fields from it to
     * variant_multiple_feature_start run without a gap from 2131101087 to 2131101094.
     */
    public static int vairant_multiple_feature_stroke = 2131101087;
    public static int value_prop_cta_green = 2131101088;
    public static int variant_multi_subheading = 2131101089;
    public static int variant_multi_subheading_selected = 2131101090;
    public static int variant_multiple_feature_bg = 2131101091;
    public static int variant_multiple_feature_center = 2131101092;
    public static int variant_multiple_feature_end = 2131101093;
    public static int variant_multiple_feature_start = 2131101094;
    public static int warning_color = 2131101097;
    /**
     * white, at 2131101098, is the highest value in the table.
     */
    public static int white = 2131101098;
}
