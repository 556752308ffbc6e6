/*
 * Feeds a list of food types to an AdapterView. Each row shows a circular image from the item's
 * image resource and a label looked up in the shared food-name array by the item's index. One
 * position is tracked as selected and drawn larger. selectItem changes it and triggers a redraw,
 * so getView reads selectedItem again on every bind.
 */
package com.evsavo.dc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.dc.R;
import com.evsavo.dc.bean.FoodsType;
import com.evsavo.dc.utils.Constant;
import com.evsavo.dc.view.CircleImageView;

import java.util.List;

/**
 * 类型选择适配器
 * 
 */
public class FoodsTypeAdapter extends BaseAdapter {

	private Context context;
	private List<FoodsType> foodsTypes;
	private LayoutInflater inflater;
	/**
	 * Food names from Constant, indexed by FoodsType.getIndex() rather than by list position.
	 */
	private String[] foods;
	/**
	 * Defaults to 0, so the first row is drawn enlarged before selectItem is ever called.
	 */
	private int selectedItem;

	public FoodsTypeAdapter(Context context, List<FoodsType> lists) {
		this.foodsTypes = lists;
		this.context = context;
		inflater = LayoutInflater.from(context);
		foods = Constant.getFoods();
	}

	@Override
	public int getCount() {
		return foodsTypes.size();
	}

	@Override
	public Object getItem(int index) {
		return foodsTypes.get(index);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void selectItem(int i) {
		// Redraws only when the selection actually changes, so repeating the current position does
		// nothing.
		if (selectedItem != i) {
			selectedItem = i;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.foods_type_item, null);
			holder.ivType = (CircleImageView) view.findViewById(R.id.ivType);
			holder.tvType = (TextView) view.findViewById(R.id.tvType);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		int index = foodsTypes.get(i).getIndex();
		holder.tvType.setText(foods[index]);
		holder.ivType.setImageResource(foodsTypes.get(i).getImageRes());
		// Sizes are plain pixel values: 280x240 for the selected row, 250x200 otherwise. Both
		// branches set params because a recycled view keeps whatever size it was last given.
		if (i == selectedItem) {
			holder.ivType.setLayoutParams(new LinearLayout.LayoutParams(280, 240));

		} else {
			holder.ivType.setLayoutParams(new LinearLayout.LayoutParams(250, 200));
		}
		return view;
	}

	class ViewHolder {
		CircleImageView ivType;
		TextView tvType;
	}

}
