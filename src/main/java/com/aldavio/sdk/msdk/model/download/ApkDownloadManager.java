/*
 * Downloads an APK through the system DownloadManager and reports back through one listener.
 * download() derives a file name from the URL, checks external storage and an existing file, and
 * then enqueues a request on a worker thread. That thread records the id-to-file and name-to-id
 * maps, which the completion receiver registered in the constructor and queryDownloadProgress read
 * later. When enqueueing fails, or on API levels below 9, the URL is opened with an ACTION_VIEW
 * intent instead. Callers must pair the constructor with unregisterDownloadReceiver.
 */
package com.aldavio.sdk.msdk.model.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.aldavio.sdk.msdk.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public class ApkDownloadManager {
	private static final String TAG = ApkDownloadManager.class.getSimpleName();
	private Context mContext;
	/**
	 * Download id to bean, used by the completion receiver; entries are never removed, so they
	 * last as long as this instance.
	 */
	private HashMap<Long, DownloadFileBean> mDownloadFileMap = new HashMap<Long, DownloadFileBean>();
	/**
	 * Bare file name to download id, used only by queryDownloadProgress.
	 */
	private HashMap<String, Long> mDownloadFileNameToIdMap = new HashMap<String, Long>();
	/**
	 * May be null; both callback helpers then only log.
	 */
	private ApkDownloadListener mDownloadListener;

	/**
	 * The error codes 0, 1 and 2 are the values passed as errorCode to onDownloadFailure.
	 */
	public interface ApkDownloadListener {
		//下载的文件已存在
		int ERROR_FILE_EXIST = 0;
		//SD卡不存在
		int ERROR_SD_CARD_NO_EXIST = 1;
		//下载地址错误
		int ERROR_URL_UNAVAILABLE = 2;
		/**
		 * 下载完成回调
		 */
		void onDownloadComplete(DownloadFileBean file);

		/**
		 * 下载出错回调
		 * @param errorCode
		 * @param errorMsg
		 */
		void onDownloadFailure(int errorCode, String fileName, String errorMsg);
	}

	/**
	 * Sizes are in bytes and come from the DownloadManager cursor as ints.
	 */
	public interface DownloadProgressListener {
		/**
		 * 下载进度回调
		 *
		 * @param downloadedSize 已下载的大小
		 * @param totalSize 文件总大小
		 */
		void onDownloadProgress(int downloadedSize, int totalSize);
	}

	public void setDownloadListener(ApkDownloadListener downloadListener) {
		this.mDownloadListener = downloadListener;
	}

	public ApkDownloadManager(Context context) {
		// The application context is kept so the receiver does not hold an Activity; the receiver
		// stays registered until unregisterDownloadReceiver is called.
		mContext = context.getApplicationContext();
		//注册广播监听系统的下载完成事件
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(mDownloadCompleteReceiver, intentFilter);
	}

	public void unregisterDownloadReceiver() {
		// Unregistering a receiver that is not registered throws, so call this once per instance.
		mContext.unregisterReceiver(mDownloadCompleteReceiver);
	}

	public static String getApkNameFormUrl(String url) {
		int suffixIndex = url.lastIndexOf(".apk");
		if (suffixIndex == -1) {
			return System.currentTimeMillis() + ".apk";
		}
		int endIndex = suffixIndex + 4;
		String name = url.substring(0, endIndex);
		int prefix = name.lastIndexOf("/");
		return name.substring(prefix + 1, name.length());
	}

	/**
	 * 执行下载
	 */
	public void download(String url) {
		// A null or empty URL fails with an empty file name.
		if (url == null || "".equals(url)) {
			onDownloadFailure(ApkDownloadListener.ERROR_URL_UNAVAILABLE, "", "下载的URL为空！");
			return;
		}
		String fileName = getApkNameFormUrl(url);
		String filePath = null;
		if (getSDPath() == null) {
			onDownloadFailure(ApkDownloadListener.ERROR_SD_CARD_NO_EXIST, fileName, "下载失败，请插入SD卡！");
			return;
		} else {
			filePath = getSDPath() + "/" + fileName;
		}
		DownloadFileBean file = new DownloadFileBean();
		file.setFileName(fileName);
		file.setDownloadUrl(url);
		file.setFileLocalPath(filePath);
		File downloadFile = new File(filePath);
		// An existing file is reported as a failure with its full path, not the bare name, and the
		// installer is still launched.
		if (downloadFile.exists()) {
			onDownloadFailure(ApkDownloadListener.ERROR_FILE_EXIST, filePath, "文件已下载！无需重复下载！");
			installApk(mContext, downloadFile);
			return;
		}
		startDownload(file);
	}

	/**
	 * 下载广播
	 */
	private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			// Ids this instance did not enqueue, including the 0 default when the extra is
			// missing, are logged and ignored.
			Long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (mDownloadFileMap.get(downId) == null) {
				LogUtil.w("This ApkDownloadManager instance has no exist the download task："
						+ downId);
				return;
			}
			query.setFilterById(downId);
			Cursor cursor = downloadManager.query(query);
			// Completion is reported only if the row exists and has a local file name; the bean
			// passed on is the one stored at enqueue time.
			if (cursor.moveToFirst()) {
				String filePath = cursor.getString(cursor
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				if (filePath != null) {
					LogUtil.w("下载完成，收到广播，filePath：" + filePath);
					onDownloadComplete(mDownloadFileMap.get(downId));
				}
			}
			cursor.close();
		}
	};

	/**
	 * 获取SD下的应用目录，SD卡未挂载时返回null
	 */
	public static String getSDPath() {
		String sdPath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
			File downloadDir = new File(sdDir.getAbsolutePath() + "/download/");
			try {
				// mkdirs runs when the directory is missing and also when it already exists, where
				// it does nothing; errors are only printed, and the path is returned either way.
				if (!downloadDir.exists() || downloadDir.isDirectory()) {
					downloadDir.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sdPath = downloadDir.getAbsolutePath();
		}
		return sdPath;
	}

	/**
	 * 开始下载，根据API等级不同，采用不同的方式下载
	 */
	private void startDownload(DownloadFileBean file) {
		// GINGERBREAD is API 9, the level LevelNineDown targets; the fallback opens the URL in
		// another app, with NEW_TASK because mContext is not an Activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				new LevelNineDown().down(file);
			} catch (Exception e) {
				e.printStackTrace();
				Uri uri = Uri.parse(file.getDownloadUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		} else {
			Uri uri = Uri.parse(file.getDownloadUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	class LevelNineDown {
		//获取系统服务
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

		@SuppressWarnings("static-access")
		private void down(final DownloadFileBean fileBean) throws Exception {
			// The toast runs on the caller's thread; everything after it runs on a new thread.
			Toast.makeText(mContext, "开始下载！", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					//设置下载地址
					String fileUrl = fileBean.getDownloadUrl();
					Uri url = Uri.parse(fileUrl);
					//创建一个下载请求
					DownloadManager.Request request = new DownloadManager.Request(url);

					//设置允许使用的网络类型，这里是移动网络和wifi都可以
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

					//是否允许漫游
					request.setAllowedOverRoaming(false);
					//设置文件类型
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUrl));
					request.setMimeType(mimeString);
					//在通知栏中显示
					request.setShowRunningNotification(true);
					request.setVisibleInDownloadsUi(true);
					//sdcard的目录下的download文件夹
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileBean.getFileName());
					LogUtil.w("start download fileName:" + fileBean.getFileName());
					request.setTitle(fileBean.getFileName());
					//将下载请求放入队列
					try {
						//将下载任务加入下载队列，否则不会进行下载
						Long downloadId = downloadManager.enqueue(request);
						LogUtil.w(fileBean.getFileName() + "对应创建的下载任务id为：" + downloadId);
						// The maps are filled only after enqueue returns, so a progress query made
						// right after download() may find no id.
						mDownloadFileMap.put(downloadId, fileBean);
						mDownloadFileNameToIdMap.put(fileBean.getFileName(), downloadId);
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("-----enqueue Exception----");
						Uri uri = Uri.parse(fileUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
			}).start();
		}
	}

	/**
	 * 下载完成回调
	 */
	private void onDownloadComplete(DownloadFileBean file) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadComplete(file);
		} else {
			LogUtil.w("ApkDownloadListener is null!");
		}
	}

	/**
	 * 下载失败回调
	 *
	 * @param errorCode
	 * @param msg
	 */
	private void onDownloadFailure(int errorCode, String fileName, String msg) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadFailure(errorCode, fileName, msg);
		} else {
			LogUtil.w("ApkDownloadListener is null!");
		}
	}

	/**
	 * 查询某个文件的下载进度
	 */
	public void queryDownloadProgress(String saveFileName, DownloadProgressListener progressListener) {
		DownloadManager.Query query = new DownloadManager.Query();
		// The key is the bare file name, as produced by getApkNameFormUrl; an unknown name returns
		// without calling the listener.
		Long downloadId = mDownloadFileNameToIdMap.get(saveFileName);
		if (downloadId == null) {
			return;
		}
		query.setFilterById(downloadId);
		DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(query);
		if (cursor != null && cursor.moveToFirst()) {
			int fileNameIdx = cursor
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
			String fileName = cursor.getString(fileNameIdx);
			String fileUri = cursor.getString(fileUriIdx);
			int fileSizeIdx = cursor
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			// Sizes are read with getInt, so they are int values.
			int fileSize = cursor.getInt(fileSizeIdx);
			int bytesDL = cursor.getInt(bytesDLIdx);
			LogUtil.w("from " + fileUri + " 下载到本地 " + fileName + " 文件总大小:" + fileSize + " 已经下载:" + bytesDL);
			progressListener.onDownloadProgress(bytesDL, fileSize);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 安装应用
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
