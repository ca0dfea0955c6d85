package app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.view.TKBaseActivity;


/**
 * Base of the app's screens: a toolbar set as the action bar, a progress dialog, the flags the
 * login and status dialogs share.
 */
public class BaseActivity extends TKBaseActivity
{
	public Toolbar toolbar;
	public ProgressDialog progress;
	/** Set while a forum status dialog is open, so a second one is not stacked on it. */
	public boolean dialogShowing;
	/** Set while a web login runs on behalf of this screen. */
	public boolean loginInProgress;
	public boolean isPaused;
	public boolean visible;
	public View hintView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.isPaused = false;
		this.visible = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.isPaused = true;
		this.visible = false;
	}

	@Override
	public void onDestroy()
	{
		closeProgress();
		super.onDestroy();
	}

	/**
	 * Makes the view the action bar, with a back arrow. A view that is not a Toolbar is ignored.
	 */
	public Toolbar setToolbar(View view)
	{
		if (!(view instanceof Toolbar))
			return null;
		this.toolbar = (Toolbar) view;
		setSupportActionBar(this.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);
		return this.toolbar;
	}

	/**
	 * Resets the action bar before a hosted fragment sets its own title: no custom view, title
	 * shown, bar visible.
	 */
	public void prepareToolbar()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null)
			return;
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.show();
	}

	public Toolbar getToolbar()
	{
		return this.toolbar;
	}

	public void showProgress()
	{
		showProgress(null);
	}

	public void showProgress(String message)
	{
		if (isFinishing())
			return;
		if (this.progress == null)
		{
			this.progress = new ProgressDialog(this);
			this.progress.setIndeterminate(true);
			this.progress.setCancelable(false);
		}
		this.progress.setMessage(message);
		if (!this.progress.isShowing())
			this.progress.show();
	}

	public void closeProgress()
	{
		if (this.progress != null && this.progress.isShowing())
			this.progress.dismiss();
	}

	public void hideProgress()
	{
		closeProgress();
	}

	/** Ends any loading shown over the screen. */
	public void removeLoading()
	{
		closeProgress();
	}

	/** The toolbar's back arrow goes back as the Back key does. */
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}
}
