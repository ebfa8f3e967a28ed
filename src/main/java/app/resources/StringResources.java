/*
 * Holds one public static int per named string entry, so other code can pass a value such as
 * StringResources.cancel wherever an integer string ID is expected. The class is abstract and
 * declares nothing but fields, so it is never instantiated and is only read through static access.
 * Every field is a literal with no dependency on another field, so class initialisation has no
 * ordering concerns. Because none of the fields is final, they are not constant variables: readers
 * fetch the current value at run time, no value is inlined into other classes, and no field can
 * serve as a switch case label or a constant annotation argument.
 */
package app.resources;

/** String resource IDs. */
public abstract class StringResources {
    /**
     * Declaration order does not follow value order: _39_99 is 2131951693 while YouMadeYour,
     * declared after it, is 2131951690. Code must look up each entry by field name and never
     * derive one ID from the position or value of another.
     */
    public static int _39_99 = 2131951693;
    public static int YouMadeYour = 2131951690;
    /**
     * The period pairs interleave by value: _song_per_week is 2131951699 and _weekly is
     * 2131951700, while _monthly (2131951696) sits below _song_per_month (2131951698). Adding 1 to
     * a _song_per_ value does not reach the matching period label.
     */
    public static int _song_per_week = 2131951699;
    public static int _weekly = 2131951700;
    public static int _song_per_month = 2131951698;
    public static int _monthly = 2131951696;
    /**
     * _song_per_annual (2131951697) falls between _monthly (2131951696) and _song_per_month
     * (2131951698). This shows again that neighbouring values in this pair group do not share a
     * period.
     */
    public static int _song_per_annual = 2131951697;
    public static int _yearly = 2131951701;
    public static int accessible_anywhere = 2131951731;
    public static int annual = 2131951763;
    public static int app_name_sdk = 2131951766;
    public static int app_title = 2131951774;
    public static int arabic_benefit = 2131951802;
    public static int are_you_sure_you_want_to_exit = 2131951803;
    public static int auto_renewable = 2131951809;
    /**
     * The three billed variants run 2131951810, 2131951811 and 2131951812 in declaration order,
     * monthly then weekly then yearly. Code choosing one by period should still use a conditional
     * on the period rather than offsetting from this field.
     */
    public static int auto_renewable_billed_monthly = 2131951810;
    public static int auto_renewable_billed_weekly = 2131951811;
    public static int auto_renewable_billed_yearly = 2131951812;
    public static int basic = 2131951819;
    public static int basic_features = 2131951820;
    public static int basic_features_desc = 2131951821;
    public static int bi_weekly = 2131951823;
    public static int billed_annually_first_period_discount = 2131951824;
    public static int billed_year = 2131951825;
    public static int billing_auto_renewable = 2131951826;
    public static int billing_auto_renewable_with_period = 2131951827;
    public static int billing_display_daily = 2131951828;
    /**
     * The every_n group rises by one in the order days, months, weeks, years (2131951829 to
     * 2131951832). The per_n group at billing_per_n_days and after follows that same order. A
     * caller mapping a period unit to one of these needs its own table, because days, weeks,
     * months, years is not the value order.
     */
    public static int billing_display_every_n_days = 2131951829;
    public static int billing_display_every_n_months = 2131951830;
    public static int billing_display_every_n_weeks = 2131951831;
    public static int billing_display_every_n_years = 2131951832;
    public static int billing_display_monthly = 2131951833;
    public static int billing_display_weekly = 2131951834;
    public static int billing_display_yearly = 2131951835;
    public static int billing_free_trial_label = 2131951836;
    public static int billing_lifetime_access = 2131951837;
    public static int billing_offer_ends_in = 2131951838;
    public static int billing_per_day = 2131951839;
    public static int billing_per_month = 2131951840;
    public static int billing_per_n_days = 2131951841;
    public static int billing_per_n_months = 2131951842;
    public static int billing_per_n_weeks = 2131951843;
    public static int billing_per_n_years = 2131951844;
    public static int billing_per_period_word = 2131951845;
    public static int billing_per_week = 2131951846;
    public static int billing_per_year = 2131951847;
    public static int billing_plan_subscription = 2131951848;
    public static int billing_price_for_first_period = 2131951849;
    public static int billing_price_slash_period = 2131951850;
    public static int billing_subscription_fallback = 2131951851;
    public static int billing_then_clause = 2131951852;
    public static int billing_then_price = 2131951853;
    public static int billing_trial_comma_summary = 2131951854;
    public static int billing_trial_then_price_period = 2131951855;
    /**
     * The four unit IDs are consecutive, 2131951856 to 2131951859, ordered day, month, week, year.
     * Like the other period groups, this is not shortest-to-longest order, so an index computed
     * from a unit length would pick the wrong entry.
     */
    public static int billing_unit_day = 2131951856;
    public static int billing_unit_month = 2131951857;
    public static int billing_unit_week = 2131951858;
    public static int billing_unit_year = 2131951859;
    public static int cancel = 2131951884;
    public static int cancel_any_time = 2131951885;
    public static int cancel_anytime = 2131951886;
    public static int cancel_anytime_google_play_heading = 2131951887;
    public static int cant_find_remote = 2131951889;
    public static int change_plan = 2131951891;
    public static int choose_your_plan = 2131951899;
    public static int claim = 2131951900;
    public static int close = 2131951904;
    public static int commercial_rights = 2131951909;
    public static int congrats = 2131951934;
    public static int continue_cta = 2131951935;
    public static int continue_now = 2131951936;
    public static int cta_get_premium = 2131951941;
    public static int days_free_trial = 2131951944;
    public static int disclamier_text = 2131951984;
    /**
     * The generic discount banner IDs are spread across 2131952001 to 2131952016 with no
     * declaration order. The headline is 2131952006, the body 2131952004 and the cta 2131952005,
     * so a body ID cannot be found from a headline ID by a fixed offset.
     */
    public static int discount_banner_default_headline = 2131952006;
    public static int discount_banner_default_body = 2131952004;
    public static int discount_banner_default_cta = 2131952005;
    public static int discount_banner_cancel_anytime = 2131952002;
    public static int discount_banner_time_left = 2131952008;
    /**
     * The timer fields interleave: colon is 2131952009, hh is 2131952010, hours 2131952011,
     * minutes 2131952012, mm 2131952013, seconds 2131952014 and ss 2131952015. Compact and
     * spelled-out labels alternate in value, so a loop stepping through consecutive IDs would mix
     * both styles.
     */
    public static int discount_banner_timer_hh = 2131952010;
    public static int discount_banner_timer_colon = 2131952009;
    public static int discount_banner_timer_mm = 2131952013;
    public static int discount_banner_timer_ss = 2131952015;
    public static int discount_banner_timer_hours = 2131952011;
    public static int discount_banner_timer_minutes = 2131952012;
    public static int discount_banner_timer_seconds = 2131952014;
    public static int discount_banner_suffix_percent_fmt = 2131952007;
    public static int discount_banner_yearly_badge = 2131952016;
    public static int discount_banner_12_default_headline = 2131952001;
    public static int discount_banner_close_content_description = 2131952003;
    /**
     * The numbered banner groups sit below the generic banner IDs. The 01 entries span 2131951985
     * to 2131951990 and the 02 entries 2131951991 to 2131951997, but within each group the
     * headline, body and cta values are not in declaration order. For example, 01_default_headline
     * is 2131951987 while 01_default_body is 2131951986.
     */
    public static int discount_banner_01_default_headline = 2131951987;
    public static int discount_banner_01_default_body = 2131951986;
    public static int discount_banner_01_large_default_headline = 2131951990;
    public static int discount_banner_01_large_default_body = 2131951988;
    public static int discount_banner_01_large_default_cta = 2131951989;
    public static int discount_banner_01_ctr_default_body = 2131951985;
    public static int discount_banner_02_default_headline = 2131951994;
    public static int discount_banner_02_default_body = 2131951993;
    public static int discount_banner_02_large_default_headline = 2131951997;
    public static int discount_banner_02_large_default_body = 2131951995;
    public static int discount_banner_02_large_default_cta = 2131951996;
    public static int discount_banner_02_ctr_default_headline = 2131951992;
    public static int discount_banner_02_ctr_default_body = 2131951991;
    /**
     * The 03 group runs body 2131951998, cta 2131951999, headline 2131952000. Adding one more 03
     * field under the current scheme would not preserve any pattern a caller could compute.
     */
    public static int discount_banner_03_default_headline = 2131952000;
    public static int discount_banner_03_default_body = 2131951998;
    public static int discount_banner_03_default_cta = 2131951999;
    /**
     * The fullscreen discount IDs cover 2131952017 to 2131952023 and appear in their own declared
     * order. now_then_after holds the highest value, 2131952023, although it is declared first.
     */
    public static int discount_fullscreen_now_then_after = 2131952023;
    public static int discount_fullscreen_first_week_then_per_week = 2131952021;
    public static int discount_fullscreen_first_month_then_per_month = 2131952018;
    public static int discount_fullscreen_first_year_then_per_year = 2131952022;
    public static int discount_fullscreen_first_n_months_then_per_n_months = 2131952019;
    public static int discount_fullscreen_first_n_periods_then_per_n_periods = 2131952020;
    public static int discount_fullscreen_auto_renew_disclaimer = 2131952017;
    /**
     * The free_paid fields, 2131952180 to 2131952191, are declared between the fullscreen discount
     * group and discount_label. Their values, however, are far above discount_label's 2131952024,
     * so declaration position says nothing about numeric range.
     */
    public static int free_paid_compare_title = 2131952190;
    public static int free_paid_column_features = 2131952187;
    public static int free_paid_column_free = 2131952188;
    public static int free_paid_column_premium = 2131952189;
    public static int free_paid_cell_dash = 2131952186;
    public static int free_paid_2_headline = 2131952183;
    public static int free_paid_2_social_proof = 2131952184;
    public static int free_paid_2_features_heading = 2131952182;
    public static int free_paid_2_continue = 2131952180;
    public static int free_paid_2_trial_then_auto_renew = 2131952185;
    public static int free_paid_2_enjoy_suffix = 2131952181;
    public static int free_paid_play_billing_disclaimer = 2131952191;
    /**
     * discount_label (2131952024) continues right after the fullscreen group's top value of
     * 2131952023. discount_percent_off_fmt and discount_percent_off_suffix follow at 2131952025
     * and 2131952026.
     */
    public static int discount_label = 2131952024;
    public static int discount_percent_off_fmt = 2131952025;
    public static int discount_percent_off_suffix = 2131952026;
    /**
     * The popup group's billed short labels, 2131952027 to 2131952029, are declared last but hold
     * the lowest values. The defaults start at 2131952030.
     */
    public static int discount_popup_default_headline_small = 2131952031;
    public static int discount_popup_default_discount_title = 2131952030;
    public static int discount_popup_default_remove_ads_title = 2131952032;
    public static int discount_popup_one_time_note = 2131952034;
    public static int discount_popup_discount_suffix = 2131952033;
    public static int discount_popup_plan_lifetime = 2131952035;
    public static int discount_popup_billed_weekly_short = 2131952029;
    public static int discount_popup_billed_monthly_short = 2131952028;
    public static int discount_popup_billed_annually_short = 2131952027;
    /**
     * The v9 fields (2131952048 to 2131952056) are declared before v7 (2131952036 to 2131952039)
     * and v8 (2131952040 to 2131952047). Within v9, cta_default holds the lowest value,
     * 2131952048, and the timer hours, minutes and seconds fields run 2131952054 to 2131952056.
     */
    public static int discount_popup_v9_headline_default = 2131952050;
    public static int discount_popup_v9_headline_format = 2131952051;
    public static int discount_popup_v9_subtitle = 2131952053;
    public static int discount_popup_v9_discount_line = 2131952049;
    public static int discount_popup_v9_timer_hours = 2131952054;
    public static int discount_popup_v9_timer_minutes = 2131952055;
    public static int discount_popup_v9_timer_seconds = 2131952056;
    public static int discount_popup_v9_cta_default = 2131952048;
    public static int discount_popup_v9_pdf_label = 2131952052;
    public static int discount_popup_v7_badge_line = 2131952036;
    public static int discount_popup_v7_headline_preview = 2131952038;
    public static int discount_popup_v7_time_left = 2131952039;
    public static int discount_popup_v7_cta_default = 2131952037;
    public static int discount_popup_v8_badge_line = 2131952040;
    public static int discount_popup_v8_headline_default = 2131952042;
    public static int discount_popup_v8_headline_suffix = 2131952043;
    /**
     * The v8 timer labels are spelled hours, mins and sec, unlike v9's hours, minutes and seconds.
     * Callers must use each variant's own field names as they stand.
     */
    public static int discount_popup_v8_timer_hours = 2131952045;
    public static int discount_popup_v8_timer_mins = 2131952046;
    public static int discount_popup_v8_timer_sec = 2131952047;
    public static int discount_popup_v8_cta_default = 2131952041;
    public static int discount_popup_v8_pdf_label = 2131952044;
    /**
     * The numbered variant fields are declared variant3, variant2, variant8, variant6, while their
     * values rise variant2 (2131952057), variant3 (2131952059), variant6 (2131952060 to
     * 2131952068), variant8 (2131952069 to 2131952071).
     */
    public static int discount_popup_variant3_special_line = 2131952059;
    public static int discount_popup_variant2_expires_prefix = 2131952057;
    public static int discount_popup_variant2_timer_sec_suffix = 2131952058;
    /**
     * Within variant8, timer_label (2131952069) precedes timer_min (2131952070) and timer_sec
     * (2131952071) in value, though it is declared after them.
     */
    public static int discount_popup_variant8_timer_min = 2131952070;
    public static int discount_popup_variant8_timer_sec = 2131952071;
    public static int discount_popup_variant8_timer_label = 2131952069;
    public static int discount_popup_variant6_timer_min_suffix = 2131952066;
    public static int discount_popup_variant6_timer_sec_suffix = 2131952067;
    public static int discount_popup_variant6_dont_leave = 2131952061;
    public static int discount_popup_variant6_tap_exit = 2131952065;
    public static int discount_popup_variant6_promo = 2131952064;
    public static int discount_popup_variant6_just_prefix = 2131952062;
    public static int discount_popup_variant6_details_link = 2131952060;
    public static int discount_popup_variant6_limited_offer = 2131952063;
    public static int discount_popup_variant6_wait = 2131952068;
    public static int don_t_miss_out_the_biggest_deal = 2131952077;
    public static int enable_free_trial = 2131952099;
    public static int exciting_offer_ends_in = 2131952107;
    public static int exclusive_noffer = 2131952108;
    public static int exclusive_offer = 2131952109;
    public static int exit = 2131952110;
    public static int exit_ad_not_yet = 2131952112;
    public static int exit_app = 2131952113;
    public static int exit_offer_claim_now = 2131952115;
    public static int exit_offer_default_subtitle = 2131952116;
    public static int exit_offer_dont_leave_yet = 2131952117;
    public static int exit_offer_extra_label = 2131952118;
    public static int exit_offer_inapp_label = 2131952119;
    public static int exit_offer_just_price_prefix = 2131952120;
    public static int exit_offer_off_label = 2131952121;
    public static int exit_offer_percent_off = 2131952122;
    public static int exit_offer_subscription_label = 2131952123;
    public static int exit_offer_unlock_now = 2131952124;
    public static int exit_offer_upgrade_now_badge = 2131952125;
    public static int exit_offer_wait_before_you_go = 2131952126;
    public static int fast_priority_generation = 2131952142;
    public static int feature_no_ads = 2131952145;
    public static int feature_no_ads_desc = 2131952146;
    public static int features_free = 2131952147;
    public static int figma_cancel_anytime = 2131952148;
    public static int figma_privacy_policy = 2131952149;
    public static int figma_start_free_trial = 2131952150;
    public static int free_trial_enabled = 2131952193;
    public static int freetrial_choose_your_plan = 2131952195;
    public static int freetrial_how_annual_trial_works = 2131952209;
    /**
     * Each trial step has four entries whose values do not follow their declaration. For step1,
     * title is 2131952212, desc 2131952210, title_dynamic 2131952213 and desc_dynamic 2131952211.
     * A maintainer pairing static and dynamic versions must match them by name.
     */
    public static int freetrial_step1_title = 2131952212;
    public static int freetrial_step1_desc = 2131952210;
    public static int freetrial_step1_title_dynamic = 2131952213;
    public static int freetrial_step1_desc_dynamic = 2131952211;
    public static int freetrial_step2_title = 2131952216;
    public static int freetrial_step2_desc = 2131952214;
    public static int freetrial_step2_title_dynamic = 2131952217;
    public static int freetrial_step2_desc_dynamic = 2131952215;
    public static int freetrial_step3_title = 2131952220;
    public static int freetrial_step3_desc = 2131952218;
    public static int freetrial_step3_title_dynamic = 2131952221;
    public static int freetrial_step3_desc_dynamic = 2131952219;
    public static int freetrial_footer_billing_disclaimer = 2131952208;
    /**
     * The due_future and due_today fields run 2131952196 to 2131952200 but are declared in a
     * different order. The emoji fields below continue from 2131952201 to 2131952207.
     */
    public static int freetrial_due_future_not_applicable = 2131952198;
    public static int freetrial_due_future_date_dynamic = 2131952197;
    public static int freetrial_due_future_amount_dynamic = 2131952196;
    public static int freetrial_due_today_no_trial = 2131952199;
    public static int freetrial_due_today_trial_dynamic = 2131952200;
    public static int freetrial_emoji_step4_title = 2131952207;
    public static int freetrial_emoji_step4_desc = 2131952206;
    public static int freetrial_billing_note_default = 2131952194;
    public static int freetrial_emoji_bottom_subsummary_default = 2131952201;
    public static int freetrial_emoji_bottom_subsummary_trial_dynamic = 2131952202;
    public static int freetrial_emoji_bottom_summary_default = 2131952203;
    public static int freetrial_emoji_bottom_summary_trial_dynamic = 2131952205;
    public static int freetrial_emoji_bottom_summary_no_trial_dynamic = 2131952204;
    /**
     * full_screen_discount_hero_dimension_ratio is 2131952225, above the two
     * full_discount_variant_2 fields (2131952223 and 2131952224) declared after it. Despite the
     * dimension wording in its name, it is held here with the string IDs.
     */
    public static int full_screen_discount_hero_dimension_ratio = 2131952225;
    public static int full_discount_variant_2_annually_badge = 2131952223;
    public static int full_discount_variant_2_urgency = 2131952224;
    public static int full_screen_discount_v5_hero_dimension_ratio = 2131952226;
    public static int full_support = 2131952227;
    public static int get = 2131952232;
    public static int getAccessNow = 2131952233;
    public static int get_exclusive_support = 2131952237;
    public static int get_full_access_free_for_7_days_with_the_annual_plan = 2131952238;
    public static int get_unlimited_access = 2131952239;
    public static int got_it = 2131952246;
    public static int hey = 2131952251;
    public static int hide_options = 2131952253;
    public static int how_your_free_trial_works = 2131952256;
    public static int iap_no_internet = 2131952259;
    public static int in_5_days_trial_reminder = 2131952261;
    public static int info_text_v1 = 2131952265;
    public static int limited_time_offer = 2131952300;
    public static int link_terms_conditions = 2131952301;
    public static int min = 2131952461;
    public static int monthly = 2131952463;
    public static int monthly_plan = 2131952464;
    public static int monthly_subs = 2131952465;
    public static int more_options = 2131952466;
    public static int new_comer_only = 2131952560;
    public static int no_payment_now = 2131952569;
    public static int not_nleave_nyet = 2131952577;
    public static int not_premium_user = 2131952579;
    public static int open_with = 2131952733;
    public static int per_month = 2131952799;
    public static int per_n_months = 2131952800;
    public static int per_n_weeks = 2131952801;
    public static int per_week = 2131952802;
    public static int per_year = 2131952803;
    public static int pipe = 2131952813;
    public static int plan_card_trial_days = 2131952814;
    public static int plans_temporarily_unavailable = 2131952815;
    /**
     * The single_plan fields, 2131953024 to 2131953026, are declared between
     * plans_temporarily_unavailable (2131952815) and premium (2131952822). Their values lie well
     * above both neighbours.
     */
    public static int single_plan_headline_fallback = 2131953024;
    public static int single_plan_pro_badge = 2131953025;
    public static int single_plan_subscription_auto_renew = 2131953026;
    public static int premium = 2131952822;
    public static int premium_feature = 2131952824;
    public static int premium_user = 2131952825;
    public static int price = 2131952827;
    public static int price_annual_monthly = 2131952829;
    public static int price_annual_period = 2131952830;
    public static int price_annual_total = 2131952831;
    public static int price_monthly_period = 2131952832;
    public static int price_monthly_total = 2131952833;
    public static int price_yearly = 2131952850;
    public static int price_yearly_original = 2131952851;
    public static int privacy_policy = 2131952855;
    public static int privacy_policy_link = 2131952856;
    public static int pro = 2131952860;
    /**
     * The pro_card_large group is declared highlight_token, headline, body, cta, but its values
     * rise body 2131952864, cta 2131952865, headline 2131952866, highlight_token 2131952867.
     */
    public static int pro_card_large_highlight_token = 2131952867;
    public static int pro_card_large_default_headline = 2131952866;
    public static int pro_card_large_default_body = 2131952864;
    public static int pro_card_large_default_cta = 2131952865;
    public static int pro_card_small_default_subtitle = 2131952868;
    public static int pro_card_v05_default_headline = 2131952869;
    public static int pro_card_v05_default_subtitle = 2131952870;
    public static int pro_card_05_default_subtitle = 2131952863;
    public static int pro_card_02_large_default_headline = 2131952861;
    public static int pro_card_02_large_default_price_row = 2131952862;
    public static int pro_label = 2131952871;
    public static int prompt_to_song_generation = 2131952874;
    public static int quarterly = 2131952884;
    public static int recurring_billing_cancel_anytime = 2131952913;
    /**
     * The remove_ad_banner IDs span 2131952919 to 2131952931, and the three default cta fields
     * hold the lowest of them. The v3 highlight, leading and continuation entries close the range
     * at 2131952929 to 2131952931.
     */
    public static int remove_ad_banner_default_title = 2131952924;
    public static int remove_ad_banner_v2_default_period = 2131952928;
    public static int remove_ad_banner_default_period = 2131952923;
    public static int remove_ad_banner_large_default_title = 2131952926;
    public static int remove_ad_banner_price_line_fmt = 2131952927;
    public static int remove_ad_banner_default_payment_label = 2131952922;
    public static int remove_ad_banner_default_cta_claim = 2131952920;
    public static int remove_ad_banner_default_cta_ads_free = 2131952919;
    public static int remove_ad_banner_default_cta_claim_now = 2131952921;
    public static int remove_ad_banner_discount_off_fmt = 2131952925;
    public static int remove_ad_banner_v3_highlight_default = 2131952930;
    public static int remove_ad_banner_v3_leading_default = 2131952931;
    public static int remove_ad_banner_v3_continuation_default = 2131952929;
    public static int remove_ads_card_default_headline = 2131952936;
    public static int remove_ads_card_default_period = 2131952937;
    public static int remove_ads_card_default_cta_claim = 2131952933;
    public static int remove_ads_card_default_cta_try_now = 2131952935;
    public static int remove_ads_card_default_cta_go_premium = 2131952934;
    public static int remove_ads_card_v4_highlight_default = 2131952939;
    public static int remove_ads_card_v4_leading_default = 2131952940;
    public static int remove_ads_card_v4_continuation_default = 2131952938;
    /**
     * The fullscreen remove-ads fields cover 2131952941 to 2131952954. The badge is the lowest
     * value and the terms the highest, although both are declared mid-group.
     */
    public static int remove_ads_fullscreen_headline_ad_free = 2131952948;
    public static int remove_ads_fullscreen_headline = 2131952947;
    public static int remove_ads_fullscreen_headline_line1 = 2131952950;
    public static int remove_ads_fullscreen_headline_go = 2131952949;
    public static int remove_ads_fullscreen_subtitle = 2131952953;
    public static int remove_ads_fullscreen_badge_remove_ads = 2131952941;
    public static int remove_ads_fullscreen_card_title = 2131952945;
    public static int remove_ads_fullscreen_card_desc = 2131952944;
    public static int remove_ads_fullscreen_old_price_fmt = 2131952951;
    public static int remove_ads_fullscreen_price_pending = 2131952952;
    public static int remove_ads_fullscreen_terms = 2131952954;
    public static int remove_ads_fullscreen_cta = 2131952946;
    public static int remove_ads_fullscreen_cancel_link = 2131952943;
    public static int remove_ads_fullscreen_billing_note = 2131952942;
    public static int remove_ads_popup_v2_price_suffix = 2131952955;
    public static int remove_ads_popup_v2_title_ads = 2131952957;
    public static int remove_ads_popup_v2_title_remove = 2131952958;
    public static int remove_ads_popup_v2_subtitle = 2131952956;
    public static int remove_ads_popup_v3_headline_yellow = 2131952960;
    public static int remove_ads_popup_v3_headline_white = 2131952959;
    public static int remove_ads_popup_v3_subtitle = 2131952961;
    /**
     * The rv_go_pro values run 2131952976 to 2131952981. go_pro (2131952978) sits between
     * body_default and headline_default numerically, though it is declared last.
     */
    public static int rv_go_pro_ad_badge = 2131952976;
    public static int rv_go_pro_headline_default = 2131952979;
    public static int rv_go_pro_body_default = 2131952977;
    public static int rv_go_pro_try_again = 2131952980;
    public static int rv_go_pro_watch_ad = 2131952981;
    public static int rv_go_pro_go_pro = 2131952978;
    /**
     * The save entries are declared out of value order: save 2131952989, save_50_percent
     * 2131952991, save_dynamic 2131952993, save_badge 2131952992 and save_24 2131952990.
     */
    public static int save = 2131952989;
    public static int save_50_percent = 2131952991;
    public static int save_dynamic = 2131952993;
    public static int save_badge = 2131952992;
    public static int save_24 = 2131952990;
    public static int scan_tagline = 2131952994;
    public static int sec = 2131953003;
    public static int semi_annual = 2131953010;
    public static int short_time_discount = 2131953021;
    public static int slider_hero_pill_1 = 2131953030;
    public static int slider_hero_pill_2 = 2131953031;
    public static int slider_hero_pill_3 = 2131953032;
    public static int sorry_for_the_ads = 2131953036;
    public static int start_free_trial = 2131953046;
    public static int studio_quality_songs = 2131953067;
    public static int sub_details = 2131953068;
    public static int subscription_details = 2131953072;
    public static int subscriptions_disclaimer = 2131953076;
    public static int terms_and_condition = 2131953107;
    public static int terms_conditions = 2131953109;
    public static int terms_of_use = 2131953110;
    public static int today_get_instant_access = 2131953124;
    public static int todo = 2131953125;
    public static int trial_7_days = 2131953131;
    public static int trial_card_auto_renew = 2131953132;
    public static int trial_card_billed_today = 2131953133;
    public static int trial_card_free_badge = 2131953134;
    public static int trial_card_privacy = 2131953137;
    public static int trial_card_renews_after = 2131953138;
    public static int trial_card_terms = 2131953145;
    public static int trial_card_today = 2131953146;
    public static int trial_card_try_for = 2131953147;
    public static int trial_then_price = 2131953149;
    public static int unlimited_scans = 2131953279;
    public static int unlimited_scans_desc = 2131953280;
    public static int unlock_premium_feature = 2131953284;
    public static int unlock_premium_features = 2131953285;
    public static int unlock_pro = 2131953286;
    public static int upgrade = 2131953292;
    public static int use_text = 2131953295;
    public static int we_ll_notify_you_before_your_trial_ends = 2131953305;
    public static int we_re_offering_a = 2131953306;
    public static int we_re_offering_a_special_discount = 2131953307;
    public static int weekly = 2131953309;
    public static int year = 2131953322;
    public static int yearly = 2131953323;
    public static int yearly_best_value = 2131953324;
    public static int yearly_plan = 2131953325;
    public static int yearly_plan_dynamic = 2131953326;
    public static int your_phone = 2131953329;
    public static int zero_ads = 2131953331;
    public static int zero_ads_desc = 2131953332;
    /**
     * At 2131953333 this is the largest value in the class. A check that compares IDs against it
     * would still need updating whenever another field is added.
     */
    public static int zero_commitment_full_access = 2131953333;
}
