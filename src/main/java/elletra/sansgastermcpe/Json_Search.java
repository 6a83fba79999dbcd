/*
 * Searches a remote catalog and lists the results, opening a detail screen when a result is
 * tapped. onCreate builds the query URL from the "searchKEY" extra, or uses a fixed default query.
 * fetchJSON downloads that URL on an AsyncTask, and onTaskCompleted parses the reply into
 * Json_Model rows for Json_Adapter. getInfo also fills five parallel lists in the same order as
 * the adapter; the touch listener reads them by position to pass a result's fields to
 * Json_Single_View. Submitting a new query starts another instance of this screen. Ads follow the
 * AdMob-first, Unity-fallback pattern, and the loading dialog lives in a static field.
 */
package elletra.sansgastermcpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json_Search extends AppCompatActivity {

    private static final String ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000";
    private final Json_Search context = this;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Static, so every instance of this screen shares one dialog reference through the show and
     * remove helpers.
     */
    private static ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private static final String UA_GAME_ID = "YOUR_UNITY_GAME_ID";
    final Boolean UA_test = false;
    private final String placementId = "video";
    private InterstitialAd admobInterstitialAd;

    private SearchView searchView;
    private View view;
    /**
     * Adapter position of the last tapped row, written by the touch listener.
     */
    private int RecyclerViewItemPosition;

    /**
     * Parallel lists: index i in each holds one field of the i-th parsed result, appended by
     * getInfo.
     */
    private ArrayList<String> PassJudule;
    private ArrayList<String> PassExtension;
    private ArrayList<String> PassFileUrl;
    private ArrayList<String> PassDeskripsine;
    private ArrayList<String> PassIcon;
    /**
     * Static, so each onCreate overwrites it before fetchJSON's background task reads it.
     */
    private static String jsonURL;

    BannerView unityBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_search);

        // Runtime permission requests only apply from API 23 (M); on older versions the check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }

        AdView admobBanner = findViewById(R.id.admobBanner);

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();

        admobBanner.loadAd(adRequest);

        admobBanner.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                admobBanner.setVisibility(View.GONE);
                UnityAds.initialize(context, UA_GAME_ID, UA_test);
                unityBanner = new BannerView(context, "banner", new UnityBannerSize(320, 50));
                LinearLayout unityBannerView = findViewById(R.id.unityBanner);
                unityBannerView.setVisibility(View.VISIBLE);
                unityBannerView.addView(unityBanner);
                unityBanner.load();
            }
        });

        // Assigns admobInterstitialAd, which the isLoaded check just below needs.
        AdmobInterLoad();

        if(!admobInterstitialAd.isLoaded()){
            UnityadsInterLoad();
        }

        // Created before fetchJSON runs, because getInfo appends to these lists.
        PassJudule = new ArrayList<>();
        PassExtension = new ArrayList<>();
        PassFileUrl= new ArrayList<>();
        PassDeskripsine = new ArrayList<>();
        PassIcon = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //the search url
        if (getIntent().getExtras() != null){
            String searchKEY =  getIntent().getExtras().getString("searchKEY");
            // Uri.encode percent-encodes the query, so a search for "scp map" is sent as
            // search=scp%20map. The package name follows as the sc parameter.
            jsonURL = "https://catalog.example/api/json.php?search="+Uri.encode(searchKEY)+"&sc=" + getPackageName();
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setText(searchKEY);
        }else {
            // Default query used when the screen is opened without extras; the + stands for a
            // space in the query string.
            jsonURL = "https://catalog.example/api/json.php?search=scp+map" + "&sc=" + getPackageName();
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayShowTitleEnabled(false);

        searchView = findViewById(R.id.SearchView);
        // A click anywhere on the search view expands it for typing.
        searchView.setOnClickListener(v -> searchView.onActionViewExpanded());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submission opens a new search screen carrying the query as its extra; this
                // one stays on the back stack.
                Intent intent = new Intent(Json_Search.this, Json_Search.class);
                intent.putExtra("searchKEY", query);
                startActivity(intent);
                searchView.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning true with no action means typing does nothing until the query is
                // submitted.
                return true;
            }
        });

        Button BTN_rateApp = findViewById(R.id.Rate_app);
        BTN_rateApp.setOnClickListener(view -> {
            try {
                // The market: URI opens the Play Store app. If no app handles it,
                // ActivityNotFoundException triggers the web link below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Runs after the parallel lists exist. Until the results arrive the list has no rows, so
        // taps find no child view.
        fetchJSON();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes onTouchEvent report true only on the up event of
            // a tap. Scrolls and long presses therefore do not open a result.
            final GestureDetector gestureDetector = new GestureDetector(Json_Search.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return true;

                }
            });


            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {

                // Stored in the field, then read back below as Json_Search.this.view.
                view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // The adapter position indexes the parallel lists, which line up with the
                    // adapter because getInfo appends to them in the same loop.
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(Json_Search.this.view);

                    // The detail screen is started first, then an interstitial is shown if one is
                    // ready, preferring AdMob.
                    Intent singleMenu = new Intent(Json_Search.this, Json_Single_View.class);
                    singleMenu.putExtra("judule", PassJudule.get(RecyclerViewItemPosition));
                    singleMenu.putExtra("extension", PassExtension.get(RecyclerViewItemPosition));
                    singleMenu.putExtra("file_url", PassFileUrl.get(RecyclerViewItemPosition));
                    singleMenu.putExtra("deskripsine", PassDeskripsine.get(RecyclerViewItemPosition));
                    singleMenu.putExtra("icone", PassIcon.get(RecyclerViewItemPosition));
                    startActivity(singleMenu);

                    if (admobInterstitialAd.isLoaded()){
                        admobInterstitialAd.show();
                    } else if (UnityAds.isReady(placementId)){
                        UnityAds.show(context, placementId);
                    }
                }

                // Always returns false, so RecyclerView keeps scrolling normally; opening the
                // result is a side effect.
                return false;

            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }


        });
    }

    private void fetchJSON(){
        showSimpleProgressDialog(this);
        // doInBackground runs on a worker thread and onPostExecute on the UI thread, so
        // onTaskCompleted may touch views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try{
                    HashMap<String, String> formData = new HashMap<>();
                    // The data map is empty, so the request carries only the URL's query. Any
                    // exception is passed on as its text, never null, in place of a body.
                    response = new Json_Http_Request(jsonURL).prepare().withData(formData).sendAndReadString();
                }catch(Exception e){
                    response = e.toString();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                onTaskCompleted(response);
            }
        }.execute();
    }

    private void onTaskCompleted(String response) {
        // An exception text from fetchJSON is not valid JSON, so isSuccess returns false. In that
        // case getErrorCode's "No data" is shown in the toast.
        if(isSuccess(response)){
            // The dialog is dismissed only on success; otherwise it stays until the user cancels
            // it.
            removeSimpleProgressDialog();
            ArrayList<Json_Model> usableModel = getInfo(response);
            Json_Adapter adapter = new Json_Adapter(this, usableModel);
            recyclerView.setAdapter(adapter);
            // The adapter and layout manager are replaced together each time a successful response
            // arrives.
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        } else{
            Toast.makeText(this, getErrorCode(response), Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<Json_Model> getInfo(String response){
        // Stays empty unless "info" equals "success". A JSONException ends parsing, and only rows
        // fully read before it are in the returned list.
        ArrayList<Json_Model> usableModel = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            if(object.getString("info").equals("success")){
                JSONArray array = object.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    Json_Model usable = new Json_Model();
                    JSONObject jsonObject = array.getJSONObject(i);

                    usable.setJudule(jsonObject.getString("judule"));
                    usable.setTypeMCPE(jsonObject.getString("typeMCPE"));
                    usable.setImgURL(jsonObject.getString("icone"));


                    // Fields needed by the detail screen go into the parallel lists; judule and
                    // icone are read into both the model and the lists.
                    PassJudule.add(jsonObject.getString("judule"));
                    PassExtension.add(jsonObject.getString("extension"));
                    PassFileUrl.add(jsonObject.getString("file_url"));
                    PassDeskripsine.add(jsonObject.getString("deskripsine"));
                    PassIcon.add(jsonObject.getString("icone"));

                    usableModel.add(usable);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return usableModel;
    }
    private boolean isSuccess(String response){
        try {
            JSONObject object = new JSONObject(response);

            // This is a plain text match, made whatever "info" says. {"info":"x","num":0} shows
            // the no-result message, but "num": 0 written with a space would not match.
            if (response.contains("\"num\":0")) {
                TextView noresult = Json_Search.this.findViewById(R.id.noresult);
                noresult.setVisibility(View.VISIBLE);
                noresult.setText(R.string.result_not_found);
            }
            // optString gives "" when "info" is absent, so a missing key yields false instead of
            // an exception.
            return object.optString("info").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the response is not a JSON object, such as an exception's text.
        return false;
    }
    private String getErrorCode(String response){
        try {
            JSONObject object = new JSONObject(response);
            // getString turns a numeric num into text, so a num of 0 is shown as "0".
            return object.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Used when the response is not JSON or has no "num" key.
        return "No data";
    }

    /**
     * The static reference is cleared after a dismiss here, or when the user cancels the dialog.
     */
    private static void removeSimpleProgressDialog() {
        try {
            if (progressDialog != null) {
                // The reference is cleared only when the dialog was showing; a hidden dialog stays
                // referenced and is shown again by showSimpleProgressDialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog once, then reuses it while it is referenced. Exceptions while showing are
     * only logged.
     */
    private static void showSimpleProgressDialog(Context context) {
        try {
            if (progressDialog == null) {
                // ProgressDialog.show creates and displays the dialog in one call, so the
                // isShowing check below only acts on a reused, hidden dialog.
                progressDialog = ProgressDialog.show(context, "Loading...", "Please Wait...");
                progressDialog.setCancelable(true);
                // Cancelling clears the static reference, so the next call builds a new dialog.
                progressDialog.setOnCancelListener(dialog -> progressDialog = null);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is ignored; granting or denying changes nothing on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // This returns true after an earlier denial. In that case only the toast is shown and no
        // new request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images.\n" +
                    "Please allow this permission in App Settings.\n" +
                    "Or Reinstall the app.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Each call builds a fresh InterstitialAd. The close listener requests another ad so the next
     * tap can show one.
     */
    private void AdmobInterLoad(){
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(ADMOB_INTER);
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());

        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
            @Override
            public void onAdClosed() {
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The listener is registered before initialize, so it is in place for the SDK's first
     * callbacks.
     */
    private void UnityadsInterLoad(){
        UnityAds.addListener(new UnityAdsInterListener());
        UnityAds.initialize(this, UA_GAME_ID, UA_test);
    }

}
