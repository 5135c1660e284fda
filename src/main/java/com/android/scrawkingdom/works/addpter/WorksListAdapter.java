/*
 * Shows a flat list of WorkResults two per row, with picture, author face, title and author name
 * in each slot. getView maps row r to flat indices 2r and 2r+1, setViewContent fills the left or
 * right slot by index parity, and a click on a slot opens WorksDetailActivity for that work's
 * album id. The right slot is hidden when an odd-sized list leaves the last row with one work.
 */
package com.android.scrawkingdom.works.addpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.bean.WorkResults;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class WorksListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<WorkResults> mWorks;

	/**
	 * Holds the views of both slots so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public RelativeLayout layout1;
		public ImageView worksImage_1;
		public ImageView worksUserImage_1;
		public TextView worksName_1;
		public TextView worksUserName_1;
		
		public RelativeLayout layout2;
		public ImageView worksImage_2;
		public ImageView worksUserImage_2;
		public TextView worksName_2;
		public TextView worksUserName_2;
	}

	public WorksListAdapter(ArrayList<WorkResults> work, Context context) {
		mWorks = work;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields no rows, so getView is never asked for one.
		if (mWorks == null) {
			return 0;
		}

		// Rounds up: 5 works give 3 rows, and row 2 holds only work 4.
		return mWorks.size() % 2 == 1 ? mWorks.size() / 2 + 1 : mWorks.size()
				/ 2;
	}

	@Override
	public Object getItem(int position) {
		return mWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// work_1 exists for every row below getCount; only work_2 can be missing.
		WorkResults work_1 = (WorkResults) getItem(position * 2);
		WorkResults work_2 = null;
		if (!((position * 2 + 1) >= mWorks.size())) {
			work_2 = (WorkResults) getItem(position * 2 + 1);
		}

		// Order matters: both calls set layout2's visibility, so the second call, for the right
		// slot, decides whether it shows.
		setViewContent(holder, work_1, position * 2);
		setViewContent(holder, work_2, position * 2 + 1);

		return convertView;
	}

	protected void onDataItemClick(View view, int position) {
		WorkResults result = mWorks.get(position);
		String albumid = result.albumid;
		
		Intent intent = new Intent(mContext, WorksDetailActivity.class);
		intent.putExtra("albumid", albumid);
		mContext.startActivity(intent);
	}

	protected void setViewContent(ViewHolder holder, WorkResults work,
			final int position) {
		// A null work only comes for the right slot, so layout2 is hidden with INVISIBLE, which
		// keeps its space in the row.
		if (work == null) {
			holder.layout2.setVisibility(View.INVISIBLE);
		} else {
			holder.layout2.setVisibility(View.VISIBLE);
			// An even flat index means the left slot: index 4 is row 2's left work.
			if (position % 2 == 0) {
				PandaspaceImageLoader.loadImage(holder.worksImage_1, work.pic, R.drawable.image_default);
				PandaspaceImageLoader.loadImage(holder.worksUserImage_1, work.face, R.drawable.image_default);
				
				holder.worksName_1.setText(work.name);
				holder.worksUserName_1.setText(work.username);
				// The listener keeps the flat index so onDataItemClick finds the same work later.
				holder.layout1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onDataItemClick(v, position);
					}
				});
			} else {
				PandaspaceImageLoader.loadImage(holder.worksImage_2, work.pic, R.drawable.image_default);
				PandaspaceImageLoader.loadImage(holder.worksUserImage_2, work.face, R.drawable.image_default);
				
				holder.worksName_2.setText(work.name);
				holder.worksUserName_2.setText(work.username);
				holder.layout2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onDataItemClick(v, position);
					}
				});
			}
		}
	}

	protected View createItem() {
		return View.inflate(mContext, R.layout.works_col2_item, null);
	}

	protected ViewHolder initHolder(View view) {
		ViewHolder holder = new ViewHolder();

		holder.layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		holder.worksImage_1 = (ImageView) view
				.findViewById(R.id.works_iamge_1);
		holder.worksUserImage_1 = (ImageView) view
				.findViewById(R.id.works_useriamge_1);
		holder.worksName_1 = (TextView) view.findViewById(R.id.works_name_1);
		holder.worksUserName_1 = (TextView) view
				.findViewById(R.id.works_username_1);

		holder.layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		holder.worksImage_2 = (ImageView) view
				.findViewById(R.id.works_iamge_2);
		holder.worksUserImage_2 = (ImageView) view
				.findViewById(R.id.works_useriamge_2);
		holder.worksName_2 = (TextView) view.findViewById(R.id.works_name_2);
		holder.worksUserName_2 = (TextView) view
				.findViewById(R.id.works_username_2);

		return holder;
	}
}
