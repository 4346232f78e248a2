/*
 * Shows a two-column grid of items for one region, taken from saved state or else from the
 * application's country code. onCreateView builds the layout manager and adapter that
 * setUserVisibleHint later uses. When the fragment stops being visible, images of view holders
 * outside the visible range are released.
 */
package com.music.hero.free.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.global.MyApplication;

public class RegionGridFragment extends BaseFragment {

    public GridLayoutManager layoutManager;
    public ArtistAdapter adapter;
    public View rootView;
    public String regionCode;
    /**
     * Last visibility seen, so only changes between visible and hidden are acted on.
     */
    public boolean isVisibleToUser;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key as read in onCreateView, so the region survives recreation.
        outState.putString("&regionCode=",
                           regionCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("&regionCode=");

        } else {
            // With no saved state, the application's country code is used.
            regionCode = ((MyApplication) getActivity().getApplication()).countryCode;
        }

        rootView = inflater.inflate(R.layout.fragment_gridmusic,
                                    container,
                                    false);
        RecyclerView gridMusicRecView = rootView.findViewById(R.id.recView);
        layoutManager = new GridLayoutManager(getActivity(),
                                              2);
        gridMusicRecView.setLayoutManager(layoutManager);
        // Items come from AppUtils for the region code; the third argument, 12, is passed as
        // given.
        adapter = new ArtistAdapter(getActivity(),
                                    AppUtils.getRegionItems(getActivity(),
                                                            regionCode),
                                    12);
        gridMusicRecView.setAdapter(adapter);

        // dp values become pixels for this display: 5 dp horizontal and 10 dp vertical spacing.
        int horizontalSpace = AppUtils.dpToPx(getActivity(),
                                              5.0F);
        int verticalSpace = AppUtils.dpToPx(getActivity(),
                                  10.0F);
        // Index -1 appends the decoration after any existing ones.
        gridMusicRecView.addItemDecoration(new
                                               GridSpacingDecoration(2,
                                                                     RecyclerView.VERTICAL,
                                                                     horizontalSpace,
                                                                     verticalSpace,
                                                                     horizontalSpace,
                                                                     verticalSpace,
                                                                     true),
                                           -1);
        // Adds 8 dp at the top of the grid only.
        gridMusicRecView.setPadding(0,
                                    AppUtils.dpToPx(getActivity(),
                                                    8.0F),
                                    0,
                                    0);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible only records the flag; the work happens on the visible-to-hidden
        // change.
        if (!this.isVisibleToUser && isVisibleToUser) {
            this.isVisibleToUser = true;
        } else if (this.isVisibleToUser && !isVisibleToUser) {

            // Needs layoutManager and adapter from onCreateView; if nothing is visible both calls
            // return -1, so every holder with a bound position is cleared.
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

            // Release the images of holders that are off screen.
            for (ArtistAdapter.ArtistViewHolder viewHolder : adapter.viewHolders) {
                // Holders in the visible range keep their images so the screen looks unchanged;
                // both bitmap and drawable are cleared to drop references.
                if (viewHolder.getAdapterPosition() < firstVisibleIndex ||
                    viewHolder.getAdapterPosition() > lastVisibleIndex) {
                    viewHolder.imageView.setImageBitmap(null);
                    viewHolder.imageView.setImageDrawable(null);
                }

            }
        }
    }
}
