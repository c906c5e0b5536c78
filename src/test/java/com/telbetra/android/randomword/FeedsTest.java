/*
 * Robolectric tests of the feeds screen. Posting a random adjective from the main screen's third
 * page puts a sentence at the top of the feeds list, first when the screen loads and then live
 * once its channel has joined. Leaving the screen must close the channel. With no network the
 * screen shows the alert and never opens a socket.
 */
package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.phoenixframework.channels.Channel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.definition.WordFragment;

/** The feeds, loaded and then live from the rwd:feed channel. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends AppTestSupport {

    /**
     * Switches to page 2 and taps Random, then waits until the progress bar is gone, which marks
     * the end of the feed post. It returns the word used in the posted sentence.
     */
    static String postRandomAdjective(MainActivity main) throws InterruptedException {
        main.viewPager.setCurrentItem(2);
        WordFragment adjectives = page(main, 2);
        adjectives.rd.performClick();
        waitFor("the feed to be posted", () -> adjectives.pb.getVisibility() == View.GONE);
        return adjectives.word;
    }

    @Test
    public void feedsLoadThenShowNewOnesLive() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        String first = postRandomAdjective(main);
        main.floatingButton.performClick();
        ActivityController<FeedsActivity> screen = Robolectric.buildActivity(FeedsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FeedsActivity feeds = screen.get();
        waitFor("the feeds", () -> feeds.feedAdapter != null);
        // The newest feed comes first, with the adjective just posted set in bold inside the
        // sentence.
        assertEquals("Marriage is <b>" + first + "</b> problem", feeds.feeds.get(0));
        assertEquals(feeds.feeds.size(), feeds.feedsRecyclerView.getAdapter().getItemCount());
        // A second post is only seen live if the channel has already joined, so the count is taken
        // after this wait.
        waitFor("the join", () -> feeds.channel != null && feeds.channel.state == Channel.JOINED);

        int before = feeds.feeds.size();
        String next = postRandomAdjective(main);
        waitFor("the live feed", () -> feeds.feeds.size() == before + 1);
        assertEquals("Marriage is <b>" + next + "</b> problem", feeds.feeds.get(0));

        // The home button finishes the screen, and the lifecycle is then run to destroy so that
        // the socket closes.
        shadowOf(feeds).clickMenuItem(android.R.id.home);
        assertTrue(feeds.isFinishing());
        // Leaving the screen closes its socket, and with it the channel.
        screen.pause().stop().destroy();
        waitFor("the channel to close", () -> feeds.channel.state == Channel.CLOSED);
    }

    @Test
    public void feedsWithoutNetworkSaySo() throws Exception {
        networkOff();
        FeedsActivity feeds = start(FeedsActivity.class, null);
        assertEquals("No Internet Connection. Check your Settings.", dialogMessage());
        assertEquals(null, feeds.socket);
    }
}
