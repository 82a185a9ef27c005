package com.dratarex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * The README's start command: boots the Application from the manifest against the API server
 * stand-in, opens the launcher activity, follows the app to the first screen it settles on,
 * prints what that screen shows and writes target/first-screen.png. Not part of the test suite
 * (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppLaunch.launch(null);
        System.out.println("launcher: " + screen.getClass().getName());
        for (Intent next; (next = AppLaunch.nextStarted(5000)) != null; ) {
            screen = AppLaunch.open(next);
            System.out.println("opened: " + screen.getClass().getName());
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("first screen: " + screen.getClass().getName() + "\nshows:" + text);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        assertNotNull(screen);
    }

    /** Each view on screen that has an id or text: its type, id name and text. */
    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence words = view instanceof TextView ? ((TextView) view).getText() : "";
        if (id != null || words.length() > 0) {
            text.append("\n  ").append(view.getClass().getSimpleName())
                    .append(id != null ? " #" + id : "").append(words.length() > 0 ? ": " + words : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
