/*
 * Glide target that reports a fixed size at once and holds no pending size callbacks.
 */
package com.music.hero.free.music;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
    public final int height;
    public final int width;

    /**
     * Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so both dimensions ask for the
     * image's original size.
     */
    public SizedTarget() {
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }
    
    @Override
    public final void getSize(SizeReadyCallback cb) {
        // isValidDimensions accepts values above zero or SIZE_ORIGINAL, so with the constructor's
        // values the check passes and cb is answered immediately.
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException(new StringBuilder("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ").append(this.width).append(" and height: ").append(this.height).append(", either provide dimensions in the constructor or call override()").toString());
        }

        cb.onSizeReady(this.width, this.height);
    }
    
    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }
}
