/*
 * Shows the current time as HH:mm and the date as yyyy/MM/dd in two child text views, and
 * refreshes them when the system broadcasts a minute tick, a clock change, a time zone change or a
 * locale change. The receiver is registered when the view attaches or its parent becomes visible.
 * It is unregistered when the parent hides or the view detaches. A flag keeps it from being
 * registered or unregistered twice. The child views must be inflated before any update, because
 * updateTime writes to them directly.
 */
package com.music.hero.free.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.hero.free.music.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SystemClockView extends RelativeLayout {
    public TextView timeText;
    public TextView dateText;
    /**
     * True while timeReceiver is registered with the context; every register and unregister path
     * checks and flips it, so the receiver is never added twice or removed when absent.
     */
    public boolean receiverRegistered;
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defers the text update to the view's message queue instead of changing the text
            // inside onReceive.
            post(() -> SystemClockView.this.updateTime());
        }
    };

    public SystemClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // updateTime relies on both ids being found among the inflated children.
        timeText = findViewById(R.id.time_text);
        dateText = findViewById(R.id.date_text);
    }

    public final void startClock() {
        if (!receiverRegistered) {
            IntentFilter timeFilter = new IntentFilter();
            // ACTION_TIME_TICK arrives once a minute, so the HH:mm text stays current without a
            // timer of its own.
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            timeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            getContext().registerReceiver(timeReceiver, timeFilter);
            receiverRegistered = true;
        }
        // Runs even when the receiver is already registered, so each call refreshes the text at
        // once instead of waiting for the next tick.
        updateTime();
    }

    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Both strings come from the same Calendar instant, so the time and the date cannot
        // disagree across midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String strTime = sdf.format(calendar.getTime());
        timeText.setText(strTime);

        SimpleDateFormat sdfDays = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String strDate = sdfDays.format(calendar.getTime());
        dateText.setText(strDate);


    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only visibility changes of the direct parent count; changes on this view itself or on
        // higher ancestors are ignored.
        if (changedView == getParent()) {
            if (visibility == VISIBLE) {
                startClock();
            } else if (receiverRegistered) {
                getContext().unregisterReceiver(timeReceiver);
                receiverRegistered = false;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, because onDetachedFromWindow unregisters the receiver.
        startClock();
    }
}
