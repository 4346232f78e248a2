/*
 * Turns an Enter key press in a tag text field into a new tag on the field's parent layout, then
 * clears the field.
 */
package com.music.hero.free.music;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dl7.tag.TagEditText;
import com.dl7.tag.TagLayout;

public class TagEditorActionListener implements TextView.OnEditorActionListener {
   public final TagEditText editText;

   public TagEditorActionListener(TagEditText editText) {
      this.editText = editText;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Enter key pressed down: add the typed text as a tag
      if (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
         // Empty text still consumes the key but adds nothing. The parent must be a TagLayout, or
         // the cast throws ClassCastException.
         if (!TextUtils.isEmpty(this.editText.getText())) {
            ((TagLayout)this.editText.getParent()).addTag(this.editText.getText().toString());
            this.editText.setText("");
            TagEditText.onTagAdded(this.editText);
         }

         // Returning true stops further handling of the Enter press.
         return true;
      } else {
         return false;
      }
   }
}
