/*
 * Keeps fax records stored through LitePal in two static caches, drafts and history, and runs the
 * send flow; every field is static and shared across callers. obtainAllFax fills the caches from
 * the database, the save and delete methods update database rows, files and caches together, and
 * then post events. The single mEditDraft slot holds the fax being edited, the selected history
 * fax or a temporary copy, and the send methods read it. So it must be set before sendFax or
 * resendFax. Sending goes from key fetch (only when no key is cached) to PDF upload (new sends
 * only) to an encrypted HTTP request, and ends in one SendFaxResultEvent.
 */
package com.seldevo.fax.utils;

import com.seldevo.common.utils.FileUtils;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.aws.AESUtil;
import com.seldevo.fax.aws.AwsUploadUtil;
import com.seldevo.fax.aws.UploadFileCallback;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.DeleteDraftEvent;
import com.seldevo.fax.event.DeleteHistoryEvent;
import com.seldevo.fax.event.SaveDraftEvent;
import com.seldevo.fax.event.SaveHistoryEvent;
import com.seldevo.fax.event.SendFaxResultEvent;
import com.seldevo.fax.http.HttpCallback;
import com.seldevo.fax.http.HttpUtil;
import com.seldevo.fax.model.FaxKeyModel;
import com.seldevo.fax.model.SendFaxModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class FaxUtils {

    private static final String TAG = "FaxUtils";

    /**
     * Both caches stay null until obtainAllFax or a save method first creates them. The keyed
     * searches treat "both null" as "not loaded yet".
     */
    private static List<FaxLite> mDraftFax;
    private static List<FaxLite> mHistoryFax;

    /**
     * Page documents for the editing screen; set, read and replaced in place through
     * setEditPhotos, obtainEditPhotos and updateEditPhoto.
     */
    private static List<DocumentLite> mEditDocuments;

    private static FaxLite mEditDraft;

    private static int mEditPageType;

    /**
     * Send-flow state shared by the public and private send methods and the callbacks. mFaxPage
     * and mResendFax are only echoed back in the result event.
     */
    private static boolean mResendFax;
    private static int mFaxPage;
    private static String mFilePathInService;

    private static int mResendCount;   // 验证失败可重新发送的次数

    private FaxUtils() {
    }

    public static void obtainAllFax() {
        // Passing true loads associated rows, such as each fax's documents, eagerly. The list is
        // then reversed, so rows stored later come first before any sorting.
        List<FaxLite> faxes = LitePal.findAll(FaxLite.class, true);
        if (faxes == null || faxes.size() <= 0) {
            return;
        }
        Collections.reverse(faxes);
        L.d(TAG, "---------------------------- FAX INFO START ----------------------------");
        for (int index = 0; index < faxes.size(); index++) {
            FaxLite fax = faxes.get(index);
            if (GlobalApp.DEBUG) {
                L.i(TAG, "mUniqueId: " + fax.mUniqueId);
                L.i(TAG, "mStatus: " + fax.mStatus);
                L.i(TAG, "mFNFlag: " + fax.mFNFlag);
                L.i(TAG, "mFNCode: " + fax.mFNCode);
                L.i(TAG, "mFNReceive: " + fax.mFNReceive);
                L.i(TAG, "mFNPhone: " + fax.mFNPhone);
                L.i(TAG, "mCoverPath: " + fax.mCoverPath);
                L.i(TAG, "mSenderName: " + fax.mSenderName);
                L.i(TAG, "mSenderPhone: " + fax.mSenderPhone);
                L.i(TAG, "mSenderEmail: " + fax.mSenderEmail);
                L.i(TAG, "mSenderMessage: " + fax.mSenderMessage);
            }
            // 256: 编辑中
            if (fax.mStatus == 256) {
                continue;
            }
            // 257: 草稿
            if (fax.mStatus == 257) {
                if (mDraftFax == null) {
                    mDraftFax = new ArrayList<>();
                }
                // Skips faxes the cache already contains, because the method can run again without
                // the caches being cleared.
                if (!mDraftFax.contains(fax)) {
                    mDraftFax.add(fax);
                }
            } else {
                if (mHistoryFax == null) {
                    mHistoryFax = new ArrayList<>();
                }
                if (!mHistoryFax.contains(fax)) {
                    // 261: 临时记录
                    if (fax.mStatus == 261) {
                        // Temporary records left over are removed from the database when loaded,
                        // so a status-261 row lasts only until the next load.
                        fax.delete();
                    } else {
                        mHistoryFax.add(fax);
                    }
                }
            }
        }
        // Only history is sorted, newest first; drafts keep the reversed storage order.
        sort(mHistoryFax, 2);
        L.d(TAG, "---------------------------- FAX INFO END ----------------------------");
    }

    /**
     * 获取正在编辑的传真
     *
     * @param type 1-new 2-edit
     */
    public static FaxLite obtainEditFax(int type) {
        // Type 1 reuses the first stored status-256 fax if one exists. Otherwise it builds a new
        // one through createEditFax, which does not save it. Any other type returns whatever is in
        // mEditDraft.
        if (type == 1) {
            List<FaxLite> faxes = LitePal
                    .where("mStatus= ?", String.valueOf(256))
                    .find(FaxLite.class, true);
            if (faxes != null && faxes.size() > 0) {
                L.i(TAG, "faxes size: " + faxes.size());
                return faxes.get(0);
            } else {
                return createEditFax();
            }
        } else {
            return mEditDraft;
        }
    }

    public static List<FaxLite> obtainDrafts() {
        if (mDraftFax != null) {
            for (int index = 0; index < mDraftFax.size(); index++) {
                L.i(TAG, "mDraftFax mCreateTime: " + mDraftFax.get(index).mCreateTime);
            }
        }
        return mDraftFax;
    }

    public static List<FaxLite> obtainDraftsByKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return mDraftFax;
        } else {
            // Nothing loaded yet: both caches are loaded as the splash does. A cache still null
            // after that has no faxes.
            if (mDraftFax == null && mHistoryFax == null) {
                obtainAllFax();
            }
            List<FaxLite> draftFaxes = new ArrayList<>();
            for (int i = 0; mDraftFax != null && i < mDraftFax.size(); i++) {
                FaxLite draftFax = mDraftFax.get(i);
                // The key is matched against country code and number joined. For example, code
                // "+1" and phone "2345678" give "+12345678", which contains the key "123".
                if ((draftFax.mFNCode + draftFax.mFNPhone).contains(key)) {
                    draftFaxes.add(draftFax);
                }
            }
            return draftFaxes;
        }
    }

    public static List<FaxLite> obtainHistoryByKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return mHistoryFax;
        } else {
            if (mDraftFax == null && mHistoryFax == null) {
                obtainAllFax();
            }
            List<FaxLite> historyFaxes = new ArrayList<>();
            for (int i = 0; mHistoryFax != null && i < mHistoryFax.size(); i++) {
                FaxLite historyFax = mHistoryFax.get(i);
                if ((historyFax.mFNCode + historyFax.mFNPhone).contains(key)) {
                    historyFaxes.add(historyFax);
                }
            }
            return historyFaxes;
        }
    }

    /**
     * 添加fax封面
     */
    public static void addCover(FaxLite fax) {
        if (fax == null) {
            return;
        }
        // Points the fax at a new empty PNG named by its unique id. An empty id yields "" and so
        // no cover path.
        String coverPath = createCoverPath(fax.mUniqueId);
        fax.mCoverPath = coverPath;
        fax.save();
    }

    /**
     * 移除已添加的fax封面
     */
    public static void deleteCover(FaxLite fax) {
        if (fax == null) {
            return;
        }
        fax.mCoverPath = "";
        fax.save();
    }

    /**
     * 保存
     */
    public static void saveFax(FaxLite fax) {
        if (fax == null) {
            return;
        }
        fax.save();
    }

    /**
     * 保存到草稿箱
     */
    public static void saveFaxToDraft(FaxLite fax) {
        // A fax with neither a cover nor a page is not stored as a draft.
        if (fax == null || !fax.isAddedCoverOrPage()) {
            return;
        }
        fax.mStatus = 257;
        fax.mCreateTime = TimeUtils.getCurrentTimeStamp();
        fax.save();

        if (mDraftFax == null) {
            mDraftFax = new ArrayList<>();
        }
        // Prepending keeps the draft cache newest first without re-sorting.
        mDraftFax.add(0, fax);

        // 缓存草稿/历史 phone num
        PhoneRecordUtils.savePhoneNum(fax);
        SaveDraftEvent.post();
    }

    public static void sort(List<FaxLite> faxes, int sortType) {
        if (faxes != null && faxes.size() > 1) {
            /**
             * sortType:
             *   1.按状态排序
             *   2.按时间排序
             *   3.按号码排序
             */
            if (sortType == 1) {
                // 按状态排序
                Collections.sort(faxes, (t1, t2) -> t1.mStatus - t2.mStatus);
            } else if (sortType == 2) {
                // 按时间排序
                Collections.sort(faxes, (o1, o2) -> Long.compare(o2.mCreateTime, o1.mCreateTime));
            } else if (sortType == 3) {
                // 按号码排序
                Collections.sort(faxes, (o1, o2) -> {
                    // Non-numeric codes parse to 0 through getNumByStr, so they sort together
                    // ahead of positive codes.
                    long o1Num = getNumByStr(o1.mFNCode);
                    long o2Num = getNumByStr(o2.mFNCode);
                    return (o1Num != o2Num) ? Long.compare(o1Num, o2Num) : Long.compare(getNumByStr(o1.mFNPhone), getNumByStr(o2.mFNPhone));
                });
            }
        }
    }

    /**
     * 保存到历史记录
     */
    public static void saveFaxToHistory(FaxLite fax) {
        if (fax == null) {
            return;
        }
        // 先将其中的件更新一下
        if (fax.mDocuments != null) {
            // Document rows are saved before the fax so their changes are stored along with it.
            for (int i = 0; i < fax.mDocuments.size(); i++) {
                fax.mDocuments.get(i).save();
            }
        }
        // Status 258 is not 256, 257 or 261, so obtainAllFax files it under history on the next
        // load.
        fax.mStatus = 258;
        fax.mCreateTime = TimeUtils.getCurrentTimeStamp();
        fax.save();

        if (mHistoryFax == null) {
            mHistoryFax = new ArrayList<>();
        }
        mHistoryFax.add(0, fax);
        SaveHistoryEvent.post();
    }

    public static void deleteDraft() {
        if (mDraftFax != null && mDraftFax.size() > 0) {
            // Walking backwards lets remove(i) run without shifting entries that are still to be
            // visited. The event is posted even when nothing was selected.
            for (int i = mDraftFax.size() - 1; i >= 0; i--) {
                if (mDraftFax.get(i).isSelect) {
                    mDraftFax.get(i).delete();
                    deleteFile(mDraftFax.get(i));
                    mDraftFax.remove(i);
                }
            }
            DeleteDraftEvent.post();
        }
    }

    public static void removeFaxByDraft(FaxLite fax) {
        if (mDraftFax != null && mDraftFax.size() > 0) {
            // Removes the fax from the cache only; its database row and files stay.
            mDraftFax.remove(fax);
        }
    }

    public static void deleteHistory() {
        if (mHistoryFax != null && mHistoryFax.size() > 0) {
            for (int i = mHistoryFax.size() - 1; i >= 0; i--) {
                if (mHistoryFax.get(i).isSelect) {
                    mHistoryFax.get(i).delete();
                    deleteFile(mHistoryFax.get(i));
                    mHistoryFax.remove(i);
                }
            }
            DeleteHistoryEvent.post();
        }
    }

    /**
     * The same mEditDraft slot is written by setEditDraft, setSelectHistory and createTempHistory,
     * so each one replaces the others.
     */
    public static void setEditDraft(FaxLite draft) {
        mEditDraft = draft;
    }

    public static FaxLite getEditDraft() {
        return mEditDraft;
    }

    public static void setEditPhotos(List<DocumentLite> photos) {
        mEditDocuments = photos;
    }

    public static void updateEditPhoto(DocumentLite photo, int position) {
        if (mEditDocuments == null || mEditDocuments.size() <= 0) {
            return;
        }
        // Out-of-range positions, an empty list and a null photo are all ignored silently.
        if (position < 0 || position >= mEditDocuments.size()) {
            return;
        }
        if (photo == null) {
            return;
        }
        mEditDocuments.set(position, photo);
    }

    public static List<DocumentLite> obtainEditPhotos() {
        return mEditDocuments;
    }

    public static void setSelectHistory(FaxLite draft) {
        mEditDraft = draft;
    }

    public static void setEditPageType(int type) {
        mEditPageType = type;
    }

    public static int obtainEditPageType() {
        return mEditPageType;
    }

    public static FaxLite obtainSelectHistory() {
        return mEditDraft;
    }

    public static List<FaxLite> obtainHistory() {
        return mHistoryFax;
    }

    public static FaxLite createEditFax() {
        FaxLite fax = new FaxLite();
        fax.mUniqueId = obtainFaxUnique();
        fax.mStatus = 256;
        // New faxes start with the +1 country code and the sender details from app config, and
        // without a cover.
        fax.mFNCode = "+1";
        fax.mFNFlag = "united_states";
        fax.mFNPhone = "";
        fax.mFNReceive = "";
        fax.mCoverPath = "";
        fax.mSenderName = AppConfigUtil.getSenderName();
        fax.mSenderPhone = AppConfigUtil.getSenderPhone();
        fax.mSenderEmail = AppConfigUtil.getSenderEmail();
        fax.mCreateTime = TimeUtils.getCurrentTimeStamp();
        return fax;
    }

    public static String obtainFaxUnique() {
        // A value from 1 to 99 is appended to the millisecond clock. For example, a clock reading
        // of 1000 gives 1000 % 99 + 1 = 11 and the id "100011".
        long random = System.currentTimeMillis() % 99 + 1;
        String faxUnique = System.currentTimeMillis() + String.valueOf(random);
        L.i(TAG, "mFaxUnique ==== >>> " + faxUnique);
        return faxUnique;
    }

    public static String createCoverPath(String uniqueId) {
        if (StringUtil.isEmpty(uniqueId)) {
            return "";
        }
        String coverPath = obtainCoverDir();
        FileUtils.makeRootDirectory(coverPath);
        coverPath = coverPath + File.separator + uniqueId + ".png";
        FileUtils.makeNewFile(coverPath);
        return coverPath;
    }

    private static String obtainCoverDir() {
        // Covers live in a "cover" folder under the app's external files directory.
        return GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cover";
    }

    public static void deleteSelectHistory() {
        if (mEditDraft == null) {
            return;
        }
        mEditDraft.delete();
        deleteFile(mEditDraft);
        // Removes the selected fax's row, its files and its history cache entry together, then
        // notifies listeners.
        mHistoryFax.remove(mEditDraft);
        DeleteHistoryEvent.post();
    }

    public static void deleteFile(FaxLite fax) {
        if (fax == null) {
            return;
        }
        if (fax.mDocuments != null && fax.mDocuments.size() > 0) {
            for (int i = 0; i < fax.mDocuments.size(); i++) {
                deleteFile(fax.mDocuments.get(i));
            }
        }
        // Besides the document files, this removes the cover, the share image and the generated
        // PDF, all located by the fax's unique id.
        FileUtils.deleteFile(fax.mCoverPath);
        FileUtils.deleteFile(AppConfigUtil.obtainShareImagePath(fax.mUniqueId));
        FileUtils.deleteFile(PDFUtil.obtainPdfPath(fax.mUniqueId));
    }

    public static void deleteFile(DocumentLite document) {
        if (document == null) {
            return;
        }
        // 101 类型的原图不删除
        if (document.mDocType != 101) {
            FileUtils.deleteFile(document.mPath);
        }
        FileUtils.deleteFile(document.mEditPath);
        FileUtils.deleteFile(document.mEditLumPath);
    }

    public static void createTempHistory(FaxLite fax) {
        if (fax == null) {
            return;
        }
        FaxLite tempFax = new FaxLite();
        // The copy gets its own id, so its cover, share image and PDF paths do not collide with
        // the source fax's files.
        tempFax.mUniqueId = FaxUtils.obtainFaxUnique();
        tempFax.mStatus = 261;
        tempFax.mFNCode = fax.mFNCode;
        tempFax.mFNFlag = fax.mFNFlag;
        tempFax.mFNPhone = fax.mFNPhone;
        tempFax.mFNReceive = fax.mFNReceive;
        if (fax.isAddedCover()) {
            // A fresh cover file is created under the new id rather than the source cover being
            // copied.
            tempFax.mCoverPath = FaxUtils.createCoverPath(tempFax.mUniqueId);
        }
        tempFax.mSenderName = fax.mSenderName;
        tempFax.mSenderPhone = fax.mSenderPhone;
        tempFax.mSenderEmail = fax.mSenderEmail;
        tempFax.mSenderMessage = fax.mSenderMessage;
        tempFax.mCreateTime = TimeUtils.getCurrentTimeStamp();
        tempFax.mDocuments = copyDocuments(fax.mDocuments);
        // The temporary fax is not saved here and becomes the fax the send flow uses.
        mEditDraft = tempFax;
        L.i(TAG, "mEditDraft documents size: " + mEditDraft.mDocuments.size());
    }

    public static void deleteTempHistory() {
        if (mEditDraft != null) {
            // Deletes whatever mEditDraft holds, which is the temporary copy only if
            // createTempHistory ran last.
            mEditDraft.delete();
            deleteFile(mEditDraft);
        }
    }

    private static List<DocumentLite> copyDocuments(List<DocumentLite> source) {
        List<DocumentLite> documents = new ArrayList<>();
        if (source != null && source.size() > 0) {
            DocumentLite oldDoc, newDoc;
            for (int index = 0; index < source.size(); index++) {
                oldDoc = source.get(index);
                newDoc = new DocumentLite();
                String path = AppConfigUtil.obtainSaveDocumentPath();
                // Each file is copied to a newly generated path, so deleting the copy never
                // touches the source's files. The luminance image is copied only when the source
                // has one.
                FileUtils.copyFile(oldDoc.mPath, path);
                newDoc.mPath = path;
                String editPath = AppConfigUtil.obtainEditSavePath();
                FileUtils.copyFile(oldDoc.mEditPath, editPath);
                newDoc.mEditPath = editPath;
                String lumPath = AppConfigUtil.obtainEditLumSavePath(editPath);
                String photoLumPath = oldDoc.mEditLumPath;
                if (StringUtil.isNotEmpty(photoLumPath)) {
                    FileUtils.copyFile(photoLumPath, lumPath);
                    newDoc.mEditLumPath = lumPath;
                }
                newDoc.mFilterType = oldDoc.mFilterType;
                newDoc.mTime = TimeUtils.getCurrentTimeStamp();
                newDoc.mSortIndex = oldDoc.mSortIndex;
                newDoc.mDocType = 100;
                documents.add(newDoc);
            }
        }
        return documents;
    }

    public static void sendFax(int faxPage, String receive, String purchases, String email) {
        mFaxPage = faxPage;
        mResendFax = false;
        // && binds tighter than ||, so this fails on: no draft; no documents and no cover; an
        // empty receiver; or an empty purchase id.
        if (mEditDraft == null || (mEditDraft.mDocuments == null || mEditDraft.mDocuments.size() <= 0) && !mEditDraft.isAddedCover() ||
                StringUtil.isEmpty(receive) || StringUtil.isEmpty(purchases)) {
            postSendFaxFail();
            return;
        }
        String key = AwsUploadUtil.getInstance().getS3DecryptKey();
        // With a cached key the upload starts at once. Otherwise obtainFaxKey fetches the key
        // first and then continues to uploadFile, because mResendFax was cleared above.
        if (key == null || key.isEmpty()) {
            // 获取传真密钥
            obtainFaxKey(faxPage, receive, purchases, email);
        } else {
            uploadFile(receive, purchases, email);
        }
    }

    /**
     * Sets mResendFax, which is reported in result events and sends the key callback to sendFax
     * with the stored server path; a normal send clears it.
     */
    public static void resendFax(int faxPage, String receive, String purchases, String filePathInService) {
        mFaxPage = faxPage;
        mResendFax = true;
        String key = AwsUploadUtil.getInstance().getS3DecryptKey();
        // Stored before the key request so the key callback can send to this server path without
        // uploading again.
        mFilePathInService = filePathInService;
        if (key == null || key.isEmpty()) {
            obtainFaxKey(faxPage, receive, purchases, "");
        } else {
            sendFax(receive, purchases, filePathInService, "");
        }
    }

    private static void obtainFaxKey(int faxPage, String receive, String purchases, String email) {
        HttpUtil.getFaxKey(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    FaxKeyModel faxKeyModel = (FaxKeyModel) data;
                    // The response payload is AES-decrypted with the app's AES key and cached, so
                    // later sends skip this request. A non-200 code, an empty payload or a null
                    // response all end in the fail event.
                    if (faxKeyModel.statusCode == 200 && faxKeyModel.data != null && !faxKeyModel.data.isEmpty()) {
                        // 获取AES密文key
                        String key = AESUtil.decrypt(faxKeyModel.data, AwsUploadUtil.getInstance().getAesKey());
                        AwsUploadUtil.getInstance().setS3DecryptKey(key);
                        if (mResendFax) {
                            sendFax(receive, purchases, mFilePathInService, email);
                        } else {
                            uploadFile(receive, purchases, email);
                        }
                        return;
                    }
                }
                postSendFaxFail();
            }

            @Override
            public void onFail(String msg) {
                postSendFaxFail();
            }
        });
    }

    private static void uploadFile(String receive, String purchases, String email) {
        // 上传pdf到亚马逊云端
        List<String> paths = obtainPages();
        // Nothing to send: no cover and no document with an image path.
        if (paths.size() <= 0) {
            postSendFaxFail();
            return;
        }
        // The pages are merged into one PDF named by the draft's unique id and uploaded to S3.
        String pdfPath = PDFUtil.imgTransformPdf(paths, mEditDraft.mUniqueId);
        AwsUploadUtil.getInstance().upload(pdfPath, new UploadFileCallback() {
            @Override
            public void success(String path) {
                L.i(TAG, "path ==== >>> " + path);
                if (path == null || path.isEmpty()) {
                    postSendFaxFail();
                    return;
                }
                // The server path is stored in the draft and saved, so a later resendFax can reuse
                // it without uploading again.
                mFilePathInService = path;
                mEditDraft.mFileInServicePath = mFilePathInService;
                mEditDraft.save();
                sendFax(receive, purchases, path, email);
            }

            @Override
            public void fail() {
                postSendFaxFail();
            }
        });
    }

    private static void sendFax(String receive, String purchases, String path, String email) {
        // The fax number, purchase id and unique id travel encrypted with the cached key; the file
        // path and email are passed alongside.
        HttpUtil.sendFax(encryption(mEditDraft.mUniqueId, receive, purchases), path, email, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    SendFaxModel sendFaxModel = (SendFaxModel) data;
                    if (sendFaxModel.statusCode == 200) {
                        mResendCount = 0;
                        postSendFaxSuccess();
                    } else if (sendFaxModel.statusCode == 300) {
                        // 验证失败，重新发送
                        if (mResendCount < 3) {
                            mResendCount++;
                            mEditDraft.mUniqueId = obtainFaxUnique();
                            sendFax(receive, purchases, path, email);
                        } else {
                            mResendCount = 0;
                            postSendFaxFail();
                        }
                    } else {
                        postSendFaxFail();
                    }
                } else {
                    postSendFaxFail();
                }
            }

            @Override
            public void onFail(String msg) {
                postSendFaxFail();
            }
        });
    }

    private static List<String> obtainPages() {
        List<String> paths = new ArrayList<>();
        // Page order is the cover first, then each document's luminance image in list order. Empty
        // paths and repeated paths are skipped.
        if (mEditDraft.isAddedCover()) {
            paths.add(mEditDraft.mCoverPath);
        }
        for (DocumentLite document : mEditDraft.mDocuments) {
            String path = document.obtainLumPath();
            if (path == null || path.isEmpty()) {
                continue;
            }
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String encryption(String faxUnique, String receive, String purchases) {
        // The payload has the form of a URL query string with a current timestamp and device id,
        // then is AES-encrypted with the key fetched by obtainFaxKey.
        String content = "unique=" + faxUnique + "&toFaxNum=" + receive
                + "&original_transaction_id=" + purchases
                + "&timestamp=" + System.currentTimeMillis()
                + "&phoneId=" + DeviceInfoUtils.getDeviceId();
        L.i(TAG, "encryption ==== >>>> " + content);
        return AESUtil.encrypt(content, AwsUploadUtil.getInstance().getS3DecryptKey());
    }

    private static void postSendFaxFail() {
        L.i(TAG, "postSendFaxFail");
        // Every send path ends in exactly one of these two posts. Failure posts 1024 and success
        // posts 512, each with the resend flag and page count for subscribers.
        SendFaxResultEvent.post(1024, mResendFax, mFaxPage);
    }

    private static void postSendFaxSuccess() {
        L.i(TAG, "postSendFaxSuccess");
        SendFaxResultEvent.post(512, mResendFax, mFaxPage);
    }

    /**
     * A leading "+" is dropped before parsing, so "+1" gives 1. Empty, null or unparsable text
     * gives 0; a parse error is swallowed and leaves value at 0.
     */
    private static long getNumByStr(String str) {
        long value = 0;
        try {
            if (StringUtil.isEmpty(str)) {
                return 0;
            }
            if (str.startsWith("+")) {
                return Long.parseLong(str.substring(1));
            }
            value = Long.parseLong(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static void recycler() {
        // Setting both caches back to null makes the next keyed search reload them from the
        // database through obtainAllFax.
        if (mDraftFax != null) {
            mDraftFax.clear();
            mDraftFax = null;
        }
        if (mHistoryFax != null) {
            mHistoryFax.clear();
            mHistoryFax = null;
        }
    }
}
