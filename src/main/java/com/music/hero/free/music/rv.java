package com.music.hero.free.music;

import java.util.Collections;

/**
 * Reads H.265 NAL units: outputs the track format once VPS, SPS and PPS are complete,
 * then sample metadata per access unit and SEI data to the caption reader.
 */
public final class rv implements ov {

    public final cw a;
    public final boolean[] f;
    public final vv g;
    public final vv h;
    public final vv i;
    public final vv j;
    public final vv k;
    public final l60 n;

    public String b;
    public kt c;
    public a d;
    public boolean e;

    public long l;
    public long m;

    public rv(cw owner) {
        this.a = owner;
        f = new boolean[3];
        // These buffers collect NAL unit types 32, 33, 34, 39 and 40 of H.265: the VPS, SPS and
        // PPS, then prefix and suffix SEI.
        g = new vv(32, 128);
        h = new vv(33, 128);
        i = new vv(34, 128);
        j = new vv(39, 128);
        k = new vv(40, 128);
        n = new l60();
    }

    @Override
    public void f(ct extractorOutput, hw.d idGenerator) {
        idGenerator.a();
        b = idGenerator.b();
        c = extractorOutput.p(idGenerator.c(), 2);
        d = new a(c);
        a.a(extractorOutput, idGenerator);
    }

    @Override
    public void a() {
        j60.a(f);
        g.c();
        h.c();
        i.c();
        j.c();
        k.c();
        a sampleReader = d;
        sampleReader.f = false;
        sampleReader.g = false;
        sampleReader.h = false;
        sampleReader.i = false;
        sampleReader.j = false;
        // Positions restart at zero, so sample sizes and offsets computed after a seek are
        // relative to the new data.
        l = 0L;
    }

    @Override
    public void e(long pesTimeUs, int flags) {
        this.m = pesTimeUs;
    }

    @Override
    public void c(l60 data) {
        while (data.a() > 0) {
            int offset = data.b;
            int limit = data.c;
            byte[] dataArray = data.a;

            // Append the data to the buffer.
            this.l += (long) data.a();
            // The whole chunk goes to the output before scanning, so l is the stream position just
            // past it. NAL positions are derived backwards from l.
            this.c.a(data, data.a());

            // Scan the appended data, processing NAL units as they are encountered
            while (offset < limit) {
                int nalUnitOffset = j60.c(dataArray, offset, limit, f);
                if (nalUnitOffset == limit) {
                    // We've scanned to the end of the data without finding the start of another NAL unit
                    b(dataArray, offset, limit);
                    return;
                }

                // We've seen the start of a NAL unit of the following type.
                int nalUnitType = (dataArray[nalUnitOffset + 3] & 0x7e) >> 1;

                // This is the number of bytes from the current offset to the start of the next NAL unit.
                // It may be negative if the NAL unit started in the previously consumed data.
                int lengthToNalUnit = nalUnitOffset - offset;
                if (lengthToNalUnit > 0) {
                    b(dataArray, offset, nalUnitOffset);
                }
                int bytesWrittenPastPosition = limit - nalUnitOffset;
                // This is the stream position of the new start code. For example, with l at 5000
                // and 300 bytes from the start code to limit, it is 4700.
                long absolutePosition = this.l - bytesWrittenPastPosition;
                // Indicate the end of the previous NAL unit. If the length to the start of the next nal
                // unit is negative then we wrote too many bytes to the NAL buffers. Discard the excess
                // bytes when notifying that the nal unit has ended.
                int bytesWrittenBeforePosition = lengthToNalUnit < 0 ? -lengthToNalUnit : 0;
                long pesTimeUs = this.m;
                if (this.e) {
                    // A new access unit ends the pending sample.
                    a sampleReader = d;
                    // If parameter sets opened this sample and this is its first slice, the sample
                    // continues. It only takes the keyframe flag.
                    if (sampleReader.j && sampleReader.g) {
                        sampleReader.m = sampleReader.c;
                        sampleReader.j = false;
                    } else if (sampleReader.h || sampleReader.g) {
                        if (sampleReader.i) {
                            // The sample ends where the last NAL unit began, at b. The offset
                            // counts bytes already written past that point. For example, with b at
                            // 1000, a position of 1200 and 50 bytes past, it is 250.
                            sampleReader.a((int) (absolutePosition - sampleReader.b) + bytesWrittenPastPosition);
                        }
                        sampleReader.k = sampleReader.b;
                        sampleReader.l = sampleReader.e;
                        sampleReader.i = true;
                        sampleReader.m = sampleReader.c;
                    }
                } else {
                    g.b(bytesWrittenBeforePosition);
                    h.b(bytesWrittenBeforePosition);
                    i.b(bytesWrittenBeforePosition);
                    // The format is output once, when all three parameter sets are complete. After
                    // e is set these buffers are no longer fed, so later parameter sets are never
                    // parsed again.
                    if (g.c && h.c && i.c) {

                        kt output = c;
                        String trackId = b;
                        // The initialization data is the VPS, SPS and PPS, concatenated in that
                        // order.
                        byte[] initializationData = new byte[g.e + h.e + i.e];
                        System.arraycopy(g.d, 0, initializationData, 0, g.e);
                        System.arraycopy(h.d, 0, initializationData, g.e, h.e);
                        System.arraycopy(i.d, 0, initializationData, g.e + h.e, i.e);

                        m60 bitReader = new m60(h.d, 0, h.e);
                        // These 44 bits precede sps_max_sub_layers_minus1.
                        bitReader.j(44);

                        int maxSubLayersMinus1 = bitReader.e(3);
                        bitReader.i();

                        bitReader.j(88);
                        bitReader.j(8);

                        int toSkip = 0;
                        // The sizes of the per-sub-layer profile and level fields are summed as
                        // their presence flags are read, then skipped in one step.
                        for (int layer = 0; layer < maxSubLayersMinus1; layer++) {
                            if (bitReader.d()) {
                                toSkip += 89;
                            }
                            if (bitReader.d()) {
                                toSkip += 8;
                            }
                        }
                        bitReader.j(toSkip);
                        if (maxSubLayersMinus1 > 0) {
                            // This skips 2 bits for each sub-layer slot up to 8. For example, a
                            // value of 2 skips 12 bits.
                            bitReader.j((8 - maxSubLayersMinus1) * 2);
                        }

                        bitReader.f();
                        int chromaFormatIdc = bitReader.f();
                        if (chromaFormatIdc == 3) {
                            bitReader.i();
                        }

                        int picWidthInLumaSamples = bitReader.f();
                        int picHeightInLumaSamples = bitReader.f();

                        if (bitReader.d()) {
                            int confWinLeftOffset = bitReader.f();
                            int confWinRightOffset = bitReader.f();
                            int confWinTopOffset = bitReader.f();
                            int confWinBottomOffset = bitReader.f();
                            // The crop unit is 2 horizontally for chroma formats 1 and 2, and 2
                            // vertically only for format 1. For example, a 4:2:0 height of 1088
                            // with a bottom offset of 4 gives 1080.
                            picWidthInLumaSamples -=
                                    ((chromaFormatIdc == 1 || chromaFormatIdc == 2) ? 2 : 1)
                                            * (confWinLeftOffset + confWinRightOffset);
                            picHeightInLumaSamples -=
                                    ((chromaFormatIdc == 1) ? 2 : 1)
                                            * (confWinTopOffset + confWinBottomOffset);
                        }

                        bitReader.f();
                        bitReader.f();
                        // Kept because the long-term reference entries below are sized from it.
                        int log2MaxPicOrderCntLsbMinus4 = bitReader.f();

                        // With the ordering-info flag set there is one triple per sub-layer.
                        // Otherwise there is only the triple for the highest sub-layer.
                        for (int layer =
                             bitReader.d() ? 0 : maxSubLayersMinus1; layer <= maxSubLayersMinus1; layer++) {
                            bitReader.f();
                            bitReader.f();
                            bitReader.f();
                        }

                        bitReader.f();

                        bitReader.f();
                        bitReader.f();
                        bitReader.f();

                        bitReader.f();
                        bitReader.f();

                        if (bitReader.d() && bitReader.d()) {
                            for (int sizeId = 0; sizeId < 4; sizeId++) {
                                for (int matrixId = 0; matrixId < 6; matrixId +=
                                        (sizeId == 3) ? 3 : 1) {
                                    if (!bitReader.d()) {
                                        bitReader.f();
                                    } else {
                                        // The coefficient count is 16 for size 0 and 64 for sizes
                                        // 1 to 3, where 1 << 8 is capped at 64.
                                        int coefNum = Math.min(64, 1 << (4 + (sizeId << 1)));
                                        if (sizeId > 1) {
                                            bitReader.g();
                                        }
                                        for (int coef = 0; coef < coefNum; coef++) {
                                            bitReader.g();
                                        }
                                    }
                                }
                            }
                        }

                        bitReader.j(2);
                        if (bitReader.d()) {
                            bitReader.j(8);
                            bitReader.f();
                            bitReader.f();
                            bitReader.i();
                        }

                        int numShortTermRefPicSets = bitReader.f();
                        boolean interRefPicSetPredictionFlag = false;
                        int numDeltaPocs = 0;
                        for (int setIndex = 0; setIndex < numShortTermRefPicSets; setIndex++) {
                            // Inter prediction is only possible for sets after the first, and
                            // predicts from the set just before, whose picture count is
                            // numDeltaPocs.
                            if (setIndex != 0) {
                                interRefPicSetPredictionFlag = bitReader.d();
                            }
                            if (interRefPicSetPredictionFlag) {
                                bitReader.i();
                                bitReader.f();
                                int predictedNumDeltaPocs = 0;
                                for (int poc = 0; poc <= numDeltaPocs; poc++) {
                                    // use_delta_flag follows only a clear used_by_curr_pic_flag;
                                    // each entry with either flag set is a picture of this set.
                                    if (bitReader.d() || bitReader.d()) {
                                        predictedNumDeltaPocs++;
                                    }
                                }
                                numDeltaPocs = predictedNumDeltaPocs;
                            } else {
                                int numNegativePics = bitReader.f();
                                int numPositivePics = bitReader.f();
                                numDeltaPocs = numNegativePics + numPositivePics;
                                for (int pic = 0; pic < numNegativePics; pic++) {
                                    bitReader.f();
                                    bitReader.i();
                                }
                                for (int pic = 0; pic < numPositivePics; pic++) {
                                    bitReader.f();
                                    bitReader.i();
                                }
                            }
                        }

                        if (bitReader.d()) {
                            int numLongTermRefPicSps = bitReader.f();
                            for (int pic = 0; pic < numLongTermRefPicSps; pic++) {
                                // Each entry takes the POC LSB length plus one flag bit. For
                                // example, a value of 4 gives 9 bits.
                                bitReader.j(log2MaxPicOrderCntLsbMinus4 + 4 + 1);
                            }
                        }

                        bitReader.j(2);

                        float pixelWidthHeightRatio = 1.0F;
                        if (bitReader.d() && bitReader.d()) {
                            int aspectRatioIdc = bitReader.e(8);
                            // A value of 255 codes the ratio as two 16-bit numbers. A zero in
                            // either keeps 1.0 instead of dividing by zero.
                            if (aspectRatioIdc == 255) {
                                int sarWidth = bitReader.e(16);
                                int sarHeight = bitReader.e(16);
                                if (sarWidth != 0 && sarHeight != 0) {
                                    pixelWidthHeightRatio = (float) sarWidth / sarHeight;
                                }
                            } else {
                                float[] aspectRatios = j60.b;
                                // Indices past the table fall back to square pixels.
                                if (aspectRatioIdc < aspectRatios.length) {
                                    pixelWidthHeightRatio = aspectRatios[aspectRatioIdc];
                                } else {
                                    pixelWidthHeightRatio = 1.0F;
                                }
                            }
                        } else {
                            pixelWidthHeightRatio = 1.0F;
                        }

                        output.d(gq.t(trackId, "video/hevc", null, -1, -1, picWidthInLumaSamples,
                                picHeightInLumaSamples, -1.0F, Collections.singletonList(initializationData),
                                -1, pixelWidthHeightRatio, null));

                        this.e = true;
                    }
                }

                // The SEI buffers are fed whether or not the format was output. Their payload is
                // passed on with the PES time captured when this NAL unit started.
                if (j.b(bytesWrittenBeforePosition)) {
                    int unescapedLength = j60.g(j.d, j.e);
                    n.y(j.d, unescapedLength);
                    n.B(5); // Skip header
                    r20.a(pesTimeUs, n, a.b);
                }

                if (k.b(bytesWrittenBeforePosition)) {
                    int unescapedLength = j60.g(k.d, k.e);
                    n.y(k.d, unescapedLength);
                    n.B(5); // Skip header
                    r20.a(pesTimeUs, n, a.b);
                }

                if (this.e) {
                    // Start of a new NAL unit for the sample reader.
                    a sampleReader = d;
                    sampleReader.g = false;
                    sampleReader.h = false;
                    sampleReader.e = pesTimeUs;
                    sampleReader.d = 0;
                    sampleReader.b = absolutePosition;
                    // Types 32 and above are not slices, and one arriving after slices ends the
                    // pending sample. Types 32 to 34 mark a parameter-set run, and h is set only
                    // for the first set in that run.
                    if (nalUnitType >= 32) {
                        if (!sampleReader.j && sampleReader.i) {
                            sampleReader.a(bytesWrittenPastPosition);
                            sampleReader.i = false;
                        }
                        if (nalUnitType <= 34) {
                            sampleReader.h = !sampleReader.j;
                            sampleReader.j = true;
                        }
                    }
                    // Types 16 to 21 are random access points, so the sample is a keyframe. Only
                    // slice types, 0 to 9 and 16 to 21, carry the first-slice flag that b() looks
                    // for.
                    sampleReader.c = nalUnitType >= 16 && nalUnitType <= 21;
                    sampleReader.f = sampleReader.c || nalUnitType <= 9;
                } else {
                    g.d(nalUnitType);
                    h.d(nalUnitType);
                    i.d(nalUnitType);
                }
                j.d(nalUnitType);
                k.d(nalUnitType);

                // The scan moves past the start code so the same NAL unit is not found again.
                offset = nalUnitOffset + 3;
            }
        }
    }

    @Override
    public void d() {}

    public final void b(byte[] data, int offset, int limit) {
        if (e) {
            a sampleReader = d;
            if (sampleReader.f) {
                // This is the byte after the 2-byte NAL header, less any bytes counted in earlier
                // chunks. Its top bit tells whether the slice is the first in its picture. If the
                // chunk ends first, the count carries over to the next chunk.
                int headerOffset = offset + 2 - sampleReader.d;
                if (headerOffset < limit) {
                    sampleReader.g = (data[headerOffset] & 0x80) != 0;
                    sampleReader.f = false;
                } else {
                    sampleReader.d += limit - offset;
                }
            }
        } else {
            g.a(data, offset, limit);
            h.a(data, offset, limit);
            i.a(data, offset, limit);
        }
        j.a(data, offset, limit);
        k.a(data, offset, limit);
    }

    /**
     * Tracks NAL unit boundaries within access units and writes sample metadata.
     */
    public static final class a {

        public final kt a;

        public long b;
        public boolean c;
        public int d;
        public long e;
        public boolean f;
        public boolean g;
        public boolean h;
        public boolean i;
        public boolean j;
        public long k;
        public long l;
        public boolean m;

        public a(kt output) {
            a = output;
        }

        /**
         * Writes the pending sample from position k up to the current NAL start b, with time l.
         * Flags are 1 only when m is set.
         */
        public final void a(int offset) {
            int flags = m ? 1 : 0;
            int size = (int) (b - k);
            a.c(l, flags, size, offset, null);
        }
    }

}
