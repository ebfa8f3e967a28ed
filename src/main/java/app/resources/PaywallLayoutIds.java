/*
 * Groups named integer identifiers, one per public static field, so that other code can read a
 * value by name instead of repeating the raw number. The class has no methods and no instance
 * state. The fields are the only shared state, and because they are static but not final, their
 * values are not inlined at compile time and any code can overwrite them, which changes what every
 * later reader sees. No two fields share a value, so any one of these numbers maps back to exactly
 * one name.
 */
package app.resources;

/**
 * Declared abstract so it cannot be instantiated directly; it only serves as a namespace for the
 * static fields, and nothing in it needs an instance.
 */
public abstract class PaywallLayoutIds {
    /**
     * The first run is ordered alphabetically by name, with values rising in step; for example,
     * discount_banner_01 is 2131558494 and discount_banner_01_small takes the next value,
     * 2131558495.
     */
    public static int coordinator_variant_image_video = 2131558468;
    public static int discount_banner_01 = 2131558494;
    public static int discount_banner_01_small = 2131558495;
    public static int discount_banner_02_small = 2131558496;
    public static int discount_banner_03 = 2131558497;
    public static int discount_banner_05_medium = 2131558498;
    public static int discount_banner_07_medium = 2131558499;
    public static int discount_banner_08_medium = 2131558500;
    public static int discount_banner_09_large = 2131558501;
    public static int discount_banner_10_large = 2131558502;
    public static int discount_banner_11 = 2131558503;
    public static int discount_banner_12_large = 2131558504;
    public static int discount_banner_new_year = 2131558505;
    public static int discount_banner_timer_row_large = 2131558506;
    /**
     * The nine popup variants take nine consecutive values, 2131558507 through 2131558515, in the
     * same order as their numeric suffixes.
     */
    public static int discount_popup_variant_1 = 2131558507;
    public static int discount_popup_variant_2 = 2131558508;
    public static int discount_popup_variant_3 = 2131558509;
    public static int discount_popup_variant_4 = 2131558510;
    public static int discount_popup_variant_5 = 2131558511;
    public static int discount_popup_variant_6 = 2131558512;
    public static int discount_popup_variant_7 = 2131558513;
    public static int discount_popup_variant_8 = 2131558514;
    public static int discount_popup_variant_9 = 2131558515;
    /**
     * Numbering jumps here from 2131558515 to 2131558551, so the fields do not form one continuous
     * range, and code must not derive one field's value by adding an offset to another's.
     */
    public static int full_screen_discount_variant_1 = 2131558551;
    public static int full_screen_discount_variant_2 = 2131558552;
    public static int full_screen_discount_variant_3 = 2131558553;
    public static int full_screen_discount_variant_4 = 2131558554;
    public static int item_benefits_value_prop_cell = 2131558561;
    public static int item_compare_row_multi_plan = 2131558562;
    public static int item_free_paid_2_row = 2131558564;
    public static int item_free_paid_feature_row = 2131558565;
    public static int item_freetrial_benefit = 2131558566;
    public static int item_freetrial_plan_card = 2131558567;
    public static int item_freetrial_plan_card_horizontal = 2131558568;
    public static int item_freetrial_plan_card_skeleton = 2131558569;
    public static int item_freetrial_plan_card_skeleton_horizontal = 2131558570;
    public static int item_freetrial_trial_step_1 = 2131558571;
    public static int item_freetrial_trial_step_2 = 2131558572;
    public static int item_freetrial_trial_step_3 = 2131558573;
    public static int item_paywall_benefit = 2131558574;
    public static int item_paywall_top_content_skeleton_row = 2131558575;
    public static int item_plan_card_selectable = 2131558576;
    public static int item_plan_card_selectable_horizontal = 2131558577;
    public static int item_plan_card_un_selectable = 2131558578;
    public static int item_plan_card_un_selectable_horizontal = 2131558579;
    public static int item_plan_segment_skeleton = 2131558580;
    public static int item_rv_go_pro_feature = 2131558581;
    public static int item_single_plan_compare_row = 2131558582;
    public static int item_slider_hero_slide = 2131558583;
    public static int item_trial_image_text_benefit_slide = 2131558584;
    /**
     * pro_card_native_01 to _04 hold 2131558754 to 2131558757, one apart and in suffix order.
     */
    public static int pro_card_native_01 = 2131558754;
    public static int pro_card_native_02 = 2131558755;
    public static int pro_card_native_03 = 2131558756;
    public static int pro_card_native_04 = 2131558757;
    public static int remove_ad_banner_variant_01 = 2131558764;
    public static int remove_ad_banner_variant_02 = 2131558765;
    public static int remove_ad_banner_variant_03 = 2131558766;
    public static int remove_ad_banner_variant_04 = 2131558767;
    public static int remove_ads_card_compact_badge = 2131558768;
    public static int remove_ads_card_compact_megaphone = 2131558769;
    public static int remove_ads_card_glass_cta = 2131558770;
    public static int remove_ads_card_promo_megaphone = 2131558771;
    public static int remove_ads_fullscreen_variant_1 = 2131558772;
    public static int remove_ads_fullscreen_variant_2 = 2131558773;
    public static int remove_ads_popup_variant_2 = 2131558774;
    public static int remove_ads_popup_variant_3 = 2131558775;
    public static int rewarded_vs_go_pro_popup_variant_1 = 2131558779;
    public static int rewarded_vs_go_pro_popup_variant_2 = 2131558780;
    /**
     * From variant_b1_standard_banner to variant_trial_value_prop the values run from 2131558806
     * to 2131558829 without a skip, one per field across twenty-four fields.
     */
    public static int variant_b1_standard_banner = 2131558806;
    public static int variant_benefits_value_prop = 2131558807;
    public static int variant_emoji_freetrial = 2131558808;
    public static int variant_free_paid_1 = 2131558809;
    public static int variant_free_paid_2 = 2131558810;
    public static int variant_free_trial = 2131558811;
    public static int variant_hero_image_plans = 2131558812;
    public static int variant_multi_plan_compare = 2131558813;
    public static int variant_pro_card_01 = 2131558814;
    public static int variant_pro_card_02_large = 2131558815;
    public static int variant_pro_card_04_unlock_light = 2131558816;
    public static int variant_pro_card_05 = 2131558817;
    public static int variant_pro_card_06_unlock_timer = 2131558818;
    public static int variant_pro_card_07_unlock_large = 2131558819;
    public static int variant_pro_card_10_side_illustration = 2131558820;
    public static int variant_pro_card_12_discount_offer = 2131558821;
    public static int variant_pro_card_discount_banner = 2131558822;
    public static int variant_single_plan_freetrial = 2131558823;
    public static int variant_slider_image_animation_paywall = 2131558824;
    public static int variant_static_image_animation_paywall = 2131558825;
    public static int variant_timeline_freetrial = 2131558826;
    public static int variant_trial_card = 2131558827;
    public static int variant_trial_image_text = 2131558828;
    public static int variant_trial_value_prop = 2131558829;
    public static int view_custom_switch = 2131558831;
    /**
     * The viriant_ names sort after view_custom_switch and keep the same rising numbering, so name
     * order and value order agree through to the end of the first run.
     */
    public static int viriant_discount_banner_02 = 2131558833;
    public static int viriant_discount_banner_03 = 2131558834;
    public static int viriant_discount_banner_04 = 2131558835;

    /**
     * A second run starts after the blank line, and its values are not ordered relative to the
     * first run: activity_paywall_host at 2131558439 is lower than every value above it, yet no
     * value here repeats one used there.
     */
    public static int activity_paywall_host = 2131558439;
    public static int exit_popup_ad = 2131558520;
    public static int exit_popup_ad_v2 = 2131558521;
    public static int exit_popup_fallback = 2131558522;
    public static int exit_popup_inapp_discount = 2131558523;
    public static int exit_popup_inapp_discount_v2 = 2131558524;
    public static int exit_popup_offer = 2131558525;
    public static int exit_popup_subscription_discount = 2131558526;
    public static int exit_popup_subscription_discount_v2 = 2131558527;
    public static int exit_popup_subscription_discount_v3 = 2131558528;
    public static int exit_popup_subscription_discount_v4 = 2131558529;
    /**
     * The seven numbered floating timer fields hold the consecutive values 2131558530 to
     * 2131558536, followed by floating_timer_view_dynamic at 2131558537.
     */
    public static int floating_timer_view_01 = 2131558530;
    public static int floating_timer_view_02 = 2131558531;
    public static int floating_timer_view_03 = 2131558532;
    public static int floating_timer_view_04 = 2131558533;
    public static int floating_timer_view_05 = 2131558534;
    public static int floating_timer_view_06 = 2131558535;
    public static int floating_timer_view_07 = 2131558536;
    public static int floating_timer_view_dynamic = 2131558537;
    /**
     * bottom_sheet_layout breaks the rising order of this run, dropping back to 2131558462 after
     * 2131558537, so a field's position in the class says nothing about its value.
     */
    public static int bottom_sheet_layout = 2131558462;
}
