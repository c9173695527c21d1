/*
 * Reads the EXIF orientation tag of an image file and returns a mutable ARGB_8888 copy of the
 * given bitmap. The copy is rotated clockwise by 90, 180 or 270 degrees when the tag asks for it.
 * The static width and height keep the input size from the last call, and the method returns null
 * when the EXIF data can't be read.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapOrientation {
    /**
     * Overwritten on each call with the input bitmap's size from before any rotation, and shared
     * by every caller of the class.
     */
    static int width = 0;
    static int height = 0;

    public static Bitmap correctOrientation(File file, Bitmap iconBitmap) {

        ExifInterface exif;
        int orientation;
        int parseRotateAngle = 0;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    parseRotateAngle = 0;
                    break;

                // UNDEFINED and NORMAL both fall under the >1 test below, so neither rotates. Flip
                // and transpose values also leave the angle at 0.
                case ExifInterface.ORIENTATION_NORMAL:
                    parseRotateAngle = 1;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    parseRotateAngle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    parseRotateAngle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    parseRotateAngle = 270;
                    break;
            }

            Matrix matrix = new Matrix();
            width = iconBitmap.getWidth();
            height = iconBitmap.getHeight();

            // The > 1 test drops the 0 and 1 markers, so only real angles build a new bitmap; e.g.
            // ROTATE_90 on a 400x300 bitmap gives a 300x400 result.
            if(parseRotateAngle > 1){
                matrix.preRotate(parseRotateAngle);
                iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, width, height, matrix, false);
            }

            // Runs on every successful path, so the caller gets a mutable bitmap even when no
            // rotation happened.
            iconBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);

            return iconBitmap;
        } catch (IOException e) {
            return null;
        }

    }
}
