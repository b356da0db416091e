// Stand-in for the QR scanner library's CaptureActivity (com.uuzuche.lib_zxing.activity), written
// for this project. The camera is a device that is not here: the screen says so and scans nothing;
// it closes on back or on a tap and hands back RESULT_CANCELED with no data.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("没有可用的相机，无法扫描二维码\n点击返回");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * ZXingLibrary.density);
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setResult(RESULT_CANCELED);
        setContentView(text);
    }
}
