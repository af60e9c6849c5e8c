package com.hg707.platform;

public final class R {

    public static final class color {

        public static final int profile_friend_item_subscribe_text_night = 0x7f0b017b;

        public static final int profile_message_new_text = 0x7f0b017c;

        public static final int profile_message_new_text_night = 0x7f0b017d;

        public static final int profile_titlebar_text = 0x7f0b017e;

        public static final int profile_titlebar_text_night = 0x7f0b017f;

        public static final int progress_patch_galy = 0x7f0b0180;

        public static final int progress_patch_green = 0x7f0b0181;

        public static final int progressbar_app = 0x7f0b0182;

        public static final int progresspatch_blue = 0x7f0b0183;

        public static final int pull_list_head_text = 0x7f0b0184;

        public static final int pull_list_head_text_night = 0x7f0b0185;

        public static final int pull_to_refresh_label_color = 0x7f0b0186;

        public static final int red = 0x7f0b0187;

        public static final int red2 = 0x7f0b0188;

        public static final int related_news_title_disabled = 0x7f0b0189;

        public static final int related_news_title_disabled_night = 0x7f0b018a;

        public static final int related_news_title_normal = 0x7f0b018b;

        public static final int related_news_title_normal_night = 0x7f0b018c;

        public static final int report_activity_bg = 0x7f0b018d;

        public static final int report_activity_bg_night = 0x7f0b018e;

        public static final int report_btn_bg_normal = 0x7f0b018f;

        public static final int report_btn_bg_pressed = 0x7f0b0190;

        public static final int report_btn_stroke = 0x7f0b0191;

        public static final int report_btn_stroke_night = 0x7f0b0192;

        public static final int report_btn_text = 0x7f0b0193;

        public static final int report_btn_text_night = 0x7f0b0194;

        public static final int report_edit_hint_color = 0x7f0b0195;

        public static final int report_edit_hint_color_night = 0x7f0b0196;

        public static final int report_edit_text_color = 0x7f0b0197;

        public static final int report_edit_text_color_night = 0x7f0b0198;

        public static final int report_item_text_color = 0x7f0b0199;

        public static final int report_item_text_color_night = 0x7f0b019a;

        public static final int result_view = 0x7f0b019b;

        public static final int sandybrown = 0x7f0b019c;

        public static final int search_keyword_highlight = 0x7f0b019d;

        public static final int search_keyword_highlight_night = 0x7f0b019e;

        public static final int search_text = 0x7f0b019f;

        public static final int search_text_hint = 0x7f0b01a0;

        public static final int search_text_hint_night = 0x7f0b01a1;

        public static final int search_text_night = 0x7f0b01a2;

        public static final int setting_alt_text = 0x7f0b0267;

        public static final int setting_alt_text_normal = 0x7f0b01a3;

        public static final int setting_alt_text_selected = 0x7f0b01a4;

        public static final int setting_copyright = 0x7f0b01a5;

        public static final int setting_copyright_night = 0x7f0b01a6;

        public static final int setting_item_text = 0x7f0b01a7;

        public static final int setting_item_text_night = 0x7f0b01a8;

        public static final int silver = 0x7f0b01a9;

        public static final int simple_333333 = 0x7f0b01aa;

        public static final int simple_cccccc = 0x7f0b01ab;

        public static final int simple_eeeeee = 0x7f0b01ac;

        public static final int social_action_more_text = 0x7f0b01ad;

        public static final int social_action_more_text_night = 0x7f0b01ae;

        public static final int social_adapter_name = 0x7f0b01af;

        public static final int social_adapter_name_night = 0x7f0b01b0;

        public static final int social_friend_tab_normal_normal = 0x7f0b01b1;

        public static final int social_friend_tab_normal_pressed = 0x7f0b01b2;

        public static final int social_friend_tab_selected_normal = 0x7f0b01b3;

        public static final int social_friend_tab_selected_pressed = 0x7f0b01b4;

        public static final int social_message_tip_shadow = 0x7f0b01b5;

        public static final int social_message_tip_text = 0x7f0b01b6;

        public static final int social_new_hint_text = 0x7f0b01b7;

        public static final int social_new_hint_text_night = 0x7f0b01b8;

        public static final int social_profile_article_title = 0x7f0b01b9;

        public static final int social_profile_article_title_night = 0x7f0b01ba;

        public static final int social_profile_head_num_text = 0x7f0b01bb;

        public static final int social_profile_head_text = 0x7f0b01bc;

        public static final int social_profile_item_bg_normal = 0x7f0b01bd;

        public static final int social_profile_item_bg_pressed = 0x7f0b01be;

        public static final int social_update_names_color_night = 0x7f0b01bf;

        public static final int social_user_adapter_line = 0x7f0b01c0;

        public static final int sofa_view_hint = 0x7f0b01c1;

        public static final int sofa_view_hint_night = 0x7f0b01c2;

        public static final int splash_info_text = 0x7f0b01c3;

        public static final int ss_action_bg = 0x7f0b01c4;

        public static final int ss_action_text_highlight = 0x7f0b01c5;

        public static final int ss_action_text_highlight_night = 0x7f0b01c6;

        public static final int ss_action_text_normal = 0x7f0b01c7;

        public static final int ss_action_text_normal_night = 0x7f0b01c8;

        public static final int ss_bury_text_highlight = 0x7f0b01c9;

        public static final int ss_bury_text_highlight_night = 0x7f0b01ca;

        public static final int ss_bury_text_normal = 0x7f0b01cb;

        public static final int ss_bury_text_normal_night = 0x7f0b01cc;

        public static final int ss_comment_content = 0x7f0b01cd;

        public static final int ss_comment_content_night = 0x7f0b01ce;

        public static final int ss_comment_digg_text_highlight = 0x7f0b01cf;

        public static final int ss_comment_digg_text_highlight_night = 0x7f0b01d0;

        public static final int ss_comment_digg_text_normal = 0x7f0b01d1;

        public static final int ss_comment_digg_text_normal_night = 0x7f0b01d2;

        public static final int ss_comment_dlg_bg = 0x7f0b01d3;

        public static final int ss_comment_from = 0x7f0b01d4;

        public static final int ss_comment_from_night = 0x7f0b01d5;

        public static final int ss_comment_nickname = 0x7f0b01d6;

        public static final int ss_comment_nickname_night = 0x7f0b01d7;

        public static final int ss_comment_section = 0x7f0b01d8;

        public static final int ss_comment_section_footer_bg_normal = 0x7f0b01d9;

        public static final int ss_comment_section_footer_bg_normal_night = 0x7f0b01da;

        public static final int ss_comment_section_footer_bg_pressed = 0x7f0b01db;

        public static final int ss_comment_section_footer_bg_pressed_night = 0x7f0b01dc;

        public static final int ss_comment_section_night = 0x7f0b01dd;

        public static final int ss_comment_time = 0x7f0b01de;

        public static final int ss_comment_time_night = 0x7f0b01df;

        public static final int ss_comment_triple_section_bg = 0x7f0b01e0;

        public static final int ss_comment_triple_section_bg_night = 0x7f0b01e1;

        public static final int ss_comment_triple_section_text = 0x7f0b01e2;

        public static final int ss_comment_triple_section_text_night = 0x7f0b01e3;

        public static final int ss_comment_window_bg = 0x7f0b01e4;

        public static final int ss_comment_window_bg_night = 0x7f0b01e5;

        public static final int ss_digg_text_highlight = 0x7f0b01e6;

        public static final int ss_digg_text_highlight_night = 0x7f0b01e7;

        public static final int ss_digg_text_normal = 0x7f0b01e8;

        public static final int ss_digg_text_normal_night = 0x7f0b01e9;

        public static final int ss_dot_color = 0x7f0b01ea;

        public static final int ss_dot_current_color = 0x7f0b01eb;

        public static final int ss_dot_image_color = 0x7f0b01ec;

        public static final int ss_embedded_comment_content = 0x7f0b01ed;

        public static final int ss_embedded_comment_from = 0x7f0b01ee;

        public static final int ss_embedded_comment_nickname = 0x7f0b01ef;

        public static final int ss_embedded_comment_time = 0x7f0b01f0;

        public static final int ss_list_selector_highlight = 0x7f0b01f1;

        public static final int ss_list_selector_normal = 0x7f0b01f2;

        public static final int ss_menu_text = 0x7f0b01f3;

        public static final int ss_panel_bg = 0x7f0b01f4;

        public static final int ss_progressbar_color = 0x7f0b01f5;

        public static final int ss_quick_button_text_disable = 0x7f0b01f6;

        public static final int ss_quick_button_text_disable_night = 0x7f0b01f7;

        public static final int ss_quick_button_text_normal = 0x7f0b01f8;

        public static final int ss_quick_button_text_normal_night = 0x7f0b01f9;

        public static final int ss_spipe_view_bg = 0x7f0b01fa;

        public static final int ss_top_progressbar_end = 0x7f0b01fb;

        public static final int ss_top_progressbar_start = 0x7f0b01fc;

        public static final int status_text = 0x7f0b01fd;

        public static final int submit_feedback_fragment_bg = 0x7f0b01fe;

        public static final int subscribe_activity_bg = 0x7f0b01ff;

        public static final int subscribe_activity_bg_night = 0x7f0b0200;

        public static final int subscribe_bg = 0x7f0b0201;

        public static final int subscribe_bg_night = 0x7f0b0202;

        public static final int subscribe_icon_day = 0x7f0b0203;

        public static final int subscribe_item_disabled_bg = 0x7f0b0204;

        public static final int subscribe_item_disabled_bg_night = 0x7f0b0205;

        public static final int subscribe_item_disabled_stroke = 0x7f0b0206;

        public static final int subscribe_item_disabled_stroke_night = 0x7f0b0207;

        public static final int subscribe_item_drag_bg = 0x7f0b0208;

        public static final int subscribe_item_drag_bg_night = 0x7f0b0209;

        public static final int subscribe_item_drag_stroke = 0x7f0b020a;

        public static final int subscribe_item_drag_stroke_night = 0x7f0b020b;

        public static final int subscribe_item_focused_bg_night = 0x7f0b020c;

        public static final int subscribe_item_focused_stroke = 0x7f0b020d;

        public static final int subscribe_item_focused_stroke_night = 0x7f0b020e;

        public static final int subscribe_item_normal_bg = 0x7f0b020f;

        public static final int subscribe_item_normal_bg_night = 0x7f0b0210;

        public static final int subscribe_item_normal_stroke = 0x7f0b0211;

        public static final int subscribe_item_normal_stroke_night = 0x7f0b0212;

        public static final int subscribe_item_pressed_bg = 0x7f0b0213;

        public static final int subscribe_item_pressed_bg_night = 0x7f0b0214;

        public static final int subscribe_item_pressed_stroke = 0x7f0b0215;

        public static final int subscribe_item_pressed_stroke_night = 0x7f0b0216;

        public static final int subscribe_item_selected_bg = 0x7f0b0217;

        public static final int subscribe_item_selected_bg_night = 0x7f0b0218;

        public static final int subscribe_item_selected_stroke = 0x7f0b0219;

        public static final int subscribe_item_selected_stroke_night = 0x7f0b021a;

        public static final int subscribe_item_text_color_normal = 0x7f0b021b;

        public static final int subscribe_item_text_color_normal_night = 0x7f0b021c;

        public static final int subscribe_item_text_color_pressed = 0x7f0b021d;

        public static final int subscribe_item_text_color_pressed_night = 0x7f0b021e;

        public static final int subscribe_line_color = 0x7f0b021f;

        public static final int subscribe_line_color_night = 0x7f0b0220;

        public static final int subscribe_seperate_line = 0x7f0b0221;

        public static final int subscribe_seperate_line_night = 0x7f0b0222;

        public static final int subscribe_tip_text = 0x7f0b0223;

        public static final int subscribe_tip_text_night = 0x7f0b0224;

        public static final int system_message_name = 0x7f0b0225;

        public static final int system_message_name_night = 0x7f0b0226;

        public static final int tabDark = 0x7f0b0227;

        public static final int tabMedium = 0x7f0b0228;

        public static final int tabTransparent = 0x7f0b0229;

        public static final int tab_text_highlight = 0x7f0b022a;

        public static final int tab_text_normal = 0x7f0b022b;

        public static final int title_text_color = 0x7f0b022c;

        public static final int title_text_color_night = 0x7f0b022d;

        public static final int toolbar_bg = 0x7f0b022e;

        public static final int toolbar_bg_night = 0x7f0b022f;

        public static final int top_category_bar_background_day = 0x7f0b0230;

        public static final int top_category_bar_background_night = 0x7f0b0231;

        public static final int top_category_scroll_text_color_day = 0x7f0b0268;

        public static final int top_category_scroll_view_background_selected_day = 0x7f0b0232;

        public static final int top_category_scroll_view_background_selected_night = 0x7f0b0233;

        public static final int top_category_scroll_view_shadow_day = 0x7f0b0234;

        public static final int top_category_scroll_view_shadow_night = 0x7f0b0235;

        public static final int top_category_scroll_view_text_normal_day = 0x7f0b0236;

        public static final int top_category_scroll_view_text_normal_night = 0x7f0b0237;

        public static final int top_category_scroll_view_text_selected_day = 0x7f0b0238;

        public static final int top_category_scroll_view_text_selected_night = 0x7f0b0239;

        public static final int transparent = 0x7f0b023a;

        public static final int tv_main = 0x7f0b023b;

        public static final int tv_order = 0x7f0b023c;

        public static final int umeng_socialize_color_group = 0x7f0b023d;

        public static final int umeng_socialize_comments_bg = 0x7f0b023e;

        public static final int umeng_socialize_divider = 0x7f0b023f;

        public static final int umeng_socialize_edit_bg = 0x7f0b0240;

        public static final int umeng_socialize_grid_divider_line = 0x7f0b0241;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f0b0242;

        public static final int umeng_socialize_list_item_textcolor = 0x7f0b0243;

        public static final int umeng_socialize_text_friends_list = 0x7f0b0244;

        public static final int umeng_socialize_text_share_content = 0x7f0b0245;

        public static final int umeng_socialize_text_time = 0x7f0b0246;

        public static final int umeng_socialize_text_title = 0x7f0b0247;

        public static final int umeng_socialize_text_ucenter = 0x7f0b0248;

        public static final int umeng_socialize_ucenter_bg = 0x7f0b0249;

        public static final int update_action_btn_text = 0x7f0b024a;

        public static final int update_action_btn_text_night = 0x7f0b024b;

        public static final int update_article_layout_bg_normal_night = 0x7f0b024c;

        public static final int update_article_layout_bg_pressed_night = 0x7f0b024d;

        public static final int update_comment_dialog_text_normal = 0x7f0b024e;

        public static final int update_comment_dialog_text_normal_night = 0x7f0b024f;

        public static final int update_comment_dialog_text_pressed = 0x7f0b0250;

        public static final int update_comment_dialog_text_pressed_night = 0x7f0b0251;

        public static final int update_comment_digg_text_highlight = 0x7f0b0252;

        public static final int update_comment_digg_text_normal = 0x7f0b0253;

        public static final int update_comment_text = 0x7f0b0254;

        public static final int update_comment_text_night = 0x7f0b0255;

        public static final int update_description = 0x7f0b0256;

        public static final int update_description_night = 0x7f0b0257;

        public static final int update_item_layout_bg_night = 0x7f0b0258;

        public static final int viewfinder_laser = 0x7f0b0259;

        public static final int viewfinder_mask = 0x7f0b025a;

        public static final int white = 0x7f0b025b;

        public static final int why_indicator_selected = 0x7f0b025c;

        public static final int why_indicator_unselected = 0x7f0b025d;

        public static final int write_comment_hint_text = 0x7f0b025e;

        public static final int write_comment_hint_text_night = 0x7f0b025f;
    }

    public static final class attr {

        public static final int behindOffset = 0x7f010052;

        public static final int behindScrollScale = 0x7f010054;

        public static final int behindWidth = 0x7f010053;

        public static final int border_inside_color = 0x7f01006c;

        public static final int border_outside_color = 0x7f01006d;

        public static final int border_thickness = 0x7f01006b;

        public static final int clickable = 0x7f01004b;

        public static final int com_facebook_auxiliary_view_position = 0x7f010063;

        public static final int com_facebook_confirm_logout = 0x7f010065;

        public static final int com_facebook_foreground_color = 0x7f01005f;

        public static final int com_facebook_horizontal_alignment = 0x7f010064;

        public static final int com_facebook_is_cropped = 0x7f01006a;

        public static final int com_facebook_login_text = 0x7f010066;

        public static final int com_facebook_logout_text = 0x7f010067;

        public static final int com_facebook_object_id = 0x7f010060;

        public static final int com_facebook_object_type = 0x7f010061;

        public static final int com_facebook_preset_size = 0x7f010069;

        public static final int com_facebook_style = 0x7f010062;

        public static final int com_facebook_tooltip_mode = 0x7f010068;

        public static final int dividerWidth = 0x7f01001f;

        public static final int drawSelectorOnTop = 0x7f01005d;

        public static final int fabColorNormal = 0x7f010017;

        public static final int fabColorPressed = 0x7f010016;

        public static final int fabIcon = 0x7f010018;

        public static final int fabTitle = 0x7f010019;

        public static final int fadeDegree = 0x7f01005a;

        public static final int fadeEnabled = 0x7f010059;

        public static final int freezesAnimation = 0x7f01001e;

        public static final int gif = 0x7f01001a;

        public static final int gifMoviewViewStyle = 0x7f010015;

        public static final int gifSource = 0x7f01001c;

        public static final int isOpaque = 0x7f01001d;

        public static final int layout_heightPercent = 0x7f010021;

        public static final int layout_marginBottomPercent = 0x7f010026;

        public static final int layout_marginEndPercent = 0x7f010028;

        public static final int layout_marginLeftPercent = 0x7f010023;

        public static final int layout_marginPercent = 0x7f010022;

        public static final int layout_marginRightPercent = 0x7f010025;

        public static final int layout_marginStartPercent = 0x7f010027;

        public static final int layout_marginTopPercent = 0x7f010024;

        public static final int layout_maxHeightPercent = 0x7f01002b;

        public static final int layout_maxWidthPercent = 0x7f01002a;

        public static final int layout_minHeightPercent = 0x7f01002d;

        public static final int layout_minWidthPercent = 0x7f01002c;

        public static final int layout_paddingBottomPercent = 0x7f010030;

        public static final int layout_paddingLeftPercent = 0x7f010031;

        public static final int layout_paddingPercent = 0x7f01002e;

        public static final int layout_paddingRightPercent = 0x7f010032;

        public static final int layout_paddingTopPercent = 0x7f01002f;

        public static final int layout_textSizePercent = 0x7f010029;

        public static final int layout_widthPercent = 0x7f010020;

        public static final int mlpb_arrow_height = 0x7f010007;

        public static final int mlpb_arrow_width = 0x7f010006;

        public static final int mlpb_background_color = 0x7f010001;

        public static final int mlpb_enable_circle_background = 0x7f010005;

        public static final int mlpb_inner_radius = 0x7f010000;

        public static final int mlpb_max = 0x7f010009;

        public static final int mlpb_progress = 0x7f010008;

        public static final int mlpb_progress_color = 0x7f010002;

        public static final int mlpb_progress_stoke_width = 0x7f010003;

        public static final int mlpb_progress_text_color = 0x7f01000b;

        public static final int mlpb_progress_text_size = 0x7f01000a;

        public static final int mlpb_progress_text_visibility = 0x7f01000c;

        public static final int mlpb_show_arrow = 0x7f010004;

        public static final int mode = 0x7f01004f;

        public static final int numColumns = 0x7f01005e;

        public static final int paused = 0x7f01001b;

        public static final int ptrAdapterViewBackground = 0x7f010043;

        public static final int ptrAnimationStyle = 0x7f01003f;

        public static final int ptrDrawable = 0x7f010039;

        public static final int ptrDrawableBottom = 0x7f010045;

        public static final int ptrDrawableEnd = 0x7f01003b;

        public static final int ptrDrawableStart = 0x7f01003a;

        public static final int ptrDrawableTop = 0x7f010044;

        public static final int ptrHeaderBackground = 0x7f010034;

        public static final int ptrHeaderSubTextColor = 0x7f010036;

        public static final int ptrHeaderTextAppearance = 0x7f01003d;

        public static final int ptrHeaderTextColor = 0x7f010035;

        public static final int ptrListViewExtrasEnabled = 0x7f010041;

        public static final int ptrMode = 0x7f010037;

        public static final int ptrOverScroll = 0x7f01003c;

        public static final int ptrRefreshableViewBackground = 0x7f010033;

        public static final int ptrRotateDrawableWhilePulling = 0x7f010042;

        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010040;

        public static final int ptrShowIndicator = 0x7f010038;

        public static final int ptrSubHeaderTextAppearance = 0x7f01003e;

        public static final int sb_handlerColor = 0x7f01004c;

        public static final int sb_indicatorColor = 0x7f01004d;

        public static final int sb_indicatorTextColor = 0x7f01004e;

        public static final int selectorDrawable = 0x7f01005c;

        public static final int selectorEnabled = 0x7f01005b;

        public static final int shadowDrawable = 0x7f010057;

        public static final int shadowWidth = 0x7f010058;

        public static final int srcLeft = 0x7f01000e;

        public static final int srcLeftVisible = 0x7f010012;

        public static final int srcRight = 0x7f010010;

        public static final int srcRightVisible = 0x7f010014;

        public static final int starCount = 0x7f010047;

        public static final int starEmpty = 0x7f010048;

        public static final int starFill = 0x7f010049;

        public static final int starHalf = 0x7f01004a;

        public static final int starImageSize = 0x7f010046;

        public static final int textLeft = 0x7f01000d;

        public static final int textLeftVisible = 0x7f010011;

        public static final int textRight = 0x7f01000f;

        public static final int textRightVisible = 0x7f010013;

        public static final int touchModeAbove = 0x7f010055;

        public static final int touchModeBehind = 0x7f010056;

        public static final int viewAbove = 0x7f010050;

        public static final int viewBehind = 0x7f010051;
    }

    public static final class array {

        public static final int language_entries = 0x7f0a0000;

        public static final int language_values = 0x7f0a0001;

        public static final int punc_entries = 0x7f0a0002;

        public static final int punc_values = 0x7f0a0003;
    }

    public static final class anim {

        public static final int activity_translate_in = 0x7f040000;

        public static final int activity_translate_out = 0x7f040001;

        public static final int chat_voice_send_anim = 0x7f040002;

        public static final int fade_in_anim = 0x7f040003;

        public static final int fade_out_anim = 0x7f040004;

        public static final int gf_flip_horizontal_in = 0x7f040005;

        public static final int gf_flip_horizontal_out = 0x7f040006;

        public static final int pophide = 0x7f040007;

        public static final int pophide2 = 0x7f040008;

        public static final int popshow = 0x7f040009;

        public static final int popshow2 = 0x7f04000a;

        public static final int push_bottom_in = 0x7f04000b;

        public static final int push_bottom_out = 0x7f04000c;

        public static final int slide_in_from_bottom = 0x7f04000d;

        public static final int slide_in_from_top = 0x7f04000e;

        public static final int slide_out_to_bottom = 0x7f04000f;

        public static final int slide_out_to_top = 0x7f040010;

        public static final int titleeend = 0x7f040011;

        public static final int titleexit = 0x7f040012;

        public static final int umeng_socialize_fade_in = 0x7f040013;

        public static final int umeng_socialize_fade_out = 0x7f040014;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f040015;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f040016;

        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040017;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040018;
    }
}
