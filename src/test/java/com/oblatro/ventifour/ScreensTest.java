/*
 * Robolectric tests for the two launcher screens. The package must list Welcome and
 * SleepingPattern as launcher entries, and each must have a button whose text holds "Plan" that
 * starts PlanActivity. SleepingPattern's duration pickers must also reach 24 hours and 60 minutes
 * without wrapping.
 */
package com.oblatro.ventifour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void launcherListsWelcomeAndSleepingPattern() {
		// Limiting the query to this package keeps other apps' launcher activities out of the
		// list.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> entries = new ArrayList<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			entries.add(info.activityInfo.name);
		}
		assertTrue(entries.contains(Welcome.class.getName()));
		assertTrue(entries.contains(SleepingPattern.class.getName()));
	}

	@Test
	public void welcomeButtonOpensPlans() {
		assertButtonOpensPlans(Robolectric.setupActivity(Welcome.class));
	}

	@Test
	public void sleepingPatternPickersAndButton() {
		SleepingPattern screen = Robolectric.setupActivity(SleepingPattern.class);
		NumberPicker hours = (NumberPicker) screen.findViewById(R.id.hourNumber);
		NumberPicker minutes = (NumberPicker) screen.findViewById(R.id.minuteNumber);
		// A max of 24 with "24" at index 24 means each picker index equals the number shown, 0 to
		// 24; the minutes work the same way, 0 to 60.
		assertEquals(24, hours.getMaxValue());
		assertEquals("24", hours.getDisplayedValues()[24]);
		assertFalse(hours.getWrapSelectorWheel());
		assertEquals(60, minutes.getMaxValue());
		assertEquals("60", minutes.getDisplayedValues()[60]);
		assertFalse(minutes.getWrapSelectorWheel());
		assertButtonOpensPlans(screen);
	}

	private static void assertButtonOpensPlans(Activity screen) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects every view whose text contains "Plan", and only the Buttons among them are
		// clicked.
		screen.getWindow().getDecorView().findViewsWithText(found, "Plan",
				View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
			}
		}
		// The click must have started PlanActivity as the next activity.
		assertEquals(PlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
