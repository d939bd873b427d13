/*
 * Supplies a ViewPager's fragments and titles from two parallel lists that must keep the same
 * length and order, so title i labels fragment i. moveItem, addFragment and removeFragment change
 * both lists together and then call notifyDataSetChanged. Because getItemPosition always answers
 * POSITION_NONE, each refresh makes the pager drop and re-create its pages instead of keeping them
 * in place. getTabView builds a text view for each tab for custom tab layouts.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * viewpager 滚动栏
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {

	/**
	 * The constructor replaces this empty list with its argument; both lists are the caller's own,
	 * not copies.
	 */
	private List<Fragment> mFragmentList = new ArrayList<>();
	private List<String> mTitles;
	private Context mContext;

	public ColumnScrollAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
		super(fm);
		mContext = context;
		mFragmentList = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		return mFragmentList.get(position);
	}

    public void moveItem(int fromPosition, int toPosition) {
        // This is the same reorder as the column list: 5 to 2 inserts at 2 and removes index 6,
        // while 2 to 5 inserts at 6 and removes index 2, so the item ends at 5.
        int d_value = fromPosition - toPosition;
        if (Math.abs(d_value) == 1) {
            Collections.swap(mFragmentList, fromPosition, toPosition);
            Collections.swap(mTitles, fromPosition, toPosition);
        } else if (d_value > 0) {
            mFragmentList.add(toPosition, mFragmentList.get(fromPosition));
            mFragmentList.remove(fromPosition + 1);
            mTitles.add(toPosition, mTitles.get(fromPosition));
            mTitles.remove(fromPosition + 1);
        } else {
            mFragmentList.add(toPosition + 1, mFragmentList.get(fromPosition));
            mFragmentList.remove(fromPosition);
            mTitles.add(toPosition + 1, mTitles.get(fromPosition));
            mTitles.remove(fromPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加
     */
    public void addFragment(Fragment fragment, String title){
        mFragmentList.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    /**
     * 删除
     */
    public void removeFragment(int postion){
        //因为tab不好实现局部更新，所以直接删除引起viewpager刷新就行了
        mTitles.remove(postion);
        mFragmentList.remove(postion);
        notifyDataSetChanged();
    }

	/**
	 * 自定义tab视图
	 */
	public View getTabView(int position) {
        // It is inflated with no parent, so the root's layout attributes from the XML are not
        // applied here.
        TextView tvTitle = (TextView) LayoutInflater.from(mContext).inflate(R.layout.column_scroll_tab_textview, null);
        tvTitle.setText(mTitles.get(position));
        return tvTitle;
    }

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each notifyDataSetChanged rebuilds the pages from the
        // current lists.
        return POSITION_NONE;
    }

    @Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}

}
