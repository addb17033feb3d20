/*
 * Robolectric tests of the corona views: styling from XML attributes, the seconds ring's timed
 * turns while attached to a window, and the child order of the stacked rings.
 */
package com.cyrilio.timecorona.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mera.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimeCoronaViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void takesItsStyleFromXmlAttributes() {
        // The attribute set is built in code, so no layout file is needed.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corona_current_color, "#ff0000")
                .addAttribute(R.attr.corona_normal_color, "#0000ff")
                .addAttribute(R.attr.corona_text_size, "21px")
                .addAttribute(R.attr.corona_type, "hour")
                .build();
        TimeCoronaView view = new TimeCoronaView(context, attrs);
        assertEquals(0xFFFF0000, view.getCurrentColor());
        assertEquals(0xFF0000FF, view.getNormalColor());
        // "21px" gives 21 with no density scaling.
        assertEquals(21, view.getTextSize());
    }

    /**
     * Counted by the subclass's handleMessage in the timing test, reset by turnsDuring.
     */
    private int turns;

    /** How often the ring starts a turn while the given time passes. */
    private int turnsDuring(long millis) throws InterruptedException {
        // The first idle delivers anything already due, so only turns inside the sleep are
        // counted; the last idle delivers what came due during it.
        shadowOf(Looper.getMainLooper()).idle();
        turns = 0;
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return turns;
    }

    @Test
    public void secondsRingTurnsOnceASecondAfterATypeChangeAndStopsWhenItsScreenCloses() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        TimeCoronaView view = new TimeCoronaView(activity, "second") {
            @Override
            public boolean handleMessage(Message msg) {
                // Only messages with what 0 count as the start of a turn.
                turns += msg.what == 0 ? 1 : 0;
                return super.handleMessage(msg);
            }
        };
        activity.setContentView(view);
        view.setType("second");
        // 2.5 s of real time gives two one-second turns.
        assertEquals(2, turnsDuring(2500));
        screen.pause().stop().destroy();
        assertFalse(view.isAttachedToWindow());
        // Once the activity is destroyed the view is detached and no turns follow in 1.5 s.
        assertEquals(0, turnsDuring(1500));
    }

    @Test
    public void coronalViewStacksSecondMinuteAndHourRings() {
        CoronalView view = new CoronalView(context);
        // Three children in order: second, minute, hour.
        assertEquals(3, view.getChildCount());
        assertEquals(view.secondCorona, view.getChildAt(0));
        assertEquals(view.minuteCorona, view.getChildAt(1));
        assertEquals(view.hourCorona, view.getChildAt(2));
    }
}
