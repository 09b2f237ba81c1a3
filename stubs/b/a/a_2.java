/*
 * Stand-in for the obfuscated asset helper: b(Context, String) decodes an asset into a bitmap.
 */
package b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class a_2 {
    /**
     * Returns null when the asset is missing or cannot be read.
     */
    public static Bitmap b(Context context, String assetPath) {
        try (InputStream input = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException ex) {
            return null;
        }
    }
}
