/*
 * Keeps an upper size limit, recorded by the constructor and by setTextSize. After every layout
 * and text change it searches for the largest whole px size, no larger than that limit, at which
 * the text fits the padded box. The search lays the text out with a copy of the paint, and the
 * result goes through the superclass so the limit stays put. Results can be cached under a key
 * built from every input. Drawing may add an outline pass, and invalidation is ignored while that
 * pass runs.
 */
package co.alnora.adm.gujratikankotriwithphoto.Text_sticker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;

/**
 * TextView that shrinks its text to the largest size, up to the one last given to setTextSize,
 * at which the text fits inside its box. It can also draw an offset outline and a shadow.
 */
public class ResizeTextView extends TextView {
    // Upper limit for resizeText, in px.
    private float maxTextSize;
    /**
     * Off by default, so every resize runs the search until setEnableSizeCache turns it on.
     */
    private boolean sizeCacheEnabled;
    /**
     * Maps a key built from box, limit, spacing, typeface and text to the size found; the shown
     * code never removes entries.
     */
    private final HashMap<String, Integer> sizeCache = new HashMap<>();
    private int outlineColor;
    private int outlineDx;
    private int outlineDy;
    // Set while onDraw swaps in the outline colour, so the swap does not schedule another draw.
    private boolean drawingOutline;

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the layout attributes is the first limit.
        maxTextSize = getTextSize();
    }

    /**
     * The size becomes the upper limit for resizeText.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Read back in px whatever unit was passed, because the search works in px.
        maxTextSize = getTextSize();
    }

    /**
     * Sets the largest whole px size, up to the limit, at which the text fits the box without
     * splitting a word. Does nothing before the view has a size. It also runs after every layout
     * and text change, because a new box size only arrives at the next layout.
     */
    public void resizeText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Also true while TextView's own constructor sets the text, before the fields exist.
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        // Everything the result depends on, typeface included, because the page sets the font
        // after styling.
        String key = width + "x" + height + "/" + maxTextSize + "/" + getLineSpacingMultiplier()
                + "/" + getLineSpacingExtra() + "/" + System.identityHashCode(getTypeface())
                + "/" + text;
        Integer size = sizeCacheEnabled ? sizeCache.get(key) : null;
        if (size == null) {
            size = largestFittingSize(text, width, height);
            if (sizeCacheEnabled) {
                sizeCache.put(key, size);
            }
        }
        // Going to super skips the override above, so the fitted size never lowers the limit; if
        // the fitted size became the limit, the text could not grow again later.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // Binary search over whole px sizes from 1 to the limit.
    private int largestFittingSize(String text, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        int low = 1;
        // Taking the max with 1 keeps the range non-empty when the limit is under 1px.
        int high = Math.max(1, (int) maxTextSize);
        while (low < high) {
            // Rounding mid up makes low = mid always move forward. With a limit of 40 and 18 as
            // the largest fit: 21 fails, 11 fits, 16 fits, 18 fits, 19 fails, leaving 18.
            int mid = (low + high + 1) / 2;
            paint.setTextSize(mid);
            if (fits(text, paint, width, height)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        // If no size fits, the result is 1, which is never itself tested.
        return low;
    }

    @SuppressWarnings("deprecation")
    private boolean fits(String text, TextPaint paint, int width, int height) {
        // StaticLayout would break a word wider than the box in mid-word and could still pass the
        // height test, so such sizes are refused first.
        for (String word : text.split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        // Uses the view's own width, spacing and font padding, so the measured height matches what
        // the view draws.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }

    /**
     * When on, the size found for a text and box is kept and reused.
     */
    public void setEnableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
    }

    /**
     * Colour 0 means no outline.
     */
    public void setOutline(int color, int dx, int dy) {
        outlineColor = color;
        outlineDx = dx;
        outlineDy = dy;
        invalidate();
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    public void clearShadow() {
        // A radius of 0 removes the shadow layer.
        setShadowLayer(0, 0, 0, 0);
    }

    public void applyLineSpacing(float multiplier, int extra) {
        // setLineSpacing takes the extra amount first and the multiplier second, hence the swapped
        // order.
        setLineSpacing(extra, multiplier);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The box size is first known at layout, so the fit is redone after every layout.
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    /**
     * The outline is the text stroked in the outline colour and shifted by dx, dy, drawn under the
     * normal text. The stroke is a tenth of the text size wide, so half of that shows around the
     * letters.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineColor != 0) {
            // The whole colour state list is kept, so that pressed or disabled colours come back,
            // not just the current colour.
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            drawingOutline = true;
            // setTextColor would normally request a redraw; drawingOutline makes invalidate ignore
            // that request, so drawing does not schedule another draw.
            setTextColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getTextSize() / 10);
            canvas.save();
            canvas.translate(outlineDx, outlineDy);
            super.onDraw(canvas);
            canvas.restore();
            // The style goes back to fill before the normal pass, which uses the same paint.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
