package com.oblatro.ventifour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

public class SleepingPattern extends Activity{
	NumberPicker np_hours, np_minutes;

	int hoursValue, minutesValue, twentyFour, timeLeft, correctDivision, finalHours, finalMinutes, i, x;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleeping_pattern);
		
		// Must run after setContentView, because the pickers are looked up in that layout.
		fillArray();
	}

	public void fillArray(){
		np_hours = (NumberPicker)findViewById(R.id.hourNumber);
		np_minutes = (NumberPicker)findViewById(R.id.minuteNumber);
	    
		// Array sizes match the picker ranges, so each index has a label: 0..24 gives 25 entries
		// and 0..60 gives 61.
		String[] hoursArray = new String[25];
		String[] minutesArray = new String[61];
		
		//Put values of the hours in the String array.
		for ( i = 0; i < hoursArray.length; i++) {
			hoursArray[i] = Integer.toString(i);
		}
		
		//Put values of the minutes in the String array.
		for ( x = 0; x < minutesArray.length; x++) {
			minutesArray[x] = Integer.toString(x);
		}
		
		//Initialize the Hours NumberPicker
		np_hours.setMinValue(0);
		np_hours.setMaxValue(24);
		// With wrapping off, scrolling stops at the ends instead of jumping from 24 back to 0.
		np_hours.setWrapSelectorWheel(false);
		np_hours.setDisplayedValues(hoursArray);
		
		//Initialize the Minutes NumberPicker
		np_minutes.setMinValue(0);
		np_minutes.setMaxValue(60);
		np_minutes.setWrapSelectorWheel(false);
		np_minutes.setDisplayedValues(minutesArray);
	}
	
	//Used to move to the next screen
	public void planActivity(View view) {
		
		Intent planActivityIntent = new Intent(this, PlanActivity.class);
		
		startActivity(planActivityIntent);
	}
    
}
