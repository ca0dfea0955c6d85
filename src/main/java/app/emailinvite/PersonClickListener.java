/*
 * Forwards a click to PersonAdapter.onItemAction with the holder's current adapter position and
 * the clicked view. Both kinds make the same call, and the adapter tells button clicks from row
 * clicks by the view's type, not by kind.
 */
package app.emailinvite;

import android.view.View;

public final class PersonClickListener implements View.OnClickListener {

    // Selects which of the merged callbacks runs
    public final int kind;

    public final PersonViewHolder holder;

    public final PersonAdapter adapter;

    public PersonClickListener(PersonViewHolder holder, PersonAdapter adapter, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                adapter.onItemAction(holder.getAdapterPosition(), v);
                break;
            default:
                adapter.onItemAction(holder.getAdapterPosition(), v);
        }
    }
}
