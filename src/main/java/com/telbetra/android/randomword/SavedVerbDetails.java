/*
 * Displays every stored SavedWord as a swipeable definition page and lets the user store or remove
 * the word on screen. onCreate opens a Realm instance, loads all SavedWord rows, reverses them,
 * builds one DefinitionFragment per row and opens the pager at the index given by the launching
 * intent's "position" extra. Pages report their word through onWordSelected, which queries the
 * store and sets the shared notSaved flag. onPrepareOptionsMenu reads that flag to pick the save
 * icon, and onOptionsItemSelected reads it to decide between inserting and deleting. The
 * savedrealm instance is shared by all of these and closed in onDestroy, so store access belongs
 * between onCreate and onDestroy.
 */
package com.telbetra.android.randomword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.definition.DefinitionFragment;
import data.SavedWord;
import com.randomword.core.utils.AppUtils;

import io.realm.BaseRealm;
import io.realm.ImmutableRealmObjectSchema;
import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmResults;
import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows the saved words in a pager, one definition page per word, and lets the user save or remove the current one.
 */
public class SavedVerbDetails extends AppCompatActivity implements DefinitionFragment.DefinitionListener {


    /**
     * Rows in the reverse of query order. Index i here is also fragment i and pager page i, and
     * the adapter reads page titles from this list.
     */
    public List<SavedWord> wordData;
    /**
     * Opened in onCreate, used by onWordSelected and the save menu action, and closed in
     * onDestroy.
     */
    public Realm savedrealm;
    public Toolbar toolbar;
    /**
     * Set in onCreateOptionsMenu and used by onOptionsItemSelected to change the save icon
     * directly; it is null until the menu has been created.
     */
    public Menu optionsMenu;
    public MenuItem saveItem;
    /**
     * Starts false, so the saved icon shows until a page reports its word through onWordSelected.
     */
    public boolean notSaved = false;
    public ViewPager wordsPager;
    public MyFragmentPagerAdapter pagerAdapter;

    /**
     * Called with the word shown by a definition page; recomputes notSaved from whether any saved
     * entry has that word, then redraws the menu. A null word leaves the state and the menu
     * unchanged.
     */
    @Override
    public void onWordSelected(String myword) {

        // A null word skips the query entirely, so the flag keeps whatever the previous page set.
        if(myword!=null)
        {

            Log.e("Interface","called");

            // The read runs inside a write transaction, which is committed right after the results
            // are loaded and before size() is checked.
            savedrealm.beginTransaction();
            savedrealm.checkIfValid();

            // look up (and cache) the object schema of SavedWord
            ImmutableRealmObjectSchema schema = savedrealm.schema.classToSchema.get(SavedWord.class);
            // On a cache miss under SavedWord.class, the lookup is retried under the class from
            // getOriginalModelClass. Only if that also misses are the column indices refreshed and
            // a schema built from the table and its name-to-index map. The new schema is cached
            // under that class, and also under SavedWord.class when the two are equal. The same
            // block repeats in onCreate and in both menu branches.
            if (schema == null) {
                Class<?> clazz = Util.getOriginalModelClass(SavedWord.class);
                if (clazz.equals(SavedWord.class)) {
                    schema = savedrealm.schema.classToSchema.get(clazz);
                }
                if (schema == null) {
                    Table table =  savedrealm.schema.getTable(SavedWord.class);
                    BaseRealm realm =  savedrealm.schema.realm;
                    savedrealm.schema.updateColumnIndices();
                    // If the column-info map has no entry for clazz, this line throws
                    // NullPointerException.
                    Map<String, Long> columnNameToIndex =  savedrealm.schema.columnIndices.classToColumnInfoMap.get(clazz).indicesMap;
                    schema = new ImmutableRealmObjectSchema(realm, table, columnNameToIndex);
                    savedrealm.schema.classToSchema.put(clazz, schema);
                }
                if (clazz.equals(SavedWord.class)) {
                    savedrealm.schema.classToSchema.put(SavedWord.class, schema);
                }
            }

            Table table = schema.getTable();
            // The query starts out matching every row of the SavedWord table, and the conditions
            // added below narrow it.
            TableQuery query = new TableQuery(table.context, table, table.nativeWhere(table.nativePtr));
            savedrealm.checkIfValid();
            // Resolves the "word" column, which must be of STRING type, into the index array that
            // the native equality call expects.
            long[] columnIndices = schema.getColumnIndices("word", RealmFieldType.STRING);
            // Keeps only rows whose word column equals myword.
            query.nativeEqual(query.nativePtr, columnIndices, myword, true);
            query.queryValidated = false;

            savedrealm.checkIfValid();

            Collection collection = new Collection(savedrealm.sharedRealm, query,null,null);
            OrderedRealmCollectionImpl<SavedWord> results = new RealmResults<>( savedrealm, collection, SavedWord.class);

            // saved entries with this word
            results.realm.checkIfValid();
            // Forces the query to run now, so the size() read below reflects the store at this
            // moment.
            results.collection.load();

            savedrealm.commitTransaction();
            // No match means the word is not stored, which this class marks as notSaved true.
            if (results.size() == 0){
                notSaved = true;
            }else {
                notSaved = false;
            }
            // Triggers onPrepareOptionsMenu, which picks the icon from notSaved.
            invalidateOptionsMenu();



        }
    }


    /**
     * Builds the pager from the whole SavedWord table. The launching intent must carry a numeric
     * "position" string, because a missing or non-numeric extra makes Integer.parseInt throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_verb_details);

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final String pageno = getIntent().getStringExtra("position");

        // Realm.init has to run before getInstance. The configuration comes from AppUtils, so the
        // other screens share the same store.
        Realm.init(SavedVerbDetails.this);
        savedrealm = Realm.getInstance(AppUtils.getRealmConfig());

        savedrealm.checkIfValid();
        // look up (and cache) the object schema of SavedWord
        ImmutableRealmObjectSchema schema = savedrealm.schema.classToSchema.get(SavedWord.class);

        if (schema == null) {
            Class<?> clazz = Util.getOriginalModelClass(SavedWord.class);
            if (clazz.equals(SavedWord.class)) {
                schema =  savedrealm.schema.classToSchema.get(clazz);
            }
            if (schema == null) {
                Table table =  savedrealm.schema.getTable(SavedWord.class);
                BaseRealm realm =  savedrealm.schema.realm;
                savedrealm.schema.updateColumnIndices();
                Map<String, Long> columnNameToIndex =  savedrealm.schema.columnIndices.classToColumnInfoMap.get(clazz).indicesMap;
                schema = new ImmutableRealmObjectSchema(realm, table, columnNameToIndex);
                savedrealm.schema.classToSchema.put(clazz, schema);
            }
            if (clazz.equals(SavedWord.class)) {
                savedrealm.schema.classToSchema.put(SavedWord.class, schema);
            }
        }

        Table table = schema.getTable();
        // No conditions are added here, so the query returns every saved row.
        TableQuery query = new TableQuery(table.context, table, table.nativeWhere(table.nativePtr));

        savedrealm.checkIfValid();

        Collection collection = new Collection(savedrealm.sharedRealm, query,null,null);
        final OrderedRealmCollectionImpl<SavedWord> results = new RealmResults<>( savedrealm, collection, SavedWord.class);

        // all saved words
        results.realm.checkIfValid();
        results.collection.load();
        int tot=results.size();
        // The title counts from 1. For example, pageno "0" with 5 rows gives "Saved Words 1/5".
        toolbar.setTitle("Saved Words "+(Integer.parseInt(pageno)+1)+"/"+tot);

        wordData = new ArrayList<>();

        // newest first
        for(int i = tot; i>0; i--)
        {

            // i runs from tot down to 1 and reads index i-1, so 3 rows arrive here in the order 2,
            // 1, 0.
            wordData.add(results.get(i-1));

        }

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < wordData.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);

            String word = wordData.get(i).getWord();
            String definition = wordData.get(i).getDefinition();

            // Each fragment receives the word as "param1" and the definition as "param2". The
            // fragments are added in wordData order, so page i shows wordData[i].
            DefinitionFragment dynamicFragment = new DefinitionFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("param1", word);
            bundle2.putString("param2", definition);
            dynamicFragment.setArguments(bundle2);

            fragments.add(dynamicFragment);

        }

        Log.e("frgments size", String.valueOf(fragments.size()));


        wordsPager= (ViewPager) findViewById(R.id.verbspager);

        FragmentManager manager = this.getSupportFragmentManager();
        // The same two lists are handed to the adapter, which relies on their sharing one order
        // and length.
        pagerAdapter= new MyFragmentPagerAdapter(this,manager,fragments,wordData);
        wordsPager.setAdapter(pagerAdapter);

        Log.e("pos", pageno);

        // pageno indexes the reversed list, so the caller must compute the position with the same
        // newest-to-oldest ordering.
        wordsPager.setCurrentItem(Integer.parseInt(pageno));
        Log.e("pageno", wordsPager.getCurrentItem() + "");


        wordsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


            @Override
            public void onPageSelected(final int position) {

                // position+1 turns the 0-based page into a 1-based count. The total is read from
                // results on every page change instead of reusing tot.
                toolbar.setTitle("Saved Words "+(position+1)+"/"+results.size());

            }


        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The store instance opened in onCreate is closed with the screen.
        savedrealm.close();
    }

    /**
     * Both lists must have the same length and order, because getCount() counts fragments while getPageTitle() reads
     * titles from words.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter  {


        /**
         * All fragments are created up front. FragmentPagerAdapter calls getItem only when no
         * fragment with its "android:switcher" tag is attached yet, so these instances are reused.
         */
        public List<Fragment> fragments;
        public List<SavedWord> words;

        @Override
        public CharSequence getPageTitle(int position) {

            // words must be at least as long as fragments, or a title lookup here goes out of
            // range.
            return words.get(position).getWord();
        }

        public MyFragmentPagerAdapter(Context context,FragmentManager fm, List<Fragment> fragments, List<SavedWord> words)
        {


            super(fm);

            this.fragments= fragments;
            this.words= words;
            Log.e("enterd in ","myfragment pager adapter");

        }

        @Override
        public int getCount() {

            // The page count follows the fragment list, not the word list.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instance for that position instead of creating a new one.
            return this.fragments.get(position);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.dynamic_fragment, menu);

        Log.e("enter","menu");

        // Kept so that onOptionsItemSelected can swap the save icon without waiting for
        // onPrepareOptionsMenu.
        optionsMenu = menu;


        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * The save action toggles storage of the current page's word according to notSaved. The search
     * action opens SearchActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_save) {

            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<item
            // id>", and the item id defaults to the position. The current page's fragment must
            // already be added here, because the next line dereferences the result.
            DefinitionFragment detailFragment = (DefinitionFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.verbspager + ":" + wordsPager.getCurrentItem());

            Log.e("word", detailFragment.word);


            // notSaved true means the word is not stored yet, so this branch inserts it and flips
            // the flag; the else branch deletes it.
            if (notSaved){

                // The icon is changed directly, and the flag is flipped at the same time so a
                // later onPrepareOptionsMenu draws the same icon.
                optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.saved);
                notSaved = false;

                final String myword = detailFragment.word;
                final String myDefinition = detailFragment.definitionHtml;


                // The new row receives the fragment's word and definitionHtml inside this
                // transaction, which is committed once both setters have run.
                savedrealm.beginTransaction();
                savedrealm.checkIfValid();

                // look up (and cache) the object schema of SavedWord
                ImmutableRealmObjectSchema schema = savedrealm.schema.classToSchema.get(SavedWord.class);

                if (schema == null) {
                    Class<?> clazz = Util.getOriginalModelClass(SavedWord.class);
                    if (clazz.equals(SavedWord.class)) {
                        schema =  savedrealm.schema.classToSchema.get(clazz);
                    }
                    if (schema == null) {
                        Table table =  savedrealm.schema.getTable(SavedWord.class);
                        BaseRealm realm =  savedrealm.schema.realm;
                        savedrealm.schema.updateColumnIndices();
                        Map<String, Long> columnNameToIndex =  savedrealm.schema.columnIndices.classToColumnInfoMap.get(clazz).indicesMap;
                        schema = new ImmutableRealmObjectSchema(realm, table, columnNameToIndex);
                        savedrealm.schema.classToSchema.put(clazz, schema);
                    }
                    if (clazz.equals(SavedWord.class)) {
                        savedrealm.schema.classToSchema.put(SavedWord.class, schema);
                    }
                }

                Table table = schema.getTable();
                TableQuery query = new TableQuery(table.context, table, table.nativeWhere(table.nativePtr));
                savedrealm.checkIfValid();
                long[] columnIndices = schema.getColumnIndices("word", RealmFieldType.STRING);
                query.nativeEqual(query.nativePtr, columnIndices, myword, true);
                query.queryValidated = false;

                savedrealm.checkIfValid();

                Collection collection = new Collection(savedrealm.sharedRealm, query,null,null);
                OrderedRealmCollectionImpl<SavedWord> results = new RealmResults<>( savedrealm, collection, SavedWord.class);

                // saved entries with this word
                results.realm.checkIfValid();
                results.collection.load();

                savedrealm.checkIfValid();
                SavedWord savedWord = savedrealm.createObjectInternal(SavedWord.class, true, Collections.<String>emptyList());

                // Both setters must run before commitTransaction, so the word and its definition
                // are written together.
                savedWord.setWord(myword);
                savedWord.setDefinition(myDefinition);
                savedrealm.commitTransaction();

                Log.e("ok inserted", "data is:"+myword+"  "+myDefinition);

            }else {
                // The remove branch deletes every row whose word equals myword. For example, if
                // "run" was saved twice, both rows go.
                optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.not_saved);
                notSaved = true;

                final String myword = detailFragment.word;
                final String myDefinition = detailFragment.definitionHtml;


                savedrealm.beginTransaction();
                savedrealm.checkIfValid();

                // look up (and cache) the object schema of SavedWord
                ImmutableRealmObjectSchema schema = savedrealm.schema.classToSchema.get(SavedWord.class);

                if (schema == null) {
                    Class<?> clazz = Util.getOriginalModelClass(SavedWord.class);
                    if (clazz.equals(SavedWord.class)) {
                        schema =  savedrealm.schema.classToSchema.get(clazz);
                    }
                    if (schema == null) {
                        Table table =  savedrealm.schema.getTable(SavedWord.class);
                        BaseRealm realm =  savedrealm.schema.realm;
                        savedrealm.schema.updateColumnIndices();
                        Map<String, Long> columnNameToIndex =  savedrealm.schema.columnIndices.classToColumnInfoMap.get(clazz).indicesMap;
                        schema = new ImmutableRealmObjectSchema(realm, table, columnNameToIndex);
                        savedrealm.schema.classToSchema.put(clazz, schema);
                    }
                    if (clazz.equals(SavedWord.class)) {
                        savedrealm.schema.classToSchema.put(SavedWord.class, schema);
                    }
                }

                Table table = schema.getTable();
                TableQuery query = new TableQuery(table.context, table, table.nativeWhere(table.nativePtr));
                savedrealm.checkIfValid();
                long[] columnIndices = schema.getColumnIndices("word", RealmFieldType.STRING);
                query.nativeEqual(query.nativePtr, columnIndices, myword, true);
                query.queryValidated = false;

                savedrealm.checkIfValid();

                Collection collection = new Collection(savedrealm.sharedRealm, query,null,null);
                OrderedRealmCollectionImpl<SavedWord> results = new RealmResults<>( savedrealm, collection, SavedWord.class);

                // saved entries with this word
                results.realm.checkIfValid();
                results.collection.load();

                // remove them from the database
                results.deleteAllFromRealm();

                savedrealm.commitTransaction();

                Log.e("ok deleted", "data is:"+myword+"  "+myDefinition);

            }





        }else if(id == R.id.action_search)
        {

            // SearchActivity is started on top of this screen, which stays on the back stack.
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        }

        // Returns true for every item, including ids this method does not handle, so the
        // superclass implementation is never reached.
        return true;
    }


    /**
     * Runs when the menu is first shown and again after each invalidateOptionsMenu call from
     * onWordSelected. saveItem is looked up again each time because the menu can be rebuilt.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        saveItem = menu.findItem(R.id.action_save);

        // notSaved true means the word is not stored, hence the not_saved icon.
        if (notSaved){

            saveItem.setIcon(R.drawable.not_saved);

        }else {

            saveItem.setIcon(R.drawable.saved);
        }


        return true;
    }


}
