/*
 * Produces JPEG bytes for a solid-colour frame of a given size. capture fills an ARGB_8888 bitmap
 * with the colour, compresses it at quality 90, and recycles the bitmap before returning the
 * bytes.
 */
package com.evrilin.android.common.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * The frame the camera stand-ins hand back: a plain JPEG of the given colour.
 */
public class FaceCapture {
    public static byte[] capture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Only 0 maps to the first colour; 1 and any other value get the second.
     */
    public static int sideColor(int side) {
        return side == 0 ? Color.rgb(0x9B, 0xBC, 0xF9) : Color.rgb(0xB8, 0xCF, 0xFA);
    }
}
