/*
 * Uploads a local image file to Alibaba Cloud OSS using temporary STS credentials fetched from the
 * backend. init asks the server for a token, stores the OSS base URL in the session and hands the
 * token to ossInit, which saves the credentials, swaps in any bucket, directory or URL the token
 * supplies, and builds the shared client only when all three credential parts are present.
 * ossUpdate needs that client to exist: without it, it starts init and reports a network error, so
 * the caller has to upload again after the token arrives. With a client, it shows the dialog,
 * uploads under a random name, and reports the object key or a failure message on the main thread.
 */
package com.pelnetro.minielectric.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.CommonApi;
import com.pelnetro.minielectric.entity.TokenDTO;
import com.pelnetro.minielectric.entity.params.BaseParams;
import com.pelnetro.minielectric.impl.AppOSSUploadImpl;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.cyretor.base.dialog.SweetAlertDialog;
import com.cyretor.base.utils.ToastUtils;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * desc OSS 上传
 */
public class OSSUpload {

    private String serviceUrl = "";//地址
    private String stsAccessKeyId = "";// oss  上传key
    private String stsSecretKeyId = "";// oss  上传 秘钥
    private String stsSecurityToken = "";// oss  上传 token
    private Handler mainHandler;
    /**
     * Static, so every OSSUpload instance shares these values; they start as defaults and are
     * replaced only by non-empty token values.
     */
    private static String bucketName = "minielectric";
    private static String uploadObject = "defaultdir";
    /**
     * Static client shared by all instances; stays null until a token carrying all three
     * credential parts has been received.
     */
    private static OSS oss;

    public OSSUpload() {
        // OSS completion callbacks are posted through this main-looper handler so the dialog and
        // the listener are always touched on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void init(Context context) {

        HttpHelper.create(CommonApi.class).getToken(new BaseParams())
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<TokenDTO>(context) {
                    @Override
                    public void onHandleSuccess(TokenDTO tokenDTO) {
                        if (tokenDTO != null) {
                            // A trailing slash is added so an object key can be appended directly;
                            // a token URL "x" is stored as "x/".
                            AppSessionUtils.getInstance().setOSSUrl(tokenDTO.getUrl() + "/");
                            ossInit(tokenDTO, context);
                        } else {
                            ToastUtils.showShort("OSS初始化失败");
                        }

                    }

                    @Override
                    public void onHandleError(int code, @NotNull String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void ossInit(TokenDTO tokenDTO, Context context) {
        stsAccessKeyId = tokenDTO.getAccessKeyId();
        stsSecretKeyId = tokenDTO.getAccessKeySecret();
        stsSecurityToken = tokenDTO.getSecurityToken();

        if (!TextUtils.isEmpty(tokenDTO.getBucketName())) {
            bucketName = tokenDTO.getBucketName();
        }

        if (!TextUtils.isEmpty(tokenDTO.getDir())) {
            uploadObject = tokenDTO.getDir();
        }
        if (!TextUtils.isEmpty(tokenDTO.getUrl())) {
            serviceUrl = tokenDTO.getUrl();
        }

        // The fields above are already overwritten at this point; returning here keeps whatever
        // client existed before, or null if none was built yet.
        if (TextUtils.isEmpty(stsAccessKeyId) || TextUtils.isEmpty(stsSecretKeyId)
                || TextUtils.isEmpty(stsSecurityToken)) {
            return;
        }

        OSSStsTokenCredentialProvider credetialProvider = new OSSStsTokenCredentialProvider(
                stsAccessKeyId, stsSecretKeyId, stsSecurityToken);
        oss = new OSSClient(context, tokenDTO.getEndpoint(), credetialProvider);
    }


    public void ossUpdate(Context context, String selectfilePath, AppOSSUploadImpl appRequestImpl
            , SweetAlertDialog pDialog) {
        // The upload is not queued; init runs asynchronously, so this call always gives up and the
        // user must retry.
        if (oss == null) {
            init(context);
            ToastUtils.showShort(R.string.network_error);
            return;
        }

        pDialog.show();
        //取消同名文件覆盖
        String fileName = uploadObject + "/" +
                UUID.randomUUID().toString().trim().replaceAll("-", "") + ".jpg";
        final PutObjectRequest putObjectRequest =
                new PutObjectRequest(bucketName, fileName, selectfilePath);
        oss.asyncPutObject(putObjectRequest,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        mainHandler.post(() -> {
                            pDialog.dismiss();
                            // Only the object key is passed on, not a full URL; the caller can
                            // join it with the OSS URL saved in the session.
                            appRequestImpl.onOSSUploadISuccess(request.getObjectKey());
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {

                        mainHandler.post(() -> {
                            pDialog.dismiss();
                            // Both exception arguments are dropped, so the listener always
                            // receives the same fixed message.
                            appRequestImpl.onOSSUploadIFailure("图片上传失败,请重新上传");
                        });
                    }
                });
    }
}
