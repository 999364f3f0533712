/*
 * Full-screen activity with a single All Folder tab that shows CategoryFragment in R.id.container.
 * onCreate first sets up an interstitial of type k; its listener, on callback a(), shows a
 * progress display and 400 ms later calls c() on it and b() on the interstitial. It then builds
 * the tab bar, starts SetupService and shows the fragment. Tab selections go through showFragment
 * and store the tab index in preferences, and back opens MainActivity.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.b;
import com.facebook.ads.k;
import com.facebook.ads.n;
import com.flyco.tablayout.CommonTabLayout;
import com.kaopiz.kprogresshud.f;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.PrefKeys;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.CategoryFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.service.SetupService;
import free.videoplayer.hdvideo.new_.videos.provideo.tabs.TabEntity;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

import java.util.ArrayList;

public class sax_allfolder extends AppCompatActivity {
    /**
     * Read only in onCreate and separate from BaseActivity.keepScreenOn, so each flag must be set
     * on its own.
     */
    public static volatile boolean keepScreenOn = false;
    Toolbar toolbar;
    CommonTabLayout tabLayout;
    int currentTab;
    int selectedTab;
    k adInterstitial;
    f progressHud;
    private Context appContext;
    private Activity activity;
    /**
     * Shared by onCreate and the tab listener; whatever it holds when a tab is selected is what
     * the listener passes to showFragment.
     */
    Fragment currentFragment = null;
    String currentTitle = "";
    private Context context = this;
    /**
     * tabTitles, selectedIcons and unselectedIcons are read by the same index in onCreate, so they
     * must stay the same length or the tab loop runs past an icon array.
     */
    private String[] tabTitles = {"All Folder"};
    private View decorView;
    private ArrayList<com.flyco.tablayout.a.a> tabItems = new ArrayList();
    private ArrayList<Fragment> fragments = new ArrayList();
    private int[] unselectedIcons = new int[]{R.mipmap.tab_folder};
    private int[] selectedIcons = new int[]{R.mipmap.tab_folder_selected};

    /**
     * A null fragment is skipped. replace removes whatever is in R.id.container first, so only one
     * fragment is shown, and commit schedules the change rather than applying it at once.
     */
    protected final void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
            return;
        }
        // Settings.canDrawOverlays exists only from API 23, so older devices return before the
        // call; request codes other than 1 return earlier.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        Settings.canDrawOverlays(this);
    }

    /**
     * Replaces the default back handling: MainActivity is started and this activity finished.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and FLAG_FULLSCREEN are set before setContentView, as window features
        // must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_tab);
        adInterstitial = new k(this, getString(R.string.interstitial_placement_id));
        adInterstitial.a(new n() {
            public final void a(b bVar) {
            }

            public final void a() {
                // On callback a(), the progress display is built with the text Showing Ad and
                // shown, then after 400 ms c() is called on it and b() on the interstitial.
                progressHud = f.a(sax_allfolder.this).a(f.b.a).a("Showing Ad").a();
                progressHud.b();
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        progressHud.c();
                        adInterstitial.b();
                    }
                }, 400);
            }

            public final void e() {
            }

            public final void f() {
            }

            public final void c() {
            }

            public final void b() {
            }
        });
        // The listener is attached just above, so it is in place before this call.
        adInterstitial.a();
        this.appContext = this;
        this.activity = this;
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
        for (String s : this.tabTitles) {
            // With the single title this adds one TextFragment whose text is Switch ViewPager All
            // Folder.
            this.fragments.add(TextFragment.newInstance("Switch ViewPager " + s));
        }
        for (int i = 0; i < this.tabTitles.length; i++) {
            // With one title this makes one TabEntity: All Folder, tab_folder_selected,
            // tab_folder.
            this.tabItems.add(new TabEntity(this.tabTitles[i], this.selectedIcons[i], this.unselectedIcons[i]));
        }
        this.decorView = getWindow().getDecorView();
        // Looked up through the decor view, which contains the layout set by setContentView above.
        this.tabLayout = (CommonTabLayout) this.decorView.findViewById(R.id.tab_layout);
        this.tabLayout.setTabData(this.tabItems);
        this.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.a.b() {
            public final void a(int i) {
                // Tab 0 selects CategoryFragment and sets the title; otherwise currentFragment
                // keeps its last value and is shown again.
                if (tabLayout.getCurrentTab() == 0) {
                    selectedTab = i;
                    currentTab = i;
                    currentFragment = new CategoryFragment();
                    toolbar.setTitle(" All Folder");
                } else {
                    tabLayout.getCurrentTab();
                }
                // The index is stored under lastOpenedPageKey on every selection; for the single
                // tab that value is 0.
                FormatUtils.putPrefInt(sax_allfolder.this, PrefKeys.lastOpenedPageKey, currentTab);
                Log.i("onClick ", "menu");
                showFragment(currentFragment);
            }
        });
        // Started again each time onCreate runs, including after re-creation.
        startService(new Intent(this, SetupService.class));
        // Opens on tab 0 with the folder chooser.
        this.currentTab = 0;
        this.currentFragment = new CategoryFragment();
        showFragment(this.currentFragment);
        // These window settings repeat what BaseActivity does, because this class extends
        // AppCompatActivity instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
        super.onResume();
    }
}
