package com.hm.admanagerx;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ad_body_color = 2131099676;
        public static int ad_body_color_new = 2131099677;
        public static int ad_color = 2131099678;
        public static int ad_loading_transparent = 2131099679;
        public static int ad_title_color = 2131099680;
        public static int ads_bg_color = 2131099681;
        public static int ads_bg_color_new = 2131099682;
        public static int black = 2131099717;
        public static int colorAccent = 2131099746;
        public static int colorPrimary = 2131099755;
        public static int colorPrimaryAds = 2131099756;
        public static int colorPrimaryDark = 2131099757;
        public static int grey = 2131100046;
        public static int grey_trans = 2131100048;
        public static int grey_trans_15 = 2131100049;
        public static int main_native_ad_colors = 2131100685;
        public static int white = 2131101098;
        public static int white_60 = 2131101099;

        private color() {
        }
    }

    public static final class drawable {
        public static int ad_holo_bg = 2131230926;
        public static int ad_layout_background = 2131230927;
        public static int bg_ads_ad = 2131230996;
        public static int bg_ads_attri = 2131230998;
        public static int bg_ads_button = 2131230999;
        public static int bg_ads_cp = 2131231000;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_app_icon = 2131361994;
        public static int ad_attribution = 2131361995;
        public static int ad_body = 2131361996;
        public static int ad_call_to_action = 2131361997;
        public static int ad_choices_container = 2131361998;
        public static int ad_headline = 2131362002;
        public static int ad_icon = 2131362003;
        public static int ad_media = 2131362006;
        public static int constraintLayout = 2131362206;
        public static int group2 = 2131362456;
        public static int loadingTxt = 2131362685;
        public static int media_container = 2131362915;
        public static int progress = 2131363241;
        public static int sponsored = 2131363425;
        public static int tvTrackerDetails = 2131363691;
        public static int tvTrackerName = 2131363692;
        public static int view = 2131363770;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558434;
        public static int ad_loading_view = 2131558452;
        public static int ad_unified_native = 2131558453;
        public static int ad_unified_splash_yandex = 2131558454;
        public static int banner_ad_loading_view = 2131558461;
        public static int item_ad_tracker = 2131558560;
        public static int native_ad = 2131558716;
        public static int native_add_banner_view = 2131558717;

        private layout() {
        }
    }

    public static final class string {
        public static int ad_app_id = 2131951745;
        public static int ad_attribution = 2131951746;
        public static int app_name = 2131951764;
        public static int app_open_ad = 2131951767;
        public static int banner_ad_all_pdf_list = 2131951815;
        public static int banner_ad_docx_text_list = 2131951816;
        public static int banner_ad_ppt_excel_list = 2131951817;
        public static int banner_ad_search = 2131951818;
        public static int hello_blank_fragment = 2131952250;
        public static int inter_ad_directories_back_pressed = 2131952267;
        public static int inter_ad_language = 2131952268;
        public static int inter_ad_merg_pdf_back_pressed = 2131952269;
        public static int inter_ad_open_with = 2131952270;
        public static int inter_ad_other_files_back_pressed = 2131952271;
        public static int inter_ad_protect_pdf_back_pressed = 2131952272;
        public static int inter_ad_splash_first_open = 2131952273;
        public static int inter_ad_splash_second_open = 2131952274;
        public static int inter_ad_split_pdf_back_pressed = 2131952275;
        public static int inter_ad_viewer_back_pressed = 2131952276;
        public static int native_ad_exit_dialog = 2131952540;
        public static int native_ad_language_from_settings = 2131952541;
        public static int native_ad_language_from_splash = 2131952542;
        public static int native_ad_main = 2131952543;
        public static int native_ad_merge_success = 2131952544;
        public static int native_ad_onboarding = 2131952545;
        public static int native_ad_recent_favourite = 2131952546;
        public static int native_ad_tools = 2131952547;
        public static int native_ad_viewer = 2131952548;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AdManagerX = 2132017232;
        public static int Base_Theme_AdManagerX_AdAttribution = 2132017233;
        public static int Theme_AdManagerX = 2132017953;

        private style() {
        }
    }
}
