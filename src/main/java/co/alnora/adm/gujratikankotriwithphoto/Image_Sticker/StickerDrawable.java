/*
 * Wraps a drawable as a sticker whose own matrix maps its intrinsic-size box into view
 * coordinates. Drawing, corner lookup and hit testing all go through that one matrix, so
 * StickerView moves, scales and rotates a sticker only by editing it.
 */
package co.alnora.adm.gujratikankotriwithphoto.Image_Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One image sticker: the drawable at its intrinsic size, placed in the StickerView by its own
 * matrix (position, scale and rotation).
 */
public class StickerDrawable {
    final Drawable drawable;
    final Matrix matrix = new Matrix();
    final int width;
    final int height;

    public StickerDrawable(Drawable drawable) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        // With the bounds at the origin, the matrix is the only placement: draw concatenates it,
        // so the box 0..width by 0..height lands wherever the matrix puts it.
        drawable.setBounds(0, 0, width, height);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    // Fills dst with the corners in view coordinates: top-left, top-right, bottom-right,
    // bottom-left, as x,y pairs.
    void getCorners(float[] dst) {
        matrix.mapPoints(dst, new float[]{0, 0, width, 0, width, height, 0, height});
    }

    // True if the view point lies on the sticker, rotation included.
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into the sticker's own space turns the rotated-quad test into a
        // plain rectangle check; for example, with a 2x scale and no move, view point (100, 60)
        // becomes (50, 30).
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }
}
