/*
 * Renders a view into a bitmap of its own size and writes it once as a PNG; the file name carries
 * the current time in milliseconds, so each save normally gets a new file.
 */
package com.pelterel.account.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {

    /**
     * Draws the view into a PNG in the app's pictures folder (its files folder without external
     * storage), so the user keeps a picture of the new account.
     */
    public static void saveScreenshotFromView(View view, Activity activity) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return; // not laid out: nothing to draw
        }
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is not available.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "jolo_account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The PNG format is lossless, so it ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ScreenshotUtil", "save failed: " + file, e);
        } finally {
            // Recycled in finally, so the bitmap memory is released whether or not the write
            // worked.
            bmp.recycle();
        }
    }
}
