/*
 * Feeds a list of drawable resource ids to an AdapterView and shows each one as a GIF in a gm_row
 * layout. Rows are reused through a ViewHolder kept in the view's tag, so findViewById runs only
 * when a row is first inflated. getView then sets the image for the position.
 */
package elsadex.gifforwhatsapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class SryviewAdapter extends BaseAdapter {
    private ArrayList<Integer> listsry;
    private NewActivity newActivity;

    public SryviewAdapter(NewActivity newActivity, ArrayList<Integer> listsry) {
        this.listsry = listsry;
        this.newActivity = newActivity;
    }

    @Override
    public int getCount() {
        return listsry.size();
    }

    @Override
    public Object getItem(int position) {
        return listsry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart and callers must go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = newActivity.getLayoutInflater();
        ViewHolder view;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.gm_row, null);
            view.image1 = convertView.findViewById(R.id.image1);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // Reused rows always get a new image here, so no GIF from an earlier position stays
        // visible.
        view.image1.setImageResource(listsry.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public GifImageView image1;
    }
}
