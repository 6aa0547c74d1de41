package org.caldario.Highway.Rider;

public final class BuildConfig
{
	public final static boolean DEBUG = true;
}
