/*
 * Draws a brand-coloured circle with a white play triangle or, while playing, two pause bars, and
 * a click toggles between the two. play and pause change state, redraw and notify the listener
 * only when the state actually changes. Calling them from code also fires the listener.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.minielectric.R;

/**
 * 播放/暂停按钮：点击切换状态并回调
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private PlayPauseListener listener;

    public interface PlayPauseListener {
        void play();

        void pause();
    }

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the view's own click listener. Setting another OnClickListener replaces it and
        // stops the toggle.
        setOnClickListener(v -> {
            if (playing) {
                pause();
            } else {
                play();
            }
        });
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (!playing) {
            playing = true;
            invalidate();
            if (listener != null) listener.play();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            invalidate();
            if (listener != null) listener.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // With r = 40 the glyph half-size s is 20. The bars span x ±5 to ±16 around the centre and
        // 20 above and below it, and the triangle runs from 12 left of centre to 20 right of it.
        float r = Math.min(w, h) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.brandColor));
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(0xFFFFFFFF);
        float s = r / 2;
        if (playing) {
            canvas.drawRect(w / 2 - s * 0.8f, h / 2 - s, w / 2 - s * 0.25f, h / 2 + s, paint);
            canvas.drawRect(w / 2 + s * 0.25f, h / 2 - s, w / 2 + s * 0.8f, h / 2 + s, paint);
        } else {
            path.reset();
            path.moveTo(w / 2 - s * 0.6f, h / 2 - s);
            path.lineTo(w / 2 + s, h / 2);
            path.lineTo(w / 2 - s * 0.6f, h / 2 + s);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
