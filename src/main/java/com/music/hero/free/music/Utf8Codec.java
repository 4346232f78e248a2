package com.music.hero.free.music;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * UTF-8 validation and decoding of byte arrays. Uses an Unsafe-based decoder where it is
 * supported and a plain array-based decoder otherwise.
 *
 * <p>A partial state is 0 when the bytes end on a complete character, -1 when they are not
 * valid UTF-8, and otherwise holds the bytes of an unfinished character so that validation
 * can go on with the next buffer.
 */
public final class Utf8Codec {

    /**
     * The decoder used by the static helpers of this class.
     */
    public static final Utf8Decoder decoder = UnsafeUtil.HAS_UNSAFE_ARRAY_OPERATIONS
            && UnsafeUtil.HAS_UNSAFE_BYTEBUFFER_OPERATIONS && !PlatformInfo.isAndroid()
            ? new UnsafeUtf8Decoder() : new SafeUtf8Decoder();

    /**
     * Returns the partial state for a lead byte followed by one continuation byte.
     */
    public static int twoByteState(int b1, int b2) {
        // Signed bytes: -0x0C is 0xF4 and -0x41 is 0xBF. So this rejects a lead above 0xF4 and a
        // second byte outside the continuation range 0x80..0xBF.
        if (b1 > -0x0C || b2 > -0x41) {
            return -1;
        }
        // The sign-extended high bytes cancel out: 0xE2, 0x82 give 0x00007DE2. Decoders read it
        // back as byte0 = (byte) state and byte1 = (byte) ~(state >> 8), and state >> 16 is 0, so
        // the third byte counts as not read yet.
        return b1 ^ (b2 << 8);
    }

    /**
     * Returns the partial state for a lead byte followed by two continuation bytes.
     */
    public static int threeByteState(int b1, int b2, int b3) {
        // Same limits as twoByteState, applied to both continuation bytes.
        if (b1 > -0x0C || b2 > -0x41 || b3 > -0x41) {
            return -1;
        }
        // Example: 0xF0, 0x90, 0x80 give 0xFF806FF0. (byte) state gives 0xF0, ~(state >> 8) gives
        // 0x90, and (byte) (state >> 16) gives 0x80, which is never 0 for a continuation byte.
        return b1 ^ (b2 << 8) ^ (b3 << 16);
    }

    /**
     * Returns the partial state for the unfinished character whose lead byte is at {@code off - 1}.
     */
    public static int tailState(byte[] buffer, int off, int limit) {
        // off points just past the lead byte, and callers in this class only come here with 0, 1
        // or 2 bytes left after it.
        final byte b1 = buffer[off - 1];
        switch (limit - off) {
            case 0:
                return b1 > -0xC ? -1 : b1;
            case 1:
                return twoByteState(b1, buffer[off]);
            case 2:
                return threeByteState(b1, buffer[off], buffer[off + 1]);
            default:
                // Callers in this class reach tailState only when fewer bytes remain than the
                // character needs.
                throw new AssertionError();
        }
    }

    /**
     * Returns whether the bytes from {@code off} to {@code limit} are complete, valid UTF-8.
     */
    public static boolean isValidUtf8(byte[] buffer, int off, int limit) {
        // A range that ends inside a character yields a nonzero state, so it counts as invalid
        // even if every byte so far is fine.
        return decoder.partialState(0, buffer, off, limit) == 0;
    }

    /**
     * Returns the partial state for a lone lead byte.
     */
    public static int oneByteState(int b1) {
        // The lone lead byte is itself the state. Because it is negative, ~(state >> 8) is 0,
        // which decoders read as no second byte yet.
        return b1 > -0xC ? -1 : b1;
    }

    /**
     * Decodes {@code length} bytes starting at {@code off} into a string.
     */
    public static String decodeUtf8(byte[] buffer, int off, int length) {
        // Uses whichever decoder was chosen when the class loaded; both throw if the bytes end
        // inside a character.
        return decoder.decodeString(buffer, off, length);
    }

    /**
     * Abstract base class for decoders that decode UTF-8 sections.
     */
    public abstract static class Utf8Decoder {
        /**
         * Applies the partial state.
         *
         * @param partialState the current partial state
         * @param buffer the buffer to decode from
         * @param off the offset at which the buffer begins
         * @param limit the offset at which the reading stops
         *
         * @return the partial state, or -1 if the buffer couldn't be decoded as UTF-8
         */
        public abstract int partialState(int partialState, byte[] buffer, int off, int limit);

        /**
         * Decodes an entire buffer and returns the resulting string. An exception is thrown
         * when the bytes end inside a character.
         *
         * @param buffer the buffer to decode
         * @param off the offset at which the reading begins
         * @param length the length of the string to read
         *
         * @return the decoded string, never null
         */
        public abstract String decodeString(byte[] buffer, int off, int length);
    }

    /**
     * A decoder which does not use Unsafe array access.
     */
    public static final class SafeUtf8Decoder extends Utf8Decoder {
        /**
         * A character carried over from an earlier buffer is finished first, then the rest is
         * scanned. An empty range returns the incoming state unchanged.
         */
        @Override
        public int partialState(int partialState, byte[] bytes, int off, int limit) {
            if (partialState != 0) {
                if (off >= limit) {
                    return partialState;
                }
                // The low byte of a nonzero state is always the stored lead byte.
                final byte byte0 = (byte) partialState;
                // byte0 < 0xe0
                if (byte0 < (byte) 0xe0) {
                    // 0x80..0xC1 cannot lead: they are continuation bytes or the overlong leads
                    // 0xC0 and 0xC1.
                    if (byte0 < (byte) 0xc2) {
                        return -1;
                    }
                    // first byte is valid, verify the second
                    if (bytes[off++] > (byte) 0xBF) {
                        return -1;
                    }
                } else if (byte0 < (byte) 0xf0) {
                    // byte1
                    byte byte1 = (byte) ~(partialState >> 8);
                    // byte1 of 0 means only the lead was carried over. If the buffer runs out
                    // after reading byte1, a two-byte state goes on to the next buffer.
                    if (byte1 == 0) {
                        byte1 = bytes[off++];
                        if (off >= limit) {
                            return twoByteState(byte0, byte1);
                        }
                    }
                    // Is the second byte valid?
                    if (byte1 > (byte) 0xbf // <- invalid
                            || (byte0 == (byte) 0xe0 && byte1 < (byte) 0xa0) // <- Overlong encoding
                            || (byte0 == (byte) 0xed && byte1 >= (byte) 0xa0)) { // <- invalid UTF-8 range?
                        return -1;
                    }
                    // Is the third byte valid?
                    if (bytes[off++] > (byte) 0xbf) {
                        return -1;
                    }
                } else { // byte0 >= 0xf0
                    // byte1
                    byte byte1 = (byte) ~(partialState >> 8);
                    byte byte2 = 0;
                    // byte2 stays 0 until it has been read, so a state from twoByteState resumes
                    // at the third byte.
                    if (byte1 == 0) {
                        byte1 = bytes[off++];
                        if (off >= limit) {
                            return twoByteState(byte0, byte1);
                        }
                    } else {
                        byte2 = (byte) (partialState >> 16);
                    }
                    if (byte2 == 0) {
                        byte2 = bytes[off++];
                        if (off >= limit) {
                            return threeByteState(byte0, byte1, byte2);
                        }
                    }
                    // Is the second byte valid?
                    if (byte1 > (byte) 0xbf // <- invalid
                            || (((byte0 << 28) + (byte1 - (byte) 0x90)) >> 30) != 0 // <- overlong encoding
                            // is the third byte valid?
                            || byte2 > (byte) 0xbf) { // <- Not a trailing byte
                        return -1;
                    }
                    if (bytes[off++] > (byte) 0xbf) {
                        return -1;
                    }
                }
            }
            // partialState == 0 (always) from here on...
            // Optimize for small, all-ASCII byte fragments
            while (off < limit && bytes[off] >= 0) {
                off++;
            }
            // Every byte was ASCII, so no character is left open.
            if (off >= limit) {
                return 0;
            }
            while (off < limit) {
                // Kept as a signed int, so byte0 < 0 picks out every non-ASCII byte.
                int byte0 = bytes[off++];
                if (byte0 < 0) {
                    if (byte0 < (byte) 0xe0) {
                        // Simple two-byte case
                        if (off >= limit) {
                            // Only the lead is available, and it becomes the state for the next
                            // buffer.
                            return byte0;
                        }
                        // Stray continuation bytes also land in this branch and fail the 0xC2
                        // test.
                        if (byte0 < (byte) 0xc2 || bytes[off++] > (byte) 0xbf) {
                            return -1;
                        }
                    } else if (byte0 < (byte) 0xf0) {
                        // Simple three-byte case
                        if (off >= limit - 1) {
                            // Fewer than two bytes follow the lead, so the character is carried
                            // over instead of checked.
                            return tailState(bytes, off, limit);
                        }
                        final byte byte1 = bytes[off++];
                        if (byte1 > (byte) 0xbf // <- invalid
                                || (byte0 == (byte) 0xe0 && byte1 < (byte) 0xa0) // <- Overlong encoding
                                || (byte0 == (byte) 0xed && byte1 >= (byte) 0xa0) // <- invalid UTF-8 range?
                                || bytes[off++] > (byte) 0xbf) { // <- Not a trailing byte)
                            return -1;
                        }
                    } else {                        // Four-byte case
                        if (off >= limit - 2) {
                            // Fewer than three bytes follow the lead.
                            return tailState(bytes, off, limit);
                        } else {
                            final byte byte1 = bytes[off++];
                            // The lead's low nibble is shifted to the top bits and byte1 - 0x90 is
                            // added. F0 needs byte1 >= 0x90: 0xF0 0x8F gives -1 >> 30 = -1. F4
                            // needs byte1 < 0x90: 0xF4 0x90 gives 0x40000000 >> 30 = 1. F5 and
                            // above always fail.
                            if (((byte0 << 28) + (byte1 - (byte) 0x90)) >> 30 != 0 // <- overlong encoding
                                    // Is the second byte valid?
                                    || byte1 > (byte) 0xbf // <- invalid
                                    // Is the third byte valid?
                                    || bytes[off++] > (byte) 0xbf // <- Not a trailing byte
                                    // Is the fourth byte valid?
                                    || bytes[off++] > (byte) 0xbf) { // <- Not a trailing byte
                                return -1;
                            }
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public String decodeString(byte[] bytes, int off, int length) {
            try {
                // A single sign test covers all three values. Example: array length 6, off 2,
                // length 5 gives 6 - 2 - 5 = -1 and throws.
                if ((off | length | bytes.length - off - length) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
                            bytes.length, off, length));
                }

                final int offLimit = off + length;
                // length chars always suffice: one byte yields at most one char, and four bytes
                // yield two.
                char[] resultArr = new char[length];
                int resultPos = 0;

                // The leading ASCII run is copied without the dispatch below.
                while (off < offLimit) {
                    final byte byte0 = bytes[off];
                    if (!DecodeUtil.isOneByte(byte0)) {
                        break;
                    }
                    off++;
                    resultArr[resultPos++] = (char) byte0;
                }

                while (off < offLimit) {
                    final byte byte0 = bytes[off++];
                    if (DecodeUtil.isOneByte(byte0)) {
                        resultArr[resultPos++] = (char) byte0;

                        // Inner loop for ascii chars cuts three bound checks per iteration
                        while (off < offLimit) {
                            final byte nextByte = bytes[off];
                            if (!DecodeUtil.isOneByte(nextByte)) {
                                break;
                            }
                            off++;
                            resultArr[resultPos++] = (char) nextByte;
                        }
                    } else if (byte0 < (byte) 0xe0) {
                        // Two byte sequence
                        if (off >= offLimit) {
                            // A lead without room for its continuation bytes throws here, unlike
                            // partialState, which would return a partial state.
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleTwoBytes(byte0, bytes[off++], resultArr, resultPos++);
                    } else if (byte0 < (byte) 0xf0) {
                        // Three byte sequence
                        if (off >= offLimit - 1) {
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleThreeBytes(byte0, bytes[off++], bytes[off++], resultArr, resultPos++);
                    } else {
                        // Four byte sequence
                        if (off >= offLimit - 2) {
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleFourBytes(byte0, bytes[off++], bytes[off++], bytes[off++], resultArr, resultPos++);
                        resultPos++; // a four-byte sequence decodes to two chars
                    }
                }
                // Only the filled part of resultArr becomes the string.
                return new String(resultArr, 0, resultPos);
            } catch (Throwable thrown) {
                // Every exception, the bounds one included, reaches the caller unchanged.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked decoding errors without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * A decoder which uses Unsafe array access.
     */
    public static final class UnsafeUtf8Decoder extends Utf8Decoder {
        /**
         * len is the number of bytes after the lead at byteOff - 1 (0, 1 or 2), and state is that
         * lead byte.
         */
        public static int unsafePartialState(byte[] bytes, int state, long byteOff, int len) {
            switch(len) {
                case 0:
                    return oneByteState(state);
                case 1:
                    return twoByteState(state, UnsafeUtil.getByte(bytes, byteOff));
                case 2:
                    return threeByteState(state, UnsafeUtil.getByte(bytes, byteOff), UnsafeUtil.getByte(bytes, byteOff + 1));
                default:
                    throw new AssertionError();
            }
        }

        @Override
        public int partialState(int partialState, byte[] bytes, int off, int limit) {
            // A negative off, a negative limit or a limit past the array end sets the sign bit and
            // throws.
            if ((off | limit | bytes.length - limit) < 0) {
                throw new ArrayIndexOutOfBoundsException(String.format("Array length=%d, index=%d, limit=%d",
                        bytes.length,
                        off,
                        limit));
            }
            long pos = off;

            boolean partial = partialState != 0;
            if (partial) {
                if (pos >= limit) {
                    return partialState;
                }
                // Resuming follows the same rules as SafeUtf8Decoder.partialState.
                final byte byte0 = (byte) partialState;
                if (byte0 < (byte) 0xe0) {
                    if (byte0 < (byte) 0xc2) {
                        return -1;
                    }
                    // first byte is valid, verify the second
                    if (UnsafeUtil.getByte(bytes, pos++) > (byte) 0xBF) {
                        return -1;
                    }
                } else if (byte0 < (byte) 0xf0) {
                    // byte1
                    byte byte1 = (byte) ~(partialState >> 8);
                    if (byte1 == 0) {
                        byte1 = UnsafeUtil.getByte(bytes, pos++);
                        if (pos >= limit) {
                            return twoByteState(byte0, byte1);
                        }
                    }
                    if (byte1 > (byte) 0xbf || (byte0 == (byte) 0xe0 && byte1 < (byte) 0xa0) || (byte0 == (byte) 0xed && byte1 >= (byte) 0xa0)) {
                        return -1;
                    }
                    if (UnsafeUtil.getByte(bytes, pos++) > (byte) 0xbf) {
                        return -1;
                    }
                } else {
                    byte byte1 = (byte) ~(partialState >> 8);
                    byte byte2 = 0;
                    if (byte1 == 0) {
                        byte1 = UnsafeUtil.getByte(bytes, pos++);
                        if (pos >= limit) {
                            return twoByteState(byte0, byte1);
                        }
                    } else {
                        byte2 = (byte) (partialState >> 16);
                    }
                    if (byte2 == 0) {
                        byte2 = UnsafeUtil.getByte(bytes, pos++);
                        if (pos >= limit) {
                            return threeByteState(byte0, byte1, byte2);
                        }
                    }
                    if (byte1 > (byte) 0xbf || (((byte0 << 28) + (byte1 - (byte) 0x90)) >> 30) != 0 || byte2 > (byte) 0xbf) {
                        return -1;
                    }
                    if (UnsafeUtil.getByte(bytes, pos++) > (byte) 0xbf) {
                        return -1;
                    }
                }
            }
            // Bytes left after any carried-over character.
            final int len = (int) (limit - pos);

            int ascii = 0;

            // The ASCII pre-scan only runs for 16 or more bytes; shorter ranges go straight to the
            // loop below.
            if (len >= 16) { // count a leading run of ASCII bytes
                long scan = pos;
                for (; ascii < len; ascii++) {
                    if (UnsafeUtil.getByte(bytes, scan++) < 0) {
                        break;
                    }
                }
            }
            int remaining = len - ascii;
            pos += ascii;
            byte b0 = 0;
            // body is false only for an empty or all-ASCII range. Otherwise the loop below exits
            // only through a return.
            boolean body = ascii < len;

            while (body) {
                // skip ASCII bytes up to the next lead byte
                while (remaining > 0) {
                    // On a non-ASCII byte the loop breaks with remaining still counting it, and
                    // the decrement below consumes that lead.
                    b0 = UnsafeUtil.getByte(bytes, pos++);
                    if (b0 < 0) {
                        break;
                    } else {
                        --remaining;
                    }
                }
                if (remaining == 0) {
                    return 0;
                }
                --remaining;

                // Signed forms: -0x20 is 0xE0, -0x10 is 0xF0, -0x3E is 0xC2, -0x41 is 0xBF, -0x60
                // is 0xA0, -0x13 is 0xED.
                if (b0 < -0x20) {
                    // Simple two-byte case
                    if (remaining == 0) {
                        // Only the lead is left, and it becomes the state.
                        return b0;
                    } else {
                        --remaining;
                        if (b0 < -0x3E || UnsafeUtil.getByte(bytes, pos++) > -0x41) {
                            return -1;
                        }
                    }
                } else if (b0 < -0x10) {
                    if (remaining < 2) {
                        // remaining is 0 or 1 here, counting the bytes after the lead at pos - 1.
                        return unsafePartialState(bytes, b0, pos, remaining);
                    } else {
                        remaining -= 2;

                        final byte byte1 = UnsafeUtil.getByte(bytes, pos++);
                        if (byte1 > -0x41
                                // overlong?
                                || b0 == -0x20 && byte1 < -0x60
                                // sequence would be a surrogate?
                                || b0 == -0x13 && byte1 >= -0x60
                                // has final byte?
                                || UnsafeUtil.getByte(bytes, pos++) > -0x41) {
                            return -1;
                        }
                    }
                } else {
                    if (remaining < 3) {
                        return unsafePartialState(bytes, b0, pos, remaining);
                    } else {
                        remaining -= 3;

                        final byte byte1 = UnsafeUtil.getByte(bytes, pos++);
                        // Same four-byte range test as in SafeUtf8Decoder; leads of F5 and above
                        // fail it.
                        if (byte1 > -0x41
                                // overlong?
                                || ((b0 << 28) + (byte1 - (byte) 0x90)) >> 30 != 0
                                // has two trailing bytes?
                                || UnsafeUtil.getByte(bytes, pos++) > -0x41
                                || UnsafeUtil.getByte(bytes, pos++) > -0x41) {
                            return -1;
                        }
                    }
                }
            }
            // Reached only when body was false.
            return 0;
        }

        @Override
        public String decodeString(byte[] bytes, int off, int length) {
            try {
                // Same bounds test and output sizing as SafeUtf8Decoder.decodeString.
                if ((off | length | bytes.length - off - length) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
                            bytes.length, off, length));
                }

                long offset = off;
                final long nextLimit = off + length;
                char[] resultArr = new char[length];
                int resultPos = 0;

                // leading run of ASCII chars
                while (offset < nextLimit) {
                    final byte byte0 = UnsafeUtil.getByte(bytes, offset);
                    if (!DecodeUtil.isOneByte(byte0)) {
                        break;
                    }
                    offset++;
                    resultArr[resultPos++] = (char) byte0;
                }

                while (offset < nextLimit) {
                    final byte byte0 = UnsafeUtil.getByte(bytes, offset++);
                    if (DecodeUtil.isOneByte(byte0)) {
                        resultArr[resultPos++] = (char) byte0;

                        while (offset < nextLimit) {
                            final byte nextByte = UnsafeUtil.getByte(bytes, offset);

                            if (!DecodeUtil.isOneByte(nextByte)) {
                                break;
                            }

                            offset++;
                            resultArr[resultPos++] = (char) nextByte;
                        }
                    } else if (byte0 < -0x20) {
                        if (offset >= nextLimit) {
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleTwoBytes(byte0, UnsafeUtil.getByte(bytes, offset++), resultArr, resultPos++);
                    } else if (byte0 < -0x10) {
                        if (offset >= nextLimit - 1) {
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleThreeBytes(byte0, UnsafeUtil.getByte(bytes, offset++), UnsafeUtil.getByte(bytes, offset++), resultArr, resultPos++);
                    } else {
                        if (offset >= nextLimit - 2) {
                            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
                        }
                        DecodeUtil.handleFourBytes(byte0, UnsafeUtil.getByte(bytes, offset++), UnsafeUtil.getByte(bytes, offset++), UnsafeUtil.getByte(bytes, offset++), resultArr, resultPos++);
                        resultPos++; // a four-byte sequence decodes to two chars
                    }
                }
                return new String(resultArr, 0, resultPos);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked decoding errors without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
