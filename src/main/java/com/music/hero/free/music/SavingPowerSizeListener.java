/*
 * A click handler that advances the service's savingPowerSize, shows the matching icon, and asks
 * the service to lay the video out again. It then saves the new size in the service's preferences.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.ImageView;

import com.music.hero.free.music.service.VideoService;

/**
 * The saving-power cover's size button: cycles the video size 1 to 3, swaps the icon, re-lays
 * out the video and saves the size as "savingPowerVideoSize".
 */
public class SavingPowerSizeListener implements View.OnClickListener {
    public final VideoService service;
    public final int[] imageResIds;
    public final ImageView imageView;

    public SavingPowerSizeListener(VideoService service, int[] imageResIds, ImageView imageView) {
        this.service = service;
        this.imageResIds = imageResIds;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Taking the value modulo the length and adding 1 keeps it in 1..length. With three icons
        // the cycle is 1→2, 2→3, 3→(3%3)+1=1, and a size of 0 also becomes 1.
        service.savingPowerSize = service.savingPowerSize % imageResIds.length + 1;
        // Size n uses icon n-1, so imageResIds must be ordered by size.
        imageView.setImageResource(imageResIds[service.savingPowerSize - 1]);
        service.setupInitialLayout();
        service.preferences.edit().putInt("savingPowerVideoSize", service.savingPowerSize).apply();
    }
}
