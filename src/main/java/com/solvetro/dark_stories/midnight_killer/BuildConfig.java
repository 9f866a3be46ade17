package com.solvetro.dark_stories.midnight_killer;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
