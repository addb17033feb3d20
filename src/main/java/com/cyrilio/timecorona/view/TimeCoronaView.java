/*
 * Draws one ring of time labels (seconds, minutes or hours) around the view's center and turns it
 * as the clock advances. Construction reads style attributes or resource defaults, picks the
 * values and labels for the type, snapshots the wall clock and starts a Timer that fires once a
 * second. Each tick advances private hour, minute and second counters on the timer thread. When
 * this ring's unit changes, tick posts Handler messages: 0 starts a one-step rotate animation and
 * 1 redraws. tick and drawCorona are synchronized because the timer and drawing threads share the
 * counters.
 */
package com.cyrilio.timecorona.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.cyrilio.timecorona.res.TimeCoronaStyleable;
import com.mera.time.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCoronaView extends View implements Handler.Callback, Animation.AnimationListener, Runnable {

    // 颜色值（Color.parseColor("#00ff00")为字符串Hex颜色）
    private int currentColor = Color.parseColor("#00ff00");
    private int normalColor = Color.parseColor("#0000ff");

    // 字体大小
    private int textSize = 0;
    // 显示类型（秒、分钟、小时）
    private String type = "second";
    private int tickInterval = 1000;
    // 起始旋转角度
    private int startDegree = 270;
    // 数字方向（默认方向为沿园圈切线的方向）
    private int labelRotation = 90;

    // 间隔
    private int intervalSize = 0;
    /**
     * Seeded from Calendar in initPaint, then advanced only by tick, never re-read from the clock.
     */
    private int hour, minute, second;
    private Paint paint;
    // 数字集合（按刻度值）
    private int[] timeValues;
    private String language;
    RotateAnimation rotateAnimation;
    /**
     * True from the start to the end of the rotation; while it is set, no label is drawn in the
     * highlight color.
     */
    private boolean animating;
    private String[] labels;

    /**
     * Pixel width of the longest label plus its unit, recomputed on every draw; it sets how far
     * this ring sits from the edge.
     */
    private float labelWidth;
    private Handler handler;
    private Timer timer;

    public TimeCoronaView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TimeCoronaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TimeCoronaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * The type is set before initAttributes runs. With null attrs it is kept, which is how
     * CoronalView gets minute and hour rings.
     */
    public TimeCoronaView(Context context, String type) {
        super(context);
        this.type = type;

        initAttributes(context, null);
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Reloads values and labels for the new type and starts a new tick cycle; startTicking cancels
     * the previous timer.
     */
    public void setType(String type) {
        this.type = type;
        configureType();
        startTicking();
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        //自定义属性
        if (attrs != null) {
            // Indices 0 to 6 below are positions in the TimeCoronaStyleable.TimeCoronaView array
            // and must match its order.
            TypedArray array = context.obtainStyledAttributes(attrs, TimeCoronaStyleable.TimeCoronaView);

            Resources resources = context.getResources();

            currentColor = array.getColor(0, resources.getColor(R.color.time_corona_current_color));
            normalColor = array.getColor(3, resources.getColor(R.color.time_corona_normal_color));
            textSize = array.getDimensionPixelSize(5, resources.getDimensionPixelSize(R.dimen.time_corona_text_size));
            // Here the type comes only from the attribute. It is null when absent and then
            // defaults to second below.
            type = array.getString(6);
            startDegree = array.getInt(1, 270);
            labelRotation = array.getInt(4, 90);
            // Read as a plain int with default 20 from attributes, but as a pixel dimension from
            // resources in the else branch.
            intervalSize = array.getInt(2, 20);
            array.recycle();
        } else {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.time_corona_text_size);
            currentColor = ContextCompat.getColor(context, R.color.time_corona_current_color);
            normalColor = ContextCompat.getColor(context, R.color.time_corona_normal_color);
            intervalSize = context.getResources().getDimensionPixelSize(R.dimen.time_corona_interval_size);
        }

        if (TextUtils.isEmpty(type))
            type = "second";

        // Language code of the current locale, which getTimeUnit uses to choose the unit suffix.
        language = context.getResources().getConfiguration().locale.getLanguage();

        //配置信息
        configureType();

        initPaint();
        startTicking();
    }

    private void initPaint() {
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);
        second = Calendar.getInstance().get(Calendar.SECOND);

        paint = new Paint();
        paint.setColor(getNormalColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void configureType() {

        // The labels array must have at least as many entries as timeValues, because formatLabel
        // indexes it by value. Only the three type strings are handled, so the type must be one of
        // them before startTicking reads timeValues.length.
        if (TextUtils.equals(type, "second")) {
            tickInterval = 1000;

            timeValues = new int[60];
            for (int i = 0; i < 60; i++) {
                timeValues[i] = i;
            }
            labels = getResources().getStringArray(R.array.time_corona_minutes);
        } else if (TextUtils.equals(type, "minute")) {
            tickInterval = 60000;

            timeValues = new int[60];
            for (int i = 0; i < 60; i++) {
                timeValues[i] = i;
            }
            labels = getResources().getStringArray(R.array.time_corona_minutes);
        } else if (TextUtils.equals(type, "hour")) {
            tickInterval = 3600000;

            timeValues = new int[24];
            for (int i = 0; i < 24; i++) {
                timeValues[i] = i;
            }
            labels = getResources().getStringArray(R.array.time_corona_hours);
        }
    }

    /**
     * Longest by character count, not by rendered width. The unit is appended before measuring.
     */
    private void measureLabelWidth() {
        String longestLabelString = "";

        for (String label : labels) {
            if (label.length() > longestLabelString.length()) {
                longestLabelString = label;
            }
        }

        labelWidth = paint.measureText(longestLabelString + getTimeUnit());
    }

    private void startTicking() {
        // One step of the ring: 360 / 60 = 6 degrees for seconds and minutes, 360 / 24 = 15
        // degrees for hours.
        float increment = (360.0f / timeValues.length);
        rotateAnimation = new RotateAnimation(
                0,
                increment,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // The 500 ms rotation ends within each 1000 ms tick. fillAfter keeps the final step
        // applied, so the ring rests one step past its drawn angle until the next tick.
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(this);
        // Handler(Callback) binds to the Looper of the thread calling startTicking, so
        // handleMessage, and with it startAnimation and invalidate, runs on that thread rather
        // than the timer thread.
        handler = new Handler(this);

        // The timer fires every 1000 ms on its own thread for every type; tick() decides whether
        // this ring moves. A timer left from an earlier type is cancelled first.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 1000, 1000);
        // Plays one step at once, so the ring rotates into place when ticking starts.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        // The first attach does nothing, since the constructor already started the timer. Only a
        // detach nulls it.
        super.onAttachedToWindow();
        // A ring detached and attached again reads the clock afresh and ticks again.
        if (timer == null) {
            initPaint();
            startTicking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer thread so tick no longer posts while the view is off screen.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCorona(canvas);
    }

    /**
     * Rollover example from 23:59:59: second hits 60 and resets to 0, minute hits 60 and resets,
     * and hour hits 24 and resets to 0. Minute and hour rings are messaged only on their own
     * rollover, the second ring on every tick. Message 0 is sent before 1, so the animation starts
     * and the redraw follows.
     */
    private synchronized void tick() {
        second++;
        if (second == 60) {
            second = 0;
            minute++;
            if (TextUtils.equals(type, "minute")) {
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(1);
            }
            if (minute == 60) {
                minute = 0;
                hour++;
                if (TextUtils.equals(type, "hour")) {
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessage(1);
                }
                if (hour == 24) hour = 0;
            }
        }
        if (TextUtils.equals(type, "second")) {
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
        }
        System.out.println(hour + " h " + minute + " m " + second + " s");
    }

    private int getDegrees() {
        // The angle is drawn one step short, and the rotate animation's +step completes it.
        // Example: hour 15 gives (15 - 1) × 15 = 210, and the animation carries the ring to 225.
        float offset = 360.0f / timeValues.length;

        if (TextUtils.equals(type, "hour")) {
            return (int) ((hour - 1) * offset);
        } else if (TextUtils.equals(type, "minute")) {
            return (int) ((minute - 1) * offset);
        } else {
            return (int) ((second - 1) * offset);
        }
    }

    /**
     * Distance inside the radius. Example with intervalSize 20 and labelWidth 40: seconds 60 px,
     * minutes 120 px, hours 180 px, so the hour ring is innermost.
     */
    private float computeOffset(float textWidth) {
        if (TextUtils.equals(type, "minute")) {
            return intervalSize * 2 + textWidth * 2;
        } else if (TextUtils.equals(type, "hour")) {
            return intervalSize * 3 + textWidth * 3;
        } else {
            return intervalSize + textWidth;
        }
    }

    /**
     * The value whose label is drawn in the current color.
     */
    private int getCurrentTime() {
        if (TextUtils.equals(type, "minute"))
            return minute;
        else if (TextUtils.equals(type, "hour"))
            return hour;
        else return second;
    }

    // 计算剩余秒数
    private int getRemainingSecond() {
        if (TextUtils.equals(type, "minute"))
            return 60 - second;
        else if (TextUtils.equals(type, "hour"))
            return (60 - minute) * 60 + (60 - second);
        else return 0;
    }

    private synchronized void drawCorona(Canvas canvas) {
        measureLabelWidth();


        // The radius comes from the width alone. The origin below is the center shifted by the
        // difference between opposite paddings.
        int width = getWidth();
        int height = getHeight();
        int radius = width / 2;

        canvas.translate((1.0f * width / 2) + getPaddingLeft() - getPaddingRight(), (1.0f * height / 2) + getPaddingTop() - getPaddingBottom());
        // Rotates the whole ring by the start angle (default 270) plus the current value's angle,
        // so the current label lands at the same spot each step.
        canvas.rotate(startDegree + getDegrees());

        paint.setColor(getNormalColor());
        // For each value: move out to the ring radius in the rotated frame, turn the text by
        // labelRotation, draw, restore, then rotate back one step so the next value sits at the
        // next position.
        for (int i = 0; i < timeValues.length; i++) {
            int time = timeValues[i];
            String label = formatLabel(type, time);
            float startYCoord = radius - computeOffset(labelWidth);
            canvas.save();
            canvas.translate(0, startYCoord);
            canvas.rotate(labelRotation);

            // The current value is highlighted only once the animation has finished.
            if (getCurrentTime() == time && !animating) {
                paint.setColor(getCurrentColor());
            } else {
                paint.setColor(getNormalColor());
            }

            // Value 0 draws empty text, so its position on the ring stays blank.
            if (time == 0) {
                canvas.drawText("", 0, 0F, paint);
            } else {
                canvas.drawText(label, 0, 0F, paint);
            }
            canvas.restore();
            canvas.rotate(-(360.0f / timeValues.length));
        }
    }

    private String formatLabel(String type, int value) {
        return labels[value] + getTimeUnit();
    }

    private String getTimeUnit() {
        if (TextUtils.equals(type, "second")) {
            return language.endsWith("zh") ? "秒" : "s";
        } else if (TextUtils.equals(type, "minute")) {
            return language.endsWith("zh") ? "分" : "m";
        } else if (TextUtils.equals(type, "hour")) {
            return language.endsWith("zh") ? "时" : "h";
        } else {
            return "";
        }
    }

    // Animation Listener

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
        System.out.println("--->start");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Redraws after the rotation so the current value now gets the highlight color.
        animating = false;
        handler.sendEmptyMessage(1);
        System.out.println("--->end");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        System.out.println("--->repeat");
    }

    // Handler.Callback

    @Override
    public boolean handleMessage(Message msg) {
        // 0 starts the one-step rotation and 1 redraws. The message is never marked handled.
        switch (msg.what) {
            case 0:
                startAnimation(rotateAnimation);
                break;
            case 1:
                invalidate();
                break;
        }
        return false;
    }

    @Override
    public void run() {

    }
}
