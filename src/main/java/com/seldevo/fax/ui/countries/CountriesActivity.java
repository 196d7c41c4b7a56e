/*
 * Screen that lists countries and lets the user pick one, acting as the passive view of an MVP
 * pair. The presenter drives it: loadPage calls back initView and setViewListener here before
 * pushing the first list. User actions go straight to the presenter, which calls the show and hide
 * methods here. These actions are taps on the search mask, cancel, clear, a sidebar letter and a
 * row. The chosen country goes back to the caller as a Serializable extra under "SELECT_COUNTY"
 * with RESULT_OK.
 */
package com.seldevo.fax.ui.countries;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.listener.SimpleTextWatcher;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.widget.SideBarView;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.CountiesAdapter;
import com.seldevo.fax.model.CountryModel;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_countries)
public class CountriesActivity extends BaseActivity implements ICountriesControl.IView {

    /**
     * Created at field initialization, so it exists before init runs; cleared in onDestroy.
     */
    private CountriesPresenter mPresenter = new CountriesPresenter(this);

    private EditText mEditSearch;
    private ImageView mImageClear;

    private View mEditMaskView;
    private TextView mTvCancel;

    private RecyclerView mRvCounties;
    private CountiesAdapter mAdapter;

    private SideBarView mSideBarView;

    @Override
    protected void init() {
        initTitle(getString(R.string.Counties));
        // Hands control to the presenter, which looks up views, attaches listeners and then shows
        // the full list, in that order.
        mPresenter.loadPage();
    }

    @Override
    public void initView() {
        // Only looks up views; the adapter is built later, on the first showCounties call.
        mEditSearch = findViewById(R.id.mEditSearch);
        mImageClear = findViewById(R.id.mImageClear);
        mEditMaskView = findViewById(R.id.mEditMaskView);
        mTvCancel = findViewById(R.id.mTvCancel);
        mRvCounties = findViewById(R.id.mRvCounties);
        mSideBarView = findViewById(R.id.mSideBarView);
    }

    @Override
    public void setViewListener() {
        // 清空输入框
        mImageClear.setOnClickListener(view -> {
            mPresenter.clickClearInput();
        });

        // The mask sits over the search field; tapping it enters search mode, which hides the mask
        // and shows the keyboard and the cancel button.
        mEditMaskView.setOnClickListener(view -> {
            mPresenter.clickSearch();
        });

        mTvCancel.setOnClickListener(view -> {
            mPresenter.clickCancelSearch();
        });

        // Only the IME Done action is consumed; returning false leaves other actions to their
        // default handling.
        mEditSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.inputSearchKeyDone();
                return true;
            }
            return false;
        });

        // Every change to the text, including the clear done by clearInputContent, runs a new
        // search and refreshes the clear icon.
        mEditSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                mPresenter.search(input);
            }
        });

        // The letter is sent when the touch lifts; the presenter scrolls to the first country
        // whose title equals it.
        mSideBarView.setOnClickListener(new SideBarView.OnClickListenerImpl() {
            @Override
            public void onItemUp(int position, String selectContent) {
                mPresenter.selectSidebarItem(selectContent);
            }
        });
    }

    @Override
    public void showCounties(List<CountryModel> counties) {
        // The first call creates the adapter, layout manager and row listener once. Later calls
        // only swap the data, so the listener stays attached and positions index the presenter's
        // current list.
        if (mAdapter == null) {
            mAdapter = new CountiesAdapter(counties);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRvCounties.setLayoutManager(layoutManager);
            mRvCounties.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Only the position is passed; the presenter resolves it against its current,
                // possibly filtered, list.
                mPresenter.selectItem(position);
            });
        } else {
            mAdapter.setNewInstance(counties);
        }
    }

    @Override
    public void showSidebar(List<String> dataList) {
        mSideBarView.setContentDataList(dataList);
    }

    @Override
    public void scrollToPosition(int position) {
        // The cast and null check cover the case where no list has been shown yet; an offset of 0
        // puts the target row at the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCounties.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showEditMaskView() {
        mEditMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancelView() {
        mTvCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClearInputView() {
        mImageClear.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditMaskView() {
        mEditMaskView.setVisibility(View.GONE);
    }

    @Override
    public void hideCancelView() {
        mTvCancel.setVisibility(View.GONE);
    }

    @Override
    public void hideClearInputView() {
        mImageClear.setVisibility(View.GONE);
    }

    @Override
    public void clearInputContent() {
        // Setting empty text fires afterTextChanged, so the presenter searches with an empty
        // keyword.
        mEditSearch.setText("");
    }

    @Override
    public void showKeyboard() {
        KeyboardUtil.showKeyboard(this, mEditSearch);
    }

    @Override
    public void closeKeyboard() {
        KeyboardUtil.hintKeyboard(this, mEditSearch);
    }

    @Override
    public void setResultAndFinish(CountryModel countryModel) {
        Intent intent = new Intent();
        // A null model still ends with RESULT_OK, just without the extra, so the caller must check
        // for it.
        if (countryModel != null) {
            intent.putExtra("SELECT_COUNTY", countryModel);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter reference before the base teardown runs.
        mPresenter = null;
        super.onDestroy();
    }
}
