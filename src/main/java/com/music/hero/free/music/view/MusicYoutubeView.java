/*
 * A RelativeLayout that posts a ShowSmallScreen(true) event on the default EventBus whenever a
 * Back key event passes through it.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.bean.ShowSmallScreen;

public class MusicYoutubeView extends RelativeLayout {
	public MusicYoutubeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The action is not checked, so one press posts once on key down and once on key up; the
		// event is still dispatched normally afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new ShowSmallScreen(true));
		}
		return super.dispatchKeyEvent(event);
	}
}
