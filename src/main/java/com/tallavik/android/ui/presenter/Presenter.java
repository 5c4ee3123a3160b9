/*
 * Base presenter holding the context and view. It offers no-op lifecycle hooks for subclasses and
 * a lock-guarded list of async tasks that can be cancelled together.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class Presenter<T>
{
	protected Context mContext;
	protected T mView;

	private List<AsyncTask> asyncTasks = new ArrayList<>();

	public Presenter(Context context, T view)
	{
		mContext = context;
		mView = view;
	}

	public void onCreate(){}
	public void onStart(){}
	public void onResume(){}
	public void onPause(){}
	public void onStop(){}
	public void onDestroy(){}

	protected synchronized void cancelAsyncTasks()
	{
		for(AsyncTask task : asyncTasks)
			task.cancel(true);
		asyncTasks.clear();
	}

	/**
	 * Requires mContext to be an Activity; finishes it with no exit animation.
	 */
	protected void finishActivity()
	{
		((Activity) mContext).overridePendingTransition(0, 0);
		((Activity) mContext).finish();
	}

	protected <T extends AsyncTask> T registerAsyncTask(T task, boolean cancelPrevious)
	{
		// Cancelling before adding leaves the new task as the only one kept.
		if (cancelPrevious) cancelAsyncTasks();

		synchronized (this)
		{
			asyncTasks.add(task);
		}
		return task;
	}
}
