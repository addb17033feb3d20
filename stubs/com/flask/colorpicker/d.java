// Replacement for the colour-picker library, written for this project (no registry here serves
// it): told the selected colour each time the wheel or a slider changes it.
package com.flask.colorpicker;

public interface d {
    void a(int selectedColor);
}
