// Stand-in for PictureSelector 2.x: PictureSelector. Choosing goes through the system picker; the result's
// images are copied into the selector's cache, cut to the asked aspect ratio and compressed as configured.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static PictureSelectionModel lastModel;
    private static Context appContext;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        PictureSelectionModel model = new PictureSelectionModel(this);
        model.mimeType = mimeType;
        return model;
    }

    /**
     * Shows just the one image at position in a dialog that a tap dismisses, where PictureSelector
     * opens a preview screen that pages through all of medias.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Glide.with(activity).load(medias.get(position).getPath()).into(image);
        dialog.show();
    }

    /**
     * Besides the list PictureSelector itself puts under EXTRA_RESULT_SELECTION, this also reads
     * system-picker URIs from the clip data or the data URI, copies content URIs into the cache,
     * then cuts and compresses them with the settings of the last forResult call.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Object list = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (list instanceof List) {
            return (List<LocalMedia>) list;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                LocalMedia media = new LocalMedia();
                media.setPath(uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri));
                process(media, lastModel);
                result.add(media);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static File newFile(String dir, String prefix) {
        File folder = dir == null ? PictureFileUtils.getCacheDir(appContext) : new File(dir);
        folder.mkdirs();
        return new File(folder, prefix + System.nanoTime() + ".jpg");
    }

    private static String copy(Uri uri) throws Exception {
        File file = newFile(null, "IMG_");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file.getPath();
    }

    private static String save(Bitmap bitmap, String dir, String prefix, int quality) throws Exception {
        // The cut and compressed results stay out of the cache folder that deleteCacheDirFile empties.
        File file = newFile(dir != null ? dir : new File(appContext.getCacheDir(), "picture_results").getPath(), prefix);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getPath();
    }

    /** Decodes from the file's bytes: decodeFile fails under Robolectric on Java 17. */
    private static Bitmap decode(String path, BitmapFactory.Options o) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    private static void process(LocalMedia media, PictureSelectionModel m) throws Exception {
        if (m == null) {
            return;
        }
        String source = media.getPath();
        // The cut is the largest centred region of the asked ratio, made at once with no crop
        // screen for the user, unlike PictureSelector.
        if (m.enableCrop && m.aspectX > 0 && m.aspectY > 0) {
            Bitmap b = decode(source, null);
            if (b != null) {
                int w = Math.min(b.getWidth(), b.getHeight() * m.aspectX / m.aspectY);
                int h = w * m.aspectY / m.aspectX;
                Bitmap cut = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
                media.setCutPath(save(cut, null, "CUT_", 100));
                source = media.getCutPath();
            }
        }
        if (m.compress) {
            media.setCompressPath(source);
            if (new File(source).length() > m.minimumCompressSize * 1024L) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                decode(source, o);
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) {
                    o.inSampleSize *= 2;
                }
                Bitmap b = decode(source, o);
                if (b != null) {
                    media.setCompressPath(save(b, m.compressSavePath, "CMP_", 80));
                }
            }
        }
    }
}
