/*
 * Remaps the channels of 16-bit PCM audio. configure commits pendingMap into outputMap and decides
 * whether any remapping is needed. queueInput then copies each input frame's samples in outputMap
 * order into a fresh output buffer, so output channel i carries input channel outputMap[i].
 * onReset clears both maps, so remapping resumes only after a new pendingMap is set and configure
 * runs again.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ChannelMappingAudioProcessor extends BaseAudioProcessor {

    /**
     * Set by the caller; it is taken into use only by the next configure call.
     */
    public int[] pendingMap;
    public int[] outputMap;

    /**
     * Reported by isActive; configure leaves it false when there is no map, or when the map keeps
     * every channel in place.
     */
    public boolean active;

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int[] outputMap = this.outputMap;
        Assertions.checkNotNull(outputMap);
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // A frame holds channelCount 16-bit samples. For example, 2 input channels and 8 bytes
        // give 2 frames, and map {1,0} then gives 2 * 2 * 2 = 8 output bytes with the two channels
        // swapped.
        int frameCount = (limit - position) / (this.channelCount * 2);
        int outputSize = frameCount * outputMap.length * 2;
        ByteBuffer buffer = replaceOutputBuffer(outputSize);
        while (position < limit) {
            for (int channelIndex : outputMap) {
                // The absolute getShort does not move the input position, so the position is set
                // to limit afterwards to mark the whole buffer consumed.
                buffer.putShort(inputBuffer.getShort(position + 2 * channelIndex));
            }
            position += this.channelCount * 2;
        }
        inputBuffer.position(limit);
        buffer.flip();
    }

    @Override
    public int getOutputChannelCount() {
        return outputMap == null ? channelCount : outputMap.length;
    }

    @Override
    public boolean configure(int sampleRate, int inputChannelCount, int encoding) throws UnhandledFormatException {
        // Arrays.equals treats two null maps as equal, so clearing an already cleared map reports
        // no change.
        boolean outputChannelsChanged = !Arrays.equals(pendingMap, outputMap);
        outputMap = pendingMap;

        if (outputMap == null) {
            active = false;
            return outputChannelsChanged;
        }
        // Only 16-bit PCM can be remapped.
        if (encoding != C.ENCODING_PCM_16BIT) {
            throw new UnhandledFormatException(sampleRate, inputChannelCount, encoding);
        }
        // If the map is unchanged and setInputFormat reports no format change, there is nothing to
        // reconfigure. Otherwise the map is checked against the new input channel count.
        if (!outputChannelsChanged && !setInputFormat(sampleRate, inputChannelCount, encoding)) {
            return false;
        } else {
            // Active when the channel count changes or any channel moves: map {0,1} on 2 input
            // channels stays inactive, while {0} or {1,0} activates it.
            active = inputChannelCount != outputMap.length;
            for (int i = 0; i < outputMap.length; i++) {
                int channelIndex = outputMap[i];
                if (channelIndex >= inputChannelCount) {
                    throw new UnhandledFormatException(sampleRate, inputChannelCount, encoding);
                }
                active |= (channelIndex != i);
            }
            return true;
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onReset() {
        outputMap = null;
        pendingMap = null;
        active = false;
    }
}
