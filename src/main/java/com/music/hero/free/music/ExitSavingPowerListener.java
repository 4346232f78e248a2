/*
 * Click handler on the saving-power view. The service leaves saving-power mode through its static
 * helper first; only after that is the view hidden.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/**
 * Click handler that leaves saving-power mode and then hides its savingPowerView.
 */
public class ExitSavingPowerListener implements View.OnClickListener {
   public final VideoService service;

   public ExitSavingPowerListener(VideoService service) {
      this.service = service;
   }

   @Override
   public void onClick(View view) {
      VideoService.exitSavingPower(this.service);
      // GONE, unlike INVISIBLE, also frees the space the view took in its layout.
      this.service.savingPowerView.setVisibility(View.GONE);
   }
}
