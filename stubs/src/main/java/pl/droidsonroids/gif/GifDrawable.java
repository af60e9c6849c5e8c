/*
 * Plain stand-in for android-gif-drawable (its native decoder can't load under Robolectric): the
 * GIF's first frame, decoded through BitmapFactory; start() has no further frames to play.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super(null, decoded(BitmapFactory.decodeFile(filePath)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        super(null, decoded(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    private static Bitmap decoded(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        return bitmap;
    }

    public void start() {
    }
}
