/*
 * Hosts the app's three-tab screen: a full-screen activity whose CommonTabLayout swaps a sort,
 * category or search fragment into R.id.container. Each tab selection calls loadInterstitialAd
 * again, stores the position under lastOpenedPageKey and replaces the fragment. The listener's a()
 * callback leads to showInterstitial, which shows a progress overlay and calls b() on
 * interstitialAd 400 ms later. onCreate starts SetupService and opens SortFragment. Back
 * navigation goes to MainActivity instead of leaving the app.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.k;
import com.facebook.ads.n;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.b;
import com.kaopiz.kprogresshud.f;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.PrefKeys;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.CategoryFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SearchFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SortFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.service.SetupService;
import free.videoplayer.hdvideo.new_.videos.provideo.tabs.TabEntity;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

import java.util.ArrayList;

public class sax_main extends AppCompatActivity {

    CommonTabLayout tabLayout;
    Fragment currentFragment = null;
    String currentTitle = "";
    int selectedTab;
    int currentPosition;

    private Activity activity;
    private Context appContext;
    private f progressHud;

    /**
     * Static and volatile, but read only in onCreate, so a later change does not affect an
     * activity that is already running.
     */
    public static volatile boolean keepScreenOn = false;
    private View decorView;
    private k interstitialAd;
    /**
     * Refers to this activity so the anonymous tab listener can pass it as a Context.
     */
    private Context contextSelf = this;
    /**
     * tabTitles and the two icon arrays are read by the same index in onCreate, so all three must
     * keep the same length and order.
     */
    private String[] tabTitles = new String[]{"All Video", "Folder", "SEARCH"};
    private ArrayList<com.flyco.tablayout.a.a> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] tabIconsUnselected = {R.mipmap.tab_video, R.mipmap.tab_folder, R.mipmap.tab_search};
    private int[] tabIconsSelected = {R.mipmap.tab_video_selected, R.mipmap.tab_folder_selected, R.mipmap.tab_search_selected};

    private Handler handler = new Handler();

    /**
     * Each call builds a new k and overwrites interstitialAd, so only the most recent one is
     * reachable from showInterstitial.
     */
    void loadInterstitialAd() {
        interstitialAd = new k(this, getString(R.string.interstitial_placement_id));
        interstitialAd.a(new n() {

            @Override
            public void a() {
                showInterstitial();
            }
            @Override
            public void b() {
            }

            @Override
            public void a(com.facebook.ads.b adError) {}

            @Override
            public void c() {}

            @Override
            public void e() {

            }

            @Override
            public void f() {

            }
        });
        interstitialAd.a();
    }

    /**
     * The delayed task reads interstitialAd when it runs. If a tab change replaced the field
     * within those 400 ms, b() runs on the newer object.
     */
    private void showInterstitial() {
        progressHud = f.a(this)
                .a(f.b.a)
                .a("Showing Ad")
                .a();
        progressHud.b();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressHud.c();
                interstitialAd.b();
            }
        }, 400);
    }

    /**
     * A null fragment is ignored. replace removes whatever the container holds, and commit applies
     * the change asynchronously. It throws if called after the activity's state has been saved.
     */
    protected final void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
            if (Build.VERSION.SDK_INT >= 23)
                Settings.canDrawOverlays(this);
    }

    @Override
    public void onBackPressed() {
        // Finishing here keeps this activity off the back stack once MainActivity opens.
        startActivity(new Intent(contextSelf, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tabs);

        loadInterstitialAd();

        appContext = this;
        activity = this;

        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);

        for (String title : tabTitles){
            fragments.add(TextFragment.newInstance("Switch ViewPager " + title));
        }

        // Pairs each title with the icons at the same index.
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIconsUnselected[i]));
        }

        decorView = getWindow().getDecorView();
        tabLayout = (CommonTabLayout) decorView.findViewById(R.id.tab_layout);
        tabLayout.setTabData(tabItems);

        // The fragment is chosen from tabLayout.getCurrentTab(), while the value saved and stored
        // is the position argument.
        tabLayout.setOnTabSelectListener(new b() {
            @Override
            public void a(int position) {
                if (tabLayout.getCurrentTab() == 0){
                    selectedTab = position;
                    loadInterstitialAd();
                    currentPosition = position;
                    currentFragment = new SortFragment();
                } else if (tabLayout.getCurrentTab() ==1){
                    selectedTab = position;
                    loadInterstitialAd();
                    currentPosition = position;
                    currentFragment = new CategoryFragment();
                } else if (tabLayout.getCurrentTab() == 2){
                    selectedTab = position;
                    loadInterstitialAd();
                    currentPosition = position;
                    currentFragment = new SearchFragment();
                }

                // If getCurrentTab matches none of 0, 1 or 2, currentFragment keeps its previous
                // value, which is then saved and shown again.
                FormatUtils.putPrefInt(contextSelf, PrefKeys.lastOpenedPageKey, currentPosition);
                Log.i("onClick ", "menu");
                showFragment(currentFragment);
            }
        });

        // Started on every onCreate, including when the activity is recreated.
        startService(new Intent(this, SetupService.class));
        // The start page is always SortFragment. The stored lastOpenedPageKey is not read here.
        currentPosition = 0;

        currentFragment = new SortFragment();
        showFragment(currentFragment);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (sax_main.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The null check skips hide when there is no framework action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
