/*
 * Small replacement for GalleryFinal (an image picker that is not served). openGalleryMuti lets the
 * user pick pictures through the system picker, openCamera takes one through the camera; either way
 * PickerActivity hands the pictures' file paths to the callback.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    static CoreConfig coreConfig;
    static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, maxSize, false, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, true, callback);
    }

    private static void open(int requestCode, int maxSize, boolean camera, OnHanlderResultCallback resultCallback) {
        if (coreConfig == null) {
            resultCallback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            return;
        }
        callback = resultCallback;
        coreConfig.context.startActivity(new Intent(coreConfig.context, PickerActivity.class)
                .putExtra(PickerActivity.REQUEST_CODE, requestCode)
                .putExtra(PickerActivity.MAX_SIZE, maxSize)
                .putExtra(PickerActivity.CAMERA, camera)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
