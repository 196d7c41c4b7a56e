/*
 * Hosts the page editor: a pager of per-page image fragments, a page label, five filter style
 * buttons plus an original button, and crop, sign, delete, cancel and done actions. It acts as a
 * passive view for EditPresenter. init hands the launch intent to the presenter, which then calls
 * back initViews, serViewListener and showDocuments in that order, so views are bound before
 * listeners and the adapter are attached. Every click goes to the presenter, and the presenter
 * drives the pager, label, filter selection, dialogs and finishing through the IEditControl.IView
 * methods.
 */
package com.seldevo.fax.ui.edit;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.EditVPAdapter;
import com.seldevo.fax.dialog.DeleteTipDialog;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.ui.sign.SignActivity;
import com.seldevo.fax.widget.NoSwipeViewPager;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_edit)
public class EditActivity
        extends BaseActivity
        implements IEditControl.IView, View.OnClickListener
{
    /**
     * Built with this activity as its view when the field is initialised, so it already exists
     * when init runs.
     */
    private EditPresenter mPresenter = new EditPresenter(this);

    private NoSwipeViewPager mViewPager;
    private TextView mTvPagerIndex;

    private View mFilterStyle1;
    private View mFilterStyle2;
    private View mFilterStyle3;
    private View mFilterStyle4;
    private View mFilterStyle5;
    private View mFilterOriginal;

    private EditVPAdapter mEVPAdapter;

    @Override
    protected void init()
    {
        // The presenter reads PAGE_TYPE and POSITION from the intent, then triggers view binding,
        // listener setup and page loading in that order.
        mPresenter.loadPage(getIntent());
    }

    @Override
    public void initViews()
    {
        mViewPager = findViewById(R.id.mViewPager);
        mTvPagerIndex = findViewById(R.id.mTvPagerIndex);

        mFilterStyle1 = findViewById(R.id.mFilterStyle1);
        mFilterStyle2 = findViewById(R.id.mFilterStyle2);
        mFilterStyle3 = findViewById(R.id.mFilterStyle3);
        mFilterStyle4 = findViewById(R.id.mFilterStyle4);
        mFilterStyle5 = findViewById(R.id.mFilterStyle5);
        mFilterOriginal = findViewById(R.id.mFilterOriginal);
    }

    @Override
    public void serViewListener()
    {
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvDone).setOnClickListener(this);

        findViewById(R.id.mCropLayout).setOnClickListener(this);
        findViewById(R.id.mSignLayout).setOnClickListener(this);
        findViewById(R.id.mDeleteLayout).setOnClickListener(this);

        mFilterStyle1.setOnClickListener(this);
        mFilterStyle2.setOnClickListener(this);
        mFilterStyle3.setOnClickListener(this);
        mFilterStyle4.setOnClickListener(this);
        mFilterStyle5.setOnClickListener(this);
        mFilterOriginal.setOnClickListener(this);
    }

    /**
     * Marks exactly one filter button as selected: 0 picks the original button and 1 to 5 pick the
     * matching style, e.g. index 3 selects only the third style; any other value leaves every
     * button unselected.
     */
    @Override
    public void selectFilterStyle(int index)
    {
        mFilterStyle1.setSelected(index == 1);
        mFilterStyle2.setSelected(index == 2);
        mFilterStyle3.setSelected(index == 3);
        mFilterStyle4.setSelected(index == 4);
        mFilterStyle5.setSelected(index == 5);
        mFilterOriginal.setSelected(index == 0);
    }

    /**
     * The adapter is built only on the first call; later calls leave the existing pager content as
     * it is.
     */
    @Override
    public void showDocuments(List<Fragment> fragmentList)
    {
        if (mEVPAdapter == null)
        {
            mEVPAdapter = new EditVPAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(mEVPAdapter);
            // An offscreen limit equal to the page count keeps every page fragment alive, e.g.
            // with 4 pages up to 4 neighbours stay on each side, so the presenter can reach any
            // page's views for filtering and saving.
            mViewPager.setOffscreenPageLimit(fragmentList.size());

            // 设置页码改变事件监听
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    // Swipes and setCurrentItem both report here, so the presenter's selected
                    // index, the label and the filter buttons follow the visible page.
                    mPresenter.selectPageIndex(position);
                }
            });
        }
    }

    @Override
    public void setCurrentIndex(int currentIndex)
    {
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void setIndexText(String indexText)
    {
        mTvPagerIndex.setText(indexText);
    }

    @Override
    public void startToCrop(int position)
    {
        // Passes the selected page position on; the crop screen works on the document list the
        // presenter stored with FaxUtils.setEditPhotos just before this call.
        CropActivity.start(mContext, 3, position, true);
    }

    @Override
    public void showDeleteDialog()
    {
        DeleteTipDialog deleteTipDialog = DeleteTipDialog.newInstance();
        deleteTipDialog.setTipText("Are you sure you want to delete\nthis page?");
        deleteTipDialog.show(getSupportFragmentManager(), "DeleteTip");
        // Nothing is deleted unless the dialog's callback fires; the presenter then removes the
        // page at its selected index.
        deleteTipDialog.setCallback(() -> mPresenter.delete());
    }

    @Override
    public void startToSign()
    {
        startActivity(SignActivity.class);
    }

    @Override
    public void deleteCurrentItem(Fragment delete)
    {
        // Uses the pager's current item, which selectPageIndex keeps equal to the presenter's
        // selected index; the page is torn down in the pager before the adapter drops its entry.
        int mCurrentIndex = mViewPager.getCurrentItem();
        mEVPAdapter.destroyItem(mViewPager, mCurrentIndex, delete);
        mEVPAdapter.deleteItem(mCurrentIndex);
    }

    @Override
    public void showLoad()
    {
        showLoading();
    }

    @Override
    public void hideLoad()
    {
        hideLoading();
    }

    @Override
    public void finishThis()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // Clicks for which ClickUtil.isTooFast returns true are ignored entirely.
        if (!ClickUtil.isTooFast())
        {
            int i = v.getId();
            if (i == R.id.mTvCancel)
            {
                mPresenter.clickCancel();
            }
            else if (i == R.id.mTvDone)
            {
                mPresenter.clickDone();
            }
            else if (i == R.id.mCropLayout)
            {
                mPresenter.clickCrop();
            }
            else if (i == R.id.mSignLayout)
            {
                mPresenter.clickSign();
            }
            else if (i == R.id.mDeleteLayout)
            {
                mPresenter.clickDelete();
            }
            else if (i == R.id.mFilterStyle1)
            {
                // Style buttons map to filter indices 1 to 5 and the original button to 0, the
                // same numbering selectFilterStyle uses.
                mPresenter.setFilterStyle(1);
            }
            else if (i == R.id.mFilterStyle2)
            {
                mPresenter.setFilterStyle(2);
            }
            else if (i == R.id.mFilterStyle3)
            {
                mPresenter.setFilterStyle(3);
            }
            else if (i == R.id.mFilterStyle4)
            {
                mPresenter.setFilterStyle(4);
            }
            else if (i == R.id.mFilterStyle5)
            {
                mPresenter.setFilterStyle(5);
            }
            else if (i == R.id.mFilterOriginal)
            {
                mPresenter.setFilterStyle(0);
            }
        }
    }

    /**
     * Called by a page fragment when a signature sticker is pressed and released, so dragging a
     * signature does not also swipe pages.
     */
    public void setViewPagerCanSliding()
    {
        mViewPager.setCanSwipe(true);
    }

    public void setViewPagerNoSliding()
    {
        mViewPager.setCanSwipe(false);
    }

    @Override
    protected void onDestroy()
    {
        mPresenter = null;
        super.onDestroy();
    }
} // Class end
