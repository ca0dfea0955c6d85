/*
 * Bare RecyclerView holder with no fields; PersonalizeClickListener reads only its adapter
 * position.
 */
package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PersonalizeMelvodexHolder extends RecyclerView.ViewHolder {

    public PersonalizeMelvodexHolder(View view) {
        super(view);
    }

}
