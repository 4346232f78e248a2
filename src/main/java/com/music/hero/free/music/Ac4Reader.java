package com.music.hero.free.music;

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

    public String trackId;
    public final ParsableBitArray headerBits;
    public final ParsableByteArray headerBytes;
    public Format format;
    public boolean isAlternateSync;
    public final String language;
    public long sampleDurationUs;
    public TrackOutput trackOutput;
    public long timeUs;
    public int state = 0;
    public int frameSize;
    public int bytesRead = 0;
    public boolean seenFirstSyncByte = false;

    @Override
    public void consume(ParsableByteArray data) {
        int state;
        int bytesToCopy;
        int remainingFrameBytes;
        Format newFormat;
        while (data.bytesLeft() > 0) {
            state = this.state;
            if (state == 0) {
                // Search for the sync word 0xAC40 or 0xAC41.
                boolean syncFound = false;
                while (data.bytesLeft() > 0) {
                    if (!seenFirstSyncByte) {
                        seenFirstSyncByte = data.readUnsignedByte() == 172;
                        continue;
                    }
                    int syncByte = data.readUnsignedByte();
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
                    headerData[0] = -84;
                    byte value;
                    if (this.isAlternateSync) {
                        value = 65;
                    } else {
                        value = 64;
                    }
                    headerData[1] = value;
                    bytesRead = 2;
                }
            } else if (state == 1) {
                // Collect the 16 header bytes.
                byte[] headerData = this.headerBytes.getData();
                remainingFrameBytes = Math.min(data.bytesLeft(),
                                               16 - this.bytesRead);
                System.arraycopy(data.getData(),
                                 data.getPosition(),
                                 headerData,
                                 this.bytesRead,
                                 remainingFrameBytes);
                data.skipBytes(remainingFrameBytes);
                bytesToCopy = this.bytesRead + remainingFrameBytes;

                bytesRead = bytesToCopy;

                if (bytesToCopy == 16) {
                    headerBits.setPosition(0);
                    Ac4Util.SyncFrameInfo audioConfig = Ac4Util
                        .parseAc4SyncframeInfo(headerBits);
                    newFormat = this.format;
                    if (newFormat == null ||
                        audioConfig.channelCount != newFormat.channelCount ||
                        audioConfig.sampleRate != newFormat.sampleRate ||
                        !"audio/ac4".equals(newFormat.sampleMimeType)) {

                        Format
                            formatBuilder = Format.createAudioSampleFormat(this.trackId,
                                                                           "audio/ac4",
                                                                           null,
                                                                           -1,
                                                                           -1,
                                                                           audioConfig.channelCount,
                                                                           audioConfig.sampleRate,
                                                                           null,
                                                                           null,
                                                                           0,
                                                                           this.language);
                        this.format = formatBuilder;
                        this.trackOutput.format(formatBuilder);
                    }

                    frameSize = audioConfig.frameSize;

                    long duration = 1000000L;
                    sampleDurationUs = audioConfig.sampleCount * duration / format.sampleRate;

                    headerBytes.setPosition(0);
                    trackOutput.sampleData(headerBytes,
                                           16);
                    this.state = 2;
                }
            } else if (state == 2) {
                // Pass the frame body through to the output.
                remainingFrameBytes = Math.min(data.bytesLeft(),
                                               frameSize - this.bytesRead);
                this.trackOutput.sampleData(data,
                                            remainingFrameBytes);
                remainingFrameBytes =
                    this.bytesRead + remainingFrameBytes;
                bytesRead = remainingFrameBytes;
                if (remainingFrameBytes == this.frameSize) {
                    this.trackOutput.sampleMetadata(this.timeUs,
                                                    1,
                                                    remainingFrameBytes,
                                                    0,
                                                    null);
                    this.timeUs += this.sampleDurationUs;
                    this.state = 0;
                }
            }
        }
    }

    @Override
    public void packetFinished() {

    }

    @Override
    public void packetStarted(long timeUs,
                              int flags) {
        this.timeUs = timeUs;
    }

    @Override
    public void seek() {
        this.state = 0;
        this.bytesRead = 0;
        this.seenFirstSyncByte = false;
        this.isAlternateSync = false;
    }

    @Override
    public void createTracks(ExtractorOutput trackOutputProvider,
                             TsPayloadReader.TrackIdGenerator data) {
        data.generateNewId();

        this.trackId = data.getFormatId();
        this.trackOutput = trackOutputProvider.track(data.getTrackId(),
                                                     1);

    }

    public Ac4Reader(String language) {
        super();
        this.headerBits = new ParsableBitArray(new byte[16]);
        this.headerBytes = new ParsableByteArray(headerBits.data);
        this.language = language;
    }
}
