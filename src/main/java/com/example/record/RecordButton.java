/*
 * Turns a press-and-hold gesture into calls on a RecordImp: a press readies and starts it, and a
 * release or cancel stops it and then either deletes the file or posts it under a rising index.
 * While the finger is down, a Runnable on the UI Handler reads the amplitude every 100 ms to set
 * the dialog image's alpha, and the release removes it. The dialog is built on the first press and
 * reused after that.
 */
package com.example.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg707.platform.R;

/**
 * Hold to record, release to send, slide up before releasing to cancel. While recording a dialog
 * shows a microphone that brightens with the loudness. Recordings under one second are dropped.
 * Does nothing until setAudioRecord gives it a recorder.
 */
public class RecordButton extends Button {

	/**
	 * This is measured with uptimeMillis between the press and the release, not with the
	 * recorder's own times: a release after 800 ms deletes the file and shows a toast.
	 */
	private static final long MIN_TIME = 1000;
	private RecordImp audioRecord;
	private Dialog recordDialog;
	private ImageView dialogImg;
	private TextView dialogTxt;
	private long startTime;
	private float downY;
	private boolean canceled;
	private int fileIndex;
	private Handler handler = new Handler();
	private Runnable showAmplitude = new Runnable() {
		@Override
		public void run() {
			// The alpha is 0.3 + 0.7 × min(1, amplitude / 32767). An amplitude of 16384 gives
			// about 0.65, and silence gives 0.3, so the image never disappears.
			dialogImg.setAlpha((float) (0.3 + 0.7 * Math.min(1, audioRecord.getAmplitude() / 32767)));
			// It schedules itself again and keeps running until the release calls removeCallbacks.
			handler.postDelayed(this, 100);
		}
	};

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioRecord(RecordImp audioRecord) {
		this.audioRecord = audioRecord;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no recorder set, the button behaves as a plain Button.
		if (audioRecord == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			canceled = false;
			setPressed(true);
			audioRecord.ready();
			audioRecord.start();
			startTime = SystemClock.uptimeMillis();
			showDialog();
			handler.post(showAmplitude);
			break;
		case MotionEvent.ACTION_MOVE:
			// Canceled when the finger is more than the button's height above where it went down.
			// With a height of 120, a press at y 100 and a move to y -30, the distance is 130, so
			// it cancels. Sliding back down clears it again.
			canceled = downY - event.getY() > getHeight();
			dialogTxt.setText(canceled ? "松开手指，取消录音" : "手指上滑，取消录音");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			handler.removeCallbacks(showAmplitude);
			recordDialog.dismiss();
			audioRecord.stop();
			// A system ACTION_CANCEL always discards the recording, whatever the slide state.
			if (canceled || event.getAction() == MotionEvent.ACTION_CANCEL) {
				audioRecord.deleteOldFile();
			} else if (SystemClock.uptimeMillis() - startTime < MIN_TIME) {
				audioRecord.deleteOldFile();
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			} else {
				// The index is pre-incremented, so the first upload is 1. It lives as long as the
				// view, so each upload gets a new name.
				audioRecord.postFile(++fileIndex);
			}
			break;
		}
		// Every action is consumed, so after the press this view keeps receiving MOVE and UP.
		return true;
	}

	private void showDialog() {
		// The views are looked up once, when the dialog is first built.
		if (recordDialog == null) {
			recordDialog = new Dialog(getContext(), R.style.CustomDialog);
			recordDialog.setContentView(R.layout.dialog_record);
			dialogImg = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
			dialogTxt = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
		}
		dialogTxt.setText("手指上滑，取消录音");
		recordDialog.show();
	}
}
