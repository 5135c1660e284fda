/*
 * Supplies the pages of the work image pager: one inflated layout per image, each loading its
 * picture into an ImageView with a gray placeholder. instantiateItem creates a page on demand,
 * adds it to the container and returns the view itself as the page key. isViewFromObject relies on
 * that key by comparing identity, and destroyItem removes that same view.
 */
package com.android.scrawkingdom.works.detail.headView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.scrawkingdom.R;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class WorksDetailImageAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<WorksDetailResultBean.WorksDetailImage> mImageList;
	private LayoutInflater mInflater;

	public WorksDetailImageAdapter(Context mContext,
			ArrayList<WorksDetailResultBean.WorksDetailImage> mImageList) {
		this.mContext = mContext;
		this.mImageList = mImageList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	/**
	 * Inflates a fresh page each time, with no reuse. The view joins the container before the
	 * image load, so an error while loading still leaves a page in place. A curPos past the end of
	 * the list gives a page with no image.
	 */
	private View getConvertView(ArrayList<WorksDetailResultBean.WorksDetailImage> imageList,
			ViewGroup container, int curPos) {
		View convertView = (LinearLayout) mInflater.inflate(
				R.layout.works_image_detail_item, null);
		ImageView img1 = (ImageView) convertView
				.findViewById(R.id.ad_imageView1);
		container.addView(convertView);
		try {
			if (imageList != null && imageList.size() > curPos) {

				final WorksDetailResultBean.WorksDetailImage bean1 = imageList.get(curPos);
				try {
					PandaspaceImageLoader.loadImage(img1, bean1.pic,
							R.color.gray);
				} catch (OutOfMemoryError e) {
					// 自动释放内存和垃圾回收
					System.gc();
				}
				img1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
		// Yields no page when the context, inflater or list is missing or the list is empty.
		if (mContext == null || mInflater == null || mImageList == null
				|| mImageList.size() == 0) {
			return null;
		}
		return getConvertView(mImageList, container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
