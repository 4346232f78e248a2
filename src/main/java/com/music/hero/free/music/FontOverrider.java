/*
 * Loads a Typeface from an asset and writes it into one of Typeface's static fields through
 * reflection.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static typefaces (DEFAULT, SERIF ...) with a font from the assets, so
 * every view that uses it draws with the app's font.
 */
public class FontOverrider {

    public static void replaceFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // Creation runs before the reflection, so a missing asset makes createFromAsset throw out
        // of this method.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // setAccessible lets the write work even when the field is not public.
            field.setAccessible(true);
            // null is the target because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // An unknown field name is only logged, and that typeface stays as it was.
            e.printStackTrace();
        }
    }
}
