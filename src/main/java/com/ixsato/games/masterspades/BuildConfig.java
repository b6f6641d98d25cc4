package com.ixsato.games.masterspades;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
