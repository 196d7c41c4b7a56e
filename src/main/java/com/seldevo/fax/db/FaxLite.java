package com.seldevo.fax.db;

import com.seldevo.common.utils.StringUtil;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A fax: recipient, cover fields and pages. mStatus is 256 editing, 257 draft, 258 sending,
 * 259 failed, 260 delivered or 261 temporary copy.
 */
public class FaxLite extends LitePalSupport {
    public String mUniqueId;
    public int mStatus;
    public String mFNFlag;
    public String mFNCode;
    public String mFNPhone;
    public String mFNReceive;
    // "" means no cover
    public String mCoverPath;
    public String mSenderName;
    public String mSenderPhone;
    public String mSenderEmail;
    public String mSenderMessage;
    public long mCreateTime;
    public long mSendTime;
    public long mDeliverTime;
    public String mErrorMsg;
    public String mFileInServicePath;
    public List<DocumentLite> mDocuments = new ArrayList<>();
    // Selection in a list's edit mode; not stored.
    public transient boolean isSelect;

    public boolean isAddedCover() {
        return !StringUtil.isEmpty(mCoverPath);
    }

    public boolean isAddedCoverOrPage() {
        return isAddedCover() || (mDocuments != null && mDocuments.size() > 0);
    }

    /** The cover counts as a page. */
    public int obtainPageNum() {
        return (isAddedCover() ? 1 : 0) + (mDocuments == null ? 0 : mDocuments.size());
    }

    public String obtainStatusStr() {
        if (mStatus == 259) {
            return "Failed";
        }
        return mStatus == 260 ? "Delivered" : "Sending";
    }
}
