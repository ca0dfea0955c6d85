/*
 * Holds one square image cell and sizes such cells so that about 4.8 of them fit across the screen
 * width minus one horizontal margin.
 */
package app.forum.browse;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.image.SquaredImageView;

public final class SquareImageHolder extends RecyclerView.ViewHolder {
    public SquaredImageView imageView;

    public SquareImageHolder(View itemView) {
        super(itemView);
    }

    public static void fitSquareWidth(Context c, SquaredImageView imageView) {
        float padding = c.getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
        int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        float itemWidth = screenWidth - padding;
        // leaves the width untouched when the margin is wider than the screen
        if (itemWidth >= 0) {
            // For example, a 1080 px screen with a 48 px margin gives 1032 / 4.8, which is
            // truncated to 215 px.
            imageView.getLayoutParams().width = (int) (itemWidth / 4.8);
        }
    }
}
