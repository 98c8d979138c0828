package com.zalrezo.funnyvideosformusic.models;

/**
 * One entry of the redirects document: another app with its store link.
 */
public class Redirects {
	/**
	 * Public fields with no defaults; any field not set stays null.
	 */
	public String title;
	public String thumbnail;
	public String playstore;
}
