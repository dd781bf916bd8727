// Stand-in for the Facebook SDK's share content (not served): Intent extras for the Facebook app.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	public final Bundle extras = new Bundle();
}
