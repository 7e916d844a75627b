// Stand-in for PictureSelector 2.x: PictureSelectionModel (the choice's settings; forResult opens the system picker)
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    final PictureSelector selector;
    int mimeType;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean enableCrop;
    int aspectX;
    int aspectY;
    boolean compress;
    int minimumCompressSize = 100;
    String compressSavePath;
    String outputCameraPath;
    /**
     * imageSpanCount and showCropFrame are only stored here and nothing reads them, while in
     * PictureSelector they set the gallery's column count and the crop frame.
     */
    int imageSpanCount = 4;
    boolean showCropFrame = true;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        outputCameraPath = path;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        showCropFrame = show;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        imageSpanCount = count;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    /**
     * Opens the system content picker, unlike PictureSelector, whose own gallery screen does the
     * choosing; the settings wait in lastModel until obtainMultipleResult applies them.
     */
    public void forResult(int requestCode) {
        PictureSelector.lastModel = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
