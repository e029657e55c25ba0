/*
 * Shows the preference screen from R.xml.settings on the shared preferences file named below.
 * While the activity lives, it listens to that file so that each change made there increments a
 * static counter.
 */
package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. Every change bumps actualizarPreferencias, which the running
 * Renderer compares on each frame to reread the preferences.
 */
public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	public static final String SHARED_PREFS_NAME = "horoscopo_settings";

	/**
	 * Static and bumped without locking. Readers only compare it with a value they saved earlier,
	 * so only a change matters, not its size.
	 */
	public static int actualizarPreferencias = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before addPreferencesFromResource so that the inflated preferences read and
		// write this file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		actualizarPreferencias++;
	}
}
