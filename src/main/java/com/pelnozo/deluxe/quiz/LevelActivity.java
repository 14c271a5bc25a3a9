/*
 * Shows the list of quiz levels, each either a playable card with its score and progress bar or a
 * locked card stating what unlocks it. onCreate sets up the banner, the click sound, the image ad
 * button through LogoAdUtils and an interstitial, and onResume loads the interstitial on some
 * resumes. onStart rebuilds the level list from the content provider each time the screen becomes
 * visible. Tapping a playable card plays the click sound and opens QuizActivity with the level and
 * its score. onDestroy detaches the ad listener from the shared LogoAdUtils and frees the sound
 * pool.
 */
package com.pelnozo.deluxe.quiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidgames.framework.Audio;
import androidgames.framework.impl.AndroidAudio;
import androidgames.framework.impl.AndroidMusic;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calmedex.imagebuttonadd.LogoAdUtils;
import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;
import com.pelnozo.deluxe.quiz.widget.TextProgressBar;

public class LevelActivity extends Activity {
	ImageButton adButton;

	LinearLayout levelsContainer;

	Info provider;

	RelativeLayout custom_ad;

	protected Audio audio;
	SoundPool soundPool;

	AndroidMusic button_click = null;
	int clickSoundId = 0;
	LinearLayout imageFrame;
	
	private InterstitialAd interstitial;
	AdRequest adRequestInterstitial;
	
	/**
	 * Counts every onResume since creation; it sets how often the interstitial is requested.
	 */
	int resumeCount = 0;
	
	/**
	 * Shows the interstitial as soon as it has loaded, so the ad appears right after the request
	 * completes.
	 */
	AdListener interstitialListener = new AdListener(){
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.d("OK", "Received ad");
			interstitial.show();
		}
	};
	
	/**
	 * Registers the listener below and uses slot id 1, so the ad keys kept in preferences end in
	 * 1.
	 */
	public void showAdButton() {
		LogoAdUtils.getInstance().checkLink(this, "http://www.adserver.example/apps/7/ImageButtonAdd/LevelBox/"+Utils.getDpiString(this), mLogoLoadingListener, 1);
	}
	
	LogoAdUtils.LogoLoadingListener mLogoLoadingListener = new LogoAdUtils.LogoLoadingListener(){
		@Override
		public void onLoadingComplete(final String link,Bitmap loadedImage, int show) {
			// Called by LogoAdUtils after an image loads; a show value of 1 displays the bitmap
			// and opens the link in a viewer on tap, and any other value hides the button.
			if(adButton!=null){
				if(show==1){
					adButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(link));
							startActivity(i);
						}
					});
					adButton.setImageBitmap(loadedImage);
					adButton.setVisibility(View.VISIBLE);
				} else {
					adButton.setVisibility(View.GONE);
				}
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = new AndroidAudio(this);
		setContentView(R.layout.activity_level);
		
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Up to five sounds may play at once on the music stream; the click sound id is kept for
		// playButtonClick.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this, R.raw.button_click, 1);

		adButton = (ImageButton) findViewById(R.id.level_add);
		showAdButton();
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequestInterstitial = new AdRequest.Builder().build();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// Requests an interstitial on the 2nd, 5th, 8th and 11th resume, then no more: (5-2)%3 is
		// 0 so 5 passes, while 14 fits the pattern but fails the < 12 test.
		if(resumeCount==2){
			interstitial.loadAd(adRequestInterstitial);
			interstitial.setAdListener(interstitialListener);
		} else 
		if(resumeCount<12 && (resumeCount-2)%3==0){
			interstitial.loadAd(adRequestInterstitial);
			interstitial.setAdListener(interstitialListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the shared LogoAdUtils would keep calling into this destroyed activity.
		LogoAdUtils.getInstance().removeListener(mLogoLoadingListener);
		soundPool.release();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		provider = new Info();
		Cursor c_level = provider.query(
				InfoMetaData.LevelTableMetaData.CONTENT_URI, new String[] {
						"_id", "name", "score", "req_score", "countries" },
				null, null, null);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 20;
		levelsContainer = (LinearLayout) findViewById(R.id.level_container);
		// Clearing first keeps repeated onStart calls from adding the levels twice.
		levelsContainer.removeAllViews();
		if (c_level.moveToFirst()) {
			// prev_score holds the previous row's score, so a level unlocks when that score
			// reaches its req_score; the first row compares against 0.
			int prev_score = 0;
			String prev_name = "";
			int totalScore = 0;

			do {
				final int level = c_level.getInt(0);// level
				final int score = c_level.getInt(2);// score
				totalScore += score;
				View levelEntry;
				if (prev_score >= c_level.getInt(3)) {
					levelEntry = inflater.inflate(R.layout.entry_level,
							null);
					levelEntry.setLayoutParams(params);
					// Sums the difficulty of each country in this level to get the maximum score
					// shown after the slash.
					Cursor c = provider.query(
							InfoMetaData.CountryTableMetaData.CONTENT_URI,
							new String[] { "_id", "difficulty" }, "level=?",
							new String[] { c_level.getInt(0) + "" }, null);
					int totalLevelScore = 0;
					if (c.moveToFirst()) {
						do {
							totalLevelScore += c.getInt(1);
						} while (c.moveToNext());
					}
					((TextView) levelEntry.findViewById(R.id.title))
							.setText(c_level.getString(1));
					((TextView) levelEntry.findViewById(R.id.score))
							.setText("Score: " + c_level.getInt(2) + "/"
									+ totalLevelScore);
					// Percentage of that maximum, with a zero maximum replaced by 1; for example,
					// a score of 45 out of 150 gives 30.
					int proc = score * 100 / (totalLevelScore == 0 ? 1 : totalLevelScore);
					((TextView) levelEntry.findViewById(R.id.country))
							.setText("Logos: " + c.getCount());

					((TextProgressBar) levelEntry.findViewById(R.id.score_bar))
							.setProgress(proc);
					((TextProgressBar) levelEntry.findViewById(R.id.score_bar))
							.setText(proc + "%");
					((TextProgressBar) levelEntry.findViewById(R.id.score_bar))
							.setTextColor(Color.WHITE);
					((TextProgressBar) levelEntry.findViewById(R.id.score_bar))
							.setTextSize(Utils.getSizeDp(22, this));
					// Levels with no countries get no click handler, so they cannot be opened.
					if (c.getCount() > 0) {
						levelEntry.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								doClick(v);
								Intent i = new Intent(LevelActivity.this,
										QuizActivity.class);
								Bundle bundle = new Bundle();
								// Both values travel in one bundle stored under the extra "info".
								bundle.putInt("level", level);
								bundle.putInt("score", score);
								i.putExtra("info", bundle);
								startActivity(i);
							}
						});
					}
					c.close();
				} else {
					levelEntry = inflater.inflate(
							R.layout.entry_level_lock, null);
					levelEntry.setLayoutParams(params);
					((TextView) levelEntry.findViewById(R.id.title))
							.setText(c_level.getString(1));
					((TextView) levelEntry.findViewById(R.id.score))
							.setText("Unlock with " + c_level.getInt(3)
									+ " score ");
					((TextView) levelEntry.findViewById(R.id.country))
							.setText("from " + prev_name + " ");
				}
				// Every listed level uses the same background; level ids outside 1 to 11 keep the
				// layout's own.
				switch (level) {
				case 1:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 2:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 3:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 4:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 5:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 6:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 7:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 8:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 9:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 10:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				case 11:
					levelEntry.setBackgroundResource(R.drawable.level_11);
					break;
				}
				levelsContainer.addView(levelEntry);
				// Read after the entry is built, so the next row is judged against this level's
				// score and name.
				prev_score = c_level.getInt(2);
				prev_name = c_level.getString(1);
			} while (c_level.moveToNext());
		}
		c_level.close();
	}

	public void playButtonClick() {
		// Skips playing when the sound id is 0; otherwise plays once at full volume and normal
		// rate.
		if (clickSoundId != 0)
			soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Level cards call this before starting the quiz.
	 */
	public void doClick(View v) {
		playButtonClick();
	}
}
