/*
 * Runs a payment flow inside a dialog's WebView, driven by callbacks from a PayPresent. When the
 * presenter is set up, restoreState either queries the product or reuses the product already
 * fetched, then loads a product page built from it. When that page navigates to a "mrgamepay:"
 * URL, an order is placed, recorded locally and its pay URL is loaded. Because presenter callbacks
 * are interpreted by mCurrentTask, each request must set that field before it is sent. The final
 * result reaches the dialog through a "mrgamepayover:" URL or through close().
 */
package com.callaren.sdk.view.pxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrProduct;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.PayCodeResponse2;
import com.callaren.sdk.entity.response.PayOrderResponse;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.present.pay.PayPresent;
import com.callaren.sdk.utils.HttpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrPayIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MrPXXWebViewLayout extends MrBaseLayout implements MrPayIconView.OnIconClickListener {

	private static final String TAG = "MrPXXWebViewLayout";

	/**
	 * Task codes held in mCurrentTask, which tells the shared presenter callbacks which kind of
	 * response has arrived.
	 */
	public final static int QUERY = 4001;
	public final static int ORDER = 4002;
	public final static int PAY = 4003;

	/**
	 * Set just before each request, so it names the most recent request, not necessarily the one
	 * whose callback arrives.
	 */
	private int mCurrentTask;

	private WebView mWebView;
	private MrPayWebViewDialog mrPayWebViewDialog;

	private PayPresent mMrPayPresent;

	private ViewGroup mParent;

	private Context mContext;
	private Activity mGameAct;
	private ImageView mCloseBtn;
	private Button mBackBtn;
	private TextView mTitleTxt;

	private MrProduct mMrProduct;
	/**
	 * Null until an order succeeds; close() reports success only when this is non-null.
	 */
	private PayCodeResponse2 mResponsePlaceOrderData;

	public MrPXXWebViewLayout(MrPayWebViewDialog mrPayWebViewDialog,
                              Activity context) {
		super(context);
		this.mrPayWebViewDialog = mrPayWebViewDialog;
		// The dialog's context is used for inflating, preferences, the order DB and starting
		// external activities; the activity is kept separately for the presenter.
		this.mContext = mrPayWebViewDialog.getContext();
		this.mGameAct = context;
	}

	/**
	 * Clears any earlier order response first, so closing while this order is pending is reported
	 * as a cancel rather than a success.
	 */
	private void doPlaceOrder(String channel) {
		OneLogger.d("OneSdk", "doPlaceOrder() is called", "safe");
		mCurrentTask = ORDER;
		mResponsePlaceOrderData = null;

		mMrPayPresent.placeOrder(mrPayWebViewDialog.getMrPayEntity(), channel);
		logD("下单开始！");
	}

	/**
	 * Fetches product details for the dialog's product id; the result comes back through
	 * onPresentSuccess or onPresentError with mCurrentTask set to QUERY.
	 */
	private void doQueryItemInfo() {
		OneLogger.d("OneSdk", "doQueryItemInfo() is called", "safe");
		mCurrentTask = QUERY;

		String productId = mrPayWebViewDialog.getMrPayEntity().getProductid();
		mMrPayPresent.queryProductInfo(productId);
		logD("查询商品信息开始！");
	}

	private void initDialog(View v) {
		mWebView = (WebView) ResourceUtil.findViewByName(v, "mr_webview");
		mCloseBtn = (ImageView) ResourceUtil.findViewByName(v, "mr_close");
		mTitleTxt = (TextView) ResourceUtil.findViewByName(v, "mr_webview_title");
		initWebView(mWebView);
	}

	private void initWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_NONE, null);

		PayWebViewClient mPayWebViewClient = new PayWebViewClient();
		webView.setWebViewClient(mPayWebViewClient);
	}

	private void loadUrl(String url) {
		mWebView.loadUrl(url);
		mWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends the parameters as a query string. If buildQuery throws, nothing is loaded, but the
	 * WebView is still made visible.
	 */
	private void loadUrl(String url, Map<String, String> params) {
		try {
			String paramsStr = HttpUtil.buildQuery(params, true);
			logD(url + "?" + paramsStr);
			mWebView.loadUrl(url + "?" + paramsStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.setVisibility(View.VISIBLE);
	}

	private void logD(String msg) {
		Log.d(TAG, "time: " + System.currentTimeMillis() + "  " + msg);
	}

	/**
	 * -3000 shows a network toast, -3001 (cancelled) is only logged, and other codes show a
	 * generic order error. Unlike onQueryError, this does not report the error to the dialog.
	 */
	private void onOrderError(MrError error) {
		int code = error.getCode();

		if (-3000 == code) {
			OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));

		} else if (-3001 == code) {
			OneLogger.d("OneSdk", "user cancelled the place order task",
					"safe");
		} else {
			OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_place_order"));
		}
	}

	/**
	 * Saves the user id and the order serial from getCno in the local order table before showing
	 * the returned pay page.
	 */
	private void onOrderSuccess(PayCodeResponse2 data) {
		mResponsePlaceOrderData = data;
		String userId = SharedPreferenceUtil.getUserId(mContext);
		String serial = mResponsePlaceOrderData.getCno();
		MrPayOrderDBHandler.PayOrderEntity entity = new MrPayOrderDBHandler.PayOrderEntity(userId, serial);
		MrPayOrderDBHandler dbHandler = new MrPayOrderDBHandler(mContext);
		dbHandler.insertPayOrder(entity);
		//展示出来
		loadUrl(data.getPayData());
	}

	private void onQueryError(MrError error) {
		int code = error.getCode();
		if (-3000 == code) {
			OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
		} else if (-3001 == code) {
			OneLogger.d("OneSdk", "user cancelled the query task ", "safe");
		} else {
			OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_query_item"));
		}
		mrPayWebViewDialog.callbackOnError(error);
	}

	/**
	 * Exactly one product is required. For example, an empty list or two products becomes error
	 * -7001, and onQueryError reports it to the dialog.
	 */
	private void onQuerySuccess(PayOrderResponse data) {

		List<MrProduct> items = data.getProducts();
		if (items == null || items.size() != 1) {
			OneLogger
					.d("OneSdk", "the item queryed error : " + items, "safe");
			onQueryError(new MrError(-7001,
					"item queryed error"));
			return;
		}

		mMrProduct = items.get(0);
		// 查询商品信息之后，显示页面
		showInfoView(mMrProduct);
	}

	/**
	 * The product's name, description and price go to the server as query parameters, and "s"
	 * selects the page to render.
	 */
	private void showInfoView(MrProduct mrProduct) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("s", "PayApi.webPayView");
		params.put("productName", mrProduct.getProductName());
		params.put("productDesc", mrProduct.getProductDesc());
		params.put("price", mrProduct.getPrice());
		params.put("clineVersion", "v3.3.4");
		loadUrl("https://api.example/", params);
	}

	/**
	 * Success requires a task past QUERY (ORDER or PAY) and a stored order response. Every other
	 * case, including closing during the query, reports error -1 as a cancel.
	 */
	public void close() {
		if (mCurrentTask > QUERY && mResponsePlaceOrderData != null) {
			mrPayWebViewDialog.callbackOnSuccess();
		} else {
			mrPayWebViewDialog
					.callbackOnError(new MrError(
							-1, "取消支付"));
		}
	}

	/**
	 * Replaces the page with empty content so the loaded page stops showing.
	 */
	public void dismiss(){
		mWebView.loadData("","","utf8");
	}

	/**
	 * Creates the presenter only once and reattaches this view on each call. restoreState then
	 * starts the query or redisplays the cached product.
	 */
	@Override
	protected void initPresenter() {
		if (mMrPayPresent == null) {
			mMrPayPresent = new PayPresent(mGameAct);
		}
		mMrPayPresent.attachView(this);
		restoreState();
	}

	@Override
	protected void initView() {
		int layoutId = ResourceUtil.getLayoutResourceId(mContext,
				"mr_webview_page");
		View v = ResourceUtil.inflateLayout(mContext, layoutId);
		mParent = (ViewGroup) v;

		mrPayWebViewDialog.setContentView(v);
		mrPayWebViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mrPayWebViewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 初始化UI布局
		initDialog(v);

		mCloseBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			close();
		}
	}

	@Override
	public void onIconClick(View v) { }

	@Override
	protected void onLoadingDialogCancel() { }

	/**
	 * The requestId is ignored; mCurrentTask alone picks the handler, and other task values are
	 * dropped.
	 */
	@Override
	public void onPresentError(int requestId, MrError error) {
		OneLogger.d("OneSdk", "pay error, error = " + error, "safe");
		int beginTask = mCurrentTask;
		if (QUERY == beginTask) {
			onQueryError(error);
		} else if (ORDER == beginTask) {
			onOrderError(error);
		}
	}

	@Override
	public void onPresentSuccess(int requestId, ResponseData data) {
		OneLogger.d("OneSdk", "pay present success", "safe");
		int beginTask = mCurrentTask;
		if (QUERY == beginTask) {
			logD("查询商品信息结束!");
			onQuerySuccess((PayOrderResponse) data);
		} else if (ORDER == beginTask) {
			logD("下单结束!");
			onOrderSuccess((PayCodeResponse2) data);
		}
	}

	@Override
	protected void restoreState() {
		if (mMrProduct == null) {
			doQueryItemInfo();
		} else {
			showInfoView(mMrProduct);
		}

	}

	@Override
	protected void saveState() { }

	/**
	 * Intercepts every navigation and always returns true, so the WebView never handles a URL by
	 * default.
	 */
	class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			return shouldOverrideUrlLoading(webView, request.getUrl().toString());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String s) {
			System.out.println("url加载：" + s);
			logD(s);
			// Payment-app schemes are handed to an external app with ACTION_VIEW. If no app can
			// handle the URL, startActivity throws and a toast asks the user to choose another
			// payment method.
			if (s.startsWith("alipays:") || s.startsWith("alipay")) {
				try {
					mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
				} catch (Exception e) {
					OSToastUtils.show(mContext, "未安装支付宝，请选择其他支付方式");
				}
				return true;
			} else if (s.startsWith("mqqapi://")) {
				try {
					mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
				} catch (Exception e) {
					OSToastUtils.show(mContext, "未安装QQ，请选择其他支付方式");
				}
				return true;
			} else if (s.startsWith("weixin:") || s.startsWith("weixin")) {
				try {
					mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
				} catch (Exception e) {
					OSToastUtils.show(mContext, "未安装微信，请选择其他支付方式");
				}
				return true;
			} else if (s.startsWith("mrgamepay:")) {
				String channel = s.replace("mrgamepay:", "");
				mrPayWebViewDialog.getMrPayEntity().setChannel(channel);
				doPlaceOrder(channel);
				return true;
			} else if (s.startsWith("mrgamepayover:")) {
				String msg = s.replace("mrgamepayover:", "");
				if (msg.equals("success")) {
					OneLogger.d("OneSdk", "充值回到成功", "safe");
					mrPayWebViewDialog.callbackOnSuccess();
				}else {
					OneLogger.d("OneSdk", "充值失败", "safe");
					mrPayWebViewDialog.callbackOnError(new MrError(-1, msg));
				}
				return true;
			}
			// Any other URL is loaded explicitly in the same WebView.
			webView.loadUrl(s);
			return true;
		}
	}
}
