/*
 * Main screen with four word-category pages, each a WordFragment in a ViewPager tied to a
 * TabLayout; the floating button opens FeedsActivity. A Realm instance opened in onCreate stores
 * SavedWord rows. When a fragment reports a word through onWordChanged, a query on the word column
 * sets isSaved and invalidates the menu, and onPrepareOptionsMenu picks the saved or not-saved
 * icon from that flag. The save action then creates a SavedWord or deletes all rows matching the
 * current word, flipping isSaved and the icon. The other menu items toggle the current fragment's
 * definition area or open other screens.
 */
package com.telbetra.android.randomword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.feeds.socket.DismissClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.definition.WordFragment;

import com.randomword.core.utils.AppUtils;

import io.realm.BaseRealm;
import io.realm.ImmutableRealmObjectSchema;
import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.internal.Collection;
import io.realm.internal.NativeContext;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.Map;

import data.SavedWord;

public class MainActivity extends AppCompatActivity implements WordFragment.FragmentListener, View.OnClickListener {
    /**
     * Static, and reassigned in every onPrepareOptionsMenu. The save action sets its icon
     * directly, so that action depends on the menu having been prepared at least once.
     */
    public static MenuItem saveMenuItem;
    public FloatingActionButton floatingButton;
    /**
     * Whether the current word has at least one SavedWord row. It is set by onWordChanged and the
     * save action, and read by onPrepareOptionsMenu for the icon and by the save action to choose
     * between writing and deleting.
     */
    public boolean isSaved = false;
    public Realm realm;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Positions 0 to 3 map to VERB, ADVERB, ADJECTIVE and NOUN in both getPageTitle and getItem.
     * The count of 4 and these branches have to change together.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "VERB";
            }
            if (position == 1) {
                return "ADVERB";
            }
            if (position == 2) {
                return "ADJECTIVE";
            }
            // Any position outside 0 to 3 gets a null title.
            if (position != 3) {
                return null;
            }
            return "NOUN";
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is found in
            // the fragment manager. It tags the result "android:switcher:" plus the pager id, ":"
            // and the position, the tag the menu handlers use to look it up.
            if (position == 0) {
                return WordFragment.newInstance(0);
            }
            if (position == 1) {
                return WordFragment.newInstance(1);
            }
            if (position == 2) {
                return WordFragment.newInstance(2);
            }
            if (position != 3) {
                return null;
            }
            return WordFragment.newInstance(3);
        }
    }

    @Override
    public void onClick(View view) {
        // This activity is the floating button's click listener, so a tap opens the feeds screen.
        startActivity(new Intent(this, FeedsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Realm.init(this) runs before Realm.getInstance creates the instance held in realm for
        // every later read and write.
        Realm.init(this);
        this.realm = Realm.getInstance(AppUtils.getRealmConfig());

        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabCategoryOne = this.tabLayout.newTab();
        tabCategoryOne.setText("VERB");
        // The select flag is true only while the layout has no tab yet.
        this.tabLayout.addTab(tabCategoryOne, this.tabLayout.getTabCount() == 0);
        // The layout now holds one tab, so ADVERB and the later tabs are added unselected and only
        // VERB starts selected.
        TabLayout.Tab tabCategoryTwo = this.tabLayout.newTab();
        tabCategoryTwo.setText("ADVERB");
        this.tabLayout.addTab(tabCategoryTwo, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab tabCategoryThree = this.tabLayout.newTab();
        tabCategoryThree.setText("ADJECTIVE");
        this.tabLayout.addTab(tabCategoryThree, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab tabCategoryFour = this.tabLayout.newTab();
        tabCategoryFour.setText("NOUN");
        this.tabLayout.addTab(tabCategoryFour, this.tabLayout.getTabCount() == 0);

        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.floatingButton = (FloatingActionButton) findViewById(R.id.floatingActionBtn);
        this.floatingButton.setOnClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager, which takes its tabs from it.
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Titles must match TabPagerAdapter.getPageTitle, since setupWithViewPager repopulates the tabs from
        // the adapter.
        this.tabLayout.setupWithViewPager(this.viewPager);

        this.viewPager.setCurrentItem(0);
        // A limit of 3 keeps all four pages created: from page 0 the pages 1 to 3 are within
        // reach, and from page 3 the pages 0 to 2.
        this.viewPager.setOffscreenPageLimit(3);

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Only selection of page 0 is logged; the other two callbacks do nothing.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Log.e("current page", "" + position);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The store instance opened in onCreate is closed with the screen.
        this.realm.close();
    }

    @Override
    public void onWordChanged(String word) {
        // A null word leaves isSaved and the menu icon as they were.
        if (word != null) {
            Log.e("Interface", "called");
            // The query runs inside a transaction on the realm. The result size alone sets isSaved.
            this.realm.beginTransaction();
            // Look up saved words equal to the given word
            BaseRealm baseRealm = this.realm;
            baseRealm.checkIfValid();
            RealmSchema schema = baseRealm.schema;
            ImmutableRealmObjectSchema objectSchema = schema.classToSchema.get(SavedWord.class);
            // The schema entry is cached in schema.classToSchema under both the resolved model
            // class and SavedWord.class, so later lookups hit directly.
            if (objectSchema == null) {
                // On a cache miss, the model class is resolved and, when it equals
                // SavedWord.class, the cache is checked again under that key before a schema is
                // built.
                Class modelClass = Util.getOriginalModelClass(SavedWord.class);
                if (modelClass.equals(SavedWord.class)) {
                    objectSchema = schema.classToSchema.get(modelClass);
                }
                if (objectSchema == null) {
                    Table modelTable = schema.getTable(SavedWord.class);
                    BaseRealm schemaRealm = schema.realm;
                    schema.updateColumnIndices();
                    // The column map for modelClass is read right after updateColumnIndices and
                    // dereferenced directly, so the class must be part of this realm's configured
                    // schema.
                    Map<String, Long> columnIndices = schema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                    objectSchema = new ImmutableRealmObjectSchema(schemaRealm, modelTable, columnIndices);
                    schema.classToSchema.put(modelClass, objectSchema);
                }
                if (modelClass.equals(SavedWord.class)) {
                    schema.classToSchema.put(SavedWord.class, objectSchema);
                }
            }
            Table table = objectSchema.getTable();
            // nativeWhere starts an unfiltered query on the SavedWord table. nativeEqual then adds
            // the condition that the word column equals the given word, and the final true
            // requests a case-sensitive match, so "Cat" and "cat" are different rows.
            long nativeWhere = table.nativeWhere(table.nativePtr);
            NativeContext nativeContext = table.context;
            TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
            baseRealm.checkIfValid();
            // Resolves the "word" field to its column path and requires it to be a STRING column.
            long[] columnPath = objectSchema.getColumnIndices("word", RealmFieldType.STRING);
            query.nativeEqual(query.nativePtr, columnPath, word, true);
            query.queryValidated = false;
            baseRealm.checkIfValid();
            SharedRealm sharedRealm = baseRealm.sharedRealm;
            Collection collection = new Collection(sharedRealm, query, null, null);
            OrderedRealmCollectionImpl queryResp = new RealmResults<>(baseRealm, collection, SavedWord.class);
            queryResp.realm.checkIfValid();
            // load runs the query before commitTransaction, so the size read below is the row
            // count at that point.
            queryResp.collection.load();
            this.realm.commitTransaction();
            // Any count of one or more sets isSaved to true. For example, two saved copies of the
            // word still give true, and the first one is logged.
            if (queryResp.size() == 0) {
                this.isSaved = false;
            } else {
                Log.e("WORDS", ": " + ((SavedWord) queryResp.get(0)).getWord());
                this.isSaved = true;
            }
            // This makes the system call onPrepareOptionsMenu again, which sets the icon from the
            // new isSaved.
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // intent is assigned only by the cases that break out of the switch; every other case
        // returns before startActivity.
        Intent intent;
        WordFragment wordFragment;
        switch (item.getItemId()) {
            case R.id.action_bulb:
                // The fragment on the visible page is found by its FragmentPagerAdapter tag. For
                // example, on the ADVERB page the tag ends in ":1".
                WordFragment currentFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + this.viewPager.getCurrentItem());
                // loaded toggles the definition area: GONE hides it and VISIBLE shows it.
                if (!currentFragment.loaded) {
                    currentFragment.ll.setVisibility(View.GONE);
                    currentFragment.loaded = true;
                } else {
                    currentFragment.ll.setVisibility(View.VISIBLE);
                    currentFragment.loaded = false;
                }
                return true;
            case R.id.action_folder:
                intent = new Intent(this, SavedWordsActivity.class);
                break;
            case R.id.action_save:
                Log.e("clicked ", "from main activity");
                wordFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + this.viewPager.getCurrentItem());
                Log.e("verb", wordFragment.word);
                // When the fragment's definition is still this exact prompt markup, htmlContent is
                // cleared on the fragment itself, so a save below stores an empty definition.
                if (wordFragment.htmlContent.equals("<p style=\"position:fixed; top:40%; width:100%; float:left; text-align:center; font-size:20px;\">Click <b>meaning</b> to get <b>definition</b></p>")) {
                    wordFragment.htmlContent = "";
                }
                // A false isSaved writes a new SavedWord, and a true one deletes all rows for the
                // word. Each branch then flips isSaved.
                if (!this.isSaved) {
                    // An empty word causes no write, only a prompt toast.
                    if (!wordFragment.word.equals("")) {
                        this.realm.beginTransaction();
                        this.realm.checkIfValid();
                        // Both fields are set before commitTransaction(), inside the same
                        // transaction as the creation.
                        SavedWord savedWord = this.realm.createObjectInternal(SavedWord.class, true, Collections.emptyList());
                        savedWord.setWord(wordFragment.word);
                        savedWord.setDefinition(wordFragment.htmlContent);
                        Log.e("meanglist", wordFragment.htmlContent);
                        this.realm.commitTransaction();
                        // The icon and isSaved are updated here directly through saveMenuItem
                        // rather than through invalidateOptionsMenu.
                        Toast.makeText(this, "Word Saved", Toast.LENGTH_SHORT).show();
                        saveMenuItem.setIcon(R.drawable.saved);
                        this.isSaved = true;
                    } else {
                        Toast.makeText(this, "Click Random to get Word!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    this.realm.beginTransaction();
                    // Delete every saved entry for the current word
                    BaseRealm baseRealm = this.realm;
                    baseRealm.checkIfValid();
                    // Repeats the schema lookup, caching and word query of onWordChanged, this
                    // time with the word of the fragment on the current page.
                    RealmSchema schema = baseRealm.schema;
                    ImmutableRealmObjectSchema objectSchema = schema.classToSchema.get(SavedWord.class);
                    if (objectSchema == null) {
                        Class modelClass = Util.getOriginalModelClass(SavedWord.class);
                        if (modelClass.equals(SavedWord.class)) {
                            objectSchema = schema.classToSchema.get(modelClass);
                        }
                        if (objectSchema == null) {
                            Table modelTable = schema.getTable(SavedWord.class);
                            BaseRealm schemaRealm = schema.realm;
                            schema.updateColumnIndices();
                            Map<String, Long> columnIndices = schema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                            objectSchema = new ImmutableRealmObjectSchema(schemaRealm, modelTable, columnIndices);
                            schema.classToSchema.put(modelClass, objectSchema);
                        }
                        if (modelClass.equals(SavedWord.class)) {
                            schema.classToSchema.put(SavedWord.class, objectSchema);
                        }
                    }
                    Table table = objectSchema.getTable();
                    long nativeWhere = table.nativeWhere(table.nativePtr);
                    NativeContext nativeContext = table.context;
                    TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
                    String currentWord = wordFragment.word;
                    baseRealm.checkIfValid();
                    long[] columnPath = objectSchema.getColumnIndices("word", RealmFieldType.STRING);
                    query.nativeEqual(query.nativePtr, columnPath, currentWord, true);
                    query.queryValidated = false;
                    baseRealm.checkIfValid();
                    SharedRealm sharedRealm = baseRealm.sharedRealm;
                    Collection collection = new Collection(sharedRealm, query, null, null);
                    OrderedRealmCollectionImpl results = new RealmResults<>(baseRealm, collection, SavedWord.class);
                    results.realm.checkIfValid();
                    results.collection.load();
                    // deleteAllFromRealm removes all matching rows inside the open transaction.
                    // The Word Deleted toast and the icon change follow however many rows matched,
                    // including none.
                    results.deleteAllFromRealm();
                    this.realm.commitTransaction();
                    Toast.makeText(this, "Word Deleted", Toast.LENGTH_SHORT).show();
                    saveMenuItem.setIcon(R.drawable.not_saved);
                    this.isSaved = false;
                }
                return true;
            case R.id.action_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            default:
                // Items not handled above go to the superclass, and no activity is started.
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, including after invalidateOptionsMenu. It reads
        // word from the current page's fragment, so that fragment must already exist under its
        // tag.
        WordFragment wordFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + this.viewPager.getCurrentItem());
        Log.e("verb", wordFragment.word);
        // saveMenuItem is refreshed here, so the save action always uses the item from the most
        // recently prepared menu.
        saveMenuItem = menu.findItem(R.id.action_save);
        if (this.isSaved) {
            saveMenuItem.setIcon(R.drawable.saved);
            return true;
        }
        saveMenuItem.setIcon(R.drawable.not_saved);
        return true;
    }

    /**
     * Part of WordFragment.FragmentListener. It builds a cancelable alert whose OK button
     * dismisses it through DismissClickListener.
     */
    @Override
    public void showNetworkError(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(body);
        DismissClickListener dismissListener = new DismissClickListener(this);
        builder.setPositiveButton("OK", dismissListener);
        builder.show();
    }
}
