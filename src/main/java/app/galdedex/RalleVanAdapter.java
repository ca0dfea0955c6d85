package app.galdedex;

import androidx.viewpager2.adapter.e;

import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity;

public final class RalleVanAdapter extends e {

    public final GaldeDexListContainerActivity activity;

    public RalleVanAdapter(GaldeDexListContainerActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // The page count is read from the activity's items list on every call, so it follows later
        // changes to that list.
        return activity.items.size();
    }
}
