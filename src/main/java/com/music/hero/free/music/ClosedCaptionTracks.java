/*
 * Creates one text track output for each closed caption format in a list, and keeps those outputs
 * in the same order as the formats. The caller gives a provider that makes the track outputs and
 * an id generator that hands out track ids. The formats fix how many outputs there are, from the
 * constructor onward.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Assertions;

import java.util.List;

public final class ClosedCaptionTracks {
    public final List<Format> formats;
    public final TrackOutput[] outputs;

    public ClosedCaptionTracks(List<Format> formats) {
        this.formats = formats;
        outputs = new TrackOutput[formats.size()];
    }

    /**
     * Fills outputs[i] for each formats.get(i), so the two stay aligned by index; if a format has
     * a mime type other than CEA-608 or CEA-708, an IllegalArgumentException is thrown part way,
     * and the outputs already made stay in the array.
     */
    public void createTrackOutputs(TrackOutputProvider trackOutputProvider,
                                   TsPayloadReader.TrackIdGenerator idGenerator) {
        for (int i = 0; i < outputs.length; i++) {
            // A new id must be made before getTrackId and getFormatId are read, so that each
            // caption track gets its own id.
            idGenerator.generateNewId();
            final TrackOutput output = trackOutputProvider.track(idGenerator.getTrackId(),C.TRACK_TYPE_TEXT);
            final Format format = formats.get(i);

            final String sampleMimeType = format.sampleMimeType;
            Assertions.checkArgument("application/cea-608".equals(sampleMimeType) || "application/cea-708".equals(sampleMimeType), "Invalid closed caption mime type provided: " + sampleMimeType);
            String formatId = format.id;
            // A format with no id of its own takes the generator's current format id.
            if (formatId == null) {
                formatId = idGenerator.getFormatId();
            }
            output.format(Format.createTextSampleFormat(formatId, sampleMimeType, format.selectionFlags, format.language,
                    format.accessibilityChannel, Long.MAX_VALUE, format.initializationData));
            outputs[i] = output;
        }
    }
}
