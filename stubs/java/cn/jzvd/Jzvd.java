// Stand-in for JiaoZiVideoPlayer 6.x: Jzvd, a video player view on the framework VideoView
// (one player plays at a time; pause/resume with the screen; fullscreen over the activity content)
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public abstract class Jzvd extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    static Jzvd current;
    static boolean resumeToPlay;

    public int currentState = -1;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public String url;
    public String title;
    public VideoView videoView;
    public TextView startButton;
    public TextView fullscreenButton;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (currentState == CURRENT_STATE_PREPARING) {
                onStatePlaying();
            }
        });
        videoView.setOnCompletionListener(mp -> onStateAutoComplete());
        videoView.setOnErrorListener((mp, what, extra) -> {
            onStateError();
            return true;
        });
        startButton = button(Gravity.CENTER);
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING) {
                videoView.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                videoView.start();
                onStatePlaying();
            } else {
                startVideo();
            }
        });
        fullscreenButton = button(Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setOnClickListener(v -> {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                startWindowFullscreen();
            }
        });
    }

    private TextView button(int gravity) {
        TextView b = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        b.setPadding(pad * 2, pad, pad * 2, pad);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return b;
    }

    public void setUp(String url, String title, int screen) {
        this.url = url;
        this.title = title;
        currentScreen = screen;
        onStateNormal();
    }

    public void startVideo() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        onStatePreparing();
    }

    void release() {
        videoView.stopPlayback();
        quitFullscreen();
        onStateNormal();
        if (current == this) {
            current = null;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        updateUi();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        updateUi();
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        updateUi();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        updateUi();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        updateUi();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        updateUi();
    }

    protected void updateUi() {
        startButton.setText(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING ? "暂停"
                : currentState == CURRENT_STATE_AUTO_COMPLETE ? "重播" : currentState == CURRENT_STATE_ERROR ? "重试" : "播放");
        fullscreenButton.setText(currentScreen == SCREEN_WINDOW_FULLSCREEN ? "退出全屏" : "全屏");
        startButton.bringToFront();
        fullscreenButton.bringToFront();
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * This moves this same view into the activity's content view at full size. Unlike the library,
     * it does not turn the screen to landscape or hide the system bars.
     */
    public void startWindowFullscreen() {
        Activity activity = activity();
        if (activity == null || !(getParent() instanceof ViewGroup) || currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        updateUi();
    }

    void quitFullscreen() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN || normalParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        currentScreen = SCREEN_WINDOW_NORMAL;
        updateUi();
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    public static boolean backPress() {
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.quitFullscreen();
            return true;
        }
        return false;
    }

    /**
     * This only leaves fullscreen. Unlike the library, this stub has no tiny window to close.
     */
    public static void quitFullscreenOrTinyWindow() {
        if (current != null) {
            current.quitFullscreen();
        }
    }

    public static void goOnPlayOnPause() {
        if (current != null && (current.currentState == CURRENT_STATE_PLAYING || current.currentState == CURRENT_STATE_PREPARING)) {
            current.videoView.pause();
            current.onStatePause();
            resumeToPlay = true;
        }
    }

    public static void goOnPlayOnResume() {
        if (current != null && current.currentState == CURRENT_STATE_PAUSE && resumeToPlay) {
            current.videoView.start();
            current.onStatePlaying();
        }
        resumeToPlay = false;
    }
}
