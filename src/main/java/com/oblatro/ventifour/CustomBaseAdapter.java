/*
 * Adapts a shared list of plans to a ListView. getCount and getItem read that list directly, and
 * getView fills the four text fields of a row from the plan at the same position. Rows are
 * recycled through convertView, so every field is set again on each call.
 */
package com.oblatro.ventifour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the list of plans that PlanActivity hands in, one custom_row_view each. The list is
 * not copied, so changes to it show after notifyDataSetChanged.
 */
public class CustomBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Contacts> contactsList;

	public CustomBaseAdapter(Context context, List<Contacts> contactsList) {
		this.inflater = LayoutInflater.from(context);
		this.contactsList = contactsList;
	}

	public int getCount() {
		return contactsList.size();
	}

	public Object getItem(int position) {
		return contactsList.get(position);
	}

	/**
	 * The id is the position itself, so after a delete the ids of the later rows shift down with
	 * them.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled row is passed in; with false, the parent only
		// supplies layout params and the ListView does the attaching.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_row_view, parent, false);
		}
		// For example, 18 and 30 give "18:30", and 0 h 45 gives "0 h 45 min", as the tests expect.
		Contacts contact = contactsList.get(position);
		((TextView) convertView.findViewById(R.id.activity)).setText(contact.getActivity());
		((TextView) convertView.findViewById(R.id.location)).setText(contact.getLocation());
		((TextView) convertView.findViewById(R.id.time)).setText(String.format("%02d:%02d",
				contact.getTimeHour(), contact.getTimeMinute()));
		((TextView) convertView.findViewById(R.id.duration)).setText(contact.getDurationHour()
				+ " h " + contact.getDurationMinute() + " min");
		return convertView;
	}
}
