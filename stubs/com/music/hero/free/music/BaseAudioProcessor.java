package com.music.hero.free.music;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for ExoPlayer 2.10's com.google.android.exoplayer2.audio.BaseAudioProcessor (2.14 has
 * an AudioFormat-based one): keeps the input format, hands out a reusable output buffer and tracks
 * the end of input. Unlike 2.10, reset is not final, because TrimmingAudioProcessor
 * overrides it.
 */
public abstract class BaseAudioProcessor implements AudioBufferProcessor {
    protected int sampleRateHz = -1;
    protected int channelCount = -1;
    protected int encoding = -1;

    private ByteBuffer buffer = EMPTY_BUFFER;
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    private boolean inputEnded;

    @Override
    public int getOutputChannelCount() {
        return channelCount;
    }

    @Override
    public int getOutputEncoding() {
        return encoding;
    }

    @Override
    public int getOutputSampleRate() {
        return sampleRateHz;
    }

    @Override
    public final void queueEndOfStream() {
        inputEnded = true;
        onQueueEndOfStream();
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer outputBuffer = this.outputBuffer;
        this.outputBuffer = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && outputBuffer == EMPTY_BUFFER;
    }

    @Override
    public final void flush() {
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
        onFlush();
    }

    @Override
    public void reset() {
        flush();
        buffer = EMPTY_BUFFER;
        sampleRateHz = -1;
        channelCount = -1;
        encoding = -1;
        onReset();
    }

    /** Sets the input format; returns whether it changed. */
    protected boolean setInputFormat(int sampleRateHz, int channelCount, int encoding) {
        if (sampleRateHz == this.sampleRateHz && channelCount == this.channelCount
                && encoding == this.encoding) {
            return false;
        }
        this.sampleRateHz = sampleRateHz;
        this.channelCount = channelCount;
        this.encoding = encoding;
        return true;
    }

    /** Returns a cleared buffer of at least count bytes, which getOutput will hand out next. */
    protected final ByteBuffer replaceOutputBuffer(int count) {
        if (buffer.capacity() < count) {
            buffer = ByteBuffer.allocateDirect(count).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        outputBuffer = buffer;
        return buffer;
    }

    protected void onQueueEndOfStream() {
    }

    protected void onFlush() {
    }

    protected void onReset() {
    }
}
