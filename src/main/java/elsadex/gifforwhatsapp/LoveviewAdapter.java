/*
 * Binds a list of drawable ids to rows that each show one GifImageView. getView inflates gm_row
 * only when no recycled view comes in and keeps the row's image view in a ViewHolder tag. A reused
 * row therefore skips the lookup and only has its image resource swapped.
 */
package elsadex.gifforwhatsapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one GIF per row, and each list entry is a drawable resource id written as a decimal
 * string. The caller's list is stored, not copied.
 */
public class LoveviewAdapter extends BaseAdapter{

    private ArrayList<String> listlove;
    private NewActivity newActivity;

    public LoveviewAdapter(NewActivity newActivity , ArrayList<String> listlove) {
        this.listlove = listlove;
        this.newActivity = newActivity;
    }

    @Override
    public int getCount() {
        return listlove.size();
    }

    @Override
    public Object getItem(int position) {
        return listlove.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = newActivity.getLayoutInflater();
        ViewHolder view;
        if(convertView==null){
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.gm_row, null);
            view.image1 = convertView.findViewById(R.id.image1);
            convertView.setTag(view);
        }else{
            view = (ViewHolder) convertView.getTag();
        }

        // The entry must parse as a decimal int, or parseInt throws NumberFormatException; the
        // string "123" is set as resource id 123.
        view.image1.setImageResource(Integer.parseInt(listlove.get(position)));

        return convertView;
    }
    public static class ViewHolder {
        public GifImageView image1;

    }
}
