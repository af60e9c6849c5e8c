package com.example.pdfviewer;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2130968589;
        public static final int slide_in_from_top = 2130968590;
        public static final int slide_out_to_bottom = 2130968591;
        public static final int slide_out_to_top = 2130968592;
    }

    public static final class attr {
        public static final int drawSelectorOnTop = 2130772061;
        public static final int numColumns = 2130772062;
        public static final int ptrAdapterViewBackground = 2130772035;
        public static final int ptrAnimationStyle = 2130772031;
        public static final int ptrDrawable = 2130772025;
        public static final int ptrDrawableBottom = 2130772037;
        public static final int ptrDrawableEnd = 2130772027;
        public static final int ptrDrawableStart = 2130772026;
        public static final int ptrDrawableTop = 2130772036;
        public static final int ptrHeaderBackground = 2130772020;
        public static final int ptrHeaderSubTextColor = 2130772022;
        public static final int ptrHeaderTextAppearance = 2130772029;
        public static final int ptrHeaderTextColor = 2130772021;
        public static final int ptrListViewExtrasEnabled = 2130772033;
        public static final int ptrMode = 2130772023;
        public static final int ptrOverScroll = 2130772028;
        public static final int ptrRefreshableViewBackground = 2130772019;
        public static final int ptrRotateDrawableWhilePulling = 2130772034;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772032;
        public static final int ptrShowIndicator = 2130772024;
        public static final int ptrSubHeaderTextAppearance = 2130772030;
        public static final int sb_handlerColor = 2130772044;
        public static final int sb_indicatorColor = 2130772045;
        public static final int sb_indicatorTextColor = 2130772046;
    }

    public static final class drawable {
        public static final int default_ptr_flip = 2130837633;
        public static final int default_ptr_rotate = 2130837634;
        public static final int ic_launcher = 2130837707;
        public static final int indicator_arrow = 2130837754;
        public static final int indicator_bg_bottom = 2130837755;
        public static final int indicator_bg_top = 2130837756;
    }

    public static final class id {
        public static final int action_settings = 2131493610;
        public static final int both = 2131492881;
        public static final int disabled = 2131492882;
        public static final int fl_inner = 2131493539;
        public static final int flip = 2131492888;
        public static final int gridview = 2131492869;
        public static final int manualOnly = 2131492883;
        public static final int pdfView = 2131493099;
        public static final int pullDownFromTop = 2131492884;
        public static final int pullFromEnd = 2131492885;
        public static final int pullFromStart = 2131492886;
        public static final int pullUpFromBottom = 2131492887;
        public static final int pull_to_refresh_image = 2131493540;
        public static final int pull_to_refresh_progress = 2131493541;
        public static final int pull_to_refresh_sub_text = 2131493543;
        public static final int pull_to_refresh_text = 2131493542;
        public static final int rotate = 2131492889;
        public static final int scrollBar = 2131493100;
        public static final int scrollview = 2131492874;
        public static final int stgv = 2131492876;
        public static final int webview = 2131492878;
    }

    public static final class layout {
        public static final int activity_main = 2130903066;
        public static final int pull_to_refresh_header_horizontal = 2130903211;
        public static final int pull_to_refresh_header_vertical = 2130903212;
    }

    public static final class menu {
        public static final int main = 2131558404;
    }

    public static final class string {
        public static final int action_settings = 2131165211;
        public static final int app_name = 2131165213;
        public static final int hello_world = 2131165249;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165187;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165188;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165189;
        public static final int pull_to_refresh_pull_label = 2131165184;
        public static final int pull_to_refresh_refreshing_label = 2131165185;
        public static final int pull_to_refresh_release_label = 2131165186;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296259;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230721;
        public static final int activity_vertical_margin = 2131230740;
        public static final int header_footer_left_right_padding = 2131230804;
        public static final int header_footer_top_bottom_padding = 2131230805;
        public static final int indicator_corner_radius = 2131230808;
        public static final int indicator_internal_padding = 2131230809;
        public static final int indicator_right_padding = 2131230814;
        public static final int stgv_margin = 2131230855;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037};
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
        public static final int[] ScrollBar = {2130772044, 2130772045, 2130772046};
        public static final int ScrollBar_sb_handlerColor = 0;
        public static final int ScrollBar_sb_indicatorColor = 1;
        public static final int ScrollBar_sb_indicatorTextColor = 2;
        public static final int[] StaggeredGridView = {2130772061, 2130772062};
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_numColumns = 1;
    }
}
