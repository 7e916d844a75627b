/*
 * Downloads a URL to a local file with Retrofit and RxJava and reports start, completion and
 * failure to a FileDownloadListener. The constructor builds an OkHttp client carrying a
 * FileDownloadInterceptor that gets the same listener, and a Retrofit instance whose CommonApi
 * service makes the request. download fetches the body on an io thread, writes it on a computation
 * thread, then delivers completion or any error on the Android main thread. downloadFile instead
 * streams an existing Response to a fixed file and emits running byte counts.
 */
package com.pelnetro.minielectric.utils;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.pelnetro.minielectric.api.CommonApi;
import com.pelnetro.minielectric.config.ServiceConfig;
import com.pelnetro.minielectric.http.FileDownloadInterceptor;
import com.pelnetro.minielectric.impl.FileDownloadListener;
import com.cyretor.base.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * <p>Description: 一个简单的下载工具,带下载进度，下载完成，下载失败的回调</p>
 * <p>
 * eg:
 * <br>
 * DownloadUtils downloadUtils = new DownloadUtils(listener);<br>
 * downloadUtils.download("XXX","XXXXX") <br>
 * <p>
 */
public class DownloadUtils {


    private Retrofit mRetrofit;
    private static final String TAG = "DownloadUtils";
    private FileDownloadListener mListener;
    private FileDownloadInterceptor mInterceptor;
    /**
     * Connect timeout in seconds for the one-argument constructor.
     */
    private static final int DEFAULT_TIMEOUT = 10;


    public DownloadUtils(FileDownloadListener listener) {
        this(listener, DEFAULT_TIMEOUT);
    }

    public DownloadUtils(FileDownloadListener listener, int timeout) {

        this.mListener = listener;
        // The interceptor receives the listener, so whatever it reports reaches the same callbacks
        // as completion and failure below.
        mInterceptor = new FileDownloadInterceptor(listener);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(mInterceptor);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        OkHttpClient mClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(ServiceConfig.getServiceUrl(true))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void download(@NonNull String url, String filePath) {
        // Runs before the request is made, so the listener sees the start even when the request
        // fails at once.
        mListener.onStartDownload();
        CommonApi service = mRetrofit.create(CommonApi.class);
        service.downloadFile(url)
                .subscribeOn(Schedulers.io()) //请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> responseBody.byteStream())
                .observeOn(Schedulers.computation()) //指定线程保存文件
                .doOnNext(inputStream -> writeFile(inputStream, filePath))
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中更新ui
                .subscribe(new Observer<InputStream>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(InputStream inputStream) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFail(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Fires after the body is fully written, so the file at filePath is
                        // complete when onFinishDownload runs.
                        mListener.onFinishDownload();
                    }
                });
    }

    /**
     * Creates the parent directory if needed, deletes any existing file and copies the stream in 1
     * KB chunks; a directory that cannot be created throws IOException before anything is written.
     */
    private void writeFile(InputStream is, String path) throws IOException {
        File file = new File(path);
        if (!FileUtils.createOrExistsDir(file.getParent())) {
            throw new IOException("cannot create " + file.getParent());
        }
        if (file.exists())
            file.delete();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, len);
        }
        is.close();
        fileOutputStream.close();

    }


    /**
     * Writes the body to test.apk in a "test" folder on external storage, emitting after each 2 KB
     * chunk; the same DownloadInfo object is emitted each time, so subscribers must read its sizes
     * before the next chunk.
     */
    public Observable<DownloadInfo> downloadFile(Response<ResponseBody> response) {
        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadInfo> subscriber) {

                DownloadInfo downloadInfo = new DownloadInfo();
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
// 储存下载文件的目录
                File file = null;
                try {
                    String savePath = Environment.getExternalStorageDirectory() + File.separator + "test";
                    File dir = new File(savePath);
                    if (!dir.exists()) dir.mkdirs();
                    file = new File(dir, "test.apk");
                    if (file.exists()) file.delete();
                    // OkHttp gives -1 when the length is unknown; totalSize is then -1 while
                    // currentSize still grows.
                    long total = response.body().contentLength();
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        downloadInfo.totalSize = total;
                        downloadInfo.currentSize = current;
                        subscriber.onNext(downloadInfo);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 下载信息类
     */
    class DownloadInfo {
        /**
         * totalSize comes from the response's content length and currentSize counts bytes written
         * so far.
         */
        public long totalSize;
        public long currentSize;
    }


}
