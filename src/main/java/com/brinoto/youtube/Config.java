/*
 * Holds the YouTube API key as a public constant.
 */
package com.brinoto.youtube;

public final class Config {
	
	public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

}
