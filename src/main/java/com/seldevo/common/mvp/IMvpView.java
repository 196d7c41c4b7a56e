/*
 * Lets a presenter reach the view's MvpControl to register itself.
 */
package com.seldevo.common.mvp;

/**
 * presenter适配Activity和Fragment
 */
public interface IMvpView {
    MvpControl getMvpControl();
}
