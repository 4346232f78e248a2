/*
 * An audio processor in ExoPlayer's model. configure turns trimStartFrames and trimEndFrames into
 * byte counts and sizes the tail buffer. queueInput drops the leading bytes and keeps the last
 * trimEndFrames frames in endBuffer, passing everything before them to the output. getOutput
 * releases the kept tail as one final buffer only once upstream has ended, and trimmedFrameCount
 * totals the frames that were dropped.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;

/**
 * Trims frames from the start and the end of 16-bit PCM audio.
 **/

public final class TrimmingAudioProcessor extends BaseAudioProcessor {
    /**
     * Recomputed from the two frame counts on every configure.
     */
    public boolean active;

    /**
     * Read only in configure, so a change takes effect at the next configure.
     */
    public int trimStartFrames;
    public int pendingTrimStartBytes;  // bytes still to skip at the start
    /**
     * Cleared by configure and set by the first non-empty queueInput.
     */
    public boolean sawInput;

    /**
     * After configure, its length is trimEndFrames * bytesPerFrame. Only the first endBufferSize
     * bytes hold audio.
     */
    public byte[] endBuffer = Util.EMPTY_BYTE_ARRAY;
    public int trimEndFrames;  // frames held back at the end
    public int endBufferSize;  // bytes currently held in endBuffer
    public int bytesPerFrame;  // bytes per PCM frame

    /**
     * Only ever increases here: it adds frames skipped at the start and tail frames dropped on
     * reconfigure.
     */
    public long trimmedFrameCount;

    @Override
    public boolean isEnded() {
        // Not ended while held-back bytes remain, so callers keep asking for output until the tail
        // is drained.
        return super.isEnded() && endBufferSize == 0;
    }

    @Override
    public ByteBuffer getOutput() {
        // After upstream ends, the held-back tail is emitted once as a final buffer.
        if (super.isEnded() && endBufferSize > 0) {
            // For example, 400 held bytes become one 400-byte output buffer. endBufferSize then
            // drops to 0, so this happens once and isEnded can become true.
            replaceOutputBuffer(endBufferSize).put(endBuffer, 0, endBufferSize).flip();
            endBufferSize = 0;
        }
        return super.getOutput();
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // position and limit are saved because this method moves the position and narrows the
        // limit for a while.
        final int position = inputBuffer.position();
        final int limit = inputBuffer.limit();
        final int remaining = limit - position;
        if (remaining == 0) {
            return;
        }

        sawInput = true;

        // Example: stereo 16-bit is 4 bytes per frame, so trimStartFrames 100 means 400 bytes, consumed
        // across as many input buffers as needed.
        final int trimBytes = Math.min(remaining, pendingTrimStartBytes);
        // Integer division, so bytesPerFrame must be nonzero and configure must have run before
        // any input. With 4 bytes per frame, 400 skipped bytes add 100 frames.
        final int trimmedFrames = trimBytes / bytesPerFrame;
        trimmedFrameCount += trimmedFrames;
        pendingTrimStartBytes -= trimBytes;
        inputBuffer.position(position + trimBytes);  // Skipped bytes

        if (pendingTrimStartBytes > 0) {
            // More bytes can be skipped once further input arrives
            return;
        }

        // The bytes of this buffer left after the skip. When the skip ended inside this buffer,
        // only the rest counts.
        int remainingBytesToOutput = remaining - trimBytes;

        // Output everything except the last endBuffer.length bytes, which are held back

        final int outputSize = endBufferSize + remainingBytesToOutput - endBuffer.length;
        // The buffer is filled below and flipped at the end, so the reader gets exactly the bytes
        // written.
        final ByteBuffer buffer = replaceOutputBuffer(outputSize);

        // Older held bytes go out first to keep the audio in order. In the example, min(750, 150)
        // = 150 bytes come from endBuffer.
        final int endBufferBytesToOutput = Util.constrainValue(outputSize, 0, endBufferSize);
        buffer.put(endBuffer, 0, endBufferBytesToOutput);

        // In the example, min(750 - 150, 1000) = 600 bytes come from the input.
        final int inputBufferBytesToOutput = Util.constrainValue(outputSize - endBufferBytesToOutput, 0, remainingBytesToOutput);
        // Narrow the limit so put copies exactly inputBufferBytesToOutput bytes, then restore it for the
        // held-back copy.
        inputBuffer.limit(inputBuffer.position() + inputBufferBytesToOutput);
        buffer.put(inputBuffer);
        inputBuffer.limit(limit);

        // In the example, 1000 - 600 = 400 input bytes are kept, and endBufferSize falls to 0
        // before they are added.
        final int inputBytesHeldBack = remainingBytesToOutput - inputBufferBytesToOutput;
        endBufferSize -= endBufferBytesToOutput;

        // Move the remaining cached bytes to the front, then append the unwritten input

        System.arraycopy(endBuffer, endBufferBytesToOutput, endBuffer, 0, endBufferSize);
        // Reads from where the earlier put stopped, so these are the input's last bytes. In the
        // example, 400 bytes land at index 0 and endBufferSize becomes 400.
        inputBuffer.get(endBuffer, endBufferSize, inputBytesHeldBack);
        endBufferSize += inputBytesHeldBack;

        buffer.flip();
    }

    @Override
    public boolean configure(int sampleRateHz, int channelCount, int encoding) throws UnhandledFormatException {
        // Only 16-bit PCM is supported
        if (encoding != C.ENCODING_PCM_16BIT) {
            throw new UnhandledFormatException(sampleRateHz, channelCount, encoding);
        }

        // Count bytes still held back as trimmed

        if (endBufferSize > 0) {
            // Bytes still held when reconfiguring are never output, so they count as trimmed.
            trimmedFrameCount += endBufferSize / bytesPerFrame;
        }

        // Set up variables

        bytesPerFrame = Util.getPcmFrameSize(C.ENCODING_PCM_16BIT, channelCount);
        // Uses the bytesPerFrame computed just above, as does the next line. For example, 50
        // stereo frames give a 200-byte array, while 0 frames give an empty one, so nothing is
        // held back.
        endBuffer = new byte[trimEndFrames * bytesPerFrame];
        endBufferSize = 0;
        pendingTrimStartBytes = trimStartFrames * bytesPerFrame;
        final boolean wasActive = active;
        // Active only when something is skipped or held back. Returning true tells the caller the
        // active state changed.
        active = trimStartFrames != 0 || trimEndFrames != 0;
        sawInput = false;
        setInputFormat(sampleRateHz, channelCount, encoding);
        return wasActive != active;
    }

    @Override
    protected void onFlush() {
        // A flush after input has been seen is taken as a seek, so no further start trimming
        // applies. A flush before any input keeps the pending skip. Held-back bytes belong to the
        // audio before the flush.
        if (sawInput)// Skip nothing more at the start
            pendingTrimStartBytes = 0;
        endBufferSize = 0;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reset() {
        // Swaps in the shared empty array. A later configure allocates a new tail sized from
        // trimEndFrames.
        endBuffer = Util.EMPTY_BYTE_ARRAY;
    }
}
