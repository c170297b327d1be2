/*
 * Looks up the ImageView with id image_item_img in a given view and keeps it.
 */
package com.dz.basic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dz.basic.miniroots.R;

class ViewHolder {
    ImageView img;
    ViewHolder(View  v){
        img = (ImageView)v.findViewById(R.id.image_item_img);
    }
}
