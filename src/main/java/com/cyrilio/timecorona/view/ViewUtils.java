package com.cyrilio.timecorona.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;

import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.mera.time.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws the time corona on a SurfaceHolder from a Timer thread, one frame a tick: the seconds,
 * minutes and hours rings, laid out as TimeCoronaView lays out one ring, with the current values
 * in the selected colour. Colours and the title switch are read from PreferenceHelper for every
 * frame, so a change shows at once.
 */
public class ViewUtils {
    private static final int START_DEGREE = 270;
    private static final int LABEL_ROTATION = 90;
    private static final int ANIMATION_FRAMES = 10;
    private static final long ANIMATION_DURATION = 500;
    // The stored colours, indexed as MainActivity.showColorPicker's argument.
    public static final String[] COLOR_KEYS = {"text_color", "background_color", "select_color"};

    private final Context context;
    private final SurfaceHolder holder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] minuteLabels;
    private final String[] hourLabels;
    private final String language;
    private final int intervalSize;
    private final float textSize;
    private final Timer timer = new Timer(true);
    // Held while a frame is drawn, so no frame starts once stop() has returned.
    private final Object frameLock = new Object();
    private boolean stopped;
    private volatile boolean animating;
    // The values of the last tick, seconds, minutes and hours; a ring turns when its value changes.
    private int[] lastTime = {-1, -1, -1};

    public ViewUtils(Context context, SurfaceHolder holder) {
        this.context = context;
        this.holder = holder;
        Resources resources = context.getResources();
        minuteLabels = resources.getStringArray(R.array.time_corona_minutes);
        hourLabels = resources.getStringArray(R.array.time_corona_hours);
        intervalSize = resources.getDimensionPixelSize(R.dimen.time_corona_interval_size);
        textSize = resources.getDimensionPixelSize(R.dimen.time_corona_text_size);
        language = resources.getConfiguration().locale.getLanguage();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 1000);
    }

    /**
     * The colour stored under COLOR_KEYS[which], or its default: 0 text, 1 background, 2 selected.
     */
    public static int getColor(Context context, int which) {
        int defaultColor = which == 1 ? Color.BLACK : ContextCompat.getColor(context,
                which == 0 ? R.color.time_corona_normal_color : R.color.time_corona_current_color);
        return PreferenceHelper.getInstance().getInt(context, COLOR_KEYS[which], defaultColor);
    }

    /**
     * On: each tick turns the rings that changed one slot over ANIMATION_DURATION; off: the rings
     * step. A null renderer is ignored.
     */
    public static void setAnimating(ViewUtils renderer, boolean animating) {
        if (renderer != null) {
            renderer.animating = animating;
        }
    }

    public void stop() {
        synchronized (frameLock) {
            stopped = true;
            timer.cancel();
        }
    }

    private void tick() {
        Calendar now = Calendar.getInstance();
        int[] time = {now.get(Calendar.SECOND), now.get(Calendar.MINUTE), now.get(Calendar.HOUR_OF_DAY)};
        boolean[] turning = new boolean[3];
        for (int i = 0; i < 3; i++) {
            turning[i] = animating && time[i] != lastTime[i];
        }
        lastTime = time;
        if (!turning[0] && !turning[1] && !turning[2]) {
            drawFrame(time, turning, 1f);
            return;
        }
        for (int frame = 1; frame <= ANIMATION_FRAMES; frame++) {
            float t = frame / (float) ANIMATION_FRAMES;
            // Decelerates, as TimeCoronaView's rotate animation does.
            drawFrame(time, turning, 1 - (1 - t) * (1 - t));
            try {
                Thread.sleep(ANIMATION_DURATION / ANIMATION_FRAMES);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void drawFrame(int[] time, boolean[] turning, float progress) {
        synchronized (frameLock) {
            if (stopped) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                int textColor = getColor(context, 0);
                int selectColor = getColor(context, 2);
                canvas.drawColor(getColor(context, 1));
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.LEFT);
                boolean zh = language.endsWith("zh");
                drawRing(canvas, minuteLabels, time[0], 1, zh ? "秒" : "s", turning[0] ? progress : 1f, textColor, selectColor);
                drawRing(canvas, minuteLabels, time[1], 2, zh ? "分" : "m", turning[1] ? progress : 1f, textColor, selectColor);
                drawRing(canvas, hourLabels, time[2], 3, zh ? "时" : "h", turning[2] ? progress : 1f, textColor, selectColor);
                if (PreferenceHelper.getInstance().getBoolean(context, "show_title", true)) {
                    paint.setColor(selectColor);
                    paint.setTextSize(textSize * 3);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format(Locale.ROOT, "%02d:%02d", time[2], time[1]),
                            canvas.getWidth() / 2f, canvas.getHeight() / 2f + textSize, paint);
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * One ring, ring 1 outermost, each inset by its interval and widest label. The canvas turns by
     * startDegree + (value - 1 + progress) slots, so at progress 1 the current value sits at
     * startDegree; it is highlighted only then.
     */
    private void drawRing(Canvas canvas, String[] labels, int value, int ring, String unit,
                          float progress, int textColor, int selectColor) {
        float slot = 360.0f / labels.length;
        String longestLabel = "";
        for (String label : labels) {
            if (label.length() > longestLabel.length()) {
                longestLabel = label;
            }
        }
        float radius = canvas.getWidth() / 2f - ring * (intervalSize + paint.measureText(longestLabel + unit));
        canvas.save();
        canvas.translate(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.rotate(START_DEGREE + (value - 1 + progress) * slot);
        for (int i = 0; i < labels.length; i++) {
            canvas.save();
            canvas.translate(0, radius);
            canvas.rotate(LABEL_ROTATION);
            paint.setColor(i == value && progress >= 1f ? selectColor : textColor);
            // No label for 0.
            if (i != 0) {
                canvas.drawText(labels[i] + unit, 0, 0F, paint);
            }
            canvas.restore();
            canvas.rotate(-slot);
        }
        canvas.restore();
    }
}
