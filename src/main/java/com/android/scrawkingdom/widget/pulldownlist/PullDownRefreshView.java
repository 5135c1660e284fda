/*
 * Every touch passes through dispatchTouchEvent. It keeps mDownY and the isPulling flag, and moves
 * the header by half the finger's travel. The list sees only touches that are not part of a pull.
 * isRefreshing blocks new pulls and load-more calls until finishRefreshing or setOnLoadState
 * clears it. isLoading blocks repeated onLoadMore calls until setOnLoadState clears it.
 */
package com.android.scrawkingdom.widget.pulldownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.R;

/**
 * A vertical LinearLayout around the ListView declared inside it in XML. Child 0 is the pull-down
 * header (pulldown_headview), kept above the view by a negative top margin; child 1 is the list.
 * Pulling the list down while it shows its top moves the header in; released past the header's
 * height it stays and onRefresh is called, until finishRefreshing. The footer (loading_foot_view)
 * that initListFootView adds to the list calls onLoadMore when it scrolls into sight, unless a
 * load or a refresh is going on (setOnLoadState). No header view is added to the list itself.
 */
public class PullDownRefreshView extends LinearLayout implements
		AbsListView.OnScrollListener {

	public interface pullToRefreshListener {
		void onRefresh();
	}

	public interface onLoadMoreListener {
		void onLoadMore();
	}

	private View mHeader;
	private TextView mDescription;
	private View mProgress;
	private View mFootView;
	private ListView mListView;
	/**
	 * Read from the header layout's own height, so pulldown_headview must give a fixed height, not
	 * match_parent or wrap_content.
	 */
	private int mHeaderHeight;
	private pullToRefreshListener mRefreshListener;
	private onLoadMoreListener mLoadMoreListener;
	private boolean isLoading;
	private boolean isRefreshing;
	private boolean isPulling;
	/**
	 * The Y of the press. It moves with the finger while no pull can start, so the distance is
	 * counted from where a pull became possible.
	 */
	private float mDownY;

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = LayoutInflater.from(context).inflate(
				R.layout.pulldown_headview, this, false);
		mDescription = (TextView) mHeader
				.findViewById(R.id.pulldown_description);
		mProgress = mHeader.findViewById(R.id.pulldown_progress_bar);
		mHeaderHeight = mHeader.getLayoutParams().height;
		// A top margin of -height puts the header's bottom edge at this view's top, so the header
		// is hidden.
		setHeaderTop(-mHeaderHeight);
		addView(mHeader, 0);
		// Built now, but added to the list only by initListFootView.
		mFootView = LayoutInflater.from(context).inflate(
				R.layout.loading_foot_view, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header added in the constructor, so the first child declared in XML ends
		// up at index 1.
		mListView = (ListView) getChildAt(1);
		mListView.setOnScrollListener(this);
	}

	public void setOnRefreshListener(pullToRefreshListener listener, int id) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(onLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** isLoading: a load-more is going on; isRefreshing: a refresh is going on. */
	public void setOnLoadState(boolean isLoading, boolean isRefreshing) {
		// Callers must clear both after each page or refresh arrives, or onScroll will never ask
		// for more.
		this.isLoading = isLoading;
		this.isRefreshing = isRefreshing;
	}

	public boolean getRefreshState() {
		return isRefreshing;
	}

	public void finishRefreshing() {
		// Hides the header again and restores the pull prompt, ready for the next pull.
		isRefreshing = false;
		mProgress.setVisibility(View.GONE);
		mDescription.setText(R.string.pulldown_to_refresh);
		setHeaderTop(-mHeaderHeight);
	}

	public void initListFootView(BaseAdapter adapter) {
		// Only the first call adds the footer and sets the adapter; later calls do nothing. The
		// footer goes in before setAdapter because older platforms accept addFooterView only
		// before an adapter is set.
		if (mListView.getFooterViewsCount() == 0) {
			// not selectable: the screens' click handlers count only their own rows
			mListView.addFooterView(mFootView, null, false);
			mListView.setAdapter(adapter);
		}
	}

	public void removeListFootView() {
		// Once the footer is removed, onScroll no longer calls onLoadMore, since it needs a
		// footer.
		mListView.removeFooterView(mFootView);
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = top;
		mHeader.setLayoutParams(lp);
	}

	private boolean isListAtTop() {
		// An empty list counts as being at its top.
		View first = mListView.getChildAt(0);
		return first == null
				|| (mListView.getFirstVisiblePosition() == 0 && first.getTop() >= mListView
						.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			super.dispatchTouchEvent(ev);
			// the rest of the gesture comes here even if the list is empty
			return true;
		case MotionEvent.ACTION_MOVE:
			// Halved, so the header moves half as far as the finger. E.g. a 300 px drag moves it
			// 150 px.
			int distance = (int) (ev.getY() - mDownY) / 2;
			if (isRefreshing || (!isPulling && !isListAtTop())) {
				// a pull counts from where the list shows its top
				mDownY = ev.getY();
			} else if (distance > 0) {
				if (!isPulling) {
					// the list saw the press: cancel it, so no item is clicked
					isPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// The top margin runs up from -mHeaderHeight. E.g. with a 60 px header and
				// distance 40 it is -20, so 40 px of the header show.
				setHeaderTop(distance - mHeaderHeight);
				// The text switches to release once the pull passes a full header height, the same
				// threshold the release check uses.
				mDescription
						.setText(distance > mHeaderHeight ? R.string.pulldown_release_to_refresh
								: R.string.pulldown_to_refresh);
				return true;
			} else if (isPulling) {
				setHeaderTop(-mHeaderHeight);
				return true;
			}
			// An ordinary scroll, passed on to the list.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isPulling) {
				isPulling = false;
				// Recomputed from the up event, and a CANCEL never refreshes. E.g. a 60 px header
				// needs the finger more than 120 px below mDownY.
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& (ev.getY() - mDownY) / 2 > mHeaderHeight) {
					isRefreshing = true;
					// A top margin of 0 shows the whole header while refreshing; finishRefreshing
					// hides it again.
					setHeaderTop(0);
					mProgress.setVisibility(View.VISIBLE);
					mDescription.setText(R.string.pulldown_refreshing);
					if (mRefreshListener != null)
						mRefreshListener.onRefresh();
				} else {
					setHeaderTop(-mHeaderHeight);
				}
				// The list already got a cancel when the pull began, so the up is kept from it.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleItemCount > 0 skips calls made before the list is laid out. The last visible
		// position reaching totalItemCount means the footer, the last item, is on screen. E.g. 20
		// rows and the footer make 21, and first 13 with 8 visible reaches 21.
		if (mLoadMoreListener != null && !isLoading && !isRefreshing
				&& mListView.getFooterViewsCount() > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadMoreListener.onLoadMore();
			// Set after the call: the callers clear the state first thing in onLoadMore, and again
			// when the page has arrived.
			isLoading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
