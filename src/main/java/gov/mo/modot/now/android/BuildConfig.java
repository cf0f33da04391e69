package gov.mo.modot.now.android;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
