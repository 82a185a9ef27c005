/*
 * Returns a result as soon as it is created, without showing anything. The "side" extra (0 when
 * absent) is echoed back with a 640×400 FaceCapture JPEG whose colour depends on the side. No path
 * returns a cancel, so callers always get an image.
 */
package com.evrilin.android.common.face.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrilin.android.common.face.FaceCapture;

/**
 * Stands in for the camera screen that scans one side of an ID card: it takes the "side" extra
 * (0 front, 1 back) and hands back "side" and the captured frame as JPEG bytes in "idcardImg",
 * as the scanner does once a sharp card is in view.
 */
public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int side = getIntent().getIntExtra("side", 0);
        Intent result = new Intent();
        result.putExtra("side", side);
        result.putExtra("idcardImg", FaceCapture.capture(640, 400, FaceCapture.sideColor(side)));
        setResult(RESULT_OK, result);
        finish();
    }
}
