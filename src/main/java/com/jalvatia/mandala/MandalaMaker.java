package com.jalvatia.mandala;

/**
 * Starts MandalaMaker: the main window builds itself, shows its palettes and starts the licence
 * check. The canvas overlay starts off; only the licence callback turns it on.
 */
public final class MandalaMaker {

    private MandalaMaker() {}

    public static void main(String[] args) {
        new NewMandalaMaker("MandalaMaker", false, true);
    }
}
