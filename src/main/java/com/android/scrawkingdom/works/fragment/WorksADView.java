/*
 * Builds a banner header whose ViewPager pages through up to ten ad images, loops them endlessly
 * and opens an ad's link in a web page on tap. getHeadView inflates the layout, tunes the pager's
 * scrolling and creates the adapter, so it must run before notifyChange. notifyChange attaches the
 * adapter, jumps to a far-off start page and starts the auto-advance timer. A Handler moves the
 * pager one page every five seconds, in the direction of the last swipe, while the host activity
 * is on top. Dragging stops the timer and returning to idle restarts it, and the adapter maps
 * every page position back onto the list with a modulo.
 */
package com.android.scrawkingdom.works.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.widget.ad.FixedSpeedScroller;
import com.android.scrawkingdom.widget.ad.SquarePageIndicator;
import com.android.scrawkingdom.works.bean.FocusResultBean;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class WorksADView {

	private Context mContext;

	private List<FocusResultBean.Homeadv> mAdList;
	private LinearLayout mHeadView;
	private FrameLayout mAdview;
	private ViewPager mAdViewPager;
	private SquarePageIndicator mIndicator;
	private ImageAdapter mAdapter;
	/**
	 * Number of distinct pages shown, set by notifyChange to the list size capped at
	 * MAX_PAGE_SIZE; the adapter uses it as the modulo for positions.
	 */
	private int totalPage = 1;
	private static final int TIME_SPAN = 5 * 1000;
	/**
	 * Multiplied by the list size to give the starting page, leaving room to swipe backwards from
	 * the first ad.
	 */
	private static final int INIT_POS = 1000;
	private Handler handler;
	private static String BASE_CLASS_NAME = "com.android.scrawkingdom.main.MainActivity";
	/**
	 * Step added to the current page on each auto-advance: 1 goes forwards, and -1 applies after
	 * the user swiped backwards.
	 */
	protected int viewPagerOrder = 1;
	private final int AD_LOCATION = 2;
	/**
	 * True while the auto-advance timer runs; the idle scroll state restarts the timer only when
	 * this is false.
	 */
	private boolean isAutoFlow = true;
	private final int MAX_PAGE_SIZE = 10;

	public WorksADView(Context context, List<FocusResultBean.Homeadv> homeadv) {
		mContext = context;
		mAdList = homeadv;
	}

	public View getHeadView() {
		mHeadView = (LinearLayout) View.inflate(mContext,
				R.layout.works_ad_layout, null);
		mAdview = (FrameLayout) mHeadView.findViewById(R.id.adview);
		ViewGroup.LayoutParams lp = mAdview.getLayoutParams();
		// Banner height comes from the shared app value rather than from the layout.
		lp.height = SystemVal.appHeadBannerHeight;
		mAdview.setLayoutParams(lp);
		mAdViewPager = (ViewPager) mHeadView.findViewById(R.id.pager);
		// 通过反射替换ViewPager的滚动器，并降低最小滑动速度
		try {
			// Swaps the pager's private scroller for a FixedSpeedScroller and halves its minimum
			// fling velocity, so lighter flings still turn the page; if either field cannot be
			// set, the exception is swallowed and the pager keeps its defaults.
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			Scroller mScroller;
			mScroller = new FixedSpeedScroller(mAdViewPager.getContext(),
					new AccelerateInterpolator());
			mField.set(mAdViewPager, mScroller);
			mField = ViewPager.class.getDeclaredField("mMinimumVelocity");
			mField.setAccessible(true);
			ViewConfiguration configuration = ViewConfiguration.get(mContext);
			int mMinimumVelocity = configuration
					.getScaledMinimumFlingVelocity() / 2;
			mField.setInt(mAdViewPager, mMinimumVelocity);
		} catch (Exception e) {
		}

		mIndicator = (SquarePageIndicator) mHeadView
				.findViewById(R.id.indicator);
		mIndicator.setSnap(true);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Starts at the same page notifyChange jumps to, so the first selection is compared
			// against the real start; the list size is read when getHeadView runs.
			private int mPos = INIT_POS * mAdList.size();

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// A user drag stops auto-advance so the timer does not move the page under the
				// finger.
				case ViewPager.SCROLL_STATE_DRAGGING:
					stopAutoFlowTimer();
					break;
				case ViewPager.SCROLL_STATE_SETTLING:

					break;
				// Restarts auto-advance once the pager settles, but only if a drag had stopped it.
				case ViewPager.SCROLL_STATE_IDLE:
					if (!isAutoFlow) {
						startAutoFlowTimer();
					}
					break;
				default:
					if (!isAutoFlow) {
						startAutoFlowTimer();
					}

					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Example: moving from page 3000 to 2999 sets the step to -1, so auto-advance
				// keeps going backwards; an equal or higher page sets it back to 1.
				if (mPos > position) {
					viewPagerOrder = -1;
				} else {
					viewPagerOrder = 1;
				}
				mPos = position;
			}
		});
		mAdapter = new ImageAdapter(mContext);
		return mHeadView;
	}

	public void notifyChange() {
		// Example: 12 ads give 10 pages, 3 ads give 3 pages, and no ads hide the whole header.
		totalPage = mAdList.size() <= MAX_PAGE_SIZE ? mAdList.size() : MAX_PAGE_SIZE;
		if (totalPage == 0) {
			mHeadView.setVisibility(View.GONE);
		} else {
			mAdViewPager.setAdapter(mAdapter);
			// The adapter reports more than one page only when totalPage is above 1; a single ad
			// shows with no indicator and no timer.
			if (mAdapter.getCount() > 1) {
				// The start page maps to the first ad: 3 ads give page 3000, and 3000 % 3 = 0; 12
				// ads give page 12000, and 12000 % 10 = 0.
				mAdViewPager.setCurrentItem(INIT_POS * mAdList.size());
				mIndicator.setVisibility(View.VISIBLE);
				mIndicator.setTotalPage(totalPage);
				mIndicator.setViewPager(mAdViewPager, 0);
				startAutoFlowTimer();
			} else {
				mIndicator.setVisibility(View.GONE);
			}
		}

	}

	public void startAutoFlowTimer() {
		if (isAutoFlow) {
			// Stops any running loop first, so an earlier loop does not keep advancing beside the
			// new one.
			stopAutoFlowTimer();
		}
		isAutoFlow = true;
		// The Handler is built on the calling thread's Looper. Each message advances the pager and
		// then posts the next one, so the loop runs until stopAutoFlowTimer removes the pending
		// message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mContext instanceof Activity) {
					String className = ((Activity) mContext)
							.getComponentName().getClassName();
					// Any host whose class name contains MainActivity is checked under the fixed
					// full name in BASE_CLASS_NAME.
					if (className.contains("MainActivity")) {
						className = BASE_CLASS_NAME;
					}
					// Advances while the host activity is on top, or, when it is not, if the
					// host's name contains one of the listed activity names.
					if (isTopActivity(mContext,
							className)) {
						mAdViewPager.setCurrentItem(mAdViewPager
								.getCurrentItem() + viewPagerOrder);
					} else if (className.contains("AppRewardSoftActivity")
							|| className.contains("AppRewardGameActivity")
							|| className.contains("AppRewardNewActivity")
							|| className.contains("SoftActivity")
							|| className.contains("GameActivity")) {
						mAdViewPager.setCurrentItem(mAdViewPager
								.getCurrentItem() + viewPagerOrder);
					}
				}

				// Reposts even when nothing moved, so the timer keeps ticking while the host is
				// hidden or mContext is not an Activity.
				Message message = obtainMessage(0);
				sendMessageDelayed(message, TIME_SPAN);
			}
		};
		Message message = handler.obtainMessage(0);
		handler.sendMessageDelayed(message, TIME_SPAN);
	}

	public void stopAutoFlowTimer() {
		// Clearing the flag lets the idle scroll state restart the timer later.
		isAutoFlow = false;
		if (handler != null)
			handler.removeMessages(0);
		handler = null;
	}

	public boolean isTopActivity(Context context, String className) {
		boolean isTopActivity = false;
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is requested, and its top activity is compared by full class name;
			// any failure, such as an empty list, yields false.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(1);

			String cmpNameTemp = null;
			if (null != runningTaskInfos) {
				cmpNameTemp = (runningTaskInfos.get(0).topActivity)
						.getClassName();
			}
			if (null == cmpNameTemp) {
				return false;
			}
			isTopActivity = cmpNameTemp.equals(className);
		} catch (Exception e) {

		}
		return isTopActivity;
	}

	public class ImageAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public ImageAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the pager practically endless in both directions from
			// the start page; with one page or no ads it reports a single page.
			return totalPage == 1 || mAdList.size() == 0 ? 1 : Integer.MAX_VALUE;
		}

		private View getConvertView(List<FocusResultBean.Homeadv> list, ViewGroup container,
				int curPos) {
			FrameLayout convertView = (FrameLayout) mInflater.inflate(
					R.layout.works_ad_item, null);
			ImageView img1 = (ImageView) convertView
					.findViewById(R.id.ad_imageView1);
			// The frame is added to the container before any data check, so a position past the
			// list still yields an empty but attached page.
			container.addView(convertView);
			try {
				if (list != null && list.size() > curPos) {
					final FocusResultBean.Homeadv bean1 = list.get(curPos);
					try {
						PandaspaceImageLoader.loadImage(img1, bean1.pic,
								R.color.gray);
					} catch (OutOfMemoryError e) {
						// If loading the image runs out of memory, a collection is requested and
						// the page stays without its image.
						System.gc();
					}
					// Tapping opens WebviewActivity with a fixed title and this ad's url.
					img1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, WebviewActivity.class);
							intent.putExtra("title", "详情");
							intent.putExtra("url", bean1.url);
							mContext.startActivity(intent);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView = null;
			// With no context, no inflater or no ads, returns null and adds nothing to the
			// container.
			if (mContext == null || mInflater == null || mAdList == null
					|| mAdList.size() == 0) {
				return convertView;
			}
			// Example: with 3 pages, position 3001 maps to ad 1 and position 2999 maps to ad 2.
			int curPos = position % totalPage;
			convertView = getConvertView(mAdList, container, curPos);
			return convertView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			// Removes the page view that instantiateItem added.
			ViewPager viewPage = (ViewPager) collection;
			viewPage.removeView((View) object);
		}
	}
}
