package com.evmevia.turtleisle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Reads the wallpaper settings from SharedPreferences and keeps public flags for which elements
 * are on. It pushes texture, object, camera, fps and time-of-day changes to the listener whenever
 * a setting or the clock changes.
 */
public class WallpaperPreferences {

	/**
	 * Receives each change. For textures and objects, a path means load and a dispose call means
	 * the element is switched off.
	 */
	public interface PreferenceListener {
		public void updateCamera(int mode, int fixedDirection, int viewControl, int zoom);
		public void updateTimeOfDay(int timeOfDay);
		public void updateTexture(int type, String path);
		public void disposeTexture(int type);
		public void updateObject(int type, String path);
		public void disposeObject(int type);
		public void updatePowerFps(int fps);
		public void autoFillFish();
	}
	
	public static final int DAY_TYPE = 0;
	public static final int EVENING_TYPE = 1;
	public static final int MORNING_TYPE = 2;
	public static final int NIGHT_TYPE = 3;
	
	public static boolean PRESET_MODE = false;
	
	public boolean isFishesEnabled;
	public boolean isCoralsEnabled;
	public boolean isTurtle1Enabled;
	public boolean isTurtle2Enabled;
	public boolean isTurtle3Enabled;
	public boolean isStarsEnabled;
	public boolean isCrabEnabled;
	public boolean isBubblesEnabled;
	public boolean isRaysEnabled;
	public boolean isIsleEnabled;
	public boolean isRockEnabled;
	public boolean isLighthouseEnabled;
	public boolean isLighthouseLightEnabled;
	public boolean isPlaneEnabled;
	public boolean isPalmsEnabled;
	public boolean isPlantsEnabled;
	public boolean isBirdsEnabled;
	
	private final PreferenceListener mListener;
	private final Context mContext;
	private final SharedPreferences mPrefs;
	/**
	 * Maps each list preference key to its entry values. When nothing is stored, a lookup falls
	 * back to one of these entries.
	 */
	private final HashMap<String, String[]> mSettingsPref = new HashMap<String, String[]>();
	private boolean mIsTimeOfDayRegistered;
	private final BroadcastReceiver mTimeOfDayReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTimeOfDay();
		}
	};
	private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if(key.equals("camera_mode") || key.equals("camera_direction")
					|| key.equals("camera_view_control") || key.equals("camera_zoom")) {
				updateCamera();
			} else if(key.equals("time_of_day")) {
				updateTimeOfDay();
			} else if(key.equals("time_auto_change")) {
				if(mPrefs.getBoolean(key, true))
					registerTimeOfDayReceiver();
				else
					unregisterTimeOfDayReceiver();
				// This must run after the receiver state changes, because getTimeType and
				// getPathByTimeOfDay choose between the clock and the stored choice based on
				// mIsTimeOfDayRegistered.
				updateTimeOfDay();
			} else if(key.equals("fish")) {
				updateFishes();
			} else if(key.equals("fish_1_enable")) {
				// Fish texture ids run 24 to 32 and object ids 30 to 38, so each object id is its
				// texture id plus 6.
				updateFish(24, 30, key);
			} else if(key.equals("fish_2_enable")) {
				updateFish(25, 31, key);	
			} else if(key.equals("fish_3_enable")) {
				updateFish(26, 32, key);
			} else if(key.equals("fish_4_enable")) {
				updateFish(27, 33, key);
			} else if(key.equals("fish_5_enable")) {
				updateFish(28, 34, key);
			} else if(key.equals("fish_6_enable")) {
				updateFish(29, 35, key);
			} else if(key.equals("fish_7_enable")) {
				updateFish(30, 36, key);
			} else if(key.equals("fish_8_enable")) {
				updateFish(31, 37, key);	
			} else if(key.equals("fish_9_enable")) {
				updateFish(32, 38, key);		
			} else if(key.equals("fish_auto_fill")) {
				updateAutoFillFish();
			} else if(key.equals("underwater_corals")) {
				updateCorals();
			} else if(key.equals("underwater_turtle_3")) {
				// The key numbering runs opposite to the method names: "underwater_turtle_3"
				// drives updateTurtle1 (texture 14, object 20) and "underwater_turtle_1" drives
				// updateTurtle3. The constructor and both getDefault*Path methods use the same
				// crossing.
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
				updateIsle();
			} else if(key.equals("isle_rock")) {
				updateRock();
			} else if(key.equals("isle_lighthouse")) {
				updateLightHouse();
			} else if(key.equals("isle_lighthouse_shines")) {
				updateLightHouseLight();
			} else if(key.equals("isle_palms_density")) {
				updatePalms();
			} else if(key.equals("isle_plane")) {
				updatePlane();
			} else if(key.equals("isle_plants_density")) {
				updatePlants();
			} else if(key.equals("isle_birds")) {
				updateBirds();
			} else if(key.equals("power_fps")) {
				updatePowerFps();
			}
		}
		
	};
	
	public WallpaperPreferences(PreferenceListener l, Context c, SharedPreferences p) {
		mListener = l;
		mContext = c;
		mPrefs = p;
		fillSettingsPref();
		// The listener lives in a final field because SharedPreferences keeps registered listeners
		// only weakly. A listener created inline here could be collected and stop firing.
		mPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		mIsTimeOfDayRegistered = false;
		// Automatic change counts as on when it was never stored. The unregister branch does
		// nothing here, since the flag was just cleared.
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
		
		isIsleEnabled = getBooleanPrefValue("isle");
		
		// These ANDs need isIsleEnabled assigned above.
		isRockEnabled = getBooleanPrefValue("isle_rock") && isIsleEnabled;
		isLighthouseEnabled = getBooleanPrefValue("isle_lighthouse") && isIsleEnabled;
		// This must follow the isLighthouseEnabled line and the receiver registration above. It
		// reads that flag, and getTimeType takes the hour from the clock only while the receiver
		// is registered. The light is on only at night.
		isLighthouseLightEnabled = getBooleanPrefValue("isle_lighthouse_shines") && isLighthouseEnabled && getTimeType() == NIGHT_TYPE;
		isPlaneEnabled = getBooleanPrefValue("isle_plane") && isIsleEnabled;
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		isPlantsEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		// Birds do not depend on the isle switch, unlike the other isle elements.
		isBirdsEnabled = getBooleanPrefValue("isle_birds");

	}
	
	/**
	 * Every key read through getPrefValue or getPrefValuePos must be put here. For a missing key
	 * the map returns null and the array access throws NullPointerException.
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
	 * Maps a texture id to its path resource. Ids 39 and 40, and any id outside 0 to 41, give
	 * null. Texture ids differ from object ids for the same element; for example, the plane is
	 * texture 17 but object 23.
	 */
	private String getTexturePath(int type) {
		String texturePath = null;
		Resources r = mContext.getResources();
		switch(type) {
		case 0:
			texturePath = r.getString(R.string.grass_txt_path);
			break;
		case 1:
			texturePath = r.getString(R.string.ground_txt_path);
			break;
		case 2:
			texturePath = r.getString(R.string.bottom_near_txt_path);
			break;
		case 3:
			texturePath = r.getString(R.string.coral_1_txt_path);
			break;
		case 4:
			texturePath = r.getString(R.string.coral_2_txt_path);
			break;
		case 5:
			texturePath = r.getString(R.string.coral_3_txt_path);
			break;
		case 6:
			texturePath = r.getString(R.string.coral_4_txt_path);
			break;
		case 7:
			texturePath = r.getString(R.string.crab_txt_path);
			break;
		case 8:
			texturePath = r.getString(R.string.gradient_txt_path);
			break;
		case 9:
			texturePath = r.getString(R.string.bottom_far_txt_path);
			break;
		case 10:
			texturePath = r.getString(R.string.star_1_txt_path);
			break;
		case 11:
			texturePath = r.getString(R.string.star_2_txt_path);
			break;
		case 12:
			texturePath = r.getString(R.string.star_3_txt_path);
			break;
		case 13:
			texturePath = r.getString(R.string.star_4_txt_path);
			break;
		case 14:
			texturePath = r.getString(R.string.turtle_1_txt_path);
			break;
		case 15:
			texturePath = r.getString(R.string.turtle_2_txt_path);
			break;
		case 16:
			texturePath = r.getString(R.string.turtle_3_txt_path);
			break;
		case 17:
			texturePath = r.getString(R.string.seaplane_txt_path);
			break;
		case 18:
			texturePath = r.getString(R.string.rock_txt_path);
			break;
		case 19:
			texturePath = r.getString(R.string.ocean_txt_path);
			break;
		case 20:
			texturePath = r.getString(R.string.palms_txt_path);
			break;
		case 21:
			texturePath = r.getString(R.string.lighthouse_txt_path);
			break;
		case 22:
			texturePath = r.getString(R.string.sky_txt_path);
			break;
		case 23:
			texturePath = r.getString(R.string.sun_txt_path);
			break;
		case 24:
			texturePath = r.getString(R.string.fish_1_txt_path);
			break;
		case 25:
			texturePath = r.getString(R.string.fish_2_txt_path);
			break;
		case 26:
			texturePath = r.getString(R.string.fish_3_txt_path);
			break;
		case 27:
			texturePath = r.getString(R.string.fish_4_txt_path);
			break;
		case 28:
			texturePath = r.getString(R.string.fish_5_txt_path);
			break;
		case 29:
			texturePath = r.getString(R.string.fish_6_txt_path);
			break;
		case 30:
			texturePath = r.getString(R.string.fish_7_txt_path);
			break;
		case 31:
			texturePath = r.getString(R.string.fish_8_txt_path);
			break;
		case 32:
			texturePath = r.getString(R.string.fish_9_txt_path);
			break;
		case 33:
			texturePath = r.getString(R.string.moon_txt_path);
			break;
		case 34:
			texturePath = r.getString(R.string.bubble_1_txt_path);
			break;
		case 35:
			texturePath = r.getString(R.string.bubble_2_txt_path);
			break;
		case 36:
			texturePath = r.getString(R.string.bubble_3_txt_path);
			break;
		case 37:
			texturePath = r.getString(R.string.rays_txt_path);
			break;
		case 38:
			texturePath = r.getString(R.string.lighthouse_light_txt_path);
			break;
		case 41:
			texturePath = r.getString(R.string.bird_txt_path);
			break;
		}
		return texturePath;
	}
	
	/**
	 * A path comes back only when every key is true, and a key that was never stored counts as
	 * defValue. With no keys the path is always returned. Null means disabled, which updateTexture
	 * turns into a dispose call.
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
	
	private String getTexturePath(int type, String... settingsKeys) {
		return getTexturePath(type, true, settingsKeys);
	}
	
	/**
	 * Maps an object id to its path resource. Every id from 0 to 41 is covered; anything else
	 * gives null.
	 */
	private String getObjectPath(int type) {
		String objectPath = null;
		Resources r = mContext.getResources();
		switch(type) {
		case 0:
			objectPath = r.getString(R.string.grass_obj_path);
			break;
		case 1:
			objectPath = r.getString(R.string.ground_obj_path);
			break;
		case 2:
			objectPath = r.getString(R.string.bottom_near_obj_path);
			break;
		case 3:
			objectPath = r.getString(R.string.coral_1a_obj_path);
			break;
		case 4:
			objectPath = r.getString(R.string.coral_1b_obj_path);
			break;
		case 5:
			objectPath = r.getString(R.string.coral_1c_obj_path);
			break;
		case 6:
			objectPath = r.getString(R.string.coral_1d_obj_path);
			break;
		case 7:
			objectPath = r.getString(R.string.coral_1e_obj_path);
			break;
		case 8:
			objectPath = r.getString(R.string.coral_2a_obj_path);
			break;
		case 9:
			objectPath = r.getString(R.string.coral_2b_obj_path);
			break;
		case 10:
			objectPath = r.getString(R.string.coral_3_obj_path);
			break;
		case 11:
			objectPath = r.getString(R.string.coral_4a_obj_path);
			break;
		case 12:
			objectPath = r.getString(R.string.coral_4b_obj_path);
			break;
		case 13:
			objectPath = r.getString(R.string.crab_obj_path);
			break;
		case 14:
			objectPath = r.getString(R.string.gradient_obj_path);
			break;
		case 15:
			objectPath = r.getString(R.string.bottom_far_obj_path);
			break;
		case 16:
			objectPath = r.getString(R.string.star_1_obj_path);
			break;
		case 17:
			objectPath = r.getString(R.string.star_2_obj_path);
			break;
		case 18:
			objectPath = r.getString(R.string.star_3_obj_path);
			break;
		case 19:
			objectPath = r.getString(R.string.star_4_obj_path);
			break;
		case 20:
			objectPath = r.getString(R.string.turtle_1_1_obj_path);
			break;
		case 21:
			objectPath = r.getString(R.string.turtle_2_1_obj_path);
			break;
		case 22:
			objectPath = r.getString(R.string.turtle_3_1_obj_path);
			break;
		case 23:
			objectPath = r.getString(R.string.seaplane_obj_path);
			break;
		case 24:
			objectPath = r.getString(R.string.rock_obj_path);
			break;
		case 25:
			objectPath = r.getString(R.string.ocean_far_obj_path);
			break;
		case 26:
			objectPath = r.getString(R.string.ocean_near_obj_path);
			break;
		case 27:
			objectPath = r.getString(R.string.palms_obj_path);
			break;
		case 28:
			objectPath = r.getString(R.string.lighthouse_obj_path);
			break;
		case 29:
			objectPath = r.getString(R.string.sky_obj_path);
			break;		
		case 30:
			objectPath = r.getString(R.string.fish_1_obj_path);
			break;
		case 31:
			objectPath = r.getString(R.string.fish_2_obj_path);
			break;
		case 32:
			objectPath = r.getString(R.string.fish_3_obj_path);
			break;
		case 33:
			objectPath = r.getString(R.string.fish_4_obj_path);
			break;
		case 34:
			objectPath = r.getString(R.string.fish_5_obj_path);
			break;
		case 35:
			objectPath = r.getString(R.string.fish_6_obj_path);
			break;
		case 36:
			objectPath = r.getString(R.string.fish_7_obj_path);
			break;
		case 37:
			objectPath = r.getString(R.string.fish_8_obj_path);
			break;
		case 38:
			objectPath = r.getString(R.string.fish_9_obj_path);
			break;
		case 39:
			objectPath = r.getString(R.string.rays_1_obj_path);
			break;
		case 40:
			objectPath = r.getString(R.string.rays_2_obj_path);
			break;
		case 41:
			objectPath = r.getString(R.string.bird_obj_path);
			break;
		}
		return objectPath;
	}
	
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
	 * Every texture id handled here gets a key, and a null value marks an element that is switched
	 * off. The update methods below send the same ids one at a time as settings change.
	 */
	public HashMap<Integer, String> getDefaultTexturesPath() {
		int type = getTimeType();
		
		HashMap<Integer, String> texturesPath = new HashMap<Integer, String>();
		
		texturesPath.put(17, getTexturePath(17, "isle_plane", "isle"));
		texturesPath.put(18, getTexturePath(18, "isle_rock", "isle"));
		texturesPath.put(21, getTexturePath(21, "isle_lighthouse", "isle"));
		
		String lighthouseLightTxtPath = null;
		
		// The lighthouse light texture exists only at night, and then only when the isle, the
		// lighthouse and its shine setting are all on.
		if(type == NIGHT_TYPE)
			lighthouseLightTxtPath = getTexturePath(38, "isle_lighthouse", "isle_lighthouse_shines", "isle");
		texturesPath.put(38, lighthouseLightTxtPath);
		
		texturesPath.put(1, getTexturePath(1, "isle"));
		
		String palmsTxtPath = null;
		if(isPalmsEnabled)
			palmsTxtPath = getFormatTexturePath(20, 4, "isle_palms_density");
		
		texturesPath.put(20, palmsTxtPath);
		
		String plantsTxtPath = null;
		if(isPlantsEnabled)
			plantsTxtPath = getFormatTexturePath(0, 4, "isle_plants_density");
		
		texturesPath.put(0, plantsTxtPath);
			
		// The near and far bottom textures are always loaded.
		texturesPath.put(2, getTexturePath(2));
		
		texturesPath.put(9, getTexturePath(9));
		
		texturesPath.put(3, getTexturePath(3, "underwater_corals"));
		texturesPath.put(4, getTexturePath(4, "underwater_corals"));
		texturesPath.put(5, getTexturePath(5, "underwater_corals"));
		texturesPath.put(6, getTexturePath(6, "underwater_corals"));
		
		texturesPath.put(7, getTexturePath(7, "underwater_crab"));
		
		texturesPath.put(10, getTexturePath(10, "underwater_starfishes"));
		texturesPath.put(11, getTexturePath(11, "underwater_starfishes"));
		texturesPath.put(12, getTexturePath(12, "underwater_starfishes"));
		texturesPath.put(13, getTexturePath(13, "underwater_starfishes"));
		
		texturesPath.put(14, getTexturePath(14, "underwater_turtle_3"));
		texturesPath.put(15, getTexturePath(15, "underwater_turtle_2"));
		texturesPath.put(16, getTexturePath(16, "underwater_turtle_1"));
		
		String timeOfDayPath = getPathByTimeOfDay();
		texturesPath.put(22, getFormatTexturePathByConst(22, timeOfDayPath));
		texturesPath.put(23, getFormatTexturePathByConst(23, timeOfDayPath));
		
		texturesPath.put(8, getFormatTexturePathByConst(8, timeOfDayPath));
		
		texturesPath.put(19, getFormatTexturePathByConst(19, timeOfDayPath));
		
		String moonTexturePath = null;
		
		if(type == NIGHT_TYPE)
			moonTexturePath = getTexturePath(33);
		
		texturesPath.put(33, moonTexturePath);
		
		texturesPath.put(24, getFishTexturePath(24, "fish_1_enable"));
		texturesPath.put(25, getFishTexturePath(25, "fish_2_enable"));
		texturesPath.put(26, getFishTexturePath(26, "fish_3_enable"));
		texturesPath.put(27, getFishTexturePath(27, "fish_4_enable"));
		texturesPath.put(28, getFishTexturePath(28, "fish_5_enable"));
		texturesPath.put(29, getFishTexturePath(29, "fish_6_enable"));
		texturesPath.put(30, getFishTexturePath(30, "fish_7_enable"));
		texturesPath.put(31, getFishTexturePath(31, "fish_8_enable"));
		texturesPath.put(32, getFishTexturePath(32, "fish_9_enable"));
		
		// Rays use the night variant during the day
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		
		texturesPath.put(34, getTexturePath(34, "underwater_bubbles"));
		texturesPath.put(35, getTexturePath(35, "underwater_bubbles"));
		texturesPath.put(36, getTexturePath(36, "underwater_bubbles"));
		
		texturesPath.put(37, getFormatTexturePathByConst(37, timeOfDayPath, "underwater_rays"));
		
		texturesPath.put(41, getTexturePath(41, "isle_birds"));
		
		return texturesPath;
	}
	
	/**
	 * Keys are object ids, which follow their own numbering, separate from the texture ids. A null
	 * value marks an element that is switched off.
	 */
	public HashMap<Integer, String> getDefaultObjectsPath() {
		
		HashMap<Integer, String> objectsPath = new HashMap<Integer, String>();
		
		objectsPath.put(23, getObjectPath(23, "isle_plane", "isle"));
		objectsPath.put(24, getObjectPath(24, "isle_rock", "isle"));
		objectsPath.put(28, getObjectPath(28, "isle_lighthouse", "isle"));
		objectsPath.put(1, getObjectPath(1, "isle"));
		
		String palmsObjPath = null;
		if(isPalmsEnabled)
			palmsObjPath = getObjectPath(27);
		
		objectsPath.put(27, palmsObjPath);
		
		String plantsObjPath = null;
		if(isPlantsEnabled)
			plantsObjPath = getObjectPath(0);
			
		objectsPath.put(0, plantsObjPath);
		objectsPath.put(2, getObjectPath(2));
		objectsPath.put(15, getObjectPath(15));
		objectsPath.put(3, getObjectPath(3, "underwater_corals"));
		objectsPath.put(4, getObjectPath(4, "underwater_corals"));
		objectsPath.put(5, getObjectPath(5, "underwater_corals"));
		objectsPath.put(6, getObjectPath(6, "underwater_corals"));
		objectsPath.put(7, getObjectPath(7, "underwater_corals"));
		objectsPath.put(8, getObjectPath(8, "underwater_corals"));
		objectsPath.put(9, getObjectPath(9, "underwater_corals"));
		objectsPath.put(10, getObjectPath(10, "underwater_corals"));
		objectsPath.put(11, getObjectPath(11, "underwater_corals"));
		objectsPath.put(12, getObjectPath(12, "underwater_corals"));
		objectsPath.put(13, getObjectPath(13, "underwater_crab"));
		objectsPath.put(14, getObjectPath(14));
		objectsPath.put(16, getObjectPath(16, "underwater_starfishes"));
		objectsPath.put(17, getObjectPath(17, "underwater_starfishes"));
		objectsPath.put(18, getObjectPath(18, "underwater_starfishes"));
		objectsPath.put(19, getObjectPath(19, "underwater_starfishes"));
		objectsPath.put(20, getObjectPath(20, "underwater_turtle_3"));
		objectsPath.put(21, getObjectPath(21, "underwater_turtle_2"));
		objectsPath.put(22, getObjectPath(22, "underwater_turtle_1"));
		objectsPath.put(25, getObjectPath(25));
		objectsPath.put(26, getObjectPath(26));
		objectsPath.put(29, getObjectPath(29));
		
		objectsPath.put(30, getFishObjectPath(30, "fish_1_enable"));
		objectsPath.put(31, getFishObjectPath(31, "fish_2_enable"));
		objectsPath.put(32, getFishObjectPath(32, "fish_3_enable"));
		objectsPath.put(33, getFishObjectPath(33, "fish_4_enable"));
		objectsPath.put(34, getFishObjectPath(34, "fish_5_enable"));
		objectsPath.put(35, getFishObjectPath(35, "fish_6_enable"));
		objectsPath.put(36, getFishObjectPath(36, "fish_7_enable"));
		objectsPath.put(37, getFishObjectPath(37, "fish_8_enable"));
		objectsPath.put(38, getFishObjectPath(38, "fish_9_enable"));

		objectsPath.put(39, getObjectPath(39, "underwater_rays"));
		objectsPath.put(40, getObjectPath(40, "underwater_rays"));
		
		objectsPath.put(41, getObjectPath(41, "isle_birds"));
		
		return objectsPath;
	}
	
	/**
	 * A null path means the element is off, so the listener is told to dispose instead of load.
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
	 * The flag prevents registering twice, and the matching guard in unregisterTimeOfDayReceiver
	 * avoids the IllegalArgumentException that unregisterReceiver throws for an unknown receiver.
	 * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code.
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
	
	private void unregisterTimeOfDayReceiver() {
		if(mIsTimeOfDayRegistered) {
			mContext.unregisterReceiver(mTimeOfDayReceiver);
			mIsTimeOfDayRegistered = false;
		}
	}
	
	public void updatePowerFps() {
		// The default is entry 2 of the fps list. A stored value that is not a whole number makes
		// parseInt throw NumberFormatException.
		int fps = Integer.parseInt(getPrefValue(2, "power_fps"));
		mListener.updatePowerFps(fps);
	}
	
	private void updateBirds() {
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		updateTexture(41, getTexturePath(41, "isle_birds"));
		updateObject(41, getObjectPath(41, "isle_birds"));
	}
	
	/**
	 * isIsleEnabled is set first because every child update below ANDs its own flag with it. Birds
	 * are not part of this chain.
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
		updateTexture(1, getTexturePath(1, "isle"));
		updateObject(1, getObjectPath(1, "isle"));
	}
	
	private void updatePlants() {
		isPlantsEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		String txtPath = null;
		if(isPlantsEnabled)
			txtPath = getFormatTexturePath(0, 4, "isle_plants_density");
		updateTexture(0, txtPath);
		
		String objPath = null;
		if(isPlantsEnabled)
			objPath = getObjectPath(0);
		updateObject(0, objPath);
	}
	
	private void updatePlane() {
		isPlaneEnabled = getBooleanPrefValue("isle_plane") && isIsleEnabled;
		updateTexture(17, getTexturePath(17, "isle_plane", "isle"));
		updateObject(23, getObjectPath(23, "isle_plane", "isle"));
	}
	
	private void updatePalms() {
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		String txtPath = null;
		if(isPalmsEnabled)
			txtPath = getFormatTexturePath(20, 4, "isle_palms_density");
		updateTexture(20, txtPath);
		
		String objPath = null;
		if(isPalmsEnabled)
			objPath = getObjectPath(27);
		updateObject(27, objPath);
	}
	
	/**
	 * The light has a texture only, no object. Outside night the texture is disposed whatever the
	 * settings say.
	 */
	private void updateLightHouseLight() {
		int type = getTimeType();
		
		isLighthouseLightEnabled = getBooleanPrefValue("isle_lighthouse_shines") && isLighthouseEnabled && type == NIGHT_TYPE;
		updateTexture(38,
				type == NIGHT_TYPE ? getTexturePath(38, "isle_lighthouse", "isle_lighthouse_shines", "isle") : null);
	}
	
	private void updateLightHouse() {
		isLighthouseEnabled = getBooleanPrefValue("isle_lighthouse") && isIsleEnabled;
		updateTexture(21, getTexturePath(21, "isle_lighthouse", "isle"));
		updateObject(28, getObjectPath(28, "isle_lighthouse", "isle"));
		// Called after isLighthouseEnabled is set, since the light flag depends on it.
		updateLightHouseLight();
	}

	
	private void updateRock() {
		isRockEnabled = getBooleanPrefValue("isle_rock") && isIsleEnabled;
		updateTexture(18, getTexturePath(18, "isle_rock", "isle"));
		updateObject(24, getObjectPath(24, "isle_rock", "isle"));
	}
	
	private void updateRays() {
		
		String timeOfDayPath = getPathByTimeOfDay();
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		updateTexture(37, getFormatTexturePathByConst(37, timeOfDayPath, "underwater_rays"));
		updateObject(39, getObjectPath(39, "underwater_rays"));
		updateObject(40, getObjectPath(40, "underwater_rays"));
	}
	
	/**
	 * Bubbles have textures only and no object ids.
	 */
	private void updateBubbles() {
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		updateTexture(34, getTexturePath(34, "underwater_bubbles"));
		updateTexture(35, getTexturePath(35, "underwater_bubbles"));
		updateTexture(36, getTexturePath(36, "underwater_bubbles"));
	}
	
	private void updateCrab() {
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		updateTexture(7, getTexturePath(7, "underwater_crab"));
		updateObject(13, getObjectPath(13, "underwater_crab"));
	}
	
	private void updateStars() {
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		updateTexture(10, getTexturePath(10, "underwater_starfishes"));
		updateTexture(11, getTexturePath(11, "underwater_starfishes"));
		updateTexture(12, getTexturePath(12, "underwater_starfishes"));
		updateTexture(13, getTexturePath(13, "underwater_starfishes"));
		updateObject(16, getObjectPath(16, "underwater_starfishes"));
		updateObject(17, getObjectPath(17, "underwater_starfishes"));
		updateObject(18, getObjectPath(18, "underwater_starfishes"));
		updateObject(19, getObjectPath(19, "underwater_starfishes"));
	}
	
	private void updateTurtle1() {
		isTurtle1Enabled = getBooleanPrefValue("underwater_turtle_3");
		updateTexture(14, getTexturePath(14, "underwater_turtle_3"));
		updateObject(20, getObjectPath(20, "underwater_turtle_3"));
	}
	
	private void updateTurtle2() {
		isTurtle2Enabled = getBooleanPrefValue("underwater_turtle_2");
		updateTexture(15, getTexturePath(15, "underwater_turtle_2"));
		updateObject(21, getObjectPath(21, "underwater_turtle_2"));
	}
	
	private void updateTurtle3() {
		isTurtle3Enabled = getBooleanPrefValue("underwater_turtle_1");
		updateTexture(16, getTexturePath(16, "underwater_turtle_1"));
		updateObject(22, getObjectPath(22, "underwater_turtle_1"));
	}
	
	private void updateCorals() {
		isCoralsEnabled = getBooleanPrefValue("underwater_corals");
		updateTexture(3, getTexturePath(3, "underwater_corals"));
		updateTexture(4, getTexturePath(4, "underwater_corals"));
		updateTexture(5, getTexturePath(5, "underwater_corals"));
		updateTexture(6, getTexturePath(6, "underwater_corals"));
		updateObject(3, getObjectPath(3, "underwater_corals"));
		updateObject(4, getObjectPath(4, "underwater_corals"));
		updateObject(5, getObjectPath(5, "underwater_corals"));
		updateObject(6, getObjectPath(6, "underwater_corals"));
		updateObject(7, getObjectPath(7, "underwater_corals"));
		updateObject(8, getObjectPath(8, "underwater_corals"));
		updateObject(9, getObjectPath(9, "underwater_corals"));
		updateObject(10, getObjectPath(10, "underwater_corals"));
		updateObject(11, getObjectPath(11, "underwater_corals"));
		updateObject(12, getObjectPath(12, "underwater_corals"));
	}
	
	public void updateFishes() {
		updateFish(24, 30, "fish_1_enable");
		updateFish(25, 31, "fish_2_enable");
		updateFish(26, 32, "fish_3_enable");
		updateFish(27, 33, "fish_4_enable");
		updateFish(28, 34, "fish_5_enable");
		updateFish(29, 35, "fish_6_enable");
		updateFish(30, 36, "fish_7_enable");
		updateFish(31, 37, "fish_8_enable");
		updateFish(32, 38, "fish_9_enable");
		isFishesEnabled = getBooleanPrefValue("fish");

	}
	
	private void updateFish(int typeTexture, int typeObject, String key) {
		updateTexture(typeTexture, getFishTexturePath(typeTexture, key));
		updateObject(typeObject, getFishObjectPath(typeObject, key));
		// Every single fish change notifies the listener, so updateFishes triggers autoFillFish
		// nine times.
		updateAutoFillFish();
	}
	
	private String getFishTexturePath(int typeTexture, String key) {
		return getTexturePath(typeTexture, "fish", key);
	}
	
	private String getFishObjectPath(int typeObject, String key) {
		return getObjectPath(typeObject, "fish", key);
	}
	
	public boolean autoFillFish() {
		return getBooleanPrefValue("fish_auto_fill");
	}
	
	public void updateAutoFillFish() {
		mListener.autoFillFish();
	}
	
	/**
	 * Each list position passes through unchanged within the listed cases. Positions beyond them
	 * (mode or direction above 1, view control above 2, zoom above 5) fall back to 0.
	 */
	public void updateCamera() {
		
		int mode = 0;
		switch(getPrefValuePos("camera_mode")) {
		case 0:
			mode = 0;
			break;
		case 1:
			mode = 1;
			break;
		}
		
		int direction = 0;
		switch(getPrefValuePos("camera_direction")) {
		case 0:
			direction = 0;
			break;
		case 1:
			direction = 1;
			break;
		}
		
		int viewControl = 0;
		switch(getPrefValuePos("camera_view_control")) {
		case 0:
			viewControl = 0;
			break;
		case 1:
			viewControl = 1;
			break;
		case 2:
			viewControl = 2;
			break;
		}
		
		int zoom = 0;
		switch(getPrefValuePos("camera_zoom")) {
		case 0:
			zoom = 0;
			break;
		case 1:
			zoom = 1;
			break;
		case 2:
			zoom = 2;
			break;
		case 3:
			zoom = 3;
			break;
		case 4:
			zoom = 4;
			break;
		case 5:
			zoom = 5;
			break;
		}
		
		mListener.updateCamera(mode, direction, viewControl, zoom);
	}
	
	/**
	 * Runs on every receiver broadcast, so at least once a minute while automatic change is on.
	 * Each run resends the moon, lighthouse light, sun, sky, gradient, ocean and ray textures.
	 */
	private void updateTimeOfDay() {
		
		int type = getTimeType();
		
		mListener.updateTimeOfDay(type);
		
		// The moon exists only at night and is disposed at any other time.
		updateTexture(33, type == NIGHT_TYPE ? getTexturePath(33) : null);
		updateLightHouseLight();
		
		String timeOfDayPath = getPathByTimeOfDay();
		
		updateTexture(23, getFormatTexturePathByConst(23, timeOfDayPath));
		updateTexture(22, getFormatTexturePathByConst(22, timeOfDayPath));
		updateTexture(8, getFormatTexturePathByConst(8, timeOfDayPath));
		updateTexture(19, getFormatTexturePathByConst(19, timeOfDayPath));
		
		String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		// This is the same day-to-night substitution as in getDefaultTexturesPath and updateRays.
		// The three must stay in step, or the ray texture will differ between start and later
		// updates.
		if(timeOfDayPath.equals(timeOfDayArray[1]))
			timeOfDayPath = timeOfDayArray[3];
		updateTexture(37, getFormatTexturePathByConst(37, timeOfDayPath, "underwater_rays"));
	}
	
	/**
	 * With the receiver registered the clock decides; otherwise the stored choice does, defaulting
	 * to entry 1.
	 */
	public int getTimeType() {
		String path;
		if(mIsTimeOfDayRegistered)
			path = getPathByTimeOfDay();
		else
			path = getPrefValue(1, "time_of_day");
					
		int timeType;
		
		// The array order is morning, day, evening, night, which differs from the numbering of the
		// *_TYPE constants: entry 1 gives DAY_TYPE (0). Any value that matches none of entries 0
		// to 2 counts as night.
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
		
	private String getPathByTimeOfDay() {
		String path;
		if(mIsTimeOfDayRegistered) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int hour = cal.getTime().getHours();
			// Hours map to entries as follows: 22 to 5 is night (3), 6 to 9 is morning (0), 10 to
			// 17 is day (1) and 18 to 21 is evening (2). For example, 21:30 gives entry 2 and
			// 05:59 gives entry 3.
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
	 * True when any of these five elements is on.
	 */
	public boolean isAnimation(){
		return isPalmsEnabled || isBirdsEnabled || isFishesEnabled || isBubblesEnabled || isRaysEnabled;
	}
	
	private int getArrayValuePos(String[] array, String value) {
		int pos = -1;
		for(int i = 0; i < array.length; ++i)
			if(value.equals(array[i])) {
				pos = i;
				break;
			}
		return pos;
	}
	
	private String getFormatTexturePath(int type, String formatSettingsKey, String... settingsKeys) {
		return getFormatTexturePath(type, 0, formatSettingsKey, settingsKeys);
	}
	
	/**
	 * The texture path resource is a format string filled with the stored value of
	 * formatSettingsKey, for palms the chosen density entry. With no settingsKeys the check always
	 * passes, and missing boolean keys count as true.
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
	 * Same as above, but the format argument is supplied by the caller, here a time-of-day entry.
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
	
	private String getPrefValue(int defaultPos, String settingsKey) {
		String[] 
				values = mSettingsPref.get(settingsKey);
		// When nothing is stored the entry at defaultPos is used. A position past the array end
		// throws ArrayIndexOutOfBoundsException.
		return mPrefs.getString(settingsKey, values[defaultPos]);
	}
	
	private String getPrefValue(String key) {
		return getPrefValue(0, key);
	}
	
	/**
	 * Missing boolean keys count as true, so every element starts enabled.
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
	 * A stored value that is not in the array yields position 0, the same as the first entry, so
	 * the result is never -1.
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
	 * Entry 0 of a density list means off. With nothing stored, entry 4 is the default, so the
	 * element starts on.
	 */
	private boolean isOn(String settingsKey, int defaultPos) {
		return getPrefValuePos(settingsKey, defaultPos) > 0;
	}
	
	public void dispose() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		unregisterTimeOfDayReceiver();
	}
	
	/**
	 * commit writes synchronously on the calling thread, and its boolean result is ignored. This
	 * float key is separate from the "camera_view_control" list preference.
	 */
	public void storeVerticalOffset(float vertOffset) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat("camera_fixed_view_control", vertOffset);
		editor.commit();
	}
	
	/**
	 * Returns 0 when nothing has been stored.
	 */
	public float getVerticalOffset() {
		return mPrefs.getFloat("camera_fixed_view_control", 0.f);
	}
}
