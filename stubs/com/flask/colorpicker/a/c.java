// Replacement for the colour-picker library, written for this project (no registry here serves
// it): the renderer for each wheel type.
package com.flask.colorpicker.a;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

public class c {

    /**
     * Rings evenly spaced from the centre dot outwards, each with as many dots as fit around it;
     * FLOWER dots grow towards the rim, CIRCLE dots keep one size.
     */
    public static com.flask.colorpicker.b.c a(final ColorPickerView.a_2 type) {
        return new com.flask.colorpicker.b.c() {
            @Override
            public List<float[]> a(float radius, int density) {
                List<float[]> dots = new ArrayList<>();
                int rings = Math.max(2, density);
                float step = radius / (rings - 1);
                for (int ring = 0; ring < rings; ring++) {
                    float ringRadius = ring * step;
                    float dotRadius = type == ColorPickerView.a_2.FLOWER
                            ? step * (0.2f + 0.3f * ring / (rings - 1)) : step * 0.4f;
                    int count = Math.max(1, (int) (2 * Math.PI * ringRadius / step));
                    for (int i = 0; i < count; i++) {
                        double angle = 2 * Math.PI * i / count;
                        dots.add(new float[]{(float) (ringRadius * Math.cos(angle)),
                                (float) (ringRadius * Math.sin(angle)), dotRadius});
                    }
                }
                return dots;
            }
        };
    }
}
