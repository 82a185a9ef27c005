package com.mitator.android.auth.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter;
import com.mitator.android.auth.model.LoanAuthListModel;
import com.mitator.android.auth.model.LoanAuthModel;
import com.mitator.android.auth.presenter.LoanAuthPresenter;
import com.mitator.android.auth.view.LoanAuthView;
import com.mitator.android.main.R;

import java.util.ArrayList;

/**
 * The loan sources of the "crawl" auth step with their status, loaded on every visit.
 */
public class LoanAuthActivity extends BaseActivity implements LoanAuthView {
    private final ArrayList<LoanAuthModel> items = new ArrayList<>();
    private MultiTypeAdapter<LoanAuthModel> adapter;
    private LoanAuthPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.loan_auth_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setPageTitle("其他平台认证");
        RecyclerView list = (RecyclerView) findViewById(R.id.loan_auth_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter<>(this, items);
        adapter.addItemViewDelegate(new LoanAuthItem(true));
        adapter.addItemViewDelegate(new LoanAuthAddItem());
        list.setAdapter(adapter);
        presenter = new LoanAuthPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAuthList();
    }

    @Override
    public void onSuccess(@NonNull LoanAuthListModel models) {
        items.clear();
        items.addAll(models.items);
        if (!items.isEmpty()) {
            items.get(items.size() - 1).last = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }
}
