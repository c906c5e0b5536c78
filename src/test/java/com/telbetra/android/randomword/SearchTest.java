/*
 * Tests drive the search screen with Robolectric: it is opened from the main screen's search menu
 * item, a word is submitted by the button, the keyboard's search action or a picked suggestion,
 * and the result is read as the HTML last loaded into the web view once the progress bar is gone.
 * The same screen's save menu item is checked against the saved-words screen, and the toasts and
 * dialog messages are checked for empty, unknown, failed and offline searches.
 */
package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Search a word's definition, from the box, the keyboard or a suggestion; save it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    /**
     * Opens the search screen the way a user would: it clicks the main screen's search menu item
     * and starts the activity from the intent that click produced.
     */
    static SearchActivity openSearch() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_search);
        return start(SearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static String page(SearchActivity search) {
        // Only the data of the most recent loadDataWithBaseURL call is returned, so each search's
        // page replaces the one before.
        return shadowOf(search.webView).getLastLoadDataWithBaseURL().data;
    }

    static void awaitResult(SearchActivity search) throws InterruptedException {
        // A search counts as finished once the progress bar is GONE.
        waitFor("the search", () -> search.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void searchShowsDefinitionsAndSavesTheWord() throws Exception {
        SearchActivity search = openSearch();
        search.searchText.setText("ice cream");
        // The button is clicked with the search box as the activity's focused view.
        shadowOf(search).setCurrentFocus(search.searchText);
        search.searchButton.performClick();
        awaitResult(search);
        assertEquals("ice cream", search.randomStringView.getText().toString());
        assertTrue(page(search), page(search).contains("1. </span><b>frozen dessert containing cream and sugar"));
        // A successful search clears the box but keeps the word in randomStringView.
        assertEquals("", search.searchText.getText().toString());

        search.searchText.setText("run");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResult(search);
        assertTrue(page(search).contains("<b>move fast by using one's feet"));

        // Saves the word of the last search, "run", not the first one.
        shadowOf(search).clickMenuItem(R.id.action_save);
        assertTrue(search.isSaved);
        SearchActivity again = openSearch();
        again.searchText.setText("run");
        again.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Asserted before awaitResult, so the saved flag is set when the search is submitted, not
        // when its result arrives.
        assertTrue("the saved word is found saved", again.isSaved);
        awaitResult(again);
        again.searchText.setText("ice cream");
        again.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse("a word not saved, searched after a saved one", again.isSaved);
        awaitResult(again);
        // Two clicks on save toggle the flag: the first saves "ice cream", the second removes it
        // again.
        shadowOf(again).clickMenuItem(R.id.action_save);
        assertTrue(again.isSaved);
        shadowOf(again).clickMenuItem(R.id.action_save);
        assertEquals(false, again.isSaved);
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_folder);
        SavedWordsActivity saved = start(SavedWordsActivity.class, shadowOf(main).getNextStartedActivity());
        // One word is listed: "run" was saved, while "ice cream" was saved and then removed.
        assertEquals("Saved Words(1)", saved.toolbar.getTitle().toString());
        assertEquals("run", saved.words.get(0).word);
    }

    @Test
    public void aPickedSuggestionIsSearched() throws Exception {
        SearchActivity search = openSearch();
        search.searchText.setText("cre");
        search.searchText.showDropDown();
        idle();
        assertEquals("ice cream", search.searchText.getAdapter().getItem(0));
        // The dropdown's ListPopupWindow is read by reflection from the AutoCompleteTextView field
        // mPopup.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(search.searchText, "mPopup")).getListView();
        // Measuring and laying out the list gives it child views, so getChildAt(0) below returns
        // the first row.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking a suggestion shows its word at once, before the search result has loaded.
        assertEquals("ice cream", search.randomStringView.getText().toString());
        awaitResult(search);
        assertTrue(page(search).contains("<b>frozen dessert"));
    }

    @Test
    public void emptyUnknownOrOfflineSearchesSaySo() throws Exception {
        SearchActivity search = openSearch();
        // With an empty box, search and save each show their own toast.
        search.searchButton.performClick();
        assertEquals("Please enter some Word to Search", ShadowToast.getTextOfLatestToast());
        shadowOf(search).clickMenuItem(R.id.action_save);
        assertEquals("Please enter some Word to Save", ShadowToast.getTextOfLatestToast());

        search.searchText.setText("qwzxv");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResult(search);
        assertEquals("No defintion found.", dialogMessage());

        // A request that fails after one that was answered: an error, not the last word's meaning.
        search.httpClient = failingClient();
        search.searchText.setText("run");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the progress bar to be anything but VISIBLE, so GONE and INVISIBLE both count
        // as done.
        waitFor("the failed search", () -> search.progressBar.getVisibility() != View.VISIBLE);
        assertEquals("Oops!! There is some network problem. Please try again in some time", dialogMessage());
        // A failed search leaves the word in the box, unlike the successful search checked above,
        // which clears it.
        assertEquals("run", search.searchText.getText().toString());

        networkOff();
        search.searchText.setText("run");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The offline message is checked straight after submitting, with no wait for the progress
        // bar.
        assertEquals("No internet check your network settings", dialogMessage());
    }
}
