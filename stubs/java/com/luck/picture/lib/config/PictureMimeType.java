// Stand-in for PictureSelector 2.x: config.PictureMimeType
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
