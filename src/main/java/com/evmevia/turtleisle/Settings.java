/*
 * Builds the settings screen from the main_settings preference XML. onCreate looks up the
 * preferences by the key constants, then each update method sets the starting enabled state of
 * dependent items and attaches listeners. Change listeners keep dependent items enabled only while
 * their parent checkbox is on. Click listeners open links or send a plain-text share intent built
 * from string resources. Every listener returns true, which accepts the change or marks the click
 * as handled.
 */
package com.evmevia.turtleisle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.evmevia.turtleisle.dialog.FishGridPreference;

public class Settings extends PreferenceActivity {

	/**
	 * These strings are also the names under which values are stored, so renaming one leaves
	 * values already saved under the old name unread.
	 */
	public static final String SHARE_KEY = "share";
	public static final String RATE_KEY = "rate";
	public static final String MORE_GAMES_KEY = "more_games";
	public static final String DISCOVER_MAYA_KEY = "discover_maya";

	public static final String TIME_AUTO_CHANGE_KEY = "time_auto_change";
	public static final String TIME_OF_DAY_KEY = "time_of_day";

	public static final String FISH_KEY = "fish";
	public static final String FISH_ENABLE_KEY = "fish_enable";
	public static final String FISH_AUTO_FILL_KEY = "fish_auto_fill";
	public static final String FISH_1_ENABLE_KEY = "fish_1_enable";
	public static final String FISH_2_ENABLE_KEY = "fish_2_enable";
	public static final String FISH_3_ENABLE_KEY = "fish_3_enable";
	public static final String FISH_4_ENABLE_KEY = "fish_4_enable";
	public static final String FISH_5_ENABLE_KEY = "fish_5_enable";
	public static final String FISH_6_ENABLE_KEY = "fish_6_enable";
	public static final String FISH_7_ENABLE_KEY = "fish_7_enable";
	public static final String FISH_8_ENABLE_KEY = "fish_8_enable";
	public static final String FISH_9_ENABLE_KEY = "fish_9_enable";

	public static final String ISLE_KEY = "isle";
	public static final String ISLE_ROCK_KEY = "isle_rock";
	public static final String ISLE_LIGHTHOUSE_KEY = "isle_lighthouse";
	public static final String ISLE_LIGHTHOUSE_SHINES_KEY = "isle_lighthouse_shines";
	public static final String ISLE_PLANE_KEY = "isle_plane";
	public static final String ISLE_PALMS_DENSITY_KEY = "isle_palms_density";
	public static final String ISLE_PLANTS_DENSITY_KEY = "isle_plants_density";
	public static final String ISLE_BIRDS_KEY = "isle_birds";

	public static final String UNDERWATER_CRAB_KEY = "underwater_crab";
	/**
	 * The turtle constants number their keys in reverse: TURTLE_1 stores under the _3 key and
	 * TURTLE_3 under the _1 key.
	 */
	public static final String UNDERWATER_TURTLE_1_KEY = "underwater_turtle_3";
	public static final String UNDERWATER_TURTLE_2_KEY = "underwater_turtle_2";
	public static final String UNDERWATER_TURTLE_3_KEY = "underwater_turtle_1";
	public static final String UNDERWATER_STARFISHES_KEY = "underwater_starfishes";
	public static final String UNDERWATER_RAYS_KEY = "underwater_rays";
	public static final String UNDERWATER_BUBBLES_KEY = "underwater_bubbles";
	public static final String UNDERWATER_CORALS_KEY = "underwater_corals";

    public static final String CAMERA_MODE_KEY = "camera_mode";
    public static final String CAMERA_DIRECTION_KEY = "camera_direction";
    public static final String CAMERA_VIEW_CONTROL_KEY = "camera_view_control";
    public static final String CAMERA_FIXED_VIEW_CONTROL_KEY = "camera_fixed_view_control";
    public static final String CAMERA_ZOOM_KEY = "camera_zoom";

	public static final String POWER_FPS_KEY = "power_fps";

	private Preference mSharePref;
	private Preference mRatePref;

	private CheckBoxPreference mTimeAutoChangePref;
	private ListPreference mTimeOfDayPref;

	private CheckBoxPreference mFishPref;
	private FishGridPreference mFishEnablePref;

	private CheckBoxPreference mIslePref;
	private CheckBoxPreference mIsleRockPref;
	private CheckBoxPreference mIsleLighthousePref;
	private CheckBoxPreference mIsleLighthouseShinesPref;
	private CheckBoxPreference mIslePlanePref;
	private ListPreference mIslePalmsPref;
	private ListPreference mIslePlantsPref;

	private Preference mMoreGamesPref;
	private Preference mDiscoverMayaPref;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the lookups. The casts below require the XML to declare each key with
		// the matching preference type, or a ClassCastException is thrown. A key missing from the
		// XML yields null, which the update methods dereference.
		addPreferencesFromResource(R.xml.main_settings);

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		mSharePref = preferenceScreen.findPreference(SHARE_KEY);
		mRatePref = preferenceScreen.findPreference(RATE_KEY);

		mTimeAutoChangePref = (CheckBoxPreference) preferenceScreen.findPreference(TIME_AUTO_CHANGE_KEY);
		mTimeOfDayPref = (ListPreference) preferenceScreen.findPreference(TIME_OF_DAY_KEY);

		mFishPref = (CheckBoxPreference) preferenceScreen.findPreference(FISH_KEY);
		mFishEnablePref = (FishGridPreference) preferenceScreen.findPreference(FISH_ENABLE_KEY);

		mIslePref = (CheckBoxPreference) preferenceScreen.findPreference(ISLE_KEY);
		mIsleRockPref = (CheckBoxPreference) preferenceScreen.findPreference(ISLE_ROCK_KEY);
		mIsleLighthousePref = (CheckBoxPreference) preferenceScreen.findPreference(ISLE_LIGHTHOUSE_KEY);
		mIsleLighthouseShinesPref = (CheckBoxPreference) preferenceScreen.findPreference(ISLE_LIGHTHOUSE_SHINES_KEY);
		mIslePlanePref = (CheckBoxPreference) preferenceScreen.findPreference(ISLE_PLANE_KEY);
		mIslePalmsPref = (ListPreference) preferenceScreen.findPreference(ISLE_PALMS_DENSITY_KEY);
		mIslePlantsPref = (ListPreference) preferenceScreen.findPreference(ISLE_PLANTS_DENSITY_KEY);

		mMoreGamesPref = preferenceScreen.findPreference(MORE_GAMES_KEY);
		mDiscoverMayaPref = preferenceScreen.findPreference(DISCOVER_MAYA_KEY);

		// These calls run after every lookup because their listeners capture the fields.
		updateShareSettings();
		updateRateSettings();
		updateMoreGamesSettings();
		updateDiscoverMayaSettings();
		updateTimeSettings();
		updateFishSettings();
		updateIsleSettings();
	}

	/**
	 * The shine option depends on two checkboxes, so it is enabled only when both isle and
	 * lighthouse are checked.
	 */
	private void updateIsleSettings() {
		boolean isleEnable = mIslePref.isChecked();
		mIsleRockPref.setEnabled(isleEnable);
		mIsleLighthousePref.setEnabled(isleEnable);
		mIsleLighthouseShinesPref.setEnabled(isleEnable && mIsleLighthousePref.isChecked());
		mIslePlanePref.setEnabled(isleEnable);
		mIslePalmsPref.setEnabled(isleEnable);
		mIslePlantsPref.setEnabled(isleEnable);

		// A change listener runs before its new value is stored. This listener therefore takes the
		// isle state from newValue and reads the lighthouse's current checked state; the
		// lighthouse listener below does the reverse.
		mIslePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isIsleChecked = (Boolean) newValue;
				mIsleRockPref.setEnabled(isIsleChecked);
				mIsleLighthousePref.setEnabled(isIsleChecked);
				mIsleLighthouseShinesPref.setEnabled(isIsleChecked && mIsleLighthousePref.isChecked());
				mIslePlanePref.setEnabled(isIsleChecked);
				mIslePalmsPref.setEnabled(isIsleChecked);
				mIslePlantsPref.setEnabled(isIsleChecked);
				// Returning true lets the preference store the new value; false would keep the old
				// one.
				return true;
			}
		});

		mIsleLighthousePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isIsleLighthouseChecked = (Boolean) newValue;
				mIsleLighthouseShinesPref.setEnabled(isIsleLighthouseChecked && mIslePref.isChecked());
				return true;
			}
		});
	}

	private void updateTimeSettings() {
		// Manual time of day can be edited only while automatic change is off, both at start and
		// after each toggle.
		mTimeOfDayPref.setEnabled(!mTimeAutoChangePref.isChecked());
		mTimeAutoChangePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isTimeAutoChangeChecked = (Boolean) newValue;
				mTimeOfDayPref.setEnabled(!isTimeAutoChangeChecked);
				return true;
			}
		});
	}

	private void updateFishSettings() {
		// setEnable belongs to the grid preference and receives the fish checkbox state, both here
		// at start and on each change.
		mFishEnablePref.setEnable(mFishPref.isChecked());
		mFishPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isFishChecked = (Boolean) newValue;
				mFishEnablePref.setEnable(isFishChecked);
				return true;
			}
		});
	}

	private void updateMoreGamesSettings() {
		mMoreGamesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// ActivityNotFoundException is thrown when no installed app can open the link. It
				// is swallowed, and the click still counts as handled.
				try {
					String fullLink = getResources().getString(R.string.hot_pies_links);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullLink));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return true;
				}
				return true;
			}
		});
	}

	private void updateDiscoverMayaSettings() {
		mDiscoverMayaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Same pattern as the other link items, using the link resource for the other
					// wallpaper.
					String fullLink = getResources().getString(R.string.wallpaper_maya_link_from_app);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullLink));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return true;
				}
				return true;
			}
		});
	}

	private void updateShareSettings() {
		mSharePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Shares the wallpaper name as the subject and its link as the body with any
					// app that accepts plain text.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");

					String wallpaperName = getResources().getString(R.string.wallpaper_name);
					intent.putExtra(Intent.EXTRA_SUBJECT, wallpaperName);

					String fullLink = getResources().getString(R.string.wallpaper_link);
					intent.putExtra(Intent.EXTRA_TEXT, fullLink);

					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// A device with no app that accepts plain-text sharing ends here, and the
					// screen stays as it was.
					return true;
				}
				return true;
			}
		});
	}

	private void updateRateSettings() {
		mRatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Same pattern as the other link items, using the in-app rating link resource.
					String fullLink = getResources().getString(R.string.wallpaper_link_from_app);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullLink));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return true;
				}
				return true;
			}
		});
	}
}
