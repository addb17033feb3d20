package com.cyrilio.timecorona.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import com.mera.time.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeCoronaViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void takesItsStyleFromXmlAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corona_current_color, "#ff0000")
                .addAttribute(R.attr.corona_normal_color, "#0000ff")
                .addAttribute(R.attr.corona_text_size, "21px")
                .addAttribute(R.attr.corona_type, "hour")
                .build();
        TimeCoronaView view = new TimeCoronaView(context, attrs);
        assertEquals(0xFFFF0000, view.getCurrentColor());
        assertEquals(0xFF0000FF, view.getNormalColor());
        assertEquals(21, view.getTextSize());
    }

    @Test
    public void coronalViewStacksSecondMinuteAndHourRings() {
        CoronalView view = new CoronalView(context);
        assertEquals(3, view.getChildCount());
        assertEquals(view.secondCorona, view.getChildAt(0));
        assertEquals(view.minuteCorona, view.getChildAt(1));
        assertEquals(view.hourCorona, view.getChildAt(2));
    }
}
