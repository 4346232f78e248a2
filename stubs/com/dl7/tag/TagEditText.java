/*
 * Stand-in for the tag input of the TagLayout library (com.dl7.tag.TagEditView), which is not
 * served here. An EditText placed inside a TagLayout; onTagAdded closes the keyboard once its text
 * has become a tag.
 */
package com.dl7.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TagEditText extends EditText {

    public TagEditText(Context context) {
        super(context);
    }

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void onTagAdded(TagEditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
