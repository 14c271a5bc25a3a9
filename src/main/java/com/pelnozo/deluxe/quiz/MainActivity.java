/*
 * Runs the quiz's main menu. Each menu button plays a click sound and then opens the level screen,
 * the score dialog, the store page, or closes the screen. A rate button is swapped for an image ad
 * when the ad loader says to show one. onCreate must run first, because it sets up the sound pool,
 * the data provider and the dialog registration that later handlers use. Each time the score
 * dialog is prepared, setupScore refills it. Back presses ask for confirmation and may show an
 * interstitial ad.
 */
package com.pelnozo.deluxe.quiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidgames.framework.Audio;
import androidgames.framework.impl.AndroidAudio;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calmedex.imagebuttonadd.LogoAdUtils;
import com.pelnozo.deluxe.quiz.dialog.DialogRegistry;
import com.pelnozo.deluxe.quiz.dialog.IDialogFinishedCallBack;
import com.pelnozo.deluxe.quiz.dialog.IDialogProtocol;
import com.pelnozo.deluxe.quiz.dialog.ManagedActivityDialog;
import com.pelnozo.deluxe.quiz.dialog.ManagedDialogsActivity;
import com.pelnozo.deluxe.quiz.dialog.SettingsGenericPromptDialog;
import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;

public class MainActivity extends ManagedDialogsActivity implements IDialogFinishedCallBack {
	
	protected Audio audio;
	
	

	private SettingsGenericPromptDialog sgpd = new SettingsGenericPromptDialog(this,1,null,R.layout.score);
	private DialogRegistry dr =  new DialogRegistry();
	private Info provider;
	/**
	 * Stays 0 until SoundPool.load returns a sample id; playButtonClick treats 0 as having no
	 * sound to play.
	 */
	int clickSoundId=0;
	int counter=0;
	/**
	 * Counts back presses over the activity's whole life and is never reset.
	 */
	int backPressCount=0;
	ImageButton adButton=null;
	Button rateButton=null;
	
	
	SoundPool soundPool;
	
	 /**
	  * Called by the ad loader. When show is 1, the image ad is displayed and opens clickLink; any
	  * other value hides it and shows the rate button again.
	  */
	 LogoAdUtils.LogoLoadingListener mLogoLoadingListener =new LogoAdUtils.LogoLoadingListener() {
		
		public void onLoadingComplete(final String clickLink,Bitmap bitmap,
				int show) {
			if (adButton == null || rateButton == null) {
				return;
			}
			if (show == 1) {
				// A new click listener is set on each load, so the button always opens the newest
				// link.
				adButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(clickLink));
						startActivity(intent);
					}
				});
				adButton.setImageBitmap(bitmap);
				adButton.setVisibility(View.VISIBLE);
				rateButton.setVisibility(View.GONE);			
			} else {
				adButton.setVisibility(View.GONE);
				rateButton.setVisibility(View.VISIBLE);
			}
		}
	};
	public void showAdButton(){
		// The path ends with the screen density string, so the loader can pick an image that fits
		// the screen.
		String link ="http://www.ads-host.example/apps/7/ImageButtonAdd/MenuButton/"+Utils.getDpiString(this);
		LogoAdUtils.getInstance().checkLink(this,link, mLogoLoadingListener,0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		audio = new AndroidAudio(this);
		provider=new Info();
		registerDialogs();
		// Allows up to 5 sounds at once on the music stream; the last argument is the quality
		// value, 0.
		soundPool=new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		clickSoundId = soundPool.load(this,R.raw.button_click,1);
		// The buttons are looked up before showAdButton, so the listener finds them set.
		rateButton = (Button) findViewById(R.id.rate);
		adButton = (ImageButton) findViewById(R.id.add);
		LogoAdUtils.getInstance().initiateLoader(this);
		showAdButton();
		interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
 
 
    	AdRequest adRequest = new AdRequest.Builder().build();
    	
    	interstitial.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();
		

	}

	@Override
	protected void onStop(){
	   super.onStop();
		

	}
	
	@Override
	  protected void onDestroy(){
	    super.onDestroy();
	    LogoAdUtils.getInstance().removeListener(mLogoLoadingListener);
	    // Frees the loaded samples, so playButtonClick must not run after this.
	    soundPool.release();

	  }

	@Override
	protected void onPause() {
		super.onPause();
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		

	
		
	}

	
	public void playButtonClick(){
		// Plays at full left and right volume, priority 0, with no loop and normal rate 1.
		if (clickSoundId!=0)
			soundPool.play(clickSoundId,1, 1, 0, 0, 1);
	}


	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private InterstitialAd interstitial;

	
	public void displayInterstitial() {
		// show runs only if loading has finished; otherwise nothing happens and no new load is
		// requested.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	public void onBackPressed()
	{
		// The interstitial is only shown on the first back press
		backPressCount++;
	    // backPressCount rises on every Back press, so later presses show only the exit dialog. The
	    // interstitial appears only if it has loaded by the time the 500 ms delay ends.
	    if(backPressCount==1)
		{
	    	Handler handlerExit=new Handler();
			handlerExit.postDelayed(new Runnable() {

				@Override
				public void run() {
					
					displayInterstitial();
				}
			}, 500);	
			
		}
			
	   // Built on every press, whatever the count. It cannot be cancelled, so only Exit or Cancel
	   // closes it.
	   new AlertDialog.Builder(this)
	   .setTitle("Exit")
	   .setMessage("Are you sure you want to exit?")
	   .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	            // Calls the parent's back handling directly, skipping this override so the dialog
	            // does not open again.
	            MainActivity.super.onBackPressed();
	         }
	   }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	         }
	   })
	   .setCancelable(false)
	   .show();

	}
		/**
		 * Shared click handler for the menu buttons; the click sound plays even for an id the
		 * switch does not handle.
		 */
		public void doClick(View view) {
			playButtonClick();
				
			
			switch(view.getId()){
				case R.id.start:
					Intent intent = new Intent(this, LevelActivity.class);
					startActivity(intent);
					break;
				case R.id.top:
					// Id 1 is the id sgpd was built with; the registry creates that dialog, and
					// onPrepareDialog fills in the scores each time it shows.
					showDialog(1);
					break;
				case R.id.rate:
					Intent browserIntentAds = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelnozo.deluxe.quiz"));
					startActivity(browserIntentAds);
					break;
				case R.id.exit:
					finish();
					break;
			}
			
		}
		

	
	@Override
	public void registerDialog(IDialogProtocol idp) {
		dr.registerDialog(idp);

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return dr.create(id);
	}
	
    @Override
    protected void onPrepareDialog(int id,Dialog dialog){
    	
    	dr.prepare(dialog, id);
    	// The registry prepares every dialog, but only the score dialog, id 1, needs fresh data.
    	if (id==1){
    		setupScore();
    	}
    }

	@Override
	public void dialogFinished(ManagedActivityDialog dialog, int buttonId) {
		
		
	}

	@Override
	public void registerDialogs() {
		registerDialog(sgpd);
		
	}
	
	
	
	public void doDialogClick(View view){
		
		 switch(view.getId()){

		 }
		
	}
	/**
	 * maxScore is the sum of the difficulty column over all country rows, and score is the sum of
	 * the score column over all level rows. For example, countries with difficulty 1, 2 and 3 give
	 * 6, and levels scoring 2 and 1 give 3, so the dialog shows "3" and "out of possible 6
	 * points."
	 */
	private void setupScore(){

		View view = sgpd.getPromptView();

		Cursor c_level = provider.query(InfoMetaData.LevelTableMetaData.CONTENT_URI, 
								new String[] { "_id",
											   "name",
											   "score",
											   "req_score",
											   "countries"
										}, null, null, null );
		
		
		int score=0;
		int maxScore=0;
		
		Cursor c_questions = provider.query(InfoMetaData.CountryTableMetaData.CONTENT_URI,
											new String[] {"_id",
														  "difficulty"},
											  null,null,null);
		
		// moveToFirst returns false on an empty cursor, so the total stays 0.
		if ( c_questions.moveToFirst()) {
			do {
				maxScore+= c_questions.getInt(1);

			} while( c_questions.moveToNext());
		}
		c_questions.close();
		
		if ( c_level.moveToFirst()) {
			do {
				// Index 2 is score in the projection order above.
				score+= c_level.getInt(2);

			} while( c_level.moveToNext());
		}
		c_level.close();
		
		TextView total = (TextView)view.findViewById(R.id.text_total);
		TextView current = (TextView)view.findViewById(R.id.my_score);
		current.setText(""+score);
		total.setText("out of possible "+maxScore+" points.");
	}



		
}
