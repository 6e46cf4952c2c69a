package com.valbeto.flashlightthemepink;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
