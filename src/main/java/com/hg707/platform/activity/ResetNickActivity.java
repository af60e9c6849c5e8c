/*
 * Sends the nickname typed on this screen to the server's set-nick endpoint along with the current
 * user id, and on a success code saves the new name in the app-wide CINAPP state and closes the
 * screen. The flow has three steps: onCreate inflates the layout and binds the text field, reset
 * checks that field and posts the form, and the JSON handler reacts to the reply.
 */
package com.hg707.platform.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.response.WebResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResetNickActivity extends BaseActivity {

    private EditText nickname;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetnick);
        initView();
    }

    private void initView() {
        nickname = (EditText) findViewById(R.id.nickname);
    }

    public void reset(View v) {

        // Only a zero-length field is refused here; a name made of spaces passes and is sent as
        // typed.
        if (TextUtils.isEmpty(nickname.getText().toString())) {

            Toast.makeText(this, R.string.nickname_is_wrong, Toast.LENGTH_SHORT)
                    .show();

        } else {

            // The arguments are the library's fixNoHttpResponseException flag (off), the plain
            // HTTP port 80 and the HTTPS port 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            // The server reads the form fields user_name and user_id, so the key spellings must
            // match what it expects.
            params.put("user_name", nickname.getText().toString());
            params.put("user_id", CINAPP.getInstance().getUserId());

            client.post("https://app.sample-site.example/index.php?s=/api2/User/setNick",
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Only transport or parse failures land here; a reply that arrives but
                            // carries an error code goes to onSuccess instead.
                            Log.e("failure", responseString);
                            super.onFailure(statusCode, headers, responseString, throwable);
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
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            Log.e("response", response.toString());
                            super.onSuccess(statusCode, headers, response);
                            Gson gson = new Gson();
                            // The JSON body is turned back into a string and mapped onto
                            // WebResponse, whose code field holds the server's status rather than
                            // the HTTP one.
                            WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                            if (webResponse.getCode() == 200) {

                                // The field is read again when the reply arrives, so the stored
                                // name is whatever the field holds at that moment.
                                CINAPP.getInstance().setUserName(nickname.getText().toString());
                                Toast.makeText(ResetNickActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                                finish();
                            } else {

                                // On any code other than 200 the screen stays open, so the user
                                // can edit the name and call reset again.
                                Toast.makeText(ResetNickActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        }
    }
}
