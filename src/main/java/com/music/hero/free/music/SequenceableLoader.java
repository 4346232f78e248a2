package com.music.hero.free.music;

/**
 * Contract for a loader queried and driven by positions in microseconds, whose callback asks its
 * owner to continue loading.
 */
public interface SequenceableLoader {

    public interface LoaderCallback<T extends SequenceableLoader> {
        void onContinueLoadingRequested(T source);
    }

    long getBufferedPositionUs();

    boolean continueLoading(long positionUs);

    long getNextLoadPositionUs();

    void reevaluateBuffer(long positionUs);
}
