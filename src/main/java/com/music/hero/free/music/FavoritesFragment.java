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

/**
 * Shows favourite folders plus horizontal rows of artists, genres, channels, playlists and radios.
 * It keeps the rows in step with EventBus messages while its view exists.
 */
public class FavoritesFragment extends BaseFragment {

    public FolderAdapter folderAdapter;
    public LinearLayout folderMoreLayout;
    public ListPopupWindow sortPopup;
    public MusicDatabaseHelper database;
    public boolean visible;
    public SharedPreferences preferences;

    public RadioAdapter radioAdapter;
    public int favoriteOrder;
    public TextView orderLabel;
    public ToggleButton selectAllToggle;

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
        // Used as an index into the two-entry label array below, so the stored value must be 0 or
        // 1.
        favoriteOrder = preferences.getInt("favoriteOrder", 0);
        database = new MusicDatabaseHelper(getActivity(), "collection_database");
        // Must run after the inflate above and before refreshSelectAll(), which reads
        // folderAdapter. It also relies on database and favoriteOrder being set just before.
        setupFolders();
        //orderBy
        int[] ids = {R.string.date_modified, R.string.name};
        orderLabel = rootView.findViewById(R.id.order_desc);
        orderLabel.setText(ids[favoriteOrder]);
        orderLabel.setOnClickListener(new OrderLabelClickListener(this));
        sortPopup = new ListPopupWindow(getActivity(), null, R.attr.listPopupWindowStyle, 0);
        String[] orderDescs = getResources().getStringArray(R.array.favorite_list_order_desc_array);
        sortPopup.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, orderDescs));
        sortPopup.setSelection(favoriteOrder);

        sortPopup.setOnItemClickListener(new OrderItemSelectListener(this, ids));
        ImageView folderEditView = (ImageView) rootView.findViewById(R.id.folder_edit);
        folderEditView.setOnClickListener(new EditFavoriteClickListener(this));
        folderMoreLayout = (LinearLayout) rootView.findViewById(R.id.folder_more);
        folderMoreLayout.setOnClickListener(new FolderMoreClickListener(this));
        selectAllToggle = (ToggleButton) rootView.findViewById(R.id.folder_sync_toggle);
        selectAllToggle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular_2.ttf"));
        selectAllToggle.setOnClickListener(new SyncToggleClickListener(this));
        // Needs folderMoreLayout and selectAllToggle, so it has to follow their lookups.
        refreshSelectAll();

        FixedRecyclerView artistRecycler = (FixedRecyclerView) rootView.findViewById(R.id.artist_list);
        artistRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<ArtistBean> artists = new ArrayList<>();
        SQLiteDatabase artistDb = database.getReadableDatabase();
        Cursor artistCursor = artistDb.query("artist_table", null, null, null, null, null, null);
        while (artistCursor.moveToNext()) {
            String name = artistCursor.getString(artistCursor.getColumnIndex("name"));
            // Inserting at 0 reverses cursor order, so the last stored row shows first. This
            // matches the add handlers below, which also insert at 0.
            artists.add(0, new ArtistBean(name));
        }
        artistCursor.close();
        // Each row opens its own readable handle and closes it once its cursor is read.
        artistDb.close();
        artistAdapter = new ArtistAdapter(getActivity(), artists, 10);
        artistRecycler.setAdapter(artistAdapter);
        // A 10 dp value converted to pixels for the current screen density.
        int spacing = AppUtils.dpToPx(getActivity(), 10);
        // One decoration instance is shared by all five horizontal rows.
        spaceDecoration = new GridSpacingDecoration(
                (int) 1,
                0,
                spacing,
                0,
                spacing,
                0,
                true);
        artistRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView genresRecycler = (FixedRecyclerView) rootView.findViewById(R.id.genres_list);
        genresRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<GenresBean> genresList = new ArrayList<>();
        SQLiteDatabase genresDb = database.getReadableDatabase();
        Cursor genresCursor = genresDb.query("genres_table", null, null, null, null, null, null);
        while (genresCursor.moveToNext()) {
            String name = genresCursor.getString(genresCursor.getColumnIndex("name"));
            String playlistId = genresCursor.getString(genresCursor.getColumnIndex("playlist_id"));
            // The thumbnail is computed per row from the genre name, not read from the table.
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

        FixedRecyclerView channelRecycler = (FixedRecyclerView) rootView.findViewById(R.id.channel_list);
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

        FixedRecyclerView playlistRecycler = (FixedRecyclerView) rootView.findViewById(R.id.playlist_list);
        playlistRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<PlaylistBean> playlists = new ArrayList<>();
        SQLiteDatabase playlistDb = database.getReadableDatabase();
        Cursor playlistCursor = playlistDb.query("playlist_playlist_table", null, null, null, null, null, null);
        while (playlistCursor.moveToNext()) {
            String name = playlistCursor.getString(playlistCursor.getColumnIndex("name"));
            String playlistId = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_id"));
            int videoCount = playlistCursor.getInt(playlistCursor.getColumnIndex("playlist_video_count"));
            String thumbUrl = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_thumb_url"));
            // The count is stored as an int but PlaylistBean takes it as a String.
            playlists.add(0, new PlaylistBean(playlistId, name, thumbUrl, String.valueOf(videoCount)));
        }
        playlistCursor.close();
        playlistDb.close();
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, 14);
        playlistRecycler.setAdapter(playlistAdapter);
        playlistRecycler.addItemDecoration(spaceDecoration, -1);

        FixedRecyclerView radioRecycler = (FixedRecyclerView) rootView.findViewById(R.id.radio_list);
        radioRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        radioAdapter = new RadioAdapter(getActivity(), database.queryRadios(database.getReadableDatabase(), true), 10);
        radioRecycler.setAdapter(radioAdapter);
        radioRecycler.addItemDecoration(spaceDecoration, -1);

        // Registered only after every adapter exists, because the subscribers below write to them.
        // Paired with the unregister in onDestroyView().
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Latches to true once and is never reset here.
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
        EventBus.getDefault().unregister(this);
    }

    public final void refreshSelectAll() {
        FolderAdapter libraryFavoriteAdapter = this.folderAdapter;
        // 8 is View.GONE and 0 is View.VISIBLE. The "more" row is hidden when every folder fits in
        // the collapsed count.
        int visible = libraryFavoriteAdapter.folders.size() <= libraryFavoriteAdapter.collapsedCount ? 8 : 0;
        folderMoreLayout.setVisibility(visible);
        // The toggle's checked state mirrors the adapter's expand flag (checked = all folders shown).
        selectAllToggle.setChecked(folderAdapter.isExpanded);
    }

    /**
     * Rebuilds the folder adapter from the database. The first call for a view also finds its
     * recycler and adds its decoration, so repeat calls don't stack decorations. Later calls carry
     * the previous collapse state over to the new adapter.
     */
    public final void setupFolders() {
        boolean isCollapsed = false;
        if (this.folderRecycler != this.rootView.findViewById(R.id.folder_list)) {
            folderRecycler = (FixedRecyclerView) this.rootView.findViewById(R.id.folder_list);
            folderRecycler.setLinearLayoutManager(new LinearLayoutManager(getActivity()));
            GridSpacingDecoration decoration = new GridSpacingDecoration(
                    (int) 1,
                    (int) 1,
                    0,
                    0,
                    0,
                    AppUtils.dpToPx(getActivity(), 12),
                    true);
            folderRecycler.addItemDecoration(decoration, -1);
        }
        if (this.folderAdapter != null) {
            isCollapsed = this.folderAdapter.isExpanded;
        }
        this.folderAdapter = new FolderAdapter(getActivity(), this.database.getFolders());
        this.folderAdapter.isExpanded = isCollapsed;
        // Sorted before the adapter is attached, so the first layout already uses the saved order.
        sortFolders(this.favoriteOrder);
        folderRecycler.setAdapter(this.folderAdapter);
    }

    /**
     * Static entry point so other classes can trigger a re-sort on this fragment.
     */
    public static void applySortOrder(FavoritesFragment libraryFavoritesFragment, int i) {
        libraryFavoritesFragment.sortFolders(i);
    }

    /**
     * The all-videos folder is pinned at index 0. It is taken out, the rest are sorted, and it is
     * put back first. Values other than 0 and 1 leave the list untouched.
     */
    public final void sortFolders(int orderIndex) {
        if (orderIndex == 0) {
            FolderAdapter collectionFolderListAdapter = this.folderAdapter;
            FolderBean findAllVideosFolder = collectionFolderListAdapter.findAllVideosFolder();
            collectionFolderListAdapter.folders.remove(findAllVideosFolder);
            FolderBean.orderListByCreateTime(collectionFolderListAdapter.folders);
            collectionFolderListAdapter.folders.add(0, findAllVideosFolder);
            collectionFolderListAdapter.notifyDataSetChanged();
        } else if (orderIndex == 1) {
            FolderAdapter collectionFolderListAdapter2 = this.folderAdapter;
            FolderBean findAllVideosFolder2 = collectionFolderListAdapter2.findAllVideosFolder();
            collectionFolderListAdapter2.folders.remove(findAllVideosFolder2);
            FolderBean.orderListByName(collectionFolderListAdapter2.folders);
            collectionFolderListAdapter2.folders.add(0, findAllVideosFolder2);
            collectionFolderListAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Every handler receives every MsgBean and acts only on its own msg string, so msg.msg must
     * not be null.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void addArtist(MsgBean msg) {
        if (msg.msg.equals("addArtist")) {
            ArtistBean artistBean = (ArtistBean) msg.obj;
            ArtistAdapter artistAdapter = this.artistAdapter;
            artistAdapter.items.add(0, artistBean);
            artistAdapter.notifyDataSetChanged();
            // Only the artist adapter is told about an insertion after the refresh.
            artistAdapter.onItemAdded();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeArtist(MsgBean msg) {
        if (msg.msg.equals("removeArtist")) {
            ArtistBean artistBean = (ArtistBean) msg.obj;
            ArtistAdapter artistAdapter = this.artistAdapter;
            // Only the first match is removed. Returning right after removing from the list avoids
            // a ConcurrentModificationException from the iterator's next call.
            Iterator<ArtistBean> itemData = artistAdapter.items.iterator();
            while (itemData.hasNext()) {
                ArtistBean next = itemData.next();
                if (next.name.equals(artistBean.name)) {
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
            GenresAdapter genresAdapter = this.genresAdapter;
            genresAdapter.items.add(0, genresBean);
            genresAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeGenres(MsgBean msg) {
        if (msg.msg.equals("removeGenres")) {
            GenresBean genresBean = (GenresBean) msg.obj;
            GenresAdapter genresAdapter = this.genresAdapter;
            Iterator<GenresBean> itemData = genresAdapter.items.iterator();
            while (itemData.hasNext()) {
                GenresBean next = itemData.next();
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
            ChannelAdapter channelAdapter = this.channelAdapter;
            channelAdapter.items.add(0, channelBean);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeChannel(MsgBean msg) {
        if (msg.msg.equals("removeChannel")) {
            ChannelBean channelBean = (ChannelBean) msg.obj;
            ChannelAdapter channelAdapter = this.channelAdapter;
            Iterator<ChannelBean> itemData = channelAdapter.items.iterator();
            while (itemData.hasNext()) {
                ChannelBean next = itemData.next();
                // Channels are matched on channelId.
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
            PlaylistAdapter playlistAdapter = this.playlistAdapter;
            playlistAdapter.items.add(0, playlistBean);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removePlaylist(MsgBean msg) {
        if (msg.msg.equals("removePlaylist")) {
            PlaylistBean playlistBean = (PlaylistBean) msg.obj;
            PlaylistAdapter playlistAdapter = this.playlistAdapter;
            Iterator<PlaylistBean> itemData = playlistAdapter.items.iterator();
            while (itemData.hasNext()) {
                PlaylistBean next = itemData.next();
                // Playlists are matched on id.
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
            RadioAdapter radioAdapter = this.radioAdapter;
            radioAdapter.items.add(0, radioBean);
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void removeRadio(MsgBean msg) {
        if (msg.msg.equals("removeRadio")) {
            RadioBean radioBean = (RadioBean) msg.obj;
            RadioAdapter radioAdapter = this.radioAdapter;
            Iterator<RadioBean> itemData = radioAdapter.items.iterator();
            while (itemData.hasNext()) {
                RadioBean next = itemData.next();
                // Radios are matched on audioUrl.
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
            // Reloads folders from the database, keeping the collapse state, and then updates the
            // "more" row and the toggle to the new count.
            setupFolders();
            refreshSelectAll();
        }
    }
}
