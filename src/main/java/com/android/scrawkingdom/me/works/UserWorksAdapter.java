/*
 * Backs a two-column list of works, where list row r shows the entries at indices 2r and 2r+1 of
 * the works list passed in. getView inflates or reuses a row with its ViewHolder, and
 * setViewContent fills the left or right cell according to the index's parity. Tapping a cell
 * opens WorksDetailActivity with that work's albumid. The constructor keeps the caller's list
 * reference, so the owner's changes show up after notifyDataSetChanged.
 */
package com.android.scrawkingdom.me.works;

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

public class UserWorksAdapter extends BaseAdapter {

	private ArrayList<UserWorksResultBean> mWorks;
	private Context mContext;

	public UserWorksAdapter(ArrayList<UserWorksResultBean> mWorks, Context mContext) {
		super();
		this.mWorks = mWorks;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count is half the number of works rounded up: 5 works give 3 rows, 4 give 2, and
		// a null list gives 0.
		return mWorks == null ? 0 : mWorks.size() % 2 == 1 ? mWorks.size() / 2 + 1 : mWorks.size() / 2;
	}

	/**
	 * Takes a flat work index, not a row index; getView passes 2r and 2r+1.
	 */
	@Override
	public Object getItem(int position) {
		return mWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserWorksResultBean b1 = (UserWorksResultBean) getItem(position * 2);
		// The right work is null when 2r+1 is past the end; with 5 works, row 2 gets index 4 and
		// null.
		final UserWorksResultBean b2 = (position * 2 + 1 >= mWorks.size()) ? null : (UserWorksResultBean) getItem(position * 2 + 1);
		// The left call always makes layout2 visible first, and the right call then hides it when
		// there is no second work; this order is what blanks the empty right cell on a reused row.
		setViewContent(holder, b1, position * 2);
		setViewContent(holder, b2, position * 2 + 1);
		return convertView;
	}

	/**
	 * The tapped view is not used; the work is looked up by its flat index at click time.
	 */
	protected void onDataItemClick(View view, int position) {
		UserWorksResultBean bean = mWorks.get(position);
		String albumid = bean.albumid;
		Intent intent = new Intent(mContext, WorksDetailActivity.class);
		intent.putExtra("albumid", albumid);
		mContext.startActivity(intent);
	}

	/**
	 * An even index fills the left cell and layout1, an odd index the right cell and layout2; the
	 * listeners are replaced on every bind, so a reused row opens the work it now shows.
	 */
	protected void setViewContent(ViewHolder holder, final UserWorksResultBean work, final int position) {

		// Only the right slot can be null, so only layout2 is hidden.
		if (work == null) {
			holder.layout2.setVisibility(View.INVISIBLE);
		} else {
			holder.layout2.setVisibility(View.VISIBLE);
			if (position % 2 == 0) {
				PandaspaceImageLoader.loadImage(holder.worksImage_1, work.pic, R.drawable.image_gary);
				PandaspaceImageLoader.loadImage(holder.worksUserImage_1, work.face, R.drawable.image_gary);
				holder.worksName_1.setText(work.name);
				holder.worksUserName_1.setText(work.username);
				holder.layout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onDataItemClick(view, position);
					}
				});
			} else {
				PandaspaceImageLoader.loadImage(holder.worksImage_2, work.pic, R.drawable.image_gary);
				PandaspaceImageLoader.loadImage(holder.worksUserImage_2, work.face, R.drawable.image_gary);
				holder.worksName_2.setText(work.name);
				holder.worksUserName_2.setText(work.username);
				holder.layout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onDataItemClick(view, position);
					}
				});
			}
		}
	}

	protected View createItem() {
		return View.inflate(mContext, R.layout.works_col2_item, null);
	}

	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
		holder.worksImage_1 = (ImageView) convertView.findViewById(R.id.works_iamge_1);
		holder.worksUserImage_1 = (ImageView) convertView.findViewById(R.id.works_useriamge_1);
		holder.worksName_1 = (TextView) convertView.findViewById(R.id.works_name_1);
		holder.worksUserName_1 = (TextView) convertView.findViewById(R.id.works_username_1);

		holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
		holder.worksImage_2 = (ImageView) convertView.findViewById(R.id.works_iamge_2);
		holder.worksUserImage_2 = (ImageView) convertView.findViewById(R.id.works_useriamge_2);
		holder.worksName_2 = (TextView) convertView.findViewById(R.id.works_name_2);
		holder.worksUserName_2 = (TextView) convertView.findViewById(R.id.works_username_2);
		return holder;
	}

	/**
	 * Holds the five views of each cell, so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout layout1;
		ImageView worksImage_1;
		ImageView worksUserImage_1;
		TextView worksName_1;
		TextView worksUserName_1;

		RelativeLayout layout2;
		ImageView worksImage_2;
		ImageView worksUserImage_2;
		TextView worksName_2;
		TextView worksUserName_2;
	}
}
