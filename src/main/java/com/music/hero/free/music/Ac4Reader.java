/*
 * Splits an AC-4 elementary stream from a transport stream into whole sync frames and hands them
 * to a track output. consume runs a three-state machine whose place is kept in fields across
 * calls: state 0 scans for the two-byte sync word, state 1 gathers the fixed-size header and
 * parses channel count, sample rate, frame size and sample count from it, and state 2 copies the
 * rest of the frame and then writes sample metadata. createTracks must run before consume, because
 * it supplies the track output. packetStarted sets the timestamp that each finished frame then
 * advances by its duration.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.Ac4Util;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class Ac4Reader
    implements ElementaryStreamReader {

    /**
     * Format id from the id generator, set in createTracks and used as the id of every format this
     * reader emits.
     */
    public String formatId;
    /**
     * headerBits and headerBytes wrap the same array, so bytes copied in through headerBytes are
     * parsed bit by bit through headerBits and then re-sent as sample data.
     */
    public final ParsableBitArray headerBits;
    public final ParsableByteArray headerBytes;
    public Format format;
    /**
     * True when the sync word's second byte was 65 (0x41) rather than 64 (0x40); it decides which
     * byte is written back into the header.
     */
    public boolean isAlternateSync;
    public final String language;
    public long sampleDurationUs;
    public TrackOutput trackOutput;
    public long timeUs;
    /**
     * 0 searches for sync, 1 collects the header, 2 copies the frame body.
     */
    public int state = 0;
    public int frameSize;
    /**
     * Bytes of the current frame handled so far, counted from the start of the sync word, so the
     * header bytes count toward frameSize.
     */
    public int bytesRead = 0;
    /**
     * True when the last byte scanned was 172 (0xAC), so a sync word split across two consume
     * calls is still found.
     */
    public boolean seenFirstSyncByte = false;

    @Override
    public void consume(ParsableByteArray data) {
        int bytesToRead;
        Format currentFormat;
        while (data.bytesLeft() > 0) {
            if (this.state == 0) {
                // Search for the sync word 0xAC40 or 0xAC41.
                boolean syncFound = false;
                while (data.bytesLeft() > 0) {
                    if (!seenFirstSyncByte) {
                        seenFirstSyncByte = data.readUnsignedByte() == 172;
                        continue;
                    }
                    int syncByte = data.readUnsignedByte();
                    // A byte that fails to complete the sync is itself tested as a first byte: for
                    // 0xAC 0xAC 0x40, the second 0xAC sets the flag again and 0x40 then completes
                    // the sync.
                    seenFirstSyncByte = syncByte == 172;
                    if (syncByte == 64 ||
                        syncByte == 65) {
                        isAlternateSync = syncByte == 65;
                        syncFound = true;
                        break;
                    }
                }

                if (syncFound) {
                    this.state = 1;
                    byte[] headerData = this.headerBytes.getData();
                    // The sync bytes were consumed during the search, so they are written back
                    // into the header buffer; -84 is 0xAC as a signed byte.
                    headerData[0] = -84;
                    byte value;
                    if (this.isAlternateSync) {
                        value = 65;
                    } else {
                        value = 64;
                    }
                    headerData[1] = value;
                    // Header collection resumes after these two bytes.
                    bytesRead = 2;
                }
            } else if (this.state == 1) {
                // Collect the 16 header bytes.
                byte[] headerData = this.headerBytes.getData();
                // Copies only what this call has, up to the header size; a header split across
                // calls is finished on a later call.
                bytesToRead = Math.min(data.bytesLeft(),
                                               Ac4Util.HEADER_SIZE_FOR_PARSER - this.bytesRead);
                System.arraycopy(data.getData(),
                                 data.getPosition(),
                                 headerData,
                                 this.bytesRead,
                                 bytesToRead);
                data.skipBytes(bytesToRead);
                bytesRead += bytesToRead;

                if (bytesRead == Ac4Util.HEADER_SIZE_FOR_PARSER) {
                    // Parsing must restart at bit 0, because headerBits keeps its position from
                    // the previous frame.
                    headerBits.setPosition(0);
                    Ac4Util.SyncFrameInfo syncFrameInfo = Ac4Util
                        .parseAc4SyncframeInfo(headerBits);
                    currentFormat = this.format;
                    // A new format is sent only for the first frame or when channel count, sample
                    // rate or mime type change, so a steady stream pushes its format once.
                    if (currentFormat == null ||
                        syncFrameInfo.channelCount != currentFormat.channelCount ||
                        syncFrameInfo.sampleRate != currentFormat.sampleRate ||
                        !"audio/ac4".equals(currentFormat.sampleMimeType)) {

                        Format
                            newFormat = Format.createAudioSampleFormat(this.formatId,
                                                                           "audio/ac4",
                                                                           null,
                                                                           Format.NO_VALUE,
                                                                           Format.NO_VALUE,
                                                                           syncFrameInfo.channelCount,
                                                                           syncFrameInfo.sampleRate,
                                                                           null,
                                                                           null,
                                                                           0,
                                                                           this.language);
                        this.format = newFormat;
                        this.trackOutput.format(newFormat);
                    }

                    frameSize = syncFrameInfo.frameSize;

                    // Integer microseconds from the format's sample rate: 2048 samples at 48000 Hz
                    // gives 2048 × 1000000 / 48000 = 42666.
                    sampleDurationUs = syncFrameInfo.sampleCount * C.MICROS_PER_SECOND / format.sampleRate;

                    // The header bytes belong to the sample, so they are written before the body;
                    // the position reset makes sampleData read from the array's start.
                    headerBytes.setPosition(0);
                    trackOutput.sampleData(headerBytes,
                                           Ac4Util.HEADER_SIZE_FOR_PARSER);
                    this.state = 2;
                }
            } else if (this.state == 2) {
                // Pass the frame body through to the output.
                bytesToRead = Math.min(data.bytesLeft(),
                                               frameSize - this.bytesRead);
                // Reads at most the bytes left in this frame, so bytes of a following frame stay
                // in data for the next loop pass.
                this.trackOutput.sampleData(data,
                                            bytesToRead);
                bytesRead += bytesToRead;
                if (bytesRead == this.frameSize) {
                    // Once bytesRead reaches frameSize, the whole frame, header included, is
                    // committed as one key-frame sample at timeUs.
                    this.trackOutput.sampleMetadata(this.timeUs,
                                                    C.BUFFER_FLAG_KEY_FRAME,
                                                    bytesRead,
                                                    0,
                                                    null);
                    this.timeUs += this.sampleDurationUs;
                    // Back to sync search; bytesRead is reset when the next sync word is found.
                    this.state = 0;
                }
            }
        }
    }

    /**
     * Nothing is flushed at packet end; a frame that spans packets carries on in the next consume
     * call.
     */
    @Override
    public void packetFinished() {

    }

    @Override
    public void packetStarted(long timeUs,
                              int flags) {
        // The next frame to complete, even one begun in an earlier packet, is stamped with this
        // time.
        this.timeUs = timeUs;
    }

    @Override
    public void seek() {
        // Drops any partial frame and pending sync byte; the format is kept, and timeUs is set
        // again by packetStarted.
        this.state = 0;
        this.bytesRead = 0;
        this.seenFirstSyncByte = false;
        this.isAlternateSync = false;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput,
                             TsPayloadReader.TrackIdGenerator idGenerator) {
        // generateNewId must come first, because getFormatId and getTrackId read the id it
        // produces.
        idGenerator.generateNewId();

        this.formatId = idGenerator.getFormatId();
        this.trackOutput = extractorOutput.track(idGenerator.getTrackId(),
                                                     C.TRACK_TYPE_AUDIO);

    }

    public Ac4Reader(String language) {
        super();
        // The header array is sized for the parser's header length, and both wrappers share it.
        this.headerBits = new ParsableBitArray(new byte[Ac4Util.HEADER_SIZE_FOR_PARSER]);
        this.headerBytes = new ParsableByteArray(headerBits.data);
        this.language = language;
    }
}
