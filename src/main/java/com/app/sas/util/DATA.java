package com.app.sas.util;

public class DATA {
    /** The last scanned QR code text. */
    public static String qrCode = "";
}
