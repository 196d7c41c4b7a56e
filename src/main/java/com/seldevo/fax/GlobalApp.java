package com.seldevo.fax;

import com.seldevo.common.BaseApplication;

/**
 * The application class named in the manifest.
 */
public class GlobalApp extends BaseApplication {
    /**
     * Set once CreateNotifyEmailDialog has been shown, so it shows once per process.
     */
    public static boolean mShowedCreateNotifyEmail = false;
}
