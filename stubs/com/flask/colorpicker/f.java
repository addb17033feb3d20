// Replacement for the colour-picker library, written for this project (no registry here serves
// it): the hex text of a colour.
package com.flask.colorpicker;

import java.util.Locale;

public class f {

    /**
     * "#AARRGGBB" with alpha, "#RRGGBB" without.
     */
    public static String a(int color, boolean withAlpha) {
        return withAlpha ? String.format(Locale.ROOT, "#%08X", color)
                : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
