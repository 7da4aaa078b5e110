package cn.zaltelor.game.memeda;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
