/*
 * On click, opens the folder-name prompt. When a non-blank name not already taken is confirmed, it
 * inserts that folder into the fragment's database and sends the fragment an editFavorite message.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.MsgBean;

public class EditFavoriteClickListener implements View.OnClickListener {

    public final FavoritesFragment owner;

    public EditFavoriteClickListener(FavoritesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppDialogs.showEditTextDialog(owner.getContext(), null, false, owner.database, new AppDialogs.NoOpDialogCallback() {
            @Override
            public void onInput(String text) {
                owner.database.insertFolder(text);

                owner.editFavorite(new MsgBean("editFavorite", null));
            }
        });
    }
}
