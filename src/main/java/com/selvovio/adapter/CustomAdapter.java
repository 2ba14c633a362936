/*
 * Spinner adapter for CategoryModel items that shows each category title in a spinner_rows view.
 * The same view is used in the closed spinner and in its drop-down. Rows are recycled with a
 * holder kept in the view's tag, so each row's TextView is looked up only once.
 */
package com.selvovio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvovio.R;
import com.selvovio.model.CategoryModel;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<CategoryModel> {

    LayoutInflater flater;

    public CustomAdapter(Activity context, int resouceId, int textviewId, ArrayList<CategoryModel> list){

        super(context,resouceId,textviewId, list);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView,position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView,position);
    }

    private View rowview(View convertView , int position){

        CategoryModel rowItem = getItem(position);

        viewHolder holder ;
        View rowview = convertView;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored as the tag. The else branch reads that tag back.
        if (rowview==null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_rows, null, false);

            holder.txtTitle = rowview.findViewById(R.id.mCat_Title);
            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }
            // Set on both paths so a reused row shows the current item's title.
            holder.txtTitle.setText(rowItem.getCat_title());


        return rowview;
    }

    private class viewHolder{
        TextView txtTitle;

    }

}
