// Replacement for the colour-picker library, written for this project (no registry here serves
// it): a wheel of colour dots, hue by angle and saturation by distance from the centre. A touch
// selects the nearest dot; the linked sliders set lightness and alpha.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum a_2 {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<d> listeners = new ArrayList<>();
    private com.flask.colorpicker.b.c renderer = com.flask.colorpicker.a.c.a(a_2.FLOWER);
    private int density = 10;
    private List<float[]> dots;
    private float dotsRadius;
    // hue, saturation, lightness of the selection
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 0xFF;
    private Integer[] initialColors;
    private int colorSelection;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private LinearLayout colorPreview;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(com.flask.colorpicker.b.c renderer) {
        this.renderer = renderer;
        dots = null;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        dots = null;
        invalidate();
    }

    public void a(d listener) {
        listeners.add(listener);
    }

    /**
     * The initial colours; colors[index] is selected.
     */
    public void a(Integer[] colors, Integer index) {
        initialColors = colors;
        colorSelection = index;
        Color.colorToHSV(colors[index], hsv);
        alpha = Color.alpha(colors[index]);
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
    }

    /**
     * This stub only writes the selected colour into the edit box; the library also makes the box
     * visible and watches it, so typed hex text changes the selection there.
     */
    public void setColorEdit(EditText edit) {
        colorEdit = edit;
    }

    public void a(LinearLayout preview, Integer index) {
        colorPreview = preview;
        colorSelection = index;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public Integer[] getAllColors() {
        Integer[] colors = initialColors.clone();
        colors[colorSelection] = getSelectedColor();
        return colors;
    }

    /** Called by the lightness slider. */
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        onColorChanged();
    }

    /** Called by the alpha slider. */
    public void setAlphaValue(float value) {
        alpha = Math.round(value * 255);
        onColorChanged();
    }

    private void onColorChanged() {
        int color = getSelectedColor();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        if (colorEdit != null) {
            colorEdit.setText(f.a(color, alphaSlider != null));
        }
        if (colorPreview != null && colorPreview.getChildAt(colorSelection) != null) {
            ImageView preview = colorPreview.getChildAt(colorSelection).findViewById(R.id.image_preview);
            preview.setImageDrawable(new ColorDrawable(color));
        }
        for (d listener : listeners) {
            listener.a(color);
        }
        invalidate();
    }

    private List<float[]> dots() {
        float radius = getWidth() * 0.45f;
        if (dots == null || dotsRadius != radius) {
            dots = renderer.a(radius, density);
            dotsRadius = radius;
        }
        return dots;
    }

    private float[] hueSaturation(float x, float y) {
        float hue = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        return new float[]{hue, Math.min(1f, (float) Math.hypot(x, y) / dotsRadius), hsv[2]};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.FILL);
        for (float[] dot : dots()) {
            paint.setColor(Color.HSVToColor(hueSaturation(dot[0], dot[1])));
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
        }
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * dotsRadius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getWidth() / 100f + 1);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle((float) (distance * Math.cos(angle)), (float) (distance * Math.sin(angle)),
                dotsRadius / Math.max(2, density), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        float[] nearest = null;
        for (float[] dot : dots()) {
            if (nearest == null || Math.hypot(dot[0] - x, dot[1] - y) < Math.hypot(nearest[0] - x, nearest[1] - y)) {
                nearest = dot;
            }
        }
        if (nearest == null) {
            return false;
        }
        float[] selected = hueSaturation(nearest[0], nearest[1]);
        hsv[0] = selected[0];
        hsv[1] = selected[1];
        onColorChanged();
        return true;
    }
}
