/*
 * Draws the colorcode array as equal-width cells across the view and frames the selected cell;
 * selection starts at -1, which means no frame. Touch down and move map the finger's x to a cell,
 * move the frame and call the listener, while setSelection changes only the frame.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal strip of the R.array.colorcode colours in equal cells, with the selected cell framed.
 * Touching or dragging along the strip selects the cell under the finger and reports it.
 */
public class VSColorSlider extends View {

    public interface OnColorChangeListener {
        void onColorChanged(int position, int color);
    }

    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * -1, or any value outside the array, draws no frame.
     */
    private int selected = -1;
    private OnColorChangeListener listener;

    public VSColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = getResources().getIntArray(R.array.colorcode);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Only moves the frame. The listener is not called.
     */
    public void setSelection(int position) {
        selected = position;
        invalidate();
    }

    public void setListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    // With wrap_content the strip is 32dp high instead of taking all the height it is offered.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives 32dp for wrap_content, the offered size under AT_MOST when that is
        // smaller, and the exact size when one is set.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float cells make the last one end exactly at the right edge; 1000px and 20 colours give
        // 50px cells.
        float cell = (float) getWidth() / colors.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
        if (selected >= 0 && selected < colors.length) {
            // A black frame with a white one inside stays visible on light and dark cells.
            float left = selected * cell;
            // Strokes are centred on the rectangle edges, so insets of w/2 and 1.5w keep both
            // frames inside the cell: with w = 4px the black band covers 0–4px from the cell edge
            // and the white one 4–8px.
            float w = 2 * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left + w / 2, w / 2, left + cell - w / 2, getHeight() - w / 2, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left + w * 1.5f, w * 1.5f, left + cell - w * 1.5f,
                    getHeight() - w * 1.5f, paint);
        }
    }

    /**
     * The cell under the finger is reported on touch down, and again during a drag each time the
     * finger enters another cell. Positions past either end select the first or last cell.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up and cancel are consumed but change nothing.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Scales x to a cell index: x = 525 on a 1000px strip of 20 colours gives 10.5, which
        // truncates to cell 10.
        int position = (int) (event.getX() * colors.length / getWidth());
        // Clamping covers a finger dragged past either end, negative x included.
        position = Math.max(0, Math.min(colors.length - 1, position));
        // Touch down always reports, even on the cell already selected; moves report only when the
        // cell changes.
        if (action == MotionEvent.ACTION_DOWN || position != selected) {
            setSelection(position);
            if (listener != null) {
                listener.onColorChanged(position, colors[position]);
            }
        }
        return true;
    }
}
