package com.evmevia.turtleisle.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmevia.turtleisle.R;

/**
 * Stretches the disc_icon child's width so the icon keeps its default proportions at whatever
 * height the layout gets.
 */
public class DiscoverMayaContent extends LinearLayout {
	public DiscoverMayaContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must run first: getMeasuredHeight() is only valid after the parent measure.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
		int defImageWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_width);
		int defImageHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_height);
		// Keep the icon's aspect ratio at the measured height
		int newImageWidth = (int) ((float) getMeasuredHeight()*defImageWidth/defImageHeight);
		// Writes straight into the existing params, e.g. height 100 with 60x80 defaults gives 75,
		// and measures again so that this layout already gives the icon that width.
		findViewById(R.id.disc_icon).getLayoutParams().width = newImageWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
