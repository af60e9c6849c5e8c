package com.hg707.platform;

/**
 * Resource ID constants of the app package (every resource group).
 */
public final class R {

    public static final class styleable {

        public static final int[] CircleProgressBar = { 0x7f010000, 0x7f010001,
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c };

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.hg707.platform.R.attr#mlpb_arrow_height} attribute's value
         * can be found in the {@link #CircleProgressBar} array.
         * 
         */
        public static final int CircleProgressBar_mlpb_arrow_height = 7;

        public static final int CircleProgressBar_mlpb_arrow_width = 6;

        public static final int CircleProgressBar_mlpb_background_color = 1;

        public static final int CircleProgressBar_mlpb_enable_circle_background = 5;

        public static final int CircleProgressBar_mlpb_inner_radius = 0;

        public static final int CircleProgressBar_mlpb_max = 9;

        public static final int CircleProgressBar_mlpb_progress = 8;

        public static final int CircleProgressBar_mlpb_progress_color = 2;

        public static final int CircleProgressBar_mlpb_progress_stoke_width = 3;

        public static final int CircleProgressBar_mlpb_progress_text_color = 11;

        public static final int CircleProgressBar_mlpb_progress_text_size = 10;

        public static final int CircleProgressBar_mlpb_progress_text_visibility = 12;

        public static final int CircleProgressBar_mlpb_show_arrow = 4;

        public static final int[] ComplexButton = { 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014 };

        public static final int ComplexButton_srcLeft = 1;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.hg707.platform.R.attr#srcLeftVisible} attribute's value
         * can be found in the {@link #ComplexButton} array.
         * 
         */
        public static final int ComplexButton_srcLeftVisible = 5;

        public static final int ComplexButton_srcRight = 3;

        public static final int ComplexButton_srcRightVisible = 7;

        public static final int ComplexButton_textLeft = 0;

        public static final int ComplexButton_textLeftVisible = 4;

        public static final int ComplexButton_textRight = 2;

        public static final int ComplexButton_textRightVisible = 6;

        public static final int[] CustomTheme = { 0x7f010015 };

        public static final int CustomTheme_gifMoviewViewStyle = 0;

        public static final int[] GFFloatingActionButton = { 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019 };

        public static final int GFFloatingActionButton_fabColorNormal = 1;

        public static final int GFFloatingActionButton_fabColorPressed = 0;

        public static final int GFFloatingActionButton_fabIcon = 2;

        public static final int GFFloatingActionButton_fabTitle = 3;

        public static final int[] GifMoviewView = { 0x7f01001a, 0x7f01001b };

        public static final int GifMoviewView_gif = 0;

        public static final int GifMoviewView_paused = 1;

        public static final int[] GifTextureView = { 0x7f01001c, 0x7f01001d };

        public static final int GifTextureView_gifSource = 0;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link com.hg707.platform.R.attr#isOpaque} attribute's value can be
         * found in the {@link #GifTextureView} array.
         * 
         */
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = { 0x7f01001e };

        public static final int GifView_freezesAnimation = 0;

        public static final int[] HorizontalListView = { 0x010100e0, 0x01010129,
                0x010103a5, 0x7f01001f };

        public static final int HorizontalListView_android_divider = 1;

        public static final int HorizontalListView_android_fadingEdgeLength = 0;

        public static final int HorizontalListView_android_requiresFadingEdge = 2;

        public static final int HorizontalListView_dividerWidth = 3;

        public static final int[] PercentLayout_Layout = { 0x7f010020,
                0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
                0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
                0x7f010030, 0x7f010031, 0x7f010032 };

        public static final int PercentLayout_Layout_layout_heightPercent = 1;

        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;

        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;

        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;

        public static final int PercentLayout_Layout_layout_marginPercent = 2;

        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;

        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;

        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;

        public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;

        public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;

        public static final int PercentLayout_Layout_layout_minHeightPercent = 13;

        public static final int PercentLayout_Layout_layout_minWidthPercent = 12;

        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 16;

        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 17;

        public static final int PercentLayout_Layout_layout_paddingPercent = 14;

        public static final int PercentLayout_Layout_layout_paddingRightPercent = 18;

        public static final int PercentLayout_Layout_layout_paddingTopPercent = 15;

        public static final int PercentLayout_Layout_layout_textSizePercent = 9;

        public static final int PercentLayout_Layout_layout_widthPercent = 0;

        public static final int[] PullToRefresh = { 0x7f010033, 0x7f010034,
                0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
                0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
                0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
                0x7f010044, 0x7f010045 };

        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrMode = 4;

        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int[] RatingBar = { 0x7f010046, 0x7f010047,
                0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b };

        public static final int RatingBar_clickable = 5;

        public static final int RatingBar_starCount = 1;

        public static final int RatingBar_starEmpty = 2;

        public static final int RatingBar_starFill = 3;

        public static final int RatingBar_starHalf = 4;

        public static final int RatingBar_starImageSize = 0;

        public static final int[] ScrollBar = { 0x7f01004c, 0x7f01004d,
                0x7f01004e };

        public static final int ScrollBar_sb_handlerColor = 0;

        public static final int ScrollBar_sb_indicatorColor = 1;

        public static final int ScrollBar_sb_indicatorTextColor = 2;

        public static final int[] SlidingMenu = { 0x7f01004f, 0x7f010050,
                0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
                0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
                0x7f01005b, 0x7f01005c };

        public static final int SlidingMenu_behindOffset = 3;

        public static final int SlidingMenu_behindScrollScale = 5;

        public static final int SlidingMenu_behindWidth = 4;

        public static final int SlidingMenu_fadeDegree = 11;

        public static final int SlidingMenu_fadeEnabled = 10;

        public static final int SlidingMenu_mode = 0;

        public static final int SlidingMenu_selectorDrawable = 13;

        public static final int SlidingMenu_selectorEnabled = 12;

        public static final int SlidingMenu_shadowDrawable = 8;

        public static final int SlidingMenu_shadowWidth = 9;

        public static final int SlidingMenu_touchModeAbove = 6;

        public static final int SlidingMenu_touchModeBehind = 7;

        public static final int SlidingMenu_viewAbove = 1;

        public static final int SlidingMenu_viewBehind = 2;

        public static final int[] StaggeredGridView = { 0x7f01005d, 0x7f01005e };

        public static final int StaggeredGridView_drawSelectorOnTop = 0;

        public static final int StaggeredGridView_numColumns = 1;

        public static final int[] com_facebook_like_view = { 0x7f01005f,
                0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064 };

        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;

        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;

        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;

        public static final int com_facebook_like_view_com_facebook_object_id = 1;

        public static final int com_facebook_like_view_com_facebook_object_type = 2;

        public static final int com_facebook_like_view_com_facebook_style = 3;

        public static final int[] com_facebook_login_view = { 0x7f010065,
                0x7f010066, 0x7f010067, 0x7f010068 };

        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;

        public static final int com_facebook_login_view_com_facebook_login_text = 1;

        public static final int com_facebook_login_view_com_facebook_logout_text = 2;

        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;

        public static final int[] com_facebook_profile_picture_view = {
                0x7f010069, 0x7f01006a };

        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;

        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;

        public static final int[] roundedimageview = { 0x7f01006b, 0x7f01006c,
                0x7f01006d };

        public static final int roundedimageview_border_inside_color = 1;

        public static final int roundedimageview_border_outside_color = 2;

        public static final int roundedimageview_border_thickness = 0;
    }

    public static final class xml {
        public static final int iat_setting = 0x7f050000;
    }

    public static final class style {
        public static final int ACPLDialog = 0x7f090001;

        public static final int AnimBottom = 0x7f090002;

        public static final int AppBaseTheme = 0x7f090000;

        public static final int AppTheme = 0x7f090003;

        public static final int CustomDialog = 0x7f090004;

        public static final int Dialogstyle = 0x7f090005;

        public static final int MessengerButton = 0x7f090006;

        public static final int MessengerButtonText = 0x7f09000d;

        public static final int MessengerButtonText_Blue = 0x7f09000e;

        public static final int MessengerButtonText_Blue_Large = 0x7f09000f;

        public static final int MessengerButtonText_Blue_Small = 0x7f090010;

        public static final int MessengerButtonText_White = 0x7f090011;

        public static final int MessengerButtonText_White_Large = 0x7f090012;

        public static final int MessengerButtonText_White_Small = 0x7f090013;

        public static final int MessengerButton_Blue = 0x7f090007;

        public static final int MessengerButton_Blue_Large = 0x7f090008;

        public static final int MessengerButton_Blue_Small = 0x7f090009;

        public static final int MessengerButton_White = 0x7f09000a;

        public static final int MessengerButton_White_Large = 0x7f09000b;

        public static final int MessengerButton_White_Small = 0x7f09000c;

        public static final int MyDialogStyle = 0x7f090014;

        public static final int Theme_UMDefault = 0x7f090015;

        public static final int Theme_UMDialog = 0x7f090016;

        public static final int UIAlertViewStyle = 0x7f090017;

        public static final int Widget_GifMoviewView = 0x7f090018;

        public static final int com_facebook_button = 0x7f090019;

        public static final int com_facebook_button_like = 0x7f09001a;

        public static final int com_facebook_button_send = 0x7f09001b;

        public static final int com_facebook_button_share = 0x7f09001c;

        public static final int com_facebook_loginview_default_style = 0x7f09001d;

        public static final int com_facebook_loginview_silver_style = 0x7f09001e;

        public static final int favorite_del_btn = 0x7f09001f;

        public static final int item_abstract = 0x7f090020;

        public static final int item_comment_content = 0x7f090021;

        public static final int item_image = 0x7f090022;

        public static final int item_image_gap = 0x7f090023;

        public static final int item_local = 0x7f090024;

        public static final int item_secondary_text = 0x7f090025;

        public static final int item_title = 0x7f090026;

        public static final int jc_popup_toast_anim = 0x7f090027;

        public static final int jc_style_dialog_progress = 0x7f090028;

        public static final int jc_vertical_progressBar = 0x7f090029;

        public static final int popwin_anim_style = 0x7f09002a;

        public static final int popwin_anim_style2 = 0x7f09002b;

        public static final int roomRatingBar = 0x7f09002c;

        public static final int shareDialog_style = 0x7f09002d;

        public static final int tooltip_bubble_text = 0x7f09002e;

        public static final int top_category_scroll_view_item_text = 0x7f09002f;

        public static final int umeng_socialize_action_bar_item_im = 0x7f090030;

        public static final int umeng_socialize_action_bar_item_tv = 0x7f090031;

        public static final int umeng_socialize_action_bar_itemlayout = 0x7f090032;

        public static final int umeng_socialize_dialog_anim_fade = 0x7f090033;

        public static final int umeng_socialize_dialog_animations = 0x7f090034;

        public static final int umeng_socialize_divider = 0x7f090035;

        public static final int umeng_socialize_edit_padding = 0x7f090036;

        public static final int umeng_socialize_list_item = 0x7f090037;

        public static final int umeng_socialize_popup_dialog = 0x7f090038;

        public static final int umeng_socialize_popup_dialog_anim = 0x7f090039;

        public static final int umeng_socialize_shareboard_animation = 0x7f09003a;
    }

    public static final class raw {
        public static final int beep = 2131099648;
    }

    public static final class menu {
        public static final int add_title = 2131558400;
        public static final int buy_book = 2131558401;
        public static final int guidance = 2131558402;
        public static final int guide_view = 2131558403;
        public static final int main = 2131558404;
        public static final int notification = 2131558405;
        public static final int seek_all_content = 2131558406;
        public static final int seek_card = 2131558407;
        public static final int shop = 2131558408;
        public static final int subscribe = 2131558409;
        public static final int user_more = 2131558410;
        public static final int webs = 2131558411;
    }

    public static final class string {
        public static final int action_settings = 2131165211;
        public static final int album = 2131165212;
        public static final int all_photo = 2131165190;
        public static final int app_name = 2131165213;
        public static final int btn_confirm = 2131165214;
        public static final int btn_reg_code = 2131165215;
        public static final int btn_reset = 2131165216;
        public static final int button_ok = 2131165217;
        public static final int camera_cancel = 2131165218;
        public static final int code_is_wrong = 2131165219;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131165220;
        public static final int com_facebook_image_download_unknown_error = 2131165221;
        public static final int com_facebook_internet_permission_error_message = 2131165222;
        public static final int com_facebook_internet_permission_error_title = 2131165223;
        public static final int com_facebook_like_button_liked = 2131165224;
        public static final int com_facebook_like_button_not_liked = 2131165225;
        public static final int com_facebook_loading = 2131165226;
        public static final int com_facebook_loginview_cancel_action = 2131165227;
        public static final int com_facebook_loginview_log_in_button = 2131165228;
        public static final int com_facebook_loginview_log_in_button_long = 2131165229;
        public static final int com_facebook_loginview_log_out_action = 2131165230;
        public static final int com_facebook_loginview_log_out_button = 2131165231;
        public static final int com_facebook_loginview_logged_in_as = 2131165232;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131165233;
        public static final int com_facebook_requesterror_password_changed = 2131165234;
        public static final int com_facebook_requesterror_permissions = 2131165235;
        public static final int com_facebook_requesterror_reconnect = 2131165236;
        public static final int com_facebook_send_button_text = 2131165237;
        public static final int com_facebook_share_button_text = 2131165238;
        public static final int com_facebook_tooltip_default = 2131165239;
        public static final int crop_fail = 2131165191;
        public static final int crop_suc = 2131165192;
        public static final int edit_letoff_photo_format = 2131165193;
        public static final int empty_sdcard = 2131165194;
        public static final int favorite_btn_delete = 2131165240;
        public static final int finish = 2131165241;
        public static final int flickr_content = 2131165242;
        public static final int flickr_no_client = 2131165243;
        public static final int flickr_no_content = 2131165244;
        public static final int flickr_showword = 2131165245;
        public static final int folder_photo_size = 2131165195;
        public static final int foursquare_content = 2131165246;
        public static final int foursquare_no_client = 2131165247;
        public static final int foursquare_showword = 2131165248;
        public static final int gallery = 2131165196;
        public static final int hello_world = 2131165249;
        public static final int hint_comment_title = 2131165250;
        public static final int hint_login_password = 2131165251;
        public static final int hint_post_content = 2131165252;
        public static final int hint_post_title = 2131165253;
        public static final int hint_reg_code = 2131165254;
        public static final int hint_reg_nick = 2131165255;
        public static final int hint_reg_password = 2131165256;
        public static final int hint_reg_phome = 2131165257;
        public static final int hint_reg_username = 2131165258;
        public static final int hint_reset_password = 2131165259;
        public static final int hint_suggestion = 2131165260;
        public static final int imagetext = 2131165261;
        public static final int invalidSD = 2131165262;
        public static final int kakao_content = 2131165263;
        public static final int kakao_no_client = 2131165264;
        public static final int kakao_no_content = 2131165265;
        public static final int kakao_showword = 2131165266;
        public static final int line_content = 2131165267;
        public static final int line_no_client = 2131165268;
        public static final int line_no_content = 2131165269;
        public static final int line_showword = 2131165270;
        public static final int linkedin_content = 2131165271;
        public static final int linkedin_no_client = 2131165272;
        public static final int linkedin_showword = 2131165273;
        public static final int maxsize_zero_tip = 2131165274;
        public static final int messenger_send_button_text = 2131165275;
        public static final int msg_camera_framework_bug = 2131165276;
        public static final int nickname_is_wrong = 2131165277;
        public static final int no_photo = 2131165197;
        public static final int only_choose_num = 2131165278;
        public static final int open_gallery_fail = 2131165198;
        public static final int password_is_wrong = 2131165279;
        public static final int permissions_denied_tips = 2131165199;
        public static final int permissions_tips_gallery = 2131165200;
        public static final int phone_is_wrong = 2131165280;
        public static final int photo = 2131165281;
        public static final int photo_crop = 2131165201;
        public static final int photo_edit = 2131165202;
        public static final int photo_list_empty = 2131165203;
        public static final int please_reopen_gf = 2131165204;
        public static final int pocket_content = 2131165282;
        public static final int pocket_no_client = 2131165283;
        public static final int pocket_showword = 2131165284;
        public static final int post_content_is_wrong = 2131165285;
        public static final int post_title_is_wrong = 2131165286;
        public static final int pref_key_iat_show = 2131165287;
        public static final int pref_title_iat_show = 2131165288;
        public static final int preview = 2131165205;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165187;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165188;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165189;
        public static final int pull_to_refresh_pull_label = 2131165184;
        public static final int pull_to_refresh_refreshing_label = 2131165185;
        public static final int pull_to_refresh_release_label = 2131165186;
        public static final int pull_to_refresh_tap_label = 2131165289;
        public static final int reason_is_wrong = 2131165290;
        public static final int saving = 2131165206;
        public static final int scan = 2131165291;
        public static final int scan_tips = 2131165292;
        public static final int select_max_tips = 2131165207;
        public static final int selected = 2131165208;
        public static final int suggestion_is_wrong = 2131165293;
        public static final int tab_t_found = 2131165294;
        public static final int tab_t_home = 2131165295;
        public static final int tab_t_topic = 2131165296;
        public static final int tab_t_user = 2131165297;
        public static final int take_photo_fail = 2131165209;
        public static final int text_begin = 2131165298;
        public static final int title_activity_add_focus = 2131165299;
        public static final int title_activity_add_folder = 2131165300;
        public static final int title_activity_add_title = 2131165301;
        public static final int title_activity_admin_statistics = 2131165302;
        public static final int title_activity_book_classify = 2131165303;
        public static final int title_activity_book_content = 2131165304;
        public static final int title_activity_book_directory = 2131165305;
        public static final int title_activity_book_introduce = 2131165306;
        public static final int title_activity_book_shop = 2131165307;
        public static final int title_activity_buy_book = 2131165308;
        public static final int title_activity_consulting = 2131165309;
        public static final int title_activity_data_details = 2131165310;
        public static final int title_activity_data_list = 2131165311;
        public static final int title_activity_favorite_fragment = 2131165312;
        public static final int title_activity_focus_ore_fans = 2131165313;
        public static final int title_activity_grade_list = 2131165314;
        public static final int title_activity_guidance = 2131165315;
        public static final int title_activity_guide_view = 2131165316;
        public static final int title_activity_mobile_file = 2131165317;
        public static final int title_activity_my_card = 2131165318;
        public static final int title_activity_my_data_base = 2131165319;
        public static final int title_activity_my_disk = 2131165320;
        public static final int title_activity_notification = 2131165321;
        public static final int title_activity_pdfviewer = 2131165322;
        public static final int title_activity_personal_center = 2131165323;
        public static final int title_activity_post_activity3 = 2131165324;
        public static final int title_activity_post_essay = 2131165325;
        public static final int title_activity_recharge = 2131165326;
        public static final int title_activity_seek_all_content = 2131165327;
        public static final int title_activity_seek_card = 2131165328;
        public static final int title_activity_shop = 2131165329;
        public static final int title_activity_subscribe = 2131165330;
        public static final int title_activity_user_more = 2131165331;
        public static final int title_activity_voice_text = 2131165332;
        public static final int title_activity_webs = 2131165333;
        public static final int title_activity_webs_activity2 = 2131165334;
        public static final int tumblr_content = 2131165335;
        public static final int tumblr_no_client = 2131165336;
        public static final int tumblr_no_content = 2131165337;
        public static final int tumblr_showword = 2131165338;
        public static final int txt_add_comment = 2131165339;
        public static final int txt_comment_title = 2131165340;
        public static final int txt_edit = 2131165341;
        public static final int txt_fav = 2131165342;
        public static final int txt_favorite = 2131165343;
        public static final int txt_forget_password = 2131165344;
        public static final int txt_login = 2131165345;
        public static final int txt_loginphone = 2131165346;
        public static final int txt_logout = 2131165347;
        public static final int txt_mecard = 2131165348;
        public static final int txt_reg_login = 2131165349;
        public static final int txt_reg_regesit = 2131165350;
        public static final int txt_regesit = 2131165351;
        public static final int txt_set = 2131165352;
        public static final int txt_user_about = 2131165353;
        public static final int txt_user_more = 2131165354;
        public static final int txt_user_notify = 2131165355;
        public static final int txt_user_reset = 2131165356;
        public static final int txt_user_reset_nickname = 2131165357;
        public static final int txt_user_service = 2131165358;
        public static final int txt_user_setting = 2131165359;
        public static final int txt_user_suggestion = 2131165360;
        public static final int txt_user_version = 2131165361;
        public static final int umeng_example_home_btn_plus = 2131165362;
        public static final int umeng_socialize_back = 2131165363;
        public static final int umeng_socialize_cancel_btn_str = 2131165364;
        public static final int umeng_socialize_comment = 2131165365;
        public static final int umeng_socialize_comment_detail = 2131165366;
        public static final int umeng_socialize_content_hint = 2131165367;
        public static final int umeng_socialize_friends = 2131165368;
        public static final int umeng_socialize_img_des = 2131165369;
        public static final int umeng_socialize_laiwang_default_content = 2131165370;
        public static final int umeng_socialize_login = 2131165371;
        public static final int umeng_socialize_login_qq = 2131165372;
        public static final int umeng_socialize_mail = 2131165373;
        public static final int umeng_socialize_msg_hor = 2131165374;
        public static final int umeng_socialize_msg_min = 2131165375;
        public static final int umeng_socialize_msg_sec = 2131165376;
        public static final int umeng_socialize_near_At = 2131165377;
        public static final int umeng_socialize_network_break_alert = 2131165378;
        public static final int umeng_socialize_send = 2131165379;
        public static final int umeng_socialize_send_btn_str = 2131165380;
        public static final int umeng_socialize_share = 2131165381;
        public static final int umeng_socialize_share_content = 2131165382;
        public static final int umeng_socialize_sina = 2131165383;
        public static final int umeng_socialize_sms = 2131165384;
        public static final int umeng_socialize_text_add_custom_platform = 2131165385;
        public static final int umeng_socialize_text_alipay_key = 2131165386;
        public static final int umeng_socialize_text_authorize = 2131165387;
        public static final int umeng_socialize_text_choose_account = 2131165388;
        public static final int umeng_socialize_text_comment_hint = 2131165389;
        public static final int umeng_socialize_text_douban_key = 2131165390;
        public static final int umeng_socialize_text_evernote_key = 2131165391;
        public static final int umeng_socialize_text_facebook_key = 2131165392;
        public static final int umeng_socialize_text_flickr_key = 2131165393;
        public static final int umeng_socialize_text_foursquare_key = 2131165394;
        public static final int umeng_socialize_text_friend_list = 2131165395;
        public static final int umeng_socialize_text_googleplus_key = 2131165396;
        public static final int umeng_socialize_text_instagram_key = 2131165397;
        public static final int umeng_socialize_text_kakao_key = 2131165398;
        public static final int umeng_socialize_text_laiwang_dynamic_key = 2131165399;
        public static final int umeng_socialize_text_laiwang_key = 2131165400;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131165401;
        public static final int umeng_socialize_text_line_key = 2131165402;
        public static final int umeng_socialize_text_linkedin_key = 2131165403;
        public static final int umeng_socialize_text_loading_message = 2131165404;
        public static final int umeng_socialize_text_login_fail = 2131165405;
        public static final int umeng_socialize_text_pinterest_key = 2131165406;
        public static final int umeng_socialize_text_pocket_key = 2131165407;
        public static final int umeng_socialize_text_qq_key = 2131165408;
        public static final int umeng_socialize_text_qq_zone_key = 2131165409;
        public static final int umeng_socialize_text_renren_key = 2131165410;
        public static final int umeng_socialize_text_sina_key = 2131165411;
        public static final int umeng_socialize_text_tencent_key = 2131165412;
        public static final int umeng_socialize_text_tencent_no_connection = 2131165413;
        public static final int umeng_socialize_text_tencent_no_install = 2131165414;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165415;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131165416;
        public static final int umeng_socialize_text_tumblr_key = 2131165417;
        public static final int umeng_socialize_text_twitter_key = 2131165418;
        public static final int umeng_socialize_text_ucenter = 2131165419;
        public static final int umeng_socialize_text_unauthorize = 2131165420;
        public static final int umeng_socialize_text_visitor = 2131165421;
        public static final int umeng_socialize_text_waitting = 2131165422;
        public static final int umeng_socialize_text_waitting_message = 2131165423;
        public static final int umeng_socialize_text_waitting_qq = 2131165424;
        public static final int umeng_socialize_text_waitting_qzone = 2131165425;
        public static final int umeng_socialize_text_waitting_redirect = 2131165426;
        public static final int umeng_socialize_text_waitting_share = 2131165427;
        public static final int umeng_socialize_text_waitting_weixin = 2131165428;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131165429;
        public static final int umeng_socialize_text_waitting_yixin = 2131165430;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131165431;
        public static final int umeng_socialize_text_weixin_circle_key = 2131165432;
        public static final int umeng_socialize_text_weixin_fav_key = 2131165433;
        public static final int umeng_socialize_text_weixin_key = 2131165434;
        public static final int umeng_socialize_text_wenxin_fav = 2131165435;
        public static final int umeng_socialize_text_whatsapp_key = 2131165436;
        public static final int umeng_socialize_text_ydnote_key = 2131165437;
        public static final int umeng_socialize_text_yixin_key = 2131165438;
        public static final int umeng_socialize_text_yixincircle_key = 2131165439;
        public static final int umeng_socialize_tip_blacklist = 2131165440;
        public static final int umeng_socialize_tip_loginfailed = 2131165441;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131165442;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131165443;
        public static final int unfinished = 2131165444;
        public static final int username_is_wrong = 2131165445;
        public static final int viewfinderview_status_text1 = 2131165446;
        public static final int viewfinderview_status_text2 = 2131165447;
        public static final int viewfinderview_status_text3 = 2131165448;
        public static final int viewpager_indicator = 2131165449;
        public static final int waiting = 2131165210;
        public static final int whatsapp_content = 2131165450;
        public static final int whatsapp_no_client = 2131165451;
        public static final int whatsapp_no_content = 2131165452;
        public static final int whatsapp_showword = 2131165453;
        public static final int ynote_content = 2131165454;
        public static final int ynote_no_client = 2131165455;
        public static final int ynote_no_content = 2131165456;
        public static final int ynote_showword = 2131165457;
    }

    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_add_focus=0x7f030001;
        public static final int activity_add_folder=0x7f030002;
        public static final int activity_add_title=0x7f030003;
        public static final int activity_admin_statistics=0x7f030004;
        public static final int activity_advertising=0x7f030005;
        public static final int activity_artile=0x7f030006;
        public static final int activity_artile2=0x7f030007;
        public static final int activity_book_classify=0x7f030008;
        public static final int activity_book_content=0x7f030009;
        public static final int activity_book_directory=0x7f03000a;
        public static final int activity_book_introduce=0x7f03000b;
        public static final int activity_book_rack=0x7f03000c;
        public static final int activity_buy_book=0x7f03000d;
        public static final int activity_capture=0x7f03000e;
        public static final int activity_consulting=0x7f03000f;
        public static final int activity_data_details=0x7f030010;
        public static final int activity_data_list=0x7f030011;
        public static final int activity_favorite=0x7f030012;
        public static final int activity_focus_ore_fans=0x7f030013;
        public static final int activity_fullscreen=0x7f030014;
        public static final int activity_grade_list=0x7f030015;
        public static final int activity_guidance=0x7f030016;
        public static final int activity_guide_view=0x7f030017;
        public static final int activity_login=0x7f030018;
        public static final int activity_loginphone=0x7f030019;
        public static final int activity_main=0x7f03001a;
        public static final int activity_mobile_file=0x7f03001b;
        public static final int activity_my_disk=0x7f03001c;
        public static final int activity_mycard=0x7f03001d;
        public static final int activity_notification=0x7f03001e;
        public static final int activity_notification2=0x7f03001f;
        public static final int activity_pdfviewer=0x7f030020;
        public static final int activity_personal_center=0x7f030021;
        public static final int activity_post=0x7f030022;
        public static final int activity_post3=0x7f030023;
        public static final int activity_post_essay=0x7f030024;
        public static final int activity_post_info=0x7f030025;
        public static final int activity_recharge=0x7f030026;
        public static final int activity_regesit=0x7f030027;
        public static final int activity_reply=0x7f030028;
        public static final int activity_reset=0x7f030029;
        public static final int activity_resetnick=0x7f03002a;
        public static final int activity_seek_all_content=0x7f03002b;
        public static final int activity_seek_card=0x7f03002c;
        public static final int activity_setting=0x7f03002d;
        public static final int activity_shop=0x7f03002e;
        public static final int activity_subscribe=0x7f03002f;
        public static final int activity_suggestion=0x7f030030;
        public static final int activity_topic=0x7f030031;
        public static final int activity_topic3=0x7f030032;
        public static final int activity_topic_apply=0x7f030033;
        public static final int activity_topic_info=0x7f030034;
        public static final int activity_user_more=0x7f030035;
        public static final int activity_voice_text=0x7f030036;
        public static final int activity_webs=0x7f030037;
        public static final int activity_webs_activity2=0x7f030038;
        public static final int activity_webs_activity3=0x7f030039;
        public static final int add_headview=0x7f03003a;
        public static final int animation_pop=0x7f03003b;
        public static final int authen_photo=0x7f03003c;
        public static final int binding_phone=0x7f03003d;
        public static final int book_detail=0x7f03003e;
        public static final int capture=0x7f03003f;
        public static final int column_radio_item=0x7f030040;
        public static final int com_facebook_activity_layout=0x7f030041;
        public static final int com_facebook_login_fragment=0x7f030042;
        public static final int com_facebook_tooltip_bubble=0x7f030043;
        public static final int dialog_comment=0x7f030044;
        public static final int dialog_option=0x7f030045;
        public static final int dialog_record=0x7f030046;
        public static final int dialog_tv=0x7f030047;
        public static final int dialog_view=0x7f030048;
        public static final int fragment_book_home=0x7f030049;
        public static final int fragment_book_rack2=0x7f03004a;
        public static final int fragment_favorite=0x7f03004b;
        public static final int fragment_found=0x7f03004c;
        public static final int fragment_home=0x7f03004d;
        public static final int fragment_my_data_base=0x7f03004e;
        public static final int fragment_notice=0x7f03004f;
        public static final int fragment_topic=0x7f030050;
        public static final int fragment_topic_list=0x7f030051;
        public static final int fragment_user=0x7f030052;
        public static final int gf_activity_photo_edit=0x7f030053;
        public static final int gf_activity_photo_preview=0x7f030054;
        public static final int gf_activity_photo_select=0x7f030055;
        public static final int gf_adapter_edit_list=0x7f030056;
        public static final int gf_adapter_folder_list_item=0x7f030057;
        public static final int gf_adapter_photo_list_item=0x7f030058;
        public static final int gf_adapter_preview_viewpgaer_item=0x7f030059;
        public static final int grage_dialog=0x7f03005a;
        public static final int guide_view=0x7f03005b;
        public static final int image_detail_fragment=0x7f03005c;
        public static final int image_detail_pager=0x7f03005d;
        public static final int index_home_grid_item=0x7f03005e;
        public static final int index_home_gridview=0x7f03005f;
        public static final int ipopwin_manage=0x7f030060;
        public static final int item_admin_statistics=0x7f030061;
        public static final int item_book_classify_img=0x7f030062;
        public static final int item_book_list=0x7f030063;
        public static final int item_book_menu=0x7f030064;
        public static final int item_comment=0x7f030065;
        public static final int item_dingyue=0x7f030066;
        public static final int item_elv_group_test=0x7f030067;
        public static final int item_fav=0x7f030068;
        public static final int item_file_name=0x7f030069;
        public static final int item_file_operation=0x7f03006a;
        public static final int item_focusorfans=0x7f03006b;
        public static final int item_grade=0x7f03006c;
        public static final int item_grid_book_rack=0x7f03006d;
        public static final int item_imagetext=0x7f03006e;
        public static final int item_imgtext_header=0x7f03006f;
        public static final int item_lv_advanced=0x7f030070;
        public static final int item_lv_advanced_tv=0x7f030071;
        public static final int item_moderator=0x7f030072;
        public static final int item_moderator_small=0x7f030073;
        public static final int item_mycard=0x7f030074;
        public static final int item_notification=0x7f030075;
        public static final int item_notification2=0x7f030076;
        public static final int item_option_et=0x7f030077;
        public static final int item_option_tv=0x7f030078;
        public static final int item_pop_accessor=0x7f030079;
        public static final int item_popupwindows=0x7f03007a;
        public static final int item_post=0x7f03007b;
        public static final int item_post1=0x7f03007c;
        public static final int item_post_comment=0x7f03007d;
        public static final int item_post_info_gv=0x7f03007e;
        public static final int item_post_info_lv=0x7f03007f;
        public static final int item_post_new=0x7f030080;
        public static final int item_post_new2=0x7f030081;
        public static final int item_published_grida=0x7f030082;
        public static final int item_radiobutton=0x7f030083;
        public static final int item_recommend_data=0x7f030084;
        public static final int item_topic_article=0x7f030085;
        public static final int item_topic_content=0x7f030086;
        public static final int item_topic_experts=0x7f030087;
        public static final int item_topic_focus=0x7f030088;
        public static final int item_topic_focus2=0x7f030089;
        public static final int item_topic_group=0x7f03008a;
        public static final int item_topic_gv=0x7f03008b;
        public static final int item_topic_nofocus=0x7f03008c;
        public static final int item_voice=0x7f03008d;
        public static final int jc_layout_base=0x7f03008e;
        public static final int jc_layout_standard=0x7f03008f;
        public static final int jc_progress_dialog=0x7f030090;
        public static final int jc_volume_dialog=0x7f030091;
        public static final int layout_comment_none=0x7f030092;
        public static final int layout_data_none=0x7f030093;
        public static final int list_footerview=0x7f030094;
        public static final int list_item=0x7f030095;
        public static final int menu_frame=0x7f030096;
        public static final int message=0x7f030097;
        public static final int messenger_button_send_blue_large=0x7f030098;
        public static final int messenger_button_send_blue_round=0x7f030099;
        public static final int messenger_button_send_blue_small=0x7f03009a;
        public static final int messenger_button_send_white_large=0x7f03009b;
        public static final int messenger_button_send_white_round=0x7f03009c;
        public static final int messenger_button_send_white_small=0x7f03009d;
        public static final int need_this_for_maven=0x7f03009e;
        public static final int news_activity=0x7f03009f;
        public static final int news_fragment=0x7f0300a0;
        public static final int plugin_camera_album=0x7f0300a1;
        public static final int plugin_camera_gallery=0x7f0300a2;
        public static final int plugin_camera_image_file=0x7f0300a3;
        public static final int plugin_camera_no_image_file=0x7f0300a4;
        public static final int plugin_camera_select_folder=0x7f0300a5;
        public static final int plugin_camera_select_imageview=0x7f0300a6;
        public static final int plugin_camera_show_all_photo=0x7f0300a7;
        public static final int pop_tips_view=0x7f0300a8;
        public static final int pop_view=0x7f0300a9;
        public static final int post_info_headview=0x7f0300aa;
        public static final int pull_to_refresh_header_horizontal=0x7f0300ab;
        public static final int pull_to_refresh_header_vertical=0x7f0300ac;
        public static final int rename_dialog=0x7f0300ad;
        public static final int slidingmenumain=0x7f0300ae;
        public static final int subscribe_category_item=0x7f0300af;
        public static final int toast_warn=0x7f0300b0;
        public static final int ui_alert_view=0x7f0300b1;
        public static final int umeng_socialize_base_alert_dialog=0x7f0300b2;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f0300b3;
        public static final int umeng_socialize_facebook_login_activity_layout=0x7f0300b4;
        public static final int umeng_socialize_failed_load_page=0x7f0300b5;
        public static final int umeng_socialize_full_alert_dialog=0x7f0300b6;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f0300b7;
        public static final int umeng_socialize_full_curtain=0x7f0300b8;
        public static final int umeng_socialize_oauth_dialog=0x7f0300b9;
        public static final int umeng_socialize_post_share=0x7f0300ba;
        public static final int umeng_socialize_shareboard_item=0x7f0300bb;
        public static final int umeng_socialize_simple_spinner_item=0x7f0300bc;
        public static final int umeng_socialize_titile_bar=0x7f0300bd;
        public static final int updata_dialog=0x7f0300be;
        public static final int updata_dialog2=0x7f0300bf;
        public static final int user_activity=0x7f0300c0;
        public static final int view_banner=0x7f0300c1;
        public static final int view_cycle_viewpager_contet=0x7f0300c2;
        public static final int view_cycle_viewpager_indicator=0x7f0300c3;
        public static final int wheel_view=0x7f0300c4;
        public static final int write_pop=0x7f0300c5;
    }

    public static final class id {
        public static final int action_settings=0x7f0c02ea;
        public static final int add_img=0x7f0c0107;
        public static final int add_text=0x7f0c0106;
        public static final int add_voice=0x7f0c0108;
        public static final int article_layout=0x7f0c021a;
        public static final int authicon=0x7f0c0231;
        public static final int authname=0x7f0c0232;
        public static final int auto_focus=0x7f0c0000;
        public static final int automatic=0x7f0c0028;
        public static final int b_comment=0x7f0c024c;
        public static final int b_user=0x7f0c024b;
        public static final int back=0x7f0c026c;
        public static final int back_iv=0x7f0c0275;
        public static final int balance=0x7f0c0099;
        public static final int book_home_fragment_viewpager=0x7f0c0185;
        public static final int book_web=0x7f0c006c;
        public static final int both=0x7f0c0011;
        public static final int bottom=0x7f0c0024;
        public static final int bottom_layout=0x7f0c027d;
        public static final int bottom_progressbar=0x7f0c026b;
        public static final int box_count=0x7f0c0021;
        public static final int button=0x7f0c0022;
        public static final int btn=0x7f0c0037;
        public static final int btn1=0x7f0c01fc;
        public static final int btn2=0x7f0c01fd;
        public static final int btn3=0x7f0c01fe;
        public static final int btn4=0x7f0c0203;
        public static final int btn5=0x7f0c0202;
        public static final int btn6=0x7f0c01ff;
        public static final int btn7=0x7f0c0200;
        public static final int btnConfirm=0x7f0c00e4;
        public static final int btnConfirm_updata=0x7f0c01f2;
        public static final int btnNo=0x7f0c00e3;
        public static final int btnNo_updata=0x7f0c01f1;
        public static final int btn_1=0x7f0c0114;
        public static final int btn_2=0x7f0c0115;
        public static final int btn_add_comments=0x7f0c008a;
        public static final int btn_add_focus=0x7f0c00f1;
        public static final int btn_add_option=0x7f0c00fb;
        public static final int btn_all_data=0x7f0c01a1;
        public static final int btn_animation=0x7f0c0191;
        public static final int btn_apply=0x7f0c0155;
        public static final int btn_book_shopp=0x7f0c00da;
        public static final int btn_brand=0x7f0c00bd;
        public static final int btn_buy=0x7f0c009d;
        public static final int btn_buy_book=0x7f0c007a;
        public static final int btn_cancel=0x7f0c016a;
        public static final int btn_container_found=0x7f0c00de;
        public static final int btn_container_home=0x7f0c00d8;
        public static final int btn_container_topic=0x7f0c00db;
        public static final int btn_data=0x7f0c00dd;
        public static final int btn_delete=0x7f0c0226;
        public static final int btn_enterprise=0x7f0c0193;
        public static final int btn_essence=0x7f0c0246;
        public static final int btn_fans_num=0x7f0c00f3;
        public static final int btn_focus=0x7f0c0137;
        public static final int btn_focus_num=0x7f0c00f2;
        public static final int btn_found=0x7f0c00df;
        public static final int btn_gold_mall=0x7f0c0194;
        public static final int btn_help=0x7f0c01a3;
        public static final int btn_home=0x7f0c00d9;
        public static final int btn_login=0x7f0c00d2;
        public static final int btn_logout=0x7f0c012f;
        public static final int btn_manage=0x7f0c010b;
        public static final int btn_mobile=0x7f0c0224;
        public static final int btn_my_book=0x7f0c01b7;
        public static final int btn_my_data=0x7f0c01a2;
        public static final int btn_next=0x7f0c016d;
        public static final int btn_nickname=0x7f0c012e;
        public static final int btn_notification=0x7f0c01c0;
        public static final int btn_op1=0x7f0c017f;
        public static final int btn_op2=0x7f0c0180;
        public static final int btn_op3=0x7f0c0181;
        public static final int btn_option=0x7f0c00fe;
        public static final int btn_photo=0x7f0c015b;
        public static final int btn_pick_photo=0x7f0c0169;
        public static final int btn_post=0x7f0c00ff;
        public static final int btn_recommended=0x7f0c01a0;
        public static final int btn_record=0x7f0c0136;
        public static final int btn_recording=0x7f0c0078;
        public static final int btn_regesit=0x7f0c00d3;
        public static final int btn_rename=0x7f0c0225;
        public static final int btn_reset=0x7f0c0126;
        public static final int btn_scan_code=0x7f0c010a;
        public static final int btn_send=0x7f0c00d1;
        public static final int btn_setting=0x7f0c012d;
        public static final int btn_share=0x7f0c0069;
        public static final int btn_specialist=0x7f0c0192;
        public static final int btn_status=0x7f0c0223;
        public static final int btn_subscribe=0x7f0c0190;
        public static final int btn_suggestion=0x7f0c01bf;
        public static final int btn_take_photo=0x7f0c0168;
        public static final int btn_to_Proff=0x7f0c014d;
        public static final int btn_topic=0x7f0c00dc;
        public static final int btn_topic_=0x7f0c025a;
        public static final int btn_topic_focus=0x7f0c015f;
        public static final int btn_type=0x7f0c00be;
        public static final int btn_user_more=0x7f0c01ba;
        public static final int btn_voice=0x7f0c0159;
        public static final int btn_write=0x7f0c014e;
        public static final int btn_write_article=0x7f0c02e8;
        public static final int btn_write_book=0x7f0c02e9;
        public static final int btn_write_post=0x7f0c02e7;
        public static final int cancel=0x7f0c027c;
        public static final int capture_container=0x7f0c009e;
        public static final int capture_crop_view=0x7f0c00a7;
        public static final int capture_imageview_back=0x7f0c0171;
        public static final int capture_mask_bottom=0x7f0c00a9;
        public static final int capture_mask_left=0x7f0c00aa;
        public static final int capture_mask_right=0x7f0c00ab;
        public static final int capture_mask_top=0x7f0c00a0;
        public static final int capture_preview=0x7f0c009f;
        public static final int capture_scan_line=0x7f0c00a8;
        public static final int center=0x7f0c0027;
        public static final int child_gridView=0x7f0c02ad;
        public static final int choose_back=0x7f0c028c;
        public static final int choosedbt=0x7f0c0292;
        public static final int code=0x7f0c0122;
        public static final int com_facebook_body_frame=0x7f0c0176;
        public static final int com_facebook_button_xout=0x7f0c0178;
        public static final int com_facebook_fragment_container=0x7f0c0174;
        public static final int com_facebook_login_activity_progress_bar=0x7f0c0175;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0c017a;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0c0179;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0c0177;
        public static final int comment=0x7f0c005a;
        public static final int comment_arrow=0x7f0c021f;
        public static final int comment_comment=0x7f0c020f;
        public static final int comment_content=0x7f0c021e;
        public static final int comment_count=0x7f0c004e;
        public static final int comment_layout=0x7f0c021d;
        public static final int content_comment=0x7f0c0211;
        public static final int content_notify=0x7f0c0237;
        public static final int content_txt=0x7f0c0156;
        public static final int cover=0x7f0c0269;
        public static final int ctime=0x7f0c0165;
        public static final int current=0x7f0c0265;
        public static final int data_fragment_viewpager=0x7f0c019f;
        public static final int decode=0x7f0c0001;
        public static final int decode_failed=0x7f0c0002;
        public static final int decode_succeeded=0x7f0c0003;
        public static final int delete_comment=0x7f0c0210;
        public static final int detail_loading=0x7f0c0279;
        public static final int detail_webView=0x7f0c016e;
        public static final int dialog_save=0x7f0c017e;
        public static final int dingyue_image=0x7f0c0215;
        public static final int dingyue_textview=0x7f0c0056;
        public static final int disabled=0x7f0c0012;
        public static final int display_always=0x7f0c0029;
        public static final int duration_image_tip=0x7f0c026d;
        public static final int duration_progressbar=0x7f0c0270;
        public static final int ed_contnet=0x7f0c0157;
        public static final int ed_grage=0x7f0c01f0;
        public static final int ed_name=0x7f0c0039;
        public static final int ed_title=0x7f0c0103;
        public static final int editText1=0x7f0c0230;
        public static final int et_QQ=0x7f0c0152;
        public static final int et_code=0x7f0c016c;
        public static final int et_e_c_name=0x7f0c017d;
        public static final int et_phone=0x7f0c00ce;
        public static final int et_reason=0x7f0c0151;
        public static final int et_seek=0x7f0c0129;
        public static final int et_send=0x7f0c00d0;
        public static final int expandableListView=0x7f0c00ea;
        public static final int fab_crop=0x7f0c01ca;
        public static final int fab_label=0x7f0c0004;
        public static final int fab_ok=0x7f0c01d4;
        public static final int file=0x7f0c0289;
        public static final int fileGridView=0x7f0c0287;
        public static final int file_back=0x7f0c028a;
        public static final int file_image=0x7f0c028b;
        public static final int filenum=0x7f0c028d;
        public static final int fl_inner=0x7f0c02a3;
        public static final int flip=0x7f0c0018;
        public static final int floor_comment=0x7f0c024e;
        public static final int focus_tv=0x7f0c0276;
        public static final int fragment_container=0x7f0c00e0;
        public static final int fragment_viewpager=0x7f0c01a5;
        public static final int framelayout=0x7f0c02aa;
        public static final int fullscreen=0x7f0c001c;
        public static final int gallery01=0x7f0c0285;
        public static final int gallery_back=0x7f0c0282;
        public static final int gallery_del=0x7f0c0283;
        public static final int go_tv=0x7f0c02e1;
        public static final int grid_viewpager=0x7f0c0188;
        public static final int gridview=0x7f0c0005;
        public static final int gridview_mybook=0x7f0c018e;
        public static final int gv_book=0x7f0c019b;
        public static final int gv_book_classify=0x7f0c019a;
        public static final int gv_items=0x7f0c029e;
        public static final int gv_photo_list=0x7f0c01d3;
        public static final int headerTitle=0x7f0c0286;
        public static final int headview=0x7f0c027b;
        public static final int home_fragment_viewpager=0x7f0c0195;
        public static final int icon=0x7f0c015d;
        public static final int icon_comment=0x7f0c020a;
        public static final int icon_notify=0x7f0c0212;
        public static final int id_bottom_layout=0x7f0c0046;
        public static final int id_content_layout=0x7f0c0066;
        public static final int id_title_layout=0x7f0c0047;
        public static final int id_tv=0x7f0c02de;
        public static final int image=0x7f0c01f4;
        public static final int image_bookmain=0x7f0c006f;
        public static final int image_frame=0x7f0c0228;
        public static final int image_indicator=0x7f0c02e5;
        public static final int image_view=0x7f0c028f;
        public static final int imagetext=0x7f0c022b;
        public static final int imageview1=0x7f0c022f;
        public static final int img_add=0x7f0c00b6;
        public static final int img_addnew=0x7f0c00e5;
        public static final int img_advertising=0x7f0c003f;
        public static final int img_back=0x7f0c003a;
        public static final int img_book=0x7f0c007e;
        public static final int img_collect=0x7f0c011d;
        public static final int img_delete=0x7f0c0229;
        public static final int img_develop=0x7f0c0083;
        public static final int img_done=0x7f0c0092;
        public static final int img_grade_main=0x7f0c011f;
        public static final int img_grage1=0x7f0c01e3;
        public static final int img_grage2=0x7f0c01e5;
        public static final int img_grage3=0x7f0c01e7;
        public static final int img_grage4=0x7f0c01e9;
        public static final int img_grage5=0x7f0c01eb;
        public static final int img_grage6=0x7f0c01ed;
        public static final int img_grage7=0x7f0c01ef;
        public static final int img_icon=0x7f0c0221;
        public static final int img_label=0x7f0c0173;
        public static final int img_main=0x7f0c01f3;
        public static final int img_message=0x7f0c00c6;
        public static final int img_my=0x7f0c018f;
        public static final int img_mybook=0x7f0c0095;
        public static final int img_notice=0x7f0c00c3;
        public static final int img_posttitle=0x7f0c022d;
        public static final int img_purchased=0x7f0c008f;
        public static final int img_scan_code=0x7f0c0109;
        public static final int img_seek=0x7f0c0033;
        public static final int img_sign_in=0x7f0c01b4;
        public static final int img_sorting=0x7f0c00e6;
        public static final int img_suo=0x7f0c0209;
        public static final int img_toptext=0x7f0c022e;
        public static final int img_usertype=0x7f0c0248;
        public static final int img_zan=0x7f0c011a;
        public static final int index_home_gridview_my=0x7f0c01f9;
        public static final int index_home_iv_navsort=0x7f0c0040;
        public static final int index_home_radiogroup=0x7f0c0189;
        public static final int index_home_rb=0x7f0c0255;
        public static final int index_home_tv_navsort=0x7f0c01f8;
        public static final int indicator=0x7f0c01f7;
        public static final int info_layout=0x7f0c004a;
        public static final int inline=0x7f0c0025;
        public static final int invisible=0x7f0c000f;
        public static final int item_avatar=0x7f0c010d;
        public static final int item_content=0x7f0c0052;
        public static final int item_divider=0x7f0c00f6;
        public static final int item_divider2=0x7f0c010c;
        public static final int item_grida_del = 0x7f0c0254;
        public static final int item_grida_image = 0x7f0c0253;
        public static final int item_image = 0x7f0c022a;
        public static final int item_image_0 = 0x7f0c0062;
        public static final int item_image_1 = 0x7f0c0063;
        public static final int item_image_2 = 0x7f0c0064;
        public static final int item_image_layout = 0x7f0c0061;
        public static final int item_layout = 0x7f0c0214;
        public static final int item_list = 0x7f0c024d;
        public static final int item_popupwindows_Photo = 0x7f0c0240;
        public static final int item_popupwindows_camera = 0x7f0c023f;
        public static final int item_popupwindows_cancel = 0x7f0c0241;
        public static final int item_source = 0x7f0c004d;
        public static final int item_textview = 0x7f0c0278;
        public static final int item_title = 0x7f0c0049;
        public static final int iv_avatar = 0x7f0c00ef;
        public static final int iv_back = 0x7f0c01c2;
        public static final int iv_check = 0x7f0c01de;
        public static final int iv_clear = 0x7f0c01d1;
        public static final int iv_comment = 0x7f0c005b;
        public static final int iv_cover = 0x7f0c01d9;
        public static final int iv_crop = 0x7f0c01c4;
        public static final int iv_crop_photo = 0x7f0c01c8;
        public static final int iv_delete = 0x7f0c01d8;
        public static final int iv_favirate = 0x7f0c005d;
        public static final int iv_folder_arrow = 0x7f0c01d0;
        public static final int iv_folder_check = 0x7f0c01dc;
        public static final int iv_like_comment = 0x7f0c020d;
        public static final int iv_logo = 0x7f0c00d6;
        public static final int iv_my_QQ = 0x7f0c00d5;
        public static final int iv_my_avatar = 0x7f0c01b0;
        public static final int iv_my_weixin = 0x7f0c00d4;
        public static final int iv_photo = 0x7f0c01d7;
        public static final int iv_post_keyboard = 0x7f0c00fc;
        public static final int iv_post_photo = 0x7f0c00fd;
        public static final int iv_preview = 0x7f0c01c3;
        public static final int iv_rotate = 0x7f0c01c5;
        public static final int iv_share = 0x7f0c005e;
        public static final int iv_source_photo = 0x7f0c01c7;
        public static final int iv_subscribe = 0x7f0c004b;
        public static final int iv_take_photo = 0x7f0c01c6;
        public static final int iv_thumb = 0x7f0c01dd;
        public static final int iv_title_back = 0x7f0c00a2;
        public static final int iv_titletop = 0x7f0c0044;
        public static final int iv_voice_image = 0x7f0c025e;
        public static final int iv_voice_image_anim = 0x7f0c025f;
        public static final int jcvideoplayer = 0x7f0c00cb;
        public static final int jieshao_tv = 0x7f0c02df;
        public static final int large = 0x7f0c002b;
        public static final int large_image = 0x7f0c0065;
        public static final int last_login_time = 0x7f0c0164;
        public static final int launch_product_query = 0x7f0c0006;
        public static final int layout_bottom = 0x7f0c0264;
        public static final int layout_top = 0x7f0c0267;
        public static final int layout_viewager_content = 0x7f0c02e2;
        public static final int layout_viewpager_indicator = 0x7f0c02e4;
        public static final int left = 0x7f0c001a;
        public static final int like_comment = 0x7f0c020e;
        public static final int listView = 0x7f0c00e2;
        public static final int list_item_delete = 0x7f0c0245;
        public static final int list_item_favorite_delete = 0x7f0c0220;
        public static final int list_item_local = 0x7f0c021b;
        public static final int ll = 0x7f0c027a;
        public static final int ll_above = 0x7f0c00e1;
        public static final int ll_author_describe = 0x7f0c006d;
        public static final int ll_avatar = 0x7f0c00ee;
        public static final int ll_background = 0x7f0c012a;
        public static final int ll_bb = 0x7f0c024a;
        public static final int ll_below = 0x7f0c029f;
        public static final int ll_book = 0x7f0c007d;
        public static final int ll_book2 = 0x7f0c0145;
        public static final int ll_bottom = 0x7f0c0075;
        public static final int ll_collect = 0x7f0c011c;
        public static final int ll_columnTextView = 0x7f0c0172;
        public static final int ll_comment = 0x7f0c0057;
        public static final int ll_content = 0x7f0c0251;
        public static final int ll_copyright = 0x7f0c0070;
        public static final int ll_data = 0x7f0c0105;
        public static final int ll_dingyue = 0x7f0c0054;
        public static final int ll_done = 0x7f0c0090;
        public static final int ll_essay2 = 0x7f0c0142;
        public static final int ll_exchange2 = 0x7f0c013f;
        public static final int ll_experts = 0x7f0c0148;
        public static final int ll_favirate = 0x7f0c0119;
        public static final int ll_folder_panel = 0x7f0c01d5;
        public static final int ll_gallery = 0x7f0c01cb;
        public static final int ll_grade = 0x7f0c011e;
        public static final int ll_grage1 = 0x7f0c01e2;
        public static final int ll_grage2 = 0x7f0c01e4;
        public static final int ll_grage3 = 0x7f0c01e6;
        public static final int ll_grage4 = 0x7f0c01e8;
        public static final int ll_grage5 = 0x7f0c01ea;
        public static final int ll_grage6 = 0x7f0c01ec;
        public static final int ll_grage7 = 0x7f0c01ee;
        public static final int ll_img_grage = 0x7f0c01e1;
        public static final int ll_item_source = 0x7f0c004c;
        public static final int ll_message = 0x7f0c00c4;
        public static final int ll_mian = 0x7f0c00ed;
        public static final int ll_my_gold = 0x7f0c01b8;
        public static final int ll_mybook = 0x7f0c0093;
        public static final int ll_mycard = 0x7f0c0120;
        public static final int ll_myfocus = 0x7f0c01a6;
        public static final int ll_nofocus = 0x7f0c01a9;
        public static final int ll_notice = 0x7f0c00c1;
        public static final int ll_option = 0x7f0c00f9;
        public static final int ll_phone = 0x7f0c01bb;
        public static final int ll_pop_bg = 0x7f0c016b;
        public static final int ll_popup = 0x7f0c01fb;
        public static final int ll_postcomment = 0x7f0c0118;
        public static final int ll_posttitle = 0x7f0c0242;
        public static final int ll_purchased = 0x7f0c008d;
        public static final int ll_ratingbar = 0x7f0c017b;
        public static final int ll_seek_content = 0x7f0c012b;
        public static final int ll_share = 0x7f0c011b;
        public static final int ll_showpop = 0x7f0c00bc;
        public static final int ll_source = 0x7f0c0050;
        public static final int ll_status = 0x7f0c0222;
        public static final int ll_title = 0x7f0c0048;
        public static final int ll_titletop = 0x7f0c0043;
        public static final int ll_titletopseek = 0x7f0c0032;
        public static final int ll_topic_focus = 0x7f0c025b;
        public static final int ll_topictype = 0x7f0c013e;
        public static final int ll_wrap_pop2 = 0x7f0c0201;
        public static final int llayou_toptext = 0x7f0c022c;
        public static final int loading = 0x7f0c01f5;
        public static final int logo = 0x7f0c01a4;
        public static final int lv_advanced = 0x7f0c02a2;
        public static final int lv_author = 0x7f0c006e;
        public static final int lv_book_class = 0x7f0c0068;
        public static final int lv_comment = 0x7f0c0058;
        public static final int lv_content = 0x7f0c007b;
        public static final int lv_folder_list = 0x7f0c01d6;
        public static final int lv_gallery = 0x7f0c01cc;
        public static final int lv_gradelist = 0x7f0c00cc;
        public static final int lv_hot_message = 0x7f0c0198;
        public static final int lv_moderator = 0x7f0c0153;
        public static final int lv_moderator_small = 0x7f0c0154;
        public static final int lv_option = 0x7f0c00fa;
        public static final int lv_post = 0x7f0c014b;
        public static final int lv_post_book = 0x7f0c01ad;
        public static final int lv_post_experts = 0x7f0c01af;
        public static final int lv_recommend_data = 0x7f0c019e;
        public static final int lv_table = 0x7f0c00ca;
        public static final int lv_topic_focus = 0x7f0c01a8;
        public static final int lv_topic_nofocus = 0x7f0c01aa;
        public static final int mColumnHorizontalScrollView = 0x7f0c00b4;
        public static final int mColumnHorizontalScrollView1 = 0x7f0c018c;
        public static final int mListView = 0x7f0c00c8;
        public static final int mListView2 = 0x7f0c00c9;
        public static final int mRadioGroup_content = 0x7f0c00b5;
        public static final int mRadioGroup_content1 = 0x7f0c018d;
        public static final int mViewPager = 0x7f0c00b7;
        public static final int mainLayout = 0x7f0c002e;
        public static final int main_bottom = 0x7f0c00d7;
        public static final int main_darkview = 0x7f0c00c0;
        public static final int manualOnly = 0x7f0c0013;
        public static final int margin = 0x7f0c001d;
        public static final int menu_frame = 0x7f0c0273;
        public static final int messenger_send_button = 0x7f0c0274;
        public static final int myGrid = 0x7f0c0280;
        public static final int myText = 0x7f0c0281;
        public static final int my_progress = 0x7f0c0260;
        public static final int name = 0x7f0c028e;
        public static final int name_tv = 0x7f0c0055;
        public static final int never_display = 0x7f0c002a;
        public static final int nickname = 0x7f0c0127;
        public static final int noScrollgridview = 0x7f0c0100;
        public static final int no_picture_confirm = 0x7f0c0288;
        public static final int normal = 0x7f0c002c;
        public static final int num_tv = 0x7f0c0216;
        public static final int ok_button = 0x7f0c027f;
        public static final int open_graph = 0x7f0c001e;
        public static final int operation_count = 0x7f0c0163;
        public static final int otherGridView = 0x7f0c003d;
        public static final int page = 0x7f0c001f;
        public static final int pager = 0x7f0c01f6;
        public static final int parent = 0x7f0c01fa;
        public static final int parentView = 0x7f0c0101;
        public static final int password = 0x7f0c0123;
        public static final int pdfView = 0x7f0c00eb;
        public static final int phone = 0x7f0c0121;
        public static final int pop_layout = 0x7f0c0167;
        public static final int post = 0x7f0c0150;
        public static final int post_count = 0x7f0c0160;
        public static final int postcontent = 0x7f0c00f8;
        public static final int postcontentlv = 0x7f0c00f7;
        public static final int posthonor = 0x7f0c0243;
        public static final int posttime = 0x7f0c0233;
        public static final int posttitle = 0x7f0c00f5;
        public static final int postvote = 0x7f0c0244;
        public static final int preview = 0x7f0c027e;
        public static final int preview_view = 0x7f0c016f;
        public static final int price = 0x7f0c0097;
        public static final int prlv = 0x7f0c0067;
        public static final int progress = 0x7f0c00e9;
        public static final int progressBar = 0x7f0c00bb;
        public static final int progress_bar_parent = 0x7f0c02c3;
        public static final int publish_time = 0x7f0c004f;
        public static final int pullDownFromTop = 0x7f0c0014;
        public static final int pullFromEnd = 0x7f0c0015;
        public static final int pullFromStart = 0x7f0c0016;
        public static final int pullUpFromBottom = 0x7f0c0017;
        public static final int pull_to_refresh_image = 0x7f0c02a4;
        public static final int pull_to_refresh_progress = 0x7f0c02a5;
        public static final int pull_to_refresh_sub_text = 0x7f0c02a7;
        public static final int pull_to_refresh_text = 0x7f0c02a6;
        public static final int puser_comment = 0x7f0c020b;
        public static final int quit = 0x7f0c0007;
        public static final int rb_score = 0x7f0c0089;
        public static final int rb_start = 0x7f0c017c;
        public static final int record_dialog_img = 0x7f0c0182;
        public static final int record_dialog_txt = 0x7f0c0183;
        public static final int remain = 0x7f0c009c;
        public static final int replies_count = 0x7f0c0161;
        public static final int restart_preview = 0x7f0c0008;
        public static final int return_scan_result = 0x7f0c0009;
        public static final int rg_drugs_type = 0x7f0c0113;
        public static final int right = 0x7f0c001b;
        public static final int right_image = 0x7f0c0060;
        public static final int right_padding_view = 0x7f0c021c;
        public static final int riv_avatar = 0x7f0c0256;
        public static final int rl_addfocus = 0x7f0c01a7;
        public static final int rl_barcode = 0x7f0c00b0;
        public static final int rl_book_content = 0x7f0c006a;
        public static final int rl_buybook = 0x7f0c0079;
        public static final int rl_child_label = 0x7f0c018b;
        public static final int rl_collection = 0x7f0c00b8;
        public static final int rl_column = 0x7f0c00b3;
        public static final int rl_delete = 0x7f0c02ac;
        public static final int rl_directory = 0x7f0c0084;
        public static final int rl_hot_message = 0x7f0c0196;
        public static final int rl_item = 0x7f0c0235;
        public static final int rl_jg = 0x7f0c0034;
        public static final int rl_me = 0x7f0c00b2;
        public static final int rl_photo = 0x7f0c015a;
        public static final int rl_progressBar = 0x7f0c00ba;
        public static final int rl_recommend_data = 0x7f0c019c;
        public static final int rl_refined_book = 0x7f0c0199;
        public static final int rl_sign_in = 0x7f0c01b2;
        public static final int rl_subscribe = 0x7f0c02a9;
        public static final int rl_team = 0x7f0c0085;
        public static final int rl_title = 0x7f0c00a1;
        public static final int rl_tograde = 0x7f0c0110;
        public static final int rl_voice = 0x7f0c0158;
        public static final int rl_wrapweb = 0x7f0c01ab;
        public static final int room_ratingbar = 0x7f0c0249;
        public static final int rotate = 0x7f0c0019;
        public static final int rr = 0x7f0c0238;
        public static final int rrl_topic = 0x7f0c0130;
        public static final int scrollBar = 0x7f0c00ec;
        public static final int scrollView = 0x7f0c006b;
        public static final int scrollview = 0x7f0c000a;
        public static final int searchEditText = 0x7f0c012c;
        public static final int selected_view = 0x7f0c000b;
        public static final int send_button = 0x7f0c0284;
        public static final int showallphoto_back = 0x7f0c0294;
        public static final int showallphoto_bottom_layout = 0x7f0c0297;
        public static final int showallphoto_cancel = 0x7f0c0296;
        public static final int showallphoto_headtitle = 0x7f0c0295;
        public static final int showallphoto_headview = 0x7f0c0293;
        public static final int showallphoto_myGrid = 0x7f0c029a;
        public static final int showallphoto_ok_button = 0x7f0c0299;
        public static final int showallphoto_preview = 0x7f0c0298;
        public static final int showallphoto_progressbar = 0x7f0c029b;
        public static final int slidingmenumain = 0x7f0c02a8;
        public static final int small = 0x7f0c002d;
        public static final int standard = 0x7f0c0023;
        public static final int start = 0x7f0c0268;
        public static final int stgv = 0x7f0c000c;
        public static final int surfaceView = 0x7f0c0263;
        public static final int surface_container = 0x7f0c0262;
        public static final int sv = 0x7f0c0045;
        public static final int sv2 = 0x7f0c01ac;
        public static final int sv3 = 0x7f0c01ae;
        public static final int swipe_list = 0x7f0c003e;
        public static final int tel_tv = 0x7f0c02e0;
        public static final int textView1 = 0x7f0c0197;
        public static final int text_content = 0x7f0c0272;
        public static final int text_item = 0x7f0c02ab;
        public static final int textview1 = 0x7f0c023d;
        public static final int textview2 = 0x7f0c023e;
        public static final int thumb = 0x7f0c026a;
        public static final int time = 0x7f0c0162;
        public static final int time_comment = 0x7f0c020c;
        public static final int time_notify = 0x7f0c0239;
        public static final int time_tv = 0x7f0c0218;
        public static final int title = 0x7f0c002f;
        public static final int title_back = 0x7f0c0030;
        public static final int title_layout = 0x7f0c005f;
        public static final int title_notify = 0x7f0c0236;
        public static final int title_post = 0x7f0c00f4;
        public static final int title_tv = 0x7f0c0217;
        public static final int title_txt = 0x7f0c0031;
        public static final int titlebar = 0x7f0c01c1;
        public static final int toggle = 0x7f0c0290;
        public static final int toggle_button = 0x7f0c0291;
        public static final int top = 0x7f0c0026;
        public static final int topic = 0x7f0c0138;
        public static final int topic_detail = 0x7f0c013d;
        public static final int topic_essence = 0x7f0c0247;
        public static final int topic_focusnum = 0x7f0c013b;
        public static final int topic_gv = 0x7f0c0250;
        public static final int topic_icon = 0x7f0c0139;
        public static final int topic_item_focusnum = 0x7f0c0133;
        public static final int topic_item_icon = 0x7f0c0131;
        public static final int topic_item_postnum = 0x7f0c0134;
        public static final int topic_item_title = 0x7f0c0132;
        public static final int topic_item_today_post = 0x7f0c0135;
        public static final int topic_postnum = 0x7f0c013c;
        public static final int topic_title = 0x7f0c013a;
        public static final int total = 0x7f0c0266;
        public static final int tv1 = 0x7f0c0035;
        public static final int tv2 = 0x7f0c0036;
        public static final int tvBtnLeft = 0x7f0c02b0;
        public static final int tvBtnRight = 0x7f0c02b1;
        public static final int tvMessage = 0x7f0c02af;
        public static final int tvTitle = 0x7f0c02ae;
        public static final int tv_add = 0x7f0c003b;
        public static final int tv_add_bookcase = 0x7f0c008b;
        public static final int tv_add_buy = 0x7f0c008c;
        public static final int tv_addcomment = 0x7f0c0059;
        public static final int tv_allclass = 0x7f0c0187;
        public static final int tv_back = 0x7f0c0128;
        public static final int tv_balance = 0x7f0c0098;
        public static final int tv_behind = 0x7f0c0077;
        public static final int tv_book2 = 0x7f0c0146;
        public static final int tv_book_classification = 0x7f0c0080;
        public static final int tv_book_content = 0x7f0c0082;
        public static final int tv_book_introduce = 0x7f0c0208;
        public static final int tv_book_name = 0x7f0c007f;
        public static final int tv_book_price = 0x7f0c0081;
        public static final int tv_book_user_name = 0x7f0c0074;
        public static final int tv_book_wire2 = 0x7f0c0147;
        public static final int tv_bookname = 0x7f0c0071;
        public static final int tv_booktime = 0x7f0c0073;
        public static final int tv_bookuser = 0x7f0c0072;
        public static final int tv_checkCard = 0x7f0c023a;
        public static final int tv_choose_count = 0x7f0c01d2;
        public static final int tv_collection = 0x7f0c00b9;
        public static final int tv_comment = 0x7f0c005c;
        public static final int tv_comment_content = 0x7f0c023b;
        public static final int tv_content = 0x7f0c00ad;
        public static final int tv_content2 = 0x7f0c00ae;
        public static final int tv_content3 = 0x7f0c00af;
        public static final int tv_context = 0x7f0c01e0;
        public static final int tv_current = 0x7f0c026e;
        public static final int tv_date = 0x7f0c0204;
        public static final int tv_define = 0x7f0c02a1;
        public static final int tv_del_comment = 0x7f0c0213;
        public static final int tv_delete = 0x7f0c0234;
        public static final int tv_delete_post = 0x7f0c010e;
        public static final int tv_determine = 0x7f0c0038;
        public static final int tv_done = 0x7f0c0091;
        public static final int tv_dopost = 0x7f0c0102;
        public static final int tv_duration = 0x7f0c026f;
        public static final int tv_edit = 0x7f0c00c7;
        public static final int tv_empty_view = 0x7f0c01c9;
        public static final int tv_essay2 = 0x7f0c0143;
        public static final int tv_essay_wire2 = 0x7f0c0144;
        public static final int tv_exchange2 = 0x7f0c0140;
        public static final int tv_exchange_wire2 = 0x7f0c0141;
        public static final int tv_experts = 0x7f0c0149;
        public static final int tv_experts_wire = 0x7f0c014a;
        public static final int tv_floorcomment = 0x7f0c0117;
        public static final int tv_folder_name = 0x7f0c01da;
        public static final int tv_front = 0x7f0c0076;
        public static final int tv_goldnum = 0x7f0c0111;
        public static final int tv_gradenum = 0x7f0c0112;
        public static final int tv_group_name = 0x7f0c0219;
        public static final int tv_hint = 0x7f0c0104;
        public static final int tv_indicator = 0x7f0c01cd;
        public static final int tv_introduce = 0x7f0c0259;
        public static final int tv_line = 0x7f0c007c;
        public static final int tv_location = 0x7f0c0257;
        public static final int tv_main_name = 0x7f0c00f0;
        public static final int tv_manage = 0x7f0c0207;
        public static final int tv_medel_comment = 0x7f0c024f;
        public static final int tv_message = 0x7f0c00c5;
        public static final int tv_money = 0x7f0c0166;
        public static final int tv_moneypay = 0x7f0c029d;
        public static final int tv_mybook = 0x7f0c0094;
        public static final int tv_name = 0x7f0c015e;
        public static final int tv_notice = 0x7f0c00c2;
        public static final int tv_num = 0x7f0c0227;
        public static final int tv_order_count = 0x7f0c0088;
        public static final int tv_phone = 0x7f0c00cd;
        public static final int tv_photo_count = 0x7f0c01db;
        public static final int tv_post = 0x7f0c0125;
        public static final int tv_postessay = 0x7f0c014c;
        public static final int tv_price = 0x7f0c0096;
        public static final int tv_promptMsg_updata = 0x7f0c01df;
        public static final int tv_publish = 0x7f0c0206;
        public static final int tv_purchased = 0x7f0c008e;
        public static final int tv_questioning = 0x7f0c0258;
        public static final int tv_read = 0x7f0c0086;
        public static final int tv_recharge = 0x7f0c009b;
        public static final int tv_remain = 0x7f0c009a;
        public static final int tv_reply = 0x7f0c0205;
        public static final int tv_resetting = 0x7f0c02a0;
        public static final int tv_rest_size = 0x7f0c00e8;
        public static final int tv_revise = 0x7f0c0252;
        public static final int tv_scan = 0x7f0c029c;
        public static final int tv_seek = 0x7f0c023c;
        public static final int tv_seekall = 0x7f0c00b1;
        public static final int tv_send = 0x7f0c00cf;
        public static final int tv_shelf_count = 0x7f0c0087;
        public static final int tv_sign_in = 0x7f0c01b3;
        public static final int tv_size = 0x7f0c00e7;
        public static final int tv_skip = 0x7f0c0041;
        public static final int tv_sort = 0x7f0c0116;
        public static final int tv_source = 0x7f0c0051;
        public static final int tv_sub_title = 0x7f0c01cf;
        public static final int tv_text = 0x7f0c0186;
        public static final int tv_text2 = 0x7f0c018a;
        public static final int tv_text3 = 0x7f0c019d;
        public static final int tv_time = 0x7f0c0261;
        public static final int tv_title = 0x7f0c00ac;
        public static final int tv_title2 = 0x7f0c00a4;
        public static final int tv_title3 = 0x7f0c00a5;
        public static final int tv_title4 = 0x7f0c00a6;
        public static final int tv_title_text = 0x7f0c00a3;
        public static final int tv_toview = 0x7f0c0042;
        public static final int tv_user_card = 0x7f0c01b5;
        public static final int tv_user_fav = 0x7f0c01b6;
        public static final int tv_user_phone = 0x7f0c01b1;
        public static final int tv_user_set = 0x7f0c01be;
        public static final int tvcontent = 0x7f0c0184;
        public static final int txt_my_gold = 0x7f0c01b9;
        public static final int txt_phone = 0x7f0c01bc;
        public static final int txt_user_version = 0x7f0c01bd;
        public static final int umeng_socialize_alert_body = 0x7f0c02b3;
        public static final int umeng_socialize_alert_button = 0x7f0c02b5;
        public static final int umeng_socialize_alert_footer = 0x7f0c02b4;
        public static final int umeng_socialize_first_area = 0x7f0c02b9;
        public static final int umeng_socialize_first_area_title = 0x7f0c02b8;
        public static final int umeng_socialize_follow = 0x7f0c02c1;
        public static final int umeng_socialize_follow_check = 0x7f0c02c2;
        public static final int umeng_socialize_follow_layout = 0x7f0c02c7;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0c02bf;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0c02bc;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0c02be;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0c02bd;
        public static final int umeng_socialize_location_ic = 0x7f0c02c9;
        public static final int umeng_socialize_location_progressbar = 0x7f0c02ca;
        public static final int umeng_socialize_second_area = 0x7f0c02bb;
        public static final int umeng_socialize_second_area_title = 0x7f0c02ba;
        public static final int umeng_socialize_share_at = 0x7f0c02cb;
        public static final int umeng_socialize_share_bottom_area = 0x7f0c02c6;
        public static final int umeng_socialize_share_edittext = 0x7f0c02d0;
        public static final int umeng_socialize_share_image = 0x7f0c02cc;
        public static final int umeng_socialize_share_location = 0x7f0c02c8;
        public static final int umeng_socialize_share_previewImg = 0x7f0c02cd;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0c02cf;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f0c02ce;
        public static final int umeng_socialize_share_root = 0x7f0c02c4;
        public static final int umeng_socialize_share_titlebar = 0x7f0c02c5;
        public static final int umeng_socialize_share_word_num = 0x7f0c02d1;
        public static final int umeng_socialize_shareboard_image = 0x7f0c02d2;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0c02d3;
        public static final int user_image = 0x7f0c02d4;
        public static final int user_iv = 0x7f0c02d5;
        public static final int user_name = 0x7f0c02d6;
        public static final int username = 0x7f0c02d7;
        public static final int videocontroller = 0x7f0c02d8;
        public static final int view = 0x7f0c02d9;
        public static final int view_layer = 0x7f0c02da;
        public static final int viewpager = 0x7f0c02db;
        public static final int voice_layout = 0x7f0c02dc;
        public static final int webView = 0x7f0c02dd;
        public static final int webview = 0x7f0c000e;
    }

    public static final class color {
        public static final int btn_blank = 0x7f0b0000;
        public static final int common_bg = 0x7f0b0001;
        public static final int common_txt_highlight = 0x7f0b0002;
        public static final int gray = 0x7f0b0003;
        public static final int img1 = 0x7f0b0004;
        public static final int img2 = 0x7f0b0005;
        public static final int img3 = 0x7f0b0006;
        public static final int none_color = 0x7f0b0007;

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
    public static final class drawable {
        public static final int animation1 = 0x7f020000;
        public static final int checkin5 = 0x7f020001;
        public static final int circle_corner_btn_apply = 0x7f020002;
        public static final int circle_corner_btn_red = 0x7f020003;
        public static final int circle_corner_button = 0x7f020004;
        public static final int circle_corner_button2 = 0x7f020005;
        public static final int circle_corner_et21 = 0x7f020006;
        public static final int circle_corner_et24 = 0x7f020007;
        public static final int circle_corner_et4 = 0x7f020008;
        public static final int gx = 0x7f020009;
        public static final int htz = 0x7f02000a;
        public static final int htz3 = 0x7f02000b;
        public static final int ic_favirate = 0x7f02000c;
        public static final int ic_favirate_ok = 0x7f02000d;
        public static final int ic_praise = 0x7f02000e;
        public static final int ic_praise_ok = 0x7f02000f;
        public static final int icon_addpic_unfocused = 0x7f020010;
        public static final int icon_small_folder = 0x7f020011;
        public static final int main_background = 0x7f020012;
        public static final int sq = 0x7f020013;
        public static final int tjtp = 0x7f020014;
        public static final int wdltx = 0x7f020015;
        public static final int wgx = 0x7f020016;
        public static final int wxz = 0x7f020017;
        public static final int xz = 0x7f020018;
        public static final int y1 = 0x7f020019;
        public static final int y2 = 0x7f02001a;
        public static final int y3 = 0x7f02001b;
        public static final int zk = 0x7f02001c;
    }
}
