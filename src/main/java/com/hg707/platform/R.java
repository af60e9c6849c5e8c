package com.hg707.platform;

/**
 * Resource ID constants for the styleable, xml and style groups.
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
}
