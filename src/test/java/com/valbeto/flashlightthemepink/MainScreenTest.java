/*
 * Checks the main screen against Robolectric's shadow camera, sound pool, toasts and dialogs. Each
 * test starts the screen through launch, which first resets the shared StrobeRunner and plants a
 * sticky battery broadcast. The runner singleton can outlive a test, and the sticky broadcast is
 * there before the screen starts. Private activity fields such as the camera, font, sound pool and
 * interstitial are read by reflection, so renaming them in the activity breaks these tests.
 */
package com.valbeto.flashlightthemepink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts the manifest's launcher activity with the given battery state, and the shared runner,
	 * which Robolectric may keep from an earlier test, stopped.
	 */
	static ActivityController<StrobeLightConfig> launch(Context context, int level, int scale) {
		// run() returns at once while isRunning is true, so a flag left set by an earlier test
		// would keep the strobe from starting.
		StrobeRunner runner = StrobeRunner.getInstance();
		runner.isRunning = false;
		runner.requestStop = false;
		runner.errorMessage = "";
		// A sticky intent is handed to any receiver that registers later, so the screen gets this
		// state at start; 45 of 50, for example, is 90%.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", scale));
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher is no longer StrobeLightConfig, rather than
		// testing a screen that is not the one started first.
		assertEquals(StrobeLightConfig.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(StrobeLightConfig.class, intent).setup();
	}

	static Camera camera(StrobeLightConfig activity) {
		// This field holds the camera the torch uses.
		return ReflectionHelpers.getField(activity, "cam");
	}

	@Test
	public void launchLightsTorchWithAdsAndFont() {
		// Default preferences have set_open_flash on, so the screen starts with the torch lit and
		// previewing. The ad views come from stubs: the banner shows "Ad" and the interstitial
		// counts as loaded once loadAd was called.
		StrobeLightConfig activity = launch(context, 45, 50).get();
		TextView label = activity.findViewById(R.id.TextView01);
		Typeface font = ReflectionHelpers.getField(activity, "type");
		assertSame(font, label.getTypeface());
		assertSame(font, ((TextView) activity.findViewById(R.id.battery)).getTypeface());
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "interstitial")).isLoaded());
		// Only the presence of the key is checked, which shows the default preferences were stored
		// by start time.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("set_open_flash"));
		assertTrue(((ToggleButton) activity.findViewById(R.id.buttonFlashlight)).isChecked());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
	}

	@Test
	public void torchButtonTogglesTheLight() {
		StrobeLightConfig activity = launch(context, 45, 50).get();
		View torch = activity.findViewById(R.id.buttonFlashlight);
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "spool"));
		torch.performClick();
		Camera cam = camera(activity);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.getParameters().getFlashMode());
		assertFalse(shadowOf(cam).isPreviewing());
		assertTrue(sounds.wasResourcePlayed(R.raw.tik));
		torch.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
		assertTrue(shadowOf(cam).isPreviewing());
		assertTrue(sounds.wasResourcePlayed(R.raw.tikot));
	}

	@Test
	public void batteryReadoutShowsPercentBandAndLowWarning() {
		// Each row holds level, scale and the expected indicator drawable: 45/50 is 90% and shows
		// ninety, and 10/100 is 10% and shows ten. The low-battery toast is expected only in the
		// second row.
		int[][] cases = { { 45, 50, R.drawable.ninety }, { 10, 100, R.drawable.ten } };
		for (int[] c : cases) {
			StrobeLightConfig activity = launch(context, c[0], c[1]).get();
			// The expected text uses integer division, so 45*100/50 gives "90%".
			assertEquals(c[0] * 100 / c[1] + "%", ((TextView) activity.findViewById(R.id.battery)).getText().toString());
			ImageView indicator = activity.findViewById(R.id.indicator);
			assertEquals(c[2], shadowOf(indicator.getDrawable()).getCreatedFromResId());
			assertEquals(c[2] == R.drawable.ten, ShadowToast.showedToast("Batterry lower 10%"));
		}
	}

	/**
	 * Opens the back dialog, presses one of its buttons, and idles the main looper so that work
	 * the click posted runs before the checks.
	 */
	private static void answerBackDialog(StrobeLightConfig activity, int button) {
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backDialogRatesShowsMoreAndQuits() {
		StrobeLightConfig activity = launch(context, 45, 50).get();
		answerBackDialog(activity, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.valbeto.flashlighttheme1", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(ShadowToast.showedToast("Thank you for your Rating"));
		answerBackDialog(activity, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://search?q=sampledeveloper", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		answerBackDialog(activity, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialShowsOnSecondTimerOnly() {
		StrobeLightConfig activity = launch(context, 45, 50).get();
		// The torch press made at start runs the first timer, which only raises the counter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The stub InterstitialAd logs under this tag only from show(), so an empty log means no
		// ad was shown.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// A second press runs another timer, and after that one show() has logged exactly once.
		activity.findViewById(R.id.buttonFlashlight).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void stopUnchecksStrobeAndDestroyReleasesCamera() {
		// The controller is kept so the lifecycle can be driven one step at a time.
		ActivityController<StrobeLightConfig> controller = launch(context, 45, 50);
		ToggleButton strobe = controller.get().findViewById(R.id.ToggleButton01);
		strobe.setChecked(true);
		Camera cam = camera(controller.get());
		// Pausing and stopping must uncheck the strobe and set requestStop, and the camera's
		// release is checked only after destroy.
		controller.pause().stop();
		assertFalse(strobe.isChecked());
		assertTrue(StrobeRunner.getInstance().requestStop);
		controller.destroy();
		assertTrue(shadowOf(cam).isReleased());
	}
}
