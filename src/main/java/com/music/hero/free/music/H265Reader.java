/*
 * Splits an H.265 byte stream, delivered in chunks through consume(), at NAL start codes, and
 * turns it into one track format plus per-access-unit sample metadata. Every chunk is written to
 * the track output whole, and each NAL boundary found in it is mapped back to a stream position
 * through totalBytesWritten. Until the format is output, bytes go to the parameter-set buffers and
 * the SPS is then parsed for size, cropping and pixel aspect ratio. After that, SampleReader
 * decides where samples start and end, while SEI units are always collected and handed to
 * seiReader. createTracks() must run before seek() or consume().
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;

import java.util.Collections;

/**
 * Reads H.265 NAL units: outputs the track format once VPS, SPS and PPS are complete,
 * then sample metadata per access unit and SEI data to the caption reader.
 */
public final class H265Reader implements ElementaryStreamReader {

    public final SeiReader seiReader;
    /**
     * Partial start-code state that findNalUnit carries from one chunk to the next, so a start
     * code split across two chunks is still found.
     */
    public final boolean[] prefixFlags;
    public final NalUnitTargetBuffer vps;
    public final NalUnitTargetBuffer sps;
    public final NalUnitTargetBuffer pps;
    public final NalUnitTargetBuffer prefixSei;
    public final NalUnitTargetBuffer suffixSei;
    public final ParsableByteArray seiWrapper;

    public String formatId;
    public TrackOutput output;
    public SampleReader sampleReader;
    /**
     * Switches consume() and nalUnitData() from collecting parameter sets to tracking samples.
     * seek() leaves it set, so the format is output at most once per reader.
     */
    public boolean hasOutputFormat;

    /**
     * Bytes passed to the track output since construction or the last seek. It is used as the
     * stream position at the end of the current chunk.
     */
    public long totalBytesWritten;
    /**
     * Time from the latest packetStarted(). Each NAL unit takes the value current when its start
     * code is scanned.
     */
    public long pesTimeUs;

    public H265Reader(SeiReader seiReader) {
        this.seiReader = seiReader;
        // findNalUnit keeps its state in these three flags.
        prefixFlags = new boolean[3];
        // These buffers collect NAL unit types 32, 33, 34, 39 and 40 of H.265: the VPS, SPS and
        // PPS, then prefix and suffix SEI.
        vps = new NalUnitTargetBuffer(32, 128);
        sps = new NalUnitTargetBuffer(33, 128);
        pps = new NalUnitTargetBuffer(34, 128);
        prefixSei = new NalUnitTargetBuffer(39, 128);
        suffixSei = new NalUnitTargetBuffer(40, 128);
        seiWrapper = new ParsableByteArray();
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        formatId = idGenerator.getFormatId();
        output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_VIDEO);
        sampleReader = new SampleReader(output);
        seiReader.createTracks(extractorOutput, idGenerator);
    }

    @Override
    public void seek() {
        // Drops any partial start code from before the seek, so it is not joined to the new data.
        NalUnitUtil.clearPrefixFlags(prefixFlags);
        vps.reset();
        sps.reset();
        pps.reset();
        prefixSei.reset();
        suffixSei.reset();
        // Clearing readingSample means the next boundary opens a new sample instead of writing one
        // that spans the seek. hasOutputFormat stays set, so parameter sets are not collected
        // again.
        sampleReader.lookingForFirstSliceFlag = false;
        sampleReader.isFirstSlice = false;
        sampleReader.isFirstParameterSet = false;
        sampleReader.readingSample = false;
        sampleReader.writingParameterSets = false;
        // Positions restart at zero, so sample sizes and offsets computed after a seek are
        // relative to the new data.
        totalBytesWritten = 0L;
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        this.pesTimeUs = pesTimeUs;
    }

    @Override
    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            int offset = data.getPosition();
            int limit = data.limit();
            byte[] dataArray = data.getData();

            // Append the data to the buffer.
            this.totalBytesWritten += data.bytesLeft();
            // The whole chunk goes to the output before scanning, so totalBytesWritten is the stream
            // position just past it. NAL positions are derived backwards from it.
            this.output.sampleData(data, data.bytesLeft());

            // Scan the appended data, processing NAL units as they are encountered
            while (offset < limit) {
                // The result is where the three-byte start code begins, or limit when none is
                // found.
                int nalUnitOffset = NalUnitUtil.findNalUnit(dataArray, offset, limit, prefixFlags);
                if (nalUnitOffset == limit) {
                    // We've scanned to the end of the data without finding the start of another NAL unit
                    nalUnitData(dataArray, offset, limit);
                    return;
                }

                // We've seen the start of a NAL unit of the following type.
                int nalUnitType = (dataArray[nalUnitOffset + 3] & 0x7e) >> 1;

                // This is the number of bytes from the current offset to the start of the next NAL unit.
                // It may be negative if the NAL unit started in the previously consumed data.
                int lengthToNalUnit = nalUnitOffset - offset;
                if (lengthToNalUnit > 0) {
                    // Bytes before the start code still belong to the NAL unit that is ending.
                    nalUnitData(dataArray, offset, nalUnitOffset);
                }
                int bytesWrittenPastPosition = limit - nalUnitOffset;
                // This is the stream position of the new start code. For example, with
                // totalBytesWritten at 5000 and 300 bytes from the start code to limit, it is 4700.
                long absolutePosition = this.totalBytesWritten - bytesWrittenPastPosition;
                // Indicate the end of the previous NAL unit. If the length to the start of the next nal
                // unit is negative then we wrote too many bytes to the NAL buffers. Discard the excess
                // bytes when notifying that the nal unit has ended.
                int bytesWrittenBeforePosition = lengthToNalUnit < 0 ? -lengthToNalUnit : 0;
                if (this.hasOutputFormat) {
                    // A new access unit ends the pending sample.
                    // If parameter sets opened this sample and this is its first slice, the sample
                    // continues. It only takes the keyframe flag.
                    if (sampleReader.writingParameterSets && sampleReader.isFirstSlice) {
                        sampleReader.sampleIsKeyframe = sampleReader.nalUnitHasKeyframeData;
                        sampleReader.writingParameterSets = false;
                    } else if (sampleReader.isFirstParameterSet || sampleReader.isFirstSlice) {
                        if (sampleReader.readingSample) {
                            // The sample ends where the last NAL unit began, at
                            // nalUnitStartPosition. The offset counts bytes already written past
                            // that point. For example, with the start at 1000, a position of 1200
                            // and 50 bytes past, it is 250.
                            sampleReader.outputSample((int) (absolutePosition - sampleReader.nalUnitStartPosition) + bytesWrittenPastPosition);
                        }
                        // nalUnitStartPosition and nalUnitTimeUs still hold the ending unit's
                        // start and time here, because they are overwritten only after this block.
                        // Moving that update earlier would start samples at the wrong unit.
                        sampleReader.samplePosition = sampleReader.nalUnitStartPosition;
                        sampleReader.sampleTimeUs = sampleReader.nalUnitTimeUs;
                        sampleReader.readingSample = true;
                        sampleReader.sampleIsKeyframe = sampleReader.nalUnitHasKeyframeData;
                    }
                } else {
                    // Before the format is known, each boundary closes whatever parameter set a
                    // buffer was collecting, minus the excess bytes.
                    vps.endNalUnit(bytesWrittenBeforePosition);
                    sps.endNalUnit(bytesWrittenBeforePosition);
                    pps.endNalUnit(bytesWrittenBeforePosition);
                    // The format is output once, when all three parameter sets are complete. After
                    // hasOutputFormat is set these buffers are no longer fed, so later parameter
                    // sets are never parsed again.
                    if (vps.isCompleted && sps.isCompleted && pps.isCompleted) {

                        // The initialization data is the VPS, SPS and PPS, concatenated in that
                        // order.
                        byte[] initializationData = new byte[vps.nalLength + sps.nalLength + pps.nalLength];
                        System.arraycopy(vps.nalData, 0, initializationData, 0, vps.nalLength);
                        System.arraycopy(sps.nalData, 0, initializationData, vps.nalLength, sps.nalLength);
                        System.arraycopy(pps.nalData, 0, initializationData, vps.nalLength + sps.nalLength, pps.nalLength);

                        // The bit reader steps over emulation prevention bytes, so the field
                        // offsets below count unescaped bits.
                        ParsableNalUnitBitArray bitReader = new ParsableNalUnitBitArray(sps.nalData, 0, sps.nalLength);
                        // These 44 bits precede sps_max_sub_layers_minus1.
                        bitReader.skipBits(44);

                        int maxSubLayersMinus1 = bitReader.readBits(3);
                        // Skips sps_temporal_id_nesting_flag.
                        bitReader.skipBit();

                        // Skips the 88 bits of general profile fields, then the 8-bit general
                        // level.
                        bitReader.skipBits(88);
                        bitReader.skipBits(8);

                        int toSkip = 0;
                        // The sizes of the per-sub-layer profile and level fields are summed as
                        // their presence flags are read, then skipped in one step.
                        for (int layer = 0; layer < maxSubLayersMinus1; layer++) {
                            if (bitReader.readBit()) {
                                toSkip += 89;
                            }
                            if (bitReader.readBit()) {
                                toSkip += 8;
                            }
                        }
                        bitReader.skipBits(toSkip);
                        if (maxSubLayersMinus1 > 0) {
                            // This skips 2 bits for each sub-layer slot up to 8. For example, a
                            // value of 2 skips 12 bits.
                            bitReader.skipBits((8 - maxSubLayersMinus1) * 2);
                        }

                        // The SPS id is read only to move past it.
                        bitReader.readUnsignedExpGolombCodedInt();
                        int chromaFormatIdc = bitReader.readUnsignedExpGolombCodedInt();
                        if (chromaFormatIdc == 3) {
                            // With chroma format 3, a separate-colour-plane flag follows.
                            bitReader.skipBit();
                        }

                        int picWidthInLumaSamples = bitReader.readUnsignedExpGolombCodedInt();
                        int picHeightInLumaSamples = bitReader.readUnsignedExpGolombCodedInt();

                        // The conformance window, when present, crops the coded size down to the
                        // displayed size.
                        if (bitReader.readBit()) {
                            int confWinLeftOffset = bitReader.readUnsignedExpGolombCodedInt();
                            int confWinRightOffset = bitReader.readUnsignedExpGolombCodedInt();
                            int confWinTopOffset = bitReader.readUnsignedExpGolombCodedInt();
                            int confWinBottomOffset = bitReader.readUnsignedExpGolombCodedInt();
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

                        // The luma and chroma bit depths, read only to advance.
                        bitReader.readUnsignedExpGolombCodedInt();
                        bitReader.readUnsignedExpGolombCodedInt();
                        // Kept because the long-term reference entries below are sized from it.
                        int log2MaxPicOrderCntLsbMinus4 = bitReader.readUnsignedExpGolombCodedInt();

                        // With the ordering-info flag set there is one triple per sub-layer.
                        // Otherwise there is only the triple for the highest sub-layer.
                        for (int layer =
                             bitReader.readBit() ? 0 : maxSubLayersMinus1; layer <= maxSubLayersMinus1; layer++) {
                            bitReader.readUnsignedExpGolombCodedInt();
                            bitReader.readUnsignedExpGolombCodedInt();
                            bitReader.readUnsignedExpGolombCodedInt();
                        }

                        // These six values are coding and transform block sizes and depths,
                        // skipped to reach the scaling list flags.
                        bitReader.readUnsignedExpGolombCodedInt();

                        bitReader.readUnsignedExpGolombCodedInt();
                        bitReader.readUnsignedExpGolombCodedInt();
                        bitReader.readUnsignedExpGolombCodedInt();

                        bitReader.readUnsignedExpGolombCodedInt();
                        bitReader.readUnsignedExpGolombCodedInt();

                        // The && leaves the second flag unread when the first is clear, which
                        // matches the stream, where the data-present flag follows only an enabled
                        // flag.
                        if (bitReader.readBit() && bitReader.readBit()) {
                            for (int sizeId = 0; sizeId < 4; sizeId++) {
                                // Size 3 has only matrices 0 and 3, hence the step of 3.
                                for (int matrixId = 0; matrixId < 6; matrixId +=
                                        (sizeId == 3) ? 3 : 1) {
                                    if (!bitReader.readBit()) {
                                        // A clear prediction-mode flag is followed by one delta
                                        // only. Otherwise the coefficients themselves are coded.
                                        bitReader.readUnsignedExpGolombCodedInt();
                                    } else {
                                        // The coefficient count is 16 for size 0 and 64 for sizes
                                        // 1 to 3, where 1 << 8 is capped at 64.
                                        int coefNum = Math.min(64, 1 << (4 + (sizeId << 1)));
                                        if (sizeId > 1) {
                                            // Sizes 2 and 3 carry an extra DC coefficient before
                                            // the list.
                                            bitReader.readSignedExpGolombCodedInt();
                                        }
                                        for (int coef = 0; coef < coefNum; coef++) {
                                            bitReader.readSignedExpGolombCodedInt();
                                        }
                                    }
                                }
                            }
                        }

                        // Skips the asymmetric motion partition and sample adaptive offset flags.
                        bitReader.skipBits(2);
                        // With PCM enabled, two 4-bit depths, two sizes and a loop-filter flag
                        // follow.
                        if (bitReader.readBit()) {
                            bitReader.skipBits(8);
                            bitReader.readUnsignedExpGolombCodedInt();
                            bitReader.readUnsignedExpGolombCodedInt();
                            bitReader.skipBit();
                        }

                        int numShortTermRefPicSets = bitReader.readUnsignedExpGolombCodedInt();
                        boolean interRefPicSetPredictionFlag = false;
                        int numDeltaPocs = 0;
                        for (int setIndex = 0; setIndex < numShortTermRefPicSets; setIndex++) {
                            // Inter prediction is only possible for sets after the first, and
                            // predicts from the set just before, whose picture count is
                            // numDeltaPocs.
                            if (setIndex != 0) {
                                interRefPicSetPredictionFlag = bitReader.readBit();
                            }
                            if (interRefPicSetPredictionFlag) {
                                bitReader.skipBit();
                                bitReader.readUnsignedExpGolombCodedInt();
                                int predictedNumDeltaPocs = 0;
                                // The loop runs numDeltaPocs + 1 times: one entry per picture of
                                // the previous set, plus one.
                                for (int poc = 0; poc <= numDeltaPocs; poc++) {
                                    // use_delta_flag follows only a clear used_by_curr_pic_flag;
                                    // each entry with either flag set is a picture of this set.
                                    if (bitReader.readBit() || bitReader.readBit()) {
                                        predictedNumDeltaPocs++;
                                    }
                                }
                                numDeltaPocs = predictedNumDeltaPocs;
                            } else {
                                int numNegativePics = bitReader.readUnsignedExpGolombCodedInt();
                                int numPositivePics = bitReader.readUnsignedExpGolombCodedInt();
                                numDeltaPocs = numNegativePics + numPositivePics;
                                // An explicit set lists each picture as a delta and a used flag.
                                for (int pic = 0; pic < numNegativePics; pic++) {
                                    bitReader.readUnsignedExpGolombCodedInt();
                                    bitReader.skipBit();
                                }
                                for (int pic = 0; pic < numPositivePics; pic++) {
                                    bitReader.readUnsignedExpGolombCodedInt();
                                    bitReader.skipBit();
                                }
                            }
                        }

                        if (bitReader.readBit()) {
                            int numLongTermRefPicSps = bitReader.readUnsignedExpGolombCodedInt();
                            for (int pic = 0; pic < numLongTermRefPicSps; pic++) {
                                // Each entry takes the POC LSB length plus one flag bit. For
                                // example, a value of 4 gives 9 bits.
                                bitReader.skipBits(log2MaxPicOrderCntLsbMinus4 + 4 + 1);
                            }
                        }

                        // Skips the temporal MVP and strong intra smoothing flags.
                        bitReader.skipBits(2);

                        float pixelWidthHeightRatio = 1.0F;
                        // Both the VUI-present and aspect-ratio-present flags must be set. Nothing
                        // after them is read, so the rest of the VUI is ignored.
                        if (bitReader.readBit() && bitReader.readBit()) {
                            int aspectRatioIdc = bitReader.readBits(8);
                            // A value of 255 codes the ratio as two 16-bit numbers. A zero in
                            // either keeps 1.0 instead of dividing by zero.
                            if (aspectRatioIdc == NalUnitUtil.EXTENDED_SAR) {
                                int sarWidth = bitReader.readBits(16);
                                int sarHeight = bitReader.readBits(16);
                                if (sarWidth != 0 && sarHeight != 0) {
                                    pixelWidthHeightRatio = (float) sarWidth / sarHeight;
                                }
                            } else {
                                float[] aspectRatios = NalUnitUtil.ASPECT_RATIO_IDC_VALUES;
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

                        // Width and height are the cropped sizes, and the initialization list
                        // holds all three parameter sets as a single entry.
                        output.format(Format.createVideoSampleFormat(formatId, "video/hevc", null, Format.NO_VALUE, Format.NO_VALUE, picWidthInLumaSamples,
                                picHeightInLumaSamples, Format.NO_VALUE, Collections.singletonList(initializationData),
                                Format.NO_VALUE, pixelWidthHeightRatio, null));

                        this.hasOutputFormat = true;
                    }
                }

                // The SEI buffers are fed whether or not the format was output. Their payload is
                // passed on with the PES time captured when this NAL unit started.
                if (prefixSei.endNalUnit(bytesWrittenBeforePosition)) {
                    // Emulation prevention bytes are removed in place and the shorter length is
                    // returned, so seiWrapper sees the plain payload.
                    int unescapedLength = NalUnitUtil.unescapeStream(prefixSei.nalData, prefixSei.nalLength);
                    seiWrapper.reset(prefixSei.nalData, unescapedLength);
                    seiWrapper.skipBytes(5); // Skip header
                    seiReader.consume(pesTimeUs, seiWrapper);
                }

                if (suffixSei.endNalUnit(bytesWrittenBeforePosition)) {
                    int unescapedLength = NalUnitUtil.unescapeStream(suffixSei.nalData, suffixSei.nalLength);
                    seiWrapper.reset(suffixSei.nalData, unescapedLength);
                    seiWrapper.skipBytes(5); // Skip header
                    seiReader.consume(pesTimeUs, seiWrapper);
                }

                if (this.hasOutputFormat) {
                    // Start of a new NAL unit for the sample reader.
                    sampleReader.isFirstSlice = false;
                    sampleReader.isFirstParameterSet = false;
                    sampleReader.nalUnitTimeUs = pesTimeUs;
                    // nalUnitBytesRead restarts, so nalUnitData() finds the slice header byte
                    // relative to this unit.
                    sampleReader.nalUnitBytesRead = 0;
                    // This start code becomes the unit's start. The next boundary uses it as the
                    // end of a sample or the start of a new one.
                    sampleReader.nalUnitStartPosition = absolutePosition;
                    // Types 32 and above are not slices, and one arriving after slices ends the
                    // pending sample. Types 32 to 34 mark a parameter-set run, and
                    // isFirstParameterSet is set only for the first set in that run.
                    if (nalUnitType >= 32) {
                        if (!sampleReader.writingParameterSets && sampleReader.readingSample) {
                            // nalUnitStartPosition now equals absolutePosition, so the sample ends
                            // at this start code and the bytes written after it become the offset.
                            // For example, a sample from 800 with a start code at 1000 and 300
                            // bytes after it is written as size 200, offset 300.
                            sampleReader.outputSample(bytesWrittenPastPosition);
                            sampleReader.readingSample = false;
                        }
                        if (nalUnitType <= 34) {
                            sampleReader.isFirstParameterSet = !sampleReader.writingParameterSets;
                            sampleReader.writingParameterSets = true;
                        }
                    }
                    // Types 16 to 21 are random access points, so the sample is a keyframe. Only
                    // slice types, 0 to 9 and 16 to 21, carry the first-slice flag that
                    // nalUnitData() looks for.
                    sampleReader.nalUnitHasKeyframeData = nalUnitType >= 16 && nalUnitType <= 21;
                    sampleReader.lookingForFirstSliceFlag = sampleReader.nalUnitHasKeyframeData || nalUnitType <= 9;
                } else {
                    // Until the format exists, each new NAL unit is announced to the three
                    // parameter-set buffers with its type.
                    vps.startNalUnit(nalUnitType);
                    sps.startNalUnit(nalUnitType);
                    pps.startNalUnit(nalUnitType);
                }
                prefixSei.startNalUnit(nalUnitType);
                suffixSei.startNalUnit(nalUnitType);

                // The scan moves past the start code so the same NAL unit is not found again.
                offset = nalUnitOffset + 3;
            }
        }
    }

    @Override
    public void packetFinished() {}

    /**
     * Receives the bytes of the NAL unit in progress, piece by piece as consume() finds them.
     * After the format is output, only the first-slice flag is looked for; before it, the bytes
     * feed the parameter-set buffers. The SEI buffers get every piece.
     */
    public final void nalUnitData(byte[] data, int offset, int limit) {
        if (hasOutputFormat) {
            if (sampleReader.lookingForFirstSliceFlag) {
                // This is the byte after the 2-byte NAL header, less any bytes counted in earlier
                // chunks. Its top bit tells whether the slice is the first in its picture. If the
                // chunk ends first, the count carries over to the next chunk.
                int headerOffset = offset + 2 - sampleReader.nalUnitBytesRead;
                // For example, if one byte after the start code came in the previous chunk,
                // nalUnitBytesRead is 1 and the byte sought is at offset + 1 in this chunk.
                if (headerOffset < limit) {
                    sampleReader.isFirstSlice = (data[headerOffset] & 0x80) != 0;
                    sampleReader.lookingForFirstSliceFlag = false;
                } else {
                    sampleReader.nalUnitBytesRead += limit - offset;
                }
            }
        } else {
            vps.appendToNalUnit(data, offset, limit);
            sps.appendToNalUnit(data, offset, limit);
            pps.appendToNalUnit(data, offset, limit);
        }
        prefixSei.appendToNalUnit(data, offset, limit);
        suffixSei.appendToNalUnit(data, offset, limit);
    }

    /**
     * Tracks NAL unit boundaries within access units and writes sample metadata.
     */
    public static final class SampleReader {

        public final TrackOutput output;

        /**
         * Stream position of the start code of the NAL unit being read, in the same count as
         * totalBytesWritten.
         */
        public long nalUnitStartPosition;
        public boolean nalUnitHasKeyframeData;
        /**
         * Bytes of the current NAL unit seen before the first-slice byte was reached.
         */
        public int nalUnitBytesRead;
        public long nalUnitTimeUs;
        /**
         * Set for slice units until the byte after their header has been read.
         */
        public boolean lookingForFirstSliceFlag;
        public boolean isFirstSlice;
        public boolean isFirstParameterSet;
        /**
         * True while a sample has been opened and not yet written.
         */
        public boolean readingSample;
        /**
         * True from a VPS, SPS or PPS until the first slice of that access unit, so consecutive
         * parameter sets do not split the sample.
         */
        public boolean writingParameterSets;
        /**
         * Start of the open sample, later subtracted from nalUnitStartPosition to give its size.
         */
        public long samplePosition;
        public long sampleTimeUs;
        public boolean sampleIsKeyframe;

        public SampleReader(TrackOutput output) {
            this.output = output;
        }

        /**
         * Writes the pending sample from samplePosition up to the current NAL start
         * nalUnitStartPosition, with time sampleTimeUs. It is a keyframe only when sampleIsKeyframe
         * is set.
         */
        public final void outputSample(int offset) {
            // offset tells the output how many bytes were already written after the sample's end.
            // For example, samplePosition 800, nalUnitStartPosition 1000 and offset 50 give a
            // 200-byte sample ending 50 bytes before the last byte written.
            int flags = sampleIsKeyframe ? C.BUFFER_FLAG_KEY_FRAME : 0;
            int size = (int) (nalUnitStartPosition - samplePosition);
            output.sampleMetadata(sampleTimeUs, flags, size, offset, null);
        }
    }

}
