// Stand-in for the Facebook SDK's link content (not served).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			content.extras.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			content.extras.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri link) {
			content.extras.putString("link", link.toString());
			return this;
		}

		/**
		 * build() returns the builder's single object, not a new copy as in the Facebook SDK.
		 */
		public ShareLinkContent build() {
			return content;
		}
	}
}
