/*
 * Fragment holding a set of buttons that all share one click handler, each opening another screen.
 * Three buttons open WebsActivity with a fixed title and page URL. The subscribe and gold-mall
 * buttons first check the login state and send a logged-out user to LoginActivity. The avatar
 * image asks the hosting MainActivity to show its menu. onCreateView casts the host, so the
 * fragment only works when attached to a MainActivity.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;

public class FoundFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set in onCreateView. The cast throws ClassCastException if the host is another activity.
     * Clicks only arrive after the view is returned, so the field is set by then.
     */
    private MainActivity mainActivity;
    private ImageView img_my;
    private View view;
    private Button btn_subscribe;
    /**
     * Shared by the web and shop cases; each case builds a new Intent before filling it.
     */
    private Intent intent;
    private Button btn_animation, btn_specialist, btn_enterprise, btn_gold_mall;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_found, container, false);
        init(view);
        mainActivity = (MainActivity) getActivity();
        return view;
    }
    
    private void init(View view)
    {
        btn_subscribe = (Button) view.findViewById(R.id.btn_subscribe);
        btn_subscribe.setOnClickListener(this);
        btn_animation = (Button) view.findViewById(R.id.btn_animation);
        btn_animation.setOnClickListener(this);
        btn_specialist = (Button) view.findViewById(R.id.btn_specialist);
        btn_specialist.setOnClickListener(this);
        btn_enterprise = (Button) view.findViewById(R.id.btn_enterprise);
        btn_enterprise.setOnClickListener(this);
        btn_gold_mall = (Button) view.findViewById(R.id.btn_gold_mall);
        btn_gold_mall.setOnClickListener(this);
        
        img_my = (ImageView) view.findViewById(R.id.img_my);
        img_my.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_my:
                mainActivity.showMenu();
                break;
            case R.id.btn_subscribe:
                // A user id of -1 is treated as no logged-in user.
                if (-1 != CINAPP.getInstance().getUserId())
                {
                    startActivity(new Intent(getActivity(), SubscribeActivity.class));
                } else
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_animation:
                // WebsActivity receives the screen title and the page to load as the "title" and
                // "url" extras.
                intent = new Intent(getActivity(), WebsActivity.class);
                intent.putExtra("title", "化工动画");
                intent.putExtra("url", "http://app.sample.example/index.php/Home/Animate/cate");
                startActivity(intent);
                break;
            case R.id.btn_specialist:
                intent = new Intent(getActivity(), WebsActivity.class);
                intent.putExtra("title", "专家团");
                intent.putExtra("url", "http://app.sample.example/index.php/Home/Proff/cate");
                startActivity(intent);
                break;
            case R.id.btn_enterprise:
                intent = new Intent(getActivity(), WebsActivity.class);
                intent.putExtra("title", "设计院");
                intent.putExtra("url", "http://app.sample.example/index.php/Home/Company/cate");
                startActivity(intent);
                break;
            case R.id.btn_gold_mall:
                if (CINAPP.getInstance().getUserId() != -1)
                {
                    intent = new Intent(getActivity(), ShopActivity.class);
                    // The shop opens with type 1.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }
}
