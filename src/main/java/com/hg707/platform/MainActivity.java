package com.hg707.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg707.platform.activity.BookHomeFragment;
import com.hg707.platform.activity.ConsultingActivity;
import com.hg707.platform.activity.DataBaseFragment;
import com.hg707.platform.activity.FoundFragment;
import com.hg707.platform.activity.HomeFragment;
import com.hg707.platform.activity.TopicFragment;
import com.hg707.platform.activity.UserFragment;
import com.hg707.platform.utils.VersionUtils;
import com.hg707.platform.view.UpdataDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.widget.lib.CycleViewPager;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The main screen: the tab fragments above a bottom bar (home, news, topic, book, data,
 * discover), and the user's menu, which showMenu() slides over them. On start it asks the server
 * for the newest client version and offers the update when that is newer than this app.
 */
public class MainActivity extends FragmentActivity implements HomeFragment.OnButtonClick {
	public static final int TAB_HOME = 0;
	public static final int TAB_NEWS = 1;
	public static final int TAB_TOPIC = 2;
	public static final int TAB_BOOK = 3;
	public static final int TAB_DATA = 4;
	public static final int TAB_FOUND = 5;

	private final Fragment[] fragments = new Fragment[6];
	private ViewGroup main_bottom;
	private View menu_frame;
	private View main_darkview;
	private int currentTab = -1;

	/** The two buttons of the dialogs that take it (UpdataDialog, BaseDialog). */
	public interface UpdataOnCustomDialogListener {
		public void doNegative();

		public void doPositive();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menu_frame = findViewById(R.id.menu_frame);
		main_darkview = findViewById(R.id.main_darkview);
		main_darkview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		main_bottom = (ViewGroup) findViewById(R.id.main_bottom);
		for (int i = 0; i < main_bottom.getChildCount(); i++) {
			final int tab = i;
			main_bottom.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(tab);
				}
			});
		}
		HomeFragment home = new HomeFragment();
		home.setOnButtonClick(this);
		fragments[TAB_HOME] = home;
		fragments[TAB_NEWS] = new ConsultingActivity();
		fragments[TAB_TOPIC] = new TopicFragment();
		fragments[TAB_BOOK] = new BookHomeFragment();
		fragments[TAB_DATA] = new DataBaseFragment();
		fragments[TAB_FOUND] = new FoundFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new UserFragment()).commitAllowingStateLoss();
		setCurrentTab(TAB_HOME);
		checkVersion();
	}

	/**
	 * The tabs' layouts declare their banner carousels (CycleViewPager) as platform fragments, which
	 * the support library's inflater factory can't make: those tags go to the platform's own.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		String fragment = attrs.getAttributeValue(null, "class");
		if (fragment == null) {
			fragment = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
		}
		if ("fragment".equals(name) && CycleViewPager.class.getName().equals(fragment)) {
			return super.onCreateView(null, name, context, attrs);
		}
		return super.onCreateView(name, context, attrs);
	}

	/** Shows one tab's fragment (added on first use) and marks its button. */
	public void setCurrentTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		if (fragments[tab].isAdded()) {
			ft.show(fragments[tab]);
		} else {
			ft.add(R.id.fragment_container, fragments[tab]);
		}
		ft.commitAllowingStateLoss();
		for (int i = 0; i < main_bottom.getChildCount(); i++) {
			main_bottom.getChildAt(i).setSelected(i == tab);
		}
		currentTab = tab;
	}

	/** The home tab's section headers open the whole section: news, books or data. */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hot_message:
			setCurrentTab(TAB_NEWS);
			break;
		case R.id.rl_refined_book:
			setCurrentTab(TAB_BOOK);
			break;
		case R.id.rl_recommend_data:
			setCurrentTab(TAB_DATA);
			break;
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/** Opens the user's menu over the tabs, or closes it when it is open. */
	public void showMenu() {
		int visibility = menu_frame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		menu_frame.setVisibility(visibility);
		main_darkview.setVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && menu_frame.getVisibility() == View.VISIBLE) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkVersion() {
		new AsyncHttpClient(false, 80, 443).get(Constant.VERSION_UPDATE, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				if (response.optInt("code") != 200 || data == null || isFinishing()) {
					return;
				}
				final String url = data.optString("url");
				if (isNewer(data.optString("version"), VersionUtils.getVerName(MainActivity.this))) {
					new UpdataDialog(MainActivity.this, R.style.MyDialogStyle, new UpdataOnCustomDialogListener() {
						@Override
						public void doNegative() {
						}

						@Override
						public void doPositive() {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}).show();
				}
			}
		});
	}

	/** Whether a dotted version ("1.2.10") is newer than another, part by number. */
	static boolean isNewer(String server, String app) {
		String[] a = server.split("\\."), b = app.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
