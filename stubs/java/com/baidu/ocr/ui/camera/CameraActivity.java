// Stand-in for Baidu OCR's camera screen: no camera exists here, so it returns the picture a test has written to
// the output path (KEY_OUTPUT_FILE_PATH); without one it shows that no camera is available and returns nothing.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (path != null && new File(path).length() > 0) {
            setResult(RESULT_OK, getIntent());
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("相机不可用");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
