/*
 * A Robolectric test that builds the like-list adapter around a status for forum 99 and adds one
 * member to its items. No RecyclerView is involved: the first row's holder is created with a bare
 * FrameLayout parent and bound by hand. The test then checks which name views the bound row shows
 * and hides.
 */
package app.person;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIds;

/** The people who reacted to a post (the likers list's rows). */
@RunWith(RobolectricTestRunner.class)
public class PersonListAdapterTest {

    @Test
    public void likerRowShowsTheMembersName() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumStatus status = new ForumStatus(activity);
        status.melvodexForum = new MelvodexForum();
        status.melvodexForum.setId(99);
        // LIKE selects the reaction type the list is built for.
        PersonListAdapter adapter = new PersonListAdapter(status, GaldeDexType.LIKE, activity, null);
        UserBean liker = new UserBean();
        liker.setForumUsername("anne");
        // The member is added straight to the adapter's item list, so position 0 is this liker.
        adapter.getItems().add(liker);

        // The view type is read from the adapter for position 0, so the matching holder kind is
        // created.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);

        TextView name = row.itemView.findViewById(ViewIds.person_item_username);
        assertEquals("anne", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(ViewIds.person_item_forum_name).getVisibility());
    }
}
