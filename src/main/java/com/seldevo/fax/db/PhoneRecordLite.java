package com.seldevo.fax.db;

import org.litepal.crud.LitePalSupport;

/**
 * A fax number used before: dialling code, number and the country's flag name.
 */
public class PhoneRecordLite extends LitePalSupport {
    public String mFNCode;
    public String mFNPhone;
    public String mFNFlag;
}
