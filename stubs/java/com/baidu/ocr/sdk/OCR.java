// Stand-in for Baidu OCR's OCR: recognition is a remote service that cannot be reached here, so the card read is
// the one a test hands over (setIDCardAnswer), per side; without one, recognition reports an OCRError.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.util.HashMap;
import java.util.Map;

public class OCR {
    private static final OCR instance = new OCR();
    private static final Map<String, IDCardResult> answers = new HashMap<>();

    public static OCR getInstance() {
        return instance;
    }

    /** What the service reads from a card of that side ("front"/"back") from now on; null: it reads nothing. */
    public static synchronized void setIDCardAnswer(String side, IDCardResult result) {
        answers.put(side, result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private AccessToken token;

    /**
     * The token always arrives at once here, unlike Baidu OCR, which fetches it from its server
     * and can fail.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        token = new AccessToken("local-" + context.getPackageName());
        main.post(() -> listener.onResult(token));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        IDCardResult answer;
        synchronized (OCR.class) {
            answer = answers.get(params.getIdCardSide());
        }
        OCRError error = null;
        if (token == null) error = new OCRError(110, "Access token invalid or no longer valid");
        else if (params.getImageFile() == null || !params.getImageFile().isFile())
            error = new OCRError(216201, "image format error");
        else if (answer == null) error = new OCRError(216633, "recognize id card error");
        OCRError e = error;
        main.post(() -> {
            if (e != null) listener.onError(e);
            else listener.onResult(answer);
        });
    }
}
