/*
 * Robolectric tests of the Settings preference activity. The screen must contain every expected
 * key. Child options must be enabled or disabled with their parent switches. The share, rate,
 * more-games and discover links must start their intents, and must do nothing when no app can take
 * them. The fish tiles in the grid row must toggle their own fish and be dimmed while fish are
 * off. The Discover icon's width must follow its row height. Clicks go through the real preference
 * and view paths, and the main looper is idled afterwards so posted work runs.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmevia.turtleisle.dialog.DiscoverMayaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Every preference key the screen is expected to hold.
	 */
	private static final String[] KEYS = { "share", "rate", "more_games", "discover_maya", "time_auto_change",
			"time_of_day", "fish", "fish_enable", "fish_auto_fill", "isle", "isle_rock", "isle_lighthouse",
			"isle_lighthouse_shines", "isle_plane", "isle_palms_density", "isle_plants_density", "isle_birds",
			"underwater_crab", "underwater_turtle_1", "underwater_turtle_2", "underwater_turtle_3",
			"underwater_starfishes", "underwater_rays", "underwater_bubbles", "underwater_corals", "camera_mode",
			"camera_direction", "camera_view_control", "camera_zoom", "power_fps" };
	/**
	 * Options that follow the isle switch.
	 */
	private static final String[] ISLE_CHILDREN = { "isle_rock", "isle_lighthouse", "isle_plane",
			"isle_palms_density", "isle_plants_density" };

	private Settings mSettings;

	private Preference find(String key) {
		return mSettings.getPreferenceScreen().findPreference(key);
	}

	/**
	 * Clicks a checkbox as the user does: its change listener runs before the new value is stored.
	 */
	private void toggle(String key) {
		// Preference.onClick is not public, so it is called by reflection. Idling the main looper
		// lets posted work, such as updated enabled states, run.
		ReflectionHelpers.callInstanceMethod(find(key), "onClick");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertEnabled(boolean enabled, String... keys) {
		for (String key : keys) {
			assertEquals(key, enabled, find(key).isEnabled());
		}
	}

	@Test
	public void opensWithEveryPreferenceAndChildOptionsFollowTheirParents() {
		// The isle switch is stored off before the screen opens, so the isle children start
		// disabled.
		WallpaperHost.prefs().edit().putBoolean("isle", false).commit();
		mSettings = Robolectric.setupActivity(Settings.class);
		for (String key : KEYS) {
			assertNotNull(key, find(key));
		}
		assertEnabled(false, ISLE_CHILDREN);
		assertEnabled(false, "isle_lighthouse_shines", "time_of_day");

		// Turning the isle on enables its children and the lighthouse-shines option. Turning the
		// lighthouse off then disables shines again and stores false.
		toggle("isle");
		assertEnabled(true, ISLE_CHILDREN);
		assertEnabled(true, "isle_lighthouse_shines");
		toggle("isle_lighthouse");
		assertEnabled(false, "isle_lighthouse_shines");
		assertFalse(WallpaperHost.prefs().getBoolean("isle_lighthouse", true));
		// Toggling time_auto_change enables the manual time_of_day choice.
		toggle("time_auto_change");
		assertEnabled(true, "time_of_day");
	}

	private Intent clickLink(String key) {
		Preference pref = find(key);
		// Each link's click listener must report the click as handled by returning true.
		assertTrue(pref.getOnPreferenceClickListener().onPreferenceClick(pref));
		return shadowOf(mSettings).getNextStartedActivity();
	}

	@Test
	public void linksStartTheirIntentsAndAMissingAppBreaksNothing() {
		mSettings = Robolectric.setupActivity(Settings.class);
		Intent share = clickLink("share");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(mSettings.getString(R.string.wallpaper_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(mSettings.getString(R.string.wallpaper_link), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse(mSettings.getString(R.string.wallpaper_link_from_app)), clickLink("rate").getData());
		assertEquals(Uri.parse(mSettings.getString(R.string.hot_pies_links)), clickLink("more_games").getData());
		assertEquals(Uri.parse(mSettings.getString(R.string.wallpaper_maya_link_from_app)),
				clickLink("discover_maya").getData());

		// Once no activity resolves, every link starts nothing and the click still completes
		// without an exception escaping.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String key : new String[] { "share", "rate", "more_games", "discover_maya" }) {
			assertEquals(null, clickLink(key));
		}
	}

	private <T extends View> T row(Class<T> type) {
		// Searches only the list's current child views and returns the first one of the given
		// type.
		ListView list = mSettings.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (type.isInstance(list.getChildAt(i))) {
				return type.cast(list.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " row");
	}

	private ImageView tile(int position) {
		return (ImageView) row(GridView.class).getChildAt(position);
	}

	private int picture(int position) {
		// Robolectric's drawable shadow gives the resource id the drawable was created from.
		return shadowOf(tile(position).getDrawable()).getCreatedFromResId();
	}

	private void assertTile(int position, int picture, boolean dimmed) {
		assertEquals(picture, picture(position));
		// A dimmed tile has alpha 150 and is disabled; a normal tile has 255 and is enabled.
		assertEquals(dimmed ? 150 : 255, tile(position).getDrawable().getAlpha());
		assertEquals(!dimmed, tile(position).isEnabled());
	}

	/**
	 * Taps a tile as a finger does, so a disabled tile ignores it.
	 */
	private void tap(int position) {
		View tile = tile(position);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// A down and an up at (5, 5) inside the tile, sent through dispatchTouchEvent, so a
			// disabled tile does not act on the tap.
			MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
			tile.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fishTilesToggleTheirFishAndAreDimmedWhileFishIsOff() {
		WallpaperHost.prefs().edit().putBoolean("fish", false).commit();
		mSettings = Robolectric.setupActivity(Settings.class);
		// With fish off, the first tile shows fish1_on but is dimmed.
		assertTile(0, R.drawable.fish1_on, true);
		// Another row's change binds the grid's row again.
		toggle("fish_auto_fill");
		// Tapping the dimmed tile leaves fish_3_enable true and the tile unchanged.
		tap(2);
		assertTrue(WallpaperHost.prefs().getBoolean("fish_3_enable", true));
		assertTile(2, R.drawable.fish3_on, true);

		// Turning fish on undims the tiles. Each tap then flips fish_3_enable and swaps between
		// the on and off pictures.
		toggle("fish");
		assertTile(2, R.drawable.fish3_on, false);
		tap(2);
		assertFalse(WallpaperHost.prefs().getBoolean("fish_3_enable", true));
		assertEquals(R.drawable.fish3_off, picture(2));
		tap(2);
		assertTrue(WallpaperHost.prefs().getBoolean("fish_3_enable", false));
		assertEquals(R.drawable.fish3_on, picture(2));

		// Turning fish off again dims the tile but keeps its current picture.
		toggle("fish");
		assertTile(2, R.drawable.fish3_on, true);
	}

	@Test
	public void discoverIconWidthFollowsTheRowHeight() {
		mSettings = Robolectric.setupActivity(Settings.class);
		// The Discover row is the list's last.
		mSettings.getListView().setSelection(mSettings.getListView().getCount() - 1);
		// Idling lets the list lay out the selected last row before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		DiscoverMayaContent row = row(DiscoverMayaContent.class);
		int width = mSettings.getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_width);
		int height = mSettings.getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_height);
		// The icon keeps the ratio of the two dimensions, truncated to an int: a row 100 px high
		// with dimensions 60 by 40 gives an icon 150 px wide.
		assertEquals((int) ((float) row.getHeight() * width / height), row.findViewById(R.id.disc_icon).getWidth());
	}
}
