package com.music.hero.free.music;

/**
 * Takes its position from the renderer's clock while that renderer can supply it, and otherwise
 * from the standalone clock.
 */
public final class CompositeMediaClock implements MediaClock {
   public final ClockOwner owner;
   public TrackRenderer rendererClock;
   public MediaClock playbackClock;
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
      TrackRenderer renderer = this.rendererClock;
      return renderer != null && !renderer.isStreamEnded() && (this.rendererClock.isReady() || !this.rendererClock.isBufferEmpty());
   }

   /**
    * Copies the playback clock's position and parameters into the standalone clock so a switch
    * back to it continues from the same point. playbackClock must be non-null.
    */
   public final void syncStandaloneClock() {
      long positionUs = this.playbackClock.getPositionUs();
      this.standaloneClock.resetPosition(positionUs);
      PlaybackError parameters = this.playbackClock.getParameters();
      if (!parameters.equals(this.standaloneClock.parameters)) {
         StandaloneMediaClock clock = this.standaloneClock;
         // A running clock is re-anchored first so the time elapsed so far is kept under the old
         // parameters.
         if (clock.started) {
            clock.resetPosition(clock.getPositionUs());
         }

         // Stores the new parameters, then notifies the owner's handler with message 17.
         clock.parameters = parameters;
         ((PlaybackThread)this.owner).handler.obtainMessage(17, parameters).sendToTarget();
      }

   }

   @Override
   public PlaybackError getParameters() {
      PlaybackError parameters;
      if (this.playbackClock != null) {
         parameters = this.playbackClock.getParameters();
      } else {
         parameters = this.standaloneClock.parameters;
      }

      return parameters;
   }

   @Override
   public PlaybackError setParameters(PlaybackError parameters) {
      // The playback clock may adjust the requested parameters. Its returned value is what the
      // standalone clock and owner receive.
      if (this.playbackClock != null) {
         parameters = this.playbackClock.setParameters(parameters);
      }

      this.standaloneClock.setParameters(parameters);
      ((PlaybackThread)this.owner).handler.obtainMessage(17, parameters).sendToTarget();
      return parameters;
   }

   @Override
   public long getPositionUs() {
      long positionUs;
      if (this.isUsingRendererClock()) {
         positionUs = this.playbackClock.getPositionUs();
      } else {
         positionUs = this.standaloneClock.getPositionUs();
      }

      return positionUs;
   }

   public interface ClockOwner {
   }
}
