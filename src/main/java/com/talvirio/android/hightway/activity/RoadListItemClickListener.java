/*
 * Handles taps on a road list of ActivityRoadInfoDetail. The tapped position indexes that
 * activity's modelHightwayforJsonsList, and the row's road code is sent to the activity's initData
 * with request type 2. The handler argument is kept in a field and not used here.
 */
package com.talvirio.android.hightway.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talvirio.android.hightway.model.modelHightwayforJson;

class RoadListItemClickListener implements AdapterView.OnItemClickListener {
	final com.talvirio.android.hightway.activity.ActivityRoadInfoDetail.MyHandler myHandler;
	private final ActivityRoadInfoDetail activity;
	
	RoadListItemClickListener(com.talvirio.android.hightway.activity.ActivityRoadInfoDetail.MyHandler myhandler, ActivityRoadInfoDetail activityroadinfodetail)
	{
		super();
		myHandler = myhandler;
		activity = activityroadinfodetail;
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The position must match the list's order; a null entry ends the tap without a request.
		modelHightwayforJson model=(modelHightwayforJson) activity.modelHightwayforJsonsList.get(arg2);
		if(model!=null){
			
			// String.valueOf gives text for whatever getRoadCode returns, and a null reference
			// becomes the text "null".
			String LuduanCode = String.valueOf(model.getRoadCode());
			//请求数据
			activity.initData(2, LuduanCode);
		}
		
	}

}
