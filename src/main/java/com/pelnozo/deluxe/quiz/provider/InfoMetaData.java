/*
 * Content URIs for the provider's two tables. Each URI's last path segment is the table name, and
 * Info uses that segment as the table to query or change.
 */
package com.pelnozo.deluxe.quiz.provider;

import android.net.Uri;

public class InfoMetaData {
	public static final String AUTHORITY = "com.pelnozo.deluxe.quiz.provider.Info";

	/**
	 * One row per level, holding its score.
	 */
	public static final class LevelTableMetaData {
		public static final String TABLE_NAME = "level";
		/**
		 * Ends in "/level", the segment Info reads as the table name.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	// One row a logo to guess.
	public static final class CountryTableMetaData {
		public static final String TABLE_NAME = "country";
		/**
		 * Ends in "/country", the table holding the logos.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
}
