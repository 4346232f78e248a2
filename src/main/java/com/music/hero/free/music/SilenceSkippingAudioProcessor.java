package com.music.hero.free.music;

import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

/**
 * Trims frames from the start and the end of 16-bit PCM audio.
 **/

public final class SilenceSkippingAudioProcessor extends BaseAudioProcessor {
    public boolean configured;

    public int skipFrames;
    public int silenceToSkipBytes;  // bytes still to skip at the start
    public boolean sawInput;

    public byte[] paddingBuffer = Util.EMPTY_BYTE_ARRAY;
    public int paddingFrames;  // frames held back at the end
    public int pendingBytes;  // bytes currently held in paddingBuffer
    public int bytesPerFrame;  // bytes per PCM frame

    public long skippedFrameCount;

    @Override
    public boolean isEnded() {
        // Not ended while held-back bytes remain, so callers keep asking for output until the tail
        // is drained.
        return super.isEnded() && pendingBytes == 0;
    }

    @Override
    public ByteBuffer getOutput() {
        // After upstream ends, the held-back tail is emitted once as a final buffer.
        if (super.isEnded() && pendingBytes > 0) {
            replaceOutputBuffer(pendingBytes).put(paddingBuffer, 0, pendingBytes).flip();
            pendingBytes = 0;
        }
        return super.getOutput();
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        final int position = inputBuffer.position();
        final int limit = inputBuffer.limit();
        final int remaining = limit - position;
        if (remaining == 0) {
            return;
        }

        sawInput = true;

        // Example: stereo 16-bit is 4 bytes per frame, so skipFrames 100 means 400 bytes, consumed
        // across as many input buffers as needed.
        final int silenceToSkip = Math.min(remaining, silenceToSkipBytes);
        final int silenceSkipped = silenceToSkip / bytesPerFrame;
        skippedFrameCount += silenceSkipped;
        silenceToSkipBytes -= silenceToSkip;
        inputBuffer.position(position + silenceToSkip);  // Skipped bytes

        if (silenceToSkipBytes > 0) {
            // More bytes can be skipped once further input arrives
            return;
        }

        int silenceRemaining = remaining - silenceToSkip;

        // Output everything except the last paddingBuffer.length bytes, which are held back

        final int outputSize = pendingBytes + silenceRemaining - paddingBuffer.length;
        final ByteBuffer audioByteBuffer = replaceOutputBuffer(outputSize);

        final int cachedWritten = Util.constrainValue(outputSize, 0, pendingBytes);
        audioByteBuffer.put(paddingBuffer, 0, cachedWritten);

        final int inputWritten = Util.constrainValue(outputSize - cachedWritten, 0, silenceRemaining);
        // Narrow the limit so put copies exactly inputWritten bytes, then restore it for the
        // held-back copy.
        inputBuffer.limit(inputBuffer.position() + inputWritten);
        audioByteBuffer.put(inputBuffer);
        inputBuffer.limit(limit);

        final int notWrittenSilence = silenceRemaining - inputWritten;
        pendingBytes -= cachedWritten;

        // Move the remaining cached bytes to the front, then append the unwritten input

        System.arraycopy(paddingBuffer, cachedWritten, paddingBuffer, 0, pendingBytes);
        inputBuffer.get(paddingBuffer, pendingBytes, notWrittenSilence);
        pendingBytes += notWrittenSilence;

        audioByteBuffer.flip();
    }

    @Override
    public boolean configure(int sampleRateHz, int channelCount, int encoding) throws UnhandledFormatException {
        // Only 16-bit PCM is supported
        if (encoding != 2) {
            throw new UnhandledFormatException(sampleRateHz, channelCount, encoding);
        }

        // Count bytes still held back as trimmed

        if (pendingBytes > 0) {
            // Bytes still held when reconfiguring are never output, so they count as trimmed.
            skippedFrameCount += pendingBytes / bytesPerFrame;
        }

        // Set up variables

        bytesPerFrame = Util.getPcmFrameSize(2, channelCount);
        paddingBuffer = new byte[paddingFrames * bytesPerFrame];
        pendingBytes = 0;
        silenceToSkipBytes = skipFrames * bytesPerFrame;
        final boolean wasActive = configured;
        // Active only when something is skipped or held back. Returning true tells the caller the
        // active state changed.
        configured = skipFrames != 0 || paddingFrames != 0;
        sawInput = false;
        setInputFormat(sampleRateHz, channelCount, encoding);
        return wasActive != configured;
    }

    @Override
    protected void onFlush() {
        // A flush after input has been seen is taken as a seek, so no further start trimming
        // applies. A flush before any input keeps the pending skip. Held-back bytes belong to the
        // audio before the flush.
        if (sawInput)// Skip nothing more at the start
            silenceToSkipBytes = 0;
        pendingBytes = 0;
    }

    @Override
    public boolean isActive() {
        return configured;
    }

    @Override
    public void reset() {
        paddingBuffer = Util.EMPTY_BYTE_ARRAY;
    }
}
