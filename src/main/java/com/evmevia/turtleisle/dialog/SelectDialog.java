/*
 * An activity shown as a dialog with a left icon. Its button closes the dialog and opens the
 * system live wallpaper chooser, then shows a centered toast built from a format string and the
 * wallpaper's name.
 */
package com.evmevia.turtleisle.dialog;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evmevia.turtleisle.R;

public class SelectDialog extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.select_dialog);
        Window window = getWindow();
        window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);
        
        findViewById(R.id.select_dialog_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// If no activity handles the chooser intent, the exception skips the toast and the
				// dialog is already closed.
				try {
					Intent wallpaperIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(wallpaperIntent);
					
					String toastTitle =getResources().getString(R.string.select_dialog_toast_title);
					String wallpaperTitle =getResources().getString(R.string.wallpaper_name);
					// The wallpaper name fills the placeholder in the toast title resource.
					toastTitle = String.format(toastTitle, wallpaperTitle);
					Toast toast = Toast.makeText(getApplicationContext(), toastTitle, 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (ActivityNotFoundException e) {}
			}
		});
    }
}
