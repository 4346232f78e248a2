/*
 * Decodes one SCTE-35 splice information section into Metadata holding at most one splice command.
 * decode reads the fixed header bit by bit through bits, then parses the command body byte by byte
 * through dataBuffer; both are reset onto the same input bytes on each call. Times parsed from the
 * section get pts_adjustment and are mapped to playback time through timestampAdjuster. That
 * adjuster is kept across calls and rebuilt when the buffer's subsample offset changes. Any
 * command type other than null, schedule, insert, time signal or private gives empty Metadata, as
 * does a private command with a bad length.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SegmentParser implements MetadataDecoder {

    public final ParsableByteArray dataBuffer;
    public final ParsableBitArray bits;

    /**
     * Kept between decode calls, so consecutive sections with the same subsample offset share one
     * time mapping.
     */
    public TimestampAdjuster timestampAdjuster;

    public SegmentParser() {
        bits = new ParsableBitArray();
        dataBuffer = new ParsableByteArray();
    }

    @SuppressWarnings("ByteBufferBackingArray")
    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer) {
        TimestampAdjuster adjuster = timestampAdjuster;
        if (adjuster == null || inputBuffer.subsampleOffsetUs != adjuster.getTimestampOffsetUs()) {
            // Recreate the adjuster whenever the buffer's offset no longer matches
            timestampAdjuster = new TimestampAdjuster(inputBuffer.timeUs);
            // The first-sample time is timeUs and the adjusted sample is timeUs minus
            // subsampleOffsetUs, which leaves the adjuster's offset equal to subsampleOffsetUs.
            // For example, timeUs 5,000,000 with an offset of 2,000,000 gives an offset of
            // 2,000,000, so the next buffer with that offset reuses this adjuster.
            timestampAdjuster.adjustSampleTimestamp(inputBuffer.timeUs - inputBuffer.subsampleOffsetUs);
        }

        ByteBuffer sectionData = inputBuffer.data;
        // array() needs an array-backed buffer, and the section is taken as the bytes from index 0
        // up to limit of that array.
        byte[] sectionBytes = sectionData.array();
        int sectionSize = sectionData.limit();
        dataBuffer.reset(sectionBytes, sectionSize);
        bits.reset(sectionBytes, sectionSize);

        // Skip the section header up to pts_adjustment
        bits.skipBits(39);
        // The 33-bit value is the top bit shifted left by 32, joined with the low 32 bits. The
        // mask stops readBits(32) from sign-extending, so a low part read as -1 becomes 4294967295
        // rather than a negative long.
        long ptsAdjustment = (long) bits.readBits(1) << 32 | (bits.readBits(32) & 0xFFFFFFFFL); // pts_adjustment(33)

        bits.skipBits(20);
        // The command length is used only by the private command below, to size its payload.
        int spliceCommandLength = bits.readBits(12);
        int spliceCommandType = bits.readBits(8);

        SpliceCommand command = null;
        // The 39 skipped bits, 33 read bits, 20 skipped bits, 12-bit length and 8-bit type add up
        // to 112 bits, which are the 14 header bytes skipped here so dataBuffer starts at the
        // command body.
        dataBuffer.skipBytes(14);
        // Each case reads its fields from dataBuffer in stream order; an unlisted type leaves
        // command null.
        switch (spliceCommandType) {
            case 0:
                command = new SpliceNullCommand();
                break;
            case 6: {
                long ptsTime = TimeSignalCommand.parseSpliceTime(dataBuffer, ptsAdjustment);
                // The time signal keeps both the parsed splice time and that time mapped to
                // playback time through timestampAdjuster.
                command = new TimeSignalCommand(ptsTime, timestampAdjuster.adjustTsTimestamp(ptsTime));
                break;
            }
            case 5: {
                long spliceEventId = dataBuffer.readUnsignedInt();
                // The top bit of the byte after the event id is the cancel flag; a cancelled event
                // carries no further fields, so the else branch fills in defaults.
                boolean spliceEventCancelIndicator = (dataBuffer.readUnsignedByte() & 0x80) != 0;
                // C.TIME_UNSET marks every time or duration absent from the stream.
                List<SpliceInsertCommand.ComponentSplice> componentSplices = Collections.emptyList();
                boolean outOfNetworkIndicator;
                boolean programSpliceFlag;
                boolean spliceImmediateFlag;
                long programSplicePts;
                boolean autoReturn;
                long breakDurationUs;
                int uniqueProgramId;
                int availNum;
                int availsExpected;
                if (!spliceEventCancelIndicator) {
                    // Flag bits from the top: 0x80 out of network, 0x40 program splice, 0x20
                    // duration present, 0x10 splice immediate.
                    int headerByte = dataBuffer.readUnsignedByte();
                    outOfNetworkIndicator = (headerByte & 0x80) != 0;
                    programSpliceFlag = (headerByte & 0x40) != 0;
                    boolean durationFlag = (headerByte & 0x20) != 0;
                    spliceImmediateFlag = (headerByte & 0x10) != 0;
                    // A program-wide time is present only for a program splice that is not
                    // immediate.
                    programSplicePts = programSpliceFlag && !spliceImmediateFlag
                            ? TimeSignalCommand.parseSpliceTime(dataBuffer, ptsAdjustment)
                            : C.TIME_UNSET;
                    // Without the program flag, the splice is per component: a count byte, then
                    // for each component a tag and, unless the splice is immediate, a time.
                    if (!programSpliceFlag) {
                        int componentCount = dataBuffer.readUnsignedByte();
                        ArrayList<SpliceInsertCommand.ComponentSplice> componentList = new ArrayList<>(componentCount);
                        for (int i = 0; i < componentCount; i++) {
                            int componentTag = dataBuffer.readUnsignedByte();
                            long componentSplicePts;
                            if (!spliceImmediateFlag) {
                                componentSplicePts = TimeSignalCommand.parseSpliceTime(dataBuffer, ptsAdjustment);
                            } else {
                                componentSplicePts = C.TIME_UNSET;
                            }
                            componentList.add(new SpliceInsertCommand.ComponentSplice(componentTag, componentSplicePts,
                                    timestampAdjuster.adjustTsTimestamp(componentSplicePts)));
                        }
                        componentSplices = componentList;
                    }
                    if (durationFlag) {
                        // The low bit of this byte is the top bit of the 33-bit duration.
                        // Multiplying by 1000 before dividing by 90 keeps precision, so 90,000
                        // ticks become 1,000,000 us, and the largest 33-bit value times 1000 still
                        // fits in a long.
                        long firstByte = dataBuffer.readUnsignedByte();
                        autoReturn = (firstByte & 0x80L) != 0L;
                        // break_duration is in 90 kHz units
                        breakDurationUs = ((firstByte & 1L) << 32 | dataBuffer.readUnsignedInt()) * 1000L / 90L;
                    } else {
                        autoReturn = false;
                        breakDurationUs = C.TIME_UNSET;
                    }
                    // These three fields follow in every insert command that is not cancelled,
                    // whatever the flags.
                    uniqueProgramId = dataBuffer.readUnsignedShort();
                    availNum = dataBuffer.readUnsignedByte();
                    availsExpected = dataBuffer.readUnsignedByte();
                } else {
                    programSplicePts = C.TIME_UNSET;
                    outOfNetworkIndicator = false;
                    programSpliceFlag = false;
                    spliceImmediateFlag = false;
                    autoReturn = false;
                    breakDurationUs = C.TIME_UNSET;
                    uniqueProgramId = 0;
                    availNum = 0;
                    availsExpected = 0;
                }
                // The program time and each component time are passed through adjustTsTimestamp
                // even when they hold C.TIME_UNSET.
                command = new SpliceInsertCommand(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator,
                        programSpliceFlag, spliceImmediateFlag, programSplicePts,
                        timestampAdjuster.adjustTsTimestamp(programSplicePts), componentSplices, autoReturn,
                        breakDurationUs, uniqueProgramId, availNum, availsExpected);
                break;
            }
            case 4: {
                // Each of the spliceCount events repeats the insert layout, except that its times
                // are raw 32-bit values that never go through pts_adjustment or timestampAdjuster.
                int spliceCount = dataBuffer.readUnsignedByte();
                ArrayList<SpliceScheduleCommand.Event> events = new ArrayList<>(spliceCount);
                for (int i = 0; i < spliceCount; i++) {
                    long spliceEventId = dataBuffer.readUnsignedInt();
                    boolean spliceEventCancelIndicator = (dataBuffer.readUnsignedByte() & 0x80) != 0;
                    ArrayList<SpliceScheduleCommand.ComponentSplice> componentSplices = new ArrayList<>();
                    boolean autoReturn;
                    long breakDurationUs;
                    int uniqueProgramId;
                    boolean outOfNetworkIndicator;
                    boolean programSpliceFlag;
                    long utcSpliceTime;
                    int availNum;
                    int availsExpected;
                    if (!spliceEventCancelIndicator) {
                        int headerByte = dataBuffer.readUnsignedByte();
                        outOfNetworkIndicator = (headerByte & 0x80) != 0;
                        programSpliceFlag = (headerByte & 0x40) != 0;
                        boolean durationFlag = (headerByte & 0x20) != 0;
                        // No splice-immediate flag is read in this layout, so the 0x10 bit of the
                        // header byte is ignored.
                        utcSpliceTime = programSpliceFlag ? dataBuffer.readUnsignedInt() : C.TIME_UNSET;
                        if (!programSpliceFlag) {
                            int componentCount = dataBuffer.readUnsignedByte();
                            componentSplices = new ArrayList<>(componentCount);
                            for (int j = 0; j < componentCount; j++) {
                                int componentTag = dataBuffer.readUnsignedByte();
                                long componentUtcSpliceTime = dataBuffer.readUnsignedInt();
                                componentSplices.add(new SpliceScheduleCommand.ComponentSplice(componentTag,
                                        componentUtcSpliceTime));
                            }
                        }
                        if (durationFlag) {
                            long firstByte = dataBuffer.readUnsignedByte();
                            autoReturn = (firstByte & 0x80L) != 0L;
                            // break_duration is in 90 kHz units
                            breakDurationUs = ((firstByte & 1L) << 32 | dataBuffer.readUnsignedInt()) * 1000L / 90L;
                        } else {
                            autoReturn = false;
                            breakDurationUs = C.TIME_UNSET;
                        }
                        uniqueProgramId = dataBuffer.readUnsignedShort();
                        availNum = dataBuffer.readUnsignedByte();
                        availsExpected = dataBuffer.readUnsignedByte();
                    } else {
                        outOfNetworkIndicator = false;
                        programSpliceFlag = false;
                        utcSpliceTime = C.TIME_UNSET;
                        autoReturn = false;
                        breakDurationUs = C.TIME_UNSET;
                        uniqueProgramId = 0;
                        availNum = 0;
                        availsExpected = 0;
                    }
                    events.add(new SpliceScheduleCommand.Event(spliceEventId, spliceEventCancelIndicator,
                            outOfNetworkIndicator, programSpliceFlag, componentSplices, utcSpliceTime, autoReturn,
                            breakDurationUs, uniqueProgramId, availNum, availsExpected));
                }
                command = new SpliceScheduleCommand(events);
                break;
            }
            case 255: {
                long identifier = dataBuffer.readUnsignedInt();
                // The identifier takes the first 4 bytes of the command
                int privateLength = spliceCommandLength - 4;
                // A declared length under 4, or one beyond the remaining bytes, leaves command
                // null, so decode returns empty Metadata; a length of 10 gives 6 private bytes.
                if (privateLength < 0 || privateLength > dataBuffer.bytesLeft()) {
                    break;
                }
                byte[] privateBytes = new byte[privateLength];
                System.arraycopy(dataBuffer.getData(), dataBuffer.getPosition(), privateBytes, 0, privateLength);
                // The copy reads the backing array directly, so the position has to be moved past
                // the copied bytes by hand.
                dataBuffer.skipBytes(privateLength);
                command = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
                break;
            }
        }

        // Empty Metadata, never null, is returned when no command was built.
        return command == null ? new Metadata() : new Metadata(command);
    }
}
