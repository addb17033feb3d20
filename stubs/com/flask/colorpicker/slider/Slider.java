// Replacement for the colour-picker library, written for this project (no registry here serves
// it): a horizontal bar over a gradient; a drag sets its value from 0 to 1 and tells the picker.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public abstract class Slider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    private float value = 1f;

    Slider(Context context) {
        super(context);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /**
     * Shows the picker's colour; the value follows it without telling the picker back.
     */
    public void setColor(int color) {
        this.color = color;
        value = valueOf(color);
        invalidate();
    }

    protected abstract float valueOf(int color);

    /** The gradient's colours at value 0 and 1. */
    protected abstract int[] gradient();

    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = getHeight() / 2f;
        float end = getWidth() - half;
        int[] colors = gradient();
        paint.setShader(new LinearGradient(half, 0, end, 0, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(half, half * 0.6f, end, half * 1.4f, paint);
        paint.setShader(null);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(half + value * (end - half), half, half * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float half = getHeight() / 2f;
        value = Math.max(0f, Math.min(1f, (event.getX() - half) / (getWidth() - 2 * half)));
        invalidate();
        if (colorPicker != null) {
            onValueChanged(value);
        }
        return true;
    }
}
