/*
 * Decides where the app goes at launch. First-time users see the welcome pages. Returning users
 * get a launch ad fetched from the server and, when a login is stored, an automatic re-login
 * followed by a refresh of their e-bike list. onCreate defers the choice through mHander,
 * getStartPageBanner asks for the ad list, showAd reuses or downloads the ad file, and
 * initFragment overlays a StartAdFragment whose skip callback routes through startMainActivity.
 * autoLogin and getRecordBike chain off the ad request, and their noShowAd flag tells
 * getRecordBike whether it must navigate itself because no ad is being shown.
 */
package com.pelnetro.minielectric.module.start;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.CommonApi;
import com.pelnetro.minielectric.api.EbikeInfoApi;
import com.pelnetro.minielectric.api.UserApi;
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ;
import com.pelnetro.minielectric.base.BaseActivity;
import com.pelnetro.minielectric.config.Constants;
import com.pelnetro.minielectric.entity.ADInfoDTO;
import com.pelnetro.minielectric.entity.EbikeInfoDTO;
import com.pelnetro.minielectric.entity.ListResult;
import com.pelnetro.minielectric.entity.LoginUserDTO;
import com.pelnetro.minielectric.entity.params.ADParams;
import com.pelnetro.minielectric.entity.params.EbikeParams;
import com.pelnetro.minielectric.entity.params.LoginParams;
import com.pelnetro.minielectric.entity.params.PushInfo;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.BaseObserver;
import com.pelnetro.minielectric.http.HttpHelper;
import com.pelnetro.minielectric.http.OSSUpload;
import com.pelnetro.minielectric.impl.FileDownloadListener;
import com.pelnetro.minielectric.module.MainActivity;
import com.pelnetro.minielectric.module.login.LoginActivity;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.pelnetro.minielectric.utils.DownloadUtils;
import com.cyretor.base.utils.FileUtils;
import com.cyretor.base.utils.SPUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

public class StartActivity extends BaseActivity {
    /**
     * Static descriptor of onCreate's execution, built once at class load and combined with each
     * call's arguments for the tracking hook.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        // Runs when the class loads, so onCreateJoinPoint is set before the first onCreate needs
        // it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StartActivity.java", StartActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.pelnetro.minielectric.module.start.StartActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 74);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is created before any setup work so the finally block can report this
        // onCreate to BuriedPointAspectJ even if setup throws.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            setContentView(R.layout.activity_start);
            // Creates the image directory up front because showAd saves downloaded image ads under
            // Constants.IMAGE.
            FileUtils.createDir(Constants.IMAGE);
            // Posted rather than run inline so the decision happens after onCreate has set the
            // layout; onDestroy removes it if the activity is destroyed first.
            mHander.post(() -> {
                // The welcome flag is written only on the launch that finds it unset, so a fresh
                // install goes to WelcomeActivity once and takes the ad path on every later start.
                if (sp.getString(WELCOME_KEY).equals(HAS_SHOW)) {
                    getStartPageBanner();
                } else {
                    sp.put(WELCOME_KEY, HAS_SHOW);
                    startWelcomeActivity();
                }
            });
        } finally {
            //埋点统计
            BuriedPointAspectJ.aspectOf().activityHook(point);
        }
    }

    /**
     * Finishing removes the start screen so going back from the welcome pages does not return
     * here.
     */
    private void startWelcomeActivity() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    /**
     * Requests the ad list, adding the user id when a login is stored; the first row drives the
     * ad, and an empty answer is treated exactly like a failed request.
     */
    private void getStartPageBanner() {
        ADParams params = new ADParams();
        LoginUserDTO userDTO = getAppSession().getLoginInfo();
        if (userDTO != null) {
            params.setUserId(userDTO.getUserId());
        }
        params.setUseCase("1");
        params.setAppType("1");
        HttpHelper.create(CommonApi.class).getAdspaceListForApp(params)
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<ListResult<ADInfoDTO>>(this) {
                    @Override
                    public void onHandleSuccess(ListResult<ADInfoDTO> listResult) {
                        // A null or empty rows list is routed into onHandleError with code -1, so
                        // having no ad still leads to login or auto-login.
                        if (listResult.getRows() == null || listResult.getRows().size() == 0) {
                            onHandleError(-1, "");
                            return;
                        }
                        // Only the first returned ad is shown; any further rows are ignored.
                        ADInfoDTO adInfoDTO = listResult.getRows().get(0);
                        showAd(adInfoDTO);
                        LoginUserDTO userDTO = getAppSession().getLoginInfo();
                        // The ad is on screen at this point, so autoLogin(false) tells
                        // getRecordBike not to navigate; the ad's skip callback leaves this screen
                        // instead.
                        if (userDTO != null && userDTO.getToken() != null) {
                            //有登录信息，自动登录
                            autoLogin(false);
                        }
                    }

                    @Override
                    public void onHandleError(int code, @NotNull String msg) {
                        // Without stored login info the user goes straight to LoginActivity; with
                        // it, autoLogin(true) makes getRecordBike open the next screen because no
                        // ad will.
                        if (getAppSession().getLoginInfo() == null) {
                            jumpToActivity(LoginActivity.class);
                            finish();
                        } else {
                            //有登录信息，自动登录
                            autoLogin(true);
                        }
                    }
                });
    }

    /**
     * 自动登录
     *
     * @param noShowAd 是否跳过广告页
     */
    private void autoLogin(boolean noShowAd) {
        // The request carries only push data: the client id saved under KEY_CLIENT_ID and OS type
        // 1.
        LoginParams loginParams = new LoginParams();
        PushInfo push = new PushInfo();
        push.setClientId(SPUtils.getInstance().getString("KEY_CLIENT_ID"));
        push.setOsType(1);
        loginParams.setPush(push);
        HttpHelper.create(UserApi.class).autoLogin(loginParams)
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<LoginUserDTO>(this) {
                    @Override
                    public void onHandleSuccess(LoginUserDTO userDTO) {
                        // On success the uploader is initialised and the returned user replaces
                        // the stored login before the bike list is fetched with isSuccess true.
                        OSSUpload ossUpload = new OSSUpload();
                        ossUpload.init(StartActivity.this);
                        AppSessionUtils.getInstance().setLoginInfo(userDTO);
                        getRecordBike(noShowAd, true);
                    }

                    @Override
                    public void onHandleError(int code, @NotNull String msg) {
                        // A failed auto-login clears the session, so a later startMainActivity
                        // finds no login and opens LoginActivity; the bike list is still requested
                        // with isSuccess false.
                        getAppSession().invalidate();
                        getRecordBike(noShowAd, false);
                    }
                });
    }

    /**
     * Stores the user's e-bikes with status 1 in the session. When noShow is false the ad fragment
     * is responsible for leaving this screen, so neither callback navigates; when true, success
     * opens MainActivity and failure opens MainActivity or LoginActivity depending on isSuccess.
     */
    private void getRecordBike(boolean noShow, boolean isSuccess) {
        EbikeParams params = new EbikeParams();
        params.setStatus(1);
        HttpHelper.create(EbikeInfoApi.class).getMyEbikeList(params)
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<List<EbikeInfoDTO>>(this) {
                    @Override
                    public void onHandleSuccess(List<EbikeInfoDTO> ebikeInfoDTOS) {
                        getAppSession().setEbikeList(ebikeInfoDTOS);
                        if (noShow) {
                            jumpToActivity(MainActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onHandleError(int code, @NotNull String msg) {
                        if (noShow) {
                            if (isSuccess) {
                                jumpToActivity(MainActivity.class);
                            } else {
                                jumpToActivity(LoginActivity.class);
                                finish();
                            }
                            finish();
                        }
                    }
                });
    }

    private StartAdFragment startAdFragment;
    /**
     * Key and value of the stored flag marking the welcome pages as shown; onCreate compares them
     * to choose the ad path.
     */
    private final String WELCOME_KEY = "welcome";
    private String HAS_SHOW = "hasShowed";
    /**
     * Created during field initialisation on the main thread, so the deferred launch decision and
     * the delayed ad insertion both run on the UI thread.
     */
    private Handler mHander = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so neither the launch decision nor the ad
        // insertion touches views after destruction.
        mHander.removeCallbacksAndMessages(null);
    }

    //显示广告
    private void showAd(final ADInfoDTO adInfoDTO) {
        String coverPic = adInfoDTO.getCoverPic();//广告资源地址
        final String savePath;
        // Video ads are recognised by ".mp4" anywhere in the URL and cached under Constants.VIDEO,
        // everything else under Constants.IMAGE; the file name is the text after the last slash,
        // e.g. ".../ads/clip.mp4" gives Constants.VIDEO + "clip.mp4".
        if (coverPic.contains(".mp4")) {
            savePath = Constants.VIDEO + coverPic.substring(coverPic.lastIndexOf("/") + 1);
        } else {
            savePath = Constants.IMAGE + coverPic.substring(coverPic.lastIndexOf("/") + 1);
        }
        // A file cached by an earlier launch is shown without downloading again.
        if (FileUtils.fileIsExists(savePath)) {
            initFragment(adInfoDTO, savePath);
        } else {
            //下载广告资源
            FileDownloadListener fileDownloadListener = new FileDownloadListener() {
                @Override
                public void onStartDownload() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinishDownload() {
                    initFragment(adInfoDTO, savePath);
                }

                @Override
                public void onFail(String errorInfo) {
                    // If the download fails the ad is dropped and the user moves on at once to
                    // login or the main screen.
                    startMainActivity();
                }
            };
            DownloadUtils downloadUtils = new DownloadUtils(fileDownloadListener, 5);
            downloadUtils.download(coverPic, savePath);
        }

    }

    private void initFragment(final ADInfoDTO adInfoDTO, String savePath) {
        // The cover URL is replaced by the local path before the fragment is built, so
        // StartAdFragment plays or loads the cached file.
        adInfoDTO.setCoverPic(savePath);
        startAdFragment = StartAdFragment.newInstance(adInfoDTO);
        // The ad fragment is added one second later. The splash layout stays visible until then;
        // onDestroy drops the job if the screen is left first.
        mHander.postDelayed(() -> {
            findViewById(R.id.framelayout).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_enter_scale, -1);
            transaction.add(R.id.framelayout, startAdFragment);
            // commitAllowingStateLoss lets the delayed transaction proceed even if the activity
            // state was already saved.
            transaction.commitAllowingStateLoss();

            // The fragment checks for a null listener before calling onSkip, so it is enough to
            // set it after adding; onSkip leads to startMainActivity.
            startAdFragment.setAdStateChangeListener(this::startMainActivity);
        }, 1000);
    }

    /**
     * Final routing after the ad: a stored login with a token opens MainActivity, anything else
     * LoginActivity, and both branches finish this screen.
     */
    private void startMainActivity() {
        LoginUserDTO userDTO = getAppSession().getLoginInfo();
        if (userDTO == null || userDTO.getToken() == null) {
            jumpToActivity(LoginActivity.class);
            finish();
        } else {
            jumpToActivity(MainActivity.class);
            finish();
        }
    }
}
