/*
 * Runs a day-planner screen: a banner ad above a list of planned activities kept in a SQLite
 * contacts table through ContactsDatabase. The options menu opens an add dialog, and tapping a row
 * opens an Edit/Delete choice. Each change is applied both to the in-memory contactsList shown by
 * CustomBaseAdapter and to the database. Rows are addressed by list position, with the database id
 * taken as position + 1. Adding or editing also schedules an alarm broadcast to MyReceiver one
 * hour before the planned time, and form values pass between dialogs and helpers through shared
 * fields.
 */
package com.oblatro.ventifour;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanActivity extends Activity {
	/**
	 * These hold the objects from the most recent alarm set by notifyAtTime; each pass of its loop
	 * overwrites them.
	 */
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	Intent myIntent;

	/**
	 * The last hour and minute read by notifyAtTime, before the one-hour shift is applied.
	 */
	int newHour;
	int newMin;
	int time;

	ArrayList<Calendar> calendar;

	/**
	 * One-element lists rebuilt on each add or update confirmation and passed to notifyAtTime, so
	 * each confirmation schedules exactly one alarm.
	 */
	private ArrayList<Integer> timesArray;
	private ArrayList<Integer> timesMinArray;

	ContactsDatabase conDatabase;
	String deletedName;
	CustomBaseAdapter arrayAdapter;
	ListView mainListView;
	EditText activityText;
	EditText locationText;
	TimePicker timeText;
	NumberPicker durationTextHour;
	NumberPicker durationTextMinute;
	// Start of user inputs on 'ADD FORM'
	int userInputTimeHours;
	int userInputTimeMinutes;
	int userInputDurationHour;
	int userInputDurationMinute;
	int userInputAM_PM;
	String userInputLocation;
	/**
	 * Static so getActivity can return it without an instance; it holds the activity text from the
	 * last confirmed add or edit dialog and stays null until one is confirmed.
	 */
	private static String userInputActivity;
	// End of user inputs on 'ADD FORM'

	// Start of user inputs on 'UPDATE FORM'
	EditText updateLocation;
	EditText updateActivity;
	TimePicker updateTime;
	NumberPicker updateHour;
	NumberPicker updateMinute;
	// End of user inputs on 'UPDATE FORM'

	// *Database lists , update and index*
	List<Contacts> contactsList;
	/**
	 * Row values loaded by getDetails to prefill the edit form; when no row matches they keep
	 * their earlier values, and editContactDetails may also overwrite _activity.
	 */
	private String _activity;
	private String _location;
	private int _timeHours;
	private int _timeMinutes;
	private int _durationHour;
	private int _durationMinute;
	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	Contacts contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_activity);

		// *ADVERTISEMENTS**************************************************************************************************************
		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.addView(adView);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// ACTION BAR ENABLED/DISABLED
		getActionBar().setHomeButtonEnabled(false);

		// GETTING ALL MY DATABASE IN TO A LISTVIEW
		conDatabase = new ContactsDatabase(this);
		// The list is loaded once here, and later changes are mirrored by hand into both
		// contactsList and the database, so the two must stay in the same order for the
		// position-based lookups below.
		contactsList = conDatabase.getAllContacts();
		mainListView = (ListView) findViewById(R.id.ListView01);
		arrayAdapter = new CustomBaseAdapter(this, contactsList);
		mainListView.setAdapter(arrayAdapter);

		// Registers the row click listener; this method shares its name with the EditText field
		// updateActivity, and Java keeps the two apart.
		updateActivity();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the add item is handled here; every other id goes to the default handler.
		switch (item.getItemId()) {
		case R.id.add:
			addContact();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// **************************** ADDING A NEW ACTIVITY
	// *****************************************************************************************************************************************
	public void addContact() {
		// The widgets are only read when the positive button is pressed, so the userInput fields
		// hold nothing from this dialog until then.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View parentView = getLayoutInflater()
				.inflate(R.layout.add_activity, null);

		activityText = (EditText) parentView.findViewById(R.id.activity);
		locationText = (EditText) parentView.findViewById(R.id.location);
		timeText = (TimePicker) parentView.findViewById(R.id.timePicker);
		timeText.setIs24HourView(true);
		durationTextHour = (NumberPicker) parentView
				.findViewById(R.id.hourNumber);
		durationTextMinute = (NumberPicker) parentView
				.findViewById(R.id.minuteNumber);
		builder.setView(parentView);
		// Add the buttons
		builder.setPositiveButton(R.string.add_activity,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// pick up user inputs

						userInputActivity = activityText.getText().toString();
						userInputLocation = locationText.getText().toString();
						userInputTimeHours = timeText.getCurrentHour();
						userInputTimeMinutes = timeText.getCurrentMinute();
						userInputDurationHour = durationTextHour.getValue();
						userInputDurationMinute = durationTextMinute.getValue();
						timesArray = new ArrayList<Integer>();
						timesMinArray = new ArrayList<Integer>();
						// Example: a 14:30 start gives timesArray [14] and timesMinArray [30],
						// which notifyAtTime turns into one alarm at 13:30 today.
						timesArray.add(userInputTimeHours);
						timesMinArray.add(userInputTimeMinutes);

						// An empty activity text rejects the whole entry with a toast, while the
						// location may be left empty.
						if ((userInputActivity != null)
								&& (userInputActivity.length() > 0)) {
							notifyAtTime(timesArray, timesMinArray);
							// Creating a new contact in the database
							contact = new Contacts();
							// Add details to contact
							contact.setActivity(userInputActivity);
							contact.setLocation(userInputLocation);
							contact.setTimeHour(userInputTimeHours);
							contact.setTimeMinute(userInputTimeMinutes);
							contact.setDurationHour(userInputDurationHour);
							contact.setDurationMinute(userInputDurationMinute);
							// The item is appended to the list and inserted in the database,
							// keeping its list position in step with the row order that the edit
							// and delete lookups rely on.
							contactsList.add(contact);// add to listview
							conDatabase.addContact(contact);
							arrayAdapter.notifyDataSetChanged();// refreshing
																// listview to
							// add the new entry
						} else {
							Toast.makeText(getApplicationContext(),
									"You missed out part of the plan!",
									Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.cancel();
					}
				});
		// Runs before show so the duration pickers already have their 0-23 and 0-59 ranges when
		// the dialog appears.
		fillArray(parentView);// fills out the duration number pickers
		AlertDialog mainAlert = builder.create();
		mainAlert.show();
	}

	// **************************UPDATING AN ACTIVITY THROUGH EDIT BUTTON AND
	// DELETING BUTTON
	// ******************************************************************************************
	public void updateActivity() {
		// position is final so the nested dialog listeners can still use it after this click
		// handler has returned.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unused")
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				AlertDialog.Builder editOrDelete = new AlertDialog.Builder(
						PlanActivity.this);
				// Edit is wired to the negative button and Delete to the positive one of this
				// chooser dialog.
				editOrDelete.setNegativeButton("Edit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										PlanActivity.this);
								View parentView = getLayoutInflater().inflate(
										R.layout.edit_activity, null);
								// All the variables related to the 'EDIT FORM'
								updateActivity = (EditText) parentView
										.findViewById(R.id.activity);
								updateLocation = (EditText) parentView
										.findViewById(R.id.location);
								updateTime = (TimePicker) parentView
										.findViewById(R.id.timePicker);
								updateTime.setIs24HourView(true);
								updateHour = (NumberPicker) parentView
										.findViewById(R.id.hourNumber);
								updateMinute = (NumberPicker) parentView
										.findViewById(R.id.minuteNumber);
								// This has to come before the setValue calls below, because
								// NumberPicker clamps a value into its current range.
								fillArray(parentView);// gives the duration pickers their ranges

								// Refer to 'getDetails()' fills in the form
								getDetails(position);
								updateActivity.setText(_activity);
								updateLocation.setText(_location);
								updateTime.setCurrentHour(_timeHours);
								updateTime.setCurrentMinute(_timeMinutes);
								updateHour.setValue(_durationHour);
								updateMinute.setValue(_durationMinute);
								// Add the buttons
								builder.setView(parentView);
								builder.setPositiveButton(
										R.string.update_activity,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// pick up user inputs

												userInputActivity = updateActivity
														.getText().toString();
												userInputLocation = updateLocation
														.getText().toString();
												userInputTimeHours = updateTime
														.getCurrentHour();
												userInputTimeMinutes = updateTime
														.getCurrentMinute();
												userInputDurationHour = updateHour
														.getValue();
												userInputDurationMinute = updateMinute
														.getValue();
												timesArray = new ArrayList<Integer>();
												timesMinArray = new ArrayList<Integer>();
												timesArray
														.add(userInputTimeHours);
												timesMinArray
														.add(userInputTimeMinutes);
												// The edit path schedules the alarm and saves
												// whatever text was entered, with no emptiness
												// check.
												notifyAtTime(timesArray,
														timesMinArray);
												contact = new Contacts();
												// Add details to contact
												contact.setActivity(userInputActivity);
												contact.setLocation(userInputLocation);
												contact.setTimeHour(userInputTimeHours);
												contact.setTimeMinute(userInputTimeMinutes);
												contact.setDurationHour(userInputDurationHour);
												contact.setDurationMinute(userInputDurationMinute);

												// The item is replaced in place so the list order,
												// and with it the position-to-id mapping, stays the
												// same; the database row is then rewritten by
												// editContactDetails with the same values.
												contactsList
														.set(position, contact);// replaces
																				// the
																				// old
																				// contact
																				// with
																				// a
																				// new
																				// updated
																				// contact
												arrayAdapter
														.notifyDataSetChanged();// refreshing
																				// listview
																				// to
																				// add
																				// the
																				// new
																				// details
																				// of
																				// updated
																				// contact

												// ** Save user inputs back to
												// the database *
												editContactDetails(position,
														userInputActivity,
														userInputLocation,
														userInputTimeHours,
														userInputTimeMinutes,
														userInputDurationHour,
														userInputDurationMinute);

											}

										}).setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// User cancelled the dialog
												dialog.cancel();
											}
										});
								AlertDialog updateAlert = builder.create();
								updateAlert.show();

							}
						}).setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.v("final int position", "position is: "
										+ position);
								// The list item is removed by index and the database is asked to
								// delete by the same position; the two calls must agree for later
								// edits to find the right row.
								contactsList.remove(position);
								conDatabase.deleteContact(position);
								arrayAdapter.notifyDataSetChanged();
							}
						});
				AlertDialog mainAlert = editOrDelete.create();
				mainAlert.show();

			}
		});
	}

	// Filling out the duration NumberPickers
	public void fillArray(View view) {
		// Number Picker HOURS
		np_hours = (NumberPicker) view.findViewById(R.id.hourNumber);
		// Hours 0-23 and minutes 0-59 allow durations up to 23:59; the pickers are also kept in
		// np_hours and np_minutes, which the next call overwrites.
		np_hours.setMaxValue(23);
		np_hours.setMinValue(0);

		// Number Picker MINUTES
		np_minutes = (NumberPicker) view
				.findViewById(R.id.minuteNumber);
		np_minutes.setMaxValue(59);
		np_minutes.setMinValue(0);
	}

	NumberPicker np_hours;
	NumberPicker np_minutes;

	/**
	 * Writes the edited values to row id position + 1 using bound arguments, so quotes in the text
	 * are passed as plain values; for position 0 the WHERE clause matches id "1". Any row the
	 * cursor returns sets _activity from column 1, and the cursor is closed before the database.
	 */
	public void editContactDetails(int position, String activity,
			String location, int timeHour,
			int timeMinute, int durHour,
			int durMinute) {
		String updateQuery = "UPDATE contacts SET activity = ?"
				+ ", location = ?" + ", timeHr = ?" + ",timeMin = ?"
				+ ", durationHr = ?" + ", durationMin = ?" + " WHERE id = ?";

		SQLiteDatabase db = conDatabase.getWritableDatabase();
		Cursor cursor = db.rawQuery(updateQuery, new String[] {
				String.valueOf(activity), String.valueOf(location),
				String.valueOf(timeHour), String.valueOf(timeMinute),
				String.valueOf(durHour), String.valueOf(durMinute),
				String.valueOf(position + 1) });
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			_activity = cursor.getString(1);
			Log.e("Check if the name and position is reading through correctly", "Name" + _activity);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}

	/**
	 * The id goes into the SQL text as a quoted literal, e.g. position 4 gives where id = '5'.
	 * Columns are read by index in the order id, activity, location, timeHr, timeMin, durationHr,
	 * durationMin, so any change to the table layout must be matched here.
	 */
	public void getDetails(int position) {
		String selectQuery = "SELECT * FROM contacts where id = " + "'"
				+ (position + 1) + "'";
		Cursor cursor = conDatabase.getWritableDatabase().rawQuery(selectQuery,
				null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String id = cursor.getString(0);
			_activity = cursor.getString(1);
			_location = cursor.getString(2);
			_timeHours = cursor.getInt(3);
			_timeMinutes = cursor.getInt(4);
			_durationHour = cursor.getInt(5);
			_durationMinute = cursor.getInt(6);

			Log.e("get all the details", "id: " + id + "Activity: "
					+ _activity + "Location: " + _location + "Hours: "
					+ _timeHours + "Minutes: " + _timeMinutes
					+ "Duration Hour: " + _durationHour + "Duration Minute: "
					+ _durationMinute);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Returns the text from the last confirmed dialog, or null if none has been confirmed since
	 * the class was loaded.
	 */
	public static String getActivity() {
		return userInputActivity;
	}

	/**
	 * Only logs each row's hour and minute, first in stored order and then sorted by timeHr
	 * ascending. Rows sharing an hour come back in no set minute order, and neither the list nor
	 * the table is changed.
	 */
	public void orderTime() {
		String nameQuery = "SELECT * FROM contacts";
		SQLiteDatabase db1 = conDatabase.getWritableDatabase();
		Cursor cursor1 = db1.rawQuery(nameQuery, null);
		cursor1.moveToFirst();
		while (!cursor1.isAfterLast()) {

			int orderHour = cursor1.getInt(3);
			int orderMinute = cursor1.getInt(4);
			Log.e("Check if ordered BEFORE", "timeHr" + orderHour + "timeMin"
					+ orderMinute);
			cursor1.moveToNext();
		}
		String selectQuery = "SELECT * FROM contacts ORDER BY timeHr ASC";
		SQLiteDatabase db = conDatabase.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			int orderHour = cursor.getInt(3);
			int orderMinute = cursor.getInt(4);
			Log.e("Check if ordered AFTER", "timeHr" + orderHour + "timeMin"
					+ orderMinute);
			cursor.moveToNext();
		}
	}

	/**
	 * Posts a notification with fixed text whose tap reopens this activity; because it uses id 0,
	 * a second call replaces the first instead of adding another.
	 */
	public void notification() {
		Intent intent = new Intent(this, PlanActivity.class);
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Football")
				.setContentText("Don't forget that you have Football planned!")
				.setContentIntent(pending);

		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(0, mBuilder.build());
	}

	/**
	 * Schedules one alarm for each hour and minute pair, one hour before that time on the current
	 * day. Example: hour 14, minute 30 gives 13:30:00 today, while hour 0 sets HOUR_OF_DAY to -1,
	 * which the lenient Calendar rolls back to 23:xx of the previous day. RTC alarms do not wake a
	 * sleeping device, and a trigger time already in the past fires as soon as it is set.
	 */
	public void notifyAtTime(ArrayList<Integer> hour, ArrayList<Integer> min) {

		for (int i = 0; i < hour.size(); i++) {
			for (int x = 0; x < min.size(); x++) {
				newHour = hour.get(i);
				newMin = min.get(x);
				// alarm goes off one hour before the planned time
				int finalHour = newHour - 1;
				// A new array is made on every pass, so only slot x is filled and read.
				Calendar[] cal = new Calendar[100];
				cal[x] = Calendar.getInstance();
				cal[x].set(Calendar.HOUR_OF_DAY, finalHour);
				cal[x].set(Calendar.MINUTE, newMin);
				cal[x].set(Calendar.SECOND, 0);

				Log.e("TIME", "tiiiiiiiiime " + String.valueOf(hour.get(0)));
				Log.e("MINUTE", "minute " + String.valueOf(min.get(0)));

				// The current time in milliseconds, cast to int, serves as the request code, so
				// calls made in different milliseconds get separate PendingIntents and do not
				// replace each other's alarms.
				int _id = (int) System.currentTimeMillis();
				myIntent = new Intent(this, MyReceiver.class);
				pendingIntent = PendingIntent.getBroadcast(this, _id, myIntent,
						0);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC,
						cal[x].getTimeInMillis(), pendingIntent);
			}
		}
	}

	/**
	 * Logs every name, then clears the whole contacts table only when the seconds field of the
	 * current time is 59, e.g. at 10:15:59; at any other second it only logs. The in-memory list
	 * and the adapter are left unchanged.
	 */
	public void deleteDatabase() {
		String nameQuery = "SELECT * FROM contacts";
		SQLiteDatabase db = conDatabase.getWritableDatabase();
		Cursor cursor = db.rawQuery(nameQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(1);
			Log.e("Before deletion", "Name " + name);
			cursor.moveToNext();
		}

		Calendar c = Calendar.getInstance();
		// The pattern "ss" yields the two-digit second, so parseInt gives a value from 0 to 59.
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		String strDate = sdf.format(c.getTime());

		// 59 seconds
		if (Integer.parseInt(strDate) == 59) {
			Log.e("Checking time : : : :", "Current Time " + strDate);
			String deleteQuery = "DELETE FROM contacts";
			SQLiteDatabase db1 = conDatabase.getWritableDatabase();
			// The DELETE is passed through rawQuery, and the loop that follows logs any rows the
			// cursor returns.
			Cursor cursor1 = db1.rawQuery(deleteQuery, null);

			// At this point deletedName still holds the value from an earlier run of the loop
			// below, or null on the first run.
			Log.e("After deletion", "Name " + deletedName);
			cursor1.moveToFirst();
			while (!cursor1.isAfterLast()) {
				deletedName = cursor1.getString(1);
				Log.e("After deletion", "Name " + deletedName);
				cursor1.moveToNext();
			}
		} else {
			Log.e("Checking time : : : :", "Time is incorrect ");
		}

	}
}
