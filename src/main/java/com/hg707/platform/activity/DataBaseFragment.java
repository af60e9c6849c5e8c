/*
 * Builds a data home screen with a slide carousel, buttons that open list screens, a QR-code scan
 * and a disk entry. onCreateView inflates the layout and calls init, which wires every click and
 * starts getSlide, whose reply fills list_slide and then initialize builds the carousel pages. A
 * scan returns to onActivityResult with request code 9999, which calls openLoading and then
 * postQrloginLogin, and that request's handlers dismiss the dialog openLoading created. Several
 * entries treat a CINAPP user id of -1 as not logged in and open LoginActivity instead.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetSlide;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.widget.lib.ADInfo;
import com.widget.lib.CycleViewPager;
import com.widget.lib.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DataBaseFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_barcode = null;
    private TextView tv_seekall = null;
    private CycleViewPager cycleViewPager;
    private Button btn_recommended;
    private Button btn_all_data;
    private Button btn_my_data;
    private Button btn_help;
    private ImageView img_my;
    /**
     * Carousel pages, rebuilt by initialize with two extra copies for wrap-around, so it holds two
     * more views than there are slides.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One ADInfo per slide in server order, refilled by initialize from the whole slide list.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Shared by the list buttons in onClick, each of which overwrites it before starting the
     * activity.
     */
    private Intent intent;
    /**
     * Slides from the last successful getSlide reply, and onImageClick uses the click position as
     * an index into this list.
     */
    private List<GetSlide.Data> list_slide = new ArrayList<>();
    private MainActivity mainActivity;
    /**
     * Created by openLoading and dismissed by the QR login handlers, so it must exist before
     * postQrloginLogin runs.
     */
    private CustomDialog customDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_data_base, container, false);
        init(view);
        // The host must be a MainActivity or this cast throws, and the img_my click needs it for
        // showMenu.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    private void init(View view) {
        rl_barcode = (RelativeLayout) view.findViewById(R.id.rl_barcode);
        rl_barcode.setOnClickListener(this);
        tv_seekall = (TextView) view.findViewById(R.id.tv_seekall);
        tv_seekall.setOnClickListener(this);
        // The carousel comes from the activity's framework FragmentManager, not the support one
        // used by this fragment, so it must be declared in the activity's layout under this id, or
        // initialize would fail on null.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().
                findFragmentById(R.id.data_fragment_viewpager);
        btn_recommended = (Button) view.findViewById(R.id.btn_recommended);
        btn_recommended.setOnClickListener(this);
        btn_all_data = (Button) view.findViewById(R.id.btn_all_data);
        btn_all_data.setOnClickListener(this);
        btn_my_data = (Button) view.findViewById(R.id.btn_my_data);
        btn_my_data.setOnClickListener(this);
        btn_help = (Button) view.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(this);
        img_my = (ImageView) view.findViewById(R.id.img_my);
        img_my.setOnClickListener(this);
        // Called last, after all views are found and listeners set, so the reply finds
        // cycleViewPager already assigned.
        getSlide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_barcode:
                // A user id of -1 means no one is logged in, so the scan is offered only to a
                // logged-in user.
                if (CINAPP.getInstance().getUserId() != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            CaptureActivity.class);
                    intent.putExtra("type", 2);
                    // Request code 9999 must match the check in onActivityResult, or the scanned
                    // result is ignored.
                    startActivityForResult(intent, 9999);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_seekall:
                if (CINAPP.getInstance().getUserId() != -1) {
                    startActivity(new Intent(getActivity(), SeekAllContentActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_my:
                mainActivity.showMenu();
                break;
            // The type extra chooses what DataListActivity lists: 0 here, 1 for all data and 3 for
            // help.
            case R.id.btn_recommended:
                intent = new Intent(getActivity(), DataListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_all_data:
                intent = new Intent(getActivity(), DataListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_my_data:
                // A logged-in user goes through getdisk, which may need a server round trip before
                // the disk screen opens.
                if (CINAPP.getInstance().getUserId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getdisk();
                }
                break;
            case R.id.btn_help:
                intent = new Intent(getActivity(), DataListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled, and a null data intent, as when the scan returns
        // nothing, starts no request and shows no dialog.
        if (requestCode == 9999) {
            if (data != null) {
                // The dialog is shown before the request because every handler of postQrloginLogin
                // calls customDialog.dismiss().
                openLoading();
                String content = data.getStringExtra("result");
                postQrloginLogin(content);
            }
        }
    }

    public void getSlide() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A GET with no parameters, and a failed request leaves the carousel as it was, since
        // onFailure only calls the parent.
        client.get("https://app.sample.example/index.php?s=/api2/UserAttach/getslide", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply that arrives after the fragment left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("topicpostlist", response.toString());
                Gson gson = new Gson();
                // The reply is parsed twice: first as ReturnData to read the code, then, only for
                // code 200, as GetSlide for the slide list.
                ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetSlide getSlide = gson.fromJson(response.toString(), GetSlide.class);
                    // The list is refilled, so a second load shows each slide once. initialize()
                    // rebuilds infos from the whole list, and image clicks index into the same
                    // list.
                    list_slide.clear();
                    list_slide.addAll(getSlide.getData());
                    initialize(list_slide);
                }
            }
        });
    }

    /**
     * Turns slides into carousel pages with a wrap-around copy at each end. For slides A, B, C,
     * infos is [A, B, C] and views is [C, A, B, C, A]. With one slide A, views is [A, A, A] and
     * the indicator, scrolling, cycling and wheel are switched off.
     */
    private void initialize(List<GetSlide.Data> data) {
        infos.clear();
        for (int i = 0; i < data.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(data.get(i).getImage());
            // Each slide gets a label made of fixed text and its index, 0 for the first.
            info.setContent("图片" + i);
            infos.add(info);
        }
        // nothing to show without slides
        if (infos.isEmpty()) {
            return;
        }
        views.clear();
        // The last slide's image goes first, so scrolling back from the first slide reaches it.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        // The first slide's image goes last, closing the loop in the forward direction.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
        // Only more than one slide turns on cycling, and onImageClick opens details only when
        // cycling is on, so a single slide is not clickable.
        if (data.size() > 1) {
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.indicatorLayout.setVisibility(View.GONE);
            cycleViewPager.setScrollable(false);
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
        }
        // The page list, the info list and the click listener go in together, so their slide order
        // must agree.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 登录
     */
    private void postQrloginLogin(String code) {

        // Sends the scanned code with the current token. customDialog must already exist, because
        // every outcome dismisses it.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams sendparams = new RequestParams();
        // The token identifies the logged-in user, and code is the raw text returned by the scan.
        sendparams.put("token", CINAPP.getInstance().getToken());
        sendparams.put("code", code);
        Log.e("aaa", "code==" + code);
        client.post("https://app.sample.example/index.php?s=/api2/Qrlogin/login", sendparams, new JsonHttpResponseHandler() {
            // The parent handler has two failure overloads, one for a text body and one for a JSON
            // body, and both show the same toast and dismiss the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply that arrives after the fragment left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                Log.e("aaa", response.toString());
                // Both branches show the server's msg and close the dialog, so the code only picks
                // no different path.
                if (returnData.getCode() == 200) {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                }
            }
        });
    }

    /**
     * 加载框
     */
    public void openLoading() {
        // Tapping outside does not close the dialog. Only the QR login's outcome dismisses it.
        customDialog = new CustomDialog(getActivity(), "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }


    /**
     * 跳转到网盘
     */
    public void getdisk() {
        // getDisk() other than -1 means the disk was already confirmed, so the screen opens at
        // once with no request.
        if (CINAPP.getInstance().getDisk() != -1) {
            Intent intent = new Intent(getActivity(), MyDiskActivity.class);
            startActivity(intent);
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The server is asked with the user id alone, and a failure or a code other than 200
            // does nothing visible.
            params.put("uid", CINAPP.getInstance().getUserId());
            client.post("https://app.sample.example/index.php?s=/api2/disk/getdisk", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFinish() {
                    super.onFinish();


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new Gson();
                    Log.e("aaa", response.toString());
                    ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                    if (data.getCode() == 200) {
                        // Storing 1 lets later taps take the direct path in getdisk and skip this
                        // request.
                        CINAPP.getInstance().setDisk(1);
                        // The disk screen opens only while the fragment is still in its activity.
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), MyDiskActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 广告点击监听事件
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // With cycling off, as for a single slide, clicks are ignored.
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(getActivity(), DataDetailsActivity.class);
                // The details screen gets the slide's id and title, read from list_slide at the
                // clicked position.
                intent.putExtra("id", list_slide.get(position).getId());
                intent.putExtra("title", list_slide.get(position).getTitle());
                startActivity(intent);
            }
        }
    };


}
