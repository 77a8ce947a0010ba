/*
 * Shows every name in a searchable list and opens the detail screen for a tapped row. It also
 * intercepts Back to offer a rating prompt. onCreate wires up the adapter, the ad banner, the row
 * click and the search field's listener. Back goes through showRateDialog, which either finishes
 * at once or shows a dialog whose buttons save a flag and then finish through
 * onBackPressedConfirm.
 */
package com.dravato.apps.islam.allah.names;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AllahNamesListActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher {

	private static final String PREF_KEY = "shownever";
	private static final String PREFS_NAME = "sherlist";
	private ListView namesList;
	private ArrayAdapter<AllahName> adaptor;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allahnameslist);

		AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");

		// Lookup the LinearLayout that holds the ad
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.adholder);

		// Add the adView to it
		rootLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		namesList = (ListView) findViewById(R.id.allahnameslist);

		adaptor = new AllahNamesListAdaptor(this, R.id.englishname, AllahNamesHelper.getInstance(this).getAllNames());
		namesList.setAdapter(adaptor);

		// Three equal colours make a solid line, so the orientation has no visible effect.
		namesList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, new int[] { 0xffe37171, 0xffe37171, 0xffe37171 }));
		namesList.setDividerHeight(1);

		namesList.setOnItemClickListener(this);
		namesList.requestFocusFromTouch();

		EditText searchField = (EditText) findViewById(R.id.search);
		searchField.addTextChangedListener(this);
	}

	/**
	 * Back never finishes directly; showRateDialog decides whether to ask first.
	 */
	@Override
	public void onBackPressed() {
		showRateDialog();

	}

	/**
	 * Runs the framework's Back handling and skips the override above, so the dialog callbacks can
	 * finish the activity.
	 */
	public void onBackPressedConfirm() {
		super.onBackPressed();
	}

	private void showRateDialog() {

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();

		// A missing flag reads as false, so the prompt appears until the flag is stored as true.
		boolean askToRate = !settings.getBoolean(PREF_KEY, false);

		if (!askToRate) {

			onBackPressedConfirm();

		} else {

			AlertDialog.Builder adb = new AlertDialog.Builder(this);

			View checkboxLayout = LayoutInflater.from(this).inflate(R.layout.checkbox, null);

			final CheckBox dontShowAgain = (CheckBox) checkboxLayout.findViewById(R.id.skip);

			adb.setView(checkboxLayout);

			adb.setTitle("Rate us!");

			adb.setMessage(Html.fromHtml("If you like our app, support us by rating us."));

			adb.setPositiveButton("Rate Later", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Stores the checkbox state, so the prompt returns on the next Back unless the
					// box was ticked.
					editor.putBoolean(PREF_KEY, dontShowAgain.isChecked());
					editor.commit();

					onBackPressedConfirm();

				}
			});

			adb.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Rate Now turns the prompt off for good before leaving for the store listing.
					editor.putBoolean(PREF_KEY, true);
					editor.commit();

					// The listing URL is built from this app's package name, and the activity then
					// finishes right away.
					startActivityForResult(
							new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), 0);

					onBackPressedConfirm();

				}
			});

			adb.show();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, AllahNameDisplayActivity.class);
		// Row positions shift when the list is filtered, so the name's own index is sent instead;
		// for example, filtered row 0 may hold index 5.
		intent.putExtra(AllahNameDisplayActivity.INDEX, adaptor.getItem(position).getIndex());
		startActivity(intent);

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming keeps stray spaces from blocking a match, and empty text brings back the full
		// list.
		adaptor.getFilter().filter(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// ignore

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// ignore
	}
}
