package com.syledor.tapatalkpro.directory.search;

import com.syledor.tapatalkpro.bean.InterestTagBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the explore page shows: the categories of forums, kept in the cache between visits.
 */
public class ExploreModel implements Serializable
{
	private ArrayList<InterestTagBean> categoriesList;

	public ArrayList<InterestTagBean> getCategoriesList()
	{
		return categoriesList;
	}

	public void setCategoriesList(ArrayList<InterestTagBean> categoriesList)
	{
		this.categoriesList = categoriesList;
	}
}
