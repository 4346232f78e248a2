/*
 * Reassembles MPEG-TS sections that can span several packet payloads and hands each complete
 * section to the wrapped SectionPayloadReader. consume first gathers a 3-byte header to learn the
 * section length and grows the buffer if needed. It then copies bytes until the section is whole,
 * checks the CRC when the header flags one, and passes the buffer on. Setting waitingForSync
 * through init, seek, stuffing or a CRC failure makes consume drop data until a payload unit
 * start.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

public final class ChunkReader implements TsPayloadReader {
    /**
     * Holds the current section from its first header byte onward; it starts at 32 bytes and is
     * replaced by a larger array when a section needs one.
     */
    public final ParsableByteArray buffer;
    public final SectionPayloadReader output;
    /**
     * Total section length, header included.
     */
    public int payloadSize;
    public boolean waitingForSync;
    public int bytesRead;
    public boolean hasCrc;

    public ChunkReader(SectionPayloadReader payloadReader) {
        this.output = payloadReader;
        this.buffer = new ParsableByteArray(32);
    }

    @Override
    public void consume(ParsableByteArray data, int flags) {
        int position;
        boolean payloadUnitStart = (flags & FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0;
        if (payloadUnitStart) {
            // After a unit start the first byte is a pointer to where a new section begins. For
            // example, a pointer of 5 read at position 9 leaves position at 10, giving 15.
            position = data.readUnsignedByte() + data.getPosition();
        } else {
            position = -1;
        }
        if (this.waitingForSync) {
            if (!payloadUnitStart) {
                return;
            }
            this.waitingForSync = false;
            data.setPosition(position);
            this.bytesRead = 0;
        }
        while (data.bytesLeft() > 0) {
            if (this.bytesRead < 3) {
                if (this.bytesRead == 0) {
                    // A 0xFF where a section would start means the rest of the packet is filler.
                    // Otherwise the byte is stepped back so the header copy includes it.
                    boolean isStuffing = data.readUnsignedByte() == 255;
                    data.setPosition(data.getPosition() - 1);
                    if (isStuffing) {
                        this.waitingForSync = true;
                        return;
                    }
                }
                int headerBytesToRead = Math.min(data.bytesLeft(), 3 - this.bytesRead);
                data.readBytes(this.buffer.getData(), this.bytesRead, headerBytesToRead);
                this.bytesRead += headerBytesToRead;
                if (this.bytesRead == 3) {
                    this.buffer.reset(3);
                    this.buffer.skipBytes(1);
                    int secondHeaderByte = this.buffer.readUnsignedByte();
                    int thirdHeaderByte = this.buffer.readUnsignedByte();
                    this.hasCrc = (secondHeaderByte & 128) != 0;
                    // A 12-bit length counts the bytes after the header, so 3 is added. For
                    // example, bytes 0xB0 and 0x0D give hasCrc true and payloadSize 16.
                    this.payloadSize = (thirdHeaderByte | ((secondHeaderByte & 15) << 8)) + 3;
                    byte[] headerData = this.buffer.getData();
                    if (headerData.length < this.payloadSize) {
                        // The cap of 4098 is the 12-bit maximum 4095 plus 3, so it never cuts a
                        // section short. reset can swap in a new array, so the header is copied
                        // from the old one.
                        this.buffer.reset(Math.min(4098, Math.max(this.payloadSize, headerData.length * 2)));
                        System.arraycopy(headerData, 0, this.buffer.getData(), 0, 3);
                    }
                } else {
                    continue;
                }
            } else {
                int bytesToRead = Math.min(data.bytesLeft(), this.payloadSize - this.bytesRead);
                data.readBytes(this.buffer.getData(), this.bytesRead, bytesToRead);
                this.bytesRead += bytesToRead;
                if (this.bytesRead == this.payloadSize) {
                    if (this.hasCrc) {
                        // CRC-32 run over the whole section, including its stored CRC, yields 0
                        // when the data is intact.
                        if (Util.crc32(this.buffer.getData(), 0, this.payloadSize, -1) != 0) {
                            this.waitingForSync = true;
                            return;
                        }
                        // The limit excludes the 4 CRC bytes.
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

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        this.output.init(timestampAdjuster, extractorOutput, idGenerator);
        // Bytes before the first unit start belong to a section whose header was never seen.
        this.waitingForSync = true;
    }

    @Override
    public void seek() {
        this.waitingForSync = true;
    }
}
