/*
 * A holder for the adapter class below. It has no state or behaviour of its own.
 */
package com.music.hero.free.music;

import com.dl7.tag.TagView;

/**
 * Adapts TagLayout's tag-click callback (position, text, mode) to the text-only callback the
 * search screen uses.
 */
public class TagLayoutHelper {

    /**
     * Subclasses implement only the text overload. The position and the tag mode are dropped
     * before it is called.
     */
    public abstract static class TagClickListener implements TagView.OnTagClickListener {
        public abstract void onTagClick(String text);

        @Override
        public void onTagClick(int position, String text, int tagMode) {
            onTagClick(text);
        }
    }
}
