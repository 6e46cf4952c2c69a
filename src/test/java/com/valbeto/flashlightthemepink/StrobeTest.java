/*
 * Runs the real strobe thread under Robolectric and watches it through the shared StrobeRunner's
 * volatile flags, since the runner works off the main thread. Delays are cut to 25 ms before each
 * test, and the runner is stopped and awaited after it, so a thread left by one test cannot reach
 * into the next. Work the thread posts to the main looper, such as the toast callback, runs only
 * when a test idles that looper.
 */
package com.valbeto.flashlightthemepink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StrobeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the same singleton the activity uses, so flags set here reach its thread.
	 */
	private final StrobeRunner runner = StrobeRunner.getInstance();

	/** Stands in for a camera that another app holds: the strobe thread cannot open it. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Only the main thread may open the camera, so the torch still lights at launch while
			// the strobe thread's open throws, which run() turns into errorMessage.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(0);
		}
	}

	@Before
	public void fastStrobe() {
		// At 25 ms each way the flash switches often enough for the sampling loop to see both
		// modes within its 1 s budget.
		runner.delay = runner.delayoff = 25;
	}

	@After
	public void stopRunner() throws InterruptedException {
		runner.requestStop = true;
		awaitRunning(false);
	}

	private void awaitRunning(boolean running) throws InterruptedException {
		// Polls every 5 ms for up to 5 s, and the assert fails if the flag has not reached the
		// wanted state by then.
		long end = System.currentTimeMillis() + 5000;
		while (runner.isRunning != running && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertEquals(running, runner.isRunning);
	}

	/** Waits for the strobe thread to end, then runs what it posted to the main thread. */
	private static void awaitEnd(StrobeLightConfig activity) throws InterruptedException {
		((Thread) ReflectionHelpers.getField(activity, "bw")).join(5000);
		// This runs the controller's mShowToastRunnable, which the runner's finally block posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void strobeFlashesUntilStoppedAndTorchReopensCamera() throws InterruptedException {
		StrobeLightConfig activity = MainScreenTest.launch(context, 45, 50).get();
		ToggleButton strobe = activity.findViewById(R.id.ToggleButton01);
		ToggleButton torch = activity.findViewById(R.id.buttonFlashlight);
		Camera first = MainScreenTest.camera(activity);
		// Starting the strobe turns the torch off and releases the launch camera, leaving the
		// camera free for the strobe thread to open.
		strobe.performClick();
		assertFalse(torch.isChecked());
		assertFalse(shadowOf(first).isPreviewing());
		assertTrue(shadowOf(first).isReleased());
		awaitRunning(true);
		// Robolectric's cameras share one Parameters, so the strobe's flash is seen through it.
		Set<String> modes = new HashSet<>();
		// Samples up to 200 times, 5 ms apart, until both TORCH and OFF have been seen.
		for (int i = 0; i < 200 && modes.size() < 2; i++) {
			modes.add(first.getParameters().getFlashMode());
			Thread.sleep(5);
		}
		assertEquals(2, modes.size());
		strobe.performClick();
		awaitEnd(activity);
		assertFalse(strobe.isChecked());
		// A normal stop leaves errorMessage empty, so no toast appears.
		assertEquals(0, ShadowToast.shownToastCount());

		strobe.performClick();
		awaitRunning(true);
		// Pressing the torch while the strobe runs sets requestStop and unchecks the strobe.
		torch.performClick();
		assertTrue(runner.requestStop);
		awaitEnd(activity);
		assertFalse(strobe.isChecked());
		// The torch then opens a new camera, because the first one was released.
		torch.performClick();
		Camera reopened = MainScreenTest.camera(activity);
		assertNotSame(first, reopened);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, reopened.getParameters().getFlashMode());
		assertTrue(shadowOf(reopened).isPreviewing());
	}

	/**
	 * Sends down, move and up at y 10; the stub wheel moves its value by 2*(toX-fromX)/width from
	 * where the drag began, clamped to -1..1.
	 */
	private static void drag(View wheel, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void wheelSetsSpeedLabelAndDelays() {
		StrobeLightConfig activity = MainScreenTest.launch(context, 45, 50).get();
		View wheel = activity.findViewById(R.id.wheel);
		TextView label = activity.findViewById(R.id.TextView01);
		int width = wheel.getWidth();
		assertTrue(width > 0);
		// Middle to right edge: 0 + 2*(width/2)/width = 1, the slow end, so the label reads 0 and
		// each phase is 500 ms. The strobe is off, so the reminder toast appears.
		drag(wheel, width / 2f, width);
		assertEquals("0", label.getText().toString());
		assertEquals(500, runner.delay);
		assertEquals(500, runner.delayoff);
		assertTrue(ShadowToast.showedToast("Turn ON Strobe first"));
		// Right edge to 0: 1 + 2*(-width)/width = -1, the fast end, so the label reads 9 and the
		// delay is 25 ms. The reminder toast is not shown a second time.
		drag(wheel, width, 0);
		assertEquals("9", label.getText().toString());
		assertEquals(25, runner.delay);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(activity, "spool")).wasResourcePlayed(R.raw.move));
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraErrorIsToastedOnceAndUnchecksStrobe() throws InterruptedException {
		StrobeLightConfig activity = MainScreenTest.launch(context, 45, 50).get();
		ToggleButton strobe = activity.findViewById(R.id.ToggleButton01);
		// Under BusyCamera the thread's open throws, so run() sets errorMessage and posts the
		// toast callback.
		strobe.performClick();
		awaitEnd(activity);
		assertFalse(strobe.isChecked());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		// Running the callback again shows no further toast, so the error appears once only.
		activity.mShowToastRunnable.run();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
