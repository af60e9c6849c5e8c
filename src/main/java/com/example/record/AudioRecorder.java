package com.example.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.Record;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Records a voice narration for one book with MediaRecorder (AMR, into the app's cache folder)
 * and uploads it to book/book_voice. Call order: ready, start, stop, then postFile to send it
 * or deleteOldFile to drop it. After a successful upload the Record callback is told to update.
 */
public class AudioRecorder implements RecordImp {

	private Context context;
	private int bid;
	private Record record;
	private File file;
	private MediaRecorder recorder;
	private long startTime;
	private long stopTime;

	public AudioRecorder(Context context, int bid) {
		this.context = context;
		this.bid = bid;
		this.file = new File(context.getCacheDir(), "voice_" + bid + ".amr");
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	@Override
	public void ready() {
		deleteOldFile();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e("AudioRecorder", "cannot prepare " + file, e);
		}
	}

	@Override
	public void start() {
		recorder.start();
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	public void stop() {
		stopTime = SystemClock.uptimeMillis();
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no audio to finish the file with
			Log.e("AudioRecorder", "nothing recorded", e);
		}
		recorder.release();
		recorder = null;
	}

	@Override
	public void deleteOldFile() {
		file.delete();
	}

	/**
	 * Loudness of the sound since the last call, 0 to 32767.
	 */
	@Override
	public double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}

	/**
	 * Uploads the last recording as "voice_<bid>_<fileindex>.amr" with the book id, the user and
	 * its length in seconds; returns that length.
	 */
	@Override
	public double postFile(int fileindex) {
		int seconds = (int) ((stopTime - startTime) / 1000);
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("token", CINAPP.getInstance().getToken());
		params.put("time", seconds);
		try {
			params.put("voice", file, "audio/amr", "voice_" + bid + "_" + fileindex + ".amr");
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "录音文件不存在", Toast.LENGTH_SHORT).show();
			return 0;
		}
		new AsyncHttpClient(false, 80, 443).post(Constant.BOOK_VOICE, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
				if (json.optInt("code") == 200 && record != null) {
					record.update();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
		return seconds;
	}
}
