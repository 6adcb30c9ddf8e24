/*
 * Shows a vertical list of the strings "1" to "20" through TestAdapter using item_layout. It needs
 * no presenter and no title.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.ui.adapter.TestAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {
	private RecyclerView recyclerView;
	@Override
	protected void initViews(View view) {
		recyclerView = view.findViewById(R.id.list);
	}

	@Override
	protected int getLayoutViewId() {
		return R.layout.fragment_test;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		List<String> list = new ArrayList<>();
		// Addition runs before concatenation here, so i = 0 gives 0+1 = 1 and then "1"; the loop
		// yields "1" through "20".
		for (int i = 0; i < 20; i++) {
			list.add(i+1+"");
		}
		TestAdapter adapter = new TestAdapter(list,R.layout.item_layout);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected BasePresenter createPresenter() {
		// This page makes no requests, so it has no presenter.
		return null;
	}

	@Override
	protected String getCustomTitle() {
		return null;
	}
}
