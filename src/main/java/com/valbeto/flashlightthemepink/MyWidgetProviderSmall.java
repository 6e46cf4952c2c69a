/*
 * Supplies the home-screen widget: onUpdate builds one RemoteViews whose button launches
 * WidgetFlash and applies it to each id it is given. Two static helpers serve the intent
 * receivers: buildButtonPendingIntent wraps a "Start" broadcast, and pushWidgetUpdate applies a
 * ready layout to all widgets of this provider in one call.
 */
package com.valbeto.flashlightthemepink;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MyWidgetProviderSmall extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews   updateViews;
        updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_demo);
 
        Intent OnClickedIntent = new Intent(context, WidgetFlash.class);
        
        
        // With request code 0 and no flags, an existing matching PendingIntent is reused
        // unchanged; the receivers later fetch it with FLAG_UPDATE_CURRENT to add their extra.
        PendingIntent pi1 = PendingIntent.getActivity(context, 0,
                OnClickedIntent, 0);
               
        // Register an onClickListener
        updateViews.setOnClickPendingIntent(R.id.widget_button, pi1);
        
        // The same views object goes to every id, so all instances show an identical layout.
        for (int i = 0; i < appWidgetIds.length; i++) {

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews);
        }
    }
    
    
   
    public static PendingIntent buildButtonPendingIntent(Context context) {
        // The intent names no component, only the action, so delivery depends on receivers that
        // filter for "Start".
        Intent intent = new Intent();
   	 	intent.setAction("Start");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
 
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, MyWidgetProviderSmall.class);
 
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
     
        manager.updateAppWidget(myWidget, remoteViews);
    }
    }
