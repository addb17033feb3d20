// Replacement for the colour-picker library, written for this project (no registry here serves
// it): lays out the dots of a colour wheel.
package com.flask.colorpicker.b;

import java.util.List;

public interface c {

    /**
     * The dots of a wheel of the given radius with as many rings as the density, each
     * {x, y, dot radius} relative to the wheel's centre.
     */
    List<float[]> a(float radius, int density);
}
