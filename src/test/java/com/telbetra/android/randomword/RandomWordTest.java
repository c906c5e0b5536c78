package com.telbetra.android.randomword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.definition.WordFragment;

@RunWith(RobolectricTestRunner.class)
public class RandomWordTest extends AppTestSupport {

    @Test
    public void randomBuildsTheSentenceOnEachTab() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        TabLayout tabs = activity.tabLayout;
        assertEquals(4, tabs.getTabCount());
        assertEquals("VERB", tabs.getTabAt(0).getText());
        assertEquals("NOUN", tabs.getTabAt(3).getText());

        WordFragment verbs = page(activity, 0);
        verbs.rd.performClick();
        assertTrue(verbs.list.contains(verbs.word));
        assertEquals("I " + verbs.word.replace("_", " ") + " ,therefore i am", verbs.sentence3.getText().toString());
    }
}
