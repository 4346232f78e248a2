package com.music.hero.free.music;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.util.StandaloneMediaClock;

/**
 * Takes its position from the renderer's clock while that renderer can supply it, and otherwise
 * from the standalone clock.
 */
public final class CompositeMediaClock implements MediaClock {
   public final ClockOwner owner;
   public TrackRenderer rendererClockSource;
   public MediaClock rendererClock;
   public final StandaloneMediaClock standaloneClock;

   public CompositeMediaClock(ClockOwner owner, Clock clock) {
      this.owner = owner;
      this.standaloneClock = new StandaloneMediaClock(clock);
   }

   /**
    * The renderer clock counts only while its stream has not ended and it is ready or still has
    * buffered data.
    */
   public final boolean isUsingRendererClock() {
      TrackRenderer renderer = this.rendererClockSource;
      return renderer != null && !renderer.isEnded() && (this.rendererClockSource.isReady() || !this.rendererClockSource.hasReadStreamToEnd());
   }

   /**
    * Copies the renderer clock's position and parameters into the standalone clock so a switch
    * back to it continues from the same point. rendererClock must be non-null.
    */
   public final void syncStandaloneClock() {
      long positionUs = this.rendererClock.getPositionUs();
      this.standaloneClock.resetPosition(positionUs);
      PlaybackParameters parameters = this.rendererClock.getPlaybackParameters();
      if (!parameters.equals(this.standaloneClock.getPlaybackParameters())) {
         // Stores the new parameters (a running clock is re-anchored first), then notifies the owner.
         this.standaloneClock.setPlaybackParameters(parameters);
         this.owner.onPlaybackParametersChanged(parameters);
      }

   }

   @Override
   public PlaybackParameters getPlaybackParameters() {
      PlaybackParameters parameters;
      if (this.rendererClock != null) {
         parameters = this.rendererClock.getPlaybackParameters();
      } else {
         parameters = this.standaloneClock.getPlaybackParameters();
      }

      return parameters;
   }

   @Override
   public void setPlaybackParameters(PlaybackParameters parameters) {
      // The renderer clock may adjust the requested parameters. Its returned value is what the
      // standalone clock and owner receive.
      if (this.rendererClock != null) {
         this.rendererClock.setPlaybackParameters(parameters);
         parameters = this.rendererClock.getPlaybackParameters();
      }

      this.standaloneClock.setPlaybackParameters(parameters);
      this.owner.onPlaybackParametersChanged(parameters);
   }

   @Override
   public long getPositionUs() {
      long positionUs;
      if (this.isUsingRendererClock()) {
         positionUs = this.rendererClock.getPositionUs();
      } else {
         positionUs = this.standaloneClock.getPositionUs();
      }

      return positionUs;
   }

   public interface ClockOwner {
      void onPlaybackParametersChanged(PlaybackParameters newPlaybackParameters);
   }
}
