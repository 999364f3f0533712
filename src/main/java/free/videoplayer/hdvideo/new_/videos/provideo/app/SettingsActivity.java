/*
 * Shows the preference screen and styles its action bar. A nested fragment loads the preferences
 * and wires click and change listeners. A change to the list layout updates
 * BaseActivity.listLayout at once and sets a flag. When the activity is destroyed, that flag
 * causes the app's launch activity to be started again.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.BaseActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.R;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * The layout listener sets this; the relaunch in onDestroy clears it.
	 */
	private static boolean restartRequired;
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The action bar is styled before super.onCreate.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override protected void onCreate(Bundle savedInstanceState) {
		ActionBar mActionBar = getActionBar();
		if(mActionBar != null) {
			try {
				mActionBar.setDisplayHomeAsUpEnabled(true);
				mActionBar.setDisplayShowTitleEnabled(true);
				// The platform's title view is found by its resource name. If the lookup returns
				// no view, setTextColor throws and the catch swallows it. The background colour
				// set just before has already been applied by then.
				int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
				TextView actionBarTitle = (TextView)findViewById(actionBarTitleId);
				mActionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
				actionBarTitle.setTextColor(0xFF000000);
			} catch (Exception ignored) {}
		}
		super.onCreate(savedInstanceState);
		// Puts the preference fragment in place of the activity's whole content view.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared before relaunching, so the restart happens once per layout change.
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing launch activity to the top so it is rebuilt
		// with the new layout.
		if (restartRequired) {
			restartRequired = false;
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * The up arrow enabled in onCreate closes the screen the same way Back does.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static final class SettingsFragment extends PreferenceFragment {

		@Override public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);

			final String[] layoutNames = getResources().getStringArray(R.array.layout);
			final ListPreference layoutPreference = (ListPreference)findPreference("layout");
			// The stored value is used as an index into the layout names. For example, value "2"
			// shows layoutNames[2]. Each stored value must parse to an int inside that array's
			// range.
			layoutPreference.setSummary(layoutNames[Integer.valueOf(layoutPreference.getValue())]);
			layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The new value arrives as the entry's string value and is parsed to the index
					// used for both the layout and the summary.
					final Integer layoutValue = Integer.valueOf(newValue.toString());
					restartRequired = true;
					// BaseActivity.listLayout is updated right away, so getItemLayoutId uses the
					// new layout without rereading preferences.
					BaseActivity.listLayout = layoutValue;
					layoutPreference.setSummary(layoutNames[layoutValue]);
					// Returning true lets the preference save the new value.
					return true;
				}
			});

			final Spannable stringEmail = new SpannableString(getString(R.string.send_feedback));
			stringEmail.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, stringEmail.length(), 0);

			// Opens a chooser for sending a plain-text message that holds the app name and a store
			// link built from this package name. Returning false does not mark the click as
			// handled.
			findPreference("share_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public boolean onPreferenceClick(Preference preference) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					share.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + getActivity().getPackageName());

					startActivity(Intent.createChooser(share, getString(R.string.share_app)));
					return false;
				}
			});

			// Opens the store page for this package in whatever app handles the link.
			findPreference("rate_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public boolean onPreferenceClick(Preference preference) {
					String url = "https://market.android.com/details?id=" + getActivity().getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
					return false;
				}
			});

			// Uses the same store page link as the rating entry.
			findPreference("check_for_update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public boolean onPreferenceClick(Preference preference) {
					String url = "https://market.android.com/details?id=" + getActivity().getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
					return false;
				}
			});
		}

	}
}
