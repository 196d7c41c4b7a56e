package com.seldevo.fax.ui.newfax;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.seldevo.fax.R;
import com.seldevo.fax.utils.FaxUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * The main screen's first tab until MainActivity compiles: the new-fax page (type 1), with the
 * edit page type MainPresenter sets, and the fax caches it drops when it goes.
 */
public class NewFaxHost extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.mFlContent);
        setContentView(content);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mFlContent, NewFaxFragment.newInstance(1), "NewFax").commitNow();
        FaxUtils.setEditPageType(1);
    }

    @Override
    protected void onDestroy() {
        FaxUtils.recycler();
        super.onDestroy();
    }
}
