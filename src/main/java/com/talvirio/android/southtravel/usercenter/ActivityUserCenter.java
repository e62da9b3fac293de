/*
 * Shows the user and car details that the login screen stored in preferences, and links to three
 * other screens. Tapping the name opens ActivityUserInfo, the edit button opens ActivityUserEdite,
 * and the query button opens ActivityViolateQuery1 with the stored car data. The labels are filled
 * only once, in onCreate, so values saved while this screen stays open appear only after it is
 * created again.
 */
package com.talvirio.android.southtravel.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.weizhangchaxun.ActivityViolateQuery1;

public class ActivityUserCenter extends Activity implements View.OnClickListener {
    private TextView username;
    private TextView carnumber;
    private TextView cartype;
    private TextView carhounumber;
    private TextView carqiannumber;
    private Button edit;
    private Button register;
    private Boolean islogin;
    private Button select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView();
        // Must follow initView, because username is assigned there and is null before that call.
        username.setOnClickListener(this);

    }

    private void initView() {
        edit = (Button) findViewById(R.id.edit);
        edit.setOnClickListener(this);

        select = (Button) findViewById(R.id.selete);
        select.setOnClickListener(this);
        // 初始化用户信息
        username = (TextView) findViewById(R.id.username);
        carnumber = (TextView) findViewById(R.id.carnumber);
        cartype = (TextView) findViewById(R.id.cartype);
        carhounumber = (TextView) findViewById(R.id.carhounumber);
        carqiannumber = (TextView) findViewById(R.id.carqiannumber);

        // Each label is a fixed prefix plus a preference value, read under the keys the login
        // screen saves: "username", "carnumber", "cartype", "jiahao" and "enginenumber".
        username.setText(UtilPreference.getStringValue(getApplicationContext(),"username"));
        carnumber.setText("车牌号码："+UtilPreference.getStringValue(getApplicationContext(),"carnumber"));
        cartype.setText("车牌种类："+UtilPreference.getStringValue(getApplicationContext(),"cartype"));
        carhounumber.setText("车架后六位："+UtilPreference.getStringValue(getApplicationContext(),"jiahao"));
        carqiannumber.setText("发动机后六位："+UtilPreference.getStringValue(getApplicationContext(),"enginenumber"));




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.username: {
                Intent updatepassword = new Intent(this, ActivityUserInfo.class);
                startActivity(updatepassword);
                break;
            }
            case R.id.edit:
                Intent intent = new Intent(this, ActivityUserEdite.class);
                startActivity(intent);
                break;

            case R.id.selete:
                Intent violateintent = new Intent(this, ActivityViolateQuery1.class);
                // The four extras reuse the preference key names as extra names, and their values
                // are read from preferences at click time rather than taken from the labels.
                violateintent.putExtra("carnumber", UtilPreference.getStringValue(getApplicationContext(), "carnumber"));
                violateintent.putExtra("cartype", UtilPreference.getStringValue(getApplicationContext(), "cartype"));
                violateintent.putExtra("jiahao", UtilPreference.getStringValue(getApplicationContext(), "jiahao"));
                violateintent.putExtra("enginenumber", UtilPreference.getStringValue(getApplicationContext(), "enginenumber"));
                startActivity(violateintent);
                break;
            default:
                break;
        }
    }
}
