/*
 * Holds one decoder input sample, made of a byte buffer, its crypto info and a timestamp, and
 * grows the buffer on demand. ensureSpaceFor keeps the bytes already written and grows through
 * createByteBuffer, which acts on the replacement mode fixed at construction.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.decoder.Buffer;
import com.google.android.exoplayer2.decoder.CryptoInfo;

import java.nio.ByteBuffer;

public class DecoderInputBuffer
    extends Buffer {

    /**
     * 1 allocates heap buffers and 2 direct buffers; any other value forbids growth, so needing
     * more room throws.
     */
    public final int bufferReplacementMode;
    public ByteBuffer buffer;
    public final CryptoInfo cryptoInfo = new CryptoInfo();
    public long timeUs;

    /**
     * Resets flags via Buffer.clear and the buffer's position and limit, keeping its capacity for
     * reuse.
     */
    public void clearAll() {
        super.clear();
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
    }

    public final ByteBuffer createByteBuffer(int requiredCapacity) {
        if (bufferReplacementMode == 1) {
            return ByteBuffer.allocate(requiredCapacity);
        }
        if (bufferReplacementMode == 2) {
            return ByteBuffer.allocateDirect(requiredCapacity);
        }
        ByteBuffer currentBuffer = this.buffer;

        int currentCapacity;
        if (currentBuffer == null) {
            currentCapacity = 0;
        } else {
            currentCapacity = currentBuffer.capacity();
        }
        // The message gives the current capacity against what was needed, 0 when no buffer exists
        // yet.
        throw new IllegalStateException(
            "Buffer too small (" + currentCapacity + " < " + requiredCapacity + ")");
    }

    public void ensureSpaceFor(int requiredCapacity) {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer == null) {
            this.buffer = this.createByteBuffer(requiredCapacity);
        } else {
            int capacity = byteBuffer.capacity();
            int position = this.buffer.position();
            // requiredCapacity is extra room past the current position: position 100, request 50
            // and capacity 120 give a new 150-byte buffer.
            requiredCapacity += position;
            if (capacity < requiredCapacity) {
                ByteBuffer newBuffer = this.createByteBuffer(requiredCapacity);
                // Copy the bytes written so far into the larger buffer.
                if (position > 0) {
                    // Position 0 and limit at the old position make put copy exactly the written
                    // bytes, leaving the new buffer's position where the old one was.
                    this.buffer.position(0);
                    this.buffer.limit(position);
                    newBuffer.put(this.buffer);
                }
                this.buffer = newBuffer;
            }
        }
    }

    public DecoderInputBuffer(int bufferReplacementMode) {
        super();
        this.bufferReplacementMode = bufferReplacementMode;
    }
}
