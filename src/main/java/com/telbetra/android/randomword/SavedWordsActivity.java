/*
 * Shows the saved words from the local Realm store in a vertical list, in reverse of store order,
 * and lets the user select several with a long press and taps, then delete them. onCreate opens
 * the store. onCreate, onResume and reloadWords each query every saved word, rebuild the words
 * list and install a new adapter built from it. Deletion runs one transaction per selected word
 * and then reloads. Selection state lives in selectionMode and selectedWords, which the adapter's
 * static click listeners, the toolbar's navigation button and the delete menu item all read and
 * reset. The listeners set in onResume replace those from onCreate, and the delete item exists
 * only once the options menu has been created.
 */
package com.telbetra.android.randomword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.randomword.core.utils.AppUtils;

import data.WordAdapter;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SavedWordsActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Display list built from the query in reverse store order and replaced on every load; the
     * click listeners look up rows in it by adapter position.
     */
    public List<data.WordEntry> words;
    /**
     * Size of the query at the last load in onCreate or reloadWords, shown in the normal toolbar
     * title; onResume does not update it.
     */
    public int wordCount;
    /**
     * Delete action taken from the options menu in onCreateOptionsMenu; it stays null until then,
     * so the listeners and the navigation handler need the menu created before they run.
     */
    public MenuItem deleteItem;
    /**
     * Store instance opened in onCreate and closed in onDestroy; every query on this screen runs
     * on it.
     */
    public Realm realm;
    public Toolbar toolbar;
    /**
     * Holds word texts, not positions, so a delete removes every saved row whose word field
     * matches; it is replaced with a new empty list when selection ends.
     */
    public List<String> selectedWords = new ArrayList<>();
    /**
     * True between a long press and either the navigation button or a delete; while it is false,
     * taps open details only through the listener set in onResume.
     */
    public boolean selectionMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_words);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Realm.init has to run before getInstance so the library has a context; the store
        // configuration comes from AppUtils.
        Realm.init(this);
        realm = Realm.getInstance(AppUtils.getRealmConfig());
        realm.checkIfValid();

        // schema of the saved word model, created and cached on first use
        RealmSchema realmSchema = realm.schema;
        ImmutableRealmObjectSchema objectSchema = realmSchema.classToSchema.get(data.SavedWord.class);
        // On a cache miss under SavedWord, the model class is resolved with
        // Util.getOriginalModelClass and tried as a key. If that also misses, a schema is built
        // from the class's table and freshly updated column indices and stored under the resolved
        // class, and also under SavedWord when the two are the same class, so the next lookup hits
        // on the first get.
        if (objectSchema == null) {
            Class modelClass = Util.getOriginalModelClass(data.SavedWord.class);
            if (modelClass.equals(data.SavedWord.class)) {
                objectSchema = realmSchema.classToSchema.get(modelClass);
            }
            if (objectSchema == null) {
                Table table = realmSchema.getTable(data.SavedWord.class);
                BaseRealm owner = realmSchema.realm;
                // Column indices are refreshed before indicesMap is read for the model class; the
                // new schema uses that map to find columns by field name.
                realmSchema.updateColumnIndices();
                Map<String, Long> columnIndices = realmSchema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                objectSchema = new ImmutableRealmObjectSchema(owner, table, columnIndices);
                realmSchema.classToSchema.put(modelClass, objectSchema);
            }
            if (modelClass.equals(data.SavedWord.class)) {
                realmSchema.classToSchema.put(data.SavedWord.class, objectSchema);
            }
        }

        // query all saved words
        Table table = objectSchema.table;
        // A query with no conditions over the whole table, so the results hold every saved word.
        long nativeWhere = table.nativeWhere(table.nativePtr);
        NativeContext nativeContext = table.context;
        TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
        realm.checkIfValid();
        SharedRealm sharedRealm = realm.sharedRealm;
        Collection collection = new Collection(sharedRealm, query, null, null);
        OrderedRealmCollectionImpl results = new RealmResults<>(realm, collection, data.SavedWord.class);
        results.realm.checkIfValid();
        // Loading runs the query now, so size() below counts the current rows.
        results.collection.load();

        // wordCount keeps this count for the title that the navigation button restores later.
        wordCount = results.size();
        toolbar.setTitle("Saved Words("+wordCount+")");
        this.words = new ArrayList<>();

        //converting data to list of wordrntry


        int index = wordCount;
        // Walks indices from wordCount - 1 down to 0, so the list is in reverse store order; for 3
        // results it adds rows 2, 1, 0, and for none the loop is skipped and the list stays empty.
        while (index > 0) {
            data.SavedWord word = (data.SavedWord) results.get(--index);
            Log.e("data:", ""+word.getWord());
           this.words.add(new data.WordEntry(word.getWord(),word.getDefinition()));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.e("length ",this.words.size()+"");
        WordAdapter dataAdapter = new WordAdapter(this.words);
        recyclerView.setAdapter(dataAdapter);
        // These listeners are static fields on WordAdapter, shared by every adapter instance;
        // onResume runs after onCreate and assigns new ones that replace these.
        WordAdapter.onItemClickListener = new WordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Log.e("longpressed",""+selectionMode);
                //check if selection mode is on or not

                if(selectionMode)
                {
                    // In selection mode a tap toggles the row's word in selectedWords and shows
                    // the new count in the title; the delete action hides when the count drops to
                    // zero and shows again when it rises above zero.
                    Log.e("clicked size is",""+selectedWords.contains(words.get(position).word));

                    //check wether it contain or not
                    if(selectedWords.contains(words.get(position).word))
                    {
                        selectedWords.remove(words.get(position).word);
                        toolbar.setTitle("Selected:"+ selectedWords.size());
                        if(selectedWords.size()==0){
                            deleteItem.setVisible(false);
                        }

                    }else {
                        selectedWords.add(words.get(position).word);

                        Log.e("clicked size is",""+selectedWords.size()+"  "+words.get(position).word);
                        toolbar.setTitle("Selected:"+ selectedWords.size());
                        if(selectedWords.size()>0){
                            deleteItem.setVisible(true);
                        }
                    }
                }

            }
        };
        // A long press enters selection mode and shows the up button and the delete action; this
        // handler does not add the pressed row to the selection.
        WordAdapter.onItemLongClickListener = new WordAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                Log.e("view and position is","  "+position);
                selectionMode =true;
                toolbar.setTitle("Select Words to Delete");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                deleteItem.setVisible(true);
                Log.e("longpressed",""+selectionMode);
            }
        };

        //handling navigationOnClickListener here ..
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The up button ends selection mode: it restores the title from wordCount, hides the
            // up button, drops the selection and reloads, so a fresh adapter shows rows without
            // highlights.
            @Override
            public void onClick(View v) {
                //back to normal Mode
                selectionMode =false;
                toolbar.setTitle("Saved Words("+wordCount+")");
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                selectedWords = new ArrayList<>();
                reloadWords();
                deleteItem.setVisible(false);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The store instance opened in onCreate is closed with the screen.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // The delete action is the first item of delete_menu, and it starts hidden until a
        // selection exists.
        deleteItem =menu.getItem(0);
        deleteItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete action is handled, yet true is returned for every item.
        if(item.getItemId()==R.id.action_delete)
        {
            Log.e("clicked","delete");
            // Each selected word gets its own transaction: begin, look up the schema, query rows
            // whose word field equals the word, delete them all, commit. A selection of two words
            // makes two transactions.
            for(String word:selectedWords) {
                realm.beginTransaction();
                realm.checkIfValid();

                // schema of the saved word model, created and cached on first use
                RealmSchema realmSchema = realm.schema;
                ImmutableRealmObjectSchema objectSchema = realmSchema.classToSchema.get(data.SavedWord.class);
                if (objectSchema == null) {
                    Class modelClass = Util.getOriginalModelClass(data.SavedWord.class);
                    if (modelClass.equals(data.SavedWord.class)) {
                        objectSchema = realmSchema.classToSchema.get(modelClass);
                    }
                    if (objectSchema == null) {
                        Table table = realmSchema.getTable(data.SavedWord.class);
                        BaseRealm owner = realmSchema.realm;
                        realmSchema.updateColumnIndices();
                        Map<String, Long> columnIndices = realmSchema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                        objectSchema = new ImmutableRealmObjectSchema(owner, table, columnIndices);
                        realmSchema.classToSchema.put(modelClass, objectSchema);
                    }
                    if (modelClass.equals(data.SavedWord.class)) {
                        realmSchema.classToSchema.put(data.SavedWord.class, objectSchema);
                    }
                }

                // query the saved words whose "word" field equals this word and delete them
                Table table = objectSchema.getTable();
                long nativeWhere = table.nativeWhere(table.nativePtr);
                NativeContext nativeContext = table.context;
                TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
                realm.checkIfValid();
                // Resolves the column index path for the string field "word", which the equality
                // condition on the next line uses.
                long[] columnIndexes = objectSchema.getColumnIndices("word", RealmFieldType.STRING);
                query.nativeEqual(query.nativePtr, columnIndexes, word, true);
                query.queryValidated = false;
                realm.checkIfValid();
                SharedRealm sharedRealm = realm.sharedRealm;
                Collection collection = new Collection(sharedRealm, query, null, null);
                OrderedRealmCollectionImpl entry = new RealmResults<>(realm, collection, data.SavedWord.class);
                entry.realm.checkIfValid();
                entry.collection.load();
                // Every matching row is removed, so saved duplicates of the same word go together.
                entry.deleteAllFromRealm();
                realm.commitTransaction();
            }

            // Reloading first refreshes wordCount, which the title on the next line uses.
            reloadWords();
            toolbar.setTitle("Saved Words("+wordCount+")");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            reloadWords();
            deleteItem.setVisible(false);
            selectionMode = false;
            // The count is read before selectedWords is replaced below, so one word shows "1 Item
            // Deleted" and three show "3 Items Deleted".
            Toast.makeText(this,selectedWords.size()==1?selectedWords.size()+" Item Deleted":selectedWords.size()+" Items Deleted",Toast.LENGTH_SHORT).show();
            selectedWords = new ArrayList<>();
        }
        return true;
    }

    /**
     * Re-reads all saved words into words and wordCount, updates the title and installs a new
     * adapter, which also drops any row highlights; the static click listeners stay as they are.
     */
    public void reloadWords()
    {
        realm.checkIfValid();

        // schema of the saved word model, created and cached on first use
        RealmSchema realmSchema = realm.schema;
        ImmutableRealmObjectSchema objectSchema = realmSchema.classToSchema.get(data.SavedWord.class);
        if (objectSchema == null) {
            Class modelClass = Util.getOriginalModelClass(data.SavedWord.class);
            if (modelClass.equals(data.SavedWord.class)) {
                objectSchema = realmSchema.classToSchema.get(modelClass);
            }
            if (objectSchema == null) {
                Table table = realmSchema.getTable(data.SavedWord.class);
                BaseRealm owner = realmSchema.realm;
                realmSchema.updateColumnIndices();
                Map<String, Long> columnIndices = realmSchema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                objectSchema = new ImmutableRealmObjectSchema(owner, table, columnIndices);
                realmSchema.classToSchema.put(modelClass, objectSchema);
            }
            if (modelClass.equals(data.SavedWord.class)) {
                realmSchema.classToSchema.put(data.SavedWord.class, objectSchema);
            }
        }

        // query all saved words
        Table table = objectSchema.getTable();
        long nativeWhere = table.nativeWhere(table.nativePtr);
        NativeContext nativeContext = table.context;
        TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
        realm.checkIfValid();
        SharedRealm sharedRealm = realm.sharedRealm;
        Collection collection = new Collection(sharedRealm, query, null, null);
        OrderedRealmCollectionImpl results = new RealmResults<>(realm, collection, data.SavedWord.class);
        results.realm.checkIfValid();
        results.collection.load();

        wordCount = results.size();
        toolbar.setTitle("Saved Words("+wordCount+")");
        this.words = new ArrayList<>();

        //converting data to list of wordrntry


        for (int index = wordCount; index > 0; index--) {
            // Same reverse order as onCreate: index counts down from wordCount and index - 1 is
            // read, so with 2 rows it reads row 1 and then row 0.
            data.SavedWord word = (data.SavedWord) results.get(index - 1);
            Log.e("data:", ""+word.getWord());
            this.words.add(new data.WordEntry(word.getWord(),word.getDefinition()));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.e("length ",this.words.size()+"");
        RecyclerView.Adapter dataAdapter = new WordAdapter(this.words);
        recyclerView.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground, for example
     * from the details screen, so the list and adapter are rebuilt with the current saved words
     * and the listeners installed here stay in force.
     */
    @Override
    public void onResume() {
        super.onResume();

        //realm data
        realm.checkIfValid();

        // schema of the saved word model, created and cached on first use
        RealmSchema realmSchema = realm.schema;
        ImmutableRealmObjectSchema objectSchema = realmSchema.classToSchema.get(data.SavedWord.class);
        if (objectSchema == null) {
            Class modelClass = Util.getOriginalModelClass(data.SavedWord.class);
            if (modelClass.equals(data.SavedWord.class)) {
                objectSchema = realmSchema.classToSchema.get(modelClass);
            }
            if (objectSchema == null) {
                Table table = realmSchema.getTable(data.SavedWord.class);
                BaseRealm owner = realmSchema.realm;
                realmSchema.updateColumnIndices();
                Map<String, Long> columnIndices = realmSchema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                objectSchema = new ImmutableRealmObjectSchema(owner, table, columnIndices);
                realmSchema.classToSchema.put(modelClass, objectSchema);
            }
            if (modelClass.equals(data.SavedWord.class)) {
                realmSchema.classToSchema.put(data.SavedWord.class, objectSchema);
            }
        }

        // query all saved words
        Table table = objectSchema.table;
        long nativeWhere = table.nativeWhere(table.nativePtr);
        NativeContext nativeContext = table.context;
        TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
        realm.checkIfValid();
        SharedRealm sharedRealm = realm.sharedRealm;
        Collection collection = new Collection(sharedRealm, query, null, null);
        OrderedRealmCollectionImpl results = new RealmResults<>(realm, collection, data.SavedWord.class);
        results.realm.checkIfValid();
        results.collection.load();

        // The count stays local here, so wordCount, and the title the up button restores, keep the
        // value from the last onCreate or reloadWords.
        int cnt = results.size();
        toolbar.setTitle("Saved Words("+cnt+")");
        this.words = new ArrayList<>();

        //converting data to list of wordrntry

        while (cnt > 0) {
            data.SavedWord word = (data.SavedWord) results.get(--cnt);
            Log.e("data:", ""+word.getWord());
            this.words.add(new data.WordEntry(word.getWord(),word.getDefinition()));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.e("length ",this.words.size()+"");
        WordAdapter dataAdapter = new WordAdapter(this.words);
        recyclerView.setAdapter(dataAdapter);
        // These replace the onCreate listeners, add row highlighting and, outside selection mode,
        // open the details screen.
        WordAdapter.onItemClickListener = new WordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Log.e("longpressed",""+selectionMode);
                //check if selection mode is on or not

                if(selectionMode)
                {
                    Log.e("clicked size is",""+selectedWords.contains(words.get(position).word));

                    //check wether it contain or not
                    if(selectedWords.contains(words.get(position).word))
                    {
                        selectedWords.remove(words.get(position).word);
                        toolbar.setTitle("Selected:"+ selectedWords.size());
                        // The tapped row's background turns white when deselected and light gray
                        // when selected; highlights live only on the current item views, so rows
                        // from a new adapter appear without them.
                        itemView.setBackgroundColor(Color.parseColor("#ffffff"));

                        if(selectedWords.size()==0){
                            deleteItem.setVisible(false);
                        }
                    }else {
                        selectedWords.add(words.get(position).word);

                        Log.e("clicked size is",""+selectedWords.size()+"  "+words.get(position).word);
                        toolbar.setTitle("Selected:"+ selectedWords.size());
                        itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));


                        if(selectedWords.size()>0){
                            deleteItem.setVisible(true);
                        }
                    }

                }else {
                    // open details
                    Intent i = new Intent(getApplicationContext(),SavedVerbDetails.class);
                    // The position is an index into the reversed words list and is passed as a
                    // string extra named "position".
                    i.putExtra("position",""+position);
                    startActivity(i);
                }

            }
        };
        // A long press enters selection mode and adds the pressed row's word unless it is already
        // selected, so a repeated long press never adds the same word twice; the row turns gray
        // and the title shows the count.
        WordAdapter.onItemLongClickListener = new WordAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                Log.e("view and position is","  "+position);
                selectionMode =true;
                //change background
                if(!selectedWords.contains(words.get(position).word)) {
                    selectedWords.add(words.get(position).word);
                }

                Log.e("clicked size is",""+selectedWords.size()+"  "+words.get(position).word);
                toolbar.setTitle("Selected:"+ selectedWords.size());
                itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                deleteItem.setVisible(true);

                Log.e("longpressed",""+selectionMode);
            }
        };

    }
}
