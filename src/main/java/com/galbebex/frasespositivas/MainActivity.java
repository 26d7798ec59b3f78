/*
 * Hosts the app's screens in one frame. A bottom bar with three tabs and a navigation drawer both
 * swap fragments through showFragment, which names each back-stack entry after the screen title.
 * selectedTab tracks the highlighted tab, with -1 meaning a drawer screen and a hidden bar, and
 * onBackPressed reads the back-stack names to decide whether to restore a tab, keep the bar hidden
 * or offer the exit dialog. At start-up it fetches app details when online, or loads the saved
 * copy when offline, and only then loads the banner and interstitial ads. The drawer's login and
 * profile entries follow AppConfig.adsRemoved and are refreshed on resume and through the UiHelper
 * callback.
 */
package com.galbebex.frasespositivas;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import quotes.app.fragments.CategoriesFragment;
import quotes.app.fragments.FavouritesFragment;
import quotes.app.fragments.HomeFragment;
import quotes.app.fragments.LatestFragment;
import quotes.app.fragments.MyCollectionFragment;
import quotes.app.fragments.RecommendedFragment;
import quotes.app.fragments.TopLikedFragment;
import quotes.app.listeners.AppDetailsListener;
import quotes.app.tasks.AppDetailsTask;

import com.galbebex.ad.InterstitialAdHelper;
import com.galbebex.utils.AppConfig;
import com.galbebex.utils.ConsentManager;
import com.galbebex.utils.QuotesDatabase;
import com.galbebex.utils.UiHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * 1 is home, 2 categories, 3 recommended and -1 none. The tab click handlers compare against
     * it to ignore a tap on the tab already shown.
     */
    private int selectedTab;
    QuotesDatabase dbHelper;
    UiHelper uiHelper;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    MenuItem loginMenuItem,profileMenuItem;
    private LinearLayout adContainer;

    /**
     * Index -1 hides the bottom bar, and 1 to 3 show it and mark exactly one tab selected. Any
     * other value only updates selectedTab and shows the bar without changing the selection.
     */
    private void highlightTab(int index){
        selectedTab=index;
        if(index==-1){
            findViewById(R.id.home_bottom_bar).setVisibility(View.GONE);
        }else{
            findViewById(R.id.home_bottom_bar).setVisibility(View.VISIBLE);
            switch (index){
                case 1:
                    findViewById(R.id.nav_home).setSelected(true);
                    findViewById(R.id.nav_category).setSelected(false);
                    findViewById(R.id.nav_recommended).setSelected(false);
                    break;
                case 2:
                    findViewById(R.id.nav_home).setSelected(false);
                    findViewById(R.id.nav_category).setSelected(true);
                    findViewById(R.id.nav_recommended).setSelected(false);
                    break;
                case 3:
                    findViewById(R.id.nav_home).setSelected(false);
                    findViewById(R.id.nav_category).setSelected(false);
                    findViewById(R.id.nav_recommended).setSelected(true);
                    break;
            }

        }
    }
    /**
     * Does nothing until onCreate has looked up the drawer items. When AppConfig.adsRemoved is
     * set, as a successful login does, the entry becomes logout and the profile entry is shown;
     * otherwise it reads login and profile is hidden.
     */
    private void updateLoginMenu(){
        if(loginMenuItem!=null){
            if(AppConfig.adsRemoved){
                profileMenuItem.setVisible(true);
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            }else{
                profileMenuItem.setVisible(false);
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }

    }
    /**
     * Only the exit button finishes the activity. Rate and share open other apps and leave the
     * dialog up.
     */
    private void showExitDialog(){
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_exit,null,false);
        new MaterialAlertDialogBuilder(this).setView(dialogView).show();
        dialogView.findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        dialogView.findViewById(R.id.share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
       dialogView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Any code other than "-1" counts as usable details, so they are saved and the ads are loaded.
     * Code "-1" shows an error dialog and loads no ads. Exceptions in the reply handling are
     * printed and swallowed, so a bad reply does not crash the screen.
     */
    private void loadAppDetails(){
        new AppDetailsTask(new AppDetailsListener() {
            @Override
            public void onEnd(String resStatus, String resCode, String resMsg) {
                try {
                    progressDialog.dismiss();
                    if (!resCode.equals("-1")) {//res code -1 means unauthorized access
                        dbHelper.saveAbout();
                        loadAds();
                    } else {
                        uiHelper.showErrorDialog(getString(R.string.error_unauth_access),resMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        }, uiHelper.getApiRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "",null)).execute();
    }
    /** The banner and the interstitial, once the ad settings are known. */
    private void loadAds(){
        uiHelper.loadBannerAd(adContainer);
        InterstitialAdHelper.loadInterstitialAd(this);
    }
    /**
     * Every call, home included, adds the transaction to the back stack under the tag. The tag is
     * therefore both the back-stack name that onBackPressed reads and the toolbar title. Tags
     * other than home, categories and recommended hide the bottom bar, and the three tab tags
     * leave the highlighting to their callers.
     */
    public void showFragment(Fragment fragment, String tag) {
        // Requests that entries down to and including one named "root" be popped before the new
        // transaction starts.
        fragmentManager.popBackStack(
                "root", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        //handle bottom navigation tab
        if(!tag.equals(getString(R.string.home))){
            ft.replace(R.id.frame_layout, fragment, tag);
            ft.addToBackStack(tag);
            if(!tag.equals(getString(R.string.categories)) && !tag.equals(getString(R.string.recommended))){
                highlightTab(-1);
            }
        }else{
            ft.addToBackStack(tag);
            ft.replace(R.id.frame_layout, fragment, tag);
        }
        ft.commit();//Load Fragment

        //set actionbar title
        getSupportActionBar().setTitle(tag);
    }
    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles it.
     */
    private void rateApp(){
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    private void shareApp(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Get Daily Quotes With: https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }
    /*Navigation items click listener*/
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();

        if (id == R.id.nav_latest) {
            showFragment(new LatestFragment(), getString(R.string.latest));
        }else if (id == R.id.nav_topLiked) {
            showFragment(new TopLikedFragment(), getString(R.string.topliked));
        }
        else if (id == R.id.nav_fav) {
            showFragment(new FavouritesFragment(), getString(R.string.favourites));
        } else if (id == R.id.nav_myCollection) {
            // When permission is missing, this only requests it and returns false, so the user
            // must pick the entry again after granting it.
            if(checkStoragePermission()){
                showFragment(new MyCollectionFragment(), getString(R.string.my_collection));
            }
        } else if(id==R.id.nav_uploads){
            startActivity(new Intent(this, UploadQuotes.class));
        }else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.nav_login) {
            uiHelper.clickLogin();
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.nav_facebook) {
            String url="https://www.facebook.com/Example-Quotes-100000000000000";
            // The app-page scheme throws when no app handles it, and the catch falls back to
            // opening the web page in a browser.
            try{
                // This is a valid intent to open facebook app in the phone and redirect the user to the page.
                String urlPage = "fb://page/100000000000000";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPage));
                startActivity(intent);
            }catch(Exception e){
                // if there's no app installed to handle the Intent, let's send a regular intent to open the url in any web browser installed on the phone.
                Log.e("MainActivity", "Aplicación no instalada.");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }else if (id == R.id.nav_instagram) {
            String url = "http://instagram.com/example_quotes";
            // checking App is it installed or not.
            //this url is valid for only instagram app for other you have to change this
            Uri uri = Uri.parse("http://instagram.com/_u/example_quotes");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the Instagram package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which sends the plain profile URL
            // to any browser instead.
            intent.setPackage("com.instagram.android");
            try {
                // This is a valid intent to open instagram app in the phone and redirect the user to profile.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }else if(id == R.id.nav_quotemaker) {
            startActivity(new Intent(this, MakeQuotesActivity.class));
            // The interstitial is requested right after the quote maker starts, so it appears over
            // that screen if an ad is loaded.
            InterstitialAdHelper.showInterstitialAd();
        }


        // Returns true for every item, unknown ids included, so the tapped item is always shown as
        // selected and the drawer closes.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        //Close navigation drawer if open
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The entry at count minus 2 is the one that will be on top after popping. Example:
            // the stack [home, latest] gives count 2 and entry 0 is home, so index is 1; since
            // latest set selectedTab to -1, the home tab is highlighted and the pop goes ahead.
            // The stack [home, categories] also gives index 1, but selectedTab is 2, so neither is
            // -1 and the exit dialog appears instead of going back to home.
            int stackIndex = this.fragmentManager.getBackStackEntryCount();
            if (stackIndex >= 2) {
                String title = this.fragmentManager.getBackStackEntryAt(stackIndex - 2).getName();
                int index=-1;
                if(title!=null){
                    if(title.equals(getString(R.string.home))){
                        index=1;
                    }else if(title.equals(getString(R.string.categories))){
                        index=2;
                    }else if(title.equals(getString(R.string.recommended))){
                        index=3;
                    }
                    // Going back to a drawer screen (index -1) keeps the bar hidden, and going
                    // back from a drawer screen restores its tab. Moving from one tab to another
                    // by back is refused in favour of the exit dialog.
                    if((index==-1)||(selectedTab==-1)){
                        highlightTab(index);
                    }else{
                        showExitDialog();
                        return;
                    }
                }
                // Also reached when the entry name is null, in which case the title is set to null
                // and the pop still happens.
                getSupportActionBar().setTitle(title);
                super.onBackPressed();
            } else {
                // With fewer than two entries there is no screen below the current one, so back
                // offers the exit dialog.
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //start update checker
        UpdateChecker.start(this, new UpdateChecker.UpdateListener() {
            @Override
            public void onAccept() {
                finish();
            }

            @Override
            public void onDecline() {
                finish();
            }
        });
        dbHelper=new QuotesDatabase(this);
        // The callback only refreshes the drawer login entry and ignores its result code and
        // message.
        uiHelper=new UiHelper(this, (resultCode, message) -> updateLoginMenu());
        uiHelper.applyWindowLayout(getWindow());
        uiHelper.applyWindowStyle(getWindow());
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        this.fragmentManager = getSupportFragmentManager();
        //AD view  adContainer
        adContainer=findViewById(R.id.ll_adView);
        // The consent callback loads the banner, and only users the manager reports as being in
        // the EEA see the form.
        ConsentManager consentManager=new ConsentManager(this, () -> uiHelper.loadBannerAd(adContainer));
        if(consentManager.isEeaUser()){
            consentManager.showForm();
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The built-in indicator is off and the ic_nav icon replaces it, so this navigation click
        // listener is what opens the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        toggle.setHomeAsUpIndicator(R.mipmap.ic_nav);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        loginMenuItem = menu.findItem(R.id.nav_login);
        profileMenuItem = menu.findItem(R.id.nav_profile);
        //Setting Navigation Listeners
        selectedTab=1;
        findViewById(R.id.nav_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedTab!=1){
                    highlightTab(1);
                    showFragment(new HomeFragment(), getString(R.string.home));
                }
            }
        });
        findViewById(R.id.nav_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedTab!=2){
                    highlightTab(2);
                    showFragment(new CategoriesFragment(), getString(R.string.categories));
                }
            }
        });
        findViewById(R.id.nav_recommended).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedTab!=3){
                    highlightTab(3);
                    showFragment(new RecommendedFragment(), getString(R.string.recommended));
                }
            }
        });
        updateLoginMenu();
        // Online, the app details are fetched and ads follow in the reply handler. Offline, the
        // saved details are loaded and ads load at once.
        try {
            if(uiHelper.isNetworkAvailable()){
                loadAppDetails();
            }else{
                dbHelper.loadAbout();
                loadAds();
                Toast.makeText(this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //Showing home fragment and highlighting bar
        showFragment(new HomeFragment(), getString(R.string.home));
        navigationView.setCheckedItem(R.id.nav_home);
        highlightTab(1);
        //Check Storage Permission
        checkStoragePermission();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 102 is the request code that checkStoragePermission uses. A denied or empty result only
        // shows a toast, and the request is not repeated.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //granted
            } else {
                //not granted
                Toast.makeText(this, getResources().getString(R.string.cannot_use_feature), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the drawer when returning from the login, logout or profile screens.
        updateLoginMenu();
        super.onResume();
    }

    public Boolean checkStoragePermission() {//return true if already granted or granted
        // Below API 23, permissions are granted at install time, so the check returns true without
        // asking.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            return false;
        }
    }


}
