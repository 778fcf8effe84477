/*
 * A preference row showing a square grid of nine fish tiles, each of which flips its own boolean
 * shared preference when tapped. onCreateView sizes the grid to the smaller side of its parent and
 * attaches an ImageAdapter. The adapter builds every tile from mSize, the column count and the
 * spacings, reads the tile's setting to choose the on or off drawable, and swaps that drawable
 * when the tile is tapped. mIsEnable is state shared with the adapter: setEnable stores it and has
 * the grid rebuild its tiles, which take their enabled and clickable state and their alpha from
 * it.
 */
package com.evmevia.turtleisle.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evmevia.turtleisle.R;

public class FishGridPreference extends Preference {
	private int mColumnNumber;
	private int mVerticalSpacing;
	private int mHorizontalSpacing;
	/**
	 * Side of the square grid in pixels, set in onCreateView and used by getView to size the
	 * tiles.
	 */
	private int mSize;
	private GridView mGrid;
	private SharedPreferences mPrefs;
	private boolean mIsEnable;

	public FishGridPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mColumnNumber = context.getResources().getInteger(R.integer.fish_column_number);
		mVerticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.fish_vertical_spacing);
		mHorizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.fish_horizontal_spacing);
		
		mPrefs = getSharedPreferences();
		
		mIsEnable = true;
	}
	
	@Override
    protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		
		// Fetched again once the view is built, so the adapter reads and writes through the store
		// the preference has at this point.
		mPrefs = getSharedPreferences();
		
		int width = parent.getWidth();
        int height = parent.getHeight();
        // A parent of 480 by 800 pixels gives a 480 by 480 grid.
        mSize = Math.min(width,height);
		
		mGrid = view.findViewById(R.id.fish_gridView);
		mGrid.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
		mGrid.setAdapter(new ImageAdapter(getContext()));
		
		return view;
	}
	
	public void setEnable(boolean enabled) {
		this.mIsEnable = enabled;
		// The grid is null until onCreateView runs; the stored flag is still read when the tiles
		// are built later.
		if (mGrid!=null) 
			mGrid.invalidateViews();
	}
	
	/**
	 * Binding enables every view in the row, so the tiles are built again from mIsEnable.
	 */
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setEnable(mIsEnable);
	}
	
	/**
	 * Carries its setting key and grid position, so the click handler can find both the stored
	 * value and the matching drawable.
	 */
	class ImagePreference extends ImageView {
		public String key;
		public int position;
		
		public ImagePreference(Context context, String key, int position) {
			super(context);			
			this.key = key;
			this.position = position;
		}
	}
	
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		
		private final static int COUNT = 9;
		
		public Integer[] mThumbOnIds = {
				R.drawable.fish1_on,
				R.drawable.fish2_on,
				R.drawable.fish3_on,
				R.drawable.fish4_on,
				R.drawable.fish5_on,
				R.drawable.fish6_on,
				R.drawable.fish7_on,
				R.drawable.fish8_on,
				R.drawable.fish9_on
		};
		
		public Integer[] mThumbOffIds = {
				R.drawable.fish1_off,
				R.drawable.fish2_off,
				R.drawable.fish3_off,
				R.drawable.fish4_off,
				R.drawable.fish5_off,
				R.drawable.fish6_off,
				R.drawable.fish7_off,
				R.drawable.fish8_off,
				R.drawable.fish9_off
		};

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return COUNT;
		}

		public Object getItem(int position) {
			return mThumbOnIds[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// With mSize 480, three columns and a spacing of 10, each tile is 480/3 - 10 = 150
			// pixels.
			int width = mSize / mColumnNumber - mHorizontalSpacing;
			int height = mSize / mColumnNumber - mVerticalSpacing;
			
			
			// Position N maps to the key "fish_(N+1)_enable", so tile 0 uses fish_1_enable.
			String settingKey = "";
			switch (position) {
				case 0:
					settingKey = "fish_1_enable";
					break;
				case 1:
					settingKey = "fish_2_enable";
					break;
				case 2:
					settingKey = "fish_3_enable";
					break;
				case 3:
					settingKey = "fish_4_enable";
					break;
				case 4:
					settingKey = "fish_5_enable";
					break;
				case 5:
					settingKey = "fish_6_enable";
					break;
				case 6:
					settingKey = "fish_7_enable";
					break;
				case 7:
					settingKey = "fish_8_enable";
					break;
				case 8:
					settingKey = "fish_9_enable";
					break;
				default:
					break;
			}
			// A new tile is built on every call and convertView is not reused, so invalidateViews
			// rebuilds every tile with the current mIsEnable.
			final ImagePreference imageView = new ImagePreference(mContext, settingKey, position);
			
			imageView.setEnabled(mIsEnable);
			imageView.setClickable(mIsEnable);
			
		    // A fish whose key has never been stored counts as on.
		    boolean isOn = mPrefs.getBoolean(settingKey, true);
		    
			if (isOn){
				imageView.setImageResource(mThumbOnIds[position]);
			} else {
				imageView.setImageResource(mThumbOffIds[position]);
			}
			
			// Dims the tile to alpha 150 out of 255 while the preference is disabled.
			if (imageView.getDrawable() != null)
				imageView.getDrawable().setAlpha(mIsEnable?255:150);
			
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new GridView.LayoutParams(width,height));
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored value is read again here instead of reusing the build-time isOn,
					// so repeated taps on one tile keep alternating.
					boolean isOn = mPrefs.getBoolean(imageView.key, true);
				    SharedPreferences.Editor editor = mPrefs.edit();
				    editor.putBoolean(imageView.key, !isOn);
				    // The value is written synchronously before the image is swapped to match it.
				    editor.commit();
				    
				    if (isOn){
						imageView.setImageResource(mThumbOffIds[imageView.position]);
					} else {
						imageView.setImageResource(mThumbOnIds[imageView.position]);
					}
				}
			});
			
			return imageView;
		}
	}
}
