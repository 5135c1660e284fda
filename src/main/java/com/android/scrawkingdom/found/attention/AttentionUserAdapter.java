/*
 * Lays out the followed works two per row: row p shows item 2p on the left and 2p+1 on the right,
 * hiding the right slot on an odd list's last row. The list is shared with the activity, which
 * adds to it and calls notifyDataSetChanged. A click on either slot opens the work's detail screen
 * by its albumid.
 */
package com.android.scrawkingdom.found.attention;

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

/** 我的关注 列表**/
public class AttentionUserAdapter extends BaseAdapter {

	private ArrayList<AttentionResultBean> attentionResultBeans;
	private Context mContext;

	public AttentionUserAdapter(
			ArrayList<AttentionResultBean> attentionResultBeans, Context mContext) {
		super();
		this.attentionResultBeans = attentionResultBeans;
		this.mContext = mContext;
	}

	/** 每行显示两个作品 **/
	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up: 5 items give 3 rows, the last with only a
		// left slot; a null list gives 0.
		return attentionResultBeans == null ? 0
				: attentionResultBeans.size() % 2 == 1 ? attentionResultBeans
						.size() / 2 + 1 : attentionResultBeans.size() / 2;
	}

	/**
	 * Takes an item index, not a row index; getView passes 2p and 2p+1.
	 */
	@Override
	public Object getItem(int position) {
		return attentionResultBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// An inflated row keeps its ViewHolder in its tag, so its views are looked up once and
		// reused when the row view is recycled.
		if (convertView == null) {
			convertView = createItem();
			mHolder = initHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		AttentionResultBean b1 = (AttentionResultBean) getItem(position * 2);
		AttentionResultBean b2 = null;
		// For the last row of an odd list b2 stays null: with 5 items, row 2 shows item 4 and
		// leaves the right slot empty.
		if ((position * 2 + 1) >= attentionResultBeans.size()) {
			b2 = null;
		} else {
			b2 = (AttentionResultBean) getItem(position * 2 + 1);
		}
		// Order matters: the left call makes layout2 visible and the right call may hide it again,
		// so a recycled row that hid its right slot shows it once more for a full row.
		setViewContent(mHolder, b1, position * 2);
		setViewContent(mHolder, b2, position * 2 + 1);

		return convertView;

	}

	/** item点击事件 **/
	protected void onDataItemClick(View view, int position) {
		// position is the item index captured in setViewContent, not the row.
		AttentionResultBean bean = attentionResultBeans.get(position);
		String albumid = bean.albumid;

		Intent intent = new Intent(mContext, WorksDetailActivity.class);
		intent.putExtra("albumid", albumid);
		mContext.startActivity(intent);
	}

	protected void setViewContent(ViewHolder holder,
			AttentionResultBean bean, final int position) {
		if (bean == null) {
			// INVISIBLE rather than GONE keeps the slot's space in the row.
			holder.layout2.setVisibility(View.INVISIBLE);
			return;
		} else {
			holder.layout2.setVisibility(View.VISIBLE);
		}

		// An even index means the left slot; the click listener captures the index to look the
		// item up again when tapped.
		if (position % 2 == 0) {
			
			// 作品图片
			PandaspaceImageLoader.loadImage(holder.worksImage_1, bean.pic, R.drawable.image_gary);
			//作品用户图标
			PandaspaceImageLoader.loadImage(holder.worksUserImage_1, bean.face, R.drawable.image_gary);
			//作品名字
			holder.worksName_1.setText(bean.name);
			//作品用户名
			holder.worksUserName_1.setText(bean.username);

			holder.layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDataItemClick(v, position);
				}
			});
			return;
		}
		
		// 作品图片
		PandaspaceImageLoader.loadImage(holder.worksImage_2, bean.pic, R.drawable.image_gary);
		//作品用户图标
		PandaspaceImageLoader.loadImage(holder.worksUserImage_2, bean.face, R.drawable.image_gary);
		//作品名字
		holder.worksName_2.setText(bean.name);
		//作品用户名
		holder.worksUserName_2.setText(bean.username);
		holder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDataItemClick(v, position);
			}
		});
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

	class ViewHolder {
		
		RelativeLayout layout1;// 图像和文字部分 正方形
		ImageView worksImage_1;//作品图片
		ImageView worksUserImage_1;//用户头像
		TextView worksName_1;//作品名称
		TextView worksUserName_1;//用户名
		
		RelativeLayout layout2;//图像和文字部分
		ImageView worksImage_2;//作品图片
		ImageView worksUserImage_2;//用户头像
		TextView worksName_2;//作品名称
		TextView worksUserName_2;//用户名
	}
}
