/*
 * Reads the ad, feature and system settings from the app's resources once, at construction, and
 * hands them out in three groups whose fields are all final. Nothing here reads resources again,
 * so a new Configurations is needed to see changed values.
 */
package com.solmenix.newmashupsongs.models;

import android.content.Context;
import android.content.res.Resources;

import com.solmenix.newmashupsongs.R;

/**
 * The app's settings, read from res/values/configurations.xml.
 */
public class Configurations {

	private final AdConfigurations ads;
	private final FeatureConfigurations features;
	private final SystemParameters system;

	public Configurations(Context context) {
		Resources res = context.getResources();
		// Each group's resource reads throw Resources.NotFoundException when an entry is missing,
		// so construction fails instead of falling back to defaults.
		ads = new AdConfigurations(res);
		features = new FeatureConfigurations(res);
		system = new SystemParameters(res);
	}

	public AdConfigurations getAdConfigurations() {
		return ads;
	}

	public FeatureConfigurations getFeatureConfigurations() {
		return features;
	}

	public SystemParameters getSystemParameters() {
		return system;
	}

	/**
	 * Ad source: 0 none, 1 AdMob, 2 StartApp, 3 Millennial Media. Its parameters are the
	 * interstitial unit id and the banner unit id.
	 */
	public static class AdConfigurations {
		private final boolean adEnabled, midBannerAdEnabled, startAppReturnAdEnabled;
		private final int adSource;
		/**
		 * Nothing here checks the array's length, so code that indexes it depends on the resource
		 * having both entries.
		 */
		private final String[] adSourceParameters;

		/**
		 * The constructor is package-private, so only code in this package, here the outer
		 * constructor, builds these groups.
		 */
		AdConfigurations(Resources res) {
			adEnabled = res.getBoolean(R.bool.ad_enabled);
			midBannerAdEnabled = res.getBoolean(R.bool.mid_banner_ad_enabled);
			startAppReturnAdEnabled = res.getBoolean(R.bool.startapp_return_ad_enabled);
			// ad_source is read as a plain integer with no range check, so a value outside the
			// documented set reaches callers unchanged.
			adSource = res.getInteger(R.integer.ad_source);
			adSourceParameters = res.getStringArray(R.array.ad_source_parameters);
		}

		public boolean isAdEnabled() {
			return adEnabled;
		}

		public boolean isMidBannerAdEnabled() {
			return midBannerAdEnabled;
		}

		public boolean isStartAppReturnAdEnabled() {
			return startAppReturnAdEnabled;
		}

		public int getAdSource() {
			return adSource;
		}

		/**
		 * Returns the stored array itself, so a caller that writes into it changes what later
		 * callers see.
		 */
		public String[] getAdSourceParameters() {
			return adSourceParameters;
		}
	}

	public static class FeatureConfigurations {
		private final boolean apprater, contact, customVideos, favorites, recommendation;

		FeatureConfigurations(Resources res) {
			apprater = res.getBoolean(R.bool.apprater_enabled);
			contact = res.getBoolean(R.bool.contact_enabled);
			customVideos = res.getBoolean(R.bool.custom_videos_enabled);
			favorites = res.getBoolean(R.bool.favorites_enabled);
			recommendation = res.getBoolean(R.bool.recommendation_enabled);
		}

		public boolean isAppraterEnabled() {
			return apprater;
		}

		public boolean isContactEnabled() {
			return contact;
		}

		public boolean isCustomVideosEnabled() {
			return customVideos;
		}

		public boolean isFavoritesEnabled() {
			return favorites;
		}

		public boolean isRecommendationEnabled() {
			return recommendation;
		}
	}

	public static class SystemParameters {
		/**
		 * These are plain strings from string resources, passed on with no validation here.
		 */
		private final String analyticsId, feedbackMailAdress, videoURL, youtubeAPIKey;
		private final int appraterCount;

		SystemParameters(Resources res) {
			analyticsId = res.getString(R.string.analytics_id);
			feedbackMailAdress = res.getString(R.string.feedback_mail_address);
			videoURL = res.getString(R.string.video_url);
			youtubeAPIKey = res.getString(R.string.youtube_api_key);
			appraterCount = res.getInteger(R.integer.apprater_count);
		}

		public String getAnalyticsId() {
			return analyticsId;
		}

		public String getFeedbackMailAdress() {
			return feedbackMailAdress;
		}

		public String getVideoURL() {
			return videoURL;
		}

		public String getYoutubeAPIKey() {
			return youtubeAPIKey;
		}

		public int getAppraterCount() {
			return appraterCount;
		}
	}
}
