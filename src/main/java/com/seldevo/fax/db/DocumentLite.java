package com.seldevo.fax.db;

import com.seldevo.common.utils.StringUtil;

import org.litepal.crud.LitePalSupport;

/**
 * A page of a fax. mDocType is 100 scan, 101 gallery photo or 102 page of a PDF; mFilterType is 0
 * for the original or 1 to 5 for a style. Pages order by mSortIndex.
 */
public class DocumentLite extends LitePalSupport implements Comparable<DocumentLite> {
    public String mPath;
    public String mEditPath;
    public String mEditLumPath;
    public int mFilterType;
    public long mTime;
    public int mSortIndex;
    public int mDocType;

    /** The cropped image once there is one, else the original. */
    public String obtainPath() {
        return StringUtil.isEmpty(mEditPath) ? mPath : mEditPath;
    }

    /** The filtered image once there is one, else obtainPath(). */
    public String obtainLumPath() {
        return StringUtil.isEmpty(mEditLumPath) ? obtainPath() : mEditLumPath;
    }

    @Override
    public int compareTo(DocumentLite o) {
        return Integer.compare(mSortIndex, o.mSortIndex);
    }
}
