package com.cyrilio.timecorona.res;

import com.mera.time.R;

/**
 * Attribute ids of TimeCoronaView in the index order it reads them; obtainStyledAttributes needs
 * them ascending, so attrs.xml declares them in this order.
 */
public class TimeCoronaStyleable {
    public static final int[] TimeCoronaView = {
            R.attr.corona_current_color,
            R.attr.corona_start_degree,
            R.attr.corona_interval,
            R.attr.corona_normal_color,
            R.attr.corona_label_rotation,
            R.attr.corona_text_size,
            R.attr.corona_type
    };
}
