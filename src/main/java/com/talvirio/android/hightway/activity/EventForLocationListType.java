/*
 * A Gson type token that captures List<ModelEventForLocation>, so a JSON array can be parsed into
 * that generic list; the handler argument is only kept in a field here.
 */
package com.talvirio.android.hightway.activity;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.model.ModelEventForLocation;

import java.util.List;

class EventForLocationListType extends TypeToken<List<ModelEventForLocation>> {
	final com.talvirio.android.hightway.activity.ActivityRoadInfoDetail.MyHandler myHandler;
	
	EventForLocationListType(com.talvirio.android.hightway.activity.ActivityRoadInfoDetail.MyHandler myhandler)
	{
		super();
		myHandler = myhandler;
		
	}
}
