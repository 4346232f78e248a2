/*
 * Builds the chart screen by inflating the layout, binding its views, and filling four lists:
 * new-release playlists loaded for the region code, a top-tracks list loaded from a playlist id
 * derived from that region, and chart and editor's-choice playlists read from two bundled assets.
 * The region code comes from the saved Bundle when one exists, otherwise from the application, and
 * is written back on save under the same key so a recreated fragment keeps it. The swipe layout is
 * disabled for the user but shown refreshing, and both playlist views are attached to it. Views
 * are bound in onCreateView and released in onDestroyView.
 */
package com.music.hero.free.music.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.hero.free.music.GridSpacingDecoration;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.BaseFragment;
import com.music.hero.free.music.AssetDecoder;
import com.music.hero.free.music.R;
import com.music.hero.free.music.VideoLoadListener;
import com.music.hero.free.music.adapter.RecyclerChartAdapter;
import com.music.hero.free.music.adapter.RecyclerEditorChoiceAdapter;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.FixedRecyclerView;
import com.music.hero.free.music.view.MySwipeRefreshLayout;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;
import com.music.hero.free.music.view.RoundImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ChartFragment extends BaseFragment {

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls the bound
     * view fields, so they must not be used after the view is destroyed.
     */
    public Unbinder binding;

    @BindView(R.id.swipeRefresh)
    public MySwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rvNewRelease)
    public PlaylistItemRecyclerView mRvNewRelease;
    @BindView(R.id.rvCharts)
    public FixedRecyclerView mRvCharts;
    @BindView(R.id.rvChoice)
    public FixedRecyclerView mRvChoice;
    @BindView(R.id.tvFirstTrackTitle)
    public TextView mTvFirstTrackTitle;
    @BindView(R.id.tvFirstTrackChannel)
    public TextView mTvFirstTrackChannel;
    @BindView(R.id.ivThumb0)
    public RoundImageView mIvThumb0;
    @BindView(R.id.ivThumb1)
    public RoundImageView mIvThumb1;
    @BindView(R.id.ivThumb2)
    public RoundImageView mIvThumb2;
    @BindView(R.id.ivThumb3)
    public RoundImageView mIvThumb3;

    /**
     * Top-tracks videos read by the play button's click handler in the view binding; that handler
     * does nothing while this is null or empty.
     */
    public ArrayList<VideoBean> videos;
    /**
     * Region code used for the new-release request, the top-tracks playlist id, and the extras of
     * the activities started from this screen.
     */
    public String regionCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no saved Bundle (first creation) the application's country code is used; after
        // recreation the value stored by onSaveInstanceState under "&regionCode=" is used instead.
        regionCode = savedInstanceState != null ? savedInstanceState.getString("&regionCode=") : ((MyApplication) getHostActivity().getApplication()).countryCode;

        View root = inflater.inflate(R.layout.fragment_chart, container, false);
        // Must run before any bound field is touched below, since those fields stay null until
        // bind assigns them.
        binding = ButterKnife.bind(this, root);

        // Pull-to-refresh by the user is turned off, but the spinner is shown from the start while
        // content loads.
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setRefreshing(true);

        // New release playlist
        mRvNewRelease.initLayout(getHostActivity(), 15);
        mRvNewRelease.attachRefreshListener(mSwipeRefresh);
        mRvNewRelease.loadNewRelease(getHostActivity(), regionCode, false);
        // One-row horizontal spacing of 12dp between items and 19dp at the edges, converted to
        // pixels for the device density.
        int itemSpace = AppUtils.dpToPx(getHostContext(), 12F);
        int edgeSpace = AppUtils.dpToPx(getHostContext(), 19F);
        GridSpacingDecoration decoration = new GridSpacingDecoration(1, LinearLayoutManager.HORIZONTAL, itemSpace, 0, edgeSpace, 0, true);
        mRvNewRelease.addItemDecoration(decoration, -1);

        // Top tracks
        PlaylistItemRecyclerView topTracksList = new PlaylistItemRecyclerView(getHostActivity());
        topTracksList.initLayout(getHostActivity(), 0);
        topTracksList.attachRefreshListener(mSwipeRefresh);
        String topTracksId = AppUtils.getTopTracksPlaylistId(getHostActivity(), regionCode);
        // With an empty id nothing is requested, and the top-tracks list stays empty.
        if (!TextUtils.isEmpty(topTracksId))
            topTracksList.loadPlaylist(getHostActivity(), topTracksId);
        topTracksList.setOnLoadVideosListener(new VideoLoadListener(this, topTracksList));

        // Top chart
        ArrayList<PlaylistBean> chartList = new ArrayList<>();
        InputStream stream = null;
        try {
            // The asset bytes go through AssetDecoder.decrypt with a key made from the same asset
            // name, and the result must parse as a JSON array whose entries are arrays, each
            // turned into one PlaylistBean.
            stream = getHostActivity().getApplicationContext().getAssets().open("d8fa59da-84e8-46a3-8d20-d4b0748c3770");
            String json = AssetDecoder.decrypt(AssetDecoder.readStream(stream), AssetDecoder.createKey("d8fa59da-84e8-46a3-8d20-d4b0748c3770"));
            JSONArray charts = new JSONArray(json);
            for (int i = 0; i < charts.length(); i++) {
                // The entry at index 4 is left out, so an array of 6 entries yields playlists from
                // indices 0, 1, 2, 3 and 5, five in all.
                if (i != 4)
                    chartList.add(AppUtils.parsePlaylist(charts.getJSONArray(i)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // Null here means open itself failed, so there is nothing to close.
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        mRvCharts.setLinearLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvCharts.setAdapter(new RecyclerChartAdapter(getHostActivity(), chartList));
        // Same 12dp and 19dp spacing as the new-release row.
        itemSpace = AppUtils.dpToPx(getHostContext(), 12F);
        edgeSpace = AppUtils.dpToPx(getHostContext(), 19F);
        decoration = new GridSpacingDecoration(1, LinearLayoutManager.HORIZONTAL, itemSpace, 0, edgeSpace, 0, true);
        mRvCharts.addItemDecoration(decoration, -1);

        // Choice
        ArrayList<PlaylistBean> choiceList = new ArrayList<>();
        // Without this reset, a failing open would leave the variable pointing at the chart
        // stream, and the finally block below would close it a second time.
        stream = null;
        try {
            stream = getHostActivity().getApplicationContext().getAssets().open("a3bca14f-cd2c-4e04-93fa-f9d8e7e37039");
            String json = AssetDecoder.decrypt(AssetDecoder.readStream(stream), AssetDecoder.createKey("a3bca14f-cd2c-4e04-93fa-f9d8e7e37039"));
            JSONArray choices = new JSONArray(json);
            // Unlike the chart list, every entry is kept here.
            for (int i = 0; i < choices.length(); i++) {
                choiceList.add(AppUtils.parsePlaylist(choices.getJSONArray(i)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Three-column grid instead of the horizontal rows above.
        mRvChoice.setLinearLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        mRvChoice.setAdapter(new RecyclerEditorChoiceAdapter(getHostActivity(), choiceList));
        itemSpace = AppUtils.dpToPx(getHostContext(), 9.5F);
        edgeSpace = AppUtils.dpToPx(getHostContext(), 15F);
        decoration = new GridSpacingDecoration(3, LinearLayoutManager.VERTICAL, itemSpace, 0, itemSpace, edgeSpace, true);
        mRvChoice.addItemDecoration(decoration, -1);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the region code under the key read back in onCreateView, the same string the
        // binding class uses as the Intent extra key.
        outState.putString("&regionCode=", regionCode);
    }

}
