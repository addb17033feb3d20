/*
 * Implements a vertical swipe-to-unlock strip: a handle child is dragged upward with
 * ViewDragHelper, and an indicator child follows it. Touches reach the helper only when a gesture
 * starts on the handle. On release, onViewReleased picks a settle position, computeScroll animates
 * there, and the result is reported to a SwipeListener as complete or cancelled. In protective
 * mode the handle fades while the indicator fades in and moves half as far. Completion is reported
 * mid-drag once the handle rises one handle height. The callback's capturing and unlocked flags
 * and the view's released flag are shared across these steps.
 */
package com.cyrilio.timecorona.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mera.time.R;

public class SwipeToUnlockView extends RelativeLayout {

    /**
     * Children must carry these two ids, because every lookup goes through findViewById.
     */
    private static int handleId = R.id.ios12x_lock_swipe_to_unlock_handle;
    private static int indicatorId = R.id.ios12x_lock_indicator;
    private ViewDragHelper dragHelper;
    private DragCallback dragCallback;
    private SwipeListener listener;

    private boolean protective = false;
    /**
     * Set when a drag ends and cleared once computeScroll has reported the outcome, so each
     * release is reported at most once.
     */
    private boolean released = false;

    public View getIndicatorView() {
        return findViewById(indicatorId);
    }

    public interface SwipeListener {
        void onDragPositionChanged(int handleBottom, int handleHeight, boolean protective);

        void onSwipeComplete(boolean protective);

        void onSwipeCancelled(boolean protective);
    }

    public SwipeToUnlockView(Context context) {
        this(context, null);
    }

    public SwipeToUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        dragCallback = new DragCallback();

        // Sensitivity 0.5 makes the helper's touch slop larger than the default.
        dragHelper = ViewDragHelper.create(this, 0.5f, dragCallback);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Puts both children back at the bottom edge, fully opaque, and stops any drag or settle, so a
     * finished or cancelled swipe can start again.
     */
    public void reset() {
        View indicator = findViewById(indicatorId);
        View handle = findViewById(handleId);

        indicator.setAlpha(1.0f);
        handle.setAlpha(1.0f);
        handle.layout(0, getHeight() - handle.getHeight(), handle.getRight(), getHeight());
        indicator.layout(0, getHeight() - indicator.getHeight(), indicator.getRight(), getHeight());

        dragHelper.cancel();
        released = false;

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps animating while settling. Once settled after a release, it reports complete or
        // cancelled, once. Protective completions are reported mid-drag instead, so they are
        // excluded here.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);

        } else if (!dragCallback.capturing && released) {
            released = false;
            if (dragCallback.unlocked && listener != null && !protective) {
                listener.onSwipeComplete(protective);
            }
            if (!dragCallback.unlocked && listener != null) {
                listener.onSwipeCancelled(protective);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the helper take the gesture away from child views once it turns into a drag.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    boolean touchingHandle = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The handle test is done once, on ACTION_DOWN, and the result holds for the rest of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View handle = findViewById(handleId);
            if (handle != null && handle.getBottom() >= y && handle.getTop() <= y && handle.getLeft() <= x && x <= handle.getRight()) {
                touchingHandle = true;
            } else {
                touchingHandle = false;
            }
        }
        // While the helper is still settling, events are dropped but still consumed. Exceptions
        // from processTouchEvent are printed and the event is still consumed.
        if (touchingHandle) {
            if (!dragHelper.continueSettling(true)) {
                try {
                    dragHelper.processTouchEvent(event);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    public void setProtective(boolean protective) {
        this.protective = protective;
    }


    private class DragCallback extends ViewDragHelper.Callback {
        boolean capturing = false;
        boolean unlocked = false;
        int settleTop;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the handle can be captured, and only when no other capture or settle is
            // running. Capturing clears any earlier unlock result.
            if (child.getId() == handleId && !capturing && !dragHelper.continueSettling(true)) {
                capturing = true;
                unlocked = false;
                return true;
            }
            return false;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        /**
         * The top is capped at the rest position, height minus handle height, so the handle can't
         * go below the bottom edge. Upward there is no limit.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // allow the view to move within the swipe container bounds
            return Math.min(child.getTop() + dy, getHeight() - child.getHeight());
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            View indicator = findViewById(indicatorId);

            if (listener != null) {
                listener.onDragPositionChanged(changedView.getBottom(), changedView.getHeight(), protective);
            }

            if (protective) {
                // Example with a 1000 px container and a 100 px handle: bottom 940 gives offset
                // -30 and percent 30 / 50 = 0.6. The handle's alpha becomes 0.4, and the indicator
                // gets alpha 0.6 and moves up 30 px.
                int offset = (changedView.getBottom() - getHeight()) / 2;
                float percent = Math.min(Math.abs(offset) / (float) (changedView.getHeight() / 2), 1f);
                changedView.setAlpha(1 - percent);
                indicator.setAlpha(percent);
                indicator.layout(indicator.getLeft(), getHeight() - indicator.getHeight() + offset, indicator.getRight(), getHeight() + offset);


                // At bottom 900 or higher (one handle height), the unlock completes during the
                // drag. The flags are set so that the later computeScroll and onViewReleased
                // report nothing more.
                if (getHeight() - changedView.getBottom() >= changedView.getHeight()) {
                    unlocked = true;
                    dragHelper.cancel();
                    if (listener != null) {
                        listener.onSwipeComplete(true);
                        capturing = false;
                        released = true;
                    }
                }
            } else {
                // Outside protective mode, the indicator's bottom tracks the handle's bottom.
                indicator.layout(indicator.getLeft(), changedView.getBottom() - indicator.getHeight(), indicator.getRight(), changedView.getBottom());
            }
        }

        /**
         * A protective drag that already completed has been reported, so the release does nothing.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if(protective && unlocked){
                return;
            }
            // restTop is the resting position. unlockTop is fully above the top edge, or in
            // protective mode one handle height above rest.
            int restTop = getHeight()- releasedChild.getHeight();
            int unlockTop = -releasedChild.getHeight();
            if (protective) {
                unlockTop = getHeight() - releasedChild.getHeight() * 2;
            }
            // Non-positive yvel means an upward or still release. Above 500 px/s upward always
            // unlocks. Otherwise distance decides.
            if (yvel <= 0) {
                // swiped fast enough to unlock the device
                if (Math.abs(yvel) > 500) {
                    settleTop = unlockTop;
                } else {
                    // no fast swipe detected,
                    // so lets check if the view was swiped far enough to unlock the device
                    if (protective) {
                        if (Math.abs(releasedChild.getTop() - restTop) < releasedChild.getHeight()) {
                            settleTop = restTop;
                        } else {
                            settleTop = unlockTop;
                        }
                    } else {
                        // Example with a 1000 px container and a 100 px handle: rest top is 900. A
                        // release at top 800 moved 100 px, under 1000 / 8 = 125, so the handle
                        // returns to rest. At top 760 it moved 140 px and slides to -100.
                        if (Math.abs(releasedChild.getTop() - restTop) < getHeight() / 8f) {
                            settleTop = restTop;
                        } else {
                            settleTop = unlockTop;
                        }
                    }
                }
            } else {
                // On a downward release, protective mode still completes only if the bottom is
                // already at or above unlockTop.
                if(protective && releasedChild.getBottom() <= unlockTop){
                    settleTop = unlockTop;
                }else{
                    // swiped down: return the handle to its resting position
                    settleTop = restTop;
                }
            }

            // The outcome that computeScroll reports after the slide finishes.
            unlocked = settleTop ==  unlockTop;
            dragHelper.smoothSlideViewTo(releasedChild, 0, settleTop);
            ViewCompat.postInvalidateOnAnimation(SwipeToUnlockView.this);

            capturing = false;
            released = true;
        }
    }
}
