/*
 * Stacks three TimeCoronaView rings, for seconds, minutes and hours, in one frame so they share a
 * center. The rings tick, animate and draw themselves. This container only builds and adds them,
 * and its onDraw adds nothing to FrameLayout's own drawing.
 */
package com.cyrilio.timecorona.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class CoronalView extends FrameLayout {

    TimeCoronaView secondCorona;
    TimeCoronaView minuteCorona;
    TimeCoronaView hourCorona;

    public CoronalView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CoronalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CoronalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // With no type argument, this ring keeps TimeCoronaView's default type, second.
        secondCorona = new TimeCoronaView(context);
        minuteCorona = new TimeCoronaView(context, "minute");
        hourCorona = new TimeCoronaView(context, "hour");

        // Every ring fills the frame, and TimeCoronaView insets each type by a different radius,
        // so the rings nest rather than overlap.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        addView(secondCorona, params);
        addView(minuteCorona, params);
        addView(hourCorona, params);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
