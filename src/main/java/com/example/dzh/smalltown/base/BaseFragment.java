/*
 * Template for fragments. onCreate hands the arguments to setBundle, and it runs before
 * onCreateView, so subclasses see those values when onCreateView inflates the layout and calls
 * initView, then initData.
 */
package com.example.dzh.smalltown.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：布局、初始化控件、初始化数据
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no arguments were set, so every setBundle must accept null.
        setBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; attaching
        // it here as well would give the view a second parent and fail.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void setBundle(Bundle bundle);
}
