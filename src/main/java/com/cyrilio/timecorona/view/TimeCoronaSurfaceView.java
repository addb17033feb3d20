/*
 * Hosts a ViewUtils controller on a SurfaceView. The view registers itself for its own surface
 * callbacks, builds a controller from its context and holder when the surface is created, and
 * stops that controller when the surface is destroyed.
 */
package com.cyrilio.timecorona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TimeCoronaSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    ViewUtils controller;
    private Context context;

    /**
     * Null until the first surfaceCreated callback has run.
     */
    public ViewUtils getTimeCoronaController() {
        return controller;
    }

    public TimeCoronaSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public TimeCoronaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeCoronaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        getHolder().addCallback(this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation builds a new controller, replacing any earlier one.
        controller = new ViewUtils(context, getHolder());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (controller != null) {
            controller.stop();
        }
    }
}
