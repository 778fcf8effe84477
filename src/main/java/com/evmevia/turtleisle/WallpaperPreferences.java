/*
 * Turns the wallpaper's shared preferences into scene settings and pushes them to a
 * PreferenceListener: which texture and model asset paths to load or drop, the camera settings,
 * the time-of-day type and the frame rate. The constructor reads the allowed list values from
 * resources, subscribes to preference changes, subscribes to clock broadcasts when automatic time
 * change is on, and caches enable flags. getDefaultTexturesPath and getDefaultObjectsPath build
 * full maps for a first load, while the change callback recomputes only the affected entries and
 * sends them one by one, a null path meaning dispose. dispose must be called to drop both
 * subscriptions.
 */
package com.evmevia.turtleisle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.evmevia.turtleisle.globject.structure.GLObjects;
import com.evmevia.turtleisle.globject.structure.GLTextures;

import java.util.Calendar;
import java.util.HashMap;

public class WallpaperPreferences {

	/**
	 * Callbacks implemented by the scene side; each update method gets a new asset path for a type
	 * constant, and each dispose method asks it to release the asset of that type.
	 */
	public interface PreferenceListener {
		/**
		 * Receives the SceneMotionController constants chosen in updateCamera, not raw preference
		 * strings.
		 */
		public void updateCamera(int mode, int fixedDirection, int viewControl, int zoom);
		/**
		 * Receives one of the four *_TYPE constants from getTimeType.
		 */
		public void updateTimeOfDay(int timeOfDay);
		/**
		 * Called only with a non-null path; a null path is routed to disposeTexture instead by the
		 * private updateTexture.
		 */
		public void updateTexture(int type, String path);
		public void disposeTexture(int type);
		public void updateObject(int type, String path);
		public void disposeObject(int type);
		/**
		 * Receives the power_fps list value parsed as an int.
		 */
		public void updatePowerFps(int fps);
		/**
		 * Carries no argument, so the implementer reads the setting itself through autoFillFish();
		 * it fires after every single fish update and on a fish_auto_fill change.
		 */
		public void autoFillFish();
	}
	
	/**
	 * Values returned by getTimeType; their numbers do not follow the time_of_day list order,
	 * where positions 0 to 3 are morning, day, evening and night and map to 2, 0, 1 and 3.
	 */
	public static final int DAY_TYPE = 0;
	public static final int EVENING_TYPE = 1;
	public static final int MORNING_TYPE = 2;
	public static final int NIGHT_TYPE = 3;
	
	public static boolean PRESET_MODE = false;
	
	/**
	 * Cached enable flags, set in the constructor and refreshed by the matching update method;
	 * isAnimation and the palms and grass entries of the default maps read these caches rather
	 * than the preferences.
	 */
	public boolean isFishesEnabled;
	public boolean isCoralsEnabled;
	/**
	 * isTurtle1Enabled follows the "underwater_turtle_3" key and isTurtle3Enabled follows
	 * "underwater_turtle_1"; turtle 2 matches its own key.
	 */
	public boolean isTurtle1Enabled;
	public boolean isTurtle2Enabled;
	public boolean isTurtle3Enabled;
	public boolean isStarsEnabled;
	public boolean isCrabEnabled;
	public boolean isBubblesEnabled;
	public boolean isRaysEnabled;
	/**
	 * Gates rock, lighthouse, plane, palms and plants; birds are not gated by it.
	 */
	public boolean isIsleEnabled;
	public boolean isRockEnabled;
	public boolean isLighthouseEnabled;
	/**
	 * True only when the shines key, the cached lighthouse flag and a night time type all hold.
	 */
	public boolean isLighthouseLightEnabled;
	public boolean isPlaneEnabled;
	/**
	 * True when the palms density is at any list position above 0; position 0 means off.
	 */
	public boolean isPalmsEnabled;
	public boolean isPlantsEnabled;
	public boolean isBirdsEnabled;
	
	private final PreferenceListener mListener;
	private final Context mContext;
	private final SharedPreferences mPrefs;
	/**
	 * Maps each list preference key to its allowed values from resources; array position gives the
	 * meaning and the default. Every key passed to getPrefValue or getPrefValuePos must be filled
	 * here, otherwise the lookup returns null and indexing it throws.
	 */
	private final HashMap<String, String[]> mSettingsPref = new HashMap<String, String[]>();
	/**
	 * Besides tracking the registration, this flag tells getTimeType and getPathByTimeOfDay
	 * whether time comes from the clock or from the stored list value.
	 */
	private boolean mIsTimeOfDayRegistered;
	/**
	 * Clock receiver; active only while automatic time change is on.
	 */
	private final BroadcastReceiver mTimeOfDayReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every time tick (once a minute) and on clock or time zone changes, so all
			// time-dependent textures are sent again even when the period is unchanged.
			updateTimeOfDay();
		}
	};
	/**
	 * Routes one changed key to the update method that recomputes just its part of the scene; keys
	 * not matched here are ignored.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any one of the four camera keys recomputes and sends all four values together.
			if(key.equals("camera_mode") || key.equals("camera_direction")
					|| key.equals("camera_view_control") || key.equals("camera_zoom")) {
				updateCamera();
			} else if(key.equals("time_of_day")) {
				updateTimeOfDay();
			} else if(key.equals("time_auto_change")) {
				// Default true matches the constructor, so an unset key means clock-driven time.
				if(mPrefs.getBoolean(key, true))
					registerTimeOfDayReceiver();
				else
					unregisterTimeOfDayReceiver();
				// Runs after the (un)registration because getTimeType reads the registration flag;
				// the scene then switches between clock time and stored time at once.
				updateTimeOfDay();
			} else if(key.equals("fish")) {
				// The master fish switch re-evaluates all nine fish, since each needs both "fish"
				// and its own key.
				updateFishes();
			} else if(key.equals("fish_1_enable")) {
				// A single fish key changes only that fish's texture and model, then triggers the
				// auto-fill callback.
				updateFish(GLTextures.TXT_FISH_1, GLObjects.OBJ_FISH_1, key);
			} else if(key.equals("fish_2_enable")) {
				updateFish(GLTextures.TXT_FISH_2, GLObjects.OBJ_FISH_2, key);	
			} else if(key.equals("fish_3_enable")) {
				updateFish(GLTextures.TXT_FISH_3, GLObjects.OBJ_FISH_3, key);
			} else if(key.equals("fish_4_enable")) {
				updateFish(GLTextures.TXT_FISH_4, GLObjects.OBJ_FISH_4, key);
			} else if(key.equals("fish_5_enable")) {
				updateFish(GLTextures.TXT_FISH_5, GLObjects.OBJ_FISH_5, key);
			} else if(key.equals("fish_6_enable")) {
				updateFish(GLTextures.TXT_FISH_6, GLObjects.OBJ_FISH_6, key);
			} else if(key.equals("fish_7_enable")) {
				updateFish(GLTextures.TXT_FISH_7, GLObjects.OBJ_FISH_7, key);
			} else if(key.equals("fish_8_enable")) {
				updateFish(GLTextures.TXT_FISH_8, GLObjects.OBJ_FISH_8, key);	
			} else if(key.equals("fish_9_enable")) {
				updateFish(GLTextures.TXT_FISH_9, GLObjects.OBJ_FISH_9, key);		
			} else if(key.equals("fish_auto_fill")) {
				// Only notifies the listener; the flag is read back through autoFillFish().
				updateAutoFillFish();
			} else if(key.equals("underwater_corals")) {
				updateCorals();
			} else if(key.equals("underwater_turtle_3")) {
				// The "underwater_turtle_3" key drives turtle 1 and "underwater_turtle_1" drives
				// turtle 3, matching the constructor.
				updateTurtle1();
			} else if(key.equals("underwater_turtle_2")) {
				updateTurtle2();
			} else if(key.equals("underwater_turtle_1")) {
				updateTurtle3();
			} else if(key.equals("underwater_starfishes")) {
				updateStars();
			} else if(key.equals("underwater_crab")) {
				updateCrab();
			} else if(key.equals("underwater_bubbles")) {
				updateBubbles();
			} else if(key.equals("underwater_rays")) {
				updateRays();
			} else if(key.equals("isle")) {
				// Changing the isle switch cascades to ground, rock, lighthouse, palms, plane and
				// plants.
				updateIsle();
			} else if(key.equals("isle_rock")) {
				updateRock();
			} else if(key.equals("isle_lighthouse")) {
				updateLightHouse();
			} else if(key.equals("isle_lighthouse_shines")) {
				// Re-evaluates only the light texture; it also depends on night time and the
				// lighthouse.
				updateLightHouseLight();
			} else if(key.equals("isle_palms_density")) {
				// A density change reformats the palms texture path with the new value and may add
				// or drop the palms model.
				updatePalms();
			} else if(key.equals("isle_plane")) {
				updatePlane();
			} else if(key.equals("isle_plants_density")) {
				updatePlants();
			} else if(key.equals("isle_birds")) {
				updateBirds();
			} else if(key.equals("power_fps")) {
				// Keys such as "camera_fixed_view_control" written by storeVerticalOffset reach
				// this listener too and fall through with no action.
				updatePowerFps();
			}
		}
		
	};
	
	/**
	 * Steps run in a fixed order: value arrays first, then the subscriptions, then the cached
	 * flags, which depend on both.
	 */
	public WallpaperPreferences(PreferenceListener l, Context c, SharedPreferences p) {
		mListener = l;
		mContext = c;
		mPrefs = p;
		// Must come first: getTimeType and isOn below index into mSettingsPref.
		fillSettingsPref();
		mPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		// Cleared before the register call, whose guard only registers when this is false.
		mIsTimeOfDayRegistered = false;
		// Default true, so with no stored value the clock drives the time of day.
		if(mPrefs.getBoolean("time_auto_change", true))
			registerTimeOfDayReceiver();
		else
			unregisterTimeOfDayReceiver();
		
		isFishesEnabled = getBooleanPrefValue("fish");
		isCoralsEnabled = getBooleanPrefValue("underwater_corals");
		isTurtle1Enabled = getBooleanPrefValue("underwater_turtle_3");
		isTurtle2Enabled = getBooleanPrefValue("underwater_turtle_2");
		isTurtle3Enabled = getBooleanPrefValue("underwater_turtle_1");
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		isRaysEnabled = getBooleanPrefValue("underwater_rays");	
		
		// Read before the isle-dependent flags below, which AND with it.
		isIsleEnabled = getBooleanPrefValue("isle");
		
		isRockEnabled = getBooleanPrefValue("isle_rock") && isIsleEnabled;
		isLighthouseEnabled = getBooleanPrefValue("isle_lighthouse") && isIsleEnabled;
		// Needs isLighthouseEnabled from the line above and the receiver state set earlier,
		// because getTimeType reads the clock only when registered.
		isLighthouseLightEnabled = getBooleanPrefValue("isle_lighthouse_shines") && isLighthouseEnabled && getTimeType() == NIGHT_TYPE;
		isPlaneEnabled = getBooleanPrefValue("isle_plane") && isIsleEnabled;
		// Default position 4 applies when unset, so an unset density counts as on; a stored value
		// not in the list gives position 0 and counts as off.
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		isPlantsEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		// Unlike the other isle items, birds ignore the isle switch.
		isBirdsEnabled = getBooleanPrefValue("isle_birds");

	}
	
	/**
	 * Loads the allowed values of each list preference; positions carry meaning, such as
	 * time_of_day 0 to 3 for morning, day, evening and night, and density position 0 for off.
	 */
	private void fillSettingsPref() {
		Resources r = mContext.getResources();
		mSettingsPref.put("camera_mode", r.getStringArray(R.array.entryvalues_list_camera_mode_preference));
		mSettingsPref.put("camera_direction", r.getStringArray(R.array.entryvalues_list_camera_direction_preference));
		mSettingsPref.put("camera_view_control", r.getStringArray(R.array.entryvalues_list_camera_view_control_preference));
		mSettingsPref.put("camera_zoom", r.getStringArray(R.array.entryvalues_list_camera_zoom_preference));
		mSettingsPref.put("isle_palms_density", r.getStringArray(R.array.entryvalues_list_isle_palms_density_preference));
		mSettingsPref.put("isle_plants_density", r.getStringArray(R.array.entryvalues_list_isle_plants_density_preference));		
		mSettingsPref.put("time_of_day", r.getStringArray(R.array.entryvalues_list_time_preference));
		mSettingsPref.put("power_fps", r.getStringArray(R.array.entryvalues_list_power_fps_preference));
	}
	
	/**
	 * Maps a GLTextures constant to its path string from resources, or null for a type with no
	 * case. Some of these strings are patterns that the getFormat* methods fill with a preference
	 * value.
	 */
	private String getTexturePath(int type) {
		String texturePath = null;
		Resources r = mContext.getResources();
		switch(type) {
		case GLTextures.TXT_GRASS:
			texturePath = r.getString(R.string.grass_txt_path);
			break;
		case GLTextures.TXT_GROUND:
			texturePath = r.getString(R.string.ground_txt_path);
			break;
		case GLTextures.TXT_BOTTOM_NEAR:
			texturePath = r.getString(R.string.bottom_near_txt_path);
			break;
		case GLTextures.TXT_CORAL_1:
			texturePath = r.getString(R.string.coral_1_txt_path);
			break;
		case GLTextures.TXT_CORAL_2:
			texturePath = r.getString(R.string.coral_2_txt_path);
			break;
		case GLTextures.TXT_CORAL_3:
			texturePath = r.getString(R.string.coral_3_txt_path);
			break;
		case GLTextures.TXT_CORAL_4:
			texturePath = r.getString(R.string.coral_4_txt_path);
			break;
		case GLTextures.TXT_CRAB:
			texturePath = r.getString(R.string.crab_txt_path);
			break;
		case GLTextures.TXT_GRADIENT:
			texturePath = r.getString(R.string.gradient_txt_path);
			break;
		case GLTextures.TXT_BOTTOM_FAR:
			texturePath = r.getString(R.string.bottom_far_txt_path);
			break;
		case GLTextures.TXT_STAR_1:
			texturePath = r.getString(R.string.star_1_txt_path);
			break;
		case GLTextures.TXT_STAR_2:
			texturePath = r.getString(R.string.star_2_txt_path);
			break;
		case GLTextures.TXT_STAR_3:
			texturePath = r.getString(R.string.star_3_txt_path);
			break;
		case GLTextures.TXT_STAR_4:
			texturePath = r.getString(R.string.star_4_txt_path);
			break;
		case GLTextures.TXT_TURTLE_1:
			texturePath = r.getString(R.string.turtle_1_txt_path);
			break;
		case GLTextures.TXT_TURTLE_2:
			texturePath = r.getString(R.string.turtle_2_txt_path);
			break;
		case GLTextures.TXT_TURTLE_3:
			texturePath = r.getString(R.string.turtle_3_txt_path);
			break;
		case GLTextures.TXT_SEAPLANE:
			texturePath = r.getString(R.string.seaplane_txt_path);
			break;
		case GLTextures.TXT_ROCK:
			texturePath = r.getString(R.string.rock_txt_path);
			break;
		case GLTextures.TXT_OCEAN:
			texturePath = r.getString(R.string.ocean_txt_path);
			break;
		case GLTextures.TXT_PALMS:
			texturePath = r.getString(R.string.palms_txt_path);
			break;
		case GLTextures.TXT_LIGHTHOUSE:
			texturePath = r.getString(R.string.lighthouse_txt_path);
			break;
		case GLTextures.TXT_SKY:
			texturePath = r.getString(R.string.sky_txt_path);
			break;
		case GLTextures.TXT_SUN:
			texturePath = r.getString(R.string.sun_txt_path);
			break;
		case GLTextures.TXT_FISH_1:
			texturePath = r.getString(R.string.fish_1_txt_path);
			break;
		case GLTextures.TXT_FISH_2:
			texturePath = r.getString(R.string.fish_2_txt_path);
			break;
		case GLTextures.TXT_FISH_3:
			texturePath = r.getString(R.string.fish_3_txt_path);
			break;
		case GLTextures.TXT_FISH_4:
			texturePath = r.getString(R.string.fish_4_txt_path);
			break;
		case GLTextures.TXT_FISH_5:
			texturePath = r.getString(R.string.fish_5_txt_path);
			break;
		case GLTextures.TXT_FISH_6:
			texturePath = r.getString(R.string.fish_6_txt_path);
			break;
		case GLTextures.TXT_FISH_7:
			texturePath = r.getString(R.string.fish_7_txt_path);
			break;
		case GLTextures.TXT_FISH_8:
			texturePath = r.getString(R.string.fish_8_txt_path);
			break;
		case GLTextures.TXT_FISH_9:
			texturePath = r.getString(R.string.fish_9_txt_path);
			break;
		case GLTextures.TXT_ADD_MOON:
			texturePath = r.getString(R.string.moon_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_1:
			texturePath = r.getString(R.string.bubble_1_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_2:
			texturePath = r.getString(R.string.bubble_2_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_3:
			texturePath = r.getString(R.string.bubble_3_txt_path);
			break;
		case GLTextures.TXT_RAYS:
			texturePath = r.getString(R.string.rays_txt_path);
			break;
		case GLTextures.TXT_LIGHTHOUSE_LIGHT:
			texturePath = r.getString(R.string.lighthouse_light_txt_path);
			break;
		case GLTextures.TXT_BIRD:
			texturePath = r.getString(R.string.bird_txt_path);
			break;
		}
		return texturePath;
	}
	
	/**
	 * Returns the path only when every key is true, an unset key counting as defValue; with no
	 * keys it always returns the path. Example: keys "isle_plane" true and "isle" false give false
	 * on the second key, so null. Once false, later keys cannot turn it back.
	 */
	private String getTexturePath(int type, boolean defValue, String... settingsKeys) {
		boolean isEnable = true;
		for(String settingsKey : settingsKeys)
			if(isEnable && getBooleanPrefValue(settingsKey, defValue))
				isEnable = true;
			else
				isEnable = false;
		return isEnable ? getTexturePath(type) : null;
	}
	
	/**
	 * Unset switches count as enabled here.
	 */
	private String getTexturePath(int type, String... settingsKeys) {
		return getTexturePath(type, true, settingsKeys);
	}
	
	/**
	 * Maps a GLObjects constant to its model path string from resources, or null for a type with
	 * no case.
	 */
	private String getObjectPath(int type) {
		String objectPath = null;
		Resources r = mContext.getResources();
		switch(type) {
		case GLObjects.OBJ_GRASS:
			objectPath = r.getString(R.string.grass_obj_path);
			break;
		case GLObjects.OBJ_GROUND:
			objectPath = r.getString(R.string.ground_obj_path);
			break;
		case GLObjects.OBJ_BOTTOM_NEAR:
			objectPath = r.getString(R.string.bottom_near_obj_path);
			break;
		case GLObjects.OBJ_CORAL_1A:
			objectPath = r.getString(R.string.coral_1a_obj_path);
			break;
		case GLObjects.OBJ_CORAL_1B:
			objectPath = r.getString(R.string.coral_1b_obj_path);
			break;
		case GLObjects.OBJ_CORAL_1C:
			objectPath = r.getString(R.string.coral_1c_obj_path);
			break;
		case GLObjects.OBJ_CORAL_1D:
			objectPath = r.getString(R.string.coral_1d_obj_path);
			break;
		case GLObjects.OBJ_CORAL_1E:
			objectPath = r.getString(R.string.coral_1e_obj_path);
			break;
		case GLObjects.OBJ_CORAL_2A:
			objectPath = r.getString(R.string.coral_2a_obj_path);
			break;
		case GLObjects.OBJ_CORAL_2B:
			objectPath = r.getString(R.string.coral_2b_obj_path);
			break;
		case GLObjects.OBJ_CORAL_3:
			objectPath = r.getString(R.string.coral_3_obj_path);
			break;
		case GLObjects.OBJ_CORAL_4A:
			objectPath = r.getString(R.string.coral_4a_obj_path);
			break;
		case GLObjects.OBJ_CORAL_4B:
			objectPath = r.getString(R.string.coral_4b_obj_path);
			break;
		case GLObjects.OBJ_CRAB:
			objectPath = r.getString(R.string.crab_obj_path);
			break;
		case GLObjects.OBJ_GRADIENT:
			objectPath = r.getString(R.string.gradient_obj_path);
			break;
		case GLObjects.OBJ_BOTTOM_FAR:
			objectPath = r.getString(R.string.bottom_far_obj_path);
			break;
		case GLObjects.OBJ_STAR_1:
			objectPath = r.getString(R.string.star_1_obj_path);
			break;
		case GLObjects.OBJ_STAR_2:
			objectPath = r.getString(R.string.star_2_obj_path);
			break;
		case GLObjects.OBJ_STAR_3:
			objectPath = r.getString(R.string.star_3_obj_path);
			break;
		case GLObjects.OBJ_STAR_4:
			objectPath = r.getString(R.string.star_4_obj_path);
			break;
		case GLObjects.OBJ_TURTLE_1:
			objectPath = r.getString(R.string.turtle_1_1_obj_path);
			break;
		case GLObjects.OBJ_TURTLE_2:
			objectPath = r.getString(R.string.turtle_2_1_obj_path);
			break;
		case GLObjects.OBJ_TURTLE_3:
			objectPath = r.getString(R.string.turtle_3_1_obj_path);
			break;
		case GLObjects.OBJ_SEAPLANE:
			objectPath = r.getString(R.string.seaplane_obj_path);
			break;
		case GLObjects.OBJ_ROCK:
			objectPath = r.getString(R.string.rock_obj_path);
			break;
		case GLObjects.OBJ_OCEAN_FAR:
			objectPath = r.getString(R.string.ocean_far_obj_path);
			break;
		case GLObjects.OBJ_OCEAN_NEAR:
			objectPath = r.getString(R.string.ocean_near_obj_path);
			break;
		case GLObjects.OBJ_PALMS:
			objectPath = r.getString(R.string.palms_obj_path);
			break;
		case GLObjects.OBJ_LIGHTHOUSE:
			objectPath = r.getString(R.string.lighthouse_obj_path);
			break;
		case GLObjects.OBJ_SKY:
			objectPath = r.getString(R.string.sky_obj_path);
			break;		
		case GLObjects.OBJ_FISH_1:
			objectPath = r.getString(R.string.fish_1_obj_path);
			break;
		case GLObjects.OBJ_FISH_2:
			objectPath = r.getString(R.string.fish_2_obj_path);
			break;
		case GLObjects.OBJ_FISH_3:
			objectPath = r.getString(R.string.fish_3_obj_path);
			break;
		case GLObjects.OBJ_FISH_4:
			objectPath = r.getString(R.string.fish_4_obj_path);
			break;
		case GLObjects.OBJ_FISH_5:
			objectPath = r.getString(R.string.fish_5_obj_path);
			break;
		case GLObjects.OBJ_FISH_6:
			objectPath = r.getString(R.string.fish_6_obj_path);
			break;
		case GLObjects.OBJ_FISH_7:
			objectPath = r.getString(R.string.fish_7_obj_path);
			break;
		case GLObjects.OBJ_FISH_8:
			objectPath = r.getString(R.string.fish_8_obj_path);
			break;
		case GLObjects.OBJ_FISH_9:
			objectPath = r.getString(R.string.fish_9_obj_path);
			break;
		case GLObjects.OBJ_RAYS_1:
			objectPath = r.getString(R.string.rays_1_obj_path);
			break;
		case GLObjects.OBJ_RAYS_2:
			objectPath = r.getString(R.string.rays_2_obj_path);
			break;
		case GLObjects.OBJ_BIRD:
			objectPath = r.getString(R.string.bird_obj_path);
			break;
		}
		return objectPath;
	}
	
	/**
	 * Same all-keys-true gating as the texture version, applied to model paths.
	 */
	private String getObjectPath(int type, boolean defValue, String... settingsKeys) {
		boolean isEnable = true;
		for(String settingsKey : settingsKeys)
			if(isEnable && getBooleanPrefValue(settingsKey, defValue))
				isEnable = true;
			else
				isEnable = false;
		return isEnable ? getObjectPath(type) : null;
	}
	
	private String getObjectPath(int type, String... settingsKeys) {
		return getObjectPath(type, true, settingsKeys);
	}
	
	/**
	 * Builds a map from texture constants to paths for the current preferences, with null values
	 * for textures that should not be loaded. Most entries read the preferences directly, but
	 * palms and grass use the cached flags, so those must be current.
	 */
	public HashMap<Integer, String> getDefaultTexturesPath() {
		// Computed once and reused for the lighthouse light and the moon, so both agree on night
		// even if the clock crosses a boundary during the build.
		int type = getTimeType();
		
		HashMap<Integer, String> texturesPath = new HashMap<Integer, String>();
		
		texturesPath.put(GLTextures.TXT_SEAPLANE, getTexturePath(GLTextures.TXT_SEAPLANE, "isle_plane", "isle"));
		texturesPath.put(GLTextures.TXT_ROCK, getTexturePath(GLTextures.TXT_ROCK, "isle_rock", "isle"));
		texturesPath.put(GLTextures.TXT_LIGHTHOUSE, getTexturePath(GLTextures.TXT_LIGHTHOUSE, "isle_lighthouse", "isle"));
		
		String lighthouseLightTxtPath = null;
		
		// Outside night the light entry stays null whatever its switches say.
		if(type == NIGHT_TYPE)
			lighthouseLightTxtPath = getTexturePath(GLTextures.TXT_LIGHTHOUSE_LIGHT, "isle_lighthouse", "isle_lighthouse_shines", "isle");
		texturesPath.put(GLTextures.TXT_LIGHTHOUSE_LIGHT, lighthouseLightTxtPath);
		
		texturesPath.put(GLTextures.TXT_GROUND, getTexturePath(GLTextures.TXT_GROUND, "isle"));
		
		String palmsTxtPath = null;
		// The cached flag already includes the isle switch, so no isle key is passed here.
		if(isPalmsEnabled)
			palmsTxtPath = getFormatTexturePath(GLTextures.TXT_PALMS, 4, "isle_palms_density");
		
		texturesPath.put(GLTextures.TXT_PALMS, palmsTxtPath);
		
		String plantsTxtPath = null;
		if(isPlantsEnabled)
			plantsTxtPath = getFormatTexturePath(GLTextures.TXT_GRASS, 4, "isle_plants_density");
		
		texturesPath.put(GLTextures.TXT_GRASS, plantsTxtPath);
			
		// The near and far bottoms have no switch and are always loaded.
		texturesPath.put(GLTextures.TXT_BOTTOM_NEAR, getTexturePath(GLTextures.TXT_BOTTOM_NEAR));
		
		texturesPath.put(GLTextures.TXT_BOTTOM_FAR, getTexturePath(GLTextures.TXT_BOTTOM_FAR));
		
		texturesPath.put(GLTextures.TXT_CORAL_1, getTexturePath(GLTextures.TXT_CORAL_1, "underwater_corals"));
		texturesPath.put(GLTextures.TXT_CORAL_2, getTexturePath(GLTextures.TXT_CORAL_2, "underwater_corals"));
		texturesPath.put(GLTextures.TXT_CORAL_3, getTexturePath(GLTextures.TXT_CORAL_3, "underwater_corals"));
		texturesPath.put(GLTextures.TXT_CORAL_4, getTexturePath(GLTextures.TXT_CORAL_4, "underwater_corals"));
		
		texturesPath.put(GLTextures.TXT_CRAB, getTexturePath(GLTextures.TXT_CRAB, "underwater_crab"));
		
		texturesPath.put(GLTextures.TXT_STAR_1, getTexturePath(GLTextures.TXT_STAR_1, "underwater_starfishes"));
		texturesPath.put(GLTextures.TXT_STAR_2, getTexturePath(GLTextures.TXT_STAR_2, "underwater_starfishes"));
		texturesPath.put(GLTextures.TXT_STAR_3, getTexturePath(GLTextures.TXT_STAR_3, "underwater_starfishes"));
		texturesPath.put(GLTextures.TXT_STAR_4, getTexturePath(GLTextures.TXT_STAR_4, "underwater_starfishes"));
		
		texturesPath.put(GLTextures.TXT_TURTLE_1, getTexturePath(GLTextures.TXT_TURTLE_1, "underwater_turtle_3"));
		texturesPath.put(GLTextures.TXT_TURTLE_2, getTexturePath(GLTextures.TXT_TURTLE_2, "underwater_turtle_2"));
		texturesPath.put(GLTextures.TXT_TURTLE_3, getTexturePath(GLTextures.TXT_TURTLE_3, "underwater_turtle_1"));
		
		// Sky, sun, gradient and ocean take this path as it is, which is why the ray substitution
		// below comes after them.
		String timeOfDayPath = getPathByTimeOfDay();
		texturesPath.put(GLTextures.TXT_SKY, getFormatTexturePathByConst(GLTextures.TXT_SKY, timeOfDayPath));
		texturesPath.put(GLTextures.TXT_SUN, getFormatTexturePathByConst(GLTextures.TXT_SUN, timeOfDayPath));
		
		texturesPath.put(GLTextures.TXT_GRADIENT, getFormatTexturePathByConst(GLTextures.TXT_GRADIENT, timeOfDayPath));
		
		texturesPath.put(GLTextures.TXT_OCEAN, getFormatTexturePathByConst(GLTextures.TXT_OCEAN, timeOfDayPath));
		
		String moonTexturePath = null;
		
		// The moon texture is present only at night.
		if(type == NIGHT_TYPE)
			moonTexturePath = getTexturePath(GLTextures.TXT_ADD_MOON);
		
		texturesPath.put(GLTextures.TXT_ADD_MOON, moonTexturePath);
		
		// Each fish texture needs both the "fish" master switch and its own key.
		texturesPath.put(GLTextures.TXT_FISH_1, getFishTexturePath(GLTextures.TXT_FISH_1, "fish_1_enable"));
		texturesPath.put(GLTextures.TXT_FISH_2, getFishTexturePath(GLTextures.TXT_FISH_2, "fish_2_enable"));
		texturesPath.put(GLTextures.TXT_FISH_3, getFishTexturePath(GLTextures.TXT_FISH_3, "fish_3_enable"));
		texturesPath.put(GLTextures.TXT_FISH_4, getFishTexturePath(GLTextures.TXT_FISH_4, "fish_4_enable"));
		texturesPath.put(GLTextures.TXT_FISH_5, getFishTexturePath(GLTextures.TXT_FISH_5, "fish_5_enable"));
		texturesPath.put(GLTextures.TXT_FISH_6, getFishTexturePath(GLTextures.TXT_FISH_6, "fish_6_enable"));
		texturesPath.put(GLTextures.TXT_FISH_7, getFishTexturePath(GLTextures.TXT_FISH_7, "fish_7_enable"));
		texturesPath.put(GLTextures.TXT_FISH_8, getFishTexturePath(GLTextures.TXT_FISH_8, "fish_8_enable"));
		texturesPath.put(GLTextures.TXT_FISH_9, getFishTexturePath(GLTextures.TXT_FISH_9, "fish_9_enable"));
		
		// Rays use the night variant during the day
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		
		texturesPath.put(GLTextures.TXT_BUBBLE_1, getTexturePath(GLTextures.TXT_BUBBLE_1, "underwater_bubbles"));
		texturesPath.put(GLTextures.TXT_BUBBLE_2, getTexturePath(GLTextures.TXT_BUBBLE_2, "underwater_bubbles"));
		texturesPath.put(GLTextures.TXT_BUBBLE_3, getTexturePath(GLTextures.TXT_BUBBLE_3, "underwater_bubbles"));
		
		// Rays also need "underwater_rays"; the pattern gets the possibly substituted time value.
		texturesPath.put(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, timeOfDayPath, "underwater_rays"));
		
		texturesPath.put(GLTextures.TXT_BIRD, getTexturePath(GLTextures.TXT_BIRD, "isle_birds"));
		
		return texturesPath;
	}
	
	/**
	 * Builds the model map; unlike textures, no model depends on the time of day, and the palms
	 * and grass models are not formatted by density, only included or left null through the cached
	 * flags.
	 */
	public HashMap<Integer, String> getDefaultObjectsPath() {
		
		HashMap<Integer, String> objectsPath = new HashMap<Integer, String>();
		
		objectsPath.put(GLObjects.OBJ_SEAPLANE, getObjectPath(GLObjects.OBJ_SEAPLANE, "isle_plane", "isle"));
		objectsPath.put(GLObjects.OBJ_ROCK, getObjectPath(GLObjects.OBJ_ROCK, "isle_rock", "isle"));
		objectsPath.put(GLObjects.OBJ_LIGHTHOUSE, getObjectPath(GLObjects.OBJ_LIGHTHOUSE, "isle_lighthouse", "isle"));
		// The ground model and texture exist only while the isle is on.
		objectsPath.put(GLObjects.OBJ_GROUND, getObjectPath(GLObjects.OBJ_GROUND, "isle"));
		
		String palmsObjPath = null;
		if(isPalmsEnabled)
			palmsObjPath = getObjectPath(GLObjects.OBJ_PALMS);
		
		objectsPath.put(GLObjects.OBJ_PALMS, palmsObjPath);
		
		String plantsObjPath = null;
		if(isPlantsEnabled)
			plantsObjPath = getObjectPath(GLObjects.OBJ_GRASS);
			
		objectsPath.put(GLObjects.OBJ_GRASS, plantsObjPath);
		objectsPath.put(GLObjects.OBJ_BOTTOM_NEAR, getObjectPath(GLObjects.OBJ_BOTTOM_NEAR));
		objectsPath.put(GLObjects.OBJ_BOTTOM_FAR, getObjectPath(GLObjects.OBJ_BOTTOM_FAR));
		objectsPath.put(GLObjects.OBJ_CORAL_1A, getObjectPath(GLObjects.OBJ_CORAL_1A, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_1B, getObjectPath(GLObjects.OBJ_CORAL_1B, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_1C, getObjectPath(GLObjects.OBJ_CORAL_1C, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_1D, getObjectPath(GLObjects.OBJ_CORAL_1D, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_1E, getObjectPath(GLObjects.OBJ_CORAL_1E, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_2A, getObjectPath(GLObjects.OBJ_CORAL_2A, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_2B, getObjectPath(GLObjects.OBJ_CORAL_2B, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_3, getObjectPath(GLObjects.OBJ_CORAL_3, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_4A, getObjectPath(GLObjects.OBJ_CORAL_4A, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_4B, getObjectPath(GLObjects.OBJ_CORAL_4B, "underwater_corals"));
		objectsPath.put(GLObjects.OBJ_CRAB, getObjectPath(GLObjects.OBJ_CRAB, "underwater_crab"));
		objectsPath.put(GLObjects.OBJ_GRADIENT, getObjectPath(GLObjects.OBJ_GRADIENT));
		objectsPath.put(GLObjects.OBJ_STAR_1, getObjectPath(GLObjects.OBJ_STAR_1, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_2, getObjectPath(GLObjects.OBJ_STAR_2, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_3, getObjectPath(GLObjects.OBJ_STAR_3, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_4, getObjectPath(GLObjects.OBJ_STAR_4, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_TURTLE_1, getObjectPath(GLObjects.OBJ_TURTLE_1, "underwater_turtle_3"));
		objectsPath.put(GLObjects.OBJ_TURTLE_2, getObjectPath(GLObjects.OBJ_TURTLE_2, "underwater_turtle_2"));
		objectsPath.put(GLObjects.OBJ_TURTLE_3, getObjectPath(GLObjects.OBJ_TURTLE_3, "underwater_turtle_1"));
		objectsPath.put(GLObjects.OBJ_OCEAN_FAR, getObjectPath(GLObjects.OBJ_OCEAN_FAR));
		objectsPath.put(GLObjects.OBJ_OCEAN_NEAR, getObjectPath(GLObjects.OBJ_OCEAN_NEAR));
		// Ocean, sky, gradient and bottom models have no switch and are always present.
		objectsPath.put(GLObjects.OBJ_SKY, getObjectPath(GLObjects.OBJ_SKY));
		
		objectsPath.put(GLObjects.OBJ_FISH_1, getFishObjectPath(GLObjects.OBJ_FISH_1, "fish_1_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_2, getFishObjectPath(GLObjects.OBJ_FISH_2, "fish_2_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_3, getFishObjectPath(GLObjects.OBJ_FISH_3, "fish_3_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_4, getFishObjectPath(GLObjects.OBJ_FISH_4, "fish_4_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_5, getFishObjectPath(GLObjects.OBJ_FISH_5, "fish_5_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_6, getFishObjectPath(GLObjects.OBJ_FISH_6, "fish_6_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_7, getFishObjectPath(GLObjects.OBJ_FISH_7, "fish_7_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_8, getFishObjectPath(GLObjects.OBJ_FISH_8, "fish_8_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_9, getFishObjectPath(GLObjects.OBJ_FISH_9, "fish_9_enable"));

		objectsPath.put(GLObjects.OBJ_RAYS_1, getObjectPath(GLObjects.OBJ_RAYS_1, "underwater_rays"));
		objectsPath.put(GLObjects.OBJ_RAYS_2, getObjectPath(GLObjects.OBJ_RAYS_2, "underwater_rays"));
		
		objectsPath.put(GLObjects.OBJ_BIRD, getObjectPath(GLObjects.OBJ_BIRD, "isle_birds"));
		
		return objectsPath;
	}
	
	/**
	 * A null path means the item is now off, so the listener is told to dispose it; this lets
	 * every update method both add and remove with one call.
	 */
	private void updateTexture(int type, String path) {
		if(path != null)
			mListener.updateTexture(type, path);
		else
			mListener.disposeTexture(type);
	}
	
	private void updateObject(int type, String path) {
		if(path != null)
			mListener.updateObject(type, path);
		else
			mListener.disposeObject(type);
	}

	/**
	 * The guard keeps a second call from registering twice; the filter covers minute ticks plus
	 * manual clock and time zone changes.
	 */
	private void registerTimeOfDayReceiver() {
		if(!mIsTimeOfDayRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			mContext.registerReceiver(mTimeOfDayReceiver, intentFilter);
			mIsTimeOfDayRegistered = true;
		}
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException on Android,
	 * so the flag is checked first; a second call does nothing.
	 */
	private void unregisterTimeOfDayReceiver() {
		if(mIsTimeOfDayRegistered) {
			mContext.unregisterReceiver(mTimeOfDayReceiver);
			mIsTimeOfDayRegistered = false;
		}
	}
	
	/**
	 * Uses list position 2 as the default when unset; a stored value that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public void updatePowerFps() {
		int fps = Integer.parseInt(getPrefValue(2, "power_fps"));
		mListener.updatePowerFps(fps);
	}
	
	/**
	 * Birds gate only on their own key.
	 */
	private void updateBirds() {
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		updateTexture(GLTextures.TXT_BIRD, getTexturePath(GLTextures.TXT_BIRD, "isle_birds"));
		updateObject(GLObjects.OBJ_BIRD, getObjectPath(GLObjects.OBJ_BIRD, "isle_birds"));
	}
	
	/**
	 * Sets the cached isle flag first because updatePalms, updatePlants and updatePlane read it;
	 * ground, rock and lighthouse read "isle" from the preferences again.
	 */
	private void updateIsle() {
		isIsleEnabled = getBooleanPrefValue("isle");
		updateGround();
		updateRock();
		updateLightHouse();
		updatePalms();
		updatePlane();
		updatePlants();
	}
	
	private void updateGround() {
		updateTexture(GLTextures.TXT_GROUND, getTexturePath(GLTextures.TXT_GROUND, "isle"));
		updateObject(GLObjects.OBJ_GROUND, getObjectPath(GLObjects.OBJ_GROUND, "isle"));
	}
	
	/**
	 * Both the grass texture and model follow the cached flag; the texture path carries the
	 * density value, with position 4 as the default.
	 */
	private void updatePlants() {
		isPlantsEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		String txtPath = null;
		if(isPlantsEnabled)
			txtPath = getFormatTexturePath(GLTextures.TXT_GRASS, 4, "isle_plants_density");
		updateTexture(GLTextures.TXT_GRASS, txtPath);
		
		String objPath = null;
		if(isPlantsEnabled)
			objPath = getObjectPath(GLObjects.OBJ_GRASS);
		updateObject(GLObjects.OBJ_GRASS, objPath);
	}
	
	/**
	 * The cached flag and the paths use the same two switches, so they agree.
	 */
	private void updatePlane() {
		isPlaneEnabled = getBooleanPrefValue("isle_plane") && isIsleEnabled;
		updateTexture(GLTextures.TXT_SEAPLANE, getTexturePath(GLTextures.TXT_SEAPLANE, "isle_plane", "isle"));
		updateObject(GLObjects.OBJ_SEAPLANE, getObjectPath(GLObjects.OBJ_SEAPLANE, "isle_plane", "isle"));
	}
	
	/**
	 * Same scheme as updatePlants, for palms.
	 */
	private void updatePalms() {
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		String txtPath = null;
		if(isPalmsEnabled)
			txtPath = getFormatTexturePath(GLTextures.TXT_PALMS, 4, "isle_palms_density");
		updateTexture(GLTextures.TXT_PALMS, txtPath);
		
		String objPath = null;
		if(isPalmsEnabled)
			objPath = getObjectPath(GLObjects.OBJ_PALMS);
		updateObject(GLObjects.OBJ_PALMS, objPath);
	}
	
	/**
	 * Reads the cached isLighthouseEnabled for the flag but rechecks all three keys for the
	 * texture path; outside night the texture is disposed.
	 */
	private void updateLightHouseLight() {
		int type = getTimeType();
		
		isLighthouseLightEnabled = getBooleanPrefValue("isle_lighthouse_shines") && isLighthouseEnabled && type == NIGHT_TYPE;
		updateTexture(GLTextures.TXT_LIGHTHOUSE_LIGHT,
				type == NIGHT_TYPE ? getTexturePath(GLTextures.TXT_LIGHTHOUSE_LIGHT, "isle_lighthouse", "isle_lighthouse_shines", "isle") : null);
	}
	
	/**
	 * Updates the cached lighthouse flag before calling updateLightHouseLight, which reads it.
	 */
	private void updateLightHouse() {
		isLighthouseEnabled = getBooleanPrefValue("isle_lighthouse") && isIsleEnabled;
		updateTexture(GLTextures.TXT_LIGHTHOUSE, getTexturePath(GLTextures.TXT_LIGHTHOUSE, "isle_lighthouse", "isle"));
		updateObject(GLObjects.OBJ_LIGHTHOUSE, getObjectPath(GLObjects.OBJ_LIGHTHOUSE, "isle_lighthouse", "isle"));
		updateLightHouseLight();
	}

	
	/**
	 * Rock needs both its own key and the isle switch.
	 */
	private void updateRock() {
		isRockEnabled = getBooleanPrefValue("isle_rock") && isIsleEnabled;
		updateTexture(GLTextures.TXT_ROCK, getTexturePath(GLTextures.TXT_ROCK, "isle_rock", "isle"));
		updateObject(GLObjects.OBJ_ROCK, getObjectPath(GLObjects.OBJ_ROCK, "isle_rock", "isle"));
	}
	
	/**
	 * Rays are the only item whose texture depends on the time of day and a switch together; the
	 * day value is swapped for night before formatting.
	 */
	private void updateRays() {
		
		String timeOfDayPath = getPathByTimeOfDay();
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		updateTexture(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, timeOfDayPath, "underwater_rays"));
		updateObject(GLObjects.OBJ_RAYS_1, getObjectPath(GLObjects.OBJ_RAYS_1, "underwater_rays"));
		updateObject(GLObjects.OBJ_RAYS_2, getObjectPath(GLObjects.OBJ_RAYS_2, "underwater_rays"));
	}
	
	/**
	 * Bubbles have textures only; no model is sent.
	 */
	private void updateBubbles() {
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		updateTexture(GLTextures.TXT_BUBBLE_1, getTexturePath(GLTextures.TXT_BUBBLE_1, "underwater_bubbles"));
		updateTexture(GLTextures.TXT_BUBBLE_2, getTexturePath(GLTextures.TXT_BUBBLE_2, "underwater_bubbles"));
		updateTexture(GLTextures.TXT_BUBBLE_3, getTexturePath(GLTextures.TXT_BUBBLE_3, "underwater_bubbles"));
	}
	
	/**
	 * The crab uses one texture and one model under one switch.
	 */
	private void updateCrab() {
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		updateTexture(GLTextures.TXT_CRAB, getTexturePath(GLTextures.TXT_CRAB, "underwater_crab"));
		updateObject(GLObjects.OBJ_CRAB, getObjectPath(GLObjects.OBJ_CRAB, "underwater_crab"));
	}
	
	/**
	 * Four starfish textures and four models share one switch.
	 */
	private void updateStars() {
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		updateTexture(GLTextures.TXT_STAR_1, getTexturePath(GLTextures.TXT_STAR_1, "underwater_starfishes"));
		updateTexture(GLTextures.TXT_STAR_2, getTexturePath(GLTextures.TXT_STAR_2, "underwater_starfishes"));
		updateTexture(GLTextures.TXT_STAR_3, getTexturePath(GLTextures.TXT_STAR_3, "underwater_starfishes"));
		updateTexture(GLTextures.TXT_STAR_4, getTexturePath(GLTextures.TXT_STAR_4, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_1, getObjectPath(GLObjects.OBJ_STAR_1, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_2, getObjectPath(GLObjects.OBJ_STAR_2, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_3, getObjectPath(GLObjects.OBJ_STAR_3, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_4, getObjectPath(GLObjects.OBJ_STAR_4, "underwater_starfishes"));
	}
	
	/**
	 * Turtle 1 follows the "underwater_turtle_3" key.
	 */
	private void updateTurtle1() {
		isTurtle1Enabled = getBooleanPrefValue("underwater_turtle_3");
		updateTexture(GLTextures.TXT_TURTLE_1, getTexturePath(GLTextures.TXT_TURTLE_1, "underwater_turtle_3"));
		updateObject(GLObjects.OBJ_TURTLE_1, getObjectPath(GLObjects.OBJ_TURTLE_1, "underwater_turtle_3"));
	}
	
	private void updateTurtle2() {
		isTurtle2Enabled = getBooleanPrefValue("underwater_turtle_2");
		updateTexture(GLTextures.TXT_TURTLE_2, getTexturePath(GLTextures.TXT_TURTLE_2, "underwater_turtle_2"));
		updateObject(GLObjects.OBJ_TURTLE_2, getObjectPath(GLObjects.OBJ_TURTLE_2, "underwater_turtle_2"));
	}
	
	/**
	 * Turtle 3 follows the "underwater_turtle_1" key.
	 */
	private void updateTurtle3() {
		isTurtle3Enabled = getBooleanPrefValue("underwater_turtle_1");
		updateTexture(GLTextures.TXT_TURTLE_3, getTexturePath(GLTextures.TXT_TURTLE_3, "underwater_turtle_1"));
		updateObject(GLObjects.OBJ_TURTLE_3, getObjectPath(GLObjects.OBJ_TURTLE_3, "underwater_turtle_1"));
	}
	
	/**
	 * Four coral textures serve ten coral models, all under one switch.
	 */
	private void updateCorals() {
		isCoralsEnabled = getBooleanPrefValue("underwater_corals");
		updateTexture(GLTextures.TXT_CORAL_1, getTexturePath(GLTextures.TXT_CORAL_1, "underwater_corals"));
		updateTexture(GLTextures.TXT_CORAL_2, getTexturePath(GLTextures.TXT_CORAL_2, "underwater_corals"));
		updateTexture(GLTextures.TXT_CORAL_3, getTexturePath(GLTextures.TXT_CORAL_3, "underwater_corals"));
		updateTexture(GLTextures.TXT_CORAL_4, getTexturePath(GLTextures.TXT_CORAL_4, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_1A, getObjectPath(GLObjects.OBJ_CORAL_1A, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_1B, getObjectPath(GLObjects.OBJ_CORAL_1B, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_1C, getObjectPath(GLObjects.OBJ_CORAL_1C, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_1D, getObjectPath(GLObjects.OBJ_CORAL_1D, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_1E, getObjectPath(GLObjects.OBJ_CORAL_1E, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_2A, getObjectPath(GLObjects.OBJ_CORAL_2A, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_2B, getObjectPath(GLObjects.OBJ_CORAL_2B, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_3, getObjectPath(GLObjects.OBJ_CORAL_3, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_4A, getObjectPath(GLObjects.OBJ_CORAL_4A, "underwater_corals"));
		updateObject(GLObjects.OBJ_CORAL_4B, getObjectPath(GLObjects.OBJ_CORAL_4B, "underwater_corals"));
	}
	
	/**
	 * Each updateFish call fires autoFillFish, so the listener hears it nine times. The cached
	 * master flag is set only after the loop, so callbacks during the nine updates still see the
	 * previous value.
	 */
	public void updateFishes() {
		updateFish(GLTextures.TXT_FISH_1, GLObjects.OBJ_FISH_1, "fish_1_enable");
		updateFish(GLTextures.TXT_FISH_2, GLObjects.OBJ_FISH_2, "fish_2_enable");
		updateFish(GLTextures.TXT_FISH_3, GLObjects.OBJ_FISH_3, "fish_3_enable");
		updateFish(GLTextures.TXT_FISH_4, GLObjects.OBJ_FISH_4, "fish_4_enable");
		updateFish(GLTextures.TXT_FISH_5, GLObjects.OBJ_FISH_5, "fish_5_enable");
		updateFish(GLTextures.TXT_FISH_6, GLObjects.OBJ_FISH_6, "fish_6_enable");
		updateFish(GLTextures.TXT_FISH_7, GLObjects.OBJ_FISH_7, "fish_7_enable");
		updateFish(GLTextures.TXT_FISH_8, GLObjects.OBJ_FISH_8, "fish_8_enable");
		updateFish(GLTextures.TXT_FISH_9, GLObjects.OBJ_FISH_9, "fish_9_enable");
		isFishesEnabled = getBooleanPrefValue("fish");

	}
	
	/**
	 * Sends the fish texture and model, each null when either "fish" or the fish's own key is off,
	 * then triggers auto-fill.
	 */
	private void updateFish(int typeTexture, int typeObject, String key) {
		updateTexture(typeTexture, getFishTexturePath(typeTexture, key));
		updateObject(typeObject, getFishObjectPath(typeObject, key));
		updateAutoFillFish();
	}
	
	/**
	 * The master key is checked before the fish's own key.
	 */
	private String getFishTexturePath(int typeTexture, String key) {
		return getTexturePath(typeTexture, "fish", key);
	}
	
	private String getFishObjectPath(int typeObject, String key) {
		return getObjectPath(typeObject, "fish", key);
	}
	
	/**
	 * Unset counts as true.
	 */
	public boolean autoFillFish() {
		return getBooleanPrefValue("fish_auto_fill");
	}
	
	public void updateAutoFillFish() {
		mListener.autoFillFish();
	}
	
	/**
	 * Each list position gives the SceneMotionController constant of that position. Positions
	 * beyond them (mode or direction above 1, view control above 2, zoom above 5) give the first.
	 */
	public void updateCamera() {
		
		// getPrefValuePos returns 0 for a stored value not in the list, which selects the first
		// constant, as does the initial value.
		int mode = SceneMotionController.CAMERA_MODE_ACTIVE;
		switch(getPrefValuePos("camera_mode")) {
		case 0:
			mode = SceneMotionController.CAMERA_MODE_ACTIVE;
			break;
		case 1:
			mode = SceneMotionController.CAMERA_MODE_STILL;
			break;
		}
		
		int direction = SceneMotionController.CAMERA_DIRECTION_STANDARD;
		switch(getPrefValuePos("camera_direction")) {
		case 0:
			direction = SceneMotionController.CAMERA_DIRECTION_STANDARD;
			break;
		case 1:
			direction = SceneMotionController.CAMERA_DIRECTION_REVERSED;
			break;
		}
		
		int viewControl = SceneMotionController.CAMERA_VIEWCONTROL_COMBINED;
		switch(getPrefValuePos("camera_view_control")) {
		case 0:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_COMBINED;
			break;
		case 1:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_SEPARATE;
			break;
		case 2:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_FIXED;
			break;
		}
		
		int zoom = SceneMotionController.CAMERA_ZOOM_1;
		switch(getPrefValuePos("camera_zoom")) {
		case 0:
			zoom = SceneMotionController.CAMERA_ZOOM_1;
			break;
		case 1:
			zoom = SceneMotionController.CAMERA_ZOOM_1_1;
			break;
		case 2:
			zoom = SceneMotionController.CAMERA_ZOOM_1_2;
			break;
		case 3:
			zoom = SceneMotionController.CAMERA_ZOOM_1_3;
			break;
		case 4:
			zoom = SceneMotionController.CAMERA_ZOOM_1_4;
			break;
		case 5:
			zoom = SceneMotionController.CAMERA_ZOOM_1_5;
			break;
		}
		
		mListener.updateCamera(mode, direction, viewControl, zoom);
	}
	
	/**
	 * Sends the type first, then the moon and lighthouse light, which depend on night, then the
	 * four textures formatted with the time value, and rays last after the day-to-night
	 * substitution.
	 */
	private void updateTimeOfDay() {
		
		int type = getTimeType();
		
		mListener.updateTimeOfDay(type);
		
		updateTexture(GLTextures.TXT_ADD_MOON, type == NIGHT_TYPE ? getTexturePath(GLTextures.TXT_ADD_MOON) : null);
		// Also refreshes the cached lighthouse light flag, which depends on the time type.
		updateLightHouseLight();
		
		String timeOfDayPath = getPathByTimeOfDay();
		
		updateTexture(GLTextures.TXT_SUN, getFormatTexturePathByConst(GLTextures.TXT_SUN, timeOfDayPath));
		updateTexture(GLTextures.TXT_SKY, getFormatTexturePathByConst(GLTextures.TXT_SKY, timeOfDayPath));
		updateTexture(GLTextures.TXT_GRADIENT, getFormatTexturePathByConst(GLTextures.TXT_GRADIENT, timeOfDayPath));
		updateTexture(GLTextures.TXT_OCEAN, getFormatTexturePathByConst(GLTextures.TXT_OCEAN, timeOfDayPath));
		
		// Done after sun, sky, gradient and ocean so those keep the true day value.
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		updateTexture(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, timeOfDayPath, "underwater_rays"));
	}
	
	/**
	 * Takes the time value from the clock when auto change is registered, otherwise the stored
	 * list value with position 1 as the default, and maps it to a *_TYPE constant.
	 */
	public int getTimeType() {
		String path;
		if(mIsTimeOfDayRegistered)
			path = getPathByTimeOfDay();
		else
			path = getPrefValue(1, "time_of_day");
					
		int timeType;
		
		// List positions 0, 1 and 2 give morning, day and evening; anything else, including a
		// stored value not in the list, gives night. Example: at 20:00 with auto change on the
		// path is entry 2, so EVENING_TYPE.
		if(path.equals(mSettingsPref.get("time_of_day")[0]))
			timeType = MORNING_TYPE;
		else if(path.equals(mSettingsPref.get("time_of_day")[1]))
			timeType = DAY_TYPE;
		else if(path.equals(mSettingsPref.get("time_of_day")[2]))
			timeType = EVENING_TYPE;
		else
			timeType = NIGHT_TYPE;
		
		return timeType;
	}
		
	/**
	 * With auto change on, picks the list entry by local hour: 22 to 5 night (entry 3), 6 to 9
	 * morning (entry 0), 10 to 17 day (entry 1), 18 to 21 evening (entry 2). Example: 07:30 gives
	 * entry 0 and 23:00 gives entry 3.
	 */
	private String getPathByTimeOfDay() {
		String path;
		if(mIsTimeOfDayRegistered) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int hour = cal.getTime().getHours();
			// The wrap across midnight is handled by one OR test, so 22, 23, 0 and up to 5 all
			// fall here.
			if(hour >= 22 || hour < 6)
				path = mSettingsPref.get("time_of_day")[3];
			else {
				if(hour >= 6 && hour < 10)
					path = mSettingsPref.get("time_of_day")[0];
				else if(hour >= 10 && hour < 18)
					path = mSettingsPref.get("time_of_day")[1];
				else
					path = mSettingsPref.get("time_of_day")[2];
			}
		} else
			path = getPrefValue(1, "time_of_day");

		return path;
	}
	
	/**
	 * Reads only the cached flags, so it reflects the last constructor or update run.
	 */
	public boolean isAnimation(){
		return isPalmsEnabled || isBirdsEnabled || isFishesEnabled || isBubblesEnabled || isRaysEnabled;
	}
	
	/**
	 * Returns the index of the first equal entry, or -1 when none matches.
	 */
	private int getArrayValuePos(String[] array, String value) {
		int pos = -1;
		for(int i = 0; i < array.length; ++i)
			if(value.equals(array[i])) {
				pos = i;
				break;
			}
		return pos;
	}
	
	/**
	 * Uses list position 0 as the default for the format value.
	 */
	private String getFormatTexturePath(int type, String formatSettingsKey, String... settingsKeys) {
		return getFormatTexturePath(type, 0, formatSettingsKey, settingsKeys);
	}
	
	/**
	 * Checks that every switch key is on (unset counts as on), then fills the texture pattern with
	 * the stored value of formatSettingsKey, or the entry at defaultPos when unset. Example: palms
	 * density unset with defaultPos 4 inserts entry 4.
	 */
	private String getFormatTexturePath(int type, int defaultPos, String formatSettingsKey, String... settingsKeys) {
		boolean isEnable = true;
		for(String settingsKey : settingsKeys)
			if(isEnable && getBooleanPrefValue(settingsKey))
				isEnable = true;
			else
				isEnable = false;
		return isEnable ? String.format(getTexturePath(type), getPrefValue(defaultPos, formatSettingsKey)) : null;
	}
		
	/**
	 * Like the above but the format value is passed in rather than read from a preference; the
	 * time-dependent textures use it with the current time value.
	 */
	private String getFormatTexturePathByConst(int type, String formatvalue, String... settingsKeys) {
		boolean isEnable = true;
		for(String settingsKey : settingsKeys)
			if(isEnable && getBooleanPrefValue(settingsKey))
				isEnable = true;
			else
				isEnable = false;
		return isEnable ? String.format(getTexturePath(type), formatvalue) : null;
	}
	
	/**
	 * Fills a model path pattern with the stored value of formatSettingsKey, or its first list
	 * entry when unset, after the same switch check.
	 */
	private String getFormatObjectPath(int type, String formatSettingsKey, String... settingsKeys) {
		boolean isEnable = true;
		for(String settingsKey : settingsKeys)
			if(isEnable && getBooleanPrefValue(settingsKey))
				isEnable = true;
			else
				isEnable = false;
		return isEnable ? String.format(getObjectPath(type), getPrefValue(formatSettingsKey)) : null;
	}
	
	private String[] getPrefValue(int defaultPos, String... keys) {
		String[] prefValues = new String[keys.length], 
				values;
		for(int i = 0; i < keys.length; ++i) {
			values = mSettingsPref.get(keys[i]);
			prefValues[i] = mPrefs.getString(keys[i], values[0]);
		}
		return prefValues;
	}
	
	private String[] getPrefValue(String... keys) {
		return getPrefValue(0, keys);
	}
	
	/**
	 * Returns the stored string, or the list entry at defaultPos when unset; the key must be
	 * present in mSettingsPref.
	 */
	private String getPrefValue(int defaultPos, String settingsKey) {
		String[] 
				values = mSettingsPref.get(settingsKey);
		return mPrefs.getString(settingsKey, values[defaultPos]);
	}
	
	private String getPrefValue(String key) {
		return getPrefValue(0, key);
	}
	
	/**
	 * Unset switches count as on throughout this class.
	 */
	private boolean getBooleanPrefValue(String key) {
		return mPrefs.getBoolean(key, true);
	}
	
	private boolean getBooleanPrefValue(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}
	
	private int getPrefValuePos(String settingsKey) {
		return getPrefValuePos(settingsKey, 0);
	}
	
	/**
	 * Finds the stored value's list position; a value missing from the list gives 0, so it behaves
	 * like the first entry.
	 */
	private int getPrefValuePos(String settingsKey, int defaultPos) {
		int pos = 0;
		String[] values = mSettingsPref.get(settingsKey);
		String value = mPrefs.getString(settingsKey, values[defaultPos]);
		for(int i = 0; i < values.length; ++i)
			if(value.equals(values[i])) {
				pos = i;
				break;
			}
		return pos;
	}
	
	/**
	 * On means a position above 0. Example: unset with defaultPos 4 gives position 4, so on.
	 */
	private boolean isOn(String settingsKey, int defaultPos) {
		return getPrefValuePos(settingsKey, defaultPos) > 0;
	}
	
	/**
	 * Removes both subscriptions; afterwards preference and clock changes no longer reach the
	 * listener.
	 */
	public void dispose() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		unregisterTimeOfDayReceiver();
	}
	
	/**
	 * commit writes synchronously; the change listener is notified but has no branch for this key.
	 */
	public void storeVerticalOffset(float vertOffset) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat("camera_fixed_view_control", vertOffset);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no offset has been stored.
	 */
	public float getVerticalOffset() {
		return mPrefs.getFloat("camera_fixed_view_control", 0.f);
	}
}
