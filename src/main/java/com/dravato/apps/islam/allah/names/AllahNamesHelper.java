/*
 * Loads every name from the bundled asset into one list when first asked, and hands that same list
 * to every caller afterwards. getInstance builds the single helper under a lock, and its
 * constructor fills the list line by line.
 */
package com.dravato.apps.islam.allah.names;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the names from the asset names.txt once and keeps them; each line holds six fields split
 * on '|', and a name's index is its line's position in the file.
 */
public class AllahNamesHelper {

	private static final String NAMES_FILE = "names.txt";
	private static AllahNamesHelper instance = null;
	private List<AllahName> allNames = new ArrayList<AllahName>();

	private AllahNamesHelper(Context context) {

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(NAMES_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Limit -1 keeps a blank last field, so a name without audio still has six fields.
				allNames.add(new AllahName(line.split("\\|", -1), allNames.size()));
			}
			reader.close();
		} catch (IOException e) {
			// A read error is only printed, so the list keeps whatever lines came before the
			// error, possibly none.
			e.printStackTrace();
		}
	}

	public static synchronized AllahNamesHelper getInstance(Context context) {
		if (instance == null) {
			// The context is used only on the first call; contexts passed in later calls are
			// ignored.
			instance = new AllahNamesHelper(context);
		}
		return instance;
	}

	public List<AllahName> getAllNames() {
		// Returns the field itself rather than a copy, so any change a caller makes is seen by
		// every later caller.
		return allNames;
	}
}
