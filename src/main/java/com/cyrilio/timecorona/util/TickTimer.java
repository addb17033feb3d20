/*
 * Runs one shared repeating timer and calls every registered listener on each tick. start
 * schedules a task only when the timer is stopped, or when a different period is requested while
 * it runs. stop cancels the task and marks the timer stopped. Ticks run on the Timer's daemon
 * background thread, not the UI thread. A static helper also returns the current weekday as a
 * short Chinese name.
 */
package com.cyrilio.timecorona.util;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class TickTimer {
    private static final TickTimer INSTANCE = new TickTimer();
    /**
     * A copy-on-write list lets listeners be added or removed from inside onTick without
     * disturbing the loop in progress.
     */
    private List<TickListener> listeners = new CopyOnWriteArrayList<>();
    private boolean stopped = true;
    private long period;
    /**
     * A daemon thread does not keep the JVM alive. A task cancelled by stop leaves this Timer
     * usable for the next schedule.
     */
    private final Timer timer = new Timer(true);
    private TimerTask task;

    /**
     * The contains check keeps a listener from being registered twice and then ticking twice per
     * period.
     */
    public void addListener(TickListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(TickListener listener) {
        listeners.remove(listener);
    }

    // restarts the task only when the period changes
    public void start(long delay, long period) {
        // While running, a call with the same period is a no-op and its delay is ignored. For
        // example, start(0,1000) twice keeps one task, but start(0,500) afterwards stops it and
        // schedules a new one.
        if (!stopped && this.period != period) {
            stop();
        }
        if (stopped) {
            task = new TimerTask() {
                @Override
                public void run() {
                    for (TickListener listener : listeners) {
                        listener.onTick();
                    }
                }
            };
            timer.schedule(task, delay, period);
        }
        this.period = period;
        this.stopped = false;
    }

    public void stop() {
        if (task != null)
            task.cancel();
        // Resetting period to 0 and stopped to true lets the next start schedule a fresh task.
        task = null;
        this.period = 0;
        this.stopped = true;
    }

    public interface TickListener {
        void onTick();
    }

    /**
     * Reads the day from the device's current time zone. The default leaves "" for any value
     * outside SUNDAY..SATURDAY.
     */
    public static String getWeekdayName() {
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String weekName = "";
        switch (weekDay) {
            case Calendar.SUNDAY: {
                weekName = "周日";
            }
            break;
            case Calendar.MONDAY: {
                weekName = "周一";
            }
            break;
            case Calendar.TUESDAY: {
                weekName = "周二";
            }
            break;
            case Calendar.WEDNESDAY: {
                weekName = "周三";
            }
            break;
            case Calendar.THURSDAY: {
                weekName = "周四";
            }
            break;
            case Calendar.FRIDAY: {
                weekName = "周五";
            }
            break;
            case Calendar.SATURDAY: {
                weekName = "周六";
            }
            break;
        }
        return weekName;
    }
}
