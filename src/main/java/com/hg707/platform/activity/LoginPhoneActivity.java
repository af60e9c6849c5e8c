/*
 * Binds a phone number to a Weixin or QQ identity passed in through the starting Intent's extras.
 * The user requests an SMS code through sends(), then the login button runs two chained POSTs.
 * thirdLogin verifies the mobile and code, and only on code 200 does login send the identity plus
 * the mobile to the third-party login endpoint. A 200 from that call stores the user data in the
 * CINAPP singleton, puts the ext score into the shared result Intent as "num" and finishes with
 * 1004. The back key is intercepted: a second press within 2000 ms ends the process.
 */
package com.hg707.platform.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.post.ext.Ext;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.sendcode.Response;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.MyCountTimer;
import com.hg707.platform.utils.SmsContent;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One result Intent is shared by all exits. It is seeded with "0" in onCreate and overwritten
     * only by a successful login().
     */
    private Intent in = new Intent();
    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always sees
     * a gap over 2000 and only toasts.
     */
    private long exitTime = 0;
    // 加载框
    private ProgressDialog pd;
    // 自定义加载框
    private CustomDialog customDialog;
    private EditText et_phone, et_send;
    /**
     * Read from the Intent extras in initView. Any missing extra leaves its field null, and the
     * value is passed unchanged to login().
     */
    private String platformname, openid, headimgurl, nickname;
    private int num;
    private TextView btn_send;
    /**
     * Started by sends() when each code request begins.
     */
    private MyCountTimer countTimer;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginphone);
        initView();
        in.putExtra("num", "0");
        // The result is set early. Because LoginActivity forwards its result here, this 1004 with
        // num "0" reaches LoginActivity's caller if no login completes.
        setResult(1004, in);
    }

    // 初始化界面
    private void initView() {
        platformname = getIntent().getStringExtra("platformname");
        openid = getIntent().getStringExtra("openid");
        headimgurl = getIntent().getStringExtra("headimgurl");
        nickname = getIntent().getStringExtra("nickname");
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_send = (EditText) findViewById(R.id.et_send);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        countTimer = new MyCountTimer(btn_send, 0xFFF30008,
                0xFF969696);
        // Same validity styling as LoginActivity. Here btn_login also has a click listener, and
        // that path does not check the number's format.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // CommonUtils.isMobileNO 这个方法是检测电话号码是否为正确的电话号码
                if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.circle_corner_button2));
                    btn_login.setTextColor(getResources().getColor(R.color.btn_blank));
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.circle_corner_button));
                    btn_login.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sends();
                break;
            case R.id.btn_login:
                // Both fields are read at click time and passed with the stored identity. Only
                // sends() checks the number's format; the server's code check decides the rest.
                thirdLogin(openid, headimgurl, platformname, nickname, et_phone.getText().toString(), et_send.getText().toString());
                break;

        }

    }


    // 先校验短信验证码，通过后再进行第三方登录
    private void thirdLogin(final String openid, final String avatar, final String platform, final String nickname, final String mobile, final String code) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        client.post("https://app.platform.example/index.php?s=/api2/user/verifycode", params, new JsonHttpResponseHandler() {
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
                Log.e("onFailure", responseString);
                super.onFailure(statusCode, headers, responseString, throwable);
                // The failure body is shown to the user as returned, in a short toast.
                Toast.makeText(LoginPhoneActivity.this, responseString.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                Log.e("response", response.toString());
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                WebResponse webResponse1 = gson.fromJson(response.toString(), WebResponse.class);
                if (webResponse1.getCode() == 200) {
                    // The second request runs only after the code is verified. The mobile is
                    // passed on so the identity is sent together with that number.
                    login(openid, avatar, platform, nickname, mobile);
                } else {
                    Toast.makeText(LoginPhoneActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same endpoint as LoginActivity.thirdLogin, with mobile added. Here any non-200 code,
     * including 10000, only shows the server message and keeps the user on this screen.
     */
    private void login(final String openid, final String avatar, final String platform, final String nickname, final String mobile) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("open_id", openid);
        params.put("avatar", avatar);
        params.put("platform", platform);
        params.put("nick_name", nickname);
        params.put("mobile", mobile);
        client.post("https://app.platform.example/index.php?s=/api2/user/newthirdLogin", params, new JsonHttpResponseHandler() {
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
                Log.e("onFailure", responseString);
                Toast.makeText(LoginPhoneActivity.this, responseString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // Parsed as post.ext.WebResponse so one object gives both the code and the ext
                // block. The user fields come from a second parse into the sendcode Response.
                com.hg707.platform.gson.post.ext.WebResponse webResponse1 = gson.fromJson(response.toString(), com.hg707.platform.gson.post.ext.WebResponse.class);
                if (webResponse1.getCode() == 200) {
                    com.hg707.platform.gson.sendcode.Response responseJson = gson.fromJson(response.toString(), com.hg707.platform.gson.sendcode.Response.class);
                    CINAPP.getInstance().setUserId(responseJson.getData().getId());
                    CINAPP.getInstance().setMobile(responseJson.getData().getMobile());
                    CINAPP.getInstance().setUserName(responseJson.getData().getUsername());
                    CINAPP.getInstance().setAvatar(responseJson.getData().getAvatar());
                    CINAPP.getInstance().setToken(responseJson.getData().getToken());
                    Toast.makeText(LoginPhoneActivity.this, responseJson.getMsg(), Toast.LENGTH_LONG).show();
                    CINAPP.getInstance().setFirstFlag(1);
                    CINAPP.getInstance().setIs_proff(responseJson.getData().getIs_proff());
                    Ext ext = webResponse1.getExt();
                    // For example, a score of 20 gives "20", replacing the "0" from onCreate.
                    // finish() then returns result code 1004.
                    in.putExtra("num", ext.getScore() + "");
                    setResult(1004, in);
                    finish();
                } else {
                    Toast.makeText(LoginPhoneActivity.this, webResponse1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //短信验证
    public void sends() {
        // Same flow as LoginActivity.sends(): clear and focus the code box, validate the number,
        // then POST it with is_login 0.
        et_send.setText("");
        et_send.requestFocus();
        if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
            Toast.makeText(this, R.string.phone_is_wrong, Toast.LENGTH_SHORT).show();
        } else {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.put("mobile", et_phone.getText().toString());
            params.put("is_login", 0);
            client.post("https://app.platform.example/index.php?s=/api2/User/sendCode", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The countdown starts with the request, before any reply, so it runs whether
                    // or not a code is sent.
                    countTimer.start();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    Log.e("response", response.toString());
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new Gson();
                    WebResponse webResponse1 = gson.fromJson(response.toString(), WebResponse.class);
                    if (webResponse1.getCode() == 200) {
                        Response responseJson = gson.fromJson(response.toString(), Response.class);
                        // On code 200, an observer on the SMS provider is registered with et_send
                        // as its target. Each successful send registers another one.
                        SmsContent content = new SmsContent(LoginPhoneActivity.this, new Handler(), et_send);
                        LoginPhoneActivity.this.getContentResolver().registerContentObserver(
                                Uri.parse("content://sms/"),// 对哪个URI监听
                                true, content);
                        Toast.makeText(LoginPhoneActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginPhoneActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getUMShareAPI().onActivityResult(requestCode, resultCode, data);
    }

    // 自定义加载框
    public void openLoading() {
        customDialog = new CustomDialog(this, "登录中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is diverted to exit(), and super.onKeyDown is skipped, so the default back
        // handling is not started from this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void exit() {
        // A press more than 2000 ms after the last one only toasts and records the time. For
        // example, presses at t=0 and t=1500 leave a 1500 ms gap, so the second one exits. A
        // second press at t=2500 would only toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish(), System.exit(0) ends the whole process, not just this screen.
            System.exit(0);
        }
    }
}
