/*
 * Holds the header row's views. CreateGroupAdapter.onCreateViewHolder assigns every field after
 * construction, and onBindViewHolder reads them, using context for the caption strings.
 */
package app.groupsettings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.TKAvatarImageView;

// Header row holder for the group-creation screen.
public final class CreateGroupHeaderHolder extends RecyclerView.ViewHolder {
    public ImageView cameraIcon;
    public ImageView editIcon;
    public ImageView backgroundView;
    public Context context;
    public TKAvatarImageView forumIcon;
    public TextView groupName;
    public TextView coverText;

    public CreateGroupHeaderHolder(View view) {
        super(view);
    }
}
