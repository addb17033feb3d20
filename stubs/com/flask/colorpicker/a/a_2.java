// Replacement for the colour-picker library, written for this project (no registry here serves
// it): the dialog's OK listener.
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
