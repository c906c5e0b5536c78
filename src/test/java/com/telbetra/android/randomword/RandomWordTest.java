/*
 * Robolectric tests of the main screen's four word pages against the local backend. Random picks a
 * word from the page's list, builds the sentence from the page's two text fields and posts it as a
 * feed. Meaning fetches the word's definitions and shows them as numbered HTML. The tests also
 * cover the no-network alert, an error answer from the backend, a failed fetch after the screen is
 * destroyed, and tasks that only run after the screen is left.
 */
package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.definition.WordFragment;

/** A random word in a sentence, posted as a feed; its meaning. */
@RunWith(RobolectricTestRunner.class)
public class RandomWordTest extends AppTestSupport {

    @Test
    public void randomBuildsTheSentenceAndPostsIt() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        TabLayout tabs = activity.tabLayout;
        assertEquals(4, tabs.getTabCount());
        assertEquals("VERB", tabs.getTabAt(0).getText());
        assertEquals("ADVERB", tabs.getTabAt(1).getText());
        assertEquals("ADJECTIVE", tabs.getTabAt(2).getText());
        assertEquals("NOUN", tabs.getTabAt(3).getText());

        WordFragment verbs = page(activity, 0);
        verbs.rd.performClick();
        String verb = verbs.word;
        assertTrue(verb, verbs.list.contains(verb));
        String sentence = "I " + verb.replace("_", " ") + " ,therefore i am";
        assertEquals(sentence, verbs.sentence3.getText().toString());
        waitFor("the feed to be posted", () -> verbs.pb.getVisibility() == View.GONE);
        // Another client reads the feed back from the backend, which shows that the post reached
        // the server and did not only change the view.
        assertTrue(backend("rwd/feed").contains("\"feed\":\"" + sentence + "\""));

        activity.viewPager.setCurrentItem(3);
        WordFragment nouns = page(activity, 3);
        // Setting both fields shows that the sentence is built from their current text, not from
        // the page's defaults.
        nouns.sentence1.setText("My");
        nouns.sentence2.setText("is here");
        nouns.rd.performClick();
        assertTrue(nouns.list.contains(nouns.word));
        assertEquals("My " + nouns.word.replace("_", " ") + " is here", nouns.sentence3.getText().toString());
    }

    @Test
    public void randomWithoutNetworkSaysSo() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        // The network is turned off only after the screen has started, so only the Random tap
        // meets it.
        networkOff();
        page(activity, 0).rd.performClick();
        idle();
        assertEquals("No Internet Connection. Check your Settings.", dialogMessage());
    }

    @Test
    public void meaningShowsNumberedDefinitionsAndTheBulbHidesThem() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        WordFragment verbs = page(activity, 0);
        verbs.rd.performClick();
        verbs.meaning.performClick();
        waitFor("the definitions", () -> verbs.htmlContent.startsWith("<span"));

        // The expected HTML is built from the same backend answer. The first sense is HTML-escaped
        // and bold after a grey "1. ", and the last number equals the count of senses.
        JSONArray senses = new JSONArray(backend("rwd/get_definition/v/" + verbs.word));
        String page = shadowOf(verbs.wv).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<span style=\"color:grey\">1. </span><b>"
                + TextUtils.htmlEncode(senses.getJSONObject(0).getString("definition")) + "</b>"));
        assertTrue(page.contains(senses.length() + ". </span>"));
        assertEquals(View.VISIBLE, verbs.wv.getVisibility());

        // The bulb toggles the page's layout: one click hides it and a second click shows it
        // again.
        shadowOf(activity).clickMenuItem(R.id.action_bulb);
        assertEquals(View.GONE, verbs.ll.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_bulb);
        assertEquals(View.VISIBLE, verbs.ll.getVisibility());
    }

    @Test
    public void meaningThatCannotBeFetchedOrHasNoNetworkSaysSo() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        WordFragment verbs = page(activity, 0);
        verbs.rd.performClick();
        waitFor("the feed to be posted", () -> verbs.pb.getVisibility() == View.GONE);
        // A word the backend cannot take as a path segment: it answers with an error, not a list.
        verbs.word = "no/such";
        verbs.meaning.performClick();
        // The error dialog only appears after the request returns, so the test polls for it
        // instead of idling once.
        waitFor("the error", () -> "Could not Fetch the data".equals(dialogMessage()));

        networkOff();
        verbs.meaning.performClick();
        // With no network, the alert comes from the check made before any request, so one idle is
        // enough.
        idle();
        assertEquals("No Internet Connection. Check your Settings.", dialogMessage());
    }

    @Test
    public void meaningThatFailsAfterThePageIsGoneEndsQuietly() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WordFragment verbs = page(main.get(), 0);
        verbs.rd.performClick();
        waitFor("the feed to be posted", () -> verbs.pb.getVisibility() == View.GONE);
        verbs.word = "no/such";
        verbs.meaning.performClick();
        // The screen is destroyed while the bad request is still in flight. The progress bar
        // turning INVISIBLE shows that the failure path still ran to its end.
        main.pause().stop().destroy();
        waitFor("the failed fetch", () -> verbs.pb.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void randomAndMeaningThatWaitUntilTheScreenIsLeftStillPostAndFetch() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WordFragment verbs = page(main.get(), 0);
        verbs.sentence1.setText("Left");
        verbs.sentence2.setText("waiting");
        holdTasksUntilLeft(() -> {
            verbs.rd.performClick();
            verbs.meaning.performClick();
        }, () -> main.pause().stop().destroy());
        // The feed is posted first: once the definitions are shown, both tasks have run.
        waitFor("the definitions", () -> verbs.htmlContent.startsWith("<span"));
        // The feed must match sentence3, which was built from "Left" and "waiting" even though the
        // tasks ran after the screen was destroyed.
        assertTrue(backend("rwd/feed").contains("\"feed\":\"" + verbs.sentence3.getText() + "\""));
    }
}
