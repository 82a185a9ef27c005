/*
 * Finishes on creation with RESULT_OK, returning "msg" and a FaceIntentData built on the spot.
 * Each frame is a 320×320 solid-colour JPEG from FaceCapture.
 */
package com.evrilin.android.common.face.liveness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.evrilin.android.common.face.FaceCapture;

import java.util.HashMap;

/**
 * Stands in for the camera screen of the liveness check: it hands back "msg" and a FaceIntentData
 * in "data" holding the best frame, the environment frame and one action frame with the
 * verification package, as the check does once it passes.
 */
public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceIntentData data = new FaceIntentData();
        data.images = new HashMap<>();
        // Only image_best, image_env and image_action1 are filled, so lookups of image_action2 to
        // image_action5 return null.
        data.images.put("image_best", FaceCapture.capture(320, 320, Color.rgb(0x7F, 0xA7, 0xF8)));
        data.images.put("image_env", FaceCapture.capture(320, 320, Color.rgb(0xDD, 0xE8, 0xFD)));
        data.images.put("image_action1", FaceCapture.capture(320, 320, Color.rgb(0x5B, 0x8D, 0xF5)));
        // The delta embeds the current time in milliseconds, so runs in different milliseconds
        // never return the same string.
        data.delta = "liveness:" + System.currentTimeMillis();
        Intent result = new Intent();
        result.putExtra("msg", "验证成功");
        result.putExtra("data", data);
        setResult(RESULT_OK, result);
        finish();
    }
}
