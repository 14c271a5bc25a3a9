package com.pelnozo.deluxe.quiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
