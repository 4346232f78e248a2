/*
 * Exercises SearchActivity end to end. open() taps MainActivity's search icon and builds the
 * activity from the intent that tap started; tests then type or tap queries and read the lists
 * filled from ContentServer's replies. Replies arrive asynchronously, so every search is followed
 * by awaitResults, which pumps the looper through AppDriver.waitFor until one of the two labels
 * shows. History is read through historyTags.tags, which the tests expect newest first and without
 * duplicates.
 */
package com.music.hero.free.music;

import static com.music.hero.free.music.AppDriver.idle;
import static com.music.hero.free.music.AppDriver.tapRow;
import static com.music.hero.free.music.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.ChannelPlaylistActivity;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;
import com.music.hero.free.music.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The search screen, opened from MainActivity's search icon, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void start() throws Exception {
        RuntimeEnvironment.getApplication();
        // Each test starts ContentServer before the search screen sends its first request.
        ContentServer.start();
    }

    private void open() {
        MainActivity main = AppDriver.startMain();
        main.findViewById(R.id.iv_toggle_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the icon opened anything other than SearchActivity.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is ready for input.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        search = controller.get();
    }

    /** Waits until the three replies are shown (a results or a no-results label). */
    private void awaitResults() throws Exception {
        // Both labels are checked because a search with no matches shows only noResultsLabel.
        waitFor(() -> search.resultsLabel.getVisibility() == View.VISIBLE || search.noResultsLabel.getVisibility() == View.VISIBLE);
    }

    private void typeAndSearch(String text) throws Exception {
        search.searchInput.setText(text);
        // IME_ACTION_SEARCH takes the same path as the keyboard's search key.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResults();
    }

    private List<String> videoTitles() {
        List<String> titles = new ArrayList<>();
        for (VideoBean v : search.searchResultList.adapter.videoList) {
            titles.add(v.title);
        }
        return titles;
    }

    private List<String> tags() {
        // A copy, so later searches don't change a list the test already holds.
        return new ArrayList<>(search.historyTags.tags);
    }

    @Test
    public void aTypedQueryShowsVideosChannelsAndPlaylistsAndEachTapOpensItsScreen() throws Exception {
        open();
        // The query has padding; the matches below show that the padding does not stop matching.
        typeAndSearch("  jazz ");
        assertEquals(View.VISIBLE, search.resultsLabel.getVisibility());
        assertEquals(View.GONE, search.noResultsLabel.getVisibility());
        assertTrue(videoTitles().contains("Kenji Sato - Tokyo Midnight Jazz"));
        // The first trending row is a channel and the first suggestion row is a playlist.
        assertEquals("Kenji Sato", search.trendingAdapter.items.get(0).title);
        assertEquals("Jazz Lounge", search.suggestionAdapter.items.get(0).title);
        assertEquals(View.VISIBLE, search.swipeRefresh.getVisibility());
        assertEquals(View.VISIBLE, search.playlistSection.getVisibility());

        // Row 1 starts VideoService at position 1. The queue is filled from the result list, so
        // the entry at that index is the tapped video.
        tapRow(search.searchResultList, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("VIDEO_POS", -1));
        assertEquals(videoTitles().get(1), VideoQueue.videos.get(1).title);

        // A channel row sends its ChannelBean to ChannelPlaylistActivity, and a suggestion row
        // opens the playlist screen.
        tapRow(search.findViewById(R.id.rv_trending), 0);
        Intent channel = shadowOf(search).getNextStartedActivity();
        assertEquals(ChannelPlaylistActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("Kenji Sato", ((ChannelBean) channel.getParcelableExtra("CHANNEL_BEAN")).title);
        tapRow(search.findViewById(R.id.rv_suggested_videos), 0);
        assertEquals(PlaylistPlaylistActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchButtonATagAndAHistoryRowSearchAndTheHistoryKeepsNewestFirst() throws Exception {
        open();
        search.searchInput.setText("Mei Lin");
        // Typing text makes the search button visible.
        assertEquals(View.VISIBLE, search.searchButton.getVisibility());
        search.searchButton.performClick();
        awaitResults();
        assertEquals("Mei Lin - Moonlight Letters (Official MV)", videoTitles().get(0));
        typeAndSearch("Harbour");
        // Newest first: Harbour, searched later, sits ahead of Mei Lin.
        assertEquals(List.of("Harbour", "Mei Lin"), tags());

        // Clearing the input brings back the history container with its tags.
        search.findViewById(R.id.ibtn_clear_input).performClick();
        idle();
        assertEquals(View.VISIBLE, search.historyContainer.getVisibility());
        // Tag 1 is Mei Lin. Searching it again moves it to the front instead of adding a second
        // entry.
        search.historyTags.getChildAt(1).performClick();
        awaitResults();
        assertEquals(List.of("Mei Lin", "Harbour"), tags());
        assertTrue(videoTitles().get(0).startsWith("Mei Lin"));

        // History rows are filtered without regard to case: harb matches Harbour and not Mei Lin.
        search.searchInput.setText("harb");
        assertEquals(List.of("Harbour"), search.historyAdapter.items);
        // A history row puts its text in the input and searches it, which moves it to the front
        // again.
        tapRow(search.historyList, 0);
        awaitResults();
        assertEquals("Harbour", search.searchInput.getText().toString());
        assertTrue(videoTitles().get(0).startsWith("Harbour Lights"));
        assertEquals(List.of("Harbour", "Mei Lin"), tags());
    }

    @Test
    public void aHistoryRowDeletesItselfAndClearAllEmptiesTheHistoryAfterTheQuestion() throws Exception {
        open();
        typeAndSearch("Kenji");
        typeAndSearch("Luna");
        // n is in both Luna and Kenji, and the rows are listed newest first.
        search.searchInput.setText("n");
        assertEquals(List.of("Luna", "Kenji"), search.historyAdapter.items);
        // Makes sure a bound holder exists at position 0 before its delete button is looked up.
        AppDriver.row(search.historyList, 0);
        ((SearchHistoryAdapter.ViewHolder) search.historyList.findViewHolderForAdapterPosition(0)).deleteButton.performClick();
        idle();
        // Deleting a row removes the entry from both the dropdown and the tags.
        assertEquals(List.of("Kenji"), search.historyAdapter.items);
        assertEquals(List.of("Kenji"), tags());

        search.findViewById(R.id.ibtn_clear_history).performClick();
        idle();
        // Clear-all asks first; the negative answer leaves the history untouched.
        AlertDialogCompat question = (AlertDialogCompat) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.clear_history), question.messageView.getText().toString());
        question.negativeButton.performClick();
        assertEquals(List.of("Kenji"), tags());
        search.findViewById(R.id.ibtn_clear_history).performClick();
        idle();
        ((AlertDialogCompat) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idle();
        // The positive answer empties the tags and hides the container.
        assertEquals(List.of(), tags());
        assertEquals(View.GONE, search.historyContainer.getVisibility());
    }

    @Test
    public void aBlankQueryIsIgnoredAndOneWithNoMatchShowsNoResults() throws Exception {
        open();
        // Whitespace-only input counts as blank: no search starts and no tag is added.
        search.searchInput.setText("   ");
        search.searchButton.performClick();
        idle();
        assertFalse(search.searching);
        assertEquals(List.of(), tags());
        // zzqx matches nothing, so only the no-results label shows.
        typeAndSearch("zzqx");
        assertEquals(View.VISIBLE, search.noResultsLabel.getVisibility());
        assertEquals(View.GONE, search.resultsLabel.getVisibility());
        assertTrue(videoTitles().isEmpty());
    }

    @Test
    public void aQueryWithASpaceAndAnAmpersandIsSentWhole() throws Exception {
        open();
        typeAndSearch("Kenji & Blue");
        // The single match shows that the whole text, space and & included, reached the server as
        // one query.
        assertEquals(List.of("Kenji Sato - Blue Hour Piano"), videoTitles());
        assertEquals(List.of("Kenji & Blue"), tags());
    }

    @Test
    public void backClosesAndTheRegionAndQuerySurviveRecreation() throws Exception {
        open();
        // Region and input are set without searching; recreation must restore both and run the
        // query.
        search.regionCode = "JP";
        search.searchInput.setText("Pulse");
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // A new instance is built from the same intent and restored from the saved bundle, as
        // after a configuration change.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup(saved).get();
        assertEquals("JP", again.regionCode);
        // The restored query is searched without any tap.
        waitFor(() -> again.resultsLabel.getVisibility() == View.VISIBLE);
        assertTrue(again.searchResultList.adapter.videoList.get(0).title.startsWith("Pulse Theory"));
        again.findViewById(R.id.ibtn_back).performClick();
        assertTrue(again.isFinishing());
        // Only the new instance finishes; the first one was never closed.
        assertFalse(search.isFinishing());
    }
}
