// Stand-in for the R2 SDK's answer to a successful unbind.
package com.r2games.sdk.entity.response;

public class ResponseUnbindThirdPartyUidData {
}
