/*
 * Lays out a flat list of works as rows of three, each row a titled section with a "more" link.
 * getView turns a row position into three flat indices (row*3, +1, +2), and setViewContent picks
 * the column slot from the index modulo 3. Click listeners keep the flat index so onDataItemClick
 * can look the work up again and open its detail screen. The "more" link sends the row's works
 * type through SystemEvent rather than starting an activity itself.
 */
package com.android.scrawkingdom.works.addpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.works.WorksType;
import com.android.scrawkingdom.works.bean.FocusResultBean.WorkBean;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class WorkMainAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<WorkBean> mWorks;
	
	
	/**
	 * Caches the header views and the three column slots so a recycled row view skips
	 * findViewById; getView stores it as the view's tag.
	 */
	class ViewHolder {
		public TextView worksCatName;
		public TextView moreTxt;
		public RelativeLayout layout1;
		public ImageView worksImage_1;
		public TextView worksName_1;
		public RelativeLayout layout2;
		public ImageView worksImage_2;
		public TextView worksName_2;
		public RelativeLayout layout3;
		public ImageView worksImage_3;
		public TextView worksName_3;
	}
	
	public WorkMainAdapter(ArrayList<WorkBean> work, Context context) {
		mWorks = work;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// Integer division drops leftovers: 7 works give 2 rows, and the seventh work is never
		// shown.
		return mWorks.size() / 3;
	}

	@Override
	public Object getItem(int position) {
		// Takes a flat index into the works list, not a row position; getView does the times-three
		// mapping.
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
		
		// Row 1 reads works 3, 4 and 5.
		WorkBean work_1 = (WorkBean) getItem(position * 3);
		WorkBean work_3 = null;
		if (! ((position * 3 + 2) >=  mWorks.size())) {
			work_3 = (WorkBean) getItem(position * 3 + 2);
		}
		
		WorkBean work_2 = null;
		if (! ((position * 3 + 1) >=  mWorks.size())) {
			work_2 = (WorkBean) getItem(position * 3 + 1);
		}
		
		Log.i("---", "getView position = " + position);
		setViewContent(holder, work_1, position * 3);
		setViewContent(holder, work_2, position * 3 + 1);
		setViewContent(holder, work_3, position * 3 + 2);
		
		// Rows map to works types starting at 1, as sent by the "more" click below
		switch (position + 1) {
		case WorksType.WORKS_SELECTED:
			holder.worksCatName.setText("精选作品");
			break;
		case WorksType.WORKS_HOT:
			holder.worksCatName.setText("热门作品");
			break;
		case WorksType.WORKS_RECOMMEND:
			holder.worksCatName.setText("推荐作品");
			break;
		case WorksType.WORKS_NEWEST:
			holder.worksCatName.setText("最新作品");
			break;
		default:
			break;
		}
		
		// A new listener is set on every bind so a recycled view reports the row it now shows,
		// e.g. row 0 sends worktype 1, which is WORKS_SELECTED.
		holder.moreTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("worktype", position + 1);
				SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_VIEWPAGE, intent);
			}
		});
		
		return convertView;
	}
	
	protected void onDataItemClick(View convertView, int position) {
		// position here is the flat index captured in setViewContent; the work's album id goes to
		// WorksDetailActivity as the "albumid" extra.
		WorkBean bean = mWorks.get(position);
		String albumid = bean.albumid;
		
		Intent intent = new Intent(mContext, WorksDetailActivity.class);
		intent.putExtra("albumid", albumid);
		mContext.startActivity(intent);
	}
	
	protected void setViewContent(ViewHolder holder, WorkBean work,
			final int position) {
		// The flat index modulo 3 picks the column: index 5 gives 2, so it fills the third slot.
		if (position % 3 == 0) {
			PandaspaceImageLoader.loadImage(holder.worksImage_1, work.pic, R.drawable.image_default);
			holder.worksName_1.setText(work.name);
			holder.layout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDataItemClick(v, position);
				}
			});
		} else if (position % 3 == 1) {
			PandaspaceImageLoader.loadImage(holder.worksImage_2, work.pic, R.drawable.image_default);
			holder.worksName_2.setText(work.name);
			holder.layout2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDataItemClick(v, position);
				}
			});	
		} else {
			PandaspaceImageLoader.loadImage(holder.worksImage_3, work.pic, R.drawable.image_default);
			holder.worksName_3.setText(work.name);
			holder.layout3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDataItemClick(v, position);
				}
			});
		}
	}
	
	protected View createItem() {
		// Inflated without a parent from R.layout.works_main_item, whose ids initHolder looks up.
		return View.inflate(mContext, R.layout.works_main_item, null);
	}
	
	protected ViewHolder initHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.worksCatName = (TextView) view.findViewById(R.id.cat_name);
		holder.moreTxt = (TextView) view.findViewById(R.id.more);
		
		holder.layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		holder.worksImage_1 = (ImageView) view.findViewById(R.id.works_iamge_1);
		holder.worksName_1 = (TextView) view.findViewById(R.id.works_name_1);
		
		holder.layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		holder.worksImage_2 = (ImageView) view.findViewById(R.id.works_iamge_2);
		holder.worksName_2 = (TextView) view.findViewById(R.id.works_name_2);
		
		holder.layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
		holder.worksImage_3 = (ImageView) view.findViewById(R.id.works_iamge_3);
		holder.worksName_3 = (TextView) view.findViewById(R.id.works_name_3);
		
		return holder;
	}
}
