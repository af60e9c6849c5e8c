/*
 * Both the text path and the voice path end in save(). It adds the user id, draft id, topic_type 0
 * and sort to the given params and posts them; a 200 answer closes the screen, any other shows the
 * server message. The text path sends the trimmed content, and the voice path sends the
 * recording's length in seconds with the .amr file from the cache. Extras decide what is visible:
 * without is_voice 1 the record button is hidden, and with type 1 the text box and done button are
 * hidden.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.record.AudioRecorder;
import com.example.record.RecordButton;
import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.hg707.platform.gson.ReturnData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文字/语音: sets the block at "sort" of the draft "id" (topic/report_topic), a text ("text" is the
 * block's text when revising it), or with "is_voice" 1 also a voice, recorded while btn_record is
 * held; "type" 1 records a voice only. PostActivity3 reloads the draft when this closes.
 */
public class VoiceTextActivity extends BaseActivity {
	private EditText ed_contnet;
	/**
	 * Draft id and block position from the intent, both 0 when missing; save() sends them with
	 * every request.
	 */
	private int id, sort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_text);
		id = getIntent().getIntExtra("id", 0);
		sort = getIntent().getIntExtra("sort", 0);
		ed_contnet = (EditText) findViewById(R.id.ed_contnet);
		// With no "text" extra the box starts empty; when revising, the old text is shown for
		// editing.
		ed_contnet.setText(getIntent().getStringExtra("text"));
		View tv_done = findViewById(R.id.tv_done);
		tv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input is refused with a toast, and the trimmed text is what is
				// sent.
				if (TextUtils.isEmpty(ed_contnet.getText().toString().trim())) {
					Toast.makeText(VoiceTextActivity.this, "请输入文字", Toast.LENGTH_SHORT).show();
					return;
				}
				RequestParams params = new RequestParams();
				params.put("content", ed_contnet.getText().toString().trim());
				save(params);
			}
		});
		RecordButton btn_record = (RecordButton) findViewById(R.id.btn_record);
		if (getIntent().getIntExtra("is_voice", 0) != 1) {
			btn_record.setVisibility(View.GONE);
		}
		if (getIntent().getIntExtra("type", 0) == 1) {
			ed_contnet.setVisibility(View.GONE);
			tv_done.setVisibility(View.GONE);
		}
		// the recording (voice_<id>.amr in the cache) becomes the block
		btn_record.setAudioRecord(new AudioRecorder(this, id) {
			// start and stop set these so postFile can report the length in whole seconds, rounded
			// down, e.g. holding for 2.9 s gives 2.
			private long begin, seconds;

			@Override
			public void start() {
				super.start();
				begin = SystemClock.uptimeMillis();
			}

			@Override
			public void stop() {
				super.stop();
				seconds = (SystemClock.uptimeMillis() - begin) / 1000;
			}

			@Override
			public double postFile(int fileindex) {
				RequestParams params = new RequestParams();
				params.put("time", seconds + "");
				try {
					// The name must match the file the recorder writes for this id; if the file is
					// missing, a toast is shown and 0 returned without sending anything.
					params.put("voice", new File(getCacheDir(), "voice_" + id + ".amr"), "audio/amr");
				} catch (FileNotFoundException e) {
					Toast.makeText(VoiceTextActivity.this, "录音文件不存在", Toast.LENGTH_SHORT).show();
					return 0;
				}
				// The upload runs asynchronously, so the returned seconds do not mean the server
				// has accepted the recording.
				save(params);
				return seconds;
			}
		});
	}

	private void save(RequestParams params) {
		// These fields are added here so both paths send the same block identity; params already
		// holds either content, or time and voice.
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("id", id);
		params.put("topic_type", 0);
		params.put("sort", sort);
		new AsyncHttpClient(false, 80, 443).post(Constant.REPORT_TOPIC, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ReturnData reply = new Gson().fromJson(response.toString(), ReturnData.class);
				if (reply.getCode() == 200) {
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
