/*
 * Declares a stage that takes raw audio buffers in a configured format and returns output buffers
 * whose sample rate, channel count and encoding may differ from the input. The interface has no
 * method bodies, so implementations decide the order in which calls must be made.
 */
package com.music.hero.free.music;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频处理器。
 */
public interface AudioBufferProcessor {

  /**
   * 用于空缓冲区的直接分配的 ByteBuffer。
   */
  ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  /**
   * 当处理器无法处理所给的音频格式时抛出。
   */
   final class UnhandledFormatException extends Exception {

    public UnhandledFormatException(int sampleRate, int channelCount, int encoding) {
      // The message carries all three rejected values, so 44100, 2 and 2 read "Unhandled format:
      // 44100 Hz, 2 channels in encoding 2".
      super("Unhandled format: " + sampleRate + " Hz, "
          + channelCount + " channels in encoding " + encoding);
    }

  }

  int getOutputChannelCount();

  boolean isActive();

  /**
   * @param sampleRateHz      采样率，单位为赫兹。
   * @param channelCount      信道计数。
   * @param encoding          编码。
   * @throws UnhandledFormatException 如果无法处理该格式
   */
  boolean configure(int sampleRateHz, int channelCount, int encoding)
      throws UnhandledFormatException;

  int getOutputSampleRate();

  int getOutputEncoding();

  void queueInput(ByteBuffer inputBuffer);

  void queueEndOfStream();

  ByteBuffer getOutput();

  boolean isEnded();

  void flush();

  void reset();

}
