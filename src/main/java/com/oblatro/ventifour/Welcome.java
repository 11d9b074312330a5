/*
 * Shows the welcome layout, then opens the PlanActivity screen when planActivity is called with
 * the view that triggered it.
 */
package com.oblatro.ventifour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

public class Welcome extends Activity{
	NumberPicker np_hours, np_minutes;
	
	int hoursValue, minutesValue, twentyFour, timeLeft, correctDivision, finalHours, finalMinutes, i, x;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
	}

	//Used to move to the next screen
	public void planActivity(View view) {
		
		// An explicit intent targets PlanActivity by class, so no intent filter is needed to
		// resolve it.
		Intent planActivityIntent = new Intent(this, PlanActivity.class);
		
		startActivity(planActivityIntent);
	}

}
