/*
 * An activity shown as a dialog with a left icon and two buttons. The negative button only closes
 * it. The positive button opens the link from a string resource with ACTION_VIEW and then closes.
 */
package com.evmevia.turtleisle.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evmevia.turtleisle.R;

public class UpgradeDialog extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.upgrade_dialog);
        Window window = getWindow();
        window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);
        
        findViewById(R.id.upgrade_dialog_negative_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        findViewById(R.id.upgrade_dialog_positive_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String appLink = getResources().getString(R.string.wallpaper_link_from_app);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {}
				// Placed after the try block, so the dialog closes even when no app can open the
				// link.
				finish();
			}
		});
    }
}
