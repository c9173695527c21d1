/*
 * Static helpers for image orientation, flipping, rotation and aspect-fit sizing, plus a small
 * store of counters and flags kept in the private preferences file named by PREFS_NAME. The
 * preference accessors use the static prefs and prefsEditor fields. Only the constructor sets
 * those fields, so an instance must be created before any accessor is called, or the accessor
 * fails with a NullPointerException. Each setter commits synchronously, so the value is written by
 * the time it returns.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class AppHelper {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String PREFS_NAME = "SAVED_DATA";

    /**
     * Each new instance replaces both static fields. The editor is taken from the same prefs
     * object, so the setters and getters work on one file.
     */
    public AppHelper(Context mContext) {
        prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * nextInt(36) yields 0 to 35, so the result ranges from 15 to 50 inclusive.
     */
    public static int randomDelay() {
        return new Random().nextInt(36) + 15;
    }

    /**
     * One int carries two kinds of code. 90, 180 and 270 are degrees, while 1 and 2 mark a
     * horizontal or vertical flip. -1 covers normal and every other orientation, including
     * transpose and transverse, so callers must tell these apart before rotating. Throws
     * IOException if the file cannot be read.
     */
    public static int getExifRotation(String path) throws IOException {
        int r;
        ExifInterface ei = new ExifInterface(path);
        int o = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (o) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                r = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                r = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                r = 270;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                r = 1;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                r = 2;
                break;
            default:
                r = -1;
        }
        return r;
    }

    /**
     * createBitmap fits the rotated bounds into the new bitmap, so a 90 degree turn swaps width
     * and height. Passing true filters the pixels.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap flipBitmap(Bitmap source, boolean h, boolean v) {
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors that axis and 1 leaves it unchanged, so passing false for both
        // copies the image unflipped.
        float sx = h ? -1.0f : 1.0f;
        float sy = v ? -1.0f : 1.0f;
        matrix.preScale(sx, sy);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Finds the largest size with the source aspect ratio that fits inside nW by nH. Example:
     * 400x300 into 800x400 gives r = 1.333. Since 2.0 > 1.333, height is the limit, so w =
     * (int)(1.333 * 400) = 533 and h = 400. The casts truncate, so a side can come out a pixel
     * short.
     */
    public static HashMap<String, Integer> fitSize(int oW, int oH, int nW, int nH) {
        HashMap<String, Integer> rect = new HashMap<>();
        int w, h;
        float r = (float) oW / oH;
        if (((float) nW / nH) > r) {
            w = (int) (r * nH);
            h = nH;
        } else {
            w = nW;
            h = (int) (nW / r);
        }
        rect.put("w", w);
        rect.put("h", h);
        return rect;
    }

    /**
     * The key written here is the one read by getLaterCount. Unset keys read back as 0 or false.
     */
    public static void setLaterCount(int laterCount) {
        prefsEditor.putInt("setLaterCount", laterCount);
        prefsEditor.commit();
    }

    public static void setFirstTimeRateUs(boolean isFirst) {
        prefsEditor.putBoolean("set_FirstTimeRateUs", isFirst);
        prefsEditor.commit();
    }

    public static int getLaterCount() {
        return prefs.getInt("setLaterCount", 0);
    }

    public static void setRateUsFinish(boolean isFinish) {
        prefsEditor.putBoolean("set_RateUsFinish", isFinish);
        prefsEditor.commit();
    }

    public static boolean isFirstTimeRateUs() {
        return prefs.getBoolean("set_FirstTimeRateUs", false);
    }

    public static boolean isRateUsFinish() {
        return prefs.getBoolean("set_RateUsFinish", false);
    }

    public static void setAppLaunchCount(int launchCount) {
        prefsEditor.putInt("set_AppLaunchCount", launchCount);
        prefsEditor.commit();
    }

    public static int getAppLaunchCount() {
        return prefs.getInt("set_AppLaunchCount", 0);
    }

}
