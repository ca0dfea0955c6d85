/*
 * Serializable bean that inflates a new view from the nopmlayout resource on each call.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.syledor.melvodexHD.R;

import java.io.Serializable;

public class NoPMView extends BaseBean implements Serializable{

	private static final long serialVersionUID = -4135396936313970496L;
	
	public View getItemView(Activity mContext){
		
		LayoutInflater inflater = mContext.getLayoutInflater();
		// With a null parent the view is left unattached, and its root layout parameters are not
		// applied.
		View v = inflater.inflate(R.layout.nopmlayout, null);
		
		return v;
		
	}

}
