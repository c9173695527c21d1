/*
 * Keeps an ordered list of stickers, drawn in list order so later ones sit on top, plus one
 * current sticker that gets the border and icons. On ACTION_DOWN the touch picks a mode: delete,
 * scale/rotate from the blue icon, or drag of the sticker it hits. Later move events act only in
 * that mode, changing the current sticker's matrix. The show flags can be set from outside, but
 * touching any sticker switches both on again.
 */
package co.alnora.adm.gujratikankotriwithphoto.Image_Sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the capture area that draws the image stickers. The current sticker can show a
 * border, a red delete icon on its top-left corner and a blue icon on its bottom-right corner
 * that scales and rotates it when dragged. Touches that hit no sticker and no icon are not
 * consumed, so the texts and photo beneath still get them.
 */
public class StickerView extends View {
    // A new sticker is fitted into this fraction of the view's width and height.
    private static final float FIT_FRACTION = 0.5f;
    /**
     * Touch modes chosen on ACTION_DOWN; in NONE, move events only redraw.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private final List<StickerDrawable> stickers = new ArrayList<>();
    private StickerDrawable current;
    private boolean showBorder;
    private boolean showIcons;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of both icons and of their touch circles, 12dp converted to px once here.
     */
    private final float iconRadius;
    /**
     * Scratch buffer for getCorners, refilled before every read, so no value carries over between
     * draws and touches.
     */
    private final float[] corners = new float[8];
    private int mode = NONE;
    /**
     * Finger position at the last DRAG event; each move translates by the difference, so the
     * sticker keeps its offset from the finger.
     */
    private float lastX;
    private float lastY;
    // State at the start of a scale/rotate drag. The sticker's centre stays fixed during it.
    private final Matrix downMatrix = new Matrix();
    private float centerX;
    private float centerY;
    private float downDistance;
    private float downAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Centres the sticker, scaled to fit half the view's width and height, and makes it current.
     * The view must already be laid out.
     */
    public void addSticker(StickerDrawable sticker) {
        // The smaller ratio keeps the aspect: a 200x100 sticker in an 800x600 view gets
        // min(400/200, 300/100) = 2, becomes 400x200 and is moved to (200, 200), which centres it.
        float scale = Math.min(getWidth() * FIT_FRACTION / sticker.width,
                getHeight() * FIT_FRACTION / sticker.height);
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.width * scale) / 2,
                (getHeight() - sticker.height * scale) / 2);
        // Appending puts the new sticker on top for both drawing and hit testing.
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setShowIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // List order is drawing order, so the last sticker is painted over the others.
        for (StickerDrawable sticker : stickers) {
            sticker.draw(canvas);
        }
        // With no current sticker (none added yet, or it was deleted) no border or icons are
        // drawn, whatever the show flags say.
        if (current == null) {
            return;
        }
        current.getCorners(corners);
        if (showBorder) {
            // i steps 0, 2, 4, 6 and joins each corner to the next; the % 8 wraps the last edge,
            // so i = 6 joins (6, 7) back to (0, 1).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8],
                        corners[(i + 3) % 8], borderPaint);
            }
        }
        if (showIcons) {
            // The red delete icon sits on the top-left corner, with a white cross whose arms reach
            // a = 0.4 × radius from the centre.
            float x = corners[0];
            float y = corners[1];
            float a = iconRadius * 0.4f;
            iconPaint.setColor(0xFFE53935);
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            canvas.drawLine(x - a, y - a, x + a, y + a, markPaint);
            canvas.drawLine(x - a, y + a, x + a, y - a, markPaint);

            // A diagonal double arrow.
            x = corners[4];
            y = corners[5];
            // h is the length of each arrowhead arm, drawn back along the axes from both ends of
            // the diagonal.
            float h = a * 0.7f;
            iconPaint.setColor(0xFF1E88E5);
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            canvas.drawLine(x - a, y - a, x + a, y + a, markPaint);
            canvas.drawLine(x + a, y + a, x + a - h, y + a, markPaint);
            canvas.drawLine(x + a, y + a, x + a, y + a - h, markPaint);
            canvas.drawLine(x - a, y - a, x - a + h, y - a, markPaint);
            canvas.drawLine(x - a, y - a, x - a, y - a + h, markPaint);
        }
    }

    /**
     * Icons are checked before stickers, and stickers from the topmost down. Touching a sticker
     * makes it current and shows its border and icons again.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // Icons can only be touched while they are shown, and their hit circles use the
                // same radius as the drawn ones.
                if (current != null && showIcons) {
                    current.getCorners(corners);
                    if (Math.hypot(x - corners[0], y - corners[1]) <= iconRadius) {
                        // Deleting clears current, so the icons return only after the next touch
                        // hits a sticker.
                        stickers.remove(current);
                        current = null;
                        invalidate();
                        return true;
                    }
                    if (Math.hypot(x - corners[4], y - corners[5]) <= iconRadius) {
                        mode = SCALE_ROTATE;
                        downMatrix.set(current.matrix);
                        // The centre is the midpoint of the top-left to bottom-right diagonal.
                        centerX = (corners[0] + corners[4]) / 2;
                        centerY = (corners[1] + corners[5]) / 2;
                        // The finger's distance and angle from the centre at touch down are the
                        // reference that move events compare against.
                        downDistance = (float) Math.hypot(x - centerX, y - centerY);
                        downAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                        return true;
                    }
                }
                StickerDrawable hit = null;
                // Walking from the end tests the topmost sticker first, so where stickers overlap
                // the one drawn on top takes the touch; a hit does not reorder the list.
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        hit = stickers.get(i);
                    }
                }
                if (hit == null) {
                    // Returning false on ACTION_DOWN means this view gets no more events of the
                    // gesture, so they go to the views underneath.
                    return false;
                }
                current = hit;
                mode = DRAG;
                lastX = x;
                lastY = y;
                showBorder = true;
                showIcons = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Post-translation moves the sticker in view coordinates, whatever its
                    // rotation or scale.
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    // Scale follows the finger's distance from the centre, rotation its angle.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / downDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX))
                            - downAngle;
                    // Each move rebuilds from the touch-down matrix rather than adding increments,
                    // so rounding does not pile up and moving back restores the start; a finger
                    // 150px from a centre first touched at 100px gives scale 1.5.
                    current.matrix.set(downMatrix);
                    // Scaling and rotating about the same centre, after the stored matrix, keep
                    // that point fixed.
                    current.matrix.postScale(scale, scale, centerX, centerY);
                    current.matrix.postRotate(angle, centerX, centerY);
                }
                invalidate();
                return true;
            default:
                // Up, cancel and all other actions end the mode; the event is still consumed.
                mode = NONE;
                return true;
        }
    }
}
