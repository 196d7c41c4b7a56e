/*
 * Screen wired to a TestPresenter created with the activity itself as its view. A click on the
 * mTvFindBorder view asks the presenter to store the name "Jane". The presenter then calls back
 * showSuccessToast, which reads the name back through that same presenter and passes it to
 * T.showShort.
 */
package com.seldevo.fax.ui.test;

import android.content.Context;
import android.content.Intent;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.T;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.activity_test)
public class TestActivity extends BaseActivity implements ITestView {

    private TestPresenter mPresenter = new TestPresenter(this);

    public static void start(Context context, int paht) {
        Intent intent = new Intent(context, TestActivity.class);
        // The int argument is stored in the intent under the key IMAGE_PATH.
        intent.putExtra("IMAGE_PATH", paht);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        findViewById(R.id.mTvFindBorder).setOnClickListener(v -> {
            mPresenter.setUserName("Jane");
        });
    }

    @Override
    public void showSuccessToast() {
        T.showShort("setting user name -- >> " + mPresenter.getUserName());
    }
}
