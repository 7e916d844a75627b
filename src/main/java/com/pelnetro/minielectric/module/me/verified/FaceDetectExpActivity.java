/*
 * Runs the face liveness check as a full activity and, after a successful capture, either
 * registers the user's face or checks it against the current bike. Which happens depends on
 * whether the session login info already has a face picture: without one, the image is sent as
 * BASE64 for registration and the returned id and picture URL are saved to the session; with one,
 * the image is compared with the bike's registered face. A successful outcome broadcasts
 * ACTION_FACE_VERIFICATION with KEY_DATA 0 and opens FaceAuthStateActivity with KEY_ID 1 and
 * KEY_STATUS true. Failures and timeouts open it with KEY_STATUS false, and the activity finishes
 * in each of these outcomes.
 */
package com.pelnetro.minielectric.module.me.verified;

import android.content.Intent;

import com.pelnetro.minielectric.api.UserApi;
import com.pelnetro.minielectric.entity.EbikeUserFace;
import com.pelnetro.minielectric.entity.LoginUserDTO;
import com.pelnetro.minielectric.entity.params.UserParams;
import com.pelnetro.minielectric.face.FaceLivenessActivity;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.HttpHelper;
import com.pelnetro.minielectric.http.ProgressObserver;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.cyretor.base.utils.ToastUtils;
import com.cyretor.faceplatform.idl.face.platform.FaceStatusEnum;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class FaceDetectExpActivity extends FaceLivenessActivity {
    private Intent mIntent;

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Kept in a field so the asynchronous callbacks can set KEY_STATUS on it once the server
        // has answered.
        mIntent = new Intent(this, FaceAuthStateActivity.class);
        mIntent.putExtra("KEY_ID", 1);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            userFaceVerification(base64ImageMap.get("bestImage0"));
            // The preview is stopped right after the request starts, without waiting for the
            // result, so no further frames are processed while the server responds.
            stopPreview();
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            mIntent.putExtra("KEY_STATUS", false);
            finish();
            startActivity(mIntent);
        }
    }

    /**
     * 人脸校验
     *
     * @param image
     */
    public void userFaceVerification(String image) {
        AppSessionUtils appSessionUtils = AppSessionUtils.getInstance();
        UserParams userParams = new UserParams();
        // A null picture URL means the user has no face on record yet; an empty string counts as
        // already on record and goes to the comparison branch.
        if (appSessionUtils.getLoginInfo().getFacePicurl() == null){ //未实名认证
            userParams.setImageType("BASE64");
            userParams.setImage(image);
            HttpHelper.create(UserApi.class).userFaceVerification(userParams).compose(new BaseObservable<>())
                    .subscribe(new ProgressObserver<EbikeUserFace>(this) {
                        @Override
                        public void onHandleSuccess(EbikeUserFace faceResult) {
                            // An analytics event is reported before the session is updated.
                            MobclickAgent.onEvent(FaceDetectExpActivity.this, "1086");
                            LoginUserDTO loginInfo = appSessionUtils.getLoginInfo();
                            loginInfo.setFaceId(faceResult.getId());
                            loginInfo.setFacePicurl(faceResult.getFacePicurl());
                            // Writing the login info back means the next check of getFacePicurl
                            // finds a value, so later verifications go through the comparison
                            // branch.
                            appSessionUtils.setLoginInfo(loginInfo);
                            mIntent.putExtra("KEY_STATUS", true);

                            Intent intent = new Intent("ACTION_FACE_VERIFICATION");
                            intent.putExtra("KEY_DATA", 0);
                            // The broadcast lets any screen registered for this action react to
                            // the finished verification before this activity closes.
                            sendBroadcast(intent);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void onHandleError(int code, @NotNull String msg) {
                            // Unlike the comparison branch, the server message is not shown here;
                            // only the state screen reports the failure.
                            mIntent.putExtra("KEY_STATUS", false);
                            startActivity(mIntent);
                            finish();
                        }
                    });
        }else {
            // Assumes the session holds a bike list with an entry at CURRENT_CAR.
            userParams.setId(appSessionUtils.getEbikeList().get(AppSessionUtils.CURRENT_CAR).getId());
            userParams.setFaceImage(image);
            HttpHelper.create(UserApi.class).faceAuthentication(userParams)
                    .compose(new BaseObservable<>())
                    .subscribe(new ProgressObserver<Boolean>(this) {
                        @Override
                        public void onHandleSuccess(Boolean isTrue) {
                            if (isTrue) {
                                mIntent.putExtra("KEY_STATUS", true);

                                Intent intent = new Intent("ACTION_FACE_VERIFICATION");
                                intent.putExtra("KEY_DATA", 0);
                                sendBroadcast(intent);
                                startActivity(mIntent);
                                finish();
                            } else {
                                // A false answer means the captured face did not match the one on
                                // record, so the mismatch text is shown before the failure screen
                                // opens.
                                ToastUtils.showShort("用户人脸认证需与人像认证上一致");
                                mIntent.putExtra("KEY_STATUS", false);
                                startActivity(mIntent);
                                finish();
                            }

                        }

                        @Override
                        public void onHandleError(int code, @NotNull String msg) {
                            ToastUtils.showShort(msg);
                            mIntent.putExtra("KEY_STATUS", false);
                            startActivity(mIntent);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();

    }
}
