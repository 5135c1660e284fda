/*
 * Fragment for the entertainment tab that inflates a fixed layout and logs each lifecycle callback
 * it overrides, from onAttach to onDetach, under the "appdev" tag. Each message is prefixed with
 * the FragmentName field, so the order of callbacks can be followed in the log. getInstance hands
 * out one shared instance.
 */
package com.android.scrawkingdom.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.scrawkingdom.R;

public class EntertainmentFragment extends Fragment {

	private static EntertainmentFragment mInstance;

	/**
	 * Prefix for the log lines, e.g. "EntertainmentFragment onStart".
	 */
	private String FragmentName = "EntertainmentFragment";

	public EntertainmentFragment() {
		super();
	}

	/**
	 * Creates the fragment on the first call and returns the same object on every later call, so
	 * each caller gets one shared instance.
	 */
	public static Fragment getInstance() {
		if (mInstance == null)
			mInstance = new EntertainmentFragment();
		return mInstance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("appdev", FragmentName + " onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("appdev", FragmentName + " onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("appdev", FragmentName + " onCreateView");
		// No parent is passed to inflate, so the returned view is not attached here; the fragment
		// manager adds it to the container.
		return inflater.inflate(R.layout.fragment_entertainment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("appdev", FragmentName + " onActivityCreated");

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("appdev", FragmentName + " onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("appdev", FragmentName + " onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("appdev", FragmentName + " onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("appdev", FragmentName + " onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("appdev", FragmentName + " onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("appdev", FragmentName + " onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("appdev", FragmentName + " onDetach");
	}

}
