/*
 * Tests a set of media classes in the app's own package: ExoPlayerImpl's state, position and
 * listener reporting, DrmSessionManagerImpl's scheme filtering and session release,
 * SegmentParser's splice section decoding, TrimmingAudioProcessor's end trimming and H265Reader's
 * parameter-set parsing. Each test builds its input by hand and drives one class directly under
 * Robolectric, so no media is loaded or played. The player tests share one timeline and one
 * player. JUnit creates a new test instance per test, so each test gets fresh copies of both.
 * report() pushes a PlaybackInfo into the player the way the playback thread would, and the
 * assertions then read the player's getters and the recorded events.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The renamed media library copies, fed plain input built by hand. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryCopiesTest {

    /** Records the player events as short strings. */
    static final class Events implements VideoPlayer.PlayerEventListener {
        /**
         * Entries are kept in call order, and the assertions compare whole lists, so an extra,
         * missing or reordered callback fails the test.
         */
        final List<String> log = new ArrayList<>();
        public void onParametersChanged(PlaybackParameters error) { log.add("parameters"); }
        public void onShuffleModeChanged(boolean enabled) { log.add("shuffle"); }
        public void onSeekProcessed() { log.add("seek"); }
        public void onPositionDiscontinuity(int reason) { log.add("discontinuity"); }
        /**
         * Holds both the flag and the numeric state, so "state true 3" means play-when-ready with
         * Player.STATE_READY (3) and "state true 2" means STATE_BUFFERING (2).
         */
        public void onPlayerStateChanged(boolean playWhenReady, int state) { log.add("state " + playWhenReady + " " + state); }
        public void onLoadingChanged(boolean isLoading) { log.add("loading " + isLoading); }
        public void onIsPlayingChanged(boolean isPlaying) { log.add("playing " + isPlaying); }
        public void onRepeatModeChanged(int repeatMode) { log.add("repeat"); }
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) { log.add("timeline"); }
        public void onPlaybackError(ExoPlaybackException error) { log.add("error"); }
        public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) { log.add("tracks"); }
    }

    /**
     * A single period lasting 60_000_000 µs (60 s); nothing here loads the media item's URI, which
     * only gives the item an identity.
     */
    private final Timeline timeline = new SinglePeriodTimeline(60_000_000L, true, false, false, null,
            MediaItem.fromUri("https://cdn.example/radio/1"));
    /**
     * The assertions read events.log right after each call without idling the looper, so they rely
     * on listeners being notified during the call itself.
     */
    private final ExoPlayerImpl player = new ExoPlayerImpl(new IntHolder[] {IntHolder.ZERO},
            new DefaultTrackSelector(RuntimeEnvironment.getApplication()), null, null, null, Looper.getMainLooper());
    private final Events events = new Events();

    /** The state the playback thread reports: the period, its state and positions in microseconds. */
    private void report(MediaSource.MediaPeriodId periodId, int state, long contentPositionUs, long positionUs) {
        // The period id fills both the playing and the loading slot, and positionUs fills all
        // three position slots, so every position the player could report agrees with the one
        // given.
        player.updatePlaybackInfo(new PlaybackInfo(timeline, null, periodId, 0, contentPositionUs, state, false,
                TrackGroupArray.EMPTY, player.trackSelectorResult, periodId, positionUs, 0, positionUs), false, 4, 1, false);
    }

    @Test
    public void playWhenReadyKeepsTheLoadedMediaAndIsPlayingIsReportedAsSuch() {
        // Only the period uid is given, with no ad group or ad index, so this period id is
        // content, not an ad.
        MediaSource.MediaPeriodId content = new MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0));
        // This runs before the listener is added, so the first state report never reaches
        // events.log; content periods take their position from positionUs, which is why the
        // content position can be C.TIME_UNSET.
        report(content, Player.STATE_READY, C.TIME_UNSET, 5_000_000L);
        player.listeners.add(new PlayerBase.ListenerEntry(events));

        player.setPlayWhenReady(true);
        assertTrue(player.isPlaying());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // The 5_000_000 µs reported comes back as 5_000 ms: the getter divides the microsecond
        // position by 1000.
        assertEquals(5_000L, player.getCurrentPosition());
        assertEquals(timeline, player.getCurrentTimeline());
        // Only play-when-ready changed and the state stayed READY, so exactly two events are
        // expected: the state callback first, then isPlaying turning true.
        assertEquals(Arrays.asList("state true 3", "playing true"), events.log);

        events.log.clear();
        // Dropping to BUFFERING while play-when-ready stays true makes isPlaying false, so both
        // callbacks fire again in the same order.
        report(content, Player.STATE_BUFFERING, C.TIME_UNSET, 6_000_000L);
        assertEquals(Arrays.asList("state true 2", "playing false"), events.log);
    }

    @Test
    public void anAdReportsItsOwnPositionAndTheContentPositionApart() {
        // Ad group 0, ad 0 makes this period an ad: positionUs (2 s) is the position within the
        // ad, and the 7 s content position is where content resumes afterwards.
        report(new MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0), 0, 0, 0), Player.STATE_READY,
                7_000_000L, 2_000_000L);
        // Inside an ad the two getters differ: 2_000 ms for the ad itself against 7_000 ms for the
        // content.
        assertEquals(2_000L, player.getCurrentPosition());
        assertEquals(7_000L, player.getContentPosition());
    }

    @Test
    public void schemeDataIsFilteredByTheRequestedScheme() {
        // Each scheme carries a different one-byte payload, so the list equality checks below can
        // tell the entries apart.
        DrmInitData.SchemeData widevine = new DrmInitData.SchemeData(C.WIDEVINE_UUID, "video/mp4", new byte[] {1});
        DrmInitData.SchemeData playReady = new DrmInitData.SchemeData(C.PLAYREADY_UUID, "video/mp4", new byte[] {2});
        DrmInitData.SchemeData common = new DrmInitData.SchemeData(C.COMMON_PSSH_UUID, "video/mp4", new byte[] {3});
        DrmInitData initData = new DrmInitData(widevine, playReady, common);
        // When the requested scheme is present, only its own entry comes back; the other two are
        // filtered out.
        assertEquals(Collections.singletonList(playReady),
                DrmSessionManagerImpl.filterDrmSchemeData(initData, C.PLAYREADY_UUID, false));
        // The clear-key scheme has no entry of its own in initData, yet the common PSSH entry is
        // expected back, so the filter must count common scheme data as a match for clear key.
        assertEquals(Collections.singletonList(common),
                DrmSessionManagerImpl.filterDrmSchemeData(initData, C.CLEARKEY_UUID, false));
    }

    @Test
    public void releasingTheLastReferenceOfASessionTearsItDown() {
        // A one-element array lets the anonymous session change the count; the count starts at 2,
        // and getState() is derived from it.
        int[] references = {2};
        DrmSession session = new DrmSession() {
            // The session reports released only once the count reaches exactly zero.
            public int getState() { return references[0] == 0 ? STATE_RELEASED : STATE_OPENED_WITH_KEYS; }
            public DrmSessionException getError() { return null; }
            public UUID getSchemeUuid() { return C.WIDEVINE_UUID; }
            public ExoMediaCrypto getMediaCrypto() { return null; }
            public Map<String, String> queryKeyStatus() { return null; }
            public byte[] getOfflineLicenseKeySetId() { return null; }
            public void acquire(DrmSessionEventListener.EventDispatcher dispatcher) { references[0]++; }
            public void release(DrmSessionEventListener.EventDispatcher dispatcher) { references[0]--; }
        };
        DrmSessionManagerImpl manager = new DrmSessionManagerImpl();
        // The first release takes the count from 2 to 1, so the session must still report it has
        // keys.
        manager.releaseSession(session);
        assertEquals(DrmSession.STATE_OPENED_WITH_KEYS, session.getState());
        // The second release brings the count to 0, so the test requires releaseSession to call
        // session.release exactly once per call.
        manager.releaseSession(session);
        assertEquals(DrmSession.STATE_RELEASED, session.getState());
    }

    @Test
    public void aPtsAdjustmentWithBit31SetStaysPositive() {
        // splice_info_section: pts_adjustment 0x080000000, private command "CUEI" with one byte.
        MetadataInputBuffer section = new MetadataInputBuffer();
        // The pts_adjustment value has bit 31 set; read into a signed 32-bit int it would become
        // Integer.MIN_VALUE, so the expected 0x80000000L requires the value to be widened without
        // sign extension.
        section.data = ByteBuffer.wrap(Util.getBytesFromHexString("FC30160000800000" + "00FFFFF005FF" + "435545492A"));
        // decode returns a list of entries; the first must be a PrivateCommand, or the cast throws
        // ClassCastException.
        PrivateCommand command = (PrivateCommand) new SegmentParser().decode(section).get(0);
        assertEquals(0x80000000L, command.ptsAdjustment);
    }

    @Test
    public void theHeldBackTailIsPlayedAtTheEndAndDroppedOnAFlush() throws Exception {
        TrimmingAudioProcessor processor = new TrimmingAudioProcessor();
        // Mono 16-bit PCM uses 2 bytes per frame, so trimming 2 end frames holds back the last 4
        // bytes of whatever has been queued.
        processor.trimEndFrames = 2;
        // The test flushes after configure and before queueing, following the AudioProcessor
        // contract that a new configuration takes effect on the next flush.
        processor.configure(44100, 1, C.ENCODING_PCM_16BIT);
        processor.flush();
        // 10 bytes are 5 frames; the last 2 frames (bytes 7 to 10) are held back, so only 6 bytes
        // are output.
        processor.queueInput(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        assertEquals(6, processor.getOutput().remaining());
        // At end of stream the held-back 4 bytes are released, starting with byte 7.
        processor.queueEndOfStream();
        ByteBuffer tail = processor.getOutput();
        assertEquals(4, tail.remaining());
        assertEquals(7, tail.get());
        // Ended only once the tail has been taken and no input is pending.
        assertTrue(processor.isEnded());

        // A seek: the bytes held back before it are not played after it.
        processor.flush();
        // This input again leaves bytes 7 to 10 held back, and the flush right after it discards
        // them.
        processor.queueInput(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        processor.flush();
        // 6 bytes are 3 frames; the last 2 frames are held back, so only bytes 11 and 12 come out.
        processor.queueInput(ByteBuffer.wrap(new byte[] {11, 12, 13, 14, 15, 16}));
        ByteBuffer afterSeek = processor.getOutput();
        // Two bytes starting with 11: none of the bytes held back before the flush are put in
        // front of the new output.
        assertEquals(2, afterSeek.remaining());
        assertEquals(11, afterSeek.get());
    }

    @Test
    public void anSpsWithPredictedReferencePictureSetsKeepsItsAspectRatio() {
        // VPS, SPS (8x8, three short-term sets, the last two predicted, aspect_ratio_idc 4 = 16:11),
        // PPS, then an access unit delimiter that ends the PPS.
        byte[] stream = Util.getBytesFromHexString("00000140010C" + "0000014201010160111111111111111111"
                + "5AA1225FFF022F7BC609" + "0000014401C1" + "000001460110");
        // Collects every Format the reader emits; the assertions only read the first, the video
        // format built from the SPS.
        List<Format> formats = new ArrayList<>();
        // Records formats and throws sample bytes away; sampleData still skips the given length so
        // the reader's buffer advances as if the bytes were written.
        TrackOutput track = new TrackOutput() {
            public void format(Format format) { formats.add(format); }
            // Claims all requested bytes were read without touching the input.
            public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) { return length; }
            public void sampleData(ParsableByteArray data, int length, int part) { data.skipBytes(length); }
            public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) { }
        };
        // The SEI reader gets an empty format list; only the video format matters here.
        H265Reader reader = new H265Reader(new SeiReader(Collections.emptyList()));
        // createTracks must run before any bytes are consumed, and every track id maps to the same
        // recording output.
        reader.createTracks(new ExtractorOutput() {
            public TrackOutput track(int id, int type) { return track; }
            public void endTracks() { }
            public void seekMap(SeekMap seekMap) { }
        }, new TsPayloadReader.TrackIdGenerator(0, 1));
        // Marks a packet start at time 0 with no flags before the stream is fed in.
        reader.packetStarted(0, 0);
        // The whole stream goes in one call; the format is emitted once the parameter sets are
        // complete.
        reader.consume(new ParsableByteArray(stream));
        assertEquals(8, formats.get(0).width);
        // A delta of 0 requires the ratio to be the exact float 16f / 11f.
        assertEquals(16f / 11f, formats.get(0).pixelWidthHeightRatio, 0f);
    }
}
