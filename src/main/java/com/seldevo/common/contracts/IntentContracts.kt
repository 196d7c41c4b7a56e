/*
 * Holds a shared string constant whose value equals its own name.
 */
package com.seldevo.common.contracts

/**
 * 交互契约
 */
object IntentContracts {
    const val WEB_URL = "WEB_URL"
}
