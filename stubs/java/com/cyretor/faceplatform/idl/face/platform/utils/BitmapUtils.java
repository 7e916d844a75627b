// Stand-in for the face-liveness SDK's BitmapUtils (the repackaged face-platform SDK is not served).
package com.cyretor.faceplatform.idl.face.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /** Decodes the image file and turns it by the given degrees; null if the file is no image. */
    public static Bitmap createBitmap(Context context, String path, int degrees) {
        Bitmap b;
        try {
            // from the file's bytes: decodeFile fails under Robolectric on Java 17
            byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
        if (b == null || degrees % 360 == 0) return b;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static String bitmapToJpegBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
