/*
 * Serializable tab entry carrying an id, a name, a type and separate local and server visibility
 * flags. Custom readObject and writeObject stream the id, the name and both flags in one fixed
 * order. Equality depends on the id alone.
 */
package com.syledor.tapatalkpro.activity.forum.tab;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomizationTabBean
implements Serializable
{
	public static final long serialVersionUID = 5695117500863750108L;
	public int tabId;
	public String tabName;
	public String mType;
	public boolean isShowByLocal;
	public boolean isShowByServer;
	
	public CustomizationTabBean(int tabId, String tabName, boolean isShowByLocal)
	{
		this.tabId = tabId;
		this.tabName = tabName;
		this.isShowByLocal = isShowByLocal;
	}
	
	/**
	 * Fields must be read in exactly the order writeObject writes them. mType is not part of the
	 * stream, so a deserialized bean has a null type and getTabType reports "".
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		try
		{
			this.tabId = in.readInt();
			this.tabName = ((String) in.readObject());
			this.isShowByLocal = in.readBoolean();
			this.isShowByServer = in.readBoolean();
		}
		catch (Exception e) {}
	}
	
	private void writeObject(ObjectOutputStream o)  throws IOException
	{
		try
		{
			o.writeInt(this.tabId);
			o.writeObject(this.tabName);
			o.writeBoolean(this.isShowByLocal);
			o.writeBoolean(this.isShowByServer);
		}
		catch (Exception localException) {}
	}
	
	/**
	 * Two beans with the same tabId are equal even when their names, types or flags differ.
	 */
	public boolean equals(Object obj) 
	{
		if (this == obj) 
		{
			return true;
		}
		if (!(obj instanceof CustomizationTabBean)) 
		{
			return false;
		}
		CustomizationTabBean tabData = (CustomizationTabBean) obj;
		if (this.tabId != tabData.getTabId()) 
		{
			return false;
		}
		return true;
	}
	
	public int getTabId()
	{
		return this.tabId;
	}
	
	public String getTabName()
	{
		return this.tabName;
	}
	
	public String getTabType(){
		// A null type is reported as an empty string, so callers never see null here.
		return this.mType == null ? "" : this.mType;
	}
	
	public boolean isShowByLocal()
	{
		return this.isShowByLocal;
	}
	
	public boolean isShowByServer()
	{
		return this.isShowByServer;
	}
	
	public void setIsShowByLocal(boolean isShow)
	{
		this.isShowByLocal = isShow;
	}
	
	public void setIsShowByServer(boolean isShow)
	{
		this.isShowByServer = isShow;
	}
	
	public void setTabId(int TabId)
	{
		this.tabId = TabId;
	}
	
	public void setTabName(String TabName)
	{
		this.tabName = TabName;
	}
	
	public void setTabType(String type)
	{
		this.mType = type;
	}
}
