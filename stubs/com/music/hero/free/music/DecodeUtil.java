package com.music.hero.free.music;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stands in for protobuf's private com.google.protobuf.Utf8.DecodeUtil: checks and decodes one
 * UTF-8 sequence into the char array.
 */
public final class DecodeUtil {

    private DecodeUtil() {
    }

    public static boolean isOneByte(byte b) {
        return b >= 0;
    }

    public static void handleTwoBytes(byte byte1, byte byte2, char[] resultArr, int resultPos)
            throws InvalidProtocolBufferException {
        // Below 0xC2 the lead is a continuation byte or starts an overlong form.
        if (byte1 < (byte) 0xC2 || isNotTrailingByte(byte2)) {
            throw invalidUtf8();
        }
        resultArr[resultPos] = (char) (((byte1 & 0x1F) << 6) | trailingByteValue(byte2));
    }

    public static void handleThreeBytes(byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos)
            throws InvalidProtocolBufferException {
        if (isNotTrailingByte(byte2)
                // overlong
                || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                // surrogate code point
                || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                || isNotTrailingByte(byte3)) {
            throw invalidUtf8();
        }
        resultArr[resultPos] = (char) (((byte1 & 0x0F) << 12) | (trailingByteValue(byte2) << 6)
                | trailingByteValue(byte3));
    }

    public static void handleFourBytes(byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr,
            int resultPos) throws InvalidProtocolBufferException {
        if (isNotTrailingByte(byte2)
                // lead above 0xF4, overlong, or past U+10FFFF
                || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                || isNotTrailingByte(byte3)
                || isNotTrailingByte(byte4)) {
            throw invalidUtf8();
        }
        int codePoint = ((byte1 & 0x07) << 18) | (trailingByteValue(byte2) << 12)
                | (trailingByteValue(byte3) << 6) | trailingByteValue(byte4);
        resultArr[resultPos] = Character.highSurrogate(codePoint);
        resultArr[resultPos + 1] = Character.lowSurrogate(codePoint);
    }

    private static boolean isNotTrailingByte(byte b) {
        return b > (byte) 0xBF;
    }

    private static int trailingByteValue(byte b) {
        return b & 0x3F;
    }

    private static InvalidProtocolBufferException invalidUtf8() {
        return new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
    }
}
