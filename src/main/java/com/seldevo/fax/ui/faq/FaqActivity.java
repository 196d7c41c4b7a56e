/*
 * Shows a fixed list of frequently asked questions. init wires the back button to finish, then
 * showFAQ gives the RecyclerView a vertical LinearLayoutManager and a FaqAdapter built over the
 * list from FaqModel.obtainFaqList().
 */
package com.seldevo.fax.ui.faq;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.FaqAdapter;
import com.seldevo.fax.model.FaqModel;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_faq)
public class FaqActivity extends BaseActivity {

    private RecyclerView mRvFAQ;

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        // This must be looked up before showFAQ runs, because showFAQ uses it without a null
        // check.
        mRvFAQ = findViewById(R.id.mRvFAQ);
        showFAQ();
    }

    /**
     * 显示常见问题列表
     */
    private void showFAQ() {
        mRvFAQ.setLayoutManager(new LinearLayoutManager(mContext));
        List<FaqModel> list = FaqModel.obtainFaqList();
        FaqAdapter faqAdapter = new FaqAdapter(list);
        mRvFAQ.setAdapter(faqAdapter);
    }
}
