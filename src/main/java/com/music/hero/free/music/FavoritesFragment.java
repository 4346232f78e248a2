/*
 * Shows a favorites screen with a vertical folder list and five horizontal lists (artists, genres,
 * channels, playlists, radios), all filled from the collection database when the view is created.
 * Afterwards, EventBus messages keep the horizontal lists current by adding or removing one item
 * at a time. An editFavorite message rebuilds the folder list from the database instead. The
 * folder order index comes from shared preferences and is applied by sortFolders, which always
 * puts the folder from findAllVideosFolder first. setupFolders must run before refreshShowAll,
 * because refreshShowAll reads folderAdapter's list and expand flag.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.view.FixedRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesFragment extends BaseFragment {

    public FolderAdapter folderAdapter;
    public LinearLayout folderMoreLayout;
    public ListPopupWindow sortPopup;
    public MusicDatabaseHelper database;
    /**
     * Set to true on the first visible hint; nothing here sets it back to false.
     */
    public boolean visible;
    public SharedPreferences preferences;

    public RadioAdapter radioAdapter;
    /**
     * Valid values are 0 and 1: it indexes the two-element orderLabelIds array and picks the
     * branch in sortFolders.
     */
    public int favoriteOrder;
    public TextView orderLabel;
    public ToggleButton showAllToggle;

    /**
     * One decoration instance shared by all five horizontal lists, so changing it changes their
     * spacing together.
     */
    public GridSpacingDecoration spaceDecoration;
    public ArtistAdapter artistAdapter;
    public GenresAdapter genresAdapter;
    public ChannelAdapter channelAdapter;
    public PlaylistAdapter playlistAdapter;
    public FixedRecyclerView folderRecycler;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to 0 when nothing is stored; any stored value outside 0..1 would throw on the
        // orderLabelIds lookup below.
        favoriteOrder = preferences.getInt("favoriteOrder", 0);
        // One helper instance serves setupFolders, the five list queries and later editFavorite
        // rebuilds.
        database = new MusicDatabaseHelper(getActivity(), "collection_database");
        // Must run after the inflate above and before refreshShowAll(), which reads
        // folderAdapter. It also relies on database and favoriteOrder being set just before.
        setupFolders();
        //orderBy
        int[] orderLabelIds = {R.string.date_modified, R.string.name};
        orderLabel = rootView.findViewById(R.id.order_desc);
        // The label text is picked by the same index as the popup selection, so position 0 pairs
        // with date_modified and 1 with name.
        orderLabel.setText(orderLabelIds[favoriteOrder]);
        orderLabel.setOnClickListener(new OrderLabelClickListener(this));
        sortPopup = new ListPopupWindow(getActivity(), null, R.attr.listPopupWindowStyle, 0);
        String[] orderDescs = getResources().getStringArray(R.array.favorite_list_order_desc_array);
        sortPopup.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, orderDescs));
        // Pre-selects the stored order so the popup opens on the current choice.
        sortPopup.setSelection(favoriteOrder);

        // The listener receives the same label id array, so a popup position can be turned back
        // into label text with the same index.
        sortPopup.setOnItemClickListener(new OrderItemSelectListener(this, orderLabelIds));
        ImageView folderEditView = rootView.findViewById(R.id.folder_edit);
        folderEditView.setOnClickListener(new EditFavoriteClickListener(this));
        folderMoreLayout = rootView.findViewById(R.id.folder_more);
        folderMoreLayout.setOnClickListener(new FolderMoreClickListener(this));
        showAllToggle = rootView.findViewById(R.id.folder_sync_toggle);
        showAllToggle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular_2.ttf"));
        showAllToggle.setOnClickListener(new ShowAllToggleClickListener(this));
        // Needs folderMoreLayout and showAllToggle, so it has to follow their lookups.
        refreshShowAll();

        FixedRecyclerView artistRecycler = rootView.findViewById(R.id.artist_list);
        artistRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<ArtistBean> artists = new ArrayList<>();
        SQLiteDatabase artistDb = database.getReadableDatabase();
        Cursor artistCursor = artistDb.query("artist_table", null, null, null, null, null, null);
        while (artistCursor.moveToNext()) {
            String name = artistCursor.getString(artistCursor.getColumnIndex("name"));
            // Inserting at index 0 reverses the cursor's row order, and the add handlers below
            // also prepend, so new items show up at the same end.
            artists.add(0, new ArtistBean(name));
        }
        artistCursor.close();
        // Each section opens its own readable database with getReadableDatabase and closes it once
        // its cursor is done.
        artistDb.close();
        artistAdapter = new ArtistAdapter(getActivity(), artists, 10);
        artistRecycler.setAdapter(artistAdapter);
        // 10 dp is converted to pixels here so the gap looks the same on screens of different
        // density.
        int spacing = AppUtils.dpToPx(getActivity(), 10);
        spaceDecoration = new GridSpacingDecoration(
                1,
                LinearLayoutManager.HORIZONTAL,
                spacing,
                0,
                spacing,
                0,
                true);
        artistRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView genresRecycler = rootView.findViewById(R.id.genres_list);
        genresRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<GenresBean> genresList = new ArrayList<>();
        SQLiteDatabase genresDb = database.getReadableDatabase();
        Cursor genresCursor = genresDb.query("genres_table", null, null, null, null, null, null);
        while (genresCursor.moveToNext()) {
            String name = genresCursor.getString(genresCursor.getColumnIndex("name"));
            String playlistId = genresCursor.getString(genresCursor.getColumnIndex("playlist_id"));
            // The thumbnail is not read from the table; it is derived from the genre name on each
            // load.
            String thumb = AppUtils.getGenresThumb(database.context, name);
            genresList.add(0, new GenresBean(name, playlistId, thumb));
        }
        genresCursor.close();
        genresDb.close();
        genresAdapter = new GenresAdapter(getActivity(), genresList, 10);
        genresRecycler.setAdapter(genresAdapter);
        int genresHeight = AppUtils.getGenresItemHeight(getActivity());
        genresAdapter.setItemHeight(genresHeight);
        genresRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView channelRecycler = rootView.findViewById(R.id.channel_list);
        channelRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<ChannelBean> channels = new ArrayList<>();
        SQLiteDatabase channelDb = database.getReadableDatabase();
        Cursor channelCursor = channelDb.query("channel_table", null, null, null, null, null, null);
        while (channelCursor.moveToNext()) {
            String name = channelCursor.getString(channelCursor.getColumnIndex("name"));
            String channelId = channelCursor.getString(channelCursor.getColumnIndex("channel_id"));
            int videoCount = channelCursor.getInt(channelCursor.getColumnIndex("channel_video_count"));
            String thumbUrl = channelCursor.getString(channelCursor.getColumnIndex("channel_thumb_url"));
            channels.add(0, new ChannelBean(channelId, name, videoCount, thumbUrl));
        }
        channelCursor.close();
        channelDb.close();
        channelAdapter = new ChannelAdapter(getActivity(), channels, 14);
        channelRecycler.setAdapter(channelAdapter);
        channelRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView playlistRecycler = rootView.findViewById(R.id.playlist_list);
        playlistRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<PlaylistBean> playlists = new ArrayList<>();
        SQLiteDatabase playlistDb = database.getReadableDatabase();
        Cursor playlistCursor = playlistDb.query("playlist_playlist_table", null, null, null, null, null, null);
        while (playlistCursor.moveToNext()) {
            String name = playlistCursor.getString(playlistCursor.getColumnIndex("name"));
            String playlistId = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_id"));
            int videoCount = playlistCursor.getInt(playlistCursor.getColumnIndex("playlist_video_count"));
            String thumbUrl = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_thumb_url"));
            // PlaylistBean takes the video count as a String, so the int read above is converted
            // here.
            playlists.add(0, new PlaylistBean(playlistId, name, thumbUrl, String.valueOf(videoCount)));
        }
        playlistCursor.close();
        playlistDb.close();
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, 14);
        playlistRecycler.setAdapter(playlistAdapter);
        playlistRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView radioRecycler = rootView.findViewById(R.id.radio_list);
        radioRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        radioAdapter = new RadioAdapter(getActivity(), database.queryRadios(database.getReadableDatabase(), true), 10);
        radioRecycler.setAdapter(radioAdapter);
        radioRecycler.addItemDecoration(spaceDecoration, -1);

        // Registration comes last, so every subscriber method that touches an adapter finds it
        // already built.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change from false to true is recorded; a later false hint leaves visible
        // unchanged.
        if (!visible && isVisibleToUser){
            visible = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call at the end of onCreateView, so a recreated view can
        // register again without registering twice.
        EventBus.getDefault().unregister(this);
    }

    public final void refreshShowAll() {
        // The "more" row is hidden when every folder fits in the collapsed count.
        folderMoreLayout.setVisibility(folderAdapter.folders.size() <= folderAdapter.collapsedCount ? View.GONE : View.VISIBLE);
        // The toggle's checked state mirrors the adapter's expand flag (checked = all folders shown).
        showAllToggle.setChecked(folderAdapter.isExpanded);
    }

    /**
     * Rebuilds the folder adapter from the database. The first call for a view also finds its
     * recycler and adds its decoration, so repeat calls don't stack decorations. Later calls carry
     * the previous collapse state over to the new adapter.
     */
    public final void setupFolders() {
        boolean wasExpanded = false;
        // On the first call folderRecycler is null, and after a view rebuild it points to a stale
        // view, so both cases take this branch; repeat calls on the same view skip it and add no
        // second decoration.
        if (this.folderRecycler != this.rootView.findViewById(R.id.folder_list)) {
            folderRecycler = this.rootView.findViewById(R.id.folder_list);
            folderRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity()));
            GridSpacingDecoration decoration = new GridSpacingDecoration(
                    1,
                    LinearLayoutManager.VERTICAL,
                    0,
                    0,
                    0,
                    AppUtils.dpToPx(getActivity(), 12),
                    true);
            folderRecycler.addItemDecoration(decoration, -1);
        }
        if (this.folderAdapter != null) {
            wasExpanded = this.folderAdapter.isExpanded;
        }
        // A fresh adapter over a new folder list from the database, so sortFolders below reorders
        // that new list.
        this.folderAdapter = new FolderAdapter(getActivity(), this.database.getFolders());
        this.folderAdapter.isExpanded = wasExpanded;
        // Sorting happens before setAdapter, so the recycler's first bind already shows the sorted
        // order.
        sortFolders(this.favoriteOrder);
        folderRecycler.setAdapter(this.folderAdapter);
    }

    /**
     * Static wrapper that only forwards to sortFolders on the given fragment.
     */
    public static void applySortOrder(FavoritesFragment fragment, int orderIndex) {
        fragment.sortFolders(orderIndex);
    }

    /**
     * Index 0 orders by create time and 1 by name; any other index leaves the list as it is. In
     * both branches the folder from findAllVideosFolder is taken out, the rest is sorted, and it
     * is put back at index 0. Example with name order: [B, AllVideos, A] becomes [B, A], then [A,
     * B], then [AllVideos, A, B].
     */
    public final void sortFolders(int orderIndex) {
        if (orderIndex == 0) {
            FolderAdapter adapter = this.folderAdapter;
            FolderBean allVideosFolder = adapter.findAllVideosFolder();
            adapter.folders.remove(allVideosFolder);
            FolderBean.orderListByCreateTime(adapter.folders);
            adapter.folders.add(0, allVideosFolder);
            adapter.notifyDataSetChanged();
        } else if (orderIndex == 1) {
            FolderAdapter adapter = this.folderAdapter;
            FolderBean allVideosFolder = adapter.findAllVideosFolder();
            adapter.folders.remove(allVideosFolder);
            FolderBean.orderListByName(adapter.folders);
            adapter.folders.add(0, allVideosFolder);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every subscriber here takes MsgBean, so EventBus delivers each post to all of them. Each one
     * checks msg.msg to act only on its own message.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addArtist(MsgBean msg) {
        if (msg.msg.equals("addArtist")) {
            ArtistBean artistBean = (ArtistBean) msg.obj;
            artistAdapter.items.add(0, artistBean);
            artistAdapter.notifyDataSetChanged();
            // Only the artist adapter gets this extra callback after a prepend.
            artistAdapter.onItemAdded();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeArtist(MsgBean msg) {
        if (msg.msg.equals("removeArtist")) {
            ArtistBean artistBean = (ArtistBean) msg.obj;
            // Artists are matched by name, not by object identity, so a new bean with the same
            // name removes the listed one.
            Iterator<ArtistBean> iterator = artistAdapter.items.iterator();
            while (iterator.hasNext()) {
                ArtistBean next = iterator.next();
                if (next.name.equals(artistBean.name)) {
                    // Removing through the list while iterating is allowed only because the return
                    // below stops iteration right away; calling next() again would throw
                    // ConcurrentModificationException. Only the first match is removed, even if
                    // duplicates exist.
                    artistAdapter.items.remove(next);
                    artistAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addGenres(MsgBean msg) {
        if (msg.msg.equals("addGenres")) {
            GenresBean genresBean = (GenresBean) msg.obj;
            genresAdapter.items.add(0, genresBean);
            genresAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeGenres(MsgBean msg) {
        if (msg.msg.equals("removeGenres")) {
            GenresBean genresBean = (GenresBean) msg.obj;
            Iterator<GenresBean> iterator = genresAdapter.items.iterator();
            while (iterator.hasNext()) {
                GenresBean next = iterator.next();
                // Genres are matched on the genres field.
                if (next.genres.equals(genresBean.genres)) {
                    genresAdapter.items.remove(next);
                    genresAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addChannel(MsgBean msg) {
        if (msg.msg.equals("addChannel")) {
            ChannelBean channelBean = (ChannelBean) msg.obj;
            channelAdapter.items.add(0, channelBean);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeChannel(MsgBean msg) {
        if (msg.msg.equals("removeChannel")) {
            ChannelBean channelBean = (ChannelBean) msg.obj;
            Iterator<ChannelBean> iterator = channelAdapter.items.iterator();
            while (iterator.hasNext()) {
                ChannelBean next = iterator.next();
                // Channels are matched by channelId, so a channel whose name changed is still
                // removed.
                if (next.channelId.equals(channelBean.channelId)) {
                    channelAdapter.items.remove(next);
                    channelAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addPlaylist(MsgBean msg) {
        if (msg.msg.equals("addPlaylist")) {
            PlaylistBean playlistBean = (PlaylistBean) msg.obj;
            playlistAdapter.items.add(0, playlistBean);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removePlaylist(MsgBean msg) {
        if (msg.msg.equals("removePlaylist")) {
            PlaylistBean playlistBean = (PlaylistBean) msg.obj;
            Iterator<PlaylistBean> iterator = playlistAdapter.items.iterator();
            while (iterator.hasNext()) {
                PlaylistBean next = iterator.next();
                // Playlists are matched by id.
                if (next.id.equals(playlistBean.id)) {
                    playlistAdapter.items.remove(next);
                    playlistAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addRadio(MsgBean msg) {
        if (msg.msg.equals("addRadio")) {
            RadioBean radioBean = (RadioBean) msg.obj;
            radioAdapter.items.add(0, radioBean);
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeRadio(MsgBean msg) {
        if (msg.msg.equals("removeRadio")) {
            RadioBean radioBean = (RadioBean) msg.obj;
            Iterator<RadioBean> iterator = radioAdapter.items.iterator();
            while (iterator.hasNext()) {
                RadioBean next = iterator.next();
                // Radios are matched by audioUrl.
                if (next.audioUrl.equals(radioBean.audioUrl)) {
                    radioAdapter.items.remove(next);
                    radioAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void editFavorite(MsgBean msg) {
        if (msg.msg.equals("editFavorite")) {
            // Rebuilding first gives refreshShowAll the new folder count, which decides whether
            // the "more" row shows.
            setupFolders();
            refreshShowAll();
        }
    }
}
