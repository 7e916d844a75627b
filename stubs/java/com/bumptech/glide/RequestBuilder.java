// Stand-in for Glide 4: RequestBuilder. URLs are fetched with OkHttp on a loader thread (with a disk cache),
// files, Uris and resources are decoded with BitmapFactory; the result is set on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();
    private final Context context;
    private final boolean asBitmap;
    private final RequestOptions options = new RequestOptions();
    private Object model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<T> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public void into(ImageView view) {
        if (options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        }
        start(view, bitmap -> {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (model instanceof Integer && !options.circleCrop) {
                view.setImageResource((Integer) model);
            } else if (options.errorId != 0) {
                view.setImageResource(options.errorId);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <Y extends SimpleTarget<T>> Y into(Y target) {
        start(target, bitmap -> {
            if (bitmap == null) {
                target.onLoadFailed(options.errorId != 0 ? context.getResources().getDrawable(options.errorId) : null);
            } else {
                target.onResourceReady((T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap)), null);
            }
        });
        return target;
    }

    private interface Done {
        void done(Bitmap bitmap);
    }

    private void start(Object target, Done done) {
        final Object token = new Object();
        CURRENT.put(target, token);
        final String key = model + (options.circleCrop ? "#circle" : "");
        Bitmap cached = options.skipMemoryCache || model == null ? null : Glide.MEMORY.get(key);
        if (cached != null || model == null) {
            done.done(cached);
            return;
        }
        Glide.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode();
                if (bitmap != null && options.circleCrop) {
                    bitmap = circle(bitmap);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            Glide.MAIN.post(() -> {
                if (CURRENT.get(target) != token) {
                    return;
                }
                if (result != null && !options.skipMemoryCache) {
                    Glide.MEMORY.put(key, result);
                }
                done.done(result);
            });
        });
    }

    private Bitmap decode() throws Exception {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof File) {
            return decode(new FileInputStream((File) model));
        }
        if (model instanceof Uri) {
            return decode(context.getContentResolver().openInputStream((Uri) model));
        }
        String s = model.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            File file = new File(new File(context.getCacheDir(), "image_manager_disk_cache"), Integer.toHexString(s.hashCode()) + "_" + s.length());
            if (options.diskCacheStrategy.cache && file.isFile()) {
                return decode(new FileInputStream(file));
            }
            try (Response response = Glide.HTTP.newCall(new Request.Builder().url(s).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                if (options.diskCacheStrategy.cache) {
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                }
                return decode(bytes);
            }
        }
        if (s.contains("://")) {
            return decode(context.getContentResolver().openInputStream(Uri.parse(s)));
        }
        return decode(new FileInputStream(s));
    }

    private static Bitmap decode(InputStream in) throws Exception {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return decode(out.toByteArray());
        }
    }

    private static Bitmap decode(byte[] bytes) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) {
            o.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    private static Bitmap circle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
