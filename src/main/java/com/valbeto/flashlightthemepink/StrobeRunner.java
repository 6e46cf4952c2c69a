package com.valbeto.flashlightthemepink;

import android.hardware.Camera;

/**
 * The strobe, run on its own thread: it opens the camera, flashes it on for delay ms and off for
 * delayoff ms until requestStop is set, then releases the camera and asks its controller to show
 * errorMessage on the main thread.
 */
public class StrobeRunner implements Runnable {

	private static StrobeRunner instance;

	public static synchronized StrobeRunner getInstance() {
		if (instance == null) {
			instance = new StrobeRunner();
		}
		return instance;
	}

	public volatile StrobeLightConfig controller;
	public String mainclass;
	public volatile boolean isRunning = false;
	public volatile boolean requestStop = false;
	// 250 ms is the middle of the wheel, which its label shows as 5.
	public volatile int delay = 250;
	public volatile int delayoff = 250;
	// "" means no error.
	public volatile String errorMessage = "";

	@Override
	public void run() {
		// A start while an earlier thread is still ending leaves that thread to finish alone.
		synchronized (this) {
			if (isRunning) {
				return;
			}
			isRunning = true;
			requestStop = false;
		}
		Camera cam = null;
		try {
			cam = Camera.open();
			Camera.Parameters p = cam.getParameters();
			cam.startPreview();
			while (!requestStop) {
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				cam.setParameters(p);
				Thread.sleep(delay);
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cam.setParameters(p);
				Thread.sleep(delayoff);
			}
		} catch (RuntimeException e) {
			errorMessage = "The camera flash could not be used";
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (cam != null) {
				cam.stopPreview();
				cam.release();
			}
			isRunning = false;
			controller.mHandler.post(controller.mShowToastRunnable);
		}
	}
}
