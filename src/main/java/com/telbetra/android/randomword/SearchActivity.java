/*
 * Looks up a word's definitions from a web service and lets the user save or unsave the word, with
 * its rendered definition, in a local Realm store. onCreate loads four raw word lists into the
 * autocomplete suggestions and wires three search triggers (picking a suggestion, the keyboard
 * search action and the search button). Each trigger normalizes the text, refreshes the save icon
 * through updateSavedState and starts a DefinitionTask. The task fetches JSON off the main thread
 * through fetchDefinition and, back on the UI thread, renders it as HTML into the WebView and into
 * definitionHtml. The save menu item then stores or deletes the displayed word with that HTML, so
 * optionsMenu must already be inflated before a search or save changes its icon.
 */
package com.telbetra.android.randomword;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.randomword.core.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import data.SavedWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    public Context appContext;
    public ImageButton searchButton;
    public AutoCompleteTextView searchText;
    public String searchWord;
    public TextView randomStringView;
    public WebView webView;
    public ProgressBar progressBar;
    public List<String> wordList;
    public OkHttpClient httpClient;
    /**
     * Parsed answer of the latest request; onPostExecute resets it to null first so that a failed
     * request never shows the previous word's definitions.
     */
    public JSONArray definitions=null;
    public DefinitionTask definitionTask=null;
    /**
     * HTML built from the latest definitions; it is both what the WebView shows and what gets
     * stored as the definition when the word is saved.
     */
    public String definitionHtml="";
    public Menu optionsMenu;
    public Realm realm;
    /**
     * Mirrors the save icon: true after a save or a lookup that found the word, false after an
     * unsave or a lookup with no match.
     */
    public boolean isSaved=false;
    public SearchActivity(){
        // One client per activity, reused by every DefinitionTask this screen starts.
        httpClient = new OkHttpClient();

    }
    /**
     * Runs the request synchronously, so it has to stay off the main thread; DefinitionTask calls
     * it from doInBackground. Network failures surface as IOException, and the body text is
     * returned whatever the HTTP status.
     */
    public String fetchDefinition(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Response response = httpClient.newCall(request).execute();
        Log.e("enter", "async");
        return response.body().string();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wordList=new ArrayList<>();

        // The verb, adverb, adjective and noun lists are appended in that order, so suggestions
        // keep file order, with underscores already turned into spaces.
        ArrayList<String> list1=new ArrayList<>();
        InputStream is1=getResources().openRawResource(R.raw.listofverbs);
        InputStream is2=getResources().openRawResource(R.raw.listofadvs);
        InputStream is3=getResources().openRawResource(R.raw.listofadjs);
        InputStream is4=getResources().openRawResource(R.raw.listofnouns);
        readWordsInto(is1,list1);
        readWordsInto(is2,list1);
        readWordsInto(is3,list1);
        readWordsInto(is4,list1);
        Log.e("length",""+list1.size());
        for (String s:list1
                ) {
            wordList.add(s);

        }

        appContext=this;
        Realm.init(this);
        // The instance opened here is shared by updateSavedState and the save menu item, and it
        // stays open until onDestroy.
        realm = Realm.getInstance(AppUtils.getRealmConfig());
        progressBar=(ProgressBar)findViewById(R.id.progbar);
        progressBar.setVisibility(View.INVISIBLE);
        randomStringView=(TextView)findViewById(R.id.randomstring);
        webView=(WebView)findViewById(R.id.webview);

        searchText=(AutoCompleteTextView) findViewById(R.id.searchText);
        ArrayAdapter adapter = new
                ArrayAdapter(this,android.R.layout.simple_list_item_1,wordList);

        searchText.setAdapter(adapter);
        // A threshold of 1 makes suggestions appear after the first typed character.
        searchText.setThreshold(1);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                searchWord=searchText.getText().toString().trim();
                // Spaces become underscores for the request path, so "ice cream" is sent as
                // ".../rwd/get_definition/z/ice_cream/".
                searchWord=searchWord.replace(" ","_");
                if (searchWord.length() == 0)
                    Toast.makeText(appContext, "Please enter some Word to Search", Toast.LENGTH_LONG).show();
                else {
                    // The saved-state lookup uses the display form with underscores and hyphens
                    // turned back into spaces, which matches the text later shown in
                    // randomStringView.
                    updateSavedState(searchWord.replace("_"," ").replace("-"," "));

                }
                // Uri.encode leaves letters, digits and "_-!.~'()*" unencoded, so the underscores
                // survive into the URL while other characters are percent-encoded.
                String searchtext = Uri.encode(searchWord, "utf-8");

                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    progressBar.setVisibility(View.VISIBLE);

                    // A new task is created for every search, since an AsyncTask instance can be
                    // executed only once.
                    definitionTask = new DefinitionTask(getResources().getString(R.string.BASE_URL) + "rwd/get_definition/z/" + searchtext + "/");
                    definitionTask.execute();

                } else {
                    showAlert("Internet Connection", "No internet check your network settings" );
                }
                randomStringView.setText(searchWord.replace("_"," ").replace("-"," "));

            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    searchWord=searchText.getText().toString().trim();
                    searchWord=searchWord.replace(" ","_");
                    if (searchWord.length() == 0) {
                        Toast.makeText(appContext, "Please enter some Word to Search", Toast.LENGTH_LONG).show();
                        // Returning false leaves an empty search action unhandled, so the keyboard
                        // behaves as it would without this listener.
                        return false;
                    }
                    updateSavedState(searchWord.replace("_"," "));

                    String searchtext = Uri.encode(searchWord, "utf-8");

                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        progressBar.setVisibility(View.VISIBLE);

                        definitionTask = new DefinitionTask(getResources().getString(R.string.BASE_URL) + "rwd/get_definition/z/" + searchtext + "/");
                        definitionTask.execute();

                    } else {
                        showAlert("Internet Connection", "No internet check your network settings" );
                    }
                    randomStringView.setText(searchWord.replace("_"," "));

                    // Returning true marks the search action as consumed.
                    return true;
                }
                return handled;
            }
        });

        searchButton=(ImageButton)findViewById(R.id.search_button1);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                searchWord=searchText.getText().toString().trim();
                searchWord=searchWord.replace(" ","_");
                if (searchWord.length() == 0) {
                    Toast.makeText(appContext, "Please enter some Word to Search", Toast.LENGTH_LONG).show();
                    return;
                }
                updateSavedState(searchWord.replace("_"," "));

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is taken as the window token source here, unlike the other two
                // triggers, which use the view that fired the event.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // searchWord has no spaces left at this point, so the extra space-to-underscore
                // replacement leaves it unchanged.
                String searchtext = Uri.encode(searchWord.replace(' ','_'), "utf-8");
                Log.e("Sent Word", searchtext);
                System.out.println("word"+searchtext);
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // The progress bar is not shown here directly; DefinitionTask.onPreExecute
                    // makes it visible.
                    definitionTask = new DefinitionTask(getResources().getString(R.string.BASE_URL) + "rwd/get_definition/z/" + searchtext + "/");
                    definitionTask.execute();
                    randomStringView.setText(searchWord.replace("_"," "));

                    } else {
                    showAlert("Internet Connection", "No internet check your network settings" );
                }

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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, handled or not, ends with a return of true.
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // An empty title means nothing has been searched yet, so there is no word to save.
            if(!randomStringView.getText().toString().equals("")){
                // isSaved decides the direction: a word not yet saved is stored, and one already
                // saved is deleted.
                if(!isSaved){
                    isSaved=true;
                    optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.saved);
                    String word=randomStringView.getText().toString();
                    String definition=definitionHtml;
                    // The new SavedWord row is created and filled inside one write transaction, so
                    // the word and definition are committed together.
                    realm.beginTransaction();
                    realm.checkIfValid();
                    // Creates a managed SavedWord row in the open transaction; the empty list
                    // means no columns are excluded from the default setup.
                    SavedWord wordSaved=realm.createObjectInternal(SavedWord.class,true, Collections.emptyList());
                    wordSaved.setWord(word);
                    wordSaved.setDefinition(definition);
                    realm.commitTransaction();

                    // look up the schema of the saved word class, creating it on first use
                    BaseRealm baseRealm=realm;
                    // The schema for SavedWord is cached in classToSchema; on a miss it is built
                    // from the class table and the current column indices, then cached under the
                    // model class.
                    baseRealm.checkIfValid();
                    RealmSchema schema=baseRealm.schema;
                    ImmutableRealmObjectSchema objectSchema=schema.classToSchema.get(SavedWord.class);
                    if(objectSchema==null){
                        Class originalClass=Util.getOriginalModelClass(SavedWord.class);
                        if(originalClass.equals(SavedWord.class)){
                            objectSchema=schema.classToSchema.get(originalClass);
                        }
                        if(objectSchema==null){
                            Table classTable=schema.getTable(SavedWord.class);
                            BaseRealm schemaRealm=schema.realm;
                            schema.updateColumnIndices();
                            Map<String, Long> columnInfo=schema.columnIndices.classToColumnInfoMap.get(originalClass).indicesMap;
                            objectSchema=new ImmutableRealmObjectSchema(schemaRealm,classTable,columnInfo);
                            schema.classToSchema.put(originalClass,objectSchema);
                        }
                        if(originalClass.equals(SavedWord.class)){
                            schema.classToSchema.put(SavedWord.class,objectSchema);
                        }
                    }
                    // query all saved words
                    Table table=objectSchema.getTable();
                    // Opens a query with no conditions on the whole SavedWord table; it is used
                    // only to log how many rows exist after the insert.
                    long queryPtr=table.nativeWhere(table.nativePtr);
                    NativeContext nativeContext=table.context;
                    TableQuery query=new TableQuery(nativeContext,table,queryPtr);
                    baseRealm.checkIfValid();
                    SharedRealm sharedRealm=baseRealm.sharedRealm;
                    Collection collection=new Collection(sharedRealm,query,null,null);
                    OrderedRealmCollectionImpl data=new RealmResults<>(baseRealm,collection,SavedWord.class);
                    data.realm.checkIfValid();
                    // Loading the collection runs the query so that size() reflects the committed
                    // rows.
                    data.collection.load();

                    Log.e(" saved lenth",""+data.size());
                    Log.e("ok inserted","data is:"+word+"  "+definition);


                }else{
                    optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.not_saved);
                    isSaved=false;
                    String word=randomStringView.getText().toString();
                    String definition=definitionHtml;
                    // The lookup and deletion share one write transaction, so every row matching
                    // the displayed word is removed together, duplicates included.
                    realm.beginTransaction();

                    // look up the schema of the saved word class, creating it on first use
                    BaseRealm baseRealm=realm;
                    baseRealm.checkIfValid();
                    RealmSchema schema=baseRealm.schema;
                    ImmutableRealmObjectSchema objectSchema=schema.classToSchema.get(SavedWord.class);
                    if(objectSchema==null){
                        Class originalClass=Util.getOriginalModelClass(SavedWord.class);
                        if(originalClass.equals(SavedWord.class)){
                            objectSchema=schema.classToSchema.get(originalClass);
                        }
                        if(objectSchema==null){
                            Table classTable=schema.getTable(SavedWord.class);
                            BaseRealm schemaRealm=schema.realm;
                            schema.updateColumnIndices();
                            Map<String, Long> columnInfo=schema.columnIndices.classToColumnInfoMap.get(originalClass).indicesMap;
                            objectSchema=new ImmutableRealmObjectSchema(schemaRealm,classTable,columnInfo);
                            schema.classToSchema.put(originalClass,objectSchema);
                        }
                        if(originalClass.equals(SavedWord.class)){
                            schema.classToSchema.put(SavedWord.class,objectSchema);
                        }
                    }
                    // query the saved entries with this word and delete them
                    Table table=objectSchema.getTable();
                    long queryPtr=table.nativeWhere(table.nativePtr);
                    NativeContext nativeContext=table.context;
                    TableQuery query=new TableQuery(nativeContext,table,queryPtr);
                    baseRealm.checkIfValid();
                    // Resolves the "word" string column so the query can compare against it.
                    long[] wordColumn=objectSchema.getColumnIndices("word", RealmFieldType.STRING);
                    query.nativeEqual(query.nativePtr,wordColumn,word,true);
                    // Clearing this flag makes the query validate again before it runs, because a
                    // condition was added to it directly.
                    query.queryValidated=false;
                    baseRealm.checkIfValid();
                    SharedRealm sharedRealm=baseRealm.sharedRealm;
                    Collection collection=new Collection(sharedRealm,query,null,null);
                    OrderedRealmCollectionImpl data=new RealmResults<>(baseRealm,collection,SavedWord.class);
                    data.realm.checkIfValid();
                    data.collection.load();
                    // Removes every matched row; if no row matched, nothing is deleted and the
                    // transaction commits empty.
                    data.deleteAllFromRealm();
                    realm.commitTransaction();


                    Log.e("ok deleted","data is:"+word+"  "+definition);
                }
            }else{
                // Only reached when no word is displayed yet.
                Toast.makeText(appContext, "Please enter some Word to Save", Toast.LENGTH_LONG).show();
            }
        }

        return true;
    }
    //fun to check if data is saved or not
    public void updateSavedState(String word){
        // The lookup runs inside a write transaction that changes no rows and is committed at the
        // end.
        realm.beginTransaction();

        // look up the schema of the saved word class, creating it on first use
        BaseRealm baseRealm=realm;
        baseRealm.checkIfValid();
        RealmSchema schema=baseRealm.schema;
        ImmutableRealmObjectSchema objectSchema=schema.classToSchema.get(SavedWord.class);
        if(objectSchema==null){
            Class originalClass=Util.getOriginalModelClass(SavedWord.class);
            if(originalClass.equals(SavedWord.class)){
                objectSchema=schema.classToSchema.get(originalClass);
            }
            if(objectSchema==null){
                Table classTable=schema.getTable(SavedWord.class);
                BaseRealm schemaRealm=schema.realm;
                schema.updateColumnIndices();
                Map<String, Long> columnInfo=schema.columnIndices.classToColumnInfoMap.get(originalClass).indicesMap;
                objectSchema=new ImmutableRealmObjectSchema(schemaRealm,classTable,columnInfo);
                schema.classToSchema.put(originalClass,objectSchema);
            }
            if(originalClass.equals(SavedWord.class)){
                schema.classToSchema.put(SavedWord.class,objectSchema);
            }
        }
        // query the saved entries with this word
        Table table=objectSchema.getTable();
        long queryPtr=table.nativeWhere(table.nativePtr);
        NativeContext nativeContext=table.context;
        TableQuery query=new TableQuery(nativeContext,table,queryPtr);
        baseRealm.checkIfValid();
        long[] wordColumn=objectSchema.getColumnIndices("word", RealmFieldType.STRING);
        // Matches rows whose word column equals the given display form, for example "ice cream"
        // rather than "ice_cream".
        query.nativeEqual(query.nativePtr,wordColumn,word,true);
        query.queryValidated=false;
        baseRealm.checkIfValid();
        SharedRealm sharedRealm=baseRealm.sharedRealm;
        Collection collection=new Collection(sharedRealm,query,null,null);
        OrderedRealmCollectionImpl data=new RealmResults<>(baseRealm,collection,SavedWord.class);
        data.realm.checkIfValid();
        data.collection.load();
        // A match marks the word saved; no match marks it not saved.
        if(data.size()>0){
            isSaved=true;
            // optionsMenu is set in onCreateOptionsMenu, and the icon update here depends on it.
            optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.saved);

        }else{
            isSaved=false;
            optionsMenu.findItem(R.id.action_save).setIcon(R.drawable.not_saved);
        }

        realm.commitTransaction();
    }
    public void showAlert(String title, String message) {
        // The dialog can be closed either with the OK button or by cancelling, since cancelable is
        // true.
        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder( appContext);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(message);
        DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        alertDialogBuilder.setPositiveButton("OK",onClickListener);
        alertDialogBuilder.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_menu, menu);
        // Kept so that searches and the save item can swap the save icon later.
        optionsMenu=menu;

        return true;
    }
    /**
     * Reads the stream line by line, turning underscores into spaces (for example "ice_cream"
     * becomes "ice cream"), and appends each line to the given list, which it also returns. If
     * reading fails, the lines read so far stay in the list.
     */
    public List<String> readWordsInto(InputStream inputStream, List<String> list){
        String nextLine;
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        try {
            while ((nextLine= buffreader.readLine())!=null){
                nextLine=nextLine.toString().replace("_"," ");
                list.add(nextLine);}
            buffreader.close();
        } catch (IOException e) {
            return list;
        }
        return list;
    }

    /**
     * Fetches a word's definitions in the background and renders them on the UI thread; each
     * instance carries the full request URL and runs once.
     */
    public class DefinitionTask extends AsyncTask<Void, Void, String> {
        public String url;

        public DefinitionTask(String url) {
            super();

            this.url = url;
            Log.e("PreExceute url",url);
        }
        @Override
        public void onPreExecute(){
            // Runs on the UI thread before the fetch, which is what makes the bar visible for the
            // button-triggered search.
            progressBar.setVisibility(View.VISIBLE);
            Log.d("PreExceute", "On pre Exceute......");
        }
        @Override
        public String doInBackground(Void... arg0) {
            Log.d("DoINBackGround", "On doInBackground...");

            // Stays null when any of the caught exceptions occurs, and onPostExecute reports that
            // null result as a network problem.
            String result = null;

            try {
                result = fetchDefinition(url);
            }catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();}


            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // Drop the previous word's definitions so a failed request is reported
            definitions = null;
            try {

                // A null result throws NullPointerException here, which is caught and leaves
                // definitions null.
                if(result.equals("[]")){
                    Log.e("result in if",result+definitionHtml);
                    progressBar.setVisibility(View.GONE);
                    // "[]" means the service found nothing; parsing still goes on and yields an
                    // empty array, so an empty page is loaded after this alert.
                    showAlert("Sorry", "No defintion found.");
                }
                // Any text that is not a JSON array throws JSONException, which leaves definitions
                // null.
                definitions = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch(NullPointerException e){
                e.printStackTrace();
            }


            // definitions is null here when the request failed or its answer is not a JSON
            // array.
            if (definitions == null) {
                showAlert("Error","Oops!! There is some network problem. Please try again in some time");
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // Rebuilt from scratch so nothing from the previous word remains.
                definitionHtml = "";

                try{
                    // Each entry becomes a grey number, the bold definition and a bullet list of
                    // its examples; two entries give "1. …" and "2. …" blocks one after the other.
                    for (int i=0;i<definitions.length();i++){

                        JSONObject jsonObject=definitions.getJSONObject(i);
                        definitionHtml+="<span style=\"color:grey\">" +Integer.toString(i+1)+ ". </span>";
                        definitionHtml +="<b>"+ jsonObject.getString("definition")+ "</b>";
                        // Each entry must have "definition" and "examples" keys; a missing key
                        // throws JSONException, which stops the loop but keeps the HTML built so
                        // far for display.
                        JSONArray examples = jsonObject.getJSONArray("examples");
                        definitionHtml+="<br/>" +"<ul>";
                        for (int j = 0; j < examples.length(); j++) {
                            definitionHtml += "<li style=\"color:#666666\">" +examples.get(j) + "</li>" ;
                        }
                        definitionHtml+="</ul>";
                        Log.e("result",definitionHtml);
                    }



                }catch (JSONException e){
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // A null base URL loads the string as an inline HTML page without resolving
                // relative links.
                webView.loadDataWithBaseURL(null,definitionHtml, "text/html", "UTF-8", null);
                // Clearing the input after a successful response leaves the searched word shown
                // only in randomStringView.
                searchText.setText("");

            }



        }



    }
}
