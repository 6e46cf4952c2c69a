/*
 * Handles the "Start" broadcast by rebuilding the widget layout so its button opens WidgetFlash
 * with the int extra "widget" set to 1, then pushes that layout to the widgets of
 * MyWidgetProviderSmall. onReceive filters on the action and hands off to onUpdate; nothing is
 * kept between broadcasts.
 */
package com.valbeto.flashlightthemepink;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class MyWidgetIntentReceiver extends BroadcastReceiver{
    	
    	@Override
    	public void onReceive(Context context, Intent intent) {
    	    // Only the exact action "Start", the one
    	    // MyWidgetProviderSmall.buildButtonPendingIntent sets, leads to a refresh; any other
    	    // action is ignored.
    	    if (intent.getAction().equals("Start"))//Button pressed, refreshes the widget
    	    {
       	    	onUpdate(context);
    	    	
    	        Log.v("toggle_widget", "onReceive  " );       	     
    	        
    	     }
    	    
    	}
    	 
    	 private void onUpdate(Context context) {
    	        Log.v("toggle_widget", "onUPDATE is being called");
    	        
    	        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_demo);
    	       
    	        // WidgetFlash switches the torch on in its own onCreate, so the button launches it
    	        // directly.
    	        Intent configIntent = new Intent(context, WidgetFlash.class);
    	        
    	        configIntent.putExtra("widget", 1);
    	        
    	        Log.v("toggle_widget", "STARTING NOW   " );
    	        
    	        // FLAG_UPDATE_CURRENT puts the extra on the PendingIntent that the provider already
    	        // made for the same intent.
    	        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0,
    	        		configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	        
    	        remoteViews.setOnClickPendingIntent(R.id.widget_button, configPendingIntent);


    	        // The update goes by ComponentName, so it replaces the whole layout of every
    	        // widget of that provider instead of one widget id.
    	        MyWidgetProviderSmall.pushWidgetUpdate(context.getApplicationContext(),
    	                remoteViews);

    	    }
    	
    }
