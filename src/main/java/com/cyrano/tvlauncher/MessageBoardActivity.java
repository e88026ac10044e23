/*
 * Shows the logged-in account and an invite panel, loading its content from a server whose base
 * URL and keys are stored RC4-encrypted in shared preferences. onCreate binds the views, fills
 * them from preferences, then sends a pay-state request and a notice-text request through Volley.
 * Only when the pay-state reply reports an invite does it also request a QR download link and,
 * through OkHttp, the account info. Results reach the UI through resultHandler, and the field
 * invac, set from the pay-state reply, decides whether the invite text or a not-open message is
 * shown. All four requests carry the same Authorization header, rebuilt from preferences.
 */
package com.cyrano.tvlauncher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrano.tvlauncher.application.MyVolley;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.GetTimeStamp;
import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.utils.OkHttpUtil;
import com.cyrano.tvlauncher.utils.Rc4;
import com.cyrano.tvlauncher.utils.SharePreferenceDataUtil;
import com.cyrano.tvlauncher.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoardActivity extends BaseActivity{
	private LinearLayout rl_active;
	public RequestQueue mQueue;
	private TextView invi,account;
	private String downloadUrl,inv;
	private TextView invText;
	/**
	 * Set to 1 or 0 only by the paystate methods; it stays at its default 0 until the pay-state
	 * reply arrives.
	 */
	private int invac; 
	private ImageView erweima;
	/**
	 * 处理网络请求结果
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "信息请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.empower);
				// Draws downloadUrl as a 400 by 400 QR image with the empower drawable passed in
				// as a logo; message 2 is sent only after Empowerurl has stored a non-empty URL.
				Bitmap qrCode =Utils.createQRCodeBitmap(downloadUrl, 400,400,"UTF-8","H", "1", Color.BLACK, Color.WHITE,logo, 2.0F);
				erweima.setImageBitmap(qrCode);
				break;
			case 3:
				// Reads invac at delivery time, so a value of 1 set by paystate before the info
				// reply shows the freshly stored inv.
				if(invac==0){
					invi.setText("活动尚未开启");
				}else{
					invi.setText(inv);
				}
				break;
			case 4:
				
				break;
			default:
				break;
			}
		}
	};
	public ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity);
		// This queue is owned by the activity and stopped in onDestroy; the shared MyVolley image
		// loader is separate from it.
		mQueue = Volley.newRequestQueue(this,new HurlStack());
		// Must run before initView, which dereferences account and invi.
		findViewById();
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		// Stops this queue's dispatchers; messages already posted to resultHandler and the OkHttp
		// call in refreshInfo are not affected.
		mQueue.stop();
		super.onDestroy();
	}
	protected void initView() {
		account.setVisibility(View.VISIBLE);
		invi.setVisibility(View.VISIBLE);
		// An empty or missing userName counts as logged out and sends the user to UserActivity.
		if( "".equals(sp.getString("userName", "")) ) {
			account.setText("未登录");
			invi.setText("未登录");
			Intent intent = new Intent(MessageBoardActivity.this, UserActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);			
			finish();
			Utils.showToast(this, "登录失效,请先登录!", R.drawable.ic_error);			
		}else{
			// Called from onCreate before any reply, so invac is still 0 here and the not-open
			// text is shown; the saved inv appears only if invac was already 1.
			if(invac==0){
				account.setText(sp.getString("userName", ""));
				invi.setText("活动尚未开启");
			}else{
				account.setText(sp.getString("userName", ""));
				invi.setText(sp.getString("inv", ""));
			}
		}
	}
	protected void findViewById() {
		findViewById(R.id.imageView1).setBackgroundResource(R.drawable.state_bg);
		findViewById(R.id.avater_url);
		findViewById(R.id.iv_guide);
		erweima=findViewById(R.id.iv_erweima);
		account=findViewById(R.id.tv_account);
		invi=findViewById(R.id.iv_invi);
		rl_active=findViewById(R.id.rl_advance_rent);
		invText=findViewById(R.id.rl_miaoshu);
	}

	/**
	 * The QR and info requests are not started here; paystate starts them once the server reports
	 * an invite.
	 */
	private void initData() {
		imageLoader = MyVolley.getImageLoader();
		requestpaystate();
		requestinvtext();
	}

	private void requestInfo() {
		String yryUrl = SharePreferenceDataUtil.getSharedStringData(this,
				"yryUrl", "");
		
		
		
		// The stored URL and both keys are decrypted with the same Constant.numberkey; an empty
		// preference yields whatever decry_RC4 returns for an empty input.
		String yyUrl = Rc4.decry_RC4(yryUrl, Constant.numberkey);
		String key_y = SharePreferenceDataUtil.getSharedStringData(this,
				"Y", "");
		String RC4KEY = Rc4.decry_RC4(key_y, Constant.numberkey);
		
		String key_p = SharePreferenceDataUtil.getSharedStringData(this,
				"P", "");
		String APPKEY = Rc4.decry_RC4(key_p, Constant.numberkey);
		
		// With no sessionId the token is null and the body becomes "token=null&t=...".
		String token = sp.getString("sessionId", null);	//回传token值		
		String infodata = "token="+token+"&t="+GetTimeStamp.timeStamp();
		String infoURL = yyUrl+"/api.php?app="+ Api.APPID+"&act=get_info";
		// The signature is the MD5 of the plain body with "&" and APPKEY appended, e.g.
		// "token=T&t=S&K" for token T, stamp S and key K, while the body itself is sent
		// RC4-encrypted.
		String infosign=Md5Encoder.encode(infodata + "&" + APPKEY);
		refreshInfo(infoURL, Rc4.encry_RC4_string(infodata, RC4KEY), infosign);
	}
	private void refreshInfo(String URL, String rc4data, String sign) {
		String key_y = SharePreferenceDataUtil.getSharedStringData(this,
				"Y", "");
		// Derived again here because the reply's msg field is encrypted with the same key and must
		// be decrypted inside the callback.
		final String RC4KEY = Rc4.decry_RC4(key_y, Constant.numberkey);

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", rc4data);
		map.put("sign", sign);

		Map<String, String> header = new HashMap<String, String>();
		String base = SharePreferenceDataUtil.getSharedStringData(this,
				"Authorization", "");
		header.put(
				"Authorization",
				new String(Base64.decode(Base64.decode(base.substring(16), Base64.NO_PADDING),
						Base64.NO_PADDING)));
		OkHttpUtil.post(URL, new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JSONObject jo = new JSONObject(response.body().string());
					int code=jo.optInt("code");
					if(code==200){
						// If the decrypted text is not valid JSON, the catch below turns it into
						// message 1.
						JSONObject msg=new JSONObject(Rc4.decry_RC4(jo.optString("msg"), RC4KEY));
						inv=msg.optString("inv");
						// commit writes synchronously on this OkHttp thread, so the value is saved
						// before message 3 is handled and becomes available to initView on a later
						// launch.
						sp.edit().putString("inv",inv).commit();
						resultHandler.sendEmptyMessage(3);
					} else {
						resultHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					resultHandler.sendEmptyMessage(1);
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				resultHandler.sendEmptyMessage(1);
			}
		}, map, header);
	}

	private void requestErweima() {
		String pgUrl = Rc4.decry_RC4(SharePreferenceDataUtil.getSharedStringData(this, "yryUrl", ""), Constant.numberkey);
		StringRequest sr = new StringRequest(pgUrl+"/appdownload.php?app=" + Api.APPID, new Listener<String>() {
			public void onResponse(String response) {
				Empowerurl(response);
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Empowerurl(error);
			}
		}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String base = SharePreferenceDataUtil.getSharedStringData(MessageBoardActivity.this, "Authorization","");
				headers.put("Authorization", new String(Base64.decode(Base64.decode(base.substring(16), Base64.NO_PADDING),Base64.NO_PADDING)));
				return headers;
			}
		};
		mQueue.add(sr);
	}
	public void Empowerurl(String url) {
		// A null or empty reply leaves downloadUrl unchanged and posts nothing.
		if (!TextUtils.isEmpty(url)) {
			downloadUrl=url;
			resultHandler.sendEmptyMessage(2);
		} else {
return;
		}
	}

	public void Empowerurl(VolleyError error) {

	}
	private void requestpaystate(){
		String pgUrl = Rc4.decry_RC4(SharePreferenceDataUtil.getSharedStringData(this, "yryUrl", ""), Constant.numberkey);
		StringRequest sr = new StringRequest(pgUrl+"/paystate.php?app=" + Api.APPID, new Listener() {
			public void onResponse(Object arg0) {
				paystate((String) arg0);
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				paystate(arg0);
			}
		}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String base = SharePreferenceDataUtil.getSharedStringData(MessageBoardActivity.this, "Authorization","");
				headers.put("Authorization", new String(Base64.decode(Base64.decode(base.substring(16), Base64.NO_PADDING),Base64.NO_PADDING)));
				return headers;
			}
		};
		mQueue.add(sr);
	}
	private void paystate(String arg0){
		try {
			JSONObject jo=new JSONObject(arg0);
			int code=jo.optInt("code");
			if(code==200){
				// getString returns the text "null" when inv is JSON null, so that case hides the
				// panel; a missing inv throws and leaves the panel and invac as they were.
				if(!"null".equals(jo.getString("inv"))){
					rl_active.setVisibility(View.VISIBLE);
					invac=1;
					// Both follow-up requests depend on invac being 1 here, which is what lets
					// message 3 show the invite.
					requestErweima();
					requestInfo();
				}else{
					rl_active.setVisibility(View.GONE);
					invac=0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any network or HTTP error hides the invite panel and marks it inactive.
	 */
	private void paystate(VolleyError arg0) {
		rl_active.setVisibility(View.GONE);
		invac=0;
	}
	private void requestinvtext() {
		String pgUrl = Rc4.decry_RC4(SharePreferenceDataUtil.getSharedStringData(this, "yryUrl", ""), Constant.numberkey);
		StringRequest sr = new StringRequest(pgUrl+"/invnotice.php?app=" + Api.APPID, new Listener<String>() {
			public void onResponse(String response) {
				Empowertext(response);
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				
			}
		}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String base = SharePreferenceDataUtil.getSharedStringData(MessageBoardActivity.this, "Authorization","");
				headers.put("Authorization", new String(Base64.decode(Base64.decode(base.substring(16), Base64.NO_PADDING),Base64.NO_PADDING)));
				return headers;
			}
		};
		mQueue.add(sr);
	}
	private void Empowertext(String response) {
		try {
			JSONObject jo=new JSONObject(response);
			int code=jo.optInt("code");
			if(code==200){
				// msg and notice are both JSON encoded as strings, so each is parsed again; a
				// missing content shows an empty string.
				JSONObject job=new JSONObject(jo.getString("msg"));
				JSONObject joc=new JSONObject(job.getString("notice"));
				invText.setText(joc.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
