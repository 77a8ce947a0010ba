package com.dravato.apps.islam.allah.names;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class AllahNameDisplayActivity extends Activity {

	public static final String INDEX = "index";
	private AllahNamesHelper helper;
	private MediaPlayer player;
	private String audioName  = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allahnamedisplaylayout);

		AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");

		// Lookup the LinearLayout that holds the ad
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.adholder);

		// Add the adView to it
		rootLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		helper = AllahNamesHelper.getInstance(this);

		// Defaults to 0, the first name, when the intent carries no index. The value indexes the
		// full list from getAllNames(), so callers pass AllahName.getIndex().
		int index = getIntent().getIntExtra(INDEX, 0);

		AllahName name = helper.getAllNames().get(index);

		// Fields used: 0 name, 2 translation, 3 meaning, 4 benefits, 5 audio asset. Fewer than six
		// entries throws ArrayIndexOutOfBoundsException.
		String[] nameData = name.getNameDetails();

		((TextView) findViewById(R.id.englishname)).setText(nameData[0].trim());
		((TextView) findViewById(R.id.translation)).setText("(" + nameData[2].trim() + ")");
		((TextView) findViewById(R.id.meaning)).setText(nameData[3].trim());
		((TextView) findViewById(R.id.benefits)).setText(nameData[4].trim());

		ImageView img = (ImageView) findViewById(R.id.urduimage);
		// Drawables are numbered from 1, so index 0 shows image1.
		img.setImageResource(getResources().getIdentifier("image" + (index + 1), "drawable", getPackageName()));

		ImageView playButton = (ImageView) findViewById(R.id.playbutton);
		// A null or blank audio field hides the button, so playAudio only runs with audioName set.
		if (nameData[5] != null && nameData[5].trim().length() > 0) {
			audioName = nameData[5];
			playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playAudio();
				}
			});
		} else {
			playButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * Each tap releases the previous MediaPlayer and creates a new one; failures are only logged.
	 */
	private void playAudio() {

		try {
			// audioName is a path inside the app's assets; a missing file throws IOException here.
			AssetFileDescriptor afd = getAssets().openFd(audioName);

			// release the previous media player and create a new one
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();

			// set the data source as the file descriptor; the player keeps its own copy of it
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
