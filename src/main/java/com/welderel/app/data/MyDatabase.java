package com.welderel.app.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's database. On first open it makes the rs_map table from assets/rs_map.tsv: a line of
 * column definitions, then one row per station on a line, tab-separated.
 */
public class MyDatabase extends SQLiteOpenHelper {

	private final Context context;

	public MyDatabase(Context context) {
		super(context, "rs_map.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("rs_map.tsv"), StandardCharsets.UTF_8))) {
			String[] columns = in.readLine().split("\t");
			db.execSQL("CREATE TABLE rs_map (" + String.join(", ", columns) + ")");
			String insert = "INSERT INTO rs_map VALUES (" + "?, ".repeat(columns.length - 1) + "?)";
			for (String row = in.readLine(); row != null; row = in.readLine()) {
				db.execSQL(insert, row.split("\t", -1));
			}
		} catch (IOException e) {
			throw new SQLException("Could not read rs_map.tsv", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
