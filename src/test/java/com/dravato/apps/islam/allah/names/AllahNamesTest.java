/*
 * Drives the app's screens under Robolectric with no device. It covers the list screen opened from
 * the launch intent, its background search, the detail screen reached by a tap or by an index
 * extra, audio playback, and the rating dialog shown on back. Helpers build activities through
 * their full start-up, run tasks posted to the main looper, and read the shadow state of views,
 * media players and dialogs. Private fields such as player are read by name, so renaming them
 * breaks these tests.
 */
package com.dravato.apps.islam.allah.names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AllahNamesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Checks that the package's launch intent names the list activity, then builds it and runs it
	 * through setup, which creates, starts, resumes and shows it.
	 */
	private AllahNamesListActivity startList() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(AllahNamesListActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(AllahNamesListActivity.class, launch).setup().get();
	}

	/**
	 * Gives the resource id the view's drawable was created from, so it can be compared with
	 * image(n).
	 */
	private int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Resource ids are one-based while name indexes start at zero: the row at index 1 expects
	 * image2. getIdentifier gives 0 when no such drawable exists.
	 */
	private int image(int number) {
		return context.getResources().getIdentifier("image" + number, "drawable", context.getPackageName());
	}

	/**
	 * If the text leaves the count unchanged, the wait runs all 200 rounds (about two seconds) and
	 * then returns anyway.
	 */
	private void search(AllahNamesListActivity activity, String text) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.allahnameslist);
		int before = list.getAdapter().getCount();
		((EditText) activity.findViewById(R.id.search)).setText(text);
		// The filter runs on a background thread and posts its result to the main looper.
		for (int i = 0; i < 200 && list.getAdapter().getCount() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Opens the detail screen straight from an index extra without going through the list.
	 */
	private ActivityController<AllahNameDisplayActivity> display(int index) {
		Intent intent = new Intent(context, AllahNameDisplayActivity.class).putExtra(AllahNameDisplayActivity.INDEX, index);
		return Robolectric.buildActivity(AllahNameDisplayActivity.class, intent).setup();
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void launcherListsEveryNameWithImageAndAd() {
		AllahNamesListActivity activity = startList();
		ListView list = (ListView) activity.findViewById(R.id.allahnameslist);
		// One row for each line of the names asset.
		assertEquals(99, list.getAdapter().getCount());

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Ar-Raheem", text(row.findViewById(R.id.englishname)));
		assertEquals("The Most Merciful", text(row.findViewById(R.id.meaning)));
		assertEquals(image(2), drawableOf((ImageView) row.findViewById(R.id.allahimage)));
		// Row 0 has a translucent white background, 0x33FFFFFF (alpha 51 of 255), while row 1 has
		// none.
		assertNull(row.getBackground());
		assertEquals(0x33FFFFFF, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

		LinearLayout adHolder = (LinearLayout) activity.findViewById(R.id.adholder);
		// In tests the ad holder's first child is the stub AdView, which stays empty.
		assertTrue(adHolder.getChildAt(0) instanceof AdView);
	}

	@Test
	public void searchMatchesWordPrefixInAnyFieldAndBlankShowsAll() throws InterruptedException {
		AllahNamesListActivity activity = startList();
		ListView list = (ListView) activity.findViewById(R.id.allahnameslist);

		// "Merciful" and "mercy" stand in fields 2 and 3; Al-Fattah (17) and Al-Wasi' (44) have it only in field 3.
		search(activity, "MERC");
		// The fourth of the four matches is index 44.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(44, ((AllahName) list.getAdapter().getItem(3)).getIndex());

		// Text made only of spaces counts as blank and brings back all 99 rows.
		search(activity, "  ");
		assertEquals(99, list.getAdapter().getCount());
	}

	@Test
	public void tappingFilteredRowOpensThatName() throws InterruptedException {
		AllahNamesListActivity activity = startList();
		ListView list = (ListView) activity.findViewById(R.id.allahnameslist);
		// The lower-case query matches "The Fashioner", so the match ignores case.
		search(activity, "fashion");
		assertEquals(1, list.getAdapter().getCount());

		// Position 0 is counted in the filtered adapter, so the detail screen must show the
		// filtered name and not the first name in the full list.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllahNameDisplayActivity.class.getName(), opened.getComponent().getClassName());

		// Builds the detail screen from the very intent the list started.
		AllahNameDisplayActivity shown = Robolectric.buildActivity(AllahNameDisplayActivity.class, opened).setup().get();
		assertEquals("Al-Musawwir", text(shown.findViewById(R.id.englishname)));
		// The translation is shown wrapped in parentheses.
		assertEquals("(The Fashioner)", text(shown.findViewById(R.id.translation)));
		assertEquals("He gives every creature its form.", text(shown.findViewById(R.id.meaning)));
		assertEquals("It teaches gratitude for one's own form.", text(shown.findViewById(R.id.benefits)));
		assertEquals(image(13), drawableOf((ImageView) shown.findViewById(R.id.urduimage)));
	}

	@Test
	public void playStartsTheNamesOwnAudio() throws Exception {
		final DataSource[] played = new DataSource[1];
		// Records the source each player opens, and reports a 1000 ms duration with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played[0] = ds;
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// Sources compare by their offset in the apk, which tells the asset files apart.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// The name at index 4 should play audio/5.ogg, so the file number is the index plus one.
		ActivityController<AllahNameDisplayActivity> screen = display(4);
		AllahNameDisplayActivity activity = screen.get();
		activity.findViewById(R.id.playbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		MediaPlayer player = ReflectionHelpers.getField(activity, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		AssetFileDescriptor own = context.getAssets().openFd("audio/5.ogg");
		assertEquals(DataSource.toDataSource(own.getFileDescriptor(), own.getStartOffset(), own.getLength()), played[0]);

		// A second tap and leaving the screen each release the player before.
		activity.findViewById(R.id.playbutton).performClick();
		// END means the player was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// The field may hold a different player after the second tap, so it is read again before
		// checking that destroying the screen releases it.
		player = ReflectionHelpers.getField(activity, "player");
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void blankAudioHidesPlayAndMissingFileIsOnlyLogged() {
		// Field 5 holds the audio path. The test edits this array in place, so the display screen
		// sees the change, and the finally block puts the original value back.
		String[] fields = AllahNamesHelper.getInstance(context).getAllNames().get(0).getNameDetails();
		String audio = fields[5];
		try {
			fields[5] = " ";
			// An audio field of only whitespace counts as blank and hides the play button
			// entirely.
			assertEquals(View.GONE, display(0).get().findViewById(R.id.playbutton).getVisibility());

			fields[5] = "audio/none.ogg";
			AllahNameDisplayActivity activity = display(0).get();
			activity.findViewById(R.id.playbutton).performClick();
			// A path to an asset that does not exist leaves player null and raises nothing.
			assertNull(ReflectionHelpers.getField(activity, "player"));
		} finally {
			fields[5] = audio;
		}
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives null when no dialog has been shown since the last ShadowAlertDialog.reset().
	 */
	private AlertDialog pressBack(AllahNamesListActivity activity) {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateLaterRemembersTheCheckbox() {
		AllahNamesListActivity activity = startList();
		AlertDialog dialog = pressBack(activity);
		assertTrue(dialog.isShowing());
		// The positive button means rate later: the activity finishes, and the dialog appears
		// again on the next launch.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		activity = startList();
		dialog = pressBack(activity);
		assertTrue(dialog.isShowing());
		((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		activity = startList();
		// Clears the earlier dialog so that pressBack can only return one shown by this back
		// press.
		ShadowAlertDialog.reset();
		assertNull(pressBack(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateNowOpensStorePageAndLeaves() {
		AllahNamesListActivity activity = startList();
		// The negative button means rate now.
		click(pressBack(activity), AlertDialog.BUTTON_NEGATIVE);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dravato.apps.islam.allah.names", store.getDataString());
		assertTrue(activity.isFinishing());
		// Rating now also sets shownever in the sherlist preferences, so the dialog is not offered
		// again.
		assertTrue(context.getSharedPreferences("sherlist", Context.MODE_PRIVATE).getBoolean("shownever", false));
	}
}
