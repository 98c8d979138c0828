// Stand-in for the OneSignal push SDK. No push service is reachable here: init does nothing else.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
	public enum OSInFocusDisplayOption {
		None, InAppAlert, Notification
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
		private boolean unsubscribeWhenDisabled;

		public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
			displayOption = option;
			return this;
		}

		public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
			unsubscribeWhenDisabled = set;
			return this;
		}

		public void init() {
		}
	}
}
