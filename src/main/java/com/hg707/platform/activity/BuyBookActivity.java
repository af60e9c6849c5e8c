/*
 * Confirms the purchase of one book. It reads the "bid" and "price" extras, fetches the user's
 * balance ("score"), and shows the price, the balance, and either the remainder or a recharge link
 * when the balance is short. Recharging opens RechargeActivity with request 555, and the balance
 * is fetched again when it returns. Buying posts to book_buy. On code 200 it adds is_bought=1 to
 * the result intent and finishes. Result code 666 is set in onCreate, so the caller gets 666
 * however the screen closes.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.activity.post.Root;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.sendcode.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class BuyBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_price, tv_balance, tv_remain;

    private TextView remain;

    private Button btn_buy;

    private TextView tv_recharge;

    /**
     * The result intent, handed to setResult in onCreate and given is_bought later by getBuyBook.
     */
    private Intent intent;

    /**
     * 0 if the caller sent no "bid" extra.
     */
    private int bid;

    /**
     * Parsed from a string extra, so the caller must send a number such as "12.5". Double.valueOf
     * throws on a missing or non-numeric value.
     */
    private double price;

    /**
     * The user's balance as a double. It stays 0.0 until the first getUserData success.
     */
    private double score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_book);
        intent = new Intent();
        // Set before anything else, so a back press also returns 666. A purchase only adds
        // is_bought to this same Intent object.
        this.setResult(666, intent);
        bid = getIntent().getIntExtra("bid", 0);
        price = Double.valueOf(getIntent().getStringExtra("price"));
        init();
    }

    private void init() {
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        tv_balance = (TextView) this.findViewById(R.id.tv_balance);
        tv_remain = (TextView) this.findViewById(R.id.tv_remain);
        remain = (TextView) this.findViewById(R.id.remain);

        tv_recharge = (TextView) this.findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(this);

        btn_buy = (Button) this.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        // Called last because its success handler writes to the views bound above.
        getUserData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Request code 555 is what onActivityResult checks before it refreshes the
                // balance.
                this.startActivityForResult(new Intent(this, RechargeActivity.class), 555);
                break;
            case R.id.btn_buy:
                getBuyBook();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the resultCode is, so a cancelled recharge also fetches the balance
        // again.
        if (requestCode == 555) {
            getUserData();
        }
    }

    public void getUserData() {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        client.get("https://api.bookstore.example/index.php?s=/api2/User/userInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failed lookup leaves the views as they were; score keeps its earlier value.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());

                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response.toString(),
                        ReturnData.class);

                if (returnData.getCode() == 200) {
                    Root responseJson = gson.fromJson(response.toString(), Root.class);
                    Response response1 = gson.fromJson(response.toString(), Response.class);

                    Root.Data data = responseJson.getData();

                    // The balance arrives through data.getScore and is parsed to a double before
                    // it is compared with price.
                    score = Double.valueOf(data.getScore());
                    tv_price.setText(price + "");
                    tv_balance.setText(score + "");

                    // For example, a score of 8 against a price of 10 hides the remainder label
                    // and shows the recharge link. A score of 15 shows "5.0", and an equal score
                    // shows "0.0".
                    if (score < price) {
                        remain.setVisibility(View.GONE);
                        tv_recharge.setVisibility(View.VISIBLE);
                        tv_remain.setText("余额不足");
                    } else {
                        remain.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the link's layout space, so the views around it don't
                        // move.
                        tv_recharge.setVisibility(View.INVISIBLE);
                        tv_remain.setText((score - price) + "");
                    }
                }

            }
        });
    }

    /**
     * The purchase doesn't depend on the balance shown. The server's code decides, and its message
     * is toasted either way.
     */
    public void getBuyBook() {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("bid", bid);
        client.post("https://api.bookstore.example/index.php?s=/api2/book/book_buy", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());

                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response.toString(),
                        ReturnData.class);

                if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    // Added to the intent given to setResult in onCreate, so the caller sees 666
                    // together with is_bought=1.
                    intent.putExtra("is_bought", 1);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
