/*
 * Hosts two NoticeFragment pages in a ViewPager, with two tabs that switch pages and show which
 * page is active. Tab clicks, page swipes and the starting "type" extra all end in ClearColour
 * followed by highlighting one tab's text and indicator.
 */
package com.hg707.platform.activity;

import android.content.Intent;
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

public class NotificationActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ViewPager viewpager;
    private LinearLayout ll_notice,ll_message;
    private TextView tv_message,tv_notice;
    private ImageView img_message,img_notice;
    private Intent intent;
    /**
     * Starting page, taken from the launching Intent. 2 opens page 0 and 3 opens page 1. Any other
     * value, including the default 0, leaves page 0 with the layout's own tab colours.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        intent=getIntent();
        type=intent.getIntExtra("type",0);
        init();
    }
    public void init(){
        ll_notice=(LinearLayout)findViewById(R.id.ll_notice);
        ll_notice.setOnClickListener(this);
        ll_message=(LinearLayout)findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        tv_notice=(TextView)findViewById(R.id.tv_notice);
        tv_message=(TextView)findViewById(R.id.tv_message);
        img_notice=(ImageView)findViewById(R.id.img_notice);
        img_message=(ImageView)findViewById(R.id.img_message);
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        // The adapter is set before the page-change listener and before any setCurrentItem, so the
        // pages exist when one is chosen.
        MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        if(type==2){
            ClearColour();
            tv_notice.setTextColor(getResources().getColor(R.color.img2));
            img_notice.setImageDrawable(getResources().getDrawable(R.color.img2));
            viewpager.setCurrentItem(0);
        }else if(type==3){
            ClearColour();
            tv_notice.setTextColor(getResources().getColor(R.color.img2));
            img_notice.setImageDrawable(getResources().getDrawable(R.color.img2));
            viewpager.setCurrentItem(1);
        }
    }
    @Override
    public void onClick(View view) {
        // The notice tab selects page 0 (the reply list) and the message tab selects page 1 (the
        // notice list).
        switch (view.getId()){
            case R.id.ll_notice:
                ClearColour();
                tv_notice.setTextColor(getResources().getColor(R.color.img2));
                img_notice.setImageDrawable(getResources().getDrawable(R.color.img2));
                viewpager.setCurrentItem(0);
                break;
            case R.id.ll_message:
                ClearColour();
                tv_message.setTextColor(getResources().getColor(R.color.img2));
                img_message.setImageDrawable(getResources().getDrawable(R.color.img2));
                viewpager.setCurrentItem(1);
                break;
        }
    }
    /**
     * Builds the pages on demand. FragmentPagerAdapter calls getItem only for a position whose
     * fragment it does not already hold.
     */
    class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position){
            NoticeFragment noticeFragment=new NoticeFragment();
            Bundle bundle=new Bundle();
            // The position is passed as a string because NoticeFragment parses the "num" argument
            // from a string.
            bundle.putString("num",""+position);
            noticeFragment.setArguments(bundle);
            return noticeFragment;
        }
        @Override
        public int getCount() {
            // Two pages, matching the two tabs.
            return 2;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        ClearColour();
        if(position==0){
            tv_notice.setTextColor(getResources().getColor(R.color.img2));
            img_notice.setImageDrawable(getResources().getDrawable(R.color.img2));
        }else{
            tv_message.setTextColor(getResources().getColor(R.color.img2));
            img_message.setImageDrawable(getResources().getDrawable(R.color.img2));
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Resets both tabs to their unselected text and indicator colours, so callers only need to
     * highlight one tab afterwards.
     */
    public void ClearColour(){
        img_message.setImageDrawable(getResources().getDrawable(R.color.img1));
        img_notice.setImageDrawable(getResources().getDrawable(R.color.img1));
        tv_message.setTextColor(getResources().getColor(R.color.img3));
        tv_notice.setTextColor(getResources().getColor(R.color.img3));
    }
}
