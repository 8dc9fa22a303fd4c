/*
 * Supplies GifImageView rows, one per drawable resource ID in the list, for an AdapterView in
 * NewActivity, using the gm_row layout. Items come straight from the ArrayList given to the
 * constructor, which is not copied. getView inflates a row only when none is recycled and caches
 * its image view in a ViewHolder tag.
 */
package elsadex.gifforwhatsapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class GnviewAdapter extends BaseAdapter{

    private ArrayList<Integer> listgn;
    private NewActivity newActivity;

    public GnviewAdapter(NewActivity newActivity , ArrayList<Integer> listgn) {
        this.listgn = listgn;
        this.newActivity = newActivity;
    }

    @Override
    public int getCount() {
        return listgn.size();
    }

    @Override
    public Object getItem(int position) {
        return listgn.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = newActivity.getLayoutInflater();
        ViewHolder view;
        // Fresh rows get a new holder; recycled rows already carry one in their tag.
        if(convertView==null){
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.gm_row, null);
            view.image1 = convertView.findViewById(R.id.image1);
            convertView.setTag(view);
        }else{
            // The tag must hold this adapter's ViewHolder, or this cast throws.
            view = (ViewHolder) convertView.getTag();
        }

        // Rebinding the image on each call keeps a recycled row from showing its previous
        // position's GIF.
        view.image1.setImageResource(listgn.get(position));

        return convertView;
    }
    public static class ViewHolder {
        public GifImageView image1;

    }
}
