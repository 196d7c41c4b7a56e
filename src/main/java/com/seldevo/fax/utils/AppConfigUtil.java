/*
 * Keeps app settings and builds file paths for saved images and PDFs. Settings go through SPUtils
 * with GlobalApp.mContext under fixed string keys. Each getter passes a default that is returned
 * when nothing was saved: true for FIRST_USE and NOTIFY_STATUS, and an empty string for the sender
 * and notify email fields. Path builders place files in subfolders of the app's external files
 * directory (documents, edit, editLum, share, PdfFile) and create that folder first.
 */
package com.seldevo.fax.utils;

import com.seldevo.common.utils.FileUtils;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.GlobalApp;

import java.io.File;

/**
 * describe: app 配置初始化信息
 */

public class AppConfigUtil {

    public static boolean isFirstUse() {
        // The cast requires the value stored under FIRST_USE to be a Boolean; a value of any other
        // type throws ClassCastException.
        return (boolean) SPUtils.get(GlobalApp.mContext,"FIRST_USE",true);
    }

    public static void saveFirstUse() {
        SPUtils.put(GlobalApp.mContext, "FIRST_USE", false);
    }

    // 保存默认的发送者基本信息
    public static void saveSenderName(String sendName){
        SPUtils.put(GlobalApp.mContext,"SENDER_NAME",sendName);
    }

    public static String getSenderName(){
        // Returns an empty string, not null, when no sender name was saved; the phone and email
        // getters follow the same rule.
        return (String) SPUtils.get(GlobalApp.mContext,"SENDER_NAME","");
    }

    public static void saveSenderPhone(String phone){
        SPUtils.put(GlobalApp.mContext,"SENDER_PHONE",phone);
    }

    public static String getSenderPhone(){
        return (String) SPUtils.get(GlobalApp.mContext,"SENDER_PHONE","");
    }

    public static void saveSenderEmail(String email){
        SPUtils.put(GlobalApp.mContext,"SENDER_EMAIL",email);
    }

    public static String getSenderEmail(){
        return (String) SPUtils.get(GlobalApp.mContext,"SENDER_EMAIL","");
    }


    /**
     * 保存添加图片的存储路径
     */

    public static String obtainSaveDocumentPath(){
        String savePath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath()
                +  File.separator + "documents";
        FileUtils.makeRootDirectory(savePath);

        // The name depends only on TimeUtils.getCurrentTimeStamp, so two calls that get the same
        // stamp return the same path.
        String fileName = "fax_document_" +  TimeUtils.getCurrentTimeStamp() + ".jpg";

        String path = savePath + File.separator + fileName;
        // Unlike the other path builders, this one also creates the empty file before returning
        // its path.
        FileUtils.makeNewFile(path);
        return path;
    }

    /**
     * 图像裁剪保存路径
     */

    public static String obtainEditSavePath(){
        String editPath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath()
                +  File.separator + "edit";
        FileUtils.makeRootDirectory(editPath);
        String fileName = "fax_document_" +  TimeUtils.getCurrentTimeStamp() + ".jpg";
        return editPath + File.separator + fileName;
    }

    /**
     * 图像调光保存路径
     */
    public static String obtainEditLumSavePath(String savePath){
        String imageSavePath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath()
                +  File.separator + "editLum";
        FileUtils.makeRootDirectory(imageSavePath);
        // The output keeps the input's file name, so adjusting the same image again maps to the
        // same editLum path and overwrites it.
        String saveName = FileUtils.obtainNameByPath(savePath);

        // Falls back to a timestamp name when no name can be taken from savePath.
        if(StringUtil.isEmpty(saveName)){
            saveName = "fax_document_" +  TimeUtils.getCurrentTimeStamp() + ".jpg";
        }

        return imageSavePath + File.separator + saveName;
    }

    // 保存发送结果状态
    public static void setNotifyStatus(boolean isSave){
        SPUtils.put(GlobalApp.mContext,"NOTIFY_STATUS",isSave);
    }

    public static boolean getNotifyStatus(){
        return (boolean) SPUtils.get(GlobalApp.mContext,"NOTIFY_STATUS",true);
    }

    // 保存便捷邮箱信息
    public static void saveNotifyEmail(String saveEmail){
        SPUtils.put(GlobalApp.mContext,"NOTIFY_EMAIL",saveEmail);
    }

    public static String obtainNotifyEmail(){
        return (String) SPUtils.get(GlobalApp.mContext,"NOTIFY_EMAIL","");
    }

    /**
     * 截图分享图片保存路径
     */

    public static String obtainShareImagePath(String userName) {
        String savePath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath()
                +  File.separator + "share";
        FileUtils.makeRootDirectory(savePath);

        // A non-empty userName yields a fixed name such as fax_document_Jane.jpg, reused on every
        // call for that user; otherwise the timestamp names the file.
        String fileName = StringUtil.isEmpty(userName)
                ? "fax_document_" +  TimeUtils.getCurrentTimeStamp() + ".jpg"
                : "fax_document_" +  userName + ".jpg";

        return savePath + File.separator + fileName;
    }

    /**
     * 返回 PDF 文件保存的路径
     */
    public static String obtainPDFFileImagePath(){
        String savePath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath()
                +  File.separator + "PdfFile";
        FileUtils.makeRootDirectory(savePath);

        // Unlike the image paths, the name is just the stamp with no fax_document_ prefix, and the
        // file itself is not created.
        String fileName = String.valueOf(TimeUtils.getCurrentTimeStamp());

        return savePath + File.separator + fileName + ".pdf" ;
    }
}
