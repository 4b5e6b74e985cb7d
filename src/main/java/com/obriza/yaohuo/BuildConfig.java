package com.obriza.yaohuo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
