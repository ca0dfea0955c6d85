/*
 * Holds one directory category and builds its list row; only the name is drawn, while id and
 * numberOfForums are just carried.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syledor.melvodexHD.R;

import java.io.Serializable;

/**
 * A category of the forum directory: its name, id and how many forums it holds.
 */
public class MelvodexCategory implements Serializable {

    private String id;
    private String name;
    private int numberOfForums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfForums() {
        return numberOfForums;
    }

    public void setNumberOfForums(int numberOfForums) {
        this.numberOfForums = numberOfForums;
    }

    /** The category's row: its name. */
    public View getListItemView(int position, View convertView, ViewGroup parent, Activity activity) {
        // Reuses the recycled row when the list passes one, else inflates categoryitem with
        // attachToRoot false so the list itself attaches the new view. A reused row must come from
        // the same layout, since directorytext is looked up in it.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.categoryitem, parent, false);
        ((TextView) view.findViewById(R.id.directorytext)).setText(name);
        return view;
    }
}
