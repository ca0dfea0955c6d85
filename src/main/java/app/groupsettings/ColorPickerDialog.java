/*
 * Shows a modal grid of 48 colour swatches and reports the chosen one. showColorPicker loads the
 * colour ints, derives a parallel list of "#" hex strings, wires a ColorAdapter into a four-column
 * RecyclerView, opens the dialog and can pre-check a colour. The fields adapter, colorValues,
 * hexColors, callback and dialog are the state shared with the adapter and with
 * ColorDialogListener. All but callback are filled only by showColorPicker.
 */
package app.groupsettings;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ActionDispatcher;
import app.resources2.ColorResIds;

import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

// Grid colour picker dialog.
public final class ColorPickerDialog {
    /**
     * Used for resource lookup, view creation and the dialog builder.
     */
    public final Context context;
    /**
     * Replaced by showColorPicker; index i here and in hexColors describe the same swatch.
     */
    public ArrayList colorValues = new ArrayList();
    /**
     * Final and only ever appended to. A second showColorPicker call adds another 48 strings after
     * the first ones while colorValues is replaced, so the two lists then differ in length.
     */
    public final ArrayList hexColors = new ArrayList();
    /**
     * May be null; the OK listener then reports nothing.
     */
    public final ColorSelectCallback callback;
    /**
     * Set from builder.show(); the Cancel listener dismisses through it.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    public RelativeLayout layout;
    /**
     * Its selectedIndex is what the OK button reports.
     */
    public ColorAdapter adapter;

    /**
     * Only stores its arguments; no views exist until showColorPicker runs.
     */
    public ColorPickerDialog(Context contextInput, ColorSelectCallback callback) {
        context = contextInput;
        this.callback = callback;
    }

    // Builds the dialog:
    // step 1 – loads 48 colour constants (background gray, + 47 create_color swatches) into colorValues;
    //          converts each Integer to a hex string (first 2 chars = alpha, stripped to produce #RRGGBB strings);
    // step 2 – creates a RelativeLayout + RecyclerView (wrap-content) as the dialog body;
    //          configures ColorAdapter with a click listener (ActionDispatcher(13)), a GridLayoutManager(4),
    //          and a GridSpacingItemDecoration (5dp first spacing, 12dp other spacing, 4 columns);
    // step 3 – creates AlertDialog with title "select_a_color", sets OK → ColorDialogListener(0),
    //          non-cancelable; if cancel flag is true also shows Cancel → ColorDialogListener(1);
    //          if selectedColor is already in hexColors, pre-selects it in the adapter.
    public void showColorPicker(String selectedColor, boolean showCancel) {
        // Step 1: load 48 colour constants
        ArrayList colorObjects = new ArrayList();
        {
            Context ctx = this.context;
            // The call order fixes each colour's index. The gray background is index 0, which
            // ColorAdapter draws with a black check mark, and create_color2 to create_color48
            // follow at 1 to 47.
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, R.color.background_gray_f8, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color2, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color3, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color4, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color5, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color6, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color7, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color8, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color9, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color10, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color11, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color12, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color13, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color14, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color15, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color16, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color17, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color18, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color19, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color20, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color21, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color22, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color23, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color24, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color25, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color26, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color27, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color28, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color29, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color30, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color31, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color32, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color33, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color34, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color35, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color36, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color37, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color38, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color39, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color40, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color41, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color42, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color43, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color44, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color45, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color46, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color47, colorObjects);
            net.pubnative.lite.sdk.AppHelpers.addColor(ctx, ColorResIds.create_color48, colorObjects);
        }
        // colorValues now refers to the same list object that is converted below.
        colorValues = colorObjects;

        // Convert to #RRGGBB hex strings
        Iterator it = colorObjects.iterator();
        while (it.hasNext()) {
            int colorInt = ((Integer) it.next()).intValue();
            // toHexString writes the int as unsigned lowercase hex without leading zeros. An
            // opaque colour such as 0xFF336699 gives "ff336699", eight characters, so the alpha
            // byte is cut and "#336699" results. Strings shorter than eight characters are kept
            // whole.
            String hex = Integer.toHexString(colorInt);
            String strippedHex = hex;
            if (hex.length() == 8)
                strippedHex = hex.substring(2);
            hexColors.add("#" + strippedHex);
        }

        // Step 2: build layout with RecyclerView
        this.layout = new RelativeLayout(this.context);
        this.layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this.context);
        RelativeLayout.LayoutParams rvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The grid is centred in the layout.
        rvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.layout.addView(recyclerView, rvParams);

        ColorAdapter adapter = new ColorAdapter();
        ArrayList colors = this.colorValues;
        // This dispatcher is only stored on the adapter as clickListener; the cells' own tap
        // handlers are set in ColorAdapter.onCreateViewHolder.
        ActionDispatcher clickListener = new ActionDispatcher(this, 13);
        ArrayList items = new ArrayList();
        // ColorAdapter compares each position with this index, so -1 shows no check mark, and the
        // OK button reports nothing until a selection exists.
        int initialIndex = -1;
        adapter.selectedIndex = initialIndex;
        adapter.context = this.context;
        adapter.colors = colors;
        adapter.clickListener = clickListener;
        this.adapter = adapter;

        // The column count 4 appears here and again in decoration.spanCount; keep the two equal
        // when changing the grid.
        GridLayoutManager glm = new GridLayoutManager(this.context, 4);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
        // The 5 dp and 12 dp spacings are turned into pixel values through DensityUtil.
        decoration.firstSpacing = DensityUtil.dip2px(this.context, 5.0f);
        int otherSpacing = DensityUtil.dip2px(this.context, 12.0f);
        decoration.spanCount = 4;
        decoration.setSpacing(otherSpacing);

        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(decoration);

        // Step 3: build the dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        String title = this.context.getResources().getString(com.melvodex.localization.R.string.select_a_color);
        builder.setTitle(title);
        builder.setView(this.layout);
        builder.setPositiveButton(com.melvodex.localization.R.string.ok, new ColorDialogListener(this, 0));
        // Back presses and outside taps do not close the dialog, so it closes only through its
        // buttons; without showCancel, OK is the only way out.
        builder.setCancelable(false);

        if (showCancel)
            builder.setNegativeButton(com.melvodex.localization.R.string.cancel, new ColorDialogListener(this, 1));

        // show() both creates and displays the dialog; the returned instance is kept for the
        // Cancel listener.
        this.dialog = builder.show();

        // Matching is an exact string comparison against the lowercase entries, so "#AA3366" does
        // not match "#aa3366" and nothing is pre-checked. A null selectedColor also finds nothing.
        // indexOf returns the first match.
        if (this.hexColors.contains(selectedColor)) {
            int selectedIndex = this.hexColors.indexOf(selectedColor);
            ColorAdapter colorAdapter = this.adapter;
            colorAdapter.selectedIndex = selectedIndex;
            // notifyDataSetChanged rebinds every cell, so the check mark appears at the new index
            // even though the grid is already on screen.
            colorAdapter.notifyDataSetChanged();
        }
    }
}
