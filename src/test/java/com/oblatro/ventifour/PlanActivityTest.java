/*
 * Robolectric tests that drive PlanActivity through its menu, list clicks and dialogs like a user
 * would. They then check the adapter, the table through a new ContactsDatabase, scheduled alarms,
 * posted notifications and log output. addPlan fills and confirms the add form. openEdit clicks a
 * row and takes the edit path from the choice dialog. press clicks a button and then idles the
 * main looper, so that work the click posts has run before any assert reads its result.
 */
package com.oblatro.ventifour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the shadow of the application's AlarmManager; the alarm tests read scheduled alarms
	 * from it.
	 */
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void listShowsSavedPlansAfterReopening() {
		// The first instance is taken through pause, stop and destroy. That way the second
		// instance can only show the two plans by loading them from the database.
		ActivityController<PlanActivity> controller = Robolectric
				.buildActivity(PlanActivity.class).setup();
		PlanActivity plans = controller.get();
		LinearLayout layout = (LinearLayout) plans.findViewById(R.id.linearLayout);
		// The ad banner must be the last child of the layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		assertTrue(plans.getActionBar().isShowing());
		addPlan(plans, "Football", "Park", 18, 30, 1, 30);
		addPlan(plans, "Dinner", "Home", 20, 0, 0, 45);
		controller.pause().stop().destroy();

		ListView list = (ListView) Robolectric.setupActivity(PlanActivity.class)
				.findViewById(R.id.ListView01);
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "Football", "Park", "18:30", "1 h 30 min");
		assertRow(list, 1, "Dinner", "Home", "20:00", "0 h 45 min");
	}

	@Test
	public void addSavesPlanAndSetsAlarmAnHourBefore() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Football", "Park", 18, 30, 1, 30);

		assertEquals(1, listOf(plans).getAdapter().getCount());
		assertEquals("Football", new ContactsDatabase(context).getAllContacts().get(0)
				.getActivity());
		// A plan at 18:30 must give an RTC alarm at 17:30:00, one hour earlier, with the seconds
		// zeroed.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals(0, at.get(Calendar.SECOND));
	}

	@Test
	public void addWithEmptyActivityShowsToastAndSavesNothing() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "", "Park", 18, 30, 1, 30);

		// An empty activity must raise this toast and leave both the list and the table empty.
		assertEquals("You missed out part of the plan!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, listOf(plans).getAdapter().getCount());
		assertTrue(new ContactsDatabase(context).getAllContacts().isEmpty());
	}

	@Test
	public void editOpensStoredPlanWithDurationAndUpdatesIt() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Football", "Park", 18, 30, 3, 15);
		addPlan(plans, "Dinner", "Home", 20, 0, 0, 45);
		// Counted after both adds, so the edit must schedule exactly one more alarm.
		int alarmsBefore = alarms.getScheduledAlarms().size();

		// Position 0 is Football, and the form must come back filled with its stored minute and
		// its 3 h 15 min duration.
		AlertDialog form = openEdit(plans, 0);
		assertEquals("Football", ((EditText) form.findViewById(R.id.activity)).getText()
				.toString());
		assertEquals(30, ((TimePicker) form.findViewById(R.id.timePicker)).getCurrentMinute()
				.intValue());
		assertEquals(3, ((NumberPicker) form.findViewById(R.id.hourNumber)).getValue());
		assertEquals(15, ((NumberPicker) form.findViewById(R.id.minuteNumber)).getValue());
		((EditText) form.findViewById(R.id.activity)).setText("Tennis");
		press(form, AlertDialog.BUTTON_POSITIVE);

		// The edit must change only row 0, keep its duration and leave Dinner at position 1.
		assertRow(listOf(plans), 0, "Tennis", "Park", "18:30", "3 h 15 min");
		Contacts stored = new ContactsDatabase(context).getAllContacts().get(0);
		assertEquals("Tennis", stored.getActivity());
		assertEquals(3, stored.getDurationHour());
		assertEquals(15, stored.getDurationMinute());
		assertEquals("Dinner", new ContactsDatabase(context).getAllContacts().get(1)
				.getActivity());
		assertEquals(alarmsBefore + 1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void deleteLeavesOtherRowsReachingTheirOwnPlans() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Football", "Park", 18, 30, 1, 30);
		addPlan(plans, "Dinner", "Home", 20, 0, 0, 45);
		addPlan(plans, "Swim", "Pool", 7, 0, 1, 0);

		// Clicks Dinner at position 1, and the choice dialog's positive button deletes it.
		listOf(plans).performItemClick(null, 1, 1);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, listOf(plans).getAdapter().getCount());
		assertEquals(2, new ContactsDatabase(context).getAllContacts().size());

		// Position 1 must now be Swim, and editing it must change the second stored row. This
		// holds because deleteContact moved Swim's id from 3 to 2, closing the gap.
		AlertDialog form = openEdit(plans, 1);
		assertEquals("Swim", ((EditText) form.findViewById(R.id.activity)).getText()
				.toString());
		((EditText) form.findViewById(R.id.location)).setText("Lake");
		press(form, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Lake", new ContactsDatabase(context).getAllContacts().get(1)
				.getLocation());

		// Read gets id 3 after the renumbering. Deleting position 0 then moves Swim to id 1 and
		// Read to id 2, so position 1 must still open Read.
		addPlan(plans, "Read", "Library", 21, 0, 0, 30);
		listOf(plans).performItemClick(null, 0, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		List<Contacts> left = new ContactsDatabase(context).getAllContacts();
		assertEquals("Swim", left.get(0).getActivity());
		assertEquals("Read", left.get(1).getActivity());
		assertEquals("Read", ((EditText) openEdit(plans, 1).findViewById(R.id.activity))
				.getText().toString());
	}

	@Test
	public void alarmPostsReminderNamingTheActivity() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Swim", "Pool", 7, 0, 1, 0);

		// Firing the alarm and idling the looper runs MyReceiver, whose reminder must name the
		// plan just added and open PlanActivity.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Notification reminder = latestNotification();
		assertEquals("Swim", shadowOf(reminder).getContentTitle());
		assertEquals("Don't forget that you have Swim planned!", shadowOf(reminder)
				.getContentText());
		assertOpensPlans(reminder);
	}

	@Test
	public void notificationOpensPlans() {
		// notification() is called directly with no plan added, and its title must still be
		// Football.
		Robolectric.setupActivity(PlanActivity.class).notification();

		Notification football = latestNotification();
		assertEquals("Football", shadowOf(football).getContentTitle());
		assertOpensPlans(football);
	}

	@Test
	public void orderTimeLogsStoredThenByHour() {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Dinner", "Home", 20, 0, 0, 45);
		addPlan(plans, "Swim", "Pool", 7, 15, 1, 0);
		addPlan(plans, "Lunch", "Cafe", 12, 30, 1, 0);
		// The log is cleared after the adds, so only orderTime's messages are compared. BEFORE is
		// in stored order and AFTER is sorted by hour: 7:15, 12:30, 20:00.
		ShadowLog.clear();

		plans.orderTime();
		assertEquals(List.of("timeHr20timeMin0", "timeHr7timeMin15", "timeHr12timeMin30"),
				messages("Check if ordered BEFORE"));
		assertEquals(List.of("timeHr7timeMin15", "timeHr12timeMin30", "timeHr20timeMin0"),
				messages("Check if ordered AFTER"));
	}

	@Test
	public void deleteDatabaseDeletesOnlyAtSecond59() throws InterruptedException {
		PlanActivity plans = Robolectric.setupActivity(PlanActivity.class);
		addPlan(plans, "Dinner", "Home", 20, 0, 0, 45);
		// Waits while the second is 58 or 59, so the first call cannot land on second 59. That
		// call must log the name and the time message and keep the row.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
			Thread.sleep(200);
		}

		plans.deleteDatabase();
		assertEquals(List.of("Name Dinner"), messages("Before deletion"));
		assertEquals(List.of("Time is incorrect "), messages("Checking time : : : :"));
		assertEquals(1, new ContactsDatabase(context).getAllContacts().size());

		// Polls until the clock reaches second 59, which can take up to a minute. At that point
		// deleteDatabase must empty the table.
		while (Calendar.getInstance().get(Calendar.SECOND) != 59) {
			Thread.sleep(50);
		}
		plans.deleteDatabase();
		assertTrue(new ContactsDatabase(context).getAllContacts().isEmpty());
	}

	private static void addPlan(PlanActivity plans, String activity, String location, int hour,
			int minute, int durationHour, int durationMinute) {
		// Each call opens a new add form, so the latest dialog is always the one just opened.
		shadowOf(plans).clickMenuItem(R.id.add);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form.findViewById(R.id.activity)).setText(activity);
		((EditText) form.findViewById(R.id.location)).setText(location);
		((TimePicker) form.findViewById(R.id.timePicker)).setCurrentHour(hour);
		((TimePicker) form.findViewById(R.id.timePicker)).setCurrentMinute(minute);
		((NumberPicker) form.findViewById(R.id.hourNumber)).setValue(durationHour);
		((NumberPicker) form.findViewById(R.id.minuteNumber)).setValue(durationMinute);
		press(form, AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * The row click opens a choice dialog, and its negative button leads to the edit form, which
	 * is then the latest dialog.
	 */
	private static AlertDialog openEdit(PlanActivity plans, int position) {
		listOf(plans).performItemClick(null, position, position);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs anything the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView listOf(PlanActivity plans) {
		return (ListView) plans.findViewById(R.id.ListView01);
	}

	/**
	 * Builds a fresh row with a null convertView, so getView's own output is checked. The texts go
	 * in the order activity, location, time, duration.
	 */
	private static void assertRow(ListView list, int position, String... texts) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		int[] ids = { R.id.activity, R.id.location, R.id.time, R.id.duration };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
		}
	}

	/**
	 * Fails unless exactly one notification has been posted, so earlier leftovers would show up.
	 */
	private Notification latestNotification() {
		List<Notification> posted = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	/**
	 * The intent saved inside the content PendingIntent must target PlanActivity.
	 */
	private static void assertOpensPlans(Notification notification) {
		assertEquals(PlanActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Returns the messages logged under this tag, in the order they were logged.
	 */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
