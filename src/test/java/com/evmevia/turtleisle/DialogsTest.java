/*
 * Robolectric tests of two dialog activities. The launcher dialog's button starts the live
 * wallpaper chooser, shows a toast naming the wallpaper to pick, and finishes. The upgrade
 * dialog's positive button opens the full-version link and finishes, even when no app can take the
 * link. Its negative button only finishes.
 */
package com.evmevia.turtleisle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;

import com.evmevia.turtleisle.dialog.SelectDialog;
import com.evmevia.turtleisle.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void launcherDialogOpensTheChooserNamesTheWallpaperAndCloses() {
		SelectDialog dialog = Robolectric.setupActivity(SelectDialog.class);
		dialog.findViewById(R.id.select_dialog_button).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(dialog).getNextStartedActivity().getAction());
		// The toast text is built around the wallpaper_name string resource.
		assertEquals("Choose " + dialog.getString(R.string.wallpaper_name) + " in the list",
				ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void upgradeDialogOpensTheFullVersionOrCloses() {
		UpgradeDialog dialog = Robolectric.setupActivity(UpgradeDialog.class);
		dialog.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		Intent link = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(dialog.getString(R.string.wallpaper_link_from_app)), link.getData());
		assertTrue(dialog.isFinishing());

		// With activity checking on, Robolectric throws when starting an intent that no activity
		// resolves. This stands in for a device without a store app, and the dialog must still
		// close.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog = Robolectric.setupActivity(UpgradeDialog.class);
		dialog.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.setupActivity(UpgradeDialog.class);
		dialog.findViewById(R.id.upgrade_dialog_negative_button).performClick();
		// The negative button starts no activity at all.
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());
		assertTrue(dialog.isFinishing());
	}
}
