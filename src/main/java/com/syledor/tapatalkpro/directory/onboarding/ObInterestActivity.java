package com.syledor.tapatalkpro.directory.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.ui.ObBottomView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import account.signin.SignInHelper;
import app.base.BaseActivity;
import app.download.ActivityTransitions;
import app.onboarding.ActivityStack;
import app.onboarding.ObForumFragment;
import app.onboarding.ObHelper;
import app.onboarding.ObInterestCallback;
import app.onboarding.ObInterestFragment;
import app.onboarding.ObInterestPagerAdapter;
import app.onboarding.ObSecondCategoryFragment;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import onboarding2.OnboardingLoginFragment;

/**
 * Onboarding: pick interests, then sub-interests (when the chosen ones have any), then forums to
 * follow, then (unless started from the feed, "key_data_from" = type_for_feed) sign in. The
 * Back/Next bar steps through the pages.
 */
public class ObInterestActivity extends BaseActivity
{
	public String pageType;
	public ViewPager viewPager;
	public ObBottomView bottomView;
	public final ArrayList pages = new ArrayList();
	public ObInterestFragment interestFragment;
	public ObSecondCategoryFragment subcategoryFragment;
	public ObForumFragment forumFragment;
	/** Every interest tag loaded on the first page. */
	public ArrayList forumList;
	public final ArrayList selectedTags = new ArrayList();
	public final ArrayList selectedSecondTags = new ArrayList();
	public final ArrayList<MelvodexForum> selectedForums = new ArrayList<>();
	public final ArrayList selectedForumIds = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.ob_interest_layout);
		setSwipeBackEnable(false);
		ActivityStack.getInstance().track(this);
		this.pageType = getIntent().getStringExtra("key_data_from");
		this.viewPager = findViewById(ViewIds.ob_interest_vp);
		this.bottomView = findViewById(ViewIds.ob_bottom_view);
		this.bottomView.setListener(new ObInterestCallback(this));
		this.interestFragment = new ObInterestFragment();
		this.subcategoryFragment = new ObSecondCategoryFragment();
		this.forumFragment = new ObForumFragment();
		this.pages.add(this.interestFragment);
		this.pages.add(this.subcategoryFragment);
		this.pages.add(this.forumFragment);
		if (!"type_for_feed".equals(this.pageType))
		{
			OnboardingLoginFragment loginFragment = new OnboardingLoginFragment();
			Bundle args = new Bundle();
			args.putString("key_data_from", this.pageType);
			loginFragment.setArguments(args);
			this.pages.add(loginFragment);
		}
		this.viewPager.setOffscreenPageLimit(this.pages.size());
		this.viewPager.setAdapter(new ObInterestPagerAdapter(getSupportFragmentManager(), this.pages));
		updateState(false);
	}

	public ArrayList getSelectedTags()
	{
		return this.selectedTags;
	}

	/** A second page only when a chosen interest has sub-interests. */
	public boolean hasSubcategoryStep()
	{
		for (Object tag : this.selectedTags)
			if (!((InterestTagBean) tag).getSecondTag().isEmpty())
				return true;
		return false;
	}

	/**
	 * The categories the forum page asks for, id to name: the chosen sub-interests, and every chosen
	 * interest none of whose sub-interests was chosen.
	 */
	public LinkedHashMap getCategoryMap()
	{
		LinkedHashMap map = new LinkedHashMap();
		for (Object o : this.selectedTags)
		{
			InterestTagBean tag = (InterestTagBean) o;
			boolean anyInner = false;
			for (InterestTagBean.InnerTag inner : tag.getSecondTag())
				if (this.selectedSecondTags.contains(inner))
				{
					map.put(String.valueOf(inner.getSecondId()), inner.getSecondTagName());
					anyInner = true;
				}
			if (!anyInner)
				map.put(String.valueOf(tag.getFirstId()), tag.getFirstTag());
		}
		return map;
	}

	/** The Next button shows on the choosing pages, not on the sign-in page. */
	public void updateState(boolean back)
	{
		setActionEnabled(this.bottomView.currentStep < 3);
	}

	public void setActionEnabled(boolean enabled)
	{
		this.bottomView.nextButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	/** Follows the chosen forums. */
	public void saveSelections()
	{
		TkAccountManager manager = TkAccountManager.getInstance();
		for (MelvodexForum forum : this.selectedForums)
		{
			forum.setLastVisitTimestamp(System.currentTimeMillis());
			forum.setListOrder(System.currentTimeMillis());
			manager.saveAccount(forum);
		}
		ObHelper.saveFollowedFids(ActivityTransitions.toFidString(this.selectedForums));
	}

	public void finishInterestSelection()
	{
		saveSelections();
	}

	/** Signed in on the last page: follow the picks and go home. */
	public void onLoginSucceeded()
	{
		saveSelections();
		SignInHelper.launchAccountEntry(this);
		ActivityStack.getInstance().finishAll();
	}

	/** Skip: leave onboarding for the account home without following anything. */
	public void skip()
	{
		SignInHelper.launchAccountEntry(this);
		ActivityStack.getInstance().finishAll();
	}

	/** The account changed: the interest list is loaded again. */
	public void refreshInterests()
	{
		this.interestFragment.loadData();
	}
}
