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

import e.a.i_2;
import e.a.k;
import e.a.u;
import e.a.x;
import e.a.y;
import e.a.z.g_2;

import app.definition.WordFragment;

import com.randomword.core.utils.AppUtils;

import io.realm.RealmFieldType;
import io.realm.internal.Collection;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.Map;

import data.SavedWord;

public class MainActivity extends AppCompatActivity implements WordFragment.FragmentListener, View.OnClickListener {
    /**
     * Set in onPrepareOptionsMenu. The save action dereferences it, so the menu must have been
     * prepared first.
     */
    public static MenuItem saveMenuItem;
    public FloatingActionButton floatingButton;
    /**
     * Whether the current word is stored. It drives the save icon and whether the save action adds
     * or deletes.
     */
    public boolean isSaved = false;
    public k realm;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Four fixed pages: positions 0 to 3 map to VERB, ADVERB, ADJECTIVE and NOUN, and to
     * WordFragment.newInstance(position). Other positions yield null.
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
            if (position != 3) {
                return null;
            }
            return "NOUN";
        }

        @Override
        public Fragment getItem(int position) {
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
        startActivity(new Intent(this, FeedsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Order kept: k.q0(this) runs before k.p0 creates the instance held in realm for every
        // later read and write.
        k.q0(this);
        this.realm = k.p0(AppUtils.getRealmConfig());

        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabCategoryOne = this.tabLayout.newTab();
        tabCategoryOne.setText("VERB");
        // The select flag is true only while the layout has no tab yet.
        this.tabLayout.addTab(tabCategoryOne, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab tabCategoryTwo = this.tabLayout.newTab();
        tabCategoryTwo.setText("ADVERB");
        this.tabLayout.addTab(tabCategoryTwo, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab tabCategoryThree = this.tabLayout.newTab();
        tabCategoryThree.setText("ADJECTIVE");
        this.tabLayout.addTab(tabCategoryThree, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab tabCategoryFour = this.tabLayout.newTab();
        tabCategoryFour.setText("NOUN");
        this.tabLayout.addTab(tabCategoryFour, this.tabLayout.getTabCount() == 0);

        this.tabLayout.setTabGravity(0);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionBtn);
        this.floatingButton = floatingActionButton;
        floatingActionButton.setOnClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Titles must match TabPagerAdapter.getPageTitle, since setupWithViewPager repopulates the tabs from
        // the adapter.
        this.tabLayout.setupWithViewPager(this.viewPager);

        this.viewPager.setCurrentItem(0);
        // A limit of 3 keeps all four pages alive, so the current page's fragment stays attached
        // for lookups by tag.
        this.viewPager.setOffscreenPageLimit(3);

        // Only logs selection of page 0; no other state changes on a page switch.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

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
        if (word != null) {
            Log.e("Interface", "called");
            // The query runs between y() and J() on the realm. The result size alone sets isSaved.
            this.realm.y();
            // Look up saved words equal to the given word
            e.a.a_2 baseRealm = this.realm;
            baseRealm.I();
            y schema = baseRealm.r;
            x objectSchema = schema.e.get(SavedWord.class);
            // The schema entry is cached in schema.e under both the resolved model class and
            // SavedWord.class, so later lookups hit directly.
            if (objectSchema == null) {
                Class modelClass = Util.a(SavedWord.class);
                if (modelClass.equals(SavedWord.class)) {
                    objectSchema = schema.e.get(modelClass);
                }
                if (objectSchema == null) {
                    Table modelTable = schema.f(SavedWord.class);
                    e.a.a_2 schemaRealm = schema.f;
                    schema.a();
                    Map<String, Long> columnIndices = schema.a.n.get(modelClass).m;
                    objectSchema = new x(schemaRealm, modelTable, columnIndices);
                    schema.e.put(modelClass, objectSchema);
                }
                if (modelClass.equals(SavedWord.class)) {
                    schema.e.put(SavedWord.class, objectSchema);
                }
            }
            Table table = objectSchema.c();
            long nativeWhere = table.nativeWhere(table.o);
            g_2 nativeContext = table.p;
            TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
            baseRealm.I();
            // Exact match on the "word" string column; true requests a case-sensitive comparison.
            long[] columnPath = objectSchema.b("word", RealmFieldType.STRING);
            query.nativeEqual(query.n, columnPath, word, true);
            query.p = false;
            baseRealm.I();
            SharedRealm sharedRealm = baseRealm.q;
            Collection collection = new Collection(sharedRealm, query, null, null);
            i_2 queryResp = new u<>(baseRealm, collection, SavedWord.class);
            queryResp.m.I();
            queryResp.p.load();
            this.realm.J();
            // An empty result means the word is not saved. Otherwise only the first match is
            // logged.
            if (queryResp.size() == 0) {
                this.isSaved = false;
            } else {
                Log.e("WORDS", ": " + ((SavedWord) queryResp.get(0)).getWord());
                this.isSaved = true;
            }
            // Triggers onPrepareOptionsMenu, which sets the save icon from isSaved.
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
        Intent intent;
        WordFragment wordFragment;
        switch (item.getItemId()) {
            case R.id.action_bulb:
                // The fragment is found by the ViewPager's tag prefix followed by the current page
                // index.
                WordFragment currentFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131231008:" + this.viewPager.getCurrentItem());
                // loaded toggles the definition area: 8 (GONE) hides it and 0 (VISIBLE) shows it.
                if (!currentFragment.loaded) {
                    currentFragment.ll.setVisibility(8);
                    currentFragment.loaded = true;
                } else {
                    currentFragment.ll.setVisibility(0);
                    currentFragment.loaded = false;
                }
                return true;
            case R.id.action_folder:
                intent = new Intent(this, SavedWordsActivity.class);
                break;
            case R.id.action_save:
                Log.e("clicked ", "from main activity");
                wordFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131231008:" + this.viewPager.getCurrentItem());
                Log.e("verb", wordFragment.word);
                // The placeholder prompt is never saved as a definition; it is cleared to an empty
                // string first.
                if (wordFragment.htmlContent.equals("<p style=\"position:fixed; top:40%; width:100%; float:left; text-align:center; font-size:20px;\">Click <b>meaning</b> to get <b>definition</b></p>")) {
                    wordFragment.htmlContent = "";
                }
                // isSaved picks the action: when false one SavedWord is added, when true all rows
                // with this word are deleted.
                if (!this.isSaved) {
                    // An empty word causes no write, only a prompt toast.
                    if (!wordFragment.word.equals("")) {
                        this.realm.y();
                        this.realm.I();
                        // Both fields are set before J(), inside the same y()/J() pair as the
                        // creation.
                        SavedWord savedWord = this.realm.o0(SavedWord.class, true, Collections.emptyList());
                        savedWord.setWord(wordFragment.word);
                        savedWord.setDefinition(wordFragment.htmlContent);
                        Log.e("meanglist", wordFragment.htmlContent);
                        this.realm.J();
                        Toast.makeText(this, "Word Saved", 0).show();
                        saveMenuItem.setIcon(R.drawable.saved);
                        this.isSaved = true;
                    } else {
                        Toast.makeText(this, "Click Random to get Word!", 0).show();
                    }
                } else {
                    this.realm.y();
                    // Delete every saved entry for the current word
                    e.a.a_2 baseRealm = this.realm;
                    baseRealm.I();
                    y schema = baseRealm.r;
                    x objectSchema = schema.e.get(SavedWord.class);
                    if (objectSchema == null) {
                        Class modelClass = Util.a(SavedWord.class);
                        if (modelClass.equals(SavedWord.class)) {
                            objectSchema = schema.e.get(modelClass);
                        }
                        if (objectSchema == null) {
                            Table modelTable = schema.f(SavedWord.class);
                            e.a.a_2 schemaRealm = schema.f;
                            schema.a();
                            Map<String, Long> columnIndices = schema.a.n.get(modelClass).m;
                            objectSchema = new x(schemaRealm, modelTable, columnIndices);
                            schema.e.put(modelClass, objectSchema);
                        }
                        if (modelClass.equals(SavedWord.class)) {
                            schema.e.put(SavedWord.class, objectSchema);
                        }
                    }
                    Table table = objectSchema.c();
                    long nativeWhere = table.nativeWhere(table.o);
                    g_2 nativeContext = table.p;
                    TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
                    String currentWord = wordFragment.word;
                    baseRealm.I();
                    long[] columnPath = objectSchema.b("word", RealmFieldType.STRING);
                    // The match is case-sensitive, the same as in onWordChanged.
                    query.nativeEqual(query.n, columnPath, currentWord, true);
                    query.p = false;
                    baseRealm.I();
                    SharedRealm sharedRealm = baseRealm.q;
                    Collection collection = new Collection(sharedRealm, query, null, null);
                    i_2 results = new u<>(baseRealm, collection, SavedWord.class);
                    results.m.I();
                    results.p.load();
                    results.d();
                    this.realm.J();
                    Toast.makeText(this, "Word Deleted", 0).show();
                    saveMenuItem.setIcon(R.drawable.not_saved);
                    this.isSaved = false;
                }
                return true;
            case R.id.action_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs whenever the menu is invalidated. The save icon mirrors isSaved.
        WordFragment wordFragment = (WordFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131231008:" + this.viewPager.getCurrentItem());
        Log.e("verb", wordFragment.word);
        saveMenuItem = menu.findItem(R.id.action_save);
        if (this.isSaved) {
            saveMenuItem.setIcon(R.drawable.saved);
            return true;
        }
        saveMenuItem.setIcon(R.drawable.not_saved);
        return true;
    }

    @Override
    public void showNetworkError(String title, String body) {
        // Builds a dialog from the title and body whose OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(body);
        DismissClickListener dismissListener = new DismissClickListener(this);
        builder.setPositiveButton("OK", dismissListener);
        builder.show();
    }
}
