/*
 * Runs a text search screen with three kinds of content: hot-search terms from an encrypted asset,
 * saved search history shown as tags, and the search results list with its header sections.
 * onCreate looks up the views and attaches a separate listener object for each input event.
 * search() is the one path that starts a query. It cancels any in-flight calls, clears the
 * suggestion lists, starts loadUserSearch, hides the keyboard and records the query in
 * search_table. The searching flag and the item counts of historyAdapter and resultAdapter are the
 * shared state that updateVisibility uses to decide which container is shown.
 */
package com.music.hero.free.music.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.dl7.tag.TagLayout;
import com.music.hero.free.music.AlertDialogCompat;
import com.music.hero.free.music.AppDialogs;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.AssetDecoder;
import com.music.hero.free.music.BaseActivity;
import com.music.hero.free.music.ChannelAdapter;
import com.music.hero.free.music.ClearHistoryClickListener;
import com.music.hero.free.music.ClearHistoryTask;
import com.music.hero.free.music.ClearInputClickListener;
import com.music.hero.free.music.GridSpacingDecoration;
import com.music.hero.free.music.HistoryItemListener;
import com.music.hero.free.music.HotSearchAdapter;
import com.music.hero.free.music.HotSearchItemListener;
import com.music.hero.free.music.HotSearchListType;
import okhttp3.Call;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.music.hero.free.music.PlaylistAdapter;
import com.music.hero.free.music.R;
import com.music.hero.free.music.ResultItemListener;
import com.music.hero.free.music.SearchActivityBackListener;
import com.music.hero.free.music.ClearHistoryButtonListener;
import com.music.hero.free.music.SearchButtonClickListener;
import com.music.hero.free.music.SearchEditorActionListener;
import com.music.hero.free.music.SearchHistoryAdapter;
import com.music.hero.free.music.SearchHistoryDatabase;
import com.music.hero.free.music.SearchLayoutListener;
import com.music.hero.free.music.SearchTextWatcher;
import com.music.hero.free.music.StringListAdapter;
import com.music.hero.free.music.TagLayoutHelper;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.FixedRecyclerView;
import com.music.hero.free.music.view.MySwipeRefreshLayout;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Picks between the results layout and the suggestion layout in updateVisibility; search()
     * sets it to true before clearing the lists.
     */
    public boolean searching;
    /**
     * May be null, which is why cancelPendingSearch checks it before cancelling.
     */
    public Call searchTask;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public SearchHistoryDatabase historyDatabase;
    public ViewGroup resultContainer;
    public TagLayout historyTags;
    public PlaylistItemRecyclerView searchResultList;
    public SearchHistoryAdapter historyAdapter;
    public StringListAdapter resultAdapter;
    public TextView resultsLabel;
    public ImageView searchButton;
    public FixedRecyclerView historyList;
    public FixedRecyclerView resultList;
    public MySwipeRefreshLayout swipeRefresh;
    public ChannelAdapter trendingAdapter;
    public PlaylistAdapter suggestionAdapter;
    public RecyclerViewHeader resultHeader;
    public TextView recentLabel;
    public TextView noResultsLabel;
    public RecyclerView hotSearchList;
    public ViewGroup historyContainer;
    public EditText searchInput;
    public String regionCode;
    public View playlistSection;
    public View videoSection;

    public static void searchWithText(SearchActivity activity, String text) {
        // TextUtils.isEmpty also returns true for null, so a null or empty term is ignored.
        if (!TextUtils.isEmpty(text)) {
            activity.searchInput.setText(text);
            // Puts the cursor at the end of the new text, then fires the search action as if the
            // keyboard's search key were pressed, which goes to the SearchEditorActionListener
            // attached in onCreate.
            activity.searchInput.setSelection(text.length());
            activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    public static void showClearHistoryDialog(SearchActivity activity) {
        AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(activity);
        builder.setMessage(R.string.clear_history);
        builder.setNegativeButton(android.R.string.cancel);
        builder.setPositiveButton(R.string.dialog_ok);
        // Only the positive button runs ClearHistoryTask for this activity; cancel just closes the
        // dialog.
        builder.onPositive = new ClearHistoryClickListener(new ClearHistoryTask(activity));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_activity);
        AppUtils.setupWindow(this);
        // The saved region uses the same key that onSaveInstanceState writes, so a recreated
        // activity keeps the region it had rather than taking the application's current
        // countryCode.
        regionCode = savedInstanceState == null ? ((MyApplication) getApplication()).countryCode :
                savedInstanceState.getString("&regionCode=");
        historyDatabase = new SearchHistoryDatabase(this, "search_database");
        searchInput = findViewById(R.id.et_search);
        layoutListener = new SearchLayoutListener(this);
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.ibtn_back).setOnClickListener(new SearchActivityBackListener(this));
        findViewById(R.id.ibtn_clear_input).setOnClickListener(new ClearInputClickListener(this));
        resultContainer = findViewById(R.id.container_result);
        hotSearchList = findViewById(R.id.rv_hot);
        hotSearchList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        // Starts empty and stays empty if reading, decrypting or parsing the asset throws, so the
        // hot-search adapter always gets a list, even if it has no items.
        List hotSearchBeans = new ArrayList<>();
        try {
            // The asset's bytes are decrypted with a key built from the asset name, and the result
            // is parsed as JSON into the list type that HotSearchListType describes.
            String json = AssetDecoder.decrypt(
                    AssetDecoder.readStream(getAssets().open("hot_search")),
                    AssetDecoder.createKey("hot_search"));
            Type type = new HotSearchListType().getType();
            hotSearchBeans = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotSearchList.setAdapter(new HotSearchAdapter(hotSearchBeans, new HotSearchItemListener(this)));
        int itemSpace = AppUtils.dpToPx(this, 22);
        int edgeSpace = AppUtils.dpToPx(this, 20);
        int verticalSpace = AppUtils.dpToPx(this, 5);
        // Two rows scrolling horizontally, using the 22dp, 5dp and 20dp values above. An index of
        // -1 appends the decoration after any existing ones.
        hotSearchList.addItemDecoration(new GridSpacingDecoration(2, RecyclerView.HORIZONTAL,
                itemSpace, verticalSpace, edgeSpace, verticalSpace, true), -1);
        historyContainer = findViewById(R.id.container_search_history);
        historyTags = findViewById(R.id.tl_search_history);
        findViewById(R.id.ibtn_clear_history).setOnClickListener(new ClearHistoryButtonListener(this));
        // Must run after historyContainer and historyTags are looked up just above, because
        // loadSearchHistory writes to both.
        loadSearchHistory();
        historyList = findViewById(R.id.rv_history);
        historyList.setLinearLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        historyAdapter = new SearchHistoryAdapter(new HistoryItemListener(this));
        historyList.setAdapter(historyAdapter);
        resultList = findViewById(R.id.rv_result);
        resultList.setLinearLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultAdapter = new StringListAdapter(new ResultItemListener(this));
        resultList.setAdapter(resultAdapter);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        swipeRefresh = findViewById(R.id.swipe);
        // Pull-to-refresh is off, so the refresh listener attached below is the only thing tied to
        // this layout.
        swipeRefresh.setEnabled(false);
        searchResultList = findViewById(R.id.rv_search_result);
        searchResultList.initLayout(this, 16);
        searchResultList.attachRefreshListener(swipeRefresh);
        recentLabel = findViewById(R.id.tv_recent_search);
        resultsLabel = findViewById(R.id.tv_search_results);
        noResultsLabel = findViewById(R.id.tv_no_results);
        RecyclerView trendingList = findViewById(R.id.rv_trending);
        trendingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trendingAdapter = new ChannelAdapter(this, 13);
        trendingList.setAdapter(trendingAdapter);
        final int cardSpace = AppUtils.dpToPx(this, 23);
        final int cardVerticalSpace = AppUtils.dpToPx(this, 27);
        // edgeSpace and verticalSpace are reused with new values (20dp and 27dp) for both horizontal
        // lists, which get identical spacing.
        edgeSpace = AppUtils.dpToPx(this, 20);
        verticalSpace = AppUtils.dpToPx(this, 27);
        trendingList.addItemDecoration(new GridSpacingDecoration(1, RecyclerView.HORIZONTAL,
                cardSpace, cardVerticalSpace, edgeSpace, verticalSpace, true), -1);
        RecyclerView suggestionList = findViewById(R.id.rv_suggested_videos);
        suggestionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        suggestionAdapter = new PlaylistAdapter(this, 13);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.addItemDecoration(new GridSpacingDecoration(1, RecyclerView.HORIZONTAL,
                cardSpace, cardVerticalSpace, edgeSpace, verticalSpace, true), -1);
        resultHeader = findViewById(R.id.rv_search_result_header);
        // The header can only attach once searchResultList has been looked up, so this comes after
        // the results list setup.
        resultHeader.attachTo(searchResultList);
        playlistSection = findViewById(R.id.ll_playlist_section);
        videoSection = findViewById(R.id.tv_video_section);
    }

    /**
     * The search's filter: PlaylistLoadRunnable fills its activity's trendingAdapter and
     * suggestionAdapter with the channels and playlists found and shows the sections.
     */
    public abstract static class SearchResultHandler implements PlaylistItemRecyclerView.SearchResultListener {
        public final SearchActivity activity;

        public SearchResultHandler(SearchActivity activity) {
            this.activity = activity;
        }
    }

    public final void updateVisibility() {
        // True only when both the history list and the result list have no items, for example
        // right after resetResults clears them.
        boolean listsEmpty = historyAdapter.getItemCount() == 0 && resultAdapter.getItemCount() == 0;
        // While searching, the suggestion container is hidden and the results (swipe layout and
        // header) appear only if both lists are empty. Otherwise the suggestion container appears
        // only if both lists are empty and the results stay hidden. For example, with searching
        // true and 3 items in resultAdapter, both the results and the container are hidden.
        if (searching) {
            resultContainer.setVisibility(View.GONE);
            swipeRefresh.setVisibility(listsEmpty ? View.VISIBLE : View.GONE);
            resultHeader.setVisibility(listsEmpty ? View.VISIBLE : View.GONE);
        } else {
            resultContainer.setVisibility(listsEmpty ? View.VISIBLE : View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            resultHeader.setVisibility(View.GONE);
        }
    }

    public final void search() {
        // Trimmed first, so input made only of spaces counts as empty and nothing happens.
        String input = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            // Must be set before resetResults, whose call to updateVisibility then shows the
            // results layout rather than the suggestion container.
            searching = true;
            recentLabel.setVisibility(View.GONE);
            resultsLabel.setVisibility(View.GONE);
            noResultsLabel.setVisibility(View.GONE);
            // Cancels both the results list's calls and the pending searchTask, so responses from
            // an earlier query cannot land in the lists cleared below.
            searchResultList.cancelAllCalls();
            cancelPendingSearch();
            resetResults();
            trendingAdapter.items.clear();
            trendingAdapter.notifyDataSetChanged();
            suggestionAdapter.items.clear();
            suggestionAdapter.notifyDataSetChanged();
            // Frees Glide's in-memory image cache between queries, once the old channel and
            // playlist cards are removed.
            Glide.get(this).clearMemory();
            // The anonymous handler only reveals a label: the results label on success, or the
            // no-results label when nothing is found. Both labels were hidden just above.
            searchResultList.loadUserSearch(this, input, new SearchResultHandler(this) {
                @Override
                public void onSuccess() {
                    resultsLabel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNoResultsFound() {
                    noResultsLabel.setVisibility(View.VISIBLE);
                }
            });

            // Hide soft input
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Only hides the keyboard when the input method is active and some view has focus,
            // because the window token comes from the focused view.
            if (inputMethodManager.isActive() && null != getCurrentFocus())
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            // Save search history
            ContentValues values = new ContentValues();
            values.put("history_name", input);
            SQLiteDatabase writableDatabase = historyDatabase.getWritableDatabase();
            // Deleting any row with the same text before inserting keeps each query stored once
            // and makes a repeated query the newest row.
            writableDatabase.delete("search_table", "history_name=?", new String[]{input});
            writableDatabase.insert("search_table", null, values);
            writableDatabase.close();
            // Reloads the tags, so the query just run shows up in the history at once.
            loadSearchHistory();
        }
    }

    public final void cancelPendingSearch() {
        // Cancels only the last call stored in searchTask; the results list's calls are cancelled
        // separately through cancelAllCalls.
        if (null != searchTask) searchTask.cancel();
    }

    /**
     * Empties both lists and hides the search button, then recomputes visibility, so the layout
     * matches the now-empty lists.
     */
    public final void resetResults() {
        historyAdapter.items.clear();
        historyAdapter.notifyDataSetChanged();
        resultAdapter.items.clear();
        resultAdapter.notifyDataSetChanged();
        searchButton.setVisibility(View.GONE);
        updateVisibility();
    }

    public final void loadSearchHistory() {
        SQLiteDatabase db = historyDatabase.getReadableDatabase();
        ArrayList<String> history = new ArrayList<>();
        Cursor cursor = db.query("search_table", null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("history_name"));
            // Each row is put at the front of the list, so the rows come out reversed: if the
            // cursor returns a, b, c, the tags show c, b, a, with the last row read first.
            history.add(0, name);
        }

        cursor.close();
        db.close();
        // An empty history hides the whole history section and clears any tags already shown.
        if (history.isEmpty()) {
            historyContainer.setVisibility(View.GONE);
            historyTags.cleanTags();
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            historyTags.setTags(history);
            // Tapping a tag runs searchWithText, which fills the input and triggers a full search
            // with that text.
            historyTags.setTagClickListener(new TagLayoutHelper.TagClickListener() {
                @Override
                public void onTagClick(String text) {
                    searchWithText(SearchActivity.this, text);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding work and removes the layout listener added in onCreate, so none of
        // them calls back into this activity after it is destroyed.
        searchResultList.cancelAllCalls();
        cancelPendingSearch();
        searchInput.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-runs the search with the restored input text; if the restored text is empty, search()
        // does nothing.
        search();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("&regionCode=", regionCode);
    }

    /**
     * Static entry points that forward to the instance methods cancelPendingSearch, resetResults
     * and search.
     */
    public static void cancelSearchFor(SearchActivity activity) {
        activity.cancelPendingSearch();
    }

    public static void resetResultsFor(SearchActivity activity) {
        activity.resetResults();
    }

    public static void searchFor(SearchActivity activity) {
        activity.search();
    }
}
