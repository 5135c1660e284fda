/*
 * The discover tab: one shared instance inflates a page of four rows, and a tap on any row starts
 * the matching activity through the host activity. onClick builds an empty Intent, sets its target
 * class from the clicked view's id, and returns early for any other id, so no Intent without a
 * target is ever started.
 */
package com.android.scrawkingdom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.attention.AttentionUserActivity;
import com.android.scrawkingdom.found.recommend.RecommendUserActivity;
import com.android.scrawkingdom.found.search.SearchActivity;
import com.android.scrawkingdom.found.whosee.WhoseeActivity;

/** 发现: 我的关注, 搜索用户, 推荐用户, 谁看过我 */
public class FoundFragment extends Fragment implements OnClickListener {

	/**
	 * Created lazily by getInstance and then kept in this static field, so every caller gets the
	 * same fragment object.
	 */
	private static FoundFragment mInstance;

	public FoundFragment() {}

	public static Fragment getInstance() {
		if (mInstance == null) {
			mInstance = new FoundFragment();
		}
		return mInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		View v = inflater.inflate(R.layout.fragment_found, null);
		((TextView) v.findViewById(R.id.title_txt)).setText(R.string.found_title);
		v.findViewById(R.id.attention_layout).setOnClickListener(this);
		v.findViewById(R.id.search_layout).setOnClickListener(this);
		v.findViewById(R.id.recommend_layout).setOnClickListener(this);
		v.findViewById(R.id.whosee_layout).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.attention_layout:
			intent.setClass(getActivity(), AttentionUserActivity.class);
			break;
		case R.id.search_layout:
			intent.setClass(getActivity(), SearchActivity.class);
			break;
		case R.id.recommend_layout:
			intent.setClass(getActivity(), RecommendUserActivity.class);
			break;
		case R.id.whosee_layout:
			intent.setClass(getActivity(), WhoseeActivity.class);
			break;
		default:
			return;
		}
		getActivity().startActivity(intent);
	}
}
