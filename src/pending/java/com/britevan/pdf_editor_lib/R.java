package com.britevan.pdf_editor_lib;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pdf_bg_annot_tool = 2131232122;
        public static int pdf_bg_annot_toolbar = 2131232123;
        public static int pdf_bg_box_actions = 2131232124;
        public static int pdf_bg_search_bar = 2131232125;
        public static int pdf_bg_search_field = 2131232126;
        public static int pdf_bg_search_toggle = 2131232127;
        public static int pdf_bg_text_actions = 2131232128;
        public static int pdf_ic_check = 2131232129;
        public static int pdf_ic_delete = 2131232130;
        public static int pdf_ic_edit = 2131232131;
        public static int pdf_ic_rotate = 2131232132;
        public static int pdf_ic_search_close = 2131232133;
        public static int pdf_ic_search_next = 2131232134;
        public static int pdf_ic_search_prev = 2131232135;
    }

    public static final class id {
        private id() {
        }

        public static int pdf_annot_draw_style_bar = 2131363110;
        public static int pdf_annot_draw_tools = 2131363111;
        public static int pdf_annot_font = 2131363112;
        public static int pdf_annot_font_row = 2131363113;
        public static int pdf_annot_font_value = 2131363114;
        public static int pdf_annot_live_types = 2131363115;
        public static int pdf_annot_stroke = 2131363116;
        public static int pdf_annot_stroke_row = 2131363117;
        public static int pdf_annot_stroke_value = 2131363118;
        public static int pdf_annot_style_area = 2131363119;
        public static int pdf_annot_text_style_bar = 2131363120;
        public static int pdf_annot_text_tools = 2131363121;
        public static int pdf_annot_toolbar = 2131363122;
        public static int pdf_annot_tools_scroll = 2131363123;
        public static int pdf_box_actions = 2131363124;
        public static int pdf_btn_delete = 2131363125;
        public static int pdf_btn_done = 2131363126;
        public static int pdf_btn_edit = 2131363127;
        public static int pdf_btn_rotate = 2131363128;
        public static int pdf_btn_text_comment = 2131363129;
        public static int pdf_btn_text_copy = 2131363130;
        public static int pdf_btn_text_highlight = 2131363131;
        public static int pdf_btn_text_link = 2131363132;
        public static int pdf_btn_text_squiggly = 2131363133;
        public static int pdf_btn_text_strikethrough = 2131363134;
        public static int pdf_btn_text_underline = 2131363135;
        public static int pdf_color_stroke_black = 2131363136;
        public static int pdf_color_stroke_blue = 2131363137;
        public static int pdf_color_stroke_green = 2131363138;
        public static int pdf_color_stroke_red = 2131363139;
        public static int pdf_color_stroke_yellow = 2131363140;
        public static int pdf_color_text_black = 2131363141;
        public static int pdf_color_text_blue = 2131363142;
        public static int pdf_color_text_green = 2131363143;
        public static int pdf_color_text_red = 2131363144;
        public static int pdf_input_sink = 2131363148;
        public static int pdf_page_view = 2131363149;
        public static int pdf_search_bar = 2131363150;
        public static int pdf_search_close = 2131363151;
        public static int pdf_search_counter = 2131363152;
        public static int pdf_search_field = 2131363153;
        public static int pdf_search_next = 2131363154;
        public static int pdf_search_prev = 2131363155;
        public static int pdf_search_toggle_case = 2131363156;
        public static int pdf_search_toggle_word = 2131363157;
        public static int pdf_text_actions = 2131363158;
        public static int pdf_tool_comment = 2131363159;
        public static int pdf_tool_copy = 2131363160;
        public static int pdf_tool_freetext = 2131363161;
        public static int pdf_tool_highlight = 2131363162;
        public static int pdf_tool_ink = 2131363163;
        public static int pdf_tool_line = 2131363164;
        public static int pdf_tool_link = 2131363165;
        public static int pdf_tool_live_annotation = 2131363166;
        public static int pdf_tool_live_highlight = 2131363167;
        public static int pdf_tool_live_squiggly = 2131363168;
        public static int pdf_tool_live_strikeout = 2131363169;
        public static int pdf_tool_live_underline = 2131363170;
        public static int pdf_tool_note = 2131363171;
        public static int pdf_tool_polygon = 2131363172;
        public static int pdf_tool_search = 2131363173;
        public static int pdf_tool_sign = 2131363174;
        public static int pdf_tool_squiggly = 2131363175;
        public static int pdf_tool_stamp = 2131363176;
        public static int pdf_tool_strikeout = 2131363177;
        public static int pdf_tool_underline = 2131363178;
    }

    public static final class layout {
        private layout() {
        }

        public static int pdf_annotation_toolbar = 2131558746;
        public static int pdf_editor_view = 2131558747;
        public static int pdf_search_bar = 2131558748;
        public static int pdf_text_action_bar = 2131558749;
    }

    public static final class string {
        private string() {
        }

        public static int pdf_action_add_comment = 2131952750;
        public static int pdf_action_add_link = 2131952751;
        public static int pdf_action_copy = 2131952752;
        public static int pdf_action_delete = 2131952753;
        public static int pdf_action_done = 2131952754;
        public static int pdf_action_edit = 2131952755;
        public static int pdf_action_highlight = 2131952756;
        public static int pdf_action_rotate = 2131952757;
        public static int pdf_action_squiggly = 2131952758;
        public static int pdf_action_strikethrough = 2131952759;
        public static int pdf_action_underline = 2131952760;
        public static int pdf_comment_exit_live = 2131952761;
        public static int pdf_comment_needs_selection = 2131952762;
        public static int pdf_draft_confirm = 2131952763;
        public static int pdf_draft_discard = 2131952764;
        public static int pdf_draft_edit = 2131952765;
        public static int pdf_draft_pending = 2131952766;
        public static int pdf_search_close = 2131952769;
        public static int pdf_search_count = 2131952770;
        public static int pdf_search_count_capped = 2131952771;
        public static int pdf_search_hint = 2131952772;
        public static int pdf_search_match_case = 2131952773;
        public static int pdf_search_match_case_label = 2131952774;
        public static int pdf_search_next = 2131952775;
        public static int pdf_search_no_results = 2131952776;
        public static int pdf_search_prev = 2131952777;
        public static int pdf_search_searching = 2131952778;
        public static int pdf_search_whole_word = 2131952779;
        public static int pdf_search_whole_word_label = 2131952780;
        public static int pdf_signature_no_document = 2131952781;
        public static int pdf_signature_no_host = 2131952782;
        public static int pdf_style_stroke_color = 2131952783;
        public static int pdf_style_stroke_value = 2131952784;
        public static int pdf_style_stroke_width = 2131952785;
        public static int pdf_style_text_color = 2131952786;
        public static int pdf_style_text_size = 2131952787;
        public static int pdf_style_text_size_value = 2131952788;
        public static int pdf_tool_free_text = 2131952789;
        public static int pdf_tool_ink = 2131952790;
        public static int pdf_tool_line = 2131952791;
        public static int pdf_tool_live = 2131952792;
        public static int pdf_tool_note = 2131952793;
        public static int pdf_tool_polygon = 2131952794;
        public static int pdf_tool_search = 2131952795;
        public static int pdf_tool_sign = 2131952796;
        public static int pdf_tool_stamp = 2131952797;
        public static int pdf_tool_unavailable = 2131952798;
    }
}
