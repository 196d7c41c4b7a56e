package com.seldevo.fax.db;

import org.litepal.crud.LitePalSupport;

/**
 * A saved signature: the image bytes as Base64 text and the pen colour.
 */
public class SignLite extends LitePalSupport {
    public String mSignByteArr;
    public int mColor;
}
