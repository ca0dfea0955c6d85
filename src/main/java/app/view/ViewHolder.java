/*
 * Holds the views of a purchase layout, bound once by id. inflate builds the layout, optionally
 * attaches it, and resolves every child through require, which fails at once, naming the resource,
 * when an id is absent. The constructor only stores what it is given. Field names describe roles
 * and differ from the ids they are bound from.
 */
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

public final class ViewHolder {
    public final LinearLayout rootView;
    public final Button actionButton;
    /**
     * Bound from the lifetime container; nameView takes the lifetime description, summaryView the
     * lifetime name and timeView the lifetime price.
     */
    public final LinearLayout headerLayout;
    public final TextView nameView;
    public final TextView summaryView;
    public final TextView timeView;
    /**
     * Bound from the monthly container; footerTitleView takes the monthly description,
     * footerSubtitleView the monthly name and footerTimeView the monthly price.
     */
    public final LinearLayout footerLayout;
    public final TextView footerTitleView;
    public final TextView footerSubtitleView;
    public final TextView footerTimeView;
    /**
     * Bound from the statement content view, not from the monthly group.
     */
    public final TextView footerDetailView;

    /**
     * detailTwoView takes the yearly name and detailTwoView2 the yearly price.
     */
    public final TextView detailTwoView;
    public final TextView detailTwoView2;
    /**
     * Bound from the discount text view.
     */
    public final TextView titleView;

    /**
     * Arguments bind by position, so swapping two of the same type shows text in the wrong view,
     * e.g. the seventeenth argument goes to detailTwoView and the eighteenth to detailTwoView2.
     */
    public ViewHolder(LinearLayout rootView, ImageView iconView, TextView titleView, View divider, Button actionButton, LinearLayout headerLayout, TextView nameView, TextView summaryView, TextView timeView, LinearLayout footerLayout, TextView footerTitleView, TextView footerSubtitleView,
                       TextView footerTimeView, TextView footerDetailView, LinearLayout contentLayout, TextView detailOneView, TextView detailTwoView, TextView detailTwoView2) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.divider = divider;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.nameView = nameView;
        this.summaryView = summaryView;
        this.timeView = timeView;
        this.footerLayout = footerLayout;
        this.footerTitleView = footerTitleView;
        this.footerSubtitleView = footerSubtitleView;
        this.footerTimeView = footerTimeView;
        this.footerDetailView = footerDetailView;
        this.contentLayout = contentLayout;
        this.detailOneView = detailOneView;
        this.detailTwoView = detailTwoView;
        this.detailTwoView2 = detailTwoView2;
    }

    /**
     * Inflates the Black Friday purchase layout and binds its views; a missing view throws.
     */
    public static ViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout parameters while still returning the
        // inflated root itself. That root can then be cast to LinearLayout below, whether or not
        // it is added.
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
        // Searches under root for the id; a null result means the layout lacks that view.
        View view = AnalyticsUtils.findChildViewById(id, root);
        if (view == null) {
            // The message carries the resource name so the missing view can be identified from the
            // crash.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public final View divider;

    /**
     * Bound from the yearly container; detailOneView takes the yearly description.
     */
    public final LinearLayout contentLayout;
    public final TextView detailOneView;
    /**
     * Bound from the avatar view; actionButton comes from the join-now button and divider from the
     * divider view.
     */
    public final ImageView iconView;
}
