package co.alnora.adm.gujratikankotriwithphoto;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Follows two pointers by id and reports changes in the vector between them through the listener.
 */
public class RotationGestureDetector {
    // Pointer IDs currently responsible for the two fingers controlling the gesture
    private int primaryPointerId;
    private int secondaryPointerId;

    private final RotationListener listener;
    private boolean gestureInProgress;

    private MotionEvent prevEvent, currEvent;

    private float focusX, focusY;
    private float prevLength, currLength;
    private float scaleFactor;
    // The vector between the two fingers in the previous and current events
    private float prevDx = 0, prevDy = 0;
    private float currDx = 0, currDy = 0;
    private AngleVector vector;

    // Summed pressure of both fingers in the previous and current events
    private float prevPressure, currPressure;

    // We may have an invalid stream of MotionEvents
    private boolean invalidGesture;

    // Whether or not the fingers are switched
    private boolean reversed;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;

        // Vector between the two fingers of the current event
        vector = new AngleVector();
    }

    // Returns the first pointer index that is neither the excluded index nor the given pointer
    private int findNewPointerIndex(MotionEvent event, int currPrimary, int oldPrimaryIdx) {
        int pointerCount = event.getPointerCount();
        int primaryIdx = event.findPointerIndex(currPrimary);

        for (int i = 0; i < pointerCount; i++) {
            if (i == oldPrimaryIdx || i == primaryIdx) continue;
            return i;
        }
        return -1;
    }

    private void updateCurrent(View v, MotionEvent event) {
        // Before continuing, update the location of the focus point:
        if (currEvent != null) currEvent.recycle();
        // The framework recycles the event it passes in, so a private copy is kept. The previous
        // copy is recycled first to return it to the pool.
        currEvent = MotionEvent.obtain(event);

        // -1 marks the lazy values as stale, so the getters recompute them once after each update.
        currLength = -1;
        prevLength = -1;
        scaleFactor = -1;
        vector.set(0, 0);

        // prevEvent is always set via obtain by every caller before this point.
        MotionEvent prev = prevEvent;
        int prevIndexO = prev.findPointerIndex(primaryPointerId);
        int prevIndexT = prev.findPointerIndex(secondaryPointerId);
        int currIndexO = event.findPointerIndex(primaryPointerId);
        int currIndexT = event.findPointerIndex(secondaryPointerId);

        // If either id is missing from either event, all further events are ignored until the next
        // ACTION_DOWN resets the flag.
        if (prevIndexO < 0 || prevIndexT < 0 || currIndexO < 0 || currIndexT < 0) {
            invalidGesture = true;
            Log.e("VSScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (gestureInProgress) {
                listener.onRotateEnd(v, this);
            }
            return;
        }

        float px0 = prev.getX(prevIndexO);
        float py0 = prev.getY(prevIndexO);
        float px1 = prev.getX(prevIndexT);
        float py1 = prev.getY(prevIndexT);
        float cx0 = event.getX(currIndexO);
        float cy0 = event.getY(currIndexO);
        float cx1 = event.getX(currIndexT);
        float cy1 = event.getY(currIndexT);

        float cvx = cx1 - cx0;
        float cvy = cy1 - cy0;

        vector.set(cvx, cvy);

        prevDx = px1 - px0;
        prevDy = py1 - py0;
        currDx = cvx;
        currDy = cvy;

        // Midpoint of the two fingers. Fingers at (100,200) and (300,400) give a focus of
        // (200,300).
        focusX = cx0 + currDx * 0.5f;
        focusY = cy0 + currDy * 0.5f;

        currPressure = event.getPressure(currIndexO) + event.getPressure(currIndexT);
        prevPressure = prev.getPressure(prevIndexO) + prev.getPressure(prevIndexT);

    }

    // Reset this detector's state
    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureInProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalidGesture = false;
    }

    /**
     * Returns {@code true} if a two-finger gesture is in progress.
     *
     * @return {@code true} if a gesture is in progress, {@code false} otherwise.
     */
    public boolean isInProgress() {
        return gestureInProgress;
    }

    /**
     * Handles the given motion event.
     *
     * @param event The event to handle.
     * @return {@code true} if the event was consumed, {@code false} otherwise.
     * @see View#onTouchEvent(MotionEvent)
     */
    public boolean onTouchEvent(View v, MotionEvent event) {

        // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        final int action = event.getActionMasked();

        // Forget any past events if this is an initial touch
        if (action == MotionEvent.ACTION_DOWN) reset();

        // If we have a stream of invalid MotionEvents then don't do anything
        if (invalidGesture) return false;

        if (!gestureInProgress) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger only records its id. The gesture starts once a second
                    // finger lands.
                    primaryPointerId = event.getPointerId(0);
                    reversed = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (prevEvent != null) prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);

                    int pdx = event.getActionIndex(); // The new pointer that is down
                    int primaryIdx = event.findPointerIndex(primaryPointerId);

                    secondaryPointerId = event.getPointerId(pdx);

                    // If the primary pointer is somehow invalid
                    if (primaryIdx < 0 || primaryIdx == pdx) //noinspection SuspiciousNameCombination
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));

                    reversed = false; // off by default

                    // Updated before onRotateBegin so the listener sees this pair's vector and
                    // focus.
                    updateCurrent(v, event);

                    gestureInProgress = listener.onRotateBegin(v, this);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    reset();
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // If the finger is picked up, stop everything
                    reset();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Update the current and previous positions
                    updateCurrent(v, event);

                    // Only report the rotation while the pressure ratio stays above the threshold
                    float rotationFactor = currPressure / prevPressure;
                    if (rotationFactor > 0.67f && listener.onRotate(v, this)) {
                        // The baseline advances only when the listener returns true. Returning
                        // false makes the next onRotate measure the change since the last accepted
                        // event.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    listener.onRotateEnd(v, this);
                    reset();
                    break;

                // Pointer up and down events restart the gesture with the new pair of pointers
                case MotionEvent.ACTION_POINTER_DOWN: {
                    listener.onRotateEnd(v, this);

                    // Saved before reset sets both ids to -1.
                    int prevPrimaryId = primaryPointerId, prevSecondaryId = secondaryPointerId;

                    reset();
                    prevEvent = MotionEvent.obtain(event);

                    // reversed chooses which finger of the old pair stays primary.
                    primaryPointerId = !reversed ? prevSecondaryId : prevPrimaryId;

                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    reversed = false; // off by default

                    // Need to double-check that the primary pointer is actually still there
                    //noinspection SuspiciousNameCombination
                    if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId)
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));

                    updateCurrent(v, event);
                    gestureInProgress = listener.onRotateBegin(v, this);
                    break;
                }

                // Make sure we have at least two fingers on the screen. If we don't then
                // we need to re-set the gesture state
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerCount = event.getPointerCount();
                    int actionIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(actionIndex);

                    boolean measureGestureEnd = false;

                    // The count still includes the lifted finger, so more than two means at least
                    // two remain after the lift.
                    if (pointerCount > 2) {
                        // If the finger being lifted is one of the two fingers responsible for
                        // rotation we have to add a new one to take it's place
                        if (pointerId == primaryPointerId) {
                            int newPi = findNewPointerIndex(event, secondaryPointerId, actionIndex);
                            // However, if we can't find a new pointer then we really are done
                            if (newPi < 0) {
                                measureGestureEnd = true;
                            } else {
                                listener.onRotateEnd(v, this);

                                primaryPointerId = event.getPointerId(newPi);

                                reversed = true;

                                prevEvent = MotionEvent.obtain(event);

                                updateCurrent(v, event);
                                gestureInProgress = listener.onRotateBegin(v, this);
                            }
                        } else if (pointerId == secondaryPointerId) {
                            int newPi = findNewPointerIndex(event, primaryPointerId, actionIndex);
                            if (newPi < 0) {
                                measureGestureEnd = true;
                            } else {
                                listener.onRotateEnd(v, this);

                                secondaryPointerId = event.getPointerId(newPi);
                                reversed = false; // off by default

                                prevEvent = MotionEvent.obtain(event);

                                updateCurrent(v, event);
                                gestureInProgress = listener.onRotateBegin(v, this);
                            }
                        }

                        // This is only for updating the currPressure; we already have at least two fingers
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateCurrent(v, event);
                    } else {
                        measureGestureEnd = true;
                    }

                    // Only one finger remains, so the focus moves onto it.
                    if (measureGestureEnd) {
                        updateCurrent(v, event);

                        // The focus has shifted to the only other finger left on the display.
                        // Keep a reference to it so the next gesture feels more natural
                        int id = pointerId == primaryPointerId
                                ? secondaryPointerId : primaryPointerId;

                        int idx = event.findPointerIndex(id);
                        focusX = event.getX(idx);
                        focusY = event.getY(idx);

                        listener.onRotateEnd(v, this);
                        reset();
                        // Restored after reset so that a later POINTER_DOWN starts a new gesture
                        // with the remaining finger as primary.
                        primaryPointerId = id;
                        reversed = true;
                    }
                    break;
                }
            }
        }

        // Every event counts as consumed unless the stream was flagged invalid.
        return true;
    }

    /**
     * Return the current focus x coordinate.
     *
     * @return The focus x coordinate you're currently rotating at.
     */
    public float getFocusX() {
        return focusX;
    }

    /**
     * Return the current focus y coordinate.
     *
     * @return The focus y coordinate you're currently rotating at.
     */
    public float getFocusY() {
        return focusY;
    }

    /**
     * Computed once per update. A vector of (3,4) gives a length of 5.
     */
    public float getPrevLength() {
        if (prevLength == -1) {
            prevLength = (float) Math.sqrt(prevDx * prevDx + prevDy * prevDy);
        }
        return prevLength;
    }

    public float getCurrLength() {
        if (currLength == -1) {
            currLength = (float) Math.sqrt(currDx * currDx + currDy * currDy);
        }
        return currLength;
    }

    /**
     * Return the scaling factor from the previous scale event to the current
     * event. This value is defined as
     * ({@link #getCurrLength()} / {@link #getPrevLength()}).
     *
     * @return The current scaling factor.
     */
    public float getScaleFactor() {
        // A previous length of 0, when the fingers coincide, gives Infinity or NaN.
        if (scaleFactor == -1) {
            scaleFactor = getCurrLength() / getPrevLength();
        }
        return scaleFactor;
    }

    /**
     * Returns the live instance, which updateCurrent overwrites in place and angleBetween
     * normalizes in place. Copy it to keep its values.
     */
    public AngleVector getVector() {
        return vector;
    }

    public interface RotationListener {
        /**
         * @return true if the event was handled and the previous event should be replaced by the current one
         */
        boolean onRotate(View v, RotationGestureDetector detector);

        /**
         * @return true if the rotate gesture should begin
         */
        boolean onRotateBegin(View v, RotationGestureDetector detector);

        /**
         * Called when the rotate gesture ends
         */
        void onRotateEnd(View v, RotationGestureDetector detector);
    }

    /**
     * Begins every gesture. onRotate returns false, so the baseline stays at the gesture's first
     * event.
     */
    public static class SimpleRotationListener implements RotationListener {

        public boolean onRotate(View v, RotationGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(View v, RotationGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(View v, RotationGestureDetector detector) { }
    }
}
