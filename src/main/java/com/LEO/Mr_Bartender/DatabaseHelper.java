/*
 * Keeps a prebuilt SQLite file of drinks, ingredients, categories and user choices, and answers
 * every app query against it. prepareDatabase copies the bundled asset into the app's database
 * folder once. After that, each query method opens the file directly with openDatabase, runs its
 * SQL, and closes both that connection and the helper before returning. The shared field database
 * only holds the connection of the call in progress, and most public methods are synchronized on
 * the helper so they do not replace it under each other. restoreUserData must read favorites,
 * owned ingredients and likes before it overwrites the file with the asset, then writes them back.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper mainly for getReadableDatabase in prepareDatabase and for close(). The
 * schema and data come from the copied asset, which is why onCreate and onUpgrade are empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private final String tag = "Database Helper";
	private final Context context;

	/**
	 * Folder holding the database, with a trailing slash, so databasePath + databaseName is the
	 * full file path used by the existence check, the copy and every open.
	 */
	private final String databasePath;
	/**
	 * One name serves three roles: the asset file to copy, the file in the database folder, and
	 * the helper's database name. All three must stay equal, or the copy and the opens would point
	 * at different files.
	 */
	private static String databaseName = "drinksDb.jet";
	/**
	 * Connection of the current call, replaced on each openDatabase. It is null until the first
	 * open, so closeDatabase relies on an earlier openDatabase.
	 */
	private SQLiteDatabase database;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		// Passes schema version 1 and the same file name the copy writes, so the helper and the
		// direct opens refer to one file.
		super(context, databaseName, null, 1);
		this.context = context;
		// getDatabasePath gives the file's full path, and getParent keeps only its folder. The
		// slash is added so plain concatenation with the name forms the path again.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
	}

	/**
	 * Method will determine if the database exists
	 * 
	 * @return true if database exists, false otherwise
	 */
	private boolean databaseExists() {
		// The file counts as existing only if it can actually be opened read-only. A missing or
		// unreadable file both end in a fresh copy.
		SQLiteDatabase checkDB = null;
		boolean doesDatabaseExist = true;
		try {
			// A missing file makes openDatabase throw SQLiteException. That exception is caught
			// below and leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName,
					null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			Log.d(tag, "Unable to open database. It does not exist.");
		}

		// Closes the probe connection so it is not held open while prepareDatabase copies over the
		// file.
		if (checkDB != null) {
			checkDB.close();
		}

		doesDatabaseExist = checkDB == null ? false : true;
		return doesDatabaseExist;
	}

	/**
	 * Copies the database from the assets folder to the database folder
	 * 
	 * @throws IOException
	 */
	private void copyDatabase() throws IOException {
		Log.i(tag, "Copy DataBase");
		// Reads the asset with the same name as the target file. This requires the APK to bundle
		// it under that name.
		InputStream inputstream = context.getAssets().open(databaseName);
		String outfilename = databasePath + databaseName;
		// FileOutputStream truncates any existing file. restoreUserData relies on this to replace
		// the whole database with the bundled one.
		OutputStream outputStream = new FileOutputStream(outfilename);
		byte[] mBuffer = new byte[1024];
		int bytesRead;
		// Copies in 1 KB chunks. read returns -1 at the end of the asset, which stops the loop.
		while ((bytesRead = inputstream.read(mBuffer)) > 0)
			outputStream.write(mBuffer, 0, bytesRead);
		// Flushes before closing so the last partial chunk reaches the file before any query opens
		// it.
		outputStream.flush();
		outputStream.close();
		inputstream.close();
		Log.i(tag, "Finished Copying Database.");
	}

	/**
	 * Returns name and image of the newest drinks, paged with the given offset
	 * and row count
	 * 
	 * @param offset
	 * @param count
	 */
	public synchronized ArrayList getDrinksInRange(int offset, int count) {

		// Each entry is a two-element String array holding name and image, the same shape most
		// list methods return.
		ArrayList namesAndImages = new ArrayList<String[]>();
		openDatabase(SQLiteDatabase.OPEN_READONLY);

		// SQLite's "LIMIT offset,count" form pages the results. For example, offset 20 and count
		// 10 return the 21st through 30th rows in descending last_version_number order.
		String sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE last_version_number > 2"
				+ " ORDER BY last_version_number DESC LIMIT "
				+ offset + "," + count;

		Cursor cursor = database.rawQuery(sql, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();

		while (cursor.isAfterLast() == false) {

			String[] nameAndImage = { cursor.getString(0), cursor.getString(1) };

			cursor.moveToNext();
			namesAndImages.add(nameAndImage);
		}

		cursor.close();
		// Closes the direct connection from openDatabase. close() then closes any connection the
		// helper itself opened, such as the one from prepareDatabase.
		database.close();
		close();
		return namesAndImages;
	}

	/**
	 * Returns name and image of the drinks in the given category (1 to 5)
	 * 
	 * @param drinkCategoryNumber
	 * @param checkImages
	 *            only drinks with an image
	 */
	public synchronized ArrayList getDrinksInCategory(int drinkCategoryNumber,
			boolean checkImages) {

		ArrayList<String[]> drinkCategories = new ArrayList<String[]>();

		// Rejects categories outside 1 to 5 before opening the database, so nothing needs closing
		// on this early return.
		if (drinkCategoryNumber < 1 || drinkCategoryNumber > 5) {
			Log.e(tag, "getDrinkCategory() is out of range. #:"
					+ drinkCategoryNumber);
			return drinkCategories;
		}

		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql;
		// With checkImages, rows whose Drink_Image equals the empty literal are dropped. Rows are
		// then sorted by name.
		if (checkImages)
			sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE  Drink_Image != \"\" AND Drink_Category="
					+ drinkCategoryNumber + " ORDER BY Drink_Name";
		else
			sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE Drink_Category="
					+ drinkCategoryNumber + " ORDER BY Drink_Name";

		String[] NameAndImage;
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			NameAndImage = new String[] { cursor.getString(0),
					cursor.getString(1) };
			cursor.moveToNext();
			drinkCategories.add(NameAndImage);
		}
		cursor.close();
		database.close();
		close();

		return drinkCategories;
	}

	// Method will create an array list of the drinks which contain every one
	// of the given ingredients
	public synchronized ArrayList getDrinksByIngredients(
			ArrayList ingredients, boolean checkImages) {
		// Each entry holds eight strings: name, image, then the six Drink_Shots columns.
		ArrayList<String[]> drinksList = new ArrayList<String[]>();
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql = "SELECT Drink_Name, Drink_Image, Drink_Shots0, Drink_Shots1, Drink_Shots2, Drink_Shots3, Drink_Shots4, Drink_Shots5 FROM allDrinks WHERE ";

		// The image filter comes first and ends in "AND ", so the first ingredient group attaches
		// to it without its own connector.
		if (checkImages) {
			sql += "Drink_Image != \"\" AND ";
		}

		// Each ingredient adds one parenthesised group, and the groups are joined by AND, so a
		// drink must match every ingredient. The list must hold at least one ingredient; with
		// none, WHERE is followed directly by ORDER BY and the query cannot run.
		for (int i = 0; i < ingredients.size(); i++) {

			// Elements are cast to String and trimmed, so the list must contain only Strings.
			String tempChecked = ((String) ingredients.get(i)).trim();

			// Vodka, Brandy and Rum match only at the very start of a shot line or right after a
			// measure word such as "oz ", "dash " or "and ". A bare substring match is not enough.
			// Because SQLite's LIKE ignores ASCII case, "2 OZ vodka" still matches "%oz Vodka%".
			if (tempChecked.equalsIgnoreCase("Vodka")
					|| tempChecked.equalsIgnoreCase("Brandy")
					|| tempChecked.equalsIgnoreCase("Rum")) {
				// Groups after the first need AND to join the previous group. The first group
				// relies on the image filter's trailing AND or on WHERE.
				if (i != 0)
					sql += "AND ";
				// Excludes ingredients that merely start with "Rum", such as
				// Rumple Minze Peppermint Schnapps
				boolean isRum = tempChecked.equalsIgnoreCase("Rum");
				// AND binds tighter than OR, so each NOT LIKE only narrows the LIKE just before
				// it. Taking "1 oz Rumple Minze" as an example: "%oz Rum%" matches, but "%Rum__%"
				// also matches because "Rum" is followed by at least two characters, so that term
				// fails. "2 oz Rum" ends at "Rum" and is kept.
				String plusRumCheck0 = isRum ? " AND Drink_Shots0 NOT LIKE \"%Rum__%\"" : "";
				String plusRumCheck1 = isRum ? " AND Drink_Shots1 NOT LIKE \"%Rum__%\"" : "";
				String plusRumCheck2 = isRum ? " AND Drink_Shots2 NOT LIKE \"%Rum__%\"" : "";
				String plusRumCheck3 = isRum ? " AND Drink_Shots3 NOT LIKE \"%Rum__%\"" : "";
				String plusRumCheck4 = isRum ? " AND Drink_Shots4 NOT LIKE \"%Rum__%\"" : "";
				String plusRumCheck5 = isRum ? " AND Drink_Shots5 NOT LIKE \"%Rum__%\"" : "";

				// Covers six columns, each with sixteen patterns: the bare prefix and fifteen
				// measure-word prefixes. All of them are ORed inside one pair of parentheses, so
				// the drink matches if any shot line mentions the spirit in one of these forms.
				sql += "(Drink_Shots0 like \"" + tempChecked + "%\" "
						+ plusRumCheck0 + "OR Drink_Shots0 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck0
						+ "OR Drink_Shots0 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck0 + "OR Drink_Shots0 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck0

						+ "OR Drink_Shots1 like \"" + tempChecked + "%\" "
						+ plusRumCheck1 + "OR Drink_Shots1 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck1
						+ "OR Drink_Shots1 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck1 + "OR Drink_Shots1 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck1

						+ "OR Drink_Shots2 like \"" + tempChecked + "%\" "
						+ plusRumCheck2 + "OR Drink_Shots2 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck2
						+ "OR Drink_Shots2 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck2 + "OR Drink_Shots2 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck2

						+ "OR Drink_Shots3 like \"" + tempChecked + "%\" "
						+ plusRumCheck3 + "OR Drink_Shots3 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck3
						+ "OR Drink_Shots3 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck3 + "OR Drink_Shots3 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck3

						+ "OR Drink_Shots4 like \"" + tempChecked + "%\" "
						+ plusRumCheck4 + "OR Drink_Shots4 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck4
						+ "OR Drink_Shots4 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck4 + "OR Drink_Shots4 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck4

						+ "OR Drink_Shots5 like \"" + tempChecked + "%\" "
						+ plusRumCheck5 + "OR Drink_Shots5 like \"%" + "oz "
						+ tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "splash " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "part " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "parts " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "shot " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "shots " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "jigger " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "cup " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "cups " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "dash " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "dashes " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "tsp " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "& " + tempChecked + "%\" " + plusRumCheck5
						+ "OR Drink_Shots5 like \"%" + "Tbsp " + tempChecked
						+ "%\" " + plusRumCheck5 + "OR Drink_Shots5 like \"%"
						+ "and " + tempChecked + "%\" " + plusRumCheck5 + " )";

			} else if (tempChecked.equalsIgnoreCase("Gin")) {
				// Gin gets its own group with the same AND joining rule as the spirits above.
				if (i != 0)
					sql += "AND ";

				// "Gin" matches anywhere, except in lines containing Ginger or Original. Since
				// LIKE ignores case, "%Gin%" would otherwise match "Original" through its middle
				// letters, and "Ginger ale" through its start.
				sql += "(Drink_Shots0 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots0 NOT LIKE \"%Ginger%\" AND Drink_Shots0 NOT LIKE \"%Original%\" "

						+ "OR Drink_Shots1 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots1 NOT LIKE \"%Ginger%\" AND Drink_Shots1 NOT LIKE \"%Original%\" "

						+ "OR Drink_Shots2 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots2 NOT LIKE \"%Ginger%\" AND Drink_Shots2 NOT LIKE \"%Original%\" "

						+ "OR Drink_Shots3 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots3 NOT LIKE \"%Ginger%\" AND Drink_Shots3 NOT LIKE \"%Original%\" "

						+ "OR Drink_Shots4 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots4 NOT LIKE \"%Ginger%\" AND Drink_Shots4 NOT LIKE \"%Original%\" "

						+ "OR Drink_Shots5 like \"%" + tempChecked + "%\" "
						+ "AND Drink_Shots5 NOT LIKE \"%Ginger%\" AND Drink_Shots5 NOT LIKE \"%Original%\" )";
			} else {
				// Any other ingredient matches as a substring anywhere in any of the six shot
				// lines. The ternary adds the AND connector from the second ingredient on.
				sql += ((i == 0) ? "(Drink_Shots0 like \"%" + tempChecked + "%\" "
						: "AND (Drink_Shots0 like \"%" + tempChecked + "%\" ")

						+ "OR Drink_Shots1 like \"%"
						+ tempChecked
						+ "%\" "
						+ "OR Drink_Shots2 like \"%"
						+ tempChecked
						+ "%\" "
						+ "OR Drink_Shots3 like \"%"
						+ tempChecked
						+ "%\" "
						+ "OR Drink_Shots4 like \"%"
						+ tempChecked
						+ "%\" "
						+ "OR Drink_Shots5 like \"%"
						+ tempChecked + "%\") ";
			}
		}
		// Every branch ends in a closing parenthesis, so ORDER BY can follow directly.
		sql += "ORDER BY Drink_Name";
		String[] tempDrinfArray;
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			// Column order follows the SELECT: indexes 2 to 7 are Drink_Shots0 to Drink_Shots5.
			tempDrinfArray = new String[] { cursor.getString(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7) };
			cursor.moveToNext();
			drinksList.add(tempDrinfArray);
		}
		cursor.close();
		database.close();
		close();

		return drinksList;
	}

	/**
	 * Method will create an array of strings which will allow the program to
	 * determine which drinks the user will be able to produce using the
	 * ingredients marked as "UserHas".
	 */
	public synchronized ArrayList getAvailableDrinks(boolean checkImages) {
		ArrayList<String[]> availableDrinksList = new ArrayList<String[]>();
		ArrayList<String> userHasList = new ArrayList<String>();

		// Create a list of ingredients which the user has marked as available.
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// First pass: collects the names of all ingredients marked owned, from every category.
		String sql = "SELECT Ingredient From categories Where UserHas=1";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			userHasList.add(cursor.getString(0));
			cursor.moveToNext();
		}
		// Only this cursor is closed. The connection stays open for the second query below.
		cursor.close();

		// Begin to create the sql Query
		sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE ";

		if (checkImages) {
			sql += "Drink_Image != \"\" AND ";
		}

		// Loop through all the shots field
		for (int i = 0; i < 6; i++) {

			// begin to loop through the ingredients
			sql += " ( ";
			String shotsColumn = "Drink_Shots" + i;
			for (int j = 0; j < userHasList.size(); j++) {

				// Add OR to query if j>0
				sql += (j > 0) ? "OR " : "";
				String tempChecked = userHasList.get(j).trim();
				if (tempChecked.equalsIgnoreCase("Vodka")
						|| tempChecked.equalsIgnoreCase("Brandy")
						|| tempChecked.equalsIgnoreCase("Rum")) {

					// Excludes ingredients that merely start with "Rum", such
					// as Rumple Minze Peppermint Schnapps
					String plusRumCheck = ((tempChecked
							.equalsIgnoreCase("Rum")) ? " AND " + shotsColumn
							+ " NOT LIKE \"%Rum__%\"" : "");

					// Uses the same sixteen start-or-measure-word patterns as
					// getDrinksByIngredients, but only for the current column.
					sql += shotsColumn + " like \"" + tempChecked + "%\" "
							+ plusRumCheck + "OR " + shotsColumn + " like \"%"
							+ "oz " + tempChecked + "%\" " + plusRumCheck
							+ "OR " + shotsColumn + " like \"%" + "splash "
							+ tempChecked + "%\" " + plusRumCheck + "OR "
							+ shotsColumn + " like \"%" + "part " + tempChecked
							+ "%\" " + plusRumCheck + "OR " + shotsColumn
							+ " like \"%" + "parts " + tempChecked + "%\" "
							+ plusRumCheck + "OR " + shotsColumn + " like \"%"
							+ "shot " + tempChecked + "%\" " + plusRumCheck
							+ "OR " + shotsColumn + " like \"%" + "shots "
							+ tempChecked + "%\" " + plusRumCheck + "OR "
							+ shotsColumn + " like \"%" + "jigger "
							+ tempChecked + "%\" " + plusRumCheck + "OR "
							+ shotsColumn + " like \"%" + "cup " + tempChecked
							+ "%\" " + plusRumCheck + "OR " + shotsColumn
							+ " like \"%" + "cups " + tempChecked + "%\" "
							+ plusRumCheck + "OR " + shotsColumn + " like \"%"
							+ "dash " + tempChecked + "%\" " + plusRumCheck
							+ "OR " + shotsColumn + " like \"%" + "dashes "
							+ tempChecked + "%\" " + plusRumCheck + "OR "
							+ shotsColumn + " like \"%" + "tsp " + tempChecked
							+ "%\" " + plusRumCheck + "OR " + shotsColumn
							+ " like \"%" + "& " + tempChecked + "%\" "
							+ plusRumCheck + "OR " + shotsColumn + " like \"%"
							+ "Tbsp " + tempChecked + "%\" " + plusRumCheck
							+ "OR " + shotsColumn + " like \"%" + "and "
							+ tempChecked + "%\" " + plusRumCheck;
				} else if (tempChecked.equalsIgnoreCase("Gin")) {

					sql += shotsColumn + " like \"%" + tempChecked + "%\" "
							+ "AND " + shotsColumn
							+ " NOT LIKE \"%Ginger%\" AND " + shotsColumn
							+ " NOT LIKE \"%Original%\" ";
				} else {
					sql += shotsColumn + " like \"%" + tempChecked + "%\" ";
				}
			}
			// An empty shot column satisfies its group, so drinks with fewer than six lines are
			// not rejected for the unused columns.
			sql += "OR " + shotsColumn + " =\"\" ) ";

			// Add AND if i<5
			sql += (i == 5) ? "" : "AND";
		}

		sql += " ORDER BY Drink_Name";

		// Logs the whole generated query, which helps to see how the groups combine.
		Log.d(tag, "Query = " + sql);
		String[] NameAndImage;
		// Reuses the connection opened for the first query. It is closed only after this result
		// has been read.
		cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			NameAndImage = new String[] { cursor.getString(0),
					cursor.getString(1) };
			cursor.moveToNext();
			availableDrinksList.add(NameAndImage);
		}
		cursor.close();
		database.close();
		close();

		return availableDrinksList;
	}

	/**
	 * Method will create database if it doesn't exist
	 */
	public void prepareDatabase() {
		// An existing file is left untouched, so saved drinks and user choices survive restarts.
		if (databaseExists()) {
			Log.i(tag, "Database Exists");
		} else {
			// The helper creates an empty database at this path, along with its folder, so the
			// FileOutputStream in copyDatabase has a place to write. The copy then overwrites that
			// file. The helper keeps this connection until the next close() call, which every
			// query method makes.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				// The checked IOException becomes an Error, so callers are not forced to handle it
				// and a failed copy stops the app.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Method will open the database
	 * 
	 * @param openCode
	 */
	public void openDatabase(int openCode) {
		// Opens a new connection on every call and replaces the field without closing the previous
		// one. Callers must close it before opening again, as every method here does.
		database = SQLiteDatabase.openDatabase(databasePath + databaseName,
				null, openCode);
	}

	/**
	 * Loads the stored details and likeability of the given drink into it
	 * 
	 * @param drink
	 */
	public synchronized void loadDrinkDetails(Drink drink) {

		// Fills the given Drink in place from two queries on one connection: the drink row, then
		// its likeability row.
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql = "SELECT Drink_Description, Drink_Shots0,Drink_Shots1,Drink_Shots2,Drink_Shots3,Drink_Shots4,Drink_Shots5, "
				+ "Drink_Courtesy0,Drink_Courtesy1, isFavorite "
				+ " FROM allDrinks WHERE Drink_Name = ?";
		// The name is bound as a parameter, so quotes in drink names do not break the statement.
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(drink.name) });
		// A drink only the server has yet (Top Drinks lists those) has no row: nothing to load.
		if (!cursor.moveToFirst()) {
			// Closes both the cursor and the connections on the early return, matching the normal
			// exit.
			cursor.close();
			database.close();
			close();
			return;
		}

		// Load the description column
		drink.serverId = cursor.getString(0);

		// Load ingredients
		for (int i = 1; i <= 6; i++) {
			// Cursor indexes 1 to 6 are the six shot columns, and empty ones are skipped. The
			// values are assumed non-null, because equals is called on them. Lines are appended to
			// whatever the list already holds.
			if (cursor.getString(i).equals(""))
				continue;
			drink.ingredients.add(cursor.getString(i));
		}

		// Load honorable mention
		drink.courtesyName = cursor.getString(7);
		// Indexes 7 and 8 are Drink_Courtesy0 and Drink_Courtesy1. Index 9 is isFavorite, where
		// only 1 counts as a favorite.
		drink.courtesyUrl = cursor.getString(8);
		drink.favorite = cursor.getInt(9) == 1;

		cursor.close();

		// Load Likeability
		sql = "SELECT like FROM likeability" + " WHERE Drink_Name = ?";
		// Runs on the connection still open from the first query.
		cursor = database.rawQuery(sql,
				new String[] { String.valueOf(drink.name) });
		cursor.moveToFirst();
		// No row leaves both flags as they were. A stored 1 sets liked, and any other value sets
		// disliked, matching the 1 and 0 that setLikeability writes. Flags are only set here,
		// never cleared.
		if (cursor.getCount() > 0) {
			if (cursor.getInt(0) == 1)
				drink.liked = true;
			else
				drink.disliked = true;
		}

		cursor.close();
		database.close();
		close();

	}

	/**
	 * Mark drink as a favorite in the db
	 * 
	 * @param name
	 * @param isFavorite
	 */
	public synchronized void setFavorite(String name, boolean isFavorite) {

		// rawQuery runs a statement only when its cursor is first moved, so moveToFirst below is
		// what applies the UPDATE. Without it, nothing would change.
		int favInt = (isFavorite) ? 1 : 0;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);
		String sql = "UPDATE allDrinks SET isFavorite=" + favInt
				+ " WHERE Drink_Name = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(name) });
		cursor.moveToFirst();
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Inserts or updates, or deletes rows in the likeability db
	 * 
	 * @param drinkName
	 * @param isLiked
	 * @param isRemove
	 */
	public synchronized void setLikeability(String drinkName, boolean isLiked,
			boolean isRemove) {

		// Here 1 means liked and 0 disliked. When isRemove is true, isLiked is ignored and the
		// drink's row is deleted.
		int likeValue = (isLiked) ? 1 : 0;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);
		String sql;
		String[] args;
		if (!isRemove) {
			// coalesce returns the stored name if a row exists, otherwise the second argument.
			// Both arguments are the same name, so the inserted Drink_Name equals drinkName either
			// way.
			sql = "INSERT OR REPLACE INTO likeability (Drink_Name, like)  "
					+ "VALUES ( coalesce" + "((SELECT Drink_Name from "
					+ "likeability WHERE Drink_Name = ?), "
					+ "?)," + likeValue + " )";
			args = new String[] { String.valueOf(drinkName),
					String.valueOf(drinkName) };
		} else {
			sql = "DELETE FROM likeability WHERE Drink_Name=?";
			args = new String[] { String.valueOf(drinkName) };
		}

		// Moving the cursor executes the insert or delete; see setFavorite.
		Cursor cursor = database.rawQuery(sql, args);
		cursor.moveToFirst();
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Loads every category with its check state and number of ingredients
	 * 
	 * @param categoryList
	 */
	public synchronized void loadCategories(ArrayList categoryList) {
		// Groups ingredient rows per category. COUNT gives the number of ingredients and SUM gives
		// how many are owned. The inner join drops categories with no categoryTypes row, and
		// results are ordered by Type.
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql = "SELECT categories.Category, COUNT (categories.UserHas) As MaxSize, SUM(categories.UserHas) AS UserHas  "
				+ "FROM categories JOIN categoryTypes "
				+ "ON categories.Category=categoryTypes.Drink_Category "
				+ "GROUP BY categories.Category ORDER BY categoryTypes.Type ";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			CheckedDrink category = new CheckedDrink();
			category.name = cursor.getString(0);
			int max = cursor.getInt(1);
			int has = cursor.getInt(2);
			// For example, max 5 gives: has 0 is NOT_CHECKED, has 5 is CHECKED, and has 3 is
			// HALF_CHECKED.
			if (has == 0)
				category.checkState = CheckState.NOT_CHECKED;
			else if (has == max)
				category.checkState = CheckState.CHECKED;
			else
				category.checkState = CheckState.HALF_CHECKED;
			category.count = max;
			// Adds CheckedDrink objects to the caller's raw list, which is not cleared first.
			categoryList.add(category);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Adds the ingredients of the given category to the list, each checked
	 * when the user has it
	 * 
	 * @param ingredients
	 * @param category
	 */
	public synchronized void loadIngredientsForCategory(ArrayList ingredients,
			String category) {
		Log.d(tag, "Begin getIngredientListPerCategory for category "
				+ category);

		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Ingredients come in name order. Only UserHas 1 counts as checked, so this method never
		// produces HALF_CHECKED.
		String sql = "SELECT categories.Ingredient, categories.UserHas FROM categories "
				+ "WHERE categories.Category =?"
				+ " ORDER BY categories.Ingredient";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(category) });
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			CheckedDrink ingredient = new CheckedDrink();
			ingredient.name = cursor.getString(0);
			if (cursor.getInt(1) == 1)
				ingredient.checkState = CheckState.CHECKED;
			else
				ingredient.checkState = CheckState.NOT_CHECKED;
			ingredients.add(ingredient);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Will get the alphabetized list of drinks and their images. It also
	 * creates groupings for each drink by letter.
	 * 
	 * @param allNames
	 * @param namesWithImages
	 * @param drinkNamesByLetter
	 * @param drinkNamesWithImagesByLetter
	 * @param drinkImages
	 */
	public synchronized void loadDrinkIndex(List allNames,
			List namesWithImages,
			Map drinkNamesByLetter,
			Map drinkNamesWithImagesByLetter, Map drinkImages) {
		// Accumulates the names of the current first letter. These lists are stored in the maps
		// when the letter changes, and again at the end.
		ArrayList<String> tempList = new ArrayList<String>();
		ArrayList<String> tempListWithImages = new ArrayList<String>();

		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql = "SELECT Drink_Name, Drink_Image FROM allDrinks ORDER BY Drink_Name";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		// Grouping starts at "A". If the first name begins with another letter, an empty list is
		// stored under "A" before the first real group.
		String currentLetter = "A";

		while (cursor.isAfterLast() == false) {

			String drinkName = cursor.getString(0);
			String drinkImage = cursor.getString(1);
			allNames.add(drinkName);

			// Only drinks with a non-empty image go into the image list and the image map.
			if (!drinkImage.equals("")) {
				
				namesWithImages.add(drinkName);
				drinkImages.put(drinkName, drinkImage);
			}
			// Compares the first character case-insensitively, so names must be non-empty. For
			// example, with "Apple Martini", "Bellini" and "Black Russian": Bellini triggers a
			// change, A is stored with one name, then the B group grows to two names.
			if (currentLetter.equalsIgnoreCase(drinkName.substring(0, 1))) {
				tempList.add(drinkName);
				if (!drinkImage.equals("")) {
					tempListWithImages.add(drinkName);
				}
			}
			// when the letters change
			else {
				// Saves the finished group under the previous letter, then starts new lists under
				// the new first character, keeping its case as written.
				drinkNamesByLetter.put(currentLetter, tempList);
				drinkNamesWithImagesByLetter.put(currentLetter,
						tempListWithImages);
				currentLetter = drinkName.substring(0, 1);
				tempList = new ArrayList<String>();
				tempListWithImages = new ArrayList<String>();

				tempList.add(drinkName);
				if (!drinkImage.equals("")) {
					tempListWithImages.add(drinkName);
				}
			}
			// when the end of the file has been reached
			if (cursor.moveToNext() == false) {
				drinkNamesByLetter.put(currentLetter, tempList);
				drinkNamesWithImagesByLetter.put(currentLetter,
						tempListWithImages);
			}
		}
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Returns description and alcohol content of the given ingredient
	 * 
	 * @param ingredient
	 */
	public synchronized String[] getIngredientDetails(String ingredient) {
		// Expects the ingredient to exist. With no matching row, the getString calls on the empty
		// cursor throw.
		openDatabase(SQLiteDatabase.OPEN_READONLY);

		String sql = "SELECT categories.Description, categories.AlcoholContent "
				+ "FROM categories WHERE categories.Ingredient=?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(ingredient) });
		cursor.moveToFirst();
		String[] detailsArray = new String[] { cursor.getString(0),
				cursor.getString(1) };
		cursor.moveToNext();
		cursor.close();
		database.close();
		close();
		return detailsArray;
	}

	/**
	 * Method will return the number of ingredients in the given category
	 * 
	 * @param category
	 */
	public synchronized int countCategoryIngredients(String category) {
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// COUNT returns one row even for an unknown category, giving 0.
		String sql = "SELECT COUNT(categories.Ingredient) FROM categories WHERE categories.Category=?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(category) });
		cursor.moveToFirst();
		int ingredientCount = cursor.getInt(0);
		cursor.moveToNext();
		cursor.close();
		database.close();
		close();

		return ingredientCount;
	}

	/**
	 * Method will return a list of drinks that match the search text
	 * 
	 * @param searchText
	 * @param checkImages
	 */
	public synchronized ArrayList searchDrinksByName(String searchText,
			boolean checkImages) {
		ArrayList<String[]> drinkListTemp = new ArrayList<String[]>();
		String[] drinksByNameTemp;
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE ";
		if (checkImages) {
			sql += "Drink_Image != \"\" AND ";
		}
		sql = sql + "Drink_Name like ? ORDER BY Drink_Name";
		// Wraps the text in % for a substring match, so "tini" finds "Martini". Any % or _ in the
		// search text still act as LIKE wildcards.
		Cursor cursor = database.rawQuery(sql,
				new String[] { "%" + searchText + "%" });
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			drinksByNameTemp = new String[] { cursor.getString(0),
					cursor.getString(1) };
			cursor.moveToNext();
			drinkListTemp.add(drinksByNameTemp);
		}
		cursor.close();
		database.close();
		close();
		return drinkListTemp;
	}

	public synchronized ArrayList getDrinkClassics(boolean checkImages) {
		Log.d(tag, "getDrinkClassics");
		ArrayList<String[]> drinkClassicsList = new ArrayList<String[]>();
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		String[] tempDrinfArray;
		String sql;
		// Only rows flagged isClassic=1 are returned, optionally restricted to those with an
		// image.
		if (checkImages)
			sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE  Drink_Image != \"\" AND isClassic=1 ORDER BY Drink_Name";
		else
			sql = "SELECT Drink_Name, Drink_Image FROM allDrinks WHERE isClassic=1 ORDER BY Drink_Name";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			tempDrinfArray = new String[] { cursor.getString(0),
					cursor.getString(1) };
			cursor.moveToNext();
			drinkClassicsList.add(tempDrinfArray);
		}
		cursor.close();
		database.close();
		close();
		return drinkClassicsList;
	}

	/**
	 * close the database
	 */
	public void closeDatabase() {
		// Closes whatever connection the last openDatabase left in the field, and then the helper.
		database.close();
		close();
	}

	/**
	 * Will insert or replace drink records from the given list, keeping the
	 * stored favorite flag, and records the newest version number loaded
	 * 
	 * @param drinks
	 */
	public synchronized void saveDrinks(ArrayList drinks) {
		Cursor cursor = null;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);
		// Starts at 0, so an empty list records version 0. For example, versions 4, 7 and 5 leave
		// 7.
		int maxVersion = 0;

		// Loop through all drinks to insert or replace
		for (int a = 0; a < drinks.size(); a++) {
			// Keep track of newest version loaded
			maxVersion = (((Drink) drinks.get(a)).version > maxVersion) ? ((Drink) drinks
					.get(a)).version : maxVersion;

			// Replace " with '
			((Drink) drinks.get(a)).serverId = ((Drink) drinks.get(a)).serverId
					.replace("\"", "'");

			Cursor result = null;
			try {
				// Fourteen columns and fourteen placeholders: the first one feeds the subquery
				// that keeps the stored isFavorite, or 0 for a new drink, and the other thirteen
				// are the values. serverId goes into Drink_Description, the same column
				// loadDrinkDetails reads back into serverId.
				String sql = "INSERT OR REPLACE INTO allDrinks ( "
						+ "isFavorite, "
						+ "Drink_Name , "
						+ "Drink_Description , "
						+ "Drink_Shots0 , "
						+ "Drink_Shots1 , "
						+ "Drink_Shots2 , "
						+ "Drink_Shots3 , "
						+ "Drink_Shots4 , "
						+ "Drink_Shots5 , "
						+ "Drink_Image , "
						+ "Drink_Courtesy0 , "
						+ "Drink_Courtesy1, "
						+ "last_version_number, "
						+ "Drink_Category"
						+ ") "
						+ "VALUES ( coalesce"
						+ "((SELECT isFavorite  from "
						+ "allDrinks WHERE Drink_Name = ?), 0), "
						+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
				// The name appears twice, once for the favorite lookup and once as the value. Each
				// drink needs at least six ingredient entries; with fewer, get throws, and the
				// drink is logged and skipped by the catch below.
				String[] args = new String[] {
						String.valueOf(((Drink) drinks.get(a)).name),
						String.valueOf(((Drink) drinks.get(a)).name),
						String.valueOf(((Drink) drinks.get(a)).serverId),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(0)),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(1)),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(2)),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(3)),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(4)),
						String.valueOf(((Drink) drinks.get(a)).ingredients
								.get(5)),
						String.valueOf(((Drink) drinks.get(a)).imageUrl),
						String.valueOf(((Drink) drinks.get(a)).courtesyName),
						String.valueOf(((Drink) drinks.get(a)).courtesyUrl),
						String.valueOf(((Drink) drinks.get(a)).version),
						String.valueOf(((Drink) drinks.get(a)).category) };
				// Moving the cursor executes the insert.
				result = database.rawQuery(sql, args);
				result.moveToFirst();
				result.close();
			} catch (Exception e) {
				Log.e(tag, "Unable to insert or replace update: "
						+ e.toString());
				if (result != null)
					result.close();
			}
		}

		// One version row is added per call, even when every insert failed. getMaxVersion later
		// reads the largest of these rows.
		Log.d(tag, "Update Version Table with latest ID # " + maxVersion);
		try {
			// SQLite's date function stores today's date next to the version.
			String sql = "INSERT INTO version_information (version, date) VALUES  ("
					+ maxVersion + ",date(\"now\"))";
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			cursor.close();
		} catch (Exception e) {
			Log.e(tag, "Unable to update version_information for #id "
					+ maxVersion + ": " + e.toString());
			if (cursor != null)
				cursor.close();
		}

		database.close();
		close();
	}

	public synchronized ArrayList getFavoriteDrinkNames() {

		ArrayList<String> favoriteDrinkNames = new ArrayList<String>();
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Returns plain names. restoreUserData uses them to mark favorites again after the copy.
		String sql = "SELECT Drink_Name FROM allDrinks Where isFavorite = 1";

		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			favoriteDrinkNames.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		close();
		return favoriteDrinkNames;

	}

	/**
	 * Method will update whether the user has the ingredient in my bar.
	 * 
	 * @param ingredient
	 * @param newUserHasValue
	 */
	public synchronized void setIngredientUserHas(String ingredient,
			boolean newUserHasValue) {
		int userHasValue = (newUserHasValue) ? 1 : 0;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);

		// Updates every row with this ingredient name, in whatever category it appears.
		String sql = "UPDATE categories SET UserHas=" + userHasValue
				+ " WHERE Ingredient = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(ingredient) });
		cursor.moveToFirst();
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Method will return true if the drink is in db otherwise false
	 * 
	 * @param drinkName
	 */
	public synchronized boolean drinkExists(String drinkName) {
		boolean doesExist = false;

		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// COUNT(*) returns one row, so reading index 0 works even when the drink is absent.
		String sql = "SELECT COUNT(*) FROM allDrinks Where Drink_Name = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(drinkName) });
		cursor.moveToFirst();
		int drinkCount = cursor.getInt(0);
		cursor.moveToNext();
		cursor.close();
		database.close();
		close();
		doesExist = (drinkCount > 0) ? true : false;
		return doesExist;
	}

	/**
	 * Clears UserHas to 0 for all ingredients outside the "Ignore" category
	 */
	public synchronized void clearUserHas() {
		openDatabase(SQLiteDatabase.OPEN_READWRITE);
		// Rows in the "Ignore" category keep their UserHas value.
		String sql = "UPDATE categories SET UserHas=0 WHERE Category != \"Ignore\"";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		cursor.close();
		database.close();
		close();
	}

	/**
	 * Sets UserHas for all ingredients of the category
	 * 
	 * @param category
	 * @param newCategoryState
	 */
	public synchronized void setCategoryUserHas(String category,
			boolean newCategoryState) {
		Log.d(tag, "Begin setCategoryUserHas!");
		int userHasValue = (newCategoryState) ? 1 : 0;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);

		// Sets every ingredient of the category at once. loadCategories then reports it as fully
		// checked or not checked at all.
		String sql = "UPDATE categories SET UserHas=" + userHasValue
				+ " WHERE Category = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(category) });
		cursor.moveToFirst();
		cursor.close();
		database.close();
		close();
		Log.d(tag, "END setCategoryUserHas!");
	}

	/**
	 * Will get the number of ingredients the user has, outside the "Ignore"
	 * category
	 */
	public synchronized int countUserHasIngredients() {
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Unlike getUserIngredients, this count leaves out the "Ignore" category.
		String sql = "SELECT COUNT(Ingredient) From categories Where UserHas=1 AND Category!=\"Ignore\"";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int ingredientCount = cursor.getInt(0);
		cursor.close();
		database.close();
		close();
		return ingredientCount;
	}

	public synchronized int getDbVersion() {
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Reads Version from the first dbinfo row, which is separate from the helper's version 1
		// and from version_information. The table must contain a row.
		String sql = "Select Version from dbinfo";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int version = cursor.getInt(0);
		cursor.moveToNext();
		cursor.close();
		database.close();
		close();
		return version;
	}

	public synchronized int getMaxVersion() {
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Returns the largest version saveDrinks has recorded.
		String sql = "Select MAX(version) from version_information";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int version = cursor.getInt(0);
		cursor.moveToNext();
		cursor.close();
		database.close();
		close();
		return version;
	}

	/**
	 * 
	 * Method will return an arraylist of strings representing the users
	 * ingredients
	 */
	public synchronized ArrayList getUserIngredients() {
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Includes owned ingredients from every category, "Ignore" as well. restoreUserData relies
		// on this to carry all of them across a copy.
		String sql = "SELECT categories.Ingredient FROM categories WHERE categories.UserHas=1 ORDER BY categories.Ingredient";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		ArrayList<String> userIngredients = new ArrayList<String>();
		while (cursor.isAfterLast() == false) {
			userIngredients.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		close();
		
		return userIngredients;
	}

	/**
	 * Returns the stored like/dislike entries, empty when the likeability
	 * table does not exist
	 */
	public synchronized ArrayList getLikeabilities() {
		Cursor cursor = null;

		ArrayList<Ingredient> likeabilities = new ArrayList<Ingredient>();
		try {
			openDatabase(SQLiteDatabase.OPEN_READONLY);
			// Checks sqlite_master first, so a database without a likeability table gives an empty
			// list instead of a query error.
			String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='likeability'";
			cursor= database.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				cursor.close();
				sql = "Select Drink_Name, like "+
		    			" FROM likeability";
				cursor = database.rawQuery(sql, null);
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					// Reuses Ingredient as a holder: name is the drink name and count is the
					// stored like value.
					Ingredient entry = new Ingredient(this);
					entry.name=cursor.getString(0);
					entry.count=cursor.getInt(1);
					likeabilities.add(entry);
					cursor.moveToNext();
				}	
			}
		}catch (SQLException mysqlException){
			Log.e(tag,"Error getting likeability. "+mysqlException.getMessage());
			mysqlException.printStackTrace();
		}finally{
			// The finally block closes the cursor and connections on both the normal and the error
			// path.
			if(cursor!=null)cursor.close();
			database.close();
			close();
		}
		return likeabilities;
	}

	/**
	 * Replaces the database with the bundled copy and restores the user's
	 * favorites, ingredients and likeability.
	 */
	public synchronized void restoreUserData() {

		// Backup essential user Data into variables
		ArrayList userFavorites = getFavoriteDrinkNames();
		// These reads must run before the copy because it replaces the whole file. They are
		// synchronized on this same helper, and Java monitors are reentrant, so calling them from
		// here does not block. Each one opens and closes its own connection.
		ArrayList userHasList = getUserIngredients();
		ArrayList likeabilities = getLikeabilities();

		// Copy new Database from assets folder
		try {
			// Overwrites the database with the bundled asset, dropping saved drinks and all user
			// choices except those held in the three lists.
			copyDatabase();
		} catch (IOException e) {
			throw new Error("Error copying database");
		}

		String sql;
		Cursor cursor = null;
		openDatabase(SQLiteDatabase.OPEN_READWRITE);

		// Restore favorites from database
		if (userFavorites.size() > 0) {
			// Builds one placeholder per favorite. For example, three favorites give "WHERE
			// Drink_Name = ? OR Drink_Name = ? OR Drink_Name = ?".
			sql = "UPDATE allDrinks SET isFavorite=1 WHERE ";
			String[] favoriteArgs = new String[userFavorites.size()];

			for (int a = 0; a < userFavorites.size(); a++) {
				favoriteArgs[a] = String.valueOf((String) userFavorites.get(a));
				if (a == userFavorites.size() - 1) {
					sql += "Drink_Name = ? ";
				} else {
					sql += "Drink_Name = ? OR ";
				}
			}
			Log.i(tag, "Number of user favorites to Transfer = "
					+ userFavorites.size());

			cursor = database.rawQuery(sql, favoriteArgs);
			cursor.moveToFirst();
			cursor.close();
		}

		// Restore ingredients from Database
		sql = "UPDATE categories SET UserHas=1 WHERE ";
		String[] userHasArgs = new String[userHasList.size()];
		for (int a = 0; a < userHasList.size(); a++) {
			userHasArgs[a] = String.valueOf((String) userHasList.get(a));
			if (a == userHasList.size() - 1) {
				sql += "Ingredient = ? ";
			} else {
				sql += "Ingredient = ? OR ";
			}
		}
		Log.i(tag, "Number of user Has Ingredeints = " + userHasList.size());
		// An empty list would leave the WHERE clause without a condition
		if (userHasList.size() > 0) {
			cursor = database.rawQuery(sql, userHasArgs);
			cursor.moveToFirst();
			cursor.close();
		}

		// Restore likeability
		if (likeabilities.size() > 0) {
			ArrayList<String> likeArgs = new ArrayList<String>();
			// The first row of a multi-row INSERT ... SELECT supplies _id, Drink_Name and like in
			// that order. With no column list, the table must have exactly these three columns in
			// this order. The like value is written into the SQL, and the name is bound as a
			// parameter.
			sql = "INSERT OR REPLACE INTO likeability " + "SELECT  " + "NULL"
					+ " AS '_id', " + "?" + " AS '"
					+ "Drink_Name" + "'" + ", "
					+ ((Ingredient) likeabilities.get(0)).count + " AS '" + "like" + "'"
					+ " ";
			likeArgs.add(String.valueOf(((Ingredient) likeabilities.get(0)).name));
			// Execute the accumulated unions every 100 entries
			try {
				// A single entry is never reached by the loop below
				if (likeabilities.size() == 1) {
					// With a single entry, the loop starting at index 1 does nothing, so the
					// one-row statement runs here.
					cursor = database.rawQuery(sql,
							likeArgs.toArray(new String[likeArgs.size()]));
					cursor.moveToFirst();
					cursor.close();
				}
				// Each later entry adds " UNION SELECT NULL, ?, like". For example, with 250
				// entries: index 100 runs rows 0 to 99 and restarts with row 100, index 200 runs
				// rows 100 to 199, and index 249, the last, runs rows 200 to 249.
				for (int a = 1; a < likeabilities.size(); a++) {
					if (a % 100 == 0) {

						Log.d(tag, "100 Unions, force execute on likeability");
						cursor = database.rawQuery(sql,
								likeArgs.toArray(new String[likeArgs.size()]));
						cursor.moveToFirst();
						cursor.close();

						sql = "INSERT OR REPLACE INTO "+"likeability"+" " + "SELECT  "
								+ "NULL"
								+ " AS '_id', "
								+ "?"
								+ " AS '"
								+ "Drink_Name"
								+ "'"
								+ ", "
								+ ((Ingredient) likeabilities.get(a)).count
								+ " AS '" + "like" + "'" + " ";
						likeArgs.clear();
						likeArgs.add(String.valueOf(((Ingredient) likeabilities.get(a)).name));
						// When the last index is itself a multiple of 100, such as 101 entries
						// ending at index 100, the freshly started one-row statement runs here.
						// The else branch below is never reached for it.
						if (a == likeabilities.size() - 1) {
							cursor = database.rawQuery(sql,
									likeArgs.toArray(new String[likeArgs.size()]));
							cursor.moveToFirst();
							cursor.close();
						}
					} else if (a == likeabilities.size() - 1) {
						sql += " UNION SELECT NULL" + ", ?, "
								+ ((Ingredient) likeabilities.get(a)).count;
						likeArgs.add(String.valueOf(((Ingredient) likeabilities.get(a)).name));
						cursor = database.rawQuery(sql,
								likeArgs.toArray(new String[likeArgs.size()]));
						cursor.moveToFirst();
						cursor.close();
					} else {
						sql += " UNION SELECT NULL" + ", ?, "
								+ ((Ingredient) likeabilities.get(a)).count;
						likeArgs.add(String.valueOf(((Ingredient) likeabilities.get(a)).name));
					}
				}
			} catch (Exception e) {

				// Any failure in the batched path switches to one insert per entry, with explicit
				// columns, over the whole list. Entries already written by earlier batches are
				// written again.
				Log.w(tag, "Sql Insertion Error for Likeability. Try again on every single entry. "+e.getMessage());

				for (int a = 0; a < likeabilities.size(); a++) {

					try {
						sql = "INSERT OR REPLACE INTO likeability (Drink_Name, like) VALUES "
								+ "(?,"+((Ingredient) likeabilities
										.get(a)).count+")";
						cursor = database.rawQuery(sql, new String[] { String
								.valueOf(((Ingredient) likeabilities.get(a)).name) });
						cursor.moveToFirst();
						cursor.close();
					} catch (Exception e2) {

						// A failing entry is logged and skipped, and the remaining entries are
						// still tried.
						Log.e(tag, "Sql Insertion Error: "+((Ingredient) likeabilities
								.get(a)).name+" "+e2.getMessage());
					}
				}
			}
		}
		Log.i(tag,"Number of like/dislike = "+likeabilities.size());
		database.close();
		close();
	}

	public synchronized ArrayList getDrinkCategories() {
		ArrayList<String> drinkCategoriesList = new ArrayList<String>();
		openDatabase(SQLiteDatabase.OPEN_READONLY);
		// Reads the drinkCategory table, which is separate from categories and categoryTypes.
		String sql = "SELECT Drink_Category from drinkCategory";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			drinkCategoriesList.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		close();
		return drinkCategoriesList;
	}

	/**
	 * Nothing to create: the tables arrive with the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Nothing to migrate. The helper is built with version 1, and data updates go through
	 * saveDrinks and restoreUserData instead.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
