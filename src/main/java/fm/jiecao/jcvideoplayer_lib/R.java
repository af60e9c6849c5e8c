package fm.jiecao.jcvideoplayer_lib;

public final class R {
	public static final class id {
		public static final int back = 2131493484;
		public static final int bottom_progressbar = 2131493483;
		public static final int cover = 2131493481;
		public static final int current = 2131493477;
		public static final int duration_image_tip = 2131493485;
		public static final int duration_progressbar = 2131493488;
		public static final int fullscreen = 2131492892;
		public static final int layout_bottom = 2131493476;
		public static final int layout_top = 2131493479;
		public static final int loading = 2131493365;
		public static final int progress = 2131493097;
		public static final int start = 2131493480;
		public static final int surfaceView = 2131493475;
		public static final int surface_container = 2131493474;
		public static final int thumb = 2131493482;
		public static final int title = 2131492911;
		public static final int total = 2131493478;
		public static final int tv_current = 2131493486;
		public static final int tv_duration = 2131493487;
		public static final int volume_progressbar = 2131493489;
	}
	public static final class drawable {
		public static final int jc_back = 2130837760;
		public static final int jc_backward_icon = 2130837761;
		public static final int jc_click_error_selector = 2130837762;
		public static final int jc_click_pause_selector = 2130837763;
		public static final int jc_click_play_selector = 2130837764;
		public static final int jc_dialog_progress = 2130837765;
		public static final int jc_dialog_progress_bg = 2130837766;
		public static final int jc_enlarge = 2130837767;
		public static final int jc_error_normal = 2130837768;
		public static final int jc_error_pressed = 2130837769;
		public static final int jc_forward_icon = 2130837770;
		public static final int jc_loading = 2130837771;
		public static final int jc_loading_bg = 2130837772;
		public static final int jc_pause_normal = 2130837773;
		public static final int jc_pause_pressed = 2130837774;
		public static final int jc_play_normal = 2130837775;
		public static final int jc_play_pressed = 2130837776;
		public static final int jc_progress = 2130837777;
		public static final int jc_seek_progress = 2130837778;
		public static final int jc_seek_thumb = 2130837779;
		public static final int jc_seek_thumb_normal = 2130837780;
		public static final int jc_seek_thumb_pressed = 2130837781;
		public static final int jc_shrink = 2130837782;
		public static final int jc_title_bg = 2130837783;
		public static final int jc_volume_icon = 2130837784;
		public static final int jc_volume_progress_bg = 2130837785;
		public static final int skin_enlarge_video = 2130837931;
		public static final int skin_shrink_video = 2130837932;
	}
	public static final class layout {
		public static final int jc_layout_base = 2130903182;
		public static final int jc_layout_standard = 2130903183;
		public static final int jc_progress_dialog = 2130903184;
		public static final int jc_volume_dialog = 2130903185;
	}
	public static final class string {
		public static final int app_name = 2131165213;
	}
	public static final class style {
		public static final int jc_popup_toast_anim = 2131296295;
		public static final int jc_style_dialog_progress = 2131296296;
		public static final int jc_vertical_progressBar = 2131296297;
	}
	public static final class dimen {
		public static final int jc_progress_dialog_margin_top = 2131230820;
		public static final int jc_volume_dialog_margin_left = 2131230821;
	}
}
