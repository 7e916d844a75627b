/*
 * Shows a launch ad, either a video or an image, with a seconds countdown, and tells its host
 * through ADStateChangeListener when to leave. newInstance packs the ad into arguments that
 * onCreate unpacks; onCreateView picks video or image from the file path, and onResume starts a
 * Handler countdown that onPause stops. Tapping the ad counts a click and opens its link, and
 * returning from the video's link screen also triggers onSkip. View clicks go through
 * filterRepeatClick, which shares its last-click state with CommonAspectJ, before reaching
 * handleClick.
 */
package com.pelnetro.minielectric.module.start;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ;
import com.pelnetro.minielectric.aspectJ.CommonAspectJ;
import com.pelnetro.minielectric.entity.ADInfoDTO;
import com.pelnetro.minielectric.utils.CommonUtils;
import com.pelnetro.minielectric.utils.ImageUtils;
import com.cyretor.base.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StartAdFragment extends Fragment implements View.OnClickListener {
    /**
     * The only message the countdown Handler handles; removing it pauses the countdown.
     */
    private final static int MSG_UPDATE_TIME = 0x01;
    private static final String KEY_AD_ID = "KEY_AD_ID";
    private static final String KEY_LEFT_TIME = "KEY_LEFT_TIME";
    private static final String KEY_AD_URL = "KEY_AD_URL";
    private static final String KEY_LINK_URL = "KEY_LINK_URL";
    private static final String KEY_AD_TITLE = "KEY_AD_TITLE";
    private static JoinPoint.StaticPart onClickJoinPoint;
    private String adId;
    // 广告剩余时间
    private int leftTimeSecond = 3;
    private String adUrl;
    private String linkUrl;
    private String adTitle;
    private VideoView adVideo;
    private boolean clickedAd = false;
    /**
     * Playback position saved in onPause and restored in onResume so the video continues where it
     * stopped.
     */
    private int mVideoPosition;

    /**
     * Host callback for leaving the ad; it stays null until the activity sets it, which the
     * countdown checks.
     */
    private ADStateChangeListener adStateChangeListener;
    private TextView tvLeftTime;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static descriptor of onClick's execution once at class load, for use by onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("StartAdFragment.java", StartAdFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.pelnetro.minielectric.module.start.StartAdFragment", "android.view.View", "v", "", "void"), 190);
    }

    /**
     * Single callback used to leave the ad screen, fired when the countdown ends or on return from
     * the link screen.
     */
    public interface ADStateChangeListener {
        void onSkip();
    }

    public void setAdStateChangeListener(ADStateChangeListener adStateChangeListener) {
        this.adStateChangeListener = adStateChangeListener;
    }

    /**
     * Copies the ad fields into arguments so they survive fragment recreation; initData reads them
     * back with the same keys. KEY_AD_URL carries whatever coverPic holds, which StartActivity
     * sets to the local file path.
     */
    public static final StartAdFragment newInstance(ADInfoDTO adInfoDTO) {

        StartAdFragment f = new StartAdFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_AD_ID, adInfoDTO.getId());
        bundle.putInt(KEY_LEFT_TIME, adInfoDTO.getDuringSeconds());
        bundle.putString(KEY_AD_URL, adInfoDTO.getCoverPic());
        bundle.putString(KEY_LINK_URL, adInfoDTO.getLinkUrl());
        bundle.putString(KEY_AD_TITLE, adInfoDTO.getAdsName());

        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        //数据绑定
        initData(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_adv, container, false);
        tvLeftTime = view.findViewById(R.id.tv_left_time);
        tvLeftTime.setOnClickListener(this);
        // ".mp4" anywhere in the path selects the video view, matching how StartActivity chose the
        // cache directory; otherwise the image view is used.
        if (adUrl.contains(".mp4")) {
            adVideo = view.findViewById(R.id.adv_video);
            adVideo.setVisibility(View.VISIBLE);
            MediaController mc = new MediaController(getContext());
            // The controller is attached but hidden, so the video shows no playback controls.
            mc.setVisibility(View.INVISIBLE);
            adVideo.setMediaController(mc);
            adVideo.setVideoPath(adUrl);
            adVideo.start();
            // When a link exists, each ACTION_DOWN counts a click and opens the link with request
            // code 201, which onActivityResult turns into onSkip; returning true consumes every
            // touch either way.
            adVideo.setOnTouchListener((v, event) -> {
                if (!TextUtils.isEmpty(linkUrl)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        CommonUtils.doClickCountAdd(getContext(), adId);
                        Intent intent = new Intent(getContext(), AdvertisingActivity.class);
                        intent.putExtra("title", adTitle);
                        intent.putExtra("url", linkUrl);
                        startActivityForResult(intent, 201);
                    }
                }
                return true;
            });
        } else {
            ImageView imageView = view.findViewById(R.id.adv_pic);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
            ImageUtils.Companion.showImage(getContext(), imageView, adUrl, null);
        }
        //应用启动广告
        MobclickAgent.onEvent(getContext(), "1001");
        return view;
    }

    /**
     * Overwrites the default duration with the server's value; a missing key yields getInt's
     * default of 0.
     */
    private void initData(Bundle args) {
        adId = args.getString(KEY_AD_ID);
        leftTimeSecond = args.getInt(KEY_LEFT_TIME);
        adUrl = args.getString(KEY_AD_URL);
        linkUrl = args.getString(KEY_LINK_URL);
        adTitle = args.getString(KEY_AD_TITLE);
    }

    /**
     * Bound to the thread that creates the fragment, so countdown ticks update tvLeftTime on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the current value and then decrements, so a duration of 3 shows 3s,
            // 2s and 1s one second apart and calls onSkip right after 1s; a duration of 0 shows 0s
            // and skips on the first tick.
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    tvLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(leftTimeSecond + "s");
                    leftTimeSecond--;
                    if (leftTimeSecond <= 0) {
                        // onSkip is suppressed while clickedAd is true or no listener is set; the
                        // countdown stops either way because no further tick is sent.
                        if (adStateChangeListener != null && !clickedAd) {
                            adStateChangeListener.onSkip();
                        }
                    } else {
                        sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Wrapping the click in a join point lets filterRepeatClick read the clicked view as its
        // first argument and lets the finally block report the click.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            filterRepeatClick(this, v, CommonAspectJ.aspectOf(), (ProceedingJoinPoint) point);
        } finally {
            //埋点统计
            BuriedPointAspectJ.aspectOf().clickFilterHook(point);
        }
    }

    // 过滤短时间内对同一控件的重复点击（复选框除外）
    private static void filterRepeatClick(StartAdFragment fragment, View v, CommonAspectJ aspect, ProceedingJoinPoint point) {
        // A click is dropped when the same view object was the last one clicked and less than
        // FILTER_TIMEM has passed since; checkboxes, recognised by class name in the view's
        // toString, are never filtered. Otherwise the aspect's last view and time are updated and
        // handleClick runs, with any exception printed instead of rethrown.
        if (!point.getArgs()[0].toString().contains("android.support.v7.widget.AppCompatCheckBox")
                && CommonAspectJ.ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject(aspect) == point.getArgs()[0]
                && System.currentTimeMillis() - CommonAspectJ.ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick(aspect)
                < CommonAspectJ.ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM(aspect)) {
            LogUtils.i("\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        } else {
            CommonAspectJ.ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject(aspect, point.getArgs()[0]);
            CommonAspectJ.ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick(aspect, System.currentTimeMillis());
            try {
                fragment.handleClick(v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the ad image reacts: with a link it counts the click, opens the link and stops the
     * countdown so the ad does not skip away behind the link, and onResume restarts the countdown
     * on return.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.adv_pic:
                if (!TextUtils.isEmpty(linkUrl)) {
                    CommonUtils.doClickCountAdd(getContext(), adId);
                    CommonUtils.linkJump(getActivity(), linkUrl, adTitle);
                    mHandler.removeMessages(MSG_UPDATE_TIME);
                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code of the video link screen; returning from it leaves the ad
        // through onSkip.
        if (requestCode == 201) {
            adStateChangeListener.onSkip();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume including the first; leftTimeSecond keeps the remaining count, so a
        // resume continues the countdown from where onPause stopped.
        clickedAd = false;
        // 恢复的时候，需要手动添加
        mHandler.sendEmptyMessage(MSG_UPDATE_TIME);

        if (adVideo != null) {
            // Seeks to the saved position (0 on first resume), then mutes and starts the player
            // once it is prepared.
            adVideo.seekTo(mVideoPosition);
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                    mp.start();
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停的时候，需要手动去除
        mHandler.removeMessages(MSG_UPDATE_TIME);
        if (adVideo != null) {
            // Saves the position before pausing so onResume can seek back to it.
            mVideoPosition = adVideo.getCurrentPosition();
            adVideo.pause();
        }
    }
}
