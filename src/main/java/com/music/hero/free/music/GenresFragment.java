/*
 * Builds a three-column grid of genre tiles for one region. onCreateView takes the region code
 * from saved state or else from the application. It then reads and decodes a bundled asset into
 * genre ids for that region and turns each id into a bean with a title and an image.
 * setUserVisibleHint frees the images of off-screen holders when the fragment becomes hidden, and
 * onSaveInstanceState keeps the region code for the next creation.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.global.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Fragment for all the genres.
 */

public class GenresFragment extends BaseFragment {

  public View rootView;
  public boolean visible;
  public GenresAdapter adapter;
  public GridLayoutManager layoutManager;
  public String regionCode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The same key is written in onSaveInstanceState, so a recreated fragment keeps its earlier
      // region rather than the application's current one.
      regionCode = savedInstanceState.getString("&regionCode=");
    }
    else regionCode = ((MyApplication)getActivity().getApplication()).countryCode;
    rootView = inflater.inflate(R.layout.fragment_genres, container, false);
    RecyclerView recyclerView = rootView.findViewById(R.id.genres_recycler);
      layoutManager = new GridLayoutManager(getActivity(), 3);

      layoutManager.setSpanSizeLookup(new GenresSpanSizeLookup(this));
    recyclerView.setLayoutManager(layoutManager);
    // The genre list for the region is read from a bundled asset
    Context context = getActivity();
    ArrayList<GenresBean> genres = new ArrayList<>();
    InputStream stream = null;
    try {
      stream = context.getAssets().open("0ccc5cf0-480b-4c7f-8298-df2c53a050f8");
      // If reading or decoding throws an IOException, the error is printed and the grid shows
      // whatever genres were added before the failure, possibly none.
      for (String genreId : AppUtils.parseGenres(AssetDecoder.decrypt(AssetDecoder.readStream(stream),
              AssetDecoder.createKey("0ccc5cf0-480b-4c7f-8298-df2c53a050f8")), regionCode)) {
        String title = AppUtils.genrePlaylistId(context, genreId);
        String image = AppUtils.genreImage(context, genreId);
        genres.add(new GenresBean(genreId, title, image));
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The stream is still null when open itself failed.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    recyclerView.setAdapter(adapter = new GenresAdapter(getActivity(), genres, 12));
    adapter.setItemSize(AppUtils.getItemSize(getActivity()));
    int horizontalSpace = AppUtils.dpToPx(getActivity(), 4);
    int verticalSpace = AppUtils.dpToPx(getActivity(), 2);
    int verticalEdge = AppUtils.dpToPx(getActivity(), 8);
    // Passing index -1 appends this decoration after any existing ones.
    recyclerView.addItemDecoration(new GridSpacingDecoration(3, RecyclerView.VERTICAL, horizontalSpace, verticalSpace, horizontalSpace, verticalEdge, true), -1);
      recyclerView.setPadding(0, AppUtils.dpToPx(getActivity(), 8), 0, 0);
      return rootView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only the change from visible to hidden frees images; becoming visible just sets the flag.
    if (!visible && isVisibleToUser) {
      visible = true;
    } else if (visible && !isVisibleToUser){
      // onCreateView must have run first, because layoutManager and adapter are only assigned
      // there.
      int firstVisible = layoutManager.findFirstVisibleItemPosition();
      int lastVisible = layoutManager.findLastVisibleItemPosition();
      // Holders whose position lies outside firstVisible..lastVisible lose both their bitmap and
      // their drawable.
      for (GenresAdapter.Holder holder : adapter.holders)  {
        int position = holder.getAdapterPosition();
        if (position < firstVisible || position > lastVisible) {
          holder.image.setImageBitmap(null);
          holder.image.setImageDrawable(null);
        }
      }
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("&regionCode=", regionCode);
  }
}
