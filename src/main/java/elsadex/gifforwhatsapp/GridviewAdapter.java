/*
 * Shows a list of strings as text cells built from gridview_row, and gives each of the first nine
 * positions its own fixed background colour. getView reuses recycled cells through a ViewHolder
 * tag, sets the text, then picks the colour by position in an if-else chain. The ArrayList given
 * to the constructor is held by reference, so getCount and getItem follow its current contents.
 */
package elsadex.gifforwhatsapp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

	/**
	 * Both fields are final, so the adapter always reads the same list object and activity.
	 */
	private final ArrayList<String> listName;
	private final NewActivity newActivity;

	public GridviewAdapter(NewActivity newActivity , ArrayList<String> listName) {
		this.listName = listName;

		this.newActivity = newActivity;

	}

	@Override
	public int getCount() {
		return listName.size();
	}

	@Override
	public String getItem(int position) {
		return listName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = newActivity.getLayoutInflater();
		ViewHolder view;
		// A cell is inflated and its TextView cached in the tag only when no recycled view is
		// offered.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.gridview_row, null);
			view.txtViewTitle = convertView.findViewById(R.id.textView1);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled cell always shows the string at its new
		// position.
		view.txtViewTitle.setText(listName.get(position));
		// Each colour string is parsed in #AARRGGBB form. Position 3, for example, fails the first
		// three tests, matches here on the fourth, and gets #FFE0F21A. Positions 9 and up match no
		// branch, so the TextView keeps the background it already had, which on a recycled cell is
		// the colour of the position it last showed.
		if (position == 0) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FFEAA0A4"));
		}
		else if (position == 1) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FF8143D7"));
		}
		else if (position == 2) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FFCA1C30"));
		}
		else if (position == 3) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FFE0F21A"));
		}
		else if (position == 4) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FFF96B44"));
		}
		else if (position == 5) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FFB77172"));
		}
		else if (position == 6) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FF87EF85"));
		}
		
		else if (position == 7) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FF23CED7"));
		}
		else if (position == 8) 
		{
			view.txtViewTitle.setBackgroundColor(Color.parseColor("#FF1B29C4"));
		}
		return convertView;
	}
	public static class ViewHolder {
		public TextView txtViewTitle;

	}
}
