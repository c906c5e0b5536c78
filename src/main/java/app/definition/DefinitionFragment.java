/*
 * Shows one word and its stored definition HTML in a WebView, and lets the user fetch a definition
 * from the server when none is stored. onCreate reads the word and HTML from the arguments, and
 * onCreateView opens a Realm, renders them and decides whether the fetch button is shown. A click
 * runs FetchDefinitionTask when the network is available, or shows a dialog otherwise. The task
 * downloads a JSON array on a background thread, then on the main thread turns it into HTML, shows
 * it and writes it to the matching SavedWord in one Realm transaction. The host activity learns
 * the shown word through DefinitionListener whenever the fragment becomes visible.
 */
package app.definition;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telbetra.android.randomword.R;

import com.randomword.core.utils.AppUtils;

import data.SavedWord;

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

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment showing a word and its definition, which can fetch the definition
 * from the server and store it.
 * <p/>
 * Activities containing this fragment MUST implement the {@link DefinitionListener}
 * interface.
 */
public class DefinitionFragment extends Fragment {


    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null while detached;
     * setUserVisibleHint checks for that.
     */
    public DefinitionListener listener;
    public Button actionButton;
    public ProgressBar progressBar;
    /**
     * Defaults to empty so the encoding and display below work even when no arguments are given.
     */
    public String word = "";

    public TextView verbText;
    public WebView definitionView;
    /**
     * Its length decides whether the fetch button is shown.
     */
    public String definitionHtml = "";
    /**
     * Opened in onCreateView and used for the write in the task's onPostExecute, so a fetch can
     * only run after the view is created.
     */
    public Realm realm;

    /**
     * Reset to null at the start of each onPostExecute; null afterwards means the fetch or the
     * parse failed.
     */
    public JSONArray definitions = null;
    /**
     * Rebuilt from empty on each successful fetch.
     */
    public String resultHtml = "";

    /**
     * One client serves every fetch this fragment starts.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * Runs the request synchronously on the calling thread, so it must be called off the main
     * thread, as doInBackground does; the body is read whole whatever the HTTP status.
     */
    public String fetchBody(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Response resp = client.newCall(requestBuilder.build()).execute();
        Log.e("enter", "async");
        return resp.body().string();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument keys param1 and param2 carry the word and its stored definition HTML.
            word = getArguments().getString("param1");
            definitionHtml = getArguments().getString("param2");

        }
        

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement DefinitionListener fails at attach time with a
        // RuntimeException.
        if (context instanceof DefinitionListener) {
            listener = (DefinitionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_dynamic_fragments, container, false);

        // Show and Hide progress bar
        verbText = rootView.findViewById(R.id.verb);
        definitionView = rootView.findViewById(R.id.webView);
        actionButton = rootView.findViewById(R.id.btn);
        progressBar = rootView.findViewById(R.id.progbar);
        // Hidden until a fetch starts; onPreExecute shows it and onPostExecute hides it again on
        // both outcomes.
        progressBar.setVisibility(View.GONE);
        
        Log.e("mparam2 length", "" + Integer.toString(definitionHtml.length()));

        // Getting realm Instance
        Realm.init(getActivity());
        // The task's onPostExecute later writes through this same instance.
        realm = Realm.getInstance(AppUtils.getRealmConfig());

        // The button shows when the stored HTML is empty or exactly 144 characters long; any other
        // length counts as an existing definition. The non-short-circuit | evaluates both
        // comparisons, which changes nothing here.
        if ((definitionHtml.length() == 0) | (definitionHtml.length() == 144)) {
            // Show action button if word not exist in db
            Log.e("mParam2=", definitionHtml);
            actionButton.setVisibility(View.VISIBLE);

        } else {

            Log.e("mParam2=", definitionHtml);
            // hide action button if word exist in db already
            actionButton.setVisibility(View.GONE);
        }


        verbText.setText(word);
        // With a null base URL the HTML is loaded as UTF-8 text.
        definitionView.loadDataWithBaseURL(null, definitionHtml, "text/html", "UTF-8", null);


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The network is checked on every click, and each click with network starts its
                // own task, so repeated clicks can run several fetches.
                if (AppUtils.isNetworkAvailable(getActivity().getApplicationContext())) {

                    // An AsyncTask instance runs only once, so a new one is made per click.
                    new FetchDefinitionTask().execute();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Network Error");
                    builder.setCancelable(true);
                    builder.setMessage("Please check your network settings.");
                    // The listener receives the fragment but only dismisses the dialog.
                    DismissListener dismissListener = new DismissListener(DefinitionFragment.this);
                    builder.setPositiveButton("OK", dismissListener);
                    builder.show();

                }
            }

        });
        
        return rootView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only when becoming visible while attached, so the host learns which word is on
        // screen.
        if (isVisibleToUser && listener != null) {
            listener.onWordSelected(word);
        }
    }

    /**
     * Get JSON Data shape
     * {
     * "definition": "definition",
     * "examples": ["example 1", "example 2"]
     * }
     */

    public class FetchDefinitionTask extends AsyncTask<Void, Void, String> {

        // Read when the task is made, on the main thread: doInBackground may run after the
        // fragment is detached, when it has no resources.
        public String baseUrl = getResources().getString(R.string.BASE_URL);

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground.
            progressBar.setVisibility(View.VISIBLE);
            Log.d("PreExceute", "On pre Exceute......");
        }

        @Override
        public String doInBackground(Void... params) {
            Log.d("DoINBackGround", "On doInBackground...");
            String result = null;
            // Percent-encodes the word, e.g. "ice cream" becomes "ice%20cream".
            String url_encoded_word = Uri.encode(word, "utf-8");
            // The path is appended directly, so BASE_URL must end with a slash; for "ice cream"
            // this gives BASE_URL + "rwd/get_definition/z/ice%20cream/".
            String url = baseUrl + "rwd/get_definition/z/" + url_encoded_word + "/";
            // Any I/O failure leaves result null, and onPostExecute then skips both rendering and
            // saving, and reports the failure.
            try {
                result = fetchBody(url);
            } catch (SocketTimeoutException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }



        @Override
        public void onPostExecute(String result) {
            


            // Reset first so a failed parse here cannot leave the previous fetch's array in place.
            definitions = null;
            try {
                if (result != null) {
                    // The body must be a top-level JSON array; an object or malformed text throws
                    // JSONException and leaves definitions null.
                    definitions = new JSONArray(result);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (definitions != null) {

                resultHtml = "";
                try {
                    // Example: [{"definition":"to run","examples":["he runs"]}] gives a grey "1.
                    // ", a bold "to run", then a list with one grey item "he runs"; the text is
                    // HTML-escaped, so markup in the data shows as plain text.
                    for (int i = 0; i < definitions.length(); i++) {
                        JSONObject def = definitions.getJSONObject(i);
                        resultHtml += "<span style=\"color:grey\">" + Integer.toString(i + 1) + ". " + "</span>";
                        resultHtml += "<b>" + TextUtils.htmlEncode(def.getString("definition")) + "</b>";
                        JSONArray examples = def.getJSONArray("examples");
                        resultHtml += "<br/><ul>";
                        for (int j = 0; j < examples.length(); j++) {
                            resultHtml += "<li style=\"color:#666666\">" + TextUtils.htmlEncode(String.valueOf(examples.get(j))) + "</li>";
                        }
                        resultHtml += "</ul>";
                        Log.e("result", resultHtml);

                    }
                } catch (JSONException e) {
                    // An entry lacking "definition" or "examples" ends the loop here, yet the HTML
                    // built so far is still shown and saved below.
                    e.printStackTrace();

                }
                progressBar.setVisibility(View.GONE);
                definitionView.setVisibility(View.VISIBLE);
                definitionView.loadDataWithBaseURL(null, resultHtml, "text/html", "UTF-8", null);

              
                final String data = word;
                final String html = resultHtml;

                // Everything up to commitTransaction runs inside one write transaction on the main
                // thread.
                realm.beginTransaction();

                // Look up the stored word and save the fetched definition on it
                BaseRealm baseRealm = realm;
                baseRealm.checkIfValid();
                // Reads Realm's schema cache, and on a miss builds the SavedWord schema from its
                // table and column indices and caches it under the model class.
                RealmSchema schema = baseRealm.schema;
                ImmutableRealmObjectSchema objectSchema = schema.classToSchema.get(SavedWord.class);
                if (objectSchema == null) {
                    // Resolves the model class behind SavedWord; the cache is tried under both
                    // classes.
                    Class modelClass = Util.getOriginalModelClass(SavedWord.class);
                    if (modelClass.equals(SavedWord.class)) {
                        objectSchema = schema.classToSchema.get(modelClass);
                    }
                    if (objectSchema == null) {
                        Table table = schema.getTable(SavedWord.class);
                        BaseRealm schemaRealm = schema.realm;
                        // Column indices are refreshed before their map is read for the new
                        // schema.
                        schema.updateColumnIndices();
                        Map<String, Long> columns = schema.columnIndices.classToColumnInfoMap.get(modelClass).indicesMap;
                        objectSchema = new ImmutableRealmObjectSchema(schemaRealm, table, columns);
                        schema.classToSchema.put(modelClass, objectSchema);
                    }
                    if (modelClass.equals(SavedWord.class)) {
                        schema.classToSchema.put(SavedWord.class, objectSchema);
                    }
                }
                Table table = objectSchema.getTable();
                // Builds a native query on the SavedWord table that matches rows whose "word"
                // column equals the fetched word; the true argument makes the match
                // case-sensitive.
                long nativeWhere = table.nativeWhere(table.nativePtr);
                NativeContext nativeContext = table.context;
                TableQuery query = new TableQuery(nativeContext, table, nativeWhere);
                baseRealm.checkIfValid();
                long[] columnIndices = objectSchema.getColumnIndices("word", RealmFieldType.STRING);
                query.nativeEqual(query.nativePtr, columnIndices, data, true);
                // Marks the query as not yet validated so Realm checks it before running it.
                query.queryValidated = false;
                baseRealm.checkIfValid();
                SharedRealm sharedRealm = baseRealm.sharedRealm;
                // Null sort and distinct descriptors leave the results in table order.
                Collection collection = new Collection(sharedRealm, query, null, null);
                OrderedRealmCollectionImpl results = new RealmResults<>(baseRealm, collection, SavedWord.class);
                results.realm.checkIfValid();
                // Loads the results at once; the next line expects at least one stored match and
                // writes the HTML to the first match only.
                results.collection.load();
                ((SavedWord) results.get(0)).setDefinition(html);

                realm.commitTransaction();
                // The activity is null once the fragment is detached; the definition is stored all
                // the same.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
                }
                Log.e("ok inserted", "data is:" + data + "  " + html);


            } else {
                // On failure no transaction is opened and nothing is stored; the alert shows only
                // while still attached.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppUtils.showAlert("Network Error", "Could not Fetch the data", getActivity());
                }
            }

        }


    }



    /**
     * Implemented by the host activity, which receives the word each time the fragment becomes
     * visible.
     */
    public interface DefinitionListener {
        void onWordSelected(String word);
    }

}
