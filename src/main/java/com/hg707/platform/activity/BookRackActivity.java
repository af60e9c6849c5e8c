/*
 * Shows a three-tab bookshelf screen. A ViewPager holds three BookShelfFragment pages, and each
 * page learns its index from a "num" argument. Three clickable tab headers mark the current page
 * by their icon and label colours. Tapping a header and swiping the pager both end in ClearColour
 * with the page index, so the headers and the pager stay in step. The back image finishes the
 * activity. init must run after setContentView, because every view is looked up in that layout.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg707.platform.R;

public class BookRackActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tapping this image finishes the activity; see the title_back case in onClick.
     */
    private ImageView title_back;

    private ImageView img_purchased, img_done, img_mybook;

    private TextView tv_purchased, tv_done, tv_mybook;

    private LinearLayout ll_purchased, ll_done, ll_mybook;


    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_rack);
        init();
    }

    /**
     * Binds every view before anything reads it. ClearColour runs last because it writes to all
     * six header views, and any of them still unassigned would be null.
     */
    private void init() {
        title_back = (ImageView) this.findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        ll_purchased = (LinearLayout) this.findViewById(R.id.ll_purchased);
        ll_purchased.setOnClickListener(this);
        ll_done = (LinearLayout) this.findViewById(R.id.ll_done);
        ll_done.setOnClickListener(this);
        ll_mybook = (LinearLayout) this.findViewById(R.id.ll_mybook);
        ll_mybook.setOnClickListener(this);

        tv_purchased = (TextView) this.findViewById(R.id.tv_purchased);
        tv_done = (TextView) this.findViewById(R.id.tv_done);
        tv_mybook = (TextView) this.findViewById(R.id.tv_mybook);

        img_purchased = (ImageView) this.findViewById(R.id.img_purchased);
        img_done = (ImageView) this.findViewById(R.id.img_done);
        img_mybook = (ImageView) this.findViewById(R.id.img_mybook);


        viewpager = (ViewPager) this.findViewById(R.id.viewpager);
        // The adapter supplies three pages. setOnPageChangeListener routes each page change to
        // onPageSelected below.
        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(this);

        // The pager starts on item 0, so the first header is highlighted to match it.
        ClearColour(0);

    }


    /**
     * Each position gets a new BookShelfFragment. FragmentPagerAdapter keeps the fragments it has
     * created in the FragmentManager and only calls getItem for a position whose fragment it can't
     * find.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BookShelfFragment bookShelfFragment = new BookShelfFragment();
            Bundle args = new Bundle();
            // The index travels as a string, and the fragment parses it back with
            // Integer.parseInt. For example, position 2 is stored as "2".
            args.putString("num", position + "");
            bookShelfFragment.setArguments(args);
            return bookShelfFragment;
        }

        @Override
        public int getCount() {
            // Must stay 3 to match the three headers and the 0 to 2 cases in ClearColour.
            return 3;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Fires when a swipe settles on a new page, and when setCurrentItem moves to a different page.
     */
    @Override
    public void onPageSelected(int position) {

        ClearColour(position);
    }

    /**
     * Resets all three tabs to the img1/img3 colours, then highlights the given tab with img2.
     * Any tab outside 0 to 2 leaves every tab unhighlighted.
     */
    public void ClearColour(int tab) {
        img_purchased.setImageDrawable(getResources().getDrawable(R.color.img1));
        img_done.setImageDrawable(getResources().getDrawable(R.color.img1));
        img_mybook.setImageDrawable(getResources().getDrawable(R.color.img1));

        tv_purchased.setTextColor(getResources().getColor(R.color.img3));
        tv_done.setTextColor(getResources().getColor(R.color.img3));
        tv_mybook.setTextColor(getResources().getColor(R.color.img3));


        if (tab == 0) {
            tv_purchased.setTextColor(getResources().getColor(R.color.img2));
            img_purchased.setImageDrawable(getResources().getDrawable(R.color.img2));
        } else if (tab == 1) {
            tv_done.setTextColor(getResources().getColor(R.color.img2));
            img_done.setImageDrawable(getResources().getDrawable(R.color.img2));
        } else if (tab == 2) {
            tv_mybook.setTextColor(getResources().getColor(R.color.img2));
            img_mybook.setImageDrawable(getResources().getDrawable(R.color.img2));
        }
    }


    @Override
    public void onClick(View v) {
        // Each header case recolours before it moves the pager. Moving to another page also
        // reaches onPageSelected with the same index. The direct ClearColour call keeps the
        // headers right even when the pager reports no change, as when the current tab is tapped
        // again.
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.ll_purchased:
                ClearColour(0);
                viewpager.setCurrentItem(0);

                break;
            case R.id.ll_done:

                ClearColour(1);
                viewpager.setCurrentItem(1);

                break;
            case R.id.ll_mybook:

                ClearColour(2);
                viewpager.setCurrentItem(2);

                break;
            default:
                break;
        }
    }


}
