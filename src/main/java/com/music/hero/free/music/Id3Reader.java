/*
 * Pulls ID3 tags out of a transport stream payload and writes each complete tag to one metadata
 * track as a single sample. onTrackFormat must run first, because it creates that track. onSample
 * with the data-alignment flag starts a tag and records its time. consume checks the "ID3" header,
 * sets the tag size and forwards the tag bytes, and finish commits the sample once exactly tagSize
 * bytes have arrived. onSeek drops any tag in progress.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class Id3Reader implements TagPayloadReader {

    public final ParsableByteArray headerBuffer;

    public TrackOutput output;

    /**
     * True only from an aligned sample start until the tag is committed, rejected or dropped by a
     * seek; consume ignores data outside that span.
     */
    public boolean inSection;
    public long timeUs;
    /**
     * Stays 0 until the full header is read, and afterwards counts the header bytes as well as the
     * body.
     */
    public int tagSize;
    public int bytesRead;

    public Id3Reader() {
        headerBuffer = new ParsableByteArray(Id3Decoder.ID3_HEADER_LENGTH);
    }

    @Override
    public void onTrackFormat(TrackOutputProvider trackOutputProvider, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        output = trackOutputProvider.track(idGenerator.getTrackId(), 4);
        output.format(Format.createSampleFormat(idGenerator.getFormatId(),
                "application/id3"));
    }

    @Override
    public void onSeek() {
        inSection = false;
    }

    @Override
    public void onSample(long sampleTimeUs, int flags) {
        // Only a sample with FLAG_DATA_ALIGNMENT_INDICATOR set starts a new tag. Other samples leave
        // the current state unchanged.
        if ((flags & TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR) == 0) {
            return;
        }
        inSection = true;
        timeUs = sampleTimeUs;
        tagSize = 0;
        bytesRead = 0;
    }

    @Override
    public void consume(ParsableByteArray data) {
        if (!inSection) {
            return;
        }
        int availableBytes = data.bytesLeft();
        if (bytesRead < Id3Decoder.ID3_HEADER_LENGTH) {
            // We're still reading the ID3 header.
            int headerBytesAvailable = Math.min(availableBytes, Id3Decoder.ID3_HEADER_LENGTH - bytesRead);
            // The header is copied without moving data's position, so the same bytes are still
            // forwarded below as part of the tag.
            System.arraycopy(data.getData(), data.getPosition(), headerBuffer.getData(),
                    bytesRead, headerBytesAvailable);
            if (bytesRead + headerBytesAvailable == Id3Decoder.ID3_HEADER_LENGTH) {
                // We've finished reading the ID3 header. Extract the tag size and set up to read the
                // tag itself.
                headerBuffer.setPosition(0);
                if ('I' != headerBuffer.readUnsignedByte() || 'D' != headerBuffer.readUnsignedByte()
                        || '3' != headerBuffer.readUnsignedByte()) {
                    inSection = false;
                    return;
                }
                headerBuffer.skipBytes(3); // Skip major version, minor version and flags.
                // With the 10-byte header, a synchsafe body size of 100 gives a tagSize of 110
                // bytes to forward.
                tagSize = headerBuffer.readSynchSafeInt() + Id3Decoder.ID3_HEADER_LENGTH;
            }
        }

        // Write data to the output
        int bytesToOutput = Math.min(availableBytes, tagSize - bytesRead);
        output.sampleData(data, bytesToOutput);
        bytesRead += bytesToOutput;
    }

    @Override
    public void finish() {
        // Only a complete tag is committed, as one key-frame sample of tagSize bytes at the time
        // recorded by onSample; a short tag is never emitted.
        if (inSection && tagSize != 0 && bytesRead == tagSize) {
            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, tagSize, 0, null);
            inSection = false;
        }
    }

}
