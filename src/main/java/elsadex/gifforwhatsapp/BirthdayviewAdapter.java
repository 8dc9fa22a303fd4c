/*
 * Binds each drawable resource ID in the given list to a GifImageView in an inflated birthday_row
 * layout. getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package elsadex.gifforwhatsapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class BirthdayviewAdapter extends BaseAdapter{

	private ArrayList<Integer> listbirthday;
	private NewActivity newActivity;

	/**
	 * The ArrayList is stored by reference, not copied, so later edits to it change what the
	 * adapter reports.
	 */
	public BirthdayviewAdapter(NewActivity newActivity , ArrayList<Integer> listbirthday) {
		this.listbirthday = listbirthday;
		this.newActivity = newActivity;

	}

	@Override
	public int getCount() {
		return listbirthday.size();
	}

	@Override
	public Object getItem(int position) {
		return listbirthday.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = newActivity.getLayoutInflater();
		ViewHolder view;
		// A row is inflated only when no recycled view is offered. Caching the GifImageView in the
		// holder lets later binds skip findViewById.
		if(convertView==null){
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.birthday_row, null);
			view.image1 = convertView.findViewById(R.id.image1);
			convertView.setTag(view);
		}else{
			// The tag is cast straight to this ViewHolder, so any recycled view passed in must
			// have been built by this adapter.
			view = (ViewHolder) convertView.getTag();
		}

		view.image1.setImageResource(listbirthday.get(position));

		return convertView;
	}
	public static class ViewHolder {
		public GifImageView image1;

	}
}
