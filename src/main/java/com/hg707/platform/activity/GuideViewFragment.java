/*
 * One page of an intro pager. It reads its index from the "num" argument and shows the matching
 * one of three images. On the last page it also shows a button that opens MainActivity and
 * finishes the host activity.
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

import com.hg707.platform.MainActivity;
import com.hg707.platform.R;

public class GuideViewFragment extends Fragment
{
    private int[] img = {R.drawable.y1, R.drawable.y2, R.drawable.y3};
    private ImageView img_main;
    private int num;
    private Button btn_login;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // "num" is stored as a string and parsed here. A missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        num = Integer.parseInt(getArguments().getString("num"));
        View view = inflater.inflate(R.layout.guide_view, null);
        init(view);
        return view;
    }
    
    private void init(View view)
    {
        img_main = (ImageView)view.findViewById(R.id.img_main);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        // An index outside 0–2 leaves both the image and the button as the layout defines them.
        switch (num)
        {
            case 0:
                img_main.setImageResource(img[0]);
                break;
            case 1:
                img_main.setImageResource(img[1]);
                break;
            case 2:
                img_main.setImageResource(img[2]);
                // Only index 2 makes the login button visible.
                btn_login.setVisibility(View.VISIBLE);
                break;
        }
       btn_login.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               startActivity(new Intent(getActivity(),MainActivity.class));
               // Finishing the host removes the guide from the back stack, so pressing back in
               // MainActivity does not return here.
               getActivity().finish();
           }
       });
    }
}
