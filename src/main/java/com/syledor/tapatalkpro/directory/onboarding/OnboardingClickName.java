package com.syledor.tapatalkpro.directory.onboarding;

/**
 * What was tapped on an onboarding list: a category's "see more", an interest's second tag, a
 * forum row or its follow button, the search box, skip, or the retry row shown without network.
 */
public enum OnboardingClickName
{
	Category_see_more,
	Interest_Second_Tag_Click,
	Interest_Forum_Item_Click,
	Interest_Follow_Btn_Click,
	Interest_Search_Click,
	Skip_Click,
	Interest_NetWork_No_data_Click
}
