/*
 * Shows a full-screen white view and raises this window's brightness to the maximum override, so
 * the display itself serves as the light.
 */
package com.valbeto.flashlightthemepink;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen light: a white screen at full brightness.
 */
public class White extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View light = new View(this);
		light.setBackgroundColor(Color.WHITE);
		setContentView(light);
		// The changed brightness takes effect only once the attributes are passed back through
		// setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
	}
}
