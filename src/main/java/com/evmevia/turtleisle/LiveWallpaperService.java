/*
 * Runs the wallpaper as an Android live wallpaper service. Each engine builds one GLWallpaper from
 * the default shared preferences and hands it to the libgdx base engine through initialize. Every
 * raw touch event goes first to a GestureDetector, whose down, scroll, fling and single-tap
 * callbacks become the wallpaper's touch-down, drag, fling and click calls. Lifting a finger is
 * reported on its own as a touch-up, after the detector has seen the event.
 */
package com.evmevia.turtleisle;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.eightbitmage.gdxlw.LibdgxWallpaperService;

/**
 * The wallpaper service that Android binds. Its engine hosts GLWallpaper with the preferences the
 * settings screen writes, and turns touch events into the wallpaper's touch calls.
 */
public class LiveWallpaperService extends LibdgxWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends LibdgxWallpaperEngine {
		private final GLWallpaper mWallpaper;
		private final GestureDetector mGestureDetector;

		public WallpaperEngine() {
			// The engine is an inner class, so the enclosing service instance serves as the
			// Context.
			Context context = LiveWallpaperService.this;
			mWallpaper = new GLWallpaper(context,
					PreferenceManager.getDefaultSharedPreferences(context));
			initialize(mWallpaper);

			mGestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDown(MotionEvent e) {
							mWallpaper.onTouchDown((int) e.getX(), (int) e.getY());
							return true;
						}

						@Override
						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							// e2 is the latest event, so the drag carries the finger's current
							// position along with the distance moved since the previous scroll
							// callback.
							mWallpaper.onDrag((int) e2.getX(), (int) e2.getY(),
									distanceX, distanceY);
							return true;
						}

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							mWallpaper.onFling(velocityX, velocityY);
							return true;
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							mWallpaper.onClick((int) e.getX(), (int) e.getY());
							return true;
						}
					});
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this call the engine is not given onTouchEvent calls at all.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mGestureDetector.onTouchEvent(event);
			// The listener has no callback for every lift, only for taps, so the up is caught
			// here. Because it comes after the detector, a tap's onClick runs before onTouchUp.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				mWallpaper.onTouchUp((int) event.getX(), (int) event.getY());
			}
		}
	}
}
