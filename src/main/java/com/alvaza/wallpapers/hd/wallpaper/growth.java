/*
 * Full-screen activity that shows a centered white message for a given time and then finishes with
 * RESULT_OK. The duration comes from the long extra "philip" and the text from "yours"; the result
 * intent carries an empty string under the key read from "lexar" in the "guidebook" preferences.
 * With no extras or a duration of 0 or less, no timer starts and the screen stays until left.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class growth extends Activity {

	long durationMs;
	String message,extraKey;
	SharedPreferences storage;
	Bundle extras;
	CountDownTimer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		extras = getIntent().getExtras();
		if(extras==null)
		{
			durationMs = 0;
			message="";	
		}
		else
		{
			// Bundle.getLong gives 0 for a missing key, which skips the timer below.
			durationMs = extras.getLong("philip");
	        message =  extras.getString("yours");
		}
		storage = getSharedPreferences("guidebook",  Context.MODE_PRIVATE);
        extraKey = storage.getString("lexar", "");
        String lastActivity = storage.getString("woke", "");      
        SharedPreferences prefe = getSharedPreferences("guidebook",  Context.MODE_PRIVATE);
		// Overwrites "inquiry" with the stored "woke" value, the same key bloc sets from
		// "moreover".
		prefe.edit().putString("inquiry", lastActivity).apply();
        // requestWindowFeature has to run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout relLayout = new RelativeLayout(this);
		TextView txtview = new TextView(this);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relLayout.setLayoutParams(rl);

		txtview.setText(message);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		txtview.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		txtParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		relLayout.addView(txtview, txtParam);		

		setContentView(relLayout);
		
	 // A duration of 0 or less starts no timer, so the screen then stays until the user leaves it
	 // and no result is set.
	 if(durationMs>0)	
		 
	 {
		 
	 // The interval equals the duration, so onFinish is what matters: with 3000 the result is set
	 // and the screen closes about three seconds after start.
	 timer= new CountDownTimer(durationMs,durationMs) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			Intent data = new Intent();

			data.putExtra(extraKey, "");
			setResult(RESULT_OK, data);
			finish();
			
		}
	};
	timer.start();
	 }

	}

	@Override
	protected void onDestroy() {
		// A screen left before the delay ends gives no result.
		if(timer!=null) timer.cancel();
		super.onDestroy();
	}

	/**
	 * Only calls through to super; the timer keeps running across pause and resume.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
	}

}
