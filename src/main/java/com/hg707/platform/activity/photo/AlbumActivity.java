/*
 * Opens the gallery picker limited to PublicWay.num minus the pictures already picked, then starts
 * one upload per chosen file behind a progress dialog that outside touches do not dismiss. Every
 * upload, whether it succeeds, is refused or fails, ends in done(), which counts left down and
 * closes the dialog and screen at zero. A successful upload appends the picture to
 * Bimp.tempSelectBitmap and appends the returned id and img, each followed by a comma, to CINAPP's
 * pics and rimgs strings.
 */
package com.hg707.platform.activity.photo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.activity.BaseActivity;
import com.hg707.platform.activity.photo.util.Bimp;
import com.hg707.platform.activity.photo.util.FileUtils;
import com.hg707.platform.activity.photo.util.ImageItem;
import com.hg707.platform.activity.photo.util.PublicWay;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 相册: picks pictures from the device's images (as many as the post still has room for, out of
 * PublicWay.num), uploads each (Topic/uploadImg) and adds it to Bimp.tempSelectBitmap, its id to
 * CINAPP's pics and its "img" to CINAPP's rimgs, then goes back to the post being edited.
 */
public class AlbumActivity extends BaseActivity {
	private CustomDialog customDialog;
	/**
	 * Uploads still waiting for an answer; set to the selection size before the first upload is
	 * started.
	 */
	private int left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// E.g. with num 9 and 6 pictures already picked, room is 3, which becomes the picker's
		// limit.
		int room = PublicWay.num - Bimp.tempSelectBitmap.size();
		// With no room left the screen closes at once instead of opening the picker with a limit
		// of zero or less.
		if (room <= 0) {
			Toast.makeText(this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		GalleryFinal.openGalleryMuti(1001, room, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
				customDialog = new CustomDialog(AlbumActivity.this, "上传中...");
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				left = resultList.size();
				for (PhotoInfo photo : resultList) {
					upload(photo.getPhotoPath());
				}
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				// On a picker failure the screen closes with nothing added.
				finish();
			}
		});
	}

	private void upload(final String path) {
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be found, the exception is only logged and the request is still
			// sent without img.
			params.put("img", FileUtils.saveBitmapFile(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new AsyncHttpClient(false, 80, 443).post(Constant.TOPIC_UPLOADIMG, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is read as raw bytes and passed through CommonUtils.convertUnicode
					// before JSON parsing.
					JSONObject result = new JSONObject(CommonUtils.convertUnicode(new String(responseBody)));
					if (result.getInt("code") == 200) {
						JSONObject data = result.getJSONObject("data");
						ImageItem item = new ImageItem();
						item.setImagePath(path);
						// The shown bitmap is decoded from the original path, not from the scaled
						// upload copy.
						item.setBitmap(BitmapFactory.decodeFile(path));
						Bimp.tempSelectBitmap.add(item);
						CINAPP app = CINAPP.getInstance();
						// Values build up as a comma-terminated list, e.g. uploads returning ids
						// 12 then 15 give "12,15,"; a null or empty value starts fresh instead of
						// prefixing "null".
						app.setPics((TextUtils.isEmpty(app.getPics()) ? "" : app.getPics()) + data.getString("id") + ",");
						app.setRimgs((TextUtils.isEmpty(app.getRimgs()) ? "" : app.getRimgs()) + data.getString("img") + ",");
					} else {
						Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				done();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
				done();
			}
		});
	}

	/** Back to the post once every picture has its answer. */
	private void done() {
		// Pre-decrement: with 3 pictures the third answer, in whatever order they arrive, takes
		// left from 1 to 0 and closes.
		if (--left == 0) {
			customDialog.dismiss();
			finish();
		}
	}
}
