/*
 * Shows the device's videos from the media store as a list or a grid, and lets the user select,
 * share, delete, rename and search them, with banner and interstitial ads and an ad-consent check.
 * On startup CheckUserPermsions asks for storage access or calls LoadVideo, which runs VideosTask
 * to query the media store and bind a fresh adapter for the current view mode. The static
 * VideosList and thumbnailsselection are shared state: flag i marks entry i of VideosList, and the
 * menu, share, delete and rename actions all read them by index. The static multiple flag records
 * selection mode and decides what the back button does.
 */
package com.fenrenix.hp.videoplayeranouarfhd;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Implements OnDismissListener so that a dialog reporting its dismissal to this activity reruns
 * the permission check and reload, refreshing the list.
 */
public class MainActivity extends AppCompatActivity  implements DialogInterface.OnDismissListener {
 /**
  * Full result of the last media-store query, newest modified first; replaced with a new list at
  * the start of every load.
  */
 static   ArrayList<VideoInfo>VideosList;
    public static  List_Adapter listAdapter;
    public static Grid_Adapter gridAdapter;
    GridView gv;
    ListView ls;
    ImageButton list_grid;
    /**
     * The two view-mode values stored in the "ViewMode" preferences; the grid default here is
     * overwritten in onCreate by the stored value, which itself defaults to list.
     */
    static final int VIEW_MODE_LISTVIEW = 0;
    static final int VIEW_MODE_GRIDVIEW = 1;
    ImageButton menu;
    public static int currentViewMode = VIEW_MODE_GRIDVIEW;
    public static LinearLayout loading;
    /**
     * One flag per VideosList entry, allocated in onPostExecute; it stays null until the first
     * load finishes, which is why the menu click checks for null.
     */
    public static boolean[] thumbnailsselection;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request made in
     * CheckUserPermsions.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public static CheckBox cball;
    public static TextView txtcount;

    public static LinearLayout lnaction;
    public static LinearLayout lnselect;
    /**
     * Scratch values written for each row in doInBackground before being formatted into a
     * VideoInfo.
     */
    long   size;
    int duration;
    public static int mCurrentIndex;
    /**
     * Index of the first selected video, set by rename() just before the rename dialog is shown.
     */
    public static int  renamePos;
    ImageButton lock_check;
    EditText search_txt;
    public static LinearLayout maain_ln;
    public static LinearLayout search_ln;
/**
 * Toggle for searchVS: true means the next call shows the main bar and hides the search bar.
 * onCreate calls searchVS once, so after startup the main bar is visible and this is false.
 */
Boolean main=true;
    /** The AdView to show the banner ads. */
    private AdView mAdView;

    /** The interstitial ad. */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialised with the app id before any banner or interstitial request is
        // made.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        // The banner is only requested when a network is available; otherwise it is set to GONE so
        // it takes no layout space.
        if(FUNCTION.isNetworkAvailable(getApplicationContext()))
        {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }else
        {
            mAdView.setVisibility(View.GONE);
        }

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit must be set before loadAd, because the request is made for that unit.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);


        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            // An interstitial can be shown once, so a new one is requested as soon as it closes;
            // showad then finds a loaded ad next time.
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();

                mInterstitialAd.loadAd(adRequest);
            }
        });
        String[] publisherIds = {"pub-0000000000000000"};
        // Asks the consent library for the user's status. Known answers are stored back unchanged,
        // and UNKNOWN leads either to a consent form or to a personalized default.
        ConsentInformation.getInstance(MainActivity.this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        // A form offering both personalized and non-personalized ads is built only
                        // when the request location is in the EEA or unknown; elsewhere the status
                        // is set straight to PERSONALIZED.
                        if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                // If the URL cannot be parsed, privacyUrl stays null and is passed
                                // to the builder as null.
                                privacyUrl = new URL("https://policy.example/privacy/");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // Kept in a field so showform can reach it from the listener once the
                            // asynchronous load completes.
                            form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // Consent form was closed.
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {


                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()

                                    .build();


                            // Loading is asynchronous; onConsentFormLoaded then calls showform to
                            // display it. The closed and error callbacks shown do nothing, so the
                            // choice made in the form is not recorded by this code.
                            form.load();
                        } else {
                            ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }


                        break;

                }

            }

            // A failed update is ignored; ad requests still go out as built above.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });



        // Restores the last view mode, falling back to list when nothing has been stored yet.
        final SharedPreferences preferences1 =getSharedPreferences("ViewMode",MODE_PRIVATE);
         currentViewMode = preferences1.getInt("currentViewMode", VIEW_MODE_LISTVIEW);
        gv = findViewById(R.id.grid);
        ls = findViewById(R.id.list);
        list_grid = findViewById(R.id.list_grid);
        cball = findViewById(R.id.cball);
        txtcount = findViewById(R.id.txtcount);

        lnselect = findViewById(R.id.lnselect);
        lnaction = findViewById(R.id.lnaction);
        menu = findViewById(R.id.menu);
        loading = findViewById(R.id.loading);
        lock_check = findViewById(R.id.lock_check);
        search_txt = findViewById(R.id.search_txt);
        maain_ln = findViewById(R.id.maain_ln);
        search_ln = findViewById(R.id.search_ln);

        // The loading layout acts as the empty view for both containers, so it shows while a load
        // is running and whenever a search matches nothing.
        ls.setEmptyView(loading);
        gv.setEmptyView(loading);

        // Switches the mode, then reloads through LoadVideo, which queries the media store again
        // instead of only swapping views. commit() writes the preference synchronously.
        list_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentViewMode == VIEW_MODE_LISTVIEW) {
                    currentViewMode = VIEW_MODE_GRIDVIEW;
                } else
                    currentViewMode = VIEW_MODE_LISTVIEW;

                // redraw the view
                LoadVideo();

                SharedPreferences sharedPreferences = getSharedPreferences("ViewMode",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("currentViewMode", currentViewMode);
                editor.commit();
            }

        });
        // Counts the selected flags to choose a popup. For example, flags [true, false, true] give
        // 2, so more_Select_Menu opens; 0 opens noSelect_Menu and exactly 1 opens one_Select_Menu.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thumbnailsselection==null)return;
                int i=0;
                for(boolean b :thumbnailsselection)
                    if(b)i++;
                if(i==0)
                    noSelect_Menu();
                else if(i==1)
                    one_Select_Menu();
                else
                    more_Select_Menu();
            }
        });

        // Checking sets every flag and writes the total count; unchecking clears every flag. Only
        // the adapter for the current mode is notified, since only that one is bound to a visible
        // view.
        cball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(cball.isChecked())
                  {
                    int max =thumbnailsselection.length;
                      for(int i=0;i<max;i++)
                          thumbnailsselection[i]=true;
                      txtcount.setText(String.valueOf(max));
                  }


                else {
                    for( int i=0;i< thumbnailsselection.length;i++)
                        thumbnailsselection[i]=false;
                  }
                if (currentViewMode == VIEW_MODE_LISTVIEW)

                    listAdapter.notifyDataSetChanged();

                else
                    gridAdapter.notifyDataSetChanged();
                }
        });
        lock_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
settings();
            }
        });

        // Live search: each text change rebuilds an adapter over a filtered copy, without changing
        // VideosList or the selection flags.
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(VideosList==null)return;
                ArrayList<VideoInfo> s_videosList=new ArrayList<>();
                for(VideoInfo vi: VideosList )
                {
                    // Case-insensitive substring match, so "cat" matches "MyCat.mp4"; an empty
                    // query matches every video.
                    if(vi.video_name.toLowerCase().contains(s.toString().toLowerCase()))
                        s_videosList.add(vi);

                }
                if (currentViewMode == VIEW_MODE_LISTVIEW) {
                    listAdapter = new List_Adapter(getApplicationContext(), s_videosList);

                    ls.setAdapter(listAdapter);
                    ls.setEmptyView(loading);
                } else {
                    gridAdapter = new Grid_Adapter(getApplicationContext(), s_videosList);
                    gv.setAdapter(gridAdapter);
                    gv.setEmptyView(loading);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads the videos or asks for permission first; searchVS then puts the main bar in its
        // initial visible state.
        CheckUserPermsions();

       searchVS();
    }


    /**
     * Popup shown when nothing is selected. Here "selete" enters selection mode, and share and
     * delete with no selection also fall back to selection mode.
     */
    private void noSelect_Menu()
    {
        PopupMenu popup = new PopupMenu(getApplicationContext(), menu);
        // Inflate the menu from xml
        popup.getMenuInflater().inflate(R.menu.no_selection, popup.getMenu());
// Setup menu item selection
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sharen:
                        share();
                        return true;
                    case R.id.selete:
                       select();

                        return true;
                    case R.id.deleten:
                       delete();

                        return true;

                    case R.id.aboutn:
                       settings();
                        return true;

                    default:
                        return true;
                }
            }
        });

        popup.show();
    }
    /**
     * Popup for exactly one selected video; only this menu offers rename, which needs a single
     * target.
     */
    private void one_Select_Menu()
    {
        PopupMenu popup = new PopupMenu(getApplicationContext(), menu);
        // Inflate the menu from xml
        popup.getMenuInflater().inflate(R.menu.one_select, popup.getMenu());
// Setup menu item selection
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.shareo:
                        share();
                        return true;
                    case R.id.rename:
                       rename();

                        return true;
                    case R.id.deleteo:
                        delete();

                        return true;

                    case R.id.abouto:
                       settings();
                        return true;

                    default:
                        return true;
                }
            }
        });

        popup.show();
    }
    /**
     * Popup for two or more selected videos; it offers share, delete and settings but no rename.
     */
    private void more_Select_Menu()
    {
        PopupMenu popup = new PopupMenu(getApplicationContext(), menu);
        // Inflate the menu from xml
        popup.getMenuInflater().inflate(R.menu.more_select, popup.getMenu());
// Setup menu item selection
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sharem:
                        share();
                        return true;
                    case R.id.deletem:
                        delete();

                        return true;


                    case R.id.aboutm:
                        settings();
                        return true;

                    default:
                        return true;
                }
            }
        });

        popup.show();
    }

    public void search(View v)
    {
        searchVS();
    }
    /**
     * Toggles back to the main bar and clears the query. Clearing fires onTextChanged with an
     * empty string, which rebuilds the adapter with every video. The keyboard is only hidden when
     * some view has focus.
     */
    public void searchBack(View v)
    {
        searchVS();
        search_txt.setText("");
        if(getCurrentFocus()!=null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

/**
 * Swaps the main and search bars with the show/hide animations according to main, then flips main
 * so the next call does the reverse.
 */
void  searchVS()
{
    Animation show = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.show);
Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.hide);

    if( main) {
        maain_ln.setAnimation( show);
        search_ln.setAnimation( hide);
        maain_ln.setVisibility(View.VISIBLE);
        search_ln.setVisibility(View.GONE);
    }else
    {
        search_ln.setAnimation( show);
        maain_ln.setAnimation( hide);
        maain_ln.setVisibility(View.GONE);
        search_ln.setVisibility(View.VISIBLE);

    }
    main=!main;


}
    /**
     * Stores the first selected index in renamePos, then shows the rename dialog. If no flag is
     * set, renamePos keeps its previous value.
     */
    void rename()
    {
        for (int i = 0; i < thumbnailsselection.length; i++) {
            if (thumbnailsselection[i]) {
              renamePos=i;

             break;


            }
        }
FragmentManager fragmentManager =getSupportFragmentManager();
        pop_rename renameDialog=new pop_rename();
        renameDialog.show(fragmentManager,null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CheckUserPermsions();
    }

    /**
     * Selection mode flag. It is set by select() and by share with nothing selected, and cleared
     * by a finished load, by delete and by back.
     */
    public static Boolean multiple=false;
    void share(){
        ArrayList<String> lst = new ArrayList<>();
        int c=0;
        for (int i = 0; i < thumbnailsselection.length; i++) {
            if (thumbnailsselection[i]) {

                lst.add(VideosList.get(i).Path);
                c++;

            }
        }
        if (c == 0) {

            multiple = true;
            if (currentViewMode == VIEW_MODE_LISTVIEW)
                listAdapter.notifyDataSetChanged();
            else
                gridAdapter.notifyDataSetChanged();
        } else {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "files");
            intent.setType("video/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for (String file : lst) {
                //convert file into Uri and pass it to ArrayList object
                File fileIn = new File(file);
                Uri u = getUriFromPath(fileIn.getPath());
                uris.add(u);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intent);


        }

    }
    /**
     * Deletes each selected video through the content resolver, using its media-store URI. With
     * nothing selected it enters selection mode instead; after deleting it reloads through
     * CheckUserPermsions, which rebuilds the list and the flags. It returns false in both cases.
     */
    public boolean delete() {
        int c=0;
        for (int i = 0; i < thumbnailsselection.length; i++) {
            if (thumbnailsselection[i]) {
                getApplicationContext().getContentResolver().delete(getUriFromPath(VideosList.get(i).Path), null, null);
                c++;

            }
        }
        if (c == 0) {
            select();

        } else {
            multiple = false;
            if (currentViewMode == VIEW_MODE_LISTVIEW)
                listAdapter.notifyDataSetChanged();
            else
                gridAdapter.notifyDataSetChanged();
            CheckUserPermsions();
        }
        return  false;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar; portrait restores it. Other orientation values leave the
        // window flags as they are.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    /**
     * Entry i is the suffix for 1024 to the power i; entry 0 is never reached by the loop in
     * getAsString.
     */
    private static final String[] SIZE_UNITS = {"",
            "KB", "MB", "GB", "T", "P", "E"};

    /**
     * Enters selection mode with every flag cleared and redraws the current adapter.
     */
    void select() {
        multiple = true;

        for (int i = 0; i < thumbnailsselection.length; i++) {
            thumbnailsselection[i] = false;


        }
        if (currentViewMode == VIEW_MODE_LISTVIEW)
            listAdapter.notifyDataSetChanged();
        else
            gridAdapter.notifyDataSetChanged();
    }
    void settings()
    {
         startActivity(new Intent(getApplicationContext(),Settings.class));
    }
    /**
     * Finds the media-store row whose DATA column equals the path, reads its _ID and appends that
     * id to the external video content URI. It expects the path to have a matching row in the
     * external video table.
     */
    private  Uri getUriFromPath(String path) {
        // Form an array specifying which columns to return.
        String[] projection = new String[] {MediaStore.Video.Media._ID };

        // Get the Cursor of the results.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.getContentUri("external"),
                projection,
                MediaStore.Video.Media.DATA + "=?",
                new String[] { path },
                null);

        cursor.moveToFirst();

        int     column_index =
                cursor.getColumnIndex(projection[0]);
        long videoId =  cursor.getLong(column_index);
        cursor.close();
        Uri uri_video =
                ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        videoId);
        return uri_video;
    }

    /**
     * Tries units from largest to smallest and uses the first one where size exceeds 1024 to the
     * power i. For example, 1,572,864 bytes gives 1.5 MB. Because the test is strict, 1024 returns
     * the bare number "1024" with no unit.
     */
    public String getAsString(long size) {
        for (int i = SIZE_UNITS.length - 1; i > 0; i--) {
            double temp = Math.pow(1024, i);
            if (size > temp) {
                return String.format("%3.1f %s", size / temp, SIZE_UNITS[i]);
            }
        }
        return Long.toString(size);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and drops the hours field when it is
     * zero. For example, 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05", while 125,000 ms
     * gives "02:05".
     */
    public static String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();
        StringBuffer buf1 = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        buf1
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));
        if (hours > 0) {
            return buf.toString();
        } else {
            return buf1.toString();
        }
    }

    /**
     * From API 23 onward, a missing storage permission is requested and the method returns; the
     * load then happens in onRequestPermissionsResult. Older versions load directly. Any exception
     * here is swallowed.
     */
    void CheckUserPermsions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ( ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED  ) {
                    requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS);
                    return;
                }
            }

            LoadVideo();

        } catch (Exception e) {

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] per, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, which a cancelled request can produce, counts as a denial
                // and shows a toast instead of loading.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoadVideo();
                } else {
                    // Permission Denied
                    Toast.makeText(MainActivity.this, "denail", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, per, grantResults);
        }
    }


    /**
     * Shows the container for the current mode, sets the toggle icon to the other mode, and starts
     * a fresh background query.
     */
    void LoadVideo() {
        Animation show = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.show);
        Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.hide);

        if (currentViewMode == VIEW_MODE_LISTVIEW)
        {
            ls.setAnimation(show);
            list_grid.setAnimation(show);
            gv.setAnimation(hide);



            gv.setVisibility(View.GONE);
            ls.setVisibility(View.VISIBLE);
            list_grid.setImageResource(R.drawable.grid);
        }

        else {
            gv.setAnimation(show);
            list_grid.setAnimation(show);
            ls.setAnimation(hide);



            gv.setVisibility(View.VISIBLE);
            ls.setVisibility(View.GONE);
            list_grid.setImageResource(R.drawable.list);
        }
        new VideosTask().execute();

    }

    /**
     * Queries the media store off the UI thread. onPreExecute replaces VideosList on the UI thread
     * first, and onPostExecute binds the result.
     */
    class VideosTask extends AsyncTask<Void, ArrayList<VideoInfo>, ArrayList<VideoInfo>> {
        Cursor cursor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VideosList = new ArrayList<>();
        }

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... params) {
            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION
                    , MediaStore.Video.Media.SIZE};


            try {
                cursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null,   MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            } catch (Exception e) {

            }
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    do {
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String fullpath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                        duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                        // The duration and size are formatted once here, so the adapters receive
                        // display strings rather than raw numbers.
                        VideoInfo video = new VideoInfo(fullpath, name, getTimeString(duration), id, getAsString(size));

                        VideosList.add(video);

                    } while (cursor.moveToNext());

                }
                cursor.close();
            }

            return VideosList;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> videoList) {
            super.onPostExecute(videoList);

         // The flag array is rebuilt to the new list's length with every flag false, so indexes
         // line up with the fresh VideosList, and selection mode is left.
         thumbnailsselection=new boolean[VideosList.size()];
            Animation show = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.show);
            Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.hide);

            for (int i = 0; i < thumbnailsselection.length; i++) {
                thumbnailsselection[i] = false;
            }
            multiple = false;
            if (currentViewMode == VIEW_MODE_LISTVIEW) {


                listAdapter = new List_Adapter(getApplicationContext(), VideosList);

                ls.setAdapter(listAdapter);

                ls.setAnimation(hide);
                ls.setAnimation(show);
            } else {

                gridAdapter = new Grid_Adapter(getApplicationContext(), VideosList);

                gv.setAdapter(gridAdapter);
                gv.setAnimation(hide);

                gv.setAnimation(show);
            }

        }

    }


    /**
     * Shows the interstitial only if one has finished loading; otherwise it does nothing.
     */
    public void showad()
    {


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


    /**
     * When a lock is configured in the "code" preferences and this launch lacks a true "seccess"
     * extra, the lock screen is opened; otherwise the interstitial is tried. The lock_check button
     * is hidden once a lock exists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences=getSharedPreferences("code",MODE_PRIVATE);
        Boolean hassec=preferences.getBoolean("haveSecure",false);

        Boolean seccess= getIntent().getBooleanExtra("seccess",false);
        if (!seccess && hassec ) {
            Intent intent2 = new Intent(getApplicationContext(), LockScreen.class);
            intent2.putExtra("seccess", false);
            startActivity(intent2);
        }else
            showad();
 if(hassec)
        {
          lock_check.setVisibility(View.GONE);
     }
        else
 lock_check.setVisibility(View.VISIBLE);

  }
    ConsentForm form;
    /**
     * Guard for the callback path: form is only assigned when the consent status is UNKNOWN.
     */
    private void showform() {
        if(form!=null)
        form.show();
    }

    /**
     * Outside selection mode, back sends the user to the home screen and finishes this activity.
     * Inside it, back clears every flag, leaves selection mode and redraws the current view.
     */
    @Override
    public void onBackPressed() {
        if(!multiple) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
        else
        {
            for (int i = 0; i < thumbnailsselection.length; i++) {
                thumbnailsselection[i] = false;


            }
            multiple =false;

            if (currentViewMode == VIEW_MODE_LISTVIEW)
                 listAdapter.notifyDataSetChanged();
            else
                gridAdapter.notifyDataSetChanged();
        }
    }

}
