package com.zalrezo.funnyvideosformusic;

/**
 * Contains string constants for the app's permissions.
 */
public final class Manifest
{
	/**
	 * The constant is the app package plus ".permission.C2D_MESSAGE".
	 */
	public static final class permission
	{
		/**
		 * Permission necessary for your registration application to receive C2DM messages.
		 */
		public static final String C2D_MESSAGE = "com.zalrezo.funnyvideosformusic.permission.C2D_MESSAGE";
	}
}
