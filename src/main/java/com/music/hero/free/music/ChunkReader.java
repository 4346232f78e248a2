package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

/**
 * Reassembles chunks that span several packets and passes each complete chunk, without its CRC, to
 * the payload reader.
 */
public final class ChunkReader implements TsPayloadReader {
    public final ParsableByteArray buffer;
    public final SectionPayloadReader output;
    public int payloadSize;
    public boolean waitingForSync;
    public int bytesRead;
    public boolean hasCrc;

    public ChunkReader(SectionPayloadReader payloadReader) {
        this.output = payloadReader;
        this.buffer = new ParsableByteArray(32);
    }

    @Override // com.music.hero.free.music.ChunkReader2
    public void consume(ParsableByteArray parsableByteArray, int i) {
        int position;
        // Bit 0 of the flags marks a packet in which a new chunk starts. Its first byte then
        // points to that start.
        boolean z = (i & 1) != 0;
        if (z) {
            // The pointer counts from the byte after itself: pointer 5 read at position 10 gives 5
            // + 11 = 16.
            position = parsableByteArray.readUnsignedByte() + parsableByteArray.getPosition();
        } else {
            position = -1;
        }
        if (this.waitingForSync) {
            // While out of sync, whole packets are skipped until one carries the start flag.
            if (!z) {
                return;
            }
            this.waitingForSync = false;
            parsableByteArray.setPosition(position);
            this.bytesRead = 0;
        }
        while (parsableByteArray.bytesLeft() > 0) {
            int i2 = this.bytesRead;
            if (i2 < 3) {
                if (i2 == 0) {
                    // The byte is only peeked, hence the step back. A leading 0xFF ends the chunk
                    // data in this packet, and the reader waits for the next start.
                    boolean z2 = parsableByteArray.readUnsignedByte() == 255;
                    parsableByteArray.setPosition(parsableByteArray.getPosition() - 1);
                    if (z2) {
                        this.waitingForSync = true;
                        return;
                    }
                }
                int min = Math.min(parsableByteArray.bytesLeft(), 3 - this.bytesRead);
                parsableByteArray.readBytes(this.buffer.getData(), this.bytesRead, min);
                int i3 = this.bytesRead + min;
                this.bytesRead = i3;
                if (i3 == 3) {
                    this.buffer.reset(3);
                    this.buffer.skipBytes(1);
                    int readUnsignedByte = this.buffer.readUnsignedByte();
                    int readUnsignedByte2 = this.buffer.readUnsignedByte();
                    this.hasCrc = (readUnsignedByte & 128) != 0;
                    // Length is the low 4 bits of header byte 1 plus all of byte 2, plus the 3
                    // header bytes. For example, 0x81, 0x2C gives (1 << 8 | 0x2C) + 3 = 303, with
                    // the CRC flag set.
                    this.payloadSize = (readUnsignedByte2 | ((readUnsignedByte & 15) << 8)) + 3;
                    byte[] bArr = this.buffer.getData();
                    if (bArr.length < this.payloadSize) {
                        // Growth at least doubles the buffer, capped at 4098. The 3 header bytes
                        // already read are copied into the new array.
                        this.buffer.reset(Math.min(4098, Math.max(this.payloadSize, bArr.length * 2)));
                        System.arraycopy(bArr, 0, this.buffer.getData(), 0, 3);
                    }
                } else {
                    continue;
                }
            } else {
                int min2 = Math.min(parsableByteArray.bytesLeft(), this.payloadSize - this.bytesRead);
                parsableByteArray.readBytes(this.buffer.getData(), this.bytesRead, min2);
                int i4 = this.bytesRead + min2;
                this.bytesRead = i4;
                if (i4 == this.payloadSize) {
                    if (this.hasCrc) {
                        // A nonzero CRC over the whole chunk, trailer included, drops the chunk
                        // and forces a resync.
                        if (Util.crc32(this.buffer.getData(), 0, this.payloadSize, -1) != 0) {
                            this.waitingForSync = true;
                            return;
                        }
                        // Trims the 4-byte CRC trailer so the output sees only header and payload.
                        this.buffer.reset(this.payloadSize - 4);
                    } else {
                        this.buffer.reset(this.payloadSize);
                    }
                    this.output.consume(this.buffer);
                    this.bytesRead = 0;
                } else {
                    continue;
                }
            }
        }
    }

    @Override // com.music.hero.free.music.ChunkReader2
    public void init(TimestampAdjuster extractorInput, ExtractorOutput trackOutputProvider, TsPayloadReader.TrackIdGenerator chunkInfo) {
        this.output.init(extractorInput, trackOutputProvider, chunkInfo);
        // Nothing is parsed until a packet flagged as a chunk start arrives.
        this.waitingForSync = true;
    }

    @Override // com.music.hero.free.music.ChunkReader2
    public void seek() {
        this.waitingForSync = true;
    }
}
