/*
 * Tests the screens reached from the main screen and the flash screen opened by the widget. Each
 * screen is built by Robolectric from the intent the previous screen started, since Robolectric
 * only records such starts. The settings test flips the two check boxes and looks at a resumed or
 * newly launched main screen. The other two check colour, brightness, torch and camera release.
 */
package com.valbeto.flashlightthemepink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Clicks a button of the main screen and starts the activity that it asked for. */
	private static <T extends Activity> T open(StrobeLightConfig main, int button, Class<T> type) {
		main.findViewById(button).performClick();
		// The intent is recorded rather than run, and checking its component first makes a wrong
		// target fail here.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsHideBatteryAndSkipTorchAtStart() {
		ActivityController<StrobeLightConfig> main = MainScreenTest.launch(context, 45, 50);
		SettingsActivity settings = open(main.get(), R.id.btnsetting, SettingsActivity.class);
		CheckBoxPreference battery = (CheckBoxPreference) settings.findPreference("set_battery");
		CheckBoxPreference openFlash = (CheckBoxPreference) settings.findPreference("set_open_flash");
		// Both boxes start out checked by default.
		assertTrue(battery.isChecked() && openFlash.isChecked());

		// CheckBoxPreference.setChecked stores the value in shared preferences. The pause and
		// resume then make the main screen read it again.
		battery.setChecked(false);
		main.pause().resume();
		assertEquals(View.GONE, main.get().findViewById(R.id.battery).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.indicator).getVisibility());
		battery.setChecked(true);
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.battery).getVisibility());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.indicator).getVisibility());

		// A fresh launch is used to see the effect of set_open_flash, which decides whether the
		// torch is lit at start.
		openFlash.setChecked(false);
		StrobeLightConfig again = MainScreenTest.launch(context, 45, 50).get();
		assertFalse(((ToggleButton) again.findViewById(R.id.buttonFlashlight)).isChecked());
		assertFalse(shadowOf(MainScreenTest.camera(again)).isPreviewing());
	}

	@Test
	public void whiteButtonOpensBrightWhiteScreen() {
		White white = open(MainScreenTest.launch(context, 45, 50).get(), R.id.button1, White.class);
		View light = ((ViewGroup) white.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());
		// A delta of 0 is used because BRIGHTNESS_OVERRIDE_FULL is the exact constant 1.0f.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, white.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void widgetFlashLightsTorchAndBackReturnsToMainScreen() {
		// WidgetFlash exposes its camera as the field cam, so no reflection is needed here.
		WidgetFlash flash = Robolectric.buildActivity(WidgetFlash.class).setup().get();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash.cam.getParameters().getFlashMode());
		assertTrue(shadowOf(flash.cam).isPreviewing());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, flash.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals("Ad", ((TextView) flash.findViewById(R.id.adView)).getText().toString());
		Camera cam = flash.cam;
		// Back must release the camera, start the main screen and finish this one.
		flash.onBackPressed();
		assertTrue(shadowOf(cam).isReleased());
		assertEquals(StrobeLightConfig.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(flash.isFinishing());

		// Left without the back key, the screen still releases the camera when it is destroyed.
		ActivityController<WidgetFlash> left = Robolectric.buildActivity(WidgetFlash.class).setup();
		cam = left.get().cam;
		// Runs the whole teardown so that release on destroy, not on back, is what is checked.
		left.pause().stop().destroy();
		assertTrue(shadowOf(cam).isReleased());
	}
}
