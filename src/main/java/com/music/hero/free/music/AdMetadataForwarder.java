/*
 * Relays ad metadata changes from one adapter-held object to another: when both objects returned
 * by zzb and zza are present, the Bundle from the first's getAdMetadata is passed to the second's
 * zzb.
 */
package com.music.hero.free.music;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.AdMetadataListener;

/**
 * Forwards ad metadata changes to the adapter's listener.
 */
public final class AdMetadataForwarder extends AdMetadataListener {

    public final AbstractAdViewAdapter adapter;

    public AdMetadataForwarder(AbstractAdViewAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onAdMetadataChanged() {
        // If either object is null the change is dropped without an error.
        if (AbstractAdViewAdapter.zzb(adapter) != null && AbstractAdViewAdapter.zza(adapter) != null) {
            Bundle adMetaData = AbstractAdViewAdapter.zzb(adapter).getAdMetadata();
            AbstractAdViewAdapter.zza(adapter).zzb(adMetaData);
        }
    }
}
