/*
 * Part of the small GalleryFinal replacement: asks the system picker (or the camera) for pictures,
 * copies what comes back into the app's cache and hands the files' paths to the callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    static final String REQUEST_CODE = "request_code";
    static final String MAX_SIZE = "max_size";
    static final String CAMERA = "camera";
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getCacheDir(), "galleryfinal");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 1);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(MAX_SIZE, 1) > 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int code = getIntent().getIntExtra(REQUEST_CODE, 0);
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        finish();
        if (callback == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            callback.onHanlderFailure(code, "取消");
            return;
        }
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        try {
            if (getIntent().getBooleanExtra(CAMERA, false)) {
                if (cameraFile.length() > 0) {
                    photos.add(new PhotoInfo(cameraFile.getPath()));
                }
            } else if (data != null) {
                List<Uri> uris = new ArrayList<Uri>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int max = getIntent().getIntExtra(MAX_SIZE, 1);
                // Pictures past maxSize are dropped after picking, since the system picker takes
                // no count limit, whereas GalleryFinal's own grid stops selection at the limit.
                for (int i = 0; i < uris.size() && i < max; i++) {
                    photos.add(new PhotoInfo(copy(uris.get(i), i)));
                }
            }
        } catch (IOException e) {
            callback.onHanlderFailure(code, e.getMessage());
            return;
        }
        if (photos.isEmpty()) {
            callback.onHanlderFailure(code, "没有选择图片");
        } else {
            callback.onHanlderSuccess(code, photos);
        }
    }

    /** The picture as a file of its own: a file uri as it is, any other copied into the cache. */
    private String copy(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(cameraFile.getParentFile(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can't read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }
}
