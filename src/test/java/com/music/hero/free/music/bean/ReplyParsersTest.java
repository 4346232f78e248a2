/*
 * Checks the static parsers of VideoBean, PlaylistItemBean, SearchBean, ChannelBean and
 * PlaylistBean against hand-built replies: which entries survive, and how durations, counts and
 * text come out. Fixtures are written with single quotes and passed through json(), which swaps
 * them for double quotes so the JSON stays readable inside Java strings. API-style replies are
 * parsed as JSON. Results pages are HTML whose second script assigns ytInitialData; resultsPage()
 * builds that shape around the given entries and adds a trailing continuation item that the
 * parsers must not turn into a result.
 */
package com.music.hero.free.music.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The parsers on replies shaped like YouTube's (Data API v3 lists and results pages). */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {

    /**
     * Gives both a default and a high thumbnail. The thumbUrl assertions below show the parsers
     * take the high one, the hqdefault URL.
     */
    private static String thumbs(String id) {
        return "{'default':{'url':'https://i.ytimg.com/vi/" + id + "/default.jpg'},'high':{'url':'https://i.ytimg.com/vi/" + id + "/hqdefault.jpg'}}";
    }

    /**
     * Every single quote becomes a double quote, so no fixture text can hold an apostrophe. That
     * is why titles and descriptions here are written without one.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /** A results page: ytInitialData in a script, the entries followed by a continuation. */
    private static String resultsPage(String entries) {
        // The first script assigns a different variable, so a parser must find the one that
        // assigns ytInitialData rather than take the first script. The entries sit in
        // itemSectionRenderer.contents, with a continuationItemRenderer as the next section.
        return "<html><body><script>var ytcfg = {'lang':'en'};</script><script nonce=\"x\">var ytInitialData = "
                + json("{'contents':{'twoColumnSearchResultsRenderer':{'primaryContents':{'sectionListRenderer':{'contents':[{'itemSectionRenderer':{'contents':["
                + entries + "],'trackingParams':'CBQQ'}},{'continuationItemRenderer':{'trigger':'CONTINUATION_TRIGGER_ON_ITEM_SHOWN'}}]}}}}}")
                + ";</script></body></html>";
    }

    /**
     * A text object in the runs form with a single run. Multi-run text, where the joining matters,
     * is written out inline instead.
     */
    private static String runs(String text) {
        return "{'runs':[{'text':'" + text + "'}]}";
    }

    @Test
    public void videoListReplyGivesVideosWithClockDurationsAndItsPageToken() {
        // Three items: a full one, one with only contentDetails and no snippet, and a second full
        // one. The middle item is dropped, which is why two videos come back. Durations are ISO
        // 8601 periods turned into clock form: PT1H2M5S gives 1:02:05 with the minutes padded, and
        // PT3M7S gives 3:07.
        String reply = json("{'kind':'youtube#videoListResponse','nextPageToken':'CAUQAA','items':["
                + "{'id':'a1','snippet':{'title':'Song A','description':'About A','thumbnails':" + thumbs("a1") + ",'channelTitle':'Band'},"
                + "'contentDetails':{'duration':'PT1H2M5S'},'statistics':{'viewCount':'1234567'}},"
                + "{'id':'broken','contentDetails':{'duration':'PT3M'}},"
                + "{'id':'b2','snippet':{'title':'Song B','description':'','thumbnails':" + thumbs("b2") + ",'channelTitle':'Band'},"
                + "'contentDetails':{'duration':'PT3M7S'},'statistics':{'viewCount':'42'}}]}");
        ArrayList<VideoBean> videos = VideoBean.getVideoBeanFromJson(reply);
        assertEquals(2, videos.size());
        VideoBean a = videos.get(0);
        // Fields are joined with spaces so that one assertion covers them all. The viewCount
        // string '1234567' comes back as 1234567.
        assertEquals("a1 Song A About A Band 1:02:05 1234567", a.id + " " + a.title + " " + a.description + " " + a.channelTitle + " " + a.duration + " " + a.viewCount);
        assertEquals("https://i.ytimg.com/vi/a1/hqdefault.jpg", a.thumbUrl);
        assertEquals("3:07", videos.get(1).duration);
        assertEquals("CAUQAA", VideoBean.getNextPageTokenFromJson(reply));
        // A reply without nextPageToken gives an empty string, not null.
        assertEquals("", VideoBean.getNextPageTokenFromJson(json("{'items':[]}")));
        // A body that is not JSON gives an empty list instead of an exception.
        assertTrue(VideoBean.getVideoBeanFromJson("Not Found").isEmpty());
    }

    @Test
    public void videoResultsPageGivesItsVideosAndSkipsOtherEntries() throws Exception {
        // The title holds the JSON escape for an ampersand, so the parsed title reads Rock & Roll.
        // The description's two runs are joined with no separator added, and '1,234,567 views'
        // parses to 1234567. The shelfRenderer between the two videos is skipped. The second video
        // has no lengthText and no viewCountText.
        String page = resultsPage(json("{'videoRenderer':{'videoId':'v1','thumbnail':{'thumbnails':[{'url':'https://i.ytimg.com/vi/v1/hqdefault.jpg'}]},"
                + "'title':" + runs("Rock \\u0026 Roll") + ",'descriptionSnippet':{'runs':[{'text':'Live '},{'text':'at home'}]},'ownerText':" + runs("Band")
                + ",'lengthText':{'simpleText':'4:05'},'viewCountText':{'simpleText':'1,234,567 views'}}},"
                + "{'shelfRenderer':{'title':{'simpleText':'People also watched'}}},"
                + "{'videoRenderer':{'videoId':'v2','thumbnail':{'thumbnails':[{'url':'https://i.ytimg.com/vi/v2/hqdefault.jpg'}]},"
                + "'title':" + runs("Live now") + ",'ownerText':" + runs("Radio") + "}}"));
        ArrayList<VideoBean> videos = VideoBean.getVideoListFromHtml(page);
        assertEquals(2, videos.size());
        VideoBean first = videos.get(0);
        assertEquals("v1|Rock & Roll|Live at home|Band|4:05|1234567", first.id + "|" + first.title + "|" + first.description + "|" + first.channelTitle + "|" + first.duration + "|" + first.viewCount);
        // A missing length gives an empty duration, and a missing view count gives 0.
        assertEquals("v2||0", videos.get(1).id + "|" + videos.get(1).duration + "|" + videos.get(1).viewCount);
        // An empty ytInitialData object gives an empty list rather than an error.
        assertTrue(VideoBean.getVideoListFromHtml("<html><script>var ytInitialData = {};</script></html>").isEmpty());
    }

    @Test
    public void playlistItemsReplyGivesOwnersChannelAndDropsDeletedVideos() {
        // The second item has the shape of a removed video: empty thumbnails, an unavailable-video
        // description and no videoOwnerChannelTitle. It is dropped, leaving one item.
        String reply = json("{'kind':'youtube#playlistItemListResponse','nextPageToken':'CAIQAA','items':["
                + "{'snippet':{'title':'Song A','description':'About A','thumbnails':" + thumbs("a1") + ",'channelTitle':'Chart Maker',"
                + "'resourceId':{'kind':'youtube#video','videoId':'a1'},'videoOwnerChannelTitle':'Band'}},"
                + "{'snippet':{'title':'Deleted video','description':'This video is unavailable.','thumbnails':{},'channelTitle':'Chart Maker',"
                + "'resourceId':{'kind':'youtube#video','videoId':'gone'}}}]}");
        ArrayList<PlaylistItemBean> items = PlaylistItemBean.getPlaylistItemBeanFromJson(reply);
        assertEquals(1, items.size());
        PlaylistItemBean a = items.get(0);
        // videoChannelTitle is taken from videoOwnerChannelTitle (Band), not from the playlist's
        // channelTitle. Every item carries the reply's nextPageToken.
        assertEquals("a1 Song A About A Band CAIQAA", a.videoId + " " + a.videoTitle + " " + a.videoDescription + " " + a.videoChannelTitle + " " + a.nextPageToken);
        assertEquals("https://i.ytimg.com/vi/a1/hqdefault.jpg", a.videoThumbUrl);
        // When videoOwnerChannelTitle is absent, channelTitle is used instead. A reply with no
        // nextPageToken leaves each item's token empty.
        String lastPage = json("{'items':[{'snippet':{'title':'T','thumbnails':" + thumbs("z") + ",'channelTitle':'C','resourceId':{'videoId':'z'}}}]}");
        assertEquals("C", PlaylistItemBean.getPlaylistItemBeanFromJson(lastPage).get(0).videoChannelTitle);
        assertEquals("", PlaylistItemBean.getPlaylistItemBeanFromJson(lastPage).get(0).nextPageToken);
        // An error reply with no items parses to an empty list.
        assertTrue(PlaylistItemBean.getPlaylistItemBeanFromJson(json("{'error':{'code':404,'errors':[{'reason':'playlistNotFound'}]}}")).isEmpty());
    }

    @Test
    public void searchReplyKeepsOnlyVideoResults() {
        // Only items whose id.kind is youtube#video are kept. The channel result in the middle is
        // skipped, leaving v1 and v2 in page order, each carrying the reply's token.
        ArrayList<SearchBean> results = SearchBean.getSearchBeanFromJson(json("{'kind':'youtube#searchListResponse','nextPageToken':'CDIQAA','items':["
                + "{'id':{'kind':'youtube#video','videoId':'v1'}},{'id':{'kind':'youtube#channel','channelId':'UCx'}},{'id':{'kind':'youtube#video','videoId':'v2'}}]}"));
        assertEquals(2, results.size());
        assertEquals("v1 v2 CDIQAA", results.get(0).videoId + " " + results.get(1).videoId + " " + results.get(1).nextPageToken);
    }

    /**
     * The subscriber figure is comma-grouped and followed by ' subscribers'. The video count is
     * split over two runs. When verified is true, a badge with the verified style is added.
     */
    private static String channel(String id, String subscribers, boolean verified) {
        return json("{'channelRenderer':{'channelId':'" + id + "','thumbnail':{'thumbnails':[{'url':'https://yt3.ggpht.com/" + id + "'}]},'title':{'simpleText':'" + id
                + "'},'subscriberCountText':{'simpleText':'" + subscribers + " subscribers'},'videoCountText':{'runs':[{'text':'12'},{'text':' videos'}]}"
                + (verified ? ",'ownerBadges':[{'metadataBadgeRenderer':{'style':'BADGE_STYLE_TYPE_VERIFIED'}}]" : "") + "}}");
    }

    @Test
    public void channelResultsPageKeepsChannelsAboveTheVerifiedThresholdOrTheFirstTwoWithAHundredSubscribers() throws Exception {
        // Three verified channels (2,350,000, 50 and 845,000 subscribers) and one unverified
        // channel (9,000,000). UCsmall is dropped, and the other three stay in page order.
        // Subscriber figures parse to plain numbers, for example 2,350,000 to 2350000, and
        // videoCount is 12, read from the first run.
        ArrayList<ChannelBean> channels = ChannelBean.getChannelListFromHtml(resultsPage(
                channel("UCbig", "2,350,000", true) + "," + channel("UCsmall", "50", true) + "," + channel("UCmid", "845,000", true) + "," + channel("UCfan", "9,000,000", false)));
        assertEquals(3, channels.size());
        assertEquals("UCbig 2350000 12 true", channels.get(0).channelId + " " + channels.get(0).subscribe + " " + channels.get(0).videoCount + " " + channels.get(0).verified);
        assertEquals("UCmid", channels.get(1).channelId);
        assertEquals("UCfan 9000000 false", channels.get(2).channelId + " " + channels.get(2).subscribe + " " + channels.get(2).verified);

        // No badges at all: an ordinary page of unverified channels.
        channels = ChannelBean.getChannelListFromHtml(resultsPage(
                channel("UCgarage", "4,300", false) + "," + channel("UCtiny", "40", false) + "," + channel("UCthird", "500", false)));
        // Only unverified channels, at 4,300, 40 and 500 subscribers: just UCgarage is kept, with
        // 4300 parsed from 4,300.
        assertEquals(1, channels.size());
        assertEquals("UCgarage 4300 false", channels.get(0).channelId + " " + channels.get(0).subscribe + " " + channels.get(0).verified);
    }

    @Test
    public void playlistResultsPageGivesPlaylistsWithTheirCounts() throws Exception {
        // The playlist thumbnail is nested as thumbnails[0].thumbnails[0].url. The count '1,024'
        // in the first videoCountText run parses to 1024.
        ArrayList<PlaylistBean> playlists = PlaylistBean.getPlaylistBeanListFromHtml(resultsPage(json(
                "{'playlistRenderer':{'playlistId':'PL1','thumbnails':[{'thumbnails':[{'url':'https://i.ytimg.com/vi/a1/hqdefault.jpg'}]}],"
                + "'title':{'simpleText':'Rock Anthems'},'videoCountText':{'runs':[{'text':'1,024'},{'text':' videos'}]}}}")));
        assertEquals(1, playlists.size());
        PlaylistBean p = playlists.get(0);
        assertEquals("PL1 Rock Anthems 1024 https://i.ytimg.com/vi/a1/hqdefault.jpg", p.id + " " + p.title + " " + p.itemCount + " " + p.thumbUrl);
    }
}
