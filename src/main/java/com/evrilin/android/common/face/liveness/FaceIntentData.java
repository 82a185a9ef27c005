/*
 * Serializable so it can travel as an intent extra; images maps a frame name to its JPEG bytes.
 */
package com.evrilin.android.common.face.liveness;

import java.io.Serializable;
import java.util.Map;

/**
 * What the liveness check hands back: its verification package ("delta") and the frames it took,
 * keyed image_best, image_env and image_action1..5.
 */
public class FaceIntentData implements Serializable {
    public String delta;
    public Map<String, byte[]> images;
}
