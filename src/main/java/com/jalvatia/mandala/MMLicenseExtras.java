/*
 * Serializable holder for two strings, compString and macString, read and replaced through plain
 * getters and setters; only the no-argument constructor sets both to empty strings.
 */
package com.jalvatia.mandala;

import java.io.Serializable;

public class MMLicenseExtras implements Serializable {

    private String compString;
    private String macString;


    public MMLicenseExtras() {
        compString = "";
        macString = "";
    }

    /**
     * macString is left null here, not set to an empty string.
     */
    public MMLicenseExtras(String compString) {
        this.compString = compString;
    }

    public MMLicenseExtras(String compString, String macString) {
        this.compString = compString;
        this.macString = macString;
    }


    public String getCompString() {
        return compString;
    }

    public String getMacString() {
        return macString;
    }


    public void setCompString(String str) {
        compString = str;
    }

    public void setMacString(String str) {
        macString = str;
    }
}
