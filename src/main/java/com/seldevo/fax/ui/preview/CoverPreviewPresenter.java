/*
 * Reads the fax draft being edited and turns it into the strings the cover preview shows. loadPage
 * first has the view bind its widgets and listeners. loadPreviewData then formats the page count
 * with the draft's creation date and hands the recipient and trimmed sender fields to the view in
 * three calls.
 */
package com.seldevo.fax.ui.preview;

import android.content.Intent;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.utils.FaxUtils;

import java.util.Calendar;

public class CoverPreviewPresenter extends BaseMvpPresenter<ICoverPreviewControl.IView> implements ICoverPreviewControl.IPresenter {

    public CoverPreviewPresenter(ICoverPreviewControl.IView view) {
        super(view);
    }

    @Override
    protected ICoverPreviewControl.IView getEmptyView() {
        return ICoverPreviewControl.emptyView;
    }

    @Override
    public void loadPage(Intent intent) {
        getView().initViews();
        getView().setViewListener();
        loadPreviewData();
    }

    private void loadPreviewData() {
        FaxLite fax = FaxUtils.getEditDraft();
        // With no draft nothing is set, so the views keep whatever text the layout gives them.
        if (fax == null) return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fax.mCreateTime);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added before formatting; a draft made in the
        // third month reads 2 here and is passed on as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int pageNum = fax.obtainPageNum();
        String tvPageInfo;
        // Zero or one page takes the singular word; for example, 2 pages created on day 7 give "2
        // Pages, 7 " followed by the month text and the year.
        if (pageNum <= 1) {
            tvPageInfo = pageNum + " Page, " + day + " " + TimeUtils.formatMonthSimple(month) + " " + year;
        } else {
            tvPageInfo = pageNum + " Pages, " + day + " " + TimeUtils.formatMonthSimple(month) + " " + year;
        }
        getView().setPageInfo(tvPageInfo);

        String receiveName = fax.mFNReceive;
        String receivePhone = fax.mFNPhone;
        getView().setRecipientInfo(receiveName, receivePhone);

        String senderName = fax.mSenderName;
        // Sender fields are trimmed only when StringUtil.isNotEmpty accepts them, and any other
        // value is passed on unchanged; the recipient fields are never trimmed.
        if (StringUtil.isNotEmpty(senderName)) {
            senderName = senderName.trim();
        }
        String senderPhone = fax.mSenderPhone;
        if (StringUtil.isNotEmpty(senderPhone)) {
            senderPhone = senderPhone.trim();
        }
        String senderEmail = fax.mSenderEmail;
        if (StringUtil.isNotEmpty(senderEmail)) {
            senderEmail = senderEmail.trim();
        }
        String senderMessage = fax.mSenderMessage;
        if (StringUtil.isNotEmpty(senderMessage)) {
            senderMessage = senderMessage.trim();
        }
        getView().setSenderInfo(senderName, senderPhone, senderEmail, senderMessage);
    }
}
