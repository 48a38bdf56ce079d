/*
 * Shows the exit prompt: onCreate inflates a layout by resource name, reads the image path and
 * link from the static ExitManager.exitBean, so that bean must be set before the dialog is
 * created, and wires three controls. The image opens its link through a view intent, the exit
 * button dismisses the dialog, clears FTGameSDKConstant.isLoginYQSDK and calls the ExitCallBack,
 * and the other button only dismisses.
 */
package com.aldavio.sdk.gamesdk.module.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.exit.ExitBean;
import com.aldavio.sdk.msdk.utils.AsyncImageLoader;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

public class ExitDialog extends Dialog {
	private RelativeLayout bg ;
	private Drawable mImg;
	private String mImgPath;
	private String mImgUrl;
	private String mBbsUrl;
	private String mPackageName;
	private ExitCallBack mCallback;
	private AsyncImageLoader imageLoader;
	private Context context;
	private ExitBean mExitBean;
	public ExitDialog(Context context ,ExitCallBack callBack) {
		// Resolves the sim_MyDialogStyle theme by name and delegates to the three-argument
		// constructor, which also creates the image loader.
		this(context, LayoutUtil.getIdByName("sim_MyDialogStyle", "style", context),callBack);
		this.context = context;
		this.mCallback = callBack;
	}

	public ExitDialog(Context context, int theme ,ExitCallBack callBack) {
		super(context, theme);
		imageLoader = new AsyncImageLoader(context);
		this.context = context;
	    this.mCallback = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutUtil.inflate(context, "sim_exit_dialog");
		ImageView exitResImg = layout.findViewById(LayoutUtil.getIdByName("sim_img_exit_res", "id", context));
		TextView exitBtn     = layout.findViewById(LayoutUtil.getIdByName("sim_btn_exit_game", "id", context));
		TextView continueBtn = layout.findViewById(LayoutUtil.getIdByName("sim_btn_enter_bbs", "id", context));
		bg              = layout.findViewById(LayoutUtil.getIdByName("sim_exit_bg","id",context));
		AppUtils.setTextViewColor(context, continueBtn);
		// Alpha 150 out of 255 makes the background drawable partly transparent.
		bg.getBackground().setAlpha(150);
		mExitBean = ExitManager.exitBean;

		mImgPath = mExitBean.getImgPath();
		mImgUrl = mExitBean.getImgUrl();

		if(exitResImg==null){
			LogUtil.e("exitResImg");
		}
		// mImg, when set, is shown as is; otherwise the image is requested from mImgPath, with the
		// callback placing the loaded bitmap on the view it receives and a non-null immediate
		// return shown right away.
		if(mImg != null){
			exitResImg.setImageDrawable(mImg);
		}else{
			Bitmap img = imageLoader.loadDrawable(mImgPath, exitResImg, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if(img!=null){
				exitResImg.setImageBitmap(img);
			}
		}
		exitResImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty link leaves the click with no effect; otherwise the URL is parsed and
				// an ACTION_VIEW intent is started from the dialog's context.
				if(mImgUrl.equals("") || mImgUrl ==""){
					return;
				}
				Uri uri = Uri.parse(mImgUrl);
				Intent aim = new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(aim);
			}
		});
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the login flag is cleared and the callback runs.
				dismiss();
				FTGameSDKConstant.isLoginYQSDK = false;
				mCallback.exit();
			}
		});
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				LogUtil.w("继续游戏");
				dismiss();
			}
		});
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Single hook run by the exit button after the dialog has been dismissed.
	 */
	public interface ExitCallBack {
		void exit();
	}
}
