/*
 * Binds each recommended user to a list row: the avatar, the work title, the user name and the add
 * time, plus up to three work pictures that open the detail screen for that work's album. Rows are
 * recycled: getView inflates a row and stores its looked-up child views in a ViewHolder tag only
 * when no old row is passed in, and setViewContent then rebinds the fields for the current
 * position. The list passed to the constructor is kept as the same object, so rows the activity
 * adds or clears show up after notifyDataSetChanged.
 */
package com.android.scrawkingdom.found.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class RecommendUserAdapter extends BaseAdapter {
	private ArrayList<RecommendResultBean> mRecommends; // the RecommendResultBean
	                                    // list of adapter
	private Context mContext; // this context of adapter

	public RecommendUserAdapter(ArrayList<RecommendResultBean> recommends, Context context) {
		// The caller's list is stored, not copied, so the count and rows always follow it.
		mRecommends = recommends;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRecommends.size();
	}

	@Override
	public RecommendResultBean getItem(int position) {
		return mRecommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once; a recycled row brings its holder
		// back from the tag.
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RecommendResultBean b = getItem(position);
		setViewContent(holder, b, position);
		return convertView;
	}

	/**
	 * Single data item click event
	 */
	protected void onDataItemClick(View view, RecommendResultBean data, int childPosition) {
		// click event for item
		RecommendResultBean.RecommendWork work = data.works.get(childPosition);
		// childPosition must be a valid index into data.works. The listeners pass only 0 to 2, and
		// only for slots that were bound. The work's albumid goes to the detail screen under the
		// "albumid" extra.
		String albumId = work.albumid;
		// Context here is the one given to the constructor, and it starts the detail screen.
		Intent intent = new Intent(mContext, WorksDetailActivity.class);
		intent.putExtra("albumid", albumId);
		mContext.startActivity(intent);
	}

	/**
	 * set view content like icon,text etc
	 */
	protected void setViewContent(final ViewHolder holder, final RecommendResultBean b, int position) {
		PandaspaceImageLoader.loadImage(holder.userImage, b.userface, R.drawable.image_gary);
		holder.worksName.setText(b.title);
		holder.userName.setText(b.username);
		holder.worksAddTime.setText(b.addtime);
		holder.userLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		ArrayList<RecommendResultBean.RecommendWork> works = b.works;
		// With a null works list, the picture slots keep whatever visibility and listeners the
		// recycled row last had.
		if (works != null) {
			// A recycled row may have hidden slots: all three are shown again first.
			holder.worksImage_1.setVisibility(View.VISIBLE);
			holder.worksImage_2.setVisibility(View.VISIBLE);
			holder.worksImage_3.setVisibility(View.VISIBLE);
			// Slots fill from left to right: two works fill slots 1 and 2 and hide slot 3. A list
			// of zero works, or of more than three, falls through to the last branch and hides all
			// three slots.
			if (works.size() == 3) {
				PandaspaceImageLoader.loadImage(holder.worksImage_1, works.get(0).pic, R.drawable.image_gary);
				PandaspaceImageLoader.loadImage(holder.worksImage_2, works.get(1).pic, R.drawable.image_gary);
				PandaspaceImageLoader.loadImage(holder.worksImage_3, works.get(2).pic, R.drawable.image_gary);
				// Each listener captures this row's bean b, so rebinding a recycled row replaces
				// the listener that pointed at the old row's works.
				holder.worksImage_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 0);
					}
				});

				holder.worksImage_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 1);
					}
				});

				holder.worksImage_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 2);
					}
				});
			} else if (works.size() == 2) {
				PandaspaceImageLoader.loadImage(holder.worksImage_1, works.get(0).pic, R.drawable.image_gary);
				PandaspaceImageLoader.loadImage(holder.worksImage_2, works.get(1).pic, R.drawable.image_gary);
				// A hidden slot keeps its old listener, but a gone view takes no clicks.
				holder.worksImage_3.setVisibility(View.GONE);

				holder.worksImage_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 0);
					}
				});

				holder.worksImage_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 1);
					}
				});
			} else if (works.size() == 1) {
				PandaspaceImageLoader.loadImage(holder.worksImage_1, works.get(0).pic, R.drawable.image_gary);
				holder.worksImage_2.setVisibility(View.GONE);
				holder.worksImage_3.setVisibility(View.GONE);

				holder.worksImage_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onDataItemClick(view, b, 0);
					}
				});
			} else {
				holder.worksImage_1.setVisibility(View.GONE);
				holder.worksImage_2.setVisibility(View.GONE);
				holder.worksImage_3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Create every the view of item
	 */
	protected View createItem() {
		return View.inflate(mContext, R.layout.found_recommenduser_item, null);
	}

	/**
	 * The single item view holder
	 */
	class ViewHolder {
		RelativeLayout userLayout;
		ImageView userImage;
		TextView worksName;
		TextView userName;
		TextView userTitle;
		TextView worksAddTime;
		ImageView worksImage_1;
		ImageView worksImage_2;
		ImageView worksImage_3;
	}

	/**
	 * Looks up each child view once per inflated row, so later binds read them from the holder
	 * instead of searching the row again.
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.userlayout);
		holder.userImage = (ImageView) convertView.findViewById(R.id.found_useriamge);
		holder.worksName = (TextView) convertView.findViewById(R.id.found_workname);
		holder.userName = (TextView) convertView.findViewById(R.id.found_username);
		holder.userTitle = (TextView) convertView.findViewById(R.id.found_title);
		holder.worksAddTime = (TextView) convertView.findViewById(R.id.found_addtime);
		holder.worksImage_1 = (ImageView) convertView.findViewById(R.id.found_workiamge_1);
		holder.worksImage_2 = (ImageView) convertView.findViewById(R.id.found_workiamge_2);
		holder.worksImage_3 = (ImageView) convertView.findViewById(R.id.found_workiamge_3);
		return holder;
	}

}
