/*
 * Picks a random word from a raw word list chosen by fragmentType (verbs, adverbs, adjectives or
 * nouns), builds a sentence around it from two user fields or default phrases, posts that sentence
 * to the server's feed endpoint, and on request fetches the word's definitions and renders them as
 * HTML in a WebView. onCreate reads fragmentType from the arguments set by newInstance, and
 * onCreateView loads the list and wires two buttons: Random starts FeedTask and meaning starts
 * DefinitionTask. Both tasks share the fragment's OkHttpClient and progress bar, and
 * DefinitionTask reads word and fragmentType when it runs, so it fetches the last word picked. The
 * host activity must implement FragmentListener, which onAttach enforces, and is told of each new
 * word and of network errors.
 */
package app.definition;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.randomword.core.utils.AppUtils;
import com.telbetra.android.randomword.R;

import app.session.SessionHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordFragment extends Fragment {
    /**
     * Selects the raw list, the sentence hints and the part-of-speech code (v, r, a or n). Only
     * the values 0 to 3 are handled.
     */
    public int fragmentType;
    public EditText sentence1;
    public EditText sentence3;
    public Button rd;
    public Button meaning;
    public TextView rs;
    /**
     * Last picked list entry as stored in the file, hyphens and underscores included. It stays
     * empty until Random is pressed.
     */
    public String word ="";
    /**
     * Parsed server reply of the last DefinitionTask; onPostExecute resets it to null before
     * parsing.
     */
    public JSONArray definitions = null;
    public ProgressBar pb;
    public WebView wv;
    public String htmlContent="";
    public FragmentListener mListener;
    public LinearLayout ll;

    public EditText sentence2;
    public SessionHelper sessionHelper;

    /**
     * Replaced in onCreateView by the freshly read list, which the Random handler reads through
     * WordFragment.this.list.
     */
    public List<String> list = new ArrayList<>();

    public boolean loaded = false;

    /**
     * One client is shared by fetchJson and FeedTask, so both reuse its connection pool.
     */
    public OkHttpClient client = new OkHttpClient();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Without arguments fragmentType stays 0, the verb list.
            fragmentType=getArguments().getInt("fragmentType");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_verb, container, false);
        setHasOptionsMenu(true);
        SessionHelper.init(getActivity());
        sessionHelper = SessionHelper.getInstance(AppUtils.getSessionName());
        sentence1 = (EditText) v.findViewById(R.id.firstLine);
        sentence2 = (EditText) v.findViewById(R.id.secondLine);
        sentence3 = (EditText) v.findViewById(R.id.thirdLine);
        rd = (Button) v.findViewById(R.id.btn_signup);
        meaning = (Button) v.findViewById(R.id.meaning);
        rs = (TextView) v.findViewById(R.id.randomstring);
        // Hidden until a word exists, since DefinitionTask needs one to build its URL.
        meaning.setVisibility(View.GONE);
        ll = (LinearLayout)v.findViewById(R.id.linearLayout);
        wv = (WebView)v.findViewById(R.id.webview);
        pb = (ProgressBar)v.findViewById(R.id.pb);

        pb.setVisibility(View.GONE);
        rs.setVisibility(View.GONE);

        // Placeholder page shown before the first pick; the Random handler swaps it for a second
        // prompt.
        htmlContent="<p style=\"position:fixed; top:40%; width:100%; float:left; text-align:center; font-size:20px;\">Click <b>Random</b> to begin</b></p>";
        wv.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        // These hints must match sen1 and sen2 in the Random handler, which sets them again on
        // each pick.
        switch (fragmentType){
            case 0:
                sentence1.setHint("I");
                sentence2.setHint(",therefore i am");
                break;
            case 1:
                sentence1.setHint("Think of life");
                sentence2.setHint("and it will be different!");
                break;
            case 2:
                sentence1.setHint("Marriage is");
                sentence2.setHint("problem");
                break;
            case 3:
                sentence1.setHint("Modifying");
                sentence2.setHint("will make my life better");
                break;

        }


        List<String> list = new ArrayList<String>();

        InputStream inputStream = null;
        // fragmentType must be 0 to 3; any other value leaves inputStream null and the reader
        // below cannot be built.
        switch (fragmentType){
            case 0:
                inputStream = getResources().openRawResource(R.raw.listofverbs);
                break;
            case 1:
                inputStream = getResources().openRawResource(R.raw.listofadvs);
                break;
            case 2:
                inputStream = getResources().openRawResource(R.raw.listofadjs);
                break;
            case 3:
                inputStream = getResources().openRawResource(R.raw.listofnouns);
                break;
        }

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;

        try {

            // Each line becomes one entry, so a blank line in the file yields an empty word. An
            // IOException keeps the lines read so far.
            while (( line = buffreader.readLine()) != null) {
                list.add(line);
            }
            buffreader.close();
        } catch (IOException e) {
        }


        Log.e("length", ""+list.size());
        this.list = list;

        rd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rs.setVisibility(View.VISIBLE);
                Random random = new Random();

                // nextInt gives an index in [0, size); an empty list makes nextInt throw
                // IllegalArgumentException.
                word = (WordFragment.this.list.get(random.nextInt(WordFragment.this.list.size())));
                String sen1="";
                String sen2="";
                String pos="";
                switch (fragmentType){
                    // The pos code is sent with the feed post and matches the letter
                    // DefinitionTask puts in its URL for the same type.
                    case 0: sen1="I"; sen2=",therefore i am"; pos="v"; break;
                    case 1: sen1="Think of life"; sen2="and it will be different!"; pos = "r"; break;
                    case 2: sen1="Marriage is"; sen2="problem"; pos = "a"; break;
                    case 3: sen1="Modifying"; sen2="will make my life better"; pos = "n"; break;
                }
                Log.e("line data",sen1+"  "+sen2);
                sentence1.setHint(sen1);
                sentence2.setHint(sen2);
                //checking if the fields are empty or not, if yes then display the default sentences else make the sentense according to the user input
                if(sentence1.getText().toString().equalsIgnoreCase("") && sentence2.getText().toString().equalsIgnoreCase("")){
                    // Hyphens and underscores both become spaces, so "well-being" shows as "well
                    // being".
                    sentence3.setText(sen1 + " " + word.replace("-"," ").replace("_", " ") + " " + sen2);
                }
                else {
                    sentence3.setText(sentence1.getText() + " " + word.replace("-"," ").replace("_", " ") + " " + sentence2.getText());
                }
                Log.e("text is",sentence1.getText().toString()+sentence2.getText().toString());
                rs.setText(word.replace("-"," ").replace("_", " "));
                Log.e("after", ""+word);
                meaning.setVisibility(View.VISIBLE);
                if(AppUtils.isNetworkAvailable(getContext())) {
                    // The feed gets the trimmed sentence and the word with hyphens replaced but
                    // underscores kept.
                    new FeedTask(sentence3.getText().toString().trim(),word.replace("-", " "),pos).execute();
                }else {
                    AppUtils.showAlert("Network Error", "No Internet Connection. Check your Settings.",getContext());
                }

                // The listener hears of each pick even when the network check fails and no feed is
                // posted.
                mListener.onWordChanged(word);
                wv.clearView();
                // The old definitions are replaced by this prompt so they are not shown beside the
                // new word.
                htmlContent="<p style=\"position:fixed; top:40%; width:100%; float:left; text-align:center; font-size:20px;\">Click <b>meaning</b> to get <b>definition</b></p>";
                wv.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            }
        });

        meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager cm =
                        (ConnectivityManager)(getActivity()).getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                boolean isWiFi = false,isData=false;
                // Wi-Fi is checked first, then mobile data; a connection of any other type counts
                // as no internet here.
                NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo activeNetwork1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isWiFi = true;
                    Log.e("wifi is","Connected");
                }
                else if (activeNetwork1 != null && activeNetwork1.isConnected()) {
                    isData = true;
                    Log.e("mobile data is","Connected");
                }
                boolean isInternet=false;
                if(isWiFi || isData) {
                    isInternet = true;
                }else{
                    Log.e("internet not","Connected");
                }

                if(isInternet) {
                    pb.setVisibility(View.VISIBLE);
                    wv.clearView();

                    // The page stays hidden behind the progress bar until DefinitionTask ends and
                    // shows it again.
                    wv.setVisibility(View.GONE);
                    new DefinitionTask().execute();
                }
                else {
                    // Errors from this button go through the host listener, whereas the Random
                    // button shows its alert directly.
                    mListener.showNetworkError("Network Error", "No Internet Connection. Check your Settings.");
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a task that ends after the view is gone does not call the host;
        // DefinitionTask checks for null.
        mListener = null;
    }

    /**
     * Blocks until the reply arrives, so it must run off the main thread, as in
     * DefinitionTask.doInBackground. The body is returned whatever the HTTP status; only transport
     * failures throw.
     */
    public String fetchJson(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        Log.e("enter","async"+url);
        return response.body().string();
    }

    public class DefinitionTask extends AsyncTask<Void,Void,String> {

        // Read when the task is made, on the main thread: doInBackground may run after the
        // fragment is detached, when it has no resources.
        public String baseUrl = getResources().getString(R.string.BASE_URL);


        @Override
        protected String doInBackground(Void... voids) {
            Log.e("DoINBackGround","On doInBackground...");

            String url=null;

            // The word goes into the path as stored. Any failure in the fetch leaves result null,
            // which onPostExecute reports as a fetch error.
            switch (fragmentType){
                case 0: url = baseUrl+"rwd/get_definition/v/"+word; break;
                case 1: url = baseUrl+"rwd/get_definition/r/"+word; break;
                case 2: url = baseUrl+"rwd/get_definition/a/"+word; break;
                case 3: url = baseUrl+"rwd/get_definition/n/"+word; break;
            }

            String result = null;


            try {
                result = fetchJson(url);
            }catch (SocketTimeoutException e){
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            // The progress bar is already shown by the meaning handler; this also covers any other
            // caller.
            pb.setVisibility(View.VISIBLE);
            Log.e("PreExceute","On pre Exceute......");
        }


        @Override
        protected void onPostExecute(String s) {

            // Drop the previous word's definitions so a failed fetch is reported
            definitions = null;
            try {
                // The reply must be a JSON array; a null result or non-array text leaves
                // definitions null and takes the error branch.
                definitions = new JSONArray(s);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if(definitions == null){
                // The WebView hidden by the meaning handler is shown again so the page is not left
                // blank.
                pb.setVisibility(View.INVISIBLE);
                wv.setVisibility(View.VISIBLE);
                // mListener is null once the view is gone: then there is no page to tell.
                if(mListener != null) {
                    mListener.showNetworkError("Network Error", "Could not Fetch the data" );
                }
            }
            else {
                htmlContent = "";
                JSONObject currentDefinition = null;
                try {
                    // Each item needs a "definition" string and an "examples" array. A missing key
                    // throws, stopping the loop but keeping the HTML built so far. One item with
                    // one example gives "1. <b>definition</b><br/><ul><li>example</li></ul>".
                    for(int i = 0;i<definitions.length();i++) {
                        currentDefinition = definitions.getJSONObject(i);
                        htmlContent = htmlContent + "<span style=\"color:grey\">" + Integer.toString(i + 1) + ". </span>";
                        // Server text is HTML-escaped before it goes into the page, so markup in a
                        // definition shows as text.
                        htmlContent = htmlContent + "<b>" + TextUtils.htmlEncode(currentDefinition.getString("definition")) + "</b>";
                        JSONArray examples = currentDefinition.getJSONArray("examples");
                        htmlContent = htmlContent+"<br/><ul>";
                        for (int j = 0; j< examples.length(); j++){
                            htmlContent = htmlContent + "<li style=\"color:#666666\">" + TextUtils.htmlEncode(String.valueOf(examples.get(j))) + "</li>";
                        }
                        htmlContent = htmlContent+"</ul>";
                        Log.e("result",htmlContent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                pb.setVisibility(View.GONE);
                wv.setVisibility(View.VISIBLE);

                wv.loadUrl(htmlContent);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

            }
        }

    }

    /**
     * The type travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back.
     */
    public static WordFragment newInstance(int fragmentType) {
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentType",fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public WordFragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentListener; any other context fails at attach time.
        if (context instanceof FragmentListener) {
            mListener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface FragmentListener {
        void onWordChanged(String msg);
        void showNetworkError(String title,String msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(mListener != null){
                mListener.onWordChanged(word);
            }
        }
    }

    /**
     * Posts the built sentence, the word and its part-of-speech code to the feed endpoint; only
     * success or failure of the post is acted on.
     */
    public class FeedTask extends AsyncTask<Void,Void,String>{

        public String feedDescription;
        public String word;
        public String partsOfSpeech;
        // Read when the task is made, on the main thread, as in DefinitionTask.
        public String baseUrl = getResources().getString(R.string.BASE_URL);


        @Override
        protected String doInBackground(Void... params) {

            String result = null;

            try {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                JSONObject feedObject = new JSONObject();

                // Body shape is
                // {"feed":{"feed_description":...,"word":...,"parts_of_speech":...}}.
                feedObject.put("feed", new JSONObject()
                        .put("feed_description",feedDescription)
                        .put("word",word)
                        .put("parts_of_speech",partsOfSpeech));

                RequestBody body = RequestBody.create(JSON, String.valueOf(feedObject));

                Request request = new Request.Builder()
                        .url(baseUrl+"rwd/feed")
                        .method("POST",body)
                        .build();


                Response response = client.newCall(request).execute();

                // The body is read whatever the HTTP status; an IOException or JSONException
                // leaves result null.
                result = response.body().string();

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress bar is hidden on both outcomes before the result is checked.
            pb.setVisibility(View.GONE);
            super.onPostExecute(s);

            // A null result means the post did not complete, so a network alert is shown instead
            // while the fragment still has its host.
            if(s != null){
                try {
                    // The reply is only checked to be JSON; text that is not JSON is logged.
                    JSONObject jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(getContext() != null){
                AppUtils.showAlert("Network Error", "No Internet Connection. Check your Settings.",getContext());
            }

        }

        /**
         * Values are captured on the main thread at creation, so later edits to the fields or to
         * the fragment's word do not change this post.
         */
        public FeedTask(String feedDescription, String word, String partsOfSpeech){

            this.feedDescription = feedDescription;
            this.word = word;
            this.partsOfSpeech = partsOfSpeech;
        }
    }
}
