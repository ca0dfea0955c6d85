package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsUtils;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * Plain holder of a row's views; every field is final and set once in the constructor.
 */
public final class ViewHolder {
    public final LinearLayout rootView;
    public final Button actionButton;
    public final LinearLayout headerLayout;
    public final TextView nameView;
    public final TextView summaryView;
    public final TextView timeView;
    public final LinearLayout footerLayout;
    public final TextView footerTitleView;
    public final TextView footerSubtitleView;
    public final TextView footerTimeView;
    public final TextView footerDetailView;

    public final TextView detailTwoView;
    public final TextView detailTwoView2;
    public final TextView titleView;

    /**
     * Arguments bind by position, so swapping two of the same type shows text in the wrong view,
     * e.g. textView10 goes to detailTwoView and textView11 to detailTwoView2.
     */
    public ViewHolder(LinearLayout linearLayout, ImageView imageView, TextView textView, View view, Button button, LinearLayout linearLayout2, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout3, TextView textView5, TextView textView6,
                       TextView textView7, TextView textView8, LinearLayout linearLayout4, TextView textView9, TextView textView10, TextView textView11) {
        this.rootView = linearLayout;
        this.iconView = imageView;
        this.titleView = textView;
        this.divider = view;
        this.actionButton = button;
        this.headerLayout = linearLayout2;
        this.nameView = textView2;
        this.summaryView = textView3;
        this.timeView = textView4;
        this.footerLayout = linearLayout3;
        this.footerTitleView = textView5;
        this.footerSubtitleView = textView6;
        this.footerTimeView = textView7;
        this.footerDetailView = textView8;
        this.contentLayout = linearLayout4;
        this.detailOneView = textView9;
        this.detailTwoView = textView10;
        this.detailTwoView2 = textView11;
    }

    /**
     * Inflates the Black Friday purchase layout and binds its views; a missing view throws.
     */
    public static ViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutResources.activity_layout_blackfriday_purchase, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ViewHolder((LinearLayout) view, (ImageView) require(ViewIds.avatar, view),
                (TextView) require(ViewIds.discountText, view), require(ViewIds.divider, view),
                (Button) require(ViewIds.joinNow, view), (LinearLayout) require(ViewIds.lifetimeContainer, view),
                (TextView) require(ViewIds.lifetimeDescription, view), (TextView) require(ViewIds.lifetimeName, view),
                (TextView) require(ViewIds.lifetimePrice, view), (LinearLayout) require(ViewIds.monthlyContainer, view),
                (TextView) require(ViewIds.monthlyDescription, view), (TextView) require(ViewIds.monthlyName, view),
                (TextView) require(ViewIds.monthlyPrice, view), (TextView) require(ViewIds.statementContent, view),
                (LinearLayout) require(ViewIds.yearlyContainer, view), (TextView) require(ViewIds.yearlyDescription, view),
                (TextView) require(ViewIds.yearlyName, view), (TextView) require(ViewIds.yearlyPrice, view));
    }

    private static View require(int id, View root) {
        View view = AnalyticsUtils.findChildViewById(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    /**
     * Declared after the constructor but still final and assigned in it.
     */
    public final View divider;

    public final LinearLayout contentLayout;
    public final TextView detailOneView;
    public final ImageView iconView;
}
