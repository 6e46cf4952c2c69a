/*
 * Tests the home-screen widget of MyWidgetProviderSmall with Robolectric's shadow widget manager.
 * WidgetHost is added so that updates sent by provider name reach the widgets created here.
 * Clicking a widget's button must start WidgetFlash, and the start broadcast from
 * buildButtonPendingIntent must rebuild every widget so that each click carries widget=1.
 */
package com.valbeto.flashlightthemepink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Stands in for the home screen's widget service, which Robolectric lacks: an update by
	 * provider name reaches every widget of that provider, as the system does.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwarding to the id-based update is what makes getViewFor return the rebuilt views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Intent clickWidget(int id) {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// The click fires the button's PendingIntent, which Robolectric records as an activity
		// start on the application.
		widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(WidgetFlash.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void widgetButtonOpensWidgetFlash() {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		// Confirms the manifest registers the provider for widget updates in this package.
		assertEquals(MyWidgetProviderSmall.class.getName(),
				context.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
		int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(MyWidgetProviderSmall.class, R.layout.widget_demo);
		clickWidget(id);
	}

	@Test
	public void startBroadcastRebuildsEveryWidget() throws Exception {
		// Two widgets are used so the check shows the rebuild reaches each one, not just the
		// first.
		int[] ids = shadowOf(AppWidgetManager.getInstance(context)).createWidgets(MyWidgetProviderSmall.class, R.layout.widget_demo, 2);
		MyWidgetProviderSmall.buildButtonPendingIntent(context).send();
		// send() queues the broadcast, and idling the looper delivers it to the provider.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : ids) {
			// 0 is the default when the extra is missing, so any widget that was not rebuilt fails
			// here.
			assertEquals(1, clickWidget(id).getIntExtra("widget", 0));
		}
	}
}
