package com.oblatro.ventifour;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plans in the contacts table. A row's id is always its list position + 1, as
 * PlanActivity reads it: an add takes the next id and a delete closes the gap it leaves.
 */
public class ContactsDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "plans.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CONTACTS = "contacts";

	public ContactsDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (id INTEGER PRIMARY KEY, activity TEXT,"
				+ " location TEXT, timeHr INTEGER, timeMin INTEGER, durationHr INTEGER,"
				+ " durationMin INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	public List<Contacts> getAllContacts() {
		List<Contacts> contactsList = new ArrayList<Contacts>();
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, null, null, null, null,
				null, "id");
		while (cursor.moveToNext()) {
			Contacts contact = new Contacts();
			contact.setActivity(cursor.getString(1));
			contact.setLocation(cursor.getString(2));
			contact.setTimeHour(cursor.getInt(3));
			contact.setTimeMinute(cursor.getInt(4));
			contact.setDurationHour(cursor.getInt(5));
			contact.setDurationMinute(cursor.getInt(6));
			contactsList.add(contact);
		}
		cursor.close();
		return contactsList;
	}

	// The id is left to SQLite, which takes the highest id + 1.
	public void addContact(Contacts contact) {
		ContentValues values = new ContentValues();
		values.put("activity", contact.getActivity());
		values.put("location", contact.getLocation());
		values.put("timeHr", contact.getTimeHour());
		values.put("timeMin", contact.getTimeMinute());
		values.put("durationHr", contact.getDurationHour());
		values.put("durationMin", contact.getDurationMinute());
		getWritableDatabase().insert(TABLE_CONTACTS, null, values);
	}

	// Deletes the row at this list position and moves the rows below it up by one id.
	public void deleteContact(int position) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_CONTACTS, "id = ?", new String[] { String.valueOf(position + 1) });
		db.execSQL("UPDATE " + TABLE_CONTACTS + " SET id = id - 1 WHERE id > ?",
				new Object[] { position + 1 });
	}
}
