/*
 * Shows text quotes from the intent in a swipeable pager, with native ad pages mixed in, and lets
 * the user share, copy, like, report or favourite the quote on screen. The field position holds
 * the selected pager index. The buttons, the menu and the network callbacks all read it, and
 * onPageSelected updates it and refreshes the controls for the new page. Like and view-count
 * requests run as async tasks. Their callbacks change the in-memory Quote and write it back
 * through QuotesDatabase. On ad pages the quote controls and banner are hidden and swiping is
 * locked while the native ad loads. An app-open token kept in SessionManager, together with
 * shareLaunched, decides whether an app-open ad appears after the user comes back from the share
 * chooser.
 */
package com.galbebex.frasespositivas;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import com.quotes.asynctask.LikeTask;
import com.quotes.asynctask.ReportTask;
import com.quotes.asynctask.SingleQuoteTask;
import com.quotes.interfaces.LikeCallback;
import com.quotes.interfaces.SingleQuoteCallback;
import app.core.models.Quote;

import com.galbebex.ad.AppOpenAdManager;
import com.galbebex.ad.InterstitialAdHelper;
import com.galbebex.utils.AppConfig;
import com.galbebex.utils.CustomViewPager;
import com.galbebex.utils.QuotesDatabase;
import com.galbebex.utils.SessionManager;
import com.galbebex.utils.UiHelper;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class QuoteDetailsText extends AppCompatActivity {
    Toolbar toolbar;
    CustomViewPager viewPager;
    TextPagerAdapter adapter;
    ArrayList<Quote> arrQuote;
    MenuItem fav_item;
    FloatingActionButton shareFloatingBtn, copyFloatingBtn, likeFloatingBtn, reportFloatingBtn;
    /**
     * Index into arrQuote, which includes the ad placeholders, so it is not an index into the list
     * passed in the intent.
     */
    private int position;
    LinearLayout ll_adView;
    QuotesDatabase favorites;
    Boolean pageChanged;
    UiHelper appUtils;
    BottomSheetDialog reportDialog;
    SessionManager adCounter;
    ProgressDialog progressDialog;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Keyed by pager index. True means that page's native ad loaded and is not requested again.
     * False, after a failure, lets the next visit to the page try again.
     */
    private HashMap<Integer, Boolean> nativeAdLoaded;
    /**
     * Set when the share chooser opens and cleared in onRestart, so the app-open ad is tied to
     * returning from sharing.
     */
    private boolean shareLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_details);

        toolbar = findViewById(R.id.toolbar_textDetails);
        toolbar.setTitle(getResources().getString(R.string.quotes));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        favorites = new QuotesDatabase(this);
        appUtils = new UiHelper(this, (resultCode, message) -> {
        });
        appUtils.applyWindowLayout(getWindow());
        appUtils.applyWindowStyle(getWindow());
        // The answer arrives in onRequestPermissionsResult under request code 102.
        requestStoragePermission();

        adCounter = new SessionManager(this);
        MobileAds.initialize(this, initializationStatus -> {
        });
        appOpenAdManager = ((MyApplication) getApplication()).getAppOpenAdManager();
        // The token restarts at 1 each time the activity is created. onRestart raises it by one on
        // every return.
        adCounter.setAppOpenToken(1);
        Log.d("AppOpenAdsToken", "On start app open token : " + adCounter.getAppOpenToken());
        nativeAdLoaded = new HashMap<>();

        arrQuote = new ArrayList<>();
        // The incoming list may already hold ad placeholders from the calling screen. They are
        // dropped here and new slots are inserted by this screen's own rule.
        ArrayList<Quote> bkpQuotes = (ArrayList<Quote>) getIntent().getSerializableExtra("arr");
        // Counts skipped ad entries, so i - shiftCounter is the index of the current item among
        // real quotes only.
        int shiftCounter = 0;
        for (int i = 0; i < bkpQuotes.size(); ++i) {
            if (bkpQuotes.get(i).isAd()) {
                shiftCounter++;
                continue;
            }
            // Example: incoming [Q0, Q1, AD, Q2, Q3, Q4]. At Q3, i = 4 and shiftCounter = 1, so 4
            // - 1 + 1 = 4, which is divisible by 4. The result is [Q0, Q1, Q2, Q3, AD, Q4]. When
            // there is no network no slots are added.
            arrQuote.add(bkpQuotes.get(i));
            // insert a native ad slot after every fourth quote
            if (appUtils.isNetworkAvailable() && (i - shiftCounter + 1) % 4 == 0) {
                arrQuote.add(new Quote(true));
            }
        }

        // An id of "0", or no id at all, opens the first page. An id that matches no quote also
        // leaves position at its default of 0.
        String id = getIntent().getExtras().getString("id", "0");
        if (!id.equals("0")) {
            for (int i = 0; i < arrQuote.size(); ++i) {
                // The search runs over arrQuote after the ad slots are inserted, so the index
                // found is already the correct pager index.
                if (id.equals(arrQuote.get(i).getId())) {
                    position = i;
                    break;
                }
            }
        } else {
            position = 0;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        ll_adView = findViewById(R.id.ll_adView);
        shareFloatingBtn = findViewById(R.id.button_share_text);
        copyFloatingBtn = findViewById(R.id.button_copy_text);
        likeFloatingBtn = findViewById(R.id.button_likeDislike_text);
        reportFloatingBtn = findViewById(R.id.button_report_text);

        appUtils.loadBannerAd(ll_adView);
        // The page-change listener is registered after setCurrentItem, so the starting page gets
        // its like label and view count here instead of through onPageSelected.
        updateLikeCount(arrQuote.get(position).getLikes());
        loadQuoteCounts(position);

        adapter = new TextPagerAdapter(this, arrQuote);
        viewPager = findViewById(R.id.view_pager_text);
        viewPager.setupPager();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, true);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("scroll", "PageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Updated first, because every helper called below and every button handler reads
                // the field rather than taking the index as an argument.
                position = i;
                pageChanged = false;

                try {
                    // Favourite, share, copy, like and report all act on a quote, so their
                    // controls are hidden on ad pages. The banner is hidden too while the native
                    // ad fills the page.
                    if (arrQuote.get(i).isAd()) {
                        findViewById(R.id.item_fav).setVisibility(View.GONE);
                        findViewById(R.id.floating_menu).setVisibility(View.GONE);
                        loadNativeAd(i);
                        hideBannerAd();
                    } else {
                        showBannerAd();
                        findViewById(R.id.item_fav).setVisibility(View.VISIBLE);
                        findViewById(R.id.floating_menu).setVisibility(View.VISIBLE);
                        loadQuoteCounts(i);
                        updateFavIcon();
                        updateLikeCount(arrQuote.get(position).getLikes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tells onRestart that the next return comes from the chooser, which may trigger an
        // app-open ad.
        shareFloatingBtn.setOnClickListener(v -> {
            shareLaunched = true;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_via));
            // The body is the quote text, a blank line, then the app name and a store link built
            // from this package name.
            String shareBody = arrQuote.get(position).getTextQuote() + "\n\n" + getResources().getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
        });

        copyFloatingBtn.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("quote", arrQuote.get(position).getTextQuote());
            clipboard.setPrimaryClip(clip);
            appUtils.showMessage(getResources().getString(R.string.tittle_copytext));
        });

        likeFloatingBtn.setOnClickListener(v -> {
            if (appUtils.isNetworkAvailable()) {
                // ANDROID_ID is sent as the device identifier with the like request.
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.e("device id:", deviceId);
                toggleLike(deviceId, arrQuote.get(position).getId(), position);
            } else {
                Toast.makeText(QuoteDetailsText.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
        });
        reportFloatingBtn.setOnClickListener(v -> {
            showReportDialog();
        });
    }


    private void updateFavIcon() {
        if (fav_item != null) {
            if (favorites.quoteExists(arrQuote.get(position).getId())) {
                fav_item.setIcon(R.mipmap.ic_fav_hover);
            } else {
                fav_item.setIcon(R.mipmap.ic_fav);
            }
        }
    }

    private void toggleFavorite() {
        if (fav_item != null) {
            if (favorites.quoteExists(arrQuote.get(position).getId())) {
                favorites.deleteQuote(arrQuote.get(position).getId());
                Toast.makeText(this, getString(R.string.fav_removed), Toast.LENGTH_SHORT).show();
            } else {
                favorites.insertQuote(arrQuote.get(position), getString(R.string.text));
                Toast.makeText(this, getString(R.string.fav_added), Toast.LENGTH_SHORT).show();
            }
            updateFavIcon();
        }
    }

    private void hideBannerAd() {
        ll_adView.setVisibility(View.INVISIBLE);
    }

    private void showBannerAd() {
        ll_adView.setVisibility(View.VISIBLE);
    }

    /**
     * The position argument is captured when the user clicks. The callback updates that quote even
     * if the user has swiped to another page meanwhile, and it refreshes the label only if that
     * page is still showing.
     */
    private void toggleLike(String device_id, String quote_id, int position) {
        if (appUtils.isNetworkAvailable()) {
            // Requests the opposite of the current state: "1" to like when not yet liked, "0" to
            // unlike.
            String like =
                    !arrQuote.get(this.position).isLiked() ? "1" : "0";
            new LikeTask(new LikeCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String status, String like_status, String msg) {
                    // Any status other than "1" is ignored. The server's like_status, not the
                    // value requested, decides the direction. Example: likes "12" with like_status
                    // "1" becomes "13" and the quote is marked liked.
                    if (status.equals("1")) {
                        String newLikeCount;
                        if (like_status.equals("1")) {
                            newLikeCount = String.valueOf(Integer.parseInt(arrQuote.get(position).getLikes()) + 1);
                            arrQuote.get(position).setLiked(true);
                        } else {
                            newLikeCount = String.valueOf(Integer.parseInt(arrQuote.get(position).getLikes()) - 1);
                            arrQuote.get(position).setLiked(false);
                        }
                        arrQuote.get(position).setLikes(newLikeCount);
                        // Writes the new count and liked flag to the local database so other
                        // screens reading it see the change.
                        favorites.updateQuote(arrQuote.get(position));
                        if (viewPager.getCurrentItem() == position)
                            updateLikeCount(newLikeCount);
                        appUtils.showToast(msg);
                    }
                }
            }, appUtils.getApiRequest("get_text_like", 0, device_id, quote_id, "", like, "", "", "", "", "", "", "", "", null)).execute();

        } else {
            appUtils.showToast(getString(R.string.err_internet_not_conn));
        }
    }

    /**
     * Finds the page view by the tag set in TextPagerAdapter.instantiateItem. Swiping stays locked
     * until the ad either loads or fails, and both outcomes unlock it and hide the loader.
     */
    private void loadNativeAd(int position) {
        if (nativeAdLoaded.containsKey(position) && nativeAdLoaded.get(position) != null && nativeAdLoaded.get(position)) {
            return;
        }
        // The tag must match the format used in instantiateItem exactly, or no view is found.
        View v = viewPager.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        viewPager.setLockedSlide(true);
        v.findViewById(R.id.loader).setVisibility(View.VISIBLE);
        InterstitialAdHelper.buildNativeAdLoader(this, AppConfig.adNativeId, v.findViewById(R.id.native_ad), new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                viewPager.setLockedSlide(false);
                nativeAdLoaded.put(position, false);
                v.findViewById(R.id.loader).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                viewPager.setLockedSlide(false);
                nativeAdLoaded.put(position, true);
                v.findViewById(R.id.loader).setVisibility(View.GONE);
            }
        }).loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the server for this quote by id. On success the local view count goes up by one and is
     * saved. Example: views "7" becomes "8". An error_code of "-1" shows the unauthorised-access
     * dialog instead.
     */
    private void loadQuoteCounts(int position) {
        if (appUtils.isNetworkAvailable()) {
            new SingleQuoteTask(new SingleQuoteCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String status, String error_code, String msg, ArrayList<Quote> quotes) {
                    // Non-"1" statuses are dropped without any message to the user.
                    if (status.equals("1")) {
                        if (error_code.equals("-1")) {    //unauthorised access
                            appUtils.showErrorDialog(getString(R.string.error_unauth_access), msg);
                        } else {
                            Log.e("AAAAAAAAA", new Gson().toJson(arrQuote.get(position)));
                            arrQuote.get(position).setViews(String.valueOf(Integer.parseInt(arrQuote.get(position).getViews()) + 1));
                            favorites.updateQuote(arrQuote.get(position));
                        }
                    }
                }

            }, appUtils.getApiRequest("get_text_single_quotes_id", 0, appUtils.getUserId(), arrQuote.get(position).getId(), "", "", "", "", "", "", "", "", "", "", null)).execute();
        }
    }

    /**
     * The label comes from the argument, but the icon comes from the liked flag of the quote at
     * the current position. Callers must update the Quote before calling this.
     */
    public void updateLikeCount(String count) {
        likeFloatingBtn.setLabelText("" + count);
        if (arrQuote.get(position).isLiked()) {
            likeFloatingBtn.setImageResource(R.mipmap.ic_like_hover);
        } else {
            likeFloatingBtn.setImageResource(R.mipmap.ic_like);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_imagedetails, menu);
        // fav_item stays null until the menu is inflated. Until then updateFavIcon and
        // toggleFavorite do nothing.
        fav_item = menu.findItem(R.id.item_fav);
        updateFavIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.item_fav:
                toggleFavorite();
                break;
        }

        // Both handled cases still pass the item on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 102 is the request code used in requestStoragePermission. Only a denial gets a response,
        // a short toast.
        if (requestCode == 102) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                Toast.makeText(this, getResources().getString(R.string.cannot_use_feature),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An app-open ad is shown only when returning from the share chooser with a positive token.
     * Every restart then raises the token. Example: after creation the token is 1, so returning
     * from sharing shows the ad and the token becomes 2.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (shareLaunched) {
            if (adCounter.getAppOpenToken() > 0) {
                appOpenAdManager.showAd();
                Log.d("AppOpenAdsToken", "Show app open ad");
            }
            shareLaunched = false;
        }
        adCounter.setAppOpenToken(adCounter.getAppOpenToken() + 1);
        Log.d("AppOpenAdsToken", "On restart app open token : " + adCounter.getAppOpenToken());
    }

    /**
     * Every page view is tagged with its index so loadNativeAd can find it. Ad slots inflate the
     * large native ad layout and are filled later, while quote slots show the quote text right
     * away.
     */
    public class TextPagerAdapter extends EnchantedViewPagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<Quote> arrQuote;

        TextPagerAdapter(Context context, ArrayList<Quote> arrQuote) {
            // The superclass gets the same list object that this adapter and the activity hold.
            super(arrQuote);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.arrQuote = arrQuote;
        }

        @Override
        public int getCount() {
            return arrQuote.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            if(arrQuote.get(position).isAd()){
                itemView = inflater.inflate(R.layout.layout_quotes_native_ad_big, container, false);
                itemView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            }else{
                itemView = inflater.inflate(R.layout.layout_viewpager_text, container, false);
                itemView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
                TextView quote = itemView.findViewById(R.id.textView_quote);
                quote.setText(arrQuote.get(position).getTextQuote());
            }
            container.addView(itemView);
            return itemView;
        }
    }

    /**
     * Asks only when the permission is not already held, and only on Android M and above, where
     * runtime permission requests exist.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
    }

    /**
     * The bottom sheet's container is made transparent so the report layout's own background
     * shows. Blank or whitespace-only text is rejected with a toast. Otherwise the report is sent
     * only when AppConfig.premium is true, and appUtils.requestAccess is called instead.
     */
    private void showReportDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialoglayout = inflater.inflate(R.layout.layout_report, null);
        reportDialog = new BottomSheetDialog(this);
        reportDialog.setContentView(dialoglayout);
        reportDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportDialog.show();
        final Button btn_submit = reportDialog.findViewById(R.id.button_report_submit);
        final EditText et_report = reportDialog.findViewById(R.id.et_report);
        final TextView tvReport = reportDialog.findViewById(R.id.tv_report);
        tvReport.setText(getString(R.string.report_quote_));
        btn_submit.setBackground(appUtils.getRoundDrawable(getResources().getColor(R.color.colorPrimary)));

        btn_submit.setOnClickListener(v -> {
            if (et_report.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
            } else {
                if (AppConfig.premium) {
                    // The untrimmed text is sent. Trimming is used only for the emptiness check.
                    submitReport(et_report.getText().toString());
                } else {
                    appUtils.requestAccess();
                }
            }
        });
    }

    /**
     * A progress dialog shows while the task runs. The report sheet closes only when both status
     * and report_status are "1". A status other than "1" shows the server-error toast. The request
     * carries the current quote id, the type "text", the id from AppConfig.extraSettings and the
     * reason text.
     */
    public void submitReport(String reason_msg) {
        if (appUtils.isNetworkAvailable()) {
            new ReportTask(new LikeCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String status, String report_status, String message) {
                    progressDialog.dismiss();
                    if (status.equals("1")) {
                        if (report_status.equals("1")) {
                            reportDialog.dismiss();
                            Toast.makeText(QuoteDetailsText.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(QuoteDetailsText.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, appUtils.getApiRequest("quotes_report", 0, "", arrQuote.get(position).getId(), "", "", "", "text", "", "", "", "", AppConfig.extraSettings.getId(), reason_msg, null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
