/*
 * Reports one analytics event, either by posting it at once or by storing it for later. When
 * DebugLog reports policy 1 and a network is available, it builds the event JSON and posts it to a
 * fixed URL; a post whose StatusHolder is not active is cached under "eventInfo". Otherwise the
 * event is saved with the current time, through Analytics.saveEvent when sync is true or the
 * EventStore singleton when it is false.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

final class EventPostRunnable implements Runnable {
	final Analytics owner ;
	final Context context ;
	final String eventId ;
	final String eventType ; 
	final String eventCode ;
	final HashMap extras; 
	final boolean sync ;
	final String funCode ;
	final String tag ;
	final String path ;
	EventPostRunnable(Analytics owner, Context context , String eventId , String eventType, String eventCode, HashMap extras, boolean sync, 
			String funCode , String tag , String path){
		this.owner = owner ;
		this.context = context ;
		this.eventId = eventId ;
		this.eventType = eventType ; 
		this.eventCode = eventCode ; 
		this.extras = extras ; 
		this.sync = sync ;
		this.funCode = funCode ;
		this.tag = tag ;
		this.path = path ;
	}
	@Override
	public void run() {

		// Points the shared Analytics instance at this runnable's owner before any other work.
		Analytics.instance = owner;

		String currTime = DebugLog.getCurrentTime();
		if (1 == DebugLog.getReportPolicy(context)
				&& DebugLog.isNetworkAvailable(context)) {

			try{
				JSONObject eventContent = Analytics.buildEventJson(context, eventId,
						eventType, 0, eventCode, extras);
				DebugLog.log("UmpAgent", "call post method. " + "http://m.events.example/ums/log/insert.do" + "/ums/postEvent");
				StatusHolder errorInfo = EventPoster.post("http://m.events.example/ums/log/insert.do" + "/ums/postEvent",
						eventContent.toString() , new EventPostCallback(this));
				
				DebugLog.log("UmpAgent", errorInfo.getMessage().toString());
				if (!errorInfo.isActive()) {
					Analytics.cacheEvent("eventInfo", eventContent, context);
					DebugLog.log("error", errorInfo.getMessage());
				} 
				DebugLog.log("UmpAgent", "errorInfo" + errorInfo.getMessage());
				
			}catch(Exception e){
				// Any exception, including one from building the JSON, is only logged; the event
				// is then neither cached nor saved.
				DebugLog.log("UmpAgent", "fail to post eventContent" );
			}
		}
		else {

			if (sync) {
				Analytics.saveEvent(funCode, tag, eventType, eventId, currTime, path);
			} else {
				EventStore.getInstance(context).saveEvent(funCode, tag,
						eventType, eventId, currTime, path);

			}

		}
	
	}

}
