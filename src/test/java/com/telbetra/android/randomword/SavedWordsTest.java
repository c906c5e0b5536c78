/*
 * Robolectric tests of saving words. The main screen's save action toggles the word in the store
 * and switches the icon. The saved list shows the newest word first, with a count in the title and
 * a long-press selection mode for deleting. The details screen pages through saved words, fetches
 * a missing definition, removes and re-adds a word and opens search. The helpers drive these
 * steps: saveRandomWord gets a word and saves it, openSavedWords follows the folder action's
 * intent, and row lays the list out so that a row's view exists.
 */
package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.definition.DefinitionFragment;
import app.definition.WordFragment;

/** Saving from the main screen, the saved words, a saved word's details. */
@RunWith(RobolectricTestRunner.class)
public class SavedWordsTest extends AppTestSupport {

    /** Random on the page, then the save action; the word saved is returned. */
    static String saveRandomWord(MainActivity activity, int position) throws Exception {
        // Switching first makes this page the one on screen when the save action is clicked.
        activity.viewPager.setCurrentItem(position);
        WordFragment page = page(activity, position);
        page.rd.performClick();
        // Waiting for the post to finish stops the save from racing the background task.
        waitFor("the feed to be posted", () -> page.pb.getVisibility() == View.GONE);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        return page.word;
    }

    static SavedWordsActivity openSavedWords(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_folder);
        return start(SavedWordsActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    static View row(SavedWordsActivity saved, int position) {
        RecyclerView list = saved.recyclerView;
        // Without a measure and layout pass the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would find no holder. A 1000 by 2000 pixel area gives
        // room for the few rows these tests create.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void saveActionStoresAndRemovesTheWord() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        // Before any Random the page has no word, so saving only shows the hint toast.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Click Random to get Word!", ShadowToast.getTextOfLatestToast());

        WordFragment verbs = page(activity, 0);
        verbs.rd.performClick();
        verbs.meaning.performClick();
        waitFor("the definitions", () -> verbs.htmlContent.startsWith("<span"));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Word Saved", ShadowToast.getTextOfLatestToast());
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.saved, shadowOf(MainActivity.saveMenuItem.getIcon()).getCreatedFromResId());

        // The word and the page's definition HTML are in the store, as the details screen shows.
        SavedWordsActivity saved = openSavedWords(activity);
        assertEquals("Saved Words(1)", saved.toolbar.getTitle().toString());
        row(saved, 0).performClick();
        SavedVerbDetails details = start(SavedVerbDetails.class, shadowOf(saved).getNextStartedActivity());
        DefinitionFragment shown = (DefinitionFragment) details.pagerAdapter.getItem(0);
        assertEquals(verbs.word, shown.word);
        assertEquals(verbs.htmlContent, shown.definitionHtml);

        // Random again gives the icon from the store; the save action then removes the word.
        activity.onWordChanged(verbs.word);
        idle();
        assertTrue(activity.isSaved);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Word Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.not_saved, shadowOf(MainActivity.saveMenuItem.getIcon()).getCreatedFromResId());
        // Opening the list again shows the count after the removal.
        assertEquals("Saved Words(0)", openSavedWords(activity).toolbar.getTitle().toString());
    }

    @Test
    public void savedWordsListNewestFirstAndDeletesTheSelection() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        String verb = saveRandomWord(activity, 0);
        String noun = saveRandomWord(activity, 3);

        SavedWordsActivity saved = openSavedWords(activity);
        assertEquals("Saved Words(2)", saved.toolbar.getTitle().toString());
        // The noun was saved second, so it is listed first.
        assertEquals(noun, saved.words.get(0).word);
        assertEquals(verb, saved.words.get(1).word);

        // A long press starts selecting; the navigation button leaves it, selecting nothing.
        row(saved, 0).performLongClick();
        assertEquals("Selected:1", saved.toolbar.getTitle().toString());
        // In selection mode the navigation button is the toolbar's last child, and clicking it
        // ends the mode.
        saved.toolbar.getChildAt(saved.toolbar.getChildCount() - 1).performClick();
        assertFalse(saved.selectionMode);
        assertEquals("Saved Words(2)", saved.toolbar.getTitle().toString());

        row(saved, 0).performLongClick();
        row(saved, 1).performClick();
        assertEquals("Selected:2", saved.toolbar.getTitle().toString());
        // In selection mode, tapping a selected row deselects it, so the count goes from 2 to 1.
        // The next tap selects the row again before both rows are deleted.
        row(saved, 1).performClick();
        assertEquals("Selected:1", saved.toolbar.getTitle().toString());
        row(saved, 1).performClick();
        shadowOf(saved).clickMenuItem(R.id.action_delete);
        // Deleting both rows empties the title count and the adapter together.
        assertEquals("2 Items Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Saved Words(0)", saved.toolbar.getTitle().toString());
        assertEquals(0, saved.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void detailsPageRemovesReaddsAndFetchesTheDefinition() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        String verb = saveRandomWord(activity, 0);
        saveRandomWord(activity, 3);

        SavedWordsActivity saved = openSavedWords(activity);
        row(saved, 1).performClick();
        Intent intent = shadowOf(saved).getNextStartedActivity();
        SavedVerbDetails details = start(SavedVerbDetails.class, intent);
        // The title is position plus one over the count. The verb, saved first, is row 1 in the
        // newest-first list and so shows as 2/2.
        assertEquals("Saved Words 2/2", details.toolbar.getTitle().toString());
        DefinitionFragment page = (DefinitionFragment) details.pagerAdapter.getItem(1);
        assertEquals(verb, page.word);

        // Saved without a meaning: the page offers the fetch, and keeps what it fetched.
        assertEquals(View.VISIBLE, page.actionButton.getVisibility());
        // The fetch runs in the background, and the Updated toast marks that it finished and
        // stored its result.
        page.actionButton.performClick();
        waitFor("the update", () -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(page.definitionView).getLastLoadDataWithBaseURL().data.startsWith("<span"));
        // Starting the screen again from the same intent reads the store afresh. Matching HTML and
        // a hidden button show that the fetch was saved.
        DefinitionFragment reopened = (DefinitionFragment) start(SavedVerbDetails.class, intent).pagerAdapter.getItem(1);
        assertEquals(page.resultHtml, reopened.definitionHtml);
        assertEquals(View.GONE, reopened.actionButton.getVisibility());

        // The first save click removes the shown word and the second adds it back. Once re-added,
        // it is the newest word and is listed first.
        shadowOf(details).clickMenuItem(R.id.action_save);
        assertEquals("Saved Words(1)", openSavedWords(activity).toolbar.getTitle().toString());
        shadowOf(details).clickMenuItem(R.id.action_save);
        SavedWordsActivity after = openSavedWords(activity);
        assertEquals("Saved Words(2)", after.toolbar.getTitle().toString());
        assertEquals(verb, after.words.get(0).word);

        shadowOf(details).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsFetchThatFailsOrHasNoNetworkSaysSo() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        saveRandomWord(activity, 0);
        SavedWordsActivity saved = openSavedWords(activity);
        row(saved, 0).performClick();
        Intent intent = shadowOf(saved).getNextStartedActivity();
        SavedVerbDetails details = start(SavedVerbDetails.class, intent);
        assertEquals("Saved Words 1/1", details.toolbar.getTitle().toString());
        DefinitionFragment page = (DefinitionFragment) details.pagerAdapter.getItem(0);
        // A client whose calls throw makes the fetch fail straight away, without reaching the
        // backend.
        page.client = failingClient();
        page.actionButton.performClick();
        // The progress bar going GONE marks the end of the failed fetch, after which the error
        // dialog is shown.
        waitFor("the failed fetch", () -> page.progressBar.getVisibility() == View.GONE);
        assertEquals("Could not Fetch the data", dialogMessage());

        // A fetch that waits until the screen was left still stores what it fetched.
        ActivityController<SavedVerbDetails> left = Robolectric.buildActivity(SavedVerbDetails.class, intent).setup();
        DefinitionFragment leftPage = (DefinitionFragment) left.get().pagerAdapter.getItem(0);
        // The fetch is held until the screen is destroyed and then run, and its result must still
        // reach the store.
        holdTasksUntilLeft(leftPage.actionButton::performClick, () -> left.pause().stop().destroy());
        waitFor("the fetch", () -> leftPage.resultHtml.startsWith("<span"));
        DefinitionFragment reopened = (DefinitionFragment) start(SavedVerbDetails.class, intent).pagerAdapter.getItem(0);
        assertEquals(leftPage.resultHtml, reopened.definitionHtml);

        networkOff();
        // Offline, this page's check shows its own wording, unlike the main screen's, and no
        // Updated toast follows.
        reopened.actionButton.performClick();
        idle();
        assertEquals("Please check your network settings.", dialogMessage());
        assertNotEquals("Updated", ShadowToast.getTextOfLatestToast());
    }
}
