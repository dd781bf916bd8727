// Stand-in for the Facebook SDK's sharer (not served): the result of a posted share.
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
