/*
 * Lock screen content with a clock, a date, a swipe-to-unlock control and an animated surface.
 * onShow fills in the clock, starts a TickTimer and adds a fresh surface view. Each tick posts a
 * time update and a hint animation through the handler. onHide removes the surface, stops the
 * timer and resets the swipe state. A completed swipe asks the manager to hide the overlay, and a
 * cancelled one restores the view. The visible and unlocked flags gate the hint animation, so it
 * plays only while shown and before any drag.
 */
package com.cyrilio.timecorona.lockscreen;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilio.timecorona.util.TickTimer;
import com.cyrilio.timecorona.util.ViewAnimations;
import com.cyrilio.timecorona.view.TimeCoronaSurfaceView;
import com.cyrilio.timecorona.view.ViewUtils;
import com.cyrilio.timecorona.widget.SwipeToUnlockView;
import com.mera.time.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Ios12LockView extends BaseLockView {
    private FrameLayout swipeContainer;
    private TimeCoronaSurfaceView surfaceView;
    private SwipeToUnlockView swipeView;
    private TextView indicatorText;
    private ImageView indicatorImage;
    private TextView timeText;
    private TextView dateText;
    /**
     * Set by any drag movement and cleared only in onHide, so after the first drag no hints play
     * until the view is shown again.
     */
    private boolean unlocked=false;
    private boolean visible=false;
    private TickTimer clockTicker=new TickTimer();
    private TickTimer.TickListener tickListener=new TickTimer.TickListener() {
        @Override
        public void onTick() {
            // Posting runs the clock update and the animation on the thread that created the
            // handler, whatever thread delivers the tick.
            handler.obtainMessage(4097, formatTime()).sendToTarget();
            // Message 4097 carries the {date, time} array that handleMessage passes to updateTime.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playHintAnimation();
                }
            });
        }
    };


    public Ios12LockView(LockScreenManager manager) {
        super(manager);
        swipeView=view.findViewById(R.id.ios12x_lock_swipe_to_unlock_view);
        swipeView.setProtective(false);
        swipeView.setSwipeListener(swipeListener);
        indicatorText=view.findViewById(R.id.ios12x_lock_indicator_swipe_to_unlock_textView);
        indicatorImage=view.findViewById(R.id.ios12x_lock_indicator_swipe_to_unlock_imageView);
        // Starts hidden. The hint animation fades it in, and a drag hides it again.
        indicatorText.setVisibility(View.INVISIBLE);
        swipeContainer=view.findViewById(R.id.swipe_container);
        timeText=view.findViewById(R.id.time_extra);
        dateText=view.findViewById(R.id.date_extra);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4097:
                    updateTime((String[])msg.obj);
                    break;
            }
        }
    };

    private SwipeToUnlockView.SwipeListener swipeListener = new SwipeToUnlockView.SwipeListener() {

        @Override
        public void onSwipeComplete(boolean protective) {
            // The manager only makes the view invisible and calls onDetached, so the overlay
            // window stays attached.
            manager.hideLockView();
        }

        @Override
        public void onSwipeCancelled(boolean protective) {
            // Returns the control and the container to their starting state at full opacity.
            showLockView();
        }

        @Override
        public void onDragPositionChanged(int handleBottom, int handleHeight, boolean protective) {
            unlocked=true;
            if (indicatorText.getVisibility()!=View.INVISIBLE){
                indicatorText.setVisibility(View.INVISIBLE);
            }
            indicatorText.clearAnimation();
            indicatorImage.clearAnimation();
            if (protective){
                // Fade the container out as the swipe progresses
                int y=handleBottom-swipeView.getHeight();
                // Example: handle bottom 500, view height 600, handle height 200 gives y=-100,
                // fraction 0.5 and alpha 0.5. The clamp keeps alpha at or above 0.
                float fraction=Math.abs(y)/(float)handleHeight;
                // The clamp keeps alpha within 0 to 1 once the drag passes one handle height.
                fraction=Math.min(fraction,1f);
                swipeContainer.setAlpha(1-fraction);
            }else{
                // Otherwise the container moves so its bottom edge sits at the handle's bottom.
                int top=handleBottom-swipeContainer.getHeight();
                // layout() sets the bounds directly, with no layout pass, so the container follows
                // the finger frame by frame.
                swipeContainer.layout(swipeContainer.getLeft(),top,swipeContainer.getRight(),handleBottom);
            }
        }
    };

    private void playHintAnimation(){
        // Later fade-out: it is posted 2200 ms on and checks visible again, so a hide in the
        // meantime skips it.
        if (visible&&!unlocked){
            ViewAnimations.fadeInUp(indicatorText,1200L);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        ViewAnimations.fadeOut(indicatorText, 400L);
                    }
                }
            },2200);
            ViewAnimations.bounce(indicatorImage, 600L);
        }
    }

    void showLockView(){
        // Alpha is restored on the swipe control only when it has an indicator view. The container
        // is always restored.
        swipeView.reset();
        swipeContainer.setAlpha(1.0f);
        if (swipeView.getIndicatorView() != null){
            swipeView.setAlpha(1.0f);
        }
    }

    void hideLockView(){
        swipeView.reset();
        if (swipeView.getIndicatorView() != null){
            swipeView.setAlpha(0.0f);
        }
    }

    @Override
    public void initView() {
        // Inflated with no parent because the view becomes the root of the overlay window.
        view=inflater.inflate(R.layout.layout_home_lock,null);
    }

    @Override
    public void onShow(){
        super.onShow();
        // Fills the clock right away instead of waiting for the first tick.
        updateTime(formatTime());
        clockTicker.addListener(tickListener);
        clockTicker.start(3000,8000);
        visible=true;
        // A new surface each time the view is shown. onHide removes it, so no surface is kept
        // between showings.
        surfaceView=new TimeCoronaSurfaceView(context);
        swipeContainer.addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Animation is turned on only once the surface exists to draw on.
                ViewUtils.setAnimating(surfaceView.getTimeCoronaController(),true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public void onHide(){
        super.onHide();
        swipeContainer.removeView(surfaceView);
        visible=false;
        unlocked=false;
        showLockView();
        clockTicker.removeListener(tickListener);
        clockTicker.stop();
    }

    private void updateTime(String[] curTime) {
        // Index 0 is the date part and index 1 the time part, as formatTime returns them.
        timeText.setText(curTime[1]);
        dateText.setText(curTime[0]+"  "+TickTimer.getWeekdayName());
    }

    // Returns {date, time}
    private String[] formatTime(){
        // The pattern holds one space, so the split gives two parts: month/day first, then
        // hour:minute.
        return   new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(new Date()).split(" ");
    }

    @Override
    public void onAttached() {
        // Posted to run after the current call returns, that is after showLockView in the manager
        // has finished adding the window.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLockView();
            }
        });
    }

    @Override
    public void onDetached() {
        // Resets the swipe and hides the control. Container state is restored on the next onHide
        // or cancel.
        hideLockView();
    }
}
