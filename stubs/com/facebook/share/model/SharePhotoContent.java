// Stand-in for the Facebook SDK's photo content (not served).
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
	public static class Builder {
		private final SharePhotoContent content = new SharePhotoContent();

		public Builder addPhoto(SharePhoto photo) {
			// Only last photo kept, unlike Facebook's.
			content.extras.putParcelable("picture", photo.bitmap);
			return this;
		}

		public SharePhotoContent build() {
			return content;
		}
	}
}
