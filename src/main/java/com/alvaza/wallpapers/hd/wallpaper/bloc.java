/*
 * Activity that lists eight entries whose titles, captions and link ids all come from the
 * "guidebook" preferences, and opens an entry's id through openLink when its image is tapped.
 * onCreate reads the stored strings, fills the views, then parses the JSON under "planners" into
 * OldConfig and feeds its glow41 field to RemoteConfig. An ad goes through OldAdManager only if
 * the stored impression and click counts are below the parsed limits, two stored flags allow it
 * and shouldShow agrees. Results from launched screens go to OldAdManager.onDelayResult, and the
 * share menu item sends a web link to this package.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class bloc extends Activity {
	SharedPreferences storage;
	SharedPreferences.Editor editor;
	/**
	 * Read once in onCreate; openLink prefixes an id with marketPrefix or webPrefix and accepts
	 * only a handler from targetPackage, shareType is the MIME type for sharing, and adKey names
	 * the counters checked before an ad.
	 */
	String defaultValue,adKey,mediaValue,marketPrefix,
	 webPrefix,shareType,savingsValue,targetPackage,
	 inquiryValue, periodicalValue;
    /**
     * Closes the screen; being public and taking a View, it can serve as a layout onClick handler.
     */
    public void exits(View view)
    {
         finish();    	        	
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rectangle);
		
		// The electrical button closes the screen the same way exits does.
		Button exitButton = findViewById(R.id.electrical);
		exitButton.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View view)
		 		 {
		                finish();
		 		}});

		storage = getSharedPreferences("guidebook",  Context.MODE_PRIVATE);
		// Every lookup below defaults to this, so a missing key gives blank text or a link that is
		// only its prefix.
		defaultValue="";
        inquiryValue = storage.getString("moreover",defaultValue);
        adKey = storage.getString("ready",defaultValue);
        marketPrefix = storage.getString("rfid", defaultValue);
		webPrefix = storage.getString("cond", defaultValue);
		periodicalValue = storage.getString("periodical", defaultValue);
		mediaValue = storage.getString("mediawiki", defaultValue);
		targetPackage = storage.getString("bookings", defaultValue);
		shareType = storage.getString("ceiling", defaultValue);
		savingsValue=storage.getString("savings", defaultValue);
		
		// Same "guidebook" file as storage; the value of "moreover" is copied to "inquiry", and
		// apply writes it to disk in the background.
		SharedPreferences pref = getSharedPreferences("guidebook",  Context.MODE_PRIVATE);
		pref.edit().putString("inquiry", inquiryValue).apply();
		
		TextView mykeyt = this.findViewById(R.id.doubled);
		// Each of the eight entries follows this pattern: titles from their own keys, a caption
		// from the shared key "piece", and an image whose tap hands its own key's value to
		// openLink.
		mykeyt.setText(storage.getString("ilancheliyan", defaultValue));
		TextView myurlt = this.findViewById(R.id.sonny);
		myurlt.setText(storage.getString("requested", defaultValue));
		ImageView myurli = this.findViewById(R.id.ravindrasvarup);
		TextView myurlc = this.findViewById(R.id.madhukanta);
		myurlc.setText(storage.getString("piece", defaultValue));
		myurli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			openLink(bloc.this,storage.getString("bobby", defaultValue));
							
			}
		});
		TextView my1keyt = this.findViewById(R.id.ohio);
		
		my1keyt.setText(storage.getString("trip", defaultValue));
		ImageView my1i = this.findViewById(R.id.scientists);
		TextView my1c = this.findViewById(R.id.bibhas);
		my1c.setText(storage.getString("piece", defaultValue));
		my1i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			openLink(bloc.this,storage.getString("place", defaultValue));

							
			}
		});
		
		TextView my2keyt = this.findViewById(R.id.crack);
		
		my2keyt.setText(storage.getString("sudhindra", defaultValue));
		ImageView my2i = this.findViewById(R.id.essays);
		TextView my2c = this.findViewById(R.id.upset);
		my2c.setText(storage.getString("piece", defaultValue));
		my2i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openLink(bloc.this,storage.getString("cost", defaultValue));

							
			}
		});
		
		TextView my3keyt = this.findViewById(R.id.avalanche);
		
		my3keyt.setText(storage.getString("atkins", defaultValue));
		ImageView my3i = this.findViewById(R.id.sneak);
		TextView my3c = this.findViewById(R.id.liver);
		my3c.setText(storage.getString("piece", defaultValue));
		my3i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			openLink(bloc.this,storage.getString("roger", defaultValue));
		
							
			}
		});
		
		TextView my4keyt = this.findViewById(R.id.posture);
		
		my4keyt.setText(storage.getString("drunk", defaultValue));
		ImageView my4i = this.findViewById(R.id.baked);
		TextView my4c = this.findViewById(R.id.banning);
		my4c.setText(storage.getString("piece", defaultValue));
		my4i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openLink(bloc.this,storage.getString("amanda", defaultValue));
							
			}
		});
		
		TextView my5keyt = this.findViewById(R.id.drawing);
		
		my5keyt.setText(storage.getString("credits", defaultValue));
		ImageView my5i = this.findViewById(R.id.flamingo);
		TextView my5c = this.findViewById(R.id.pirates);
		my5c.setText(storage.getString("piece", defaultValue));
		my5i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openLink(bloc.this,storage.getString("nairobi", defaultValue));
								
			}
		});
		
		TextView my6keyt = this.findViewById(R.id.heavenly);
		
		my6keyt.setText(storage.getString("hungary", defaultValue));
		ImageView my6i = this.findViewById(R.id.subscribed);
		TextView my6c = this.findViewById(R.id.layers);
		my6c.setText(storage.getString("piece", defaultValue));
		my6i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			openLink(bloc.this,storage.getString("bulgaria", defaultValue));
			
							
			}
		});
		
		TextView my7keyt = this.findViewById(R.id.young);
		
		my7keyt.setText(storage.getString("outlets", defaultValue));
		ImageView my7i = this.findViewById(R.id.borders);
		TextView my7c = this.findViewById(R.id.attacking);
		my7c.setText(storage.getString("piece", defaultValue));
		my7i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			openLink(bloc.this,storage.getString("pray", defaultValue));
						
			}
		});
		RelativeLayout mainLL = findViewById(R.id.mainLL);
		mainLL.setBackgroundColor(Color.BLACK);
      
        // Gson maps the JSON stored under "planners" onto OldConfig, and only glow41 is used below.
        String sse = storage.getString("planners", defaultValue);
        Gson gson = new Gson();
        // Gson sets fields whose names match JSON keys; fields absent from the JSON stay null or
        // 0.
        OldConfig config= gson.fromJson(sse, OldConfig.class);
        // A missing glow41 becomes empty so RemoteConfig can split it, which yields the all-zero
        // config.
        if(config.glow41==null)
        {
        	config.glow41="";
        }

        // OldAdManager.init gets this activity before any of the count, show or load calls below.
        OldAdManager.init(bloc.this);
        // With fewer than eight comma-separated fields every limit is 0, so the impression and
        // click checks then pass only if those counts are negative.
        RemoteConfig slot = new RemoteConfig(config.glow41);
        // Every limit must hold before the checks in OldAdManager.shouldShow are run
    	if(OldAdManager.getImpressionCount(bloc.this, adKey)<slot.impressionLimit&&OldAdManager.getClickCount(this,adKey)<slot.clickLimit
    			&&storage.getLong("graded", 0L)<1L&&storage.getBoolean("violence", false))
        {
    		// shouldShow gets the placement rules startAfter, everyX and maxPerDay for adKey.
    		if(OldAdManager.shouldShow(bloc.this, adKey, slot.startAfter, slot.everyX, slot.maxPerDay))
            {
                // The network is set before loadAndShow, which receives the ad code, delayMs and
                // adKey.
                OldAdManager.setAdNetwork(slot.network);
                OldAdManager.loadAndShow(slot.adCode, this,  slot.delayMs, adKey);
            }
        }
    	}
    	
    	  @Override
    	    public boolean onCreateOptionsMenu(Menu menu) {
    	        // Inflate the menu; this adds items to the action bar if it is present.
    	        getMenuInflater().inflate(R.menu.mindless, menu);
    	        return super.onCreateOptionsMenu(menu);
    	    }


    	    @Override
    	    public boolean onOptionsItemSelected(MenuItem item) {
    	        
    	        int id = item.getItemId();

    	        
    	        // Shares webPrefix followed by this app's package name as text, with the MIME type
    	        // read from "ceiling".
    	        if (id == R.id.action_share) {
    	        	Intent shareIntent = new Intent();
    	        	shareIntent.setAction(Intent.ACTION_SEND);
    	        	shareIntent.putExtra(Intent.EXTRA_TEXT, webPrefix+getPackageName());
    	        	shareIntent.setType(shareType);
    	        	startActivity(shareIntent);return true;
    	        }
    	        

    	        // Any other item goes to the default handling.
    	        return super.onOptionsItemSelected(item);
    	    }
	
	/**
	 * onPause and onResume only call through to super; nothing is saved or restored here.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	// Opens the link in the target store app when it can handle it, otherwise in the web fallback
	public void openLink(Context context,String packageid)
	{
		boolean isgoogleplayinstalled=false;
		// Builds the view intent from marketPrefix plus the id and lists every activity that can
		// handle it.
		Intent app_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix+packageid));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(app_intent, 0);
		for(ResolveInfo info : infos) {
		    String appname = info.activityInfo.applicationInfo.packageName;
		   
		    
		    // Only a handler from targetPackage is used; naming its component directly starts it
		    // without a chooser.
		    if(appname.equals(targetPackage))
		    {
		        isgoogleplayinstalled = true;
		       
		        ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                
                
                // NEW_TASK allows starting from a Context that is not an Activity, as openLink
                // accepts any Context.
                app_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app_intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                app_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
                app_intent.setComponent(name);
                context.startActivity(app_intent);
                // Stops at the first matching handler.
                break ;
		    }

		}
		
		// With no handler from targetPackage, the same id is opened as webPrefix plus the id.
		if(!isgoogleplayinstalled)
		{
		    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix+packageid)));
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to OldAdManager.onDelayResult, and super is not called.
        OldAdManager.onDelayResult(requestCode, resultCode, data);
    }
	
}
