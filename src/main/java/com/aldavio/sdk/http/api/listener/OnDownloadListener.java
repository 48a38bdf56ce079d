/*
 * Receives download progress as bytes and percent, then either the saved file or a failure.
 */
package com.aldavio.sdk.http.api.listener;

import java.io.File;

public interface OnDownloadListener {
	public void onSuccess(File response);

	public void onFailure(int errorNo, String strMsg);

	public void onLoading(long current, long total, int fraction);
}
