package com.pelnetro.minielectric.impl;

/**
 * 文件下载回调
 */
public interface FileDownloadListener {

    /**
     * 开始下载
     */
    void onStartDownload();

    /**
     * 下载成功
     */
    void onFinishDownload();

    /**
     * 下载失败
     */
    void onFail(String errorInfo);

    /**
     * 进度
     *
     * @param progress
     */
    void onProgress(int progress);
}
