/*
 * Holds a section title row. On creation it styles the title text for the light or dark theme and
 * hides the mark-read control; it keeps no view references.
 */
package app.forum.browse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ThemeUtils;
import app.resources2.ViewIds;

import com.melvodex.base.util.AppUtils;

public final class TitleHolder extends RecyclerView.ViewHolder {

    public TitleHolder(View item) {
        super(item);
        Context c = item.getContext();
        ThemeUtils.styleTitleText(c,
                (TextView) item.findViewById(ViewIds.title_name),
                AppUtils.isLightTheme(c));
        item.findViewById(ViewIds.mark_read).setVisibility(View.GONE);
    }
}
