/*
 * RecyclerView adapter for a list of folders, each row with a checkbox. A row shows the folder's
 * name and item count and mirrors the bean's checked flag. Both the box and the whole row write a
 * change back to the FolderBean. The list is kept as passed in, not copied, so checks made here
 * show in the caller's list. findDefaultFolder picks out the default folder by its name, read from
 * a string resource.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.bean.FolderBean;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderCheckAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<FolderBean> folders;

   public FolderCheckAdapter(Context context, ArrayList<FolderBean> folders) {
      this.context = context;
      this.folders = folders;
   }

   /**
    * Returns the first folder whose name equals string resource default_folder, or null if no folder
    * matches.
    */
   public final FolderBean findDefaultFolder() {
      Iterator<FolderBean> iterator = this.folders.iterator();

      FolderBean folder;
      // Each pass takes the next folder and stops on the first whose name equals the resource
      // string. For example, [Rock, Default] returns Default. An empty list returns null on the
      // first check.
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         folder = iterator.next();
      } while (!folder.name.equals(this.context.getString(R.string.default_folder)));

      return folder;
   }

   @Override
   public int getItemCount() {
      // A null list shows as empty rather than throwing.
      int count;
      if (folders == null) {
         count = 0;
      } else {
         count = folders.size();
      }

      return count;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The holder always comes from onCreateViewHolder, so this cast holds.
      FolderCheckAdapter.FolderViewHolder holder = (FolderCheckAdapter.FolderViewHolder)viewHolder;
      FolderBean folder = this.folders.get(position);
      // The count is turned into text first, because setText with an int would treat it as a
      // string resource id.
      holder.countView.setText(String.valueOf(folder.itemCount));
      holder.nameView.setText(folder.name);
      // The box is set from the bean on every bind, so a recycled row does not keep the previous
      // folder's tick.
      holder.checkBox.setChecked(folder.isChecked());
      // Listeners are replaced on every bind because a recycled holder may now show a different
      // folder.
      holder.checkBox.setOnClickListener(new FolderCheckClickListener(this, holder, folder));
      holder.itemView.setOnClickListener(new FolderItemClickListener(this, holder, folder));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The parent is passed so its layout params apply. false leaves attaching the row to
      // RecyclerView.
      View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_folder_check, parent, false);
      return new FolderCheckAdapter.FolderViewHolder(view);
   }

   /**
    * Keeps the row's child views so binding doesn't look them up again.
    */
   public class FolderViewHolder extends RecyclerView.ViewHolder {
      public TextView nameView;
      public TextView countView;
      public CheckBox checkBox;

      /**
       * The ids must exist in list_item_folder_check; otherwise the fields are null and binding
       * throws.
       */
      public FolderViewHolder(View view) {
         super(view);
         this.nameView = view.findViewById(R.id.tv_folder_name);
         this.countView = view.findViewById(R.id.tv_folder_count);
         this.checkBox = view.findViewById(R.id.cb_folder);
      }
   }
}
