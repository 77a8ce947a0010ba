package com.dravato.apps.islam.allah.names;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows show the name's image, field 0 and, when present, field 2.
 */
public class AllahNamesListAdaptor extends ArrayAdapter<AllahName> {

	AllahNamesHelper helper = null;

	public AllahNamesListAdaptor(Context context, int textViewResourceId, List<AllahName> objects) {
		super(context, textViewResourceId, objects);

		helper = AllahNamesHelper.getInstance(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not reused.
		View childView = LayoutInflater.from(getContext()).inflate(R.layout.allahnameitem, null);

		// changing background for each alternate row
		if (position % 2 == 0) {
			// Striping follows the position in the current, possibly filtered, list, so rows still
			// alternate after filtering.
			childView.setBackgroundColor(Color.parseColor("#33FFFFFF"));
		}

		String[] data = getItem(position).getNameDetails();

		// Set the image of the name; the drawable follows the name's own index so it stays right when filtered
		ImageView urdu = (ImageView) childView.findViewById(R.id.allahimage);
		urdu.setImageResource(getContext().getResources().getIdentifier("image" + (getItem(position).getIndex() + 1), "drawable", getContext().getPackageName()));

		TextView english = (TextView) childView.findViewById(R.id.englishname);
		english.setText(data[0].trim());

		// check if index 2 exists in the data for supplying meaning for the
		// name

		if (data.length > 2) {
			TextView meaning = (TextView) childView.findViewById(R.id.meaning);
			meaning.setText(data[2].trim());
		}

		return childView;

	}

	@Override
	public Filter getFilter() {

		// Returns ArrayAdapter's default filter unchanged, which matches on AllahName.toString().
		return super.getFilter();
	}

}
