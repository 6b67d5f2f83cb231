/*
 * Hosts an HTML game in a web view and connects it to the RhPlatform SDK for login, logout,
 * account switching, role reporting, payment and exit. On create it checks the network, then
 * builds a SystemWebview on API 19 and up; below that it starts X5 and builds an X5WebView in the
 * X5 callback. Either path calls getGameUrl, which fetches the game address on a background
 * thread, parses it with Gson into bean and posts message 1 to loadHandler, which loads gameUrl on
 * the main thread. SDK results flow back into the page: a login token becomes a
 * javascript:loginResult call, while logout, failed login and account switch reload the page from
 * bean through onRefresh. Each overridden lifecycle callback also forwards to the SDK.
 */
package com.lanvivan.yueyou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvivan.yueyou.utils.AdressBean;
import com.lanvivan.yueyou.view.IWebView;
import com.lanvivan.yueyou.view.SystemWebview;
import com.lanvivan.yueyou.view.X5WebView;
import com.dalsabex.PayParams;
import com.dalsabex.RhToken;
import com.dalsabex.data.RoleInfo;
import com.dalsabex.platform.RhExitListener;
import com.dalsabex.platform.RhInitListener;
import com.dalsabex.platform.RhLoginListener;
import com.dalsabex.platform.RhLogoutListener;
import com.dalsabex.platform.RhPayListener;
import com.dalsabex.platform.RhPlatform;
import com.dalsabex.platform.RhSwitchAccountListener;
import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameWebActivity extends Activity {
	private static final String TAG = "GAMEWEBACTIVITY";

	public static final int appId = 801376;

	private Activity activity;

	private ConnectivityManager manager;

	private ViewGroup mViewParent;

	private IWebView webView;

	/**
	 * Parsed response of the address fetch. It stays null until a fetch parses. Once set, it
	 * blocks further fetches and supplies the reload address for onRefresh.
	 */
	private AdressBean bean = null;

	/**
	 * Read from the game.path system property, falling back to the built-in endpoint. request
	 * posts to it with no body.
	 */
	private String path = System.getProperty("game.path", "https://api.game.example/api/server/getGameUrl?ver=wdws_dangle_android");//真实地址

	/**
	 * Result of the last checkNetworkState. onRestart checks again only while this is false.
	 */
	private boolean isNet = false;
	// the network dialog shown last
	private AlertDialog netDialog;

	private ImageView game_bg;

	private ImageView loginbg;

	public ProgressBar loadProgressBar;

	private static final int REQUEST_READ_PHONE_STATE = 1;

	/**
	 * Written by the fetch thread and by showAlert, and read on the main thread by loadHandler. An
	 * empty string means there is nothing to load yet.
	 */
	private String gameUrl = "";

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that creates the
	 * activity, the main thread. That lets the fetch thread hand its result to the UI side.
	 * Message 2 calls play, which has an empty body.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "执行 " + msg);
			super.handleMessage(msg);
			// 一级处理类
			if (msg.what == 1) {
				if (null != webView && !"".equals(gameUrl)) {
					webView.loadGameUrl(gameUrl);
				}
			} else if (msg.what == 2) {
				play();
			}
		}
	};
	private Handler handler;

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RhPlatform.getInstance().onCreate(this);
		// Set before the content view, like the window features below, so the window is configured
		// before its decor is built.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// When offline, checkNetworkState already puts up the settings dialog here, before the
		// layout is set.
		isNet = checkNetworkState();
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题

		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);// 操作栏覆盖内容

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏

		setContentView(R.layout.activity_game_web);

		mViewParent = findViewById(R.id.web_view);
		
		game_bg = findViewById(R.id.iv_gamebg);
		loadProgressBar = findViewById(R.id.progressBar_top);
		// Starts the bar at a small nonzero value so some progress shows before the page reports
		// any.
		loadProgressBar.setProgress(2);

		loginbg = findViewById(R.id.iv_loginbg);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView = new SystemWebview(this, mViewParent);
			webView.setGameWebActivity(this);
			if (isNet) {
				// Fetches only when online. If the device is offline, onRestart makes the fetch
				// after the user returns from the settings screen.
				getGameUrl();
				Log.v(TAG, "版本号" + Build.VERSION.SDK_INT);
			}
		} else {
			// On this path webView stays null until onViewInitFinished runs, so every null check
			// on webView skips until then.
			initX5();
		}

		handler = new Handler(Looper.getMainLooper());
		activity = this;

		// Runs after activity is assigned, because the exit listener and the role and pay calls
		// use that field.
		initSDK();

	}

	/**
	 * Registers every listener before calling init, so any callback raised during init or at login
	 * already has a receiver. If the SDK reports an account center, it is shown right after init.
	 */
	private void initSDK() {

		RhPlatform.getInstance().setInitListener(new RhInitListener() {
			@Override
			public void onSuccess() {
				Log.v(TAG,"初始化成功");
			}

			@Override
			public void onFailed(String msg) {

			}
		});
		RhPlatform.getInstance().setLogoutListener(new RhLogoutListener() {
			@Override
			public void onSuccess() {
				onRefresh();
			}

			@Override
			public void onFailed(String msg) {
			}
		});
		RhPlatform.getInstance().setLoginListener(new RhLoginListener() {
			@Override
			public void onSuccess(RhToken token) {
				// The whole token object is serialized with Gson and handed to the page as one
				// JSON string.
				String tojson = toJson(token);
				Log.d(TAG, tojson);
				javaInvokeJs(tojson);
			}

			@Override
			public void onFailed(String msg) {
				onRefresh();
			}

			@Override
			public void onCancel() {
			}
		});

		RhPlatform.getInstance().setSwitchAccountListener(new RhSwitchAccountListener() {

			@Override
			public void onSuccess(RhToken token) {
				// A switched account reloads the game page from bean, so the page starts again
				// under the new account.
				onRefresh();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFailed(String msg) {

			}
		});

		RhPlatform.getInstance().setPayListener(new RhPayListener() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed(String msg) {
			}
		});
		RhPlatform.getInstance().setExitListener(new RhExitListener() {

			@Override
			public void onSuccess() {
				// Finishes the activity, then ends the whole process.
				activity.finish();
				System.exit(0);
			}

			@Override
			public void onFailed(String msg) {

			}
		});
		RhPlatform.getInstance().init(this);
		boolean isExist = RhPlatform.getInstance().hasAccountCenter();
		if (isExist) {
			RhPlatform.getInstance().showAccountCenter(this);
		}
	}

	/**
	 * Prefills the input with the address saved under gameUrl in the userinfo preferences, which
	 * is null on first use. On OK, the typed text replaces gameUrl, message 1 loads it at once,
	 * and it is saved for next time.
	 */
	public void showAlert() {
		
		final String str = getSettingNote(this,"userinfo","gameUrl");
		
		final EditText et = new EditText(this);

		et.setText(str);
		gameUrl = str;

		new AlertDialog.Builder(this).setTitle("输入游戏地址").setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						gameUrl = et.getText().toString();
						loadHandler.sendEmptyMessageDelayed(1, 0);

						Map<String,String> map = new HashMap<String,String>();
						map.put("gameUrl", gameUrl);
						saveSettingNote(GameWebActivity.this,"userinfo",map);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Writes every entry as a string into the named private preferences file. commit writes
	 * synchronously on the calling thread, so this can block the UI thread briefly.
	 */
	public static void saveSettingNote(Context context,String filename,Map<String, String> kvs)
	{
		SharedPreferences p=context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=p.edit();
		Set<String> keys = kvs.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String key = it.next();
			String value = kvs.get(key);
			editor.putString(key, value);
		}
		editor.commit();
	}

	/**
	 * Returns null when the key has never been saved.
	 */
	public static String getSettingNote(Context context, String filename, String key){

		SharedPreferences p = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return p.getString(key, null);
	}

	/**
	 * The TBS settings must be applied before initX5Environment for them to take effect on this
	 * init.
	 */
	private void initX5() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean isX5Loaded) {
				// x5內核初始化完成的回呼，為 true 表示x5内核載入成功，否則表示 X5 内核載入失敗，會自動切換到系統內核。
				Log.e("onViewInitFinished", isX5Loaded + "");
				loadProgressBar.setProgress(2);
				// The view is built whether or not X5 loaded; the null second argument is passed
				// as the code has it.
				webView = new X5WebView(GameWebActivity.this, null, mViewParent);
				webView.setGameWebActivity(GameWebActivity.this);
				if (isNet) {
					getGameUrl();
				}
			}

			@Override
			public void onCoreInitFinished() {
			}
		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		QbSdk.initTbsSettings(map);// 设置x5初始化设置
		// x5内核初始化接口 (通用情况下 全局初始化一次 即可 不建议多次反复初始化 因为online)
		QbSdk.initX5Environment(this, cb);
	}

	/**
	 * Returns at once once bean is set, so the calls from onCreate, the X5 callback and onRestart
	 * make at most one successful fetch. Any parsed response sets bean, even one whose code is not
	 * 200, and so stops later fetches.
	 */
	public void getGameUrl() {

		if (bean != null)
			return;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread, because Android throws NetworkOnMainThreadException for
				// network I/O on the main thread.
				String res = request(path, "");
				if (res != null) {

					Gson gson = new Gson();
					bean = gson.fromJson(res, AdressBean.class);
					Log.d(TAG,"Devpath="+path);
					if (bean != null) {
						if (bean.getCode() == 200) {
							gameUrl = bean.getData().getUrl();
							Log.d(TAG, "gameUrl=" + gameUrl);
							// The load goes through loadHandler, because the web view must only be
							// touched on the UI thread.
							loadHandler.sendEmptyMessageDelayed(1, 0);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * INVISIBLE rather than GONE, so the splash image and bar keep their layout space.
	 */
	public void hideGameBg() {
		game_bg.setVisibility(View.INVISIBLE);
		loadProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Every numeric field is parsed with parseInt or parseLong, so a missing or non-numeric value
	 * throws NumberFormatException before anything reaches the SDK. The keys roleCtiem and
	 * roleLeveMTimE must match the caller's spelling exactly. Gender is fixed at 0, and only the
	 * party name comes from the map; the other party fields are fixed placeholders.
	 */
	public void savePlayerInfo(Map<String, String> map) {

		Log.d(TAG, "信息上报" + map);
		int zoneId = Integer.parseInt(map.get("zoneId"));
		long roleCtime = Long.parseLong(map.get("roleCtiem"));
		long roleLevelTime = Long.parseLong(map.get("roleLeveMTimE"));
		int balance = Integer.parseInt(map.get("balance"));
		// 创建RoleInfo实例
		RoleInfo roleInfo = new RoleInfo();
		// 必须传的参数
		// 1)玩家的拥有的游戏币。
		roleInfo.setMoneyNum(balance);
		// 2)创建角色的时间. 为unix时间戳(10位)
		roleInfo.setRoleCreateTime(roleCtime);
		// 3)角色等级变化的时间, 为unix时间戳(10位)
		roleInfo.setRoleLevelUpTime(roleLevelTime);
		// 4)角色ID, 游戏中角色的唯一标识, 无需游戏方生成. 必填非空
		roleInfo.setRoleID(map.get("roleId"));
		// 5)角色名称,如果游戏中无则设置为无即可. 必填非空.
		roleInfo.setRoleName(map.get("roleName"));
		// 6)角色等级 必填非空
		roleInfo.setRoleLevel(map.get("roleLevel"));
		// 7)角色vip等级 必填非空
		roleInfo.setVip(map.get("vip"));
		// 8)性别 玩家角色的性别, 0表示女,1表示男
		roleInfo.setRoleGender(0);
		// 9)所处的服务器ID 必填, 如果没有则填写1
		roleInfo.setServerID(zoneId);
		// 10)所处的服务器名称 必填
		roleInfo.setServerName(map.get("zoneName"));
		// 11)用户的职业ID,可选, 无则填写0.由于第一版SDK初始化时没用他让游戏初始化所以初始化接口的
		// 入参不能写入, 写入也没有作用暂时不需要填写
		roleInfo.setProfessionID("0");
		// 12)用户的职业名称,可选, 无则填写无
		roleInfo.setProfessionName("无");
		// 13)用户的战斗力,可选, 无则填写0
		roleInfo.setPower("0");
		// 14)用户的公会ID, 必填, 占位当前角色没有为0
		roleInfo.setPartyID("0");
		// 15)用户的公会名称,必填, 占位当前角色没有为无
		roleInfo.setPartyName(map.get("partyName"));
		// 16)用户公会中的角色ID, 必填, 占位当前角色没有为0
		roleInfo.setPartyRoleId("0");
		// 17)角色在公会内的名称, 必填, 占位当前角色没有为无
		roleInfo.setPartyRoleName("无");
		// 18)用户所在公会的会长ID, 必填, 占位当前角色没有为0
		roleInfo.setPartyMasterID("0");
		// 19)用户所在公会的会长名字, 必填, 占位当前角色没有为无
		roleInfo.setPartyMasterName("无");
		// 20)用户的好友列表,可选,无则填写无
		roleInfo.setFriendList("无");
		
		Log.d(TAG, "信息上报" + roleInfo);

		// scene_Id picks the report: 1 enters the game, 2 creates a role, and 3 levels up. Any
		// other value reports nothing. For example, scene_Id "2" with zoneId "5" calls
		// createNewRole with server ID 5.
		int sceneId = Integer.parseInt(map.get("scene_Id"));
		if (sceneId == 1) {
			RhPlatform.getInstance().enterGame(activity, roleInfo);
		} else if (sceneId == 2) {
			RhPlatform.getInstance().createNewRole(activity, roleInfo);
		} else if (sceneId == 3) {
			RhPlatform.getInstance().roleLevelUp(activity, roleInfo);
		}
	}

	/**
	 * Parses amount, coinNum and rolelevel first, so a bad value throws before any order is built.
	 * The same amount fills both amount and price; for example, "600" sets 600 for each, that is 6
	 * yuan in fen. The outcome arrives in the pay listener set in initSDK.
	 */
	public void megatronPay(Map<String, String> infoMap) {

		int amount = Integer.parseInt(infoMap.get("amount"));
		int coinNum = Integer.parseInt(infoMap.get("coinNum"));
		int rolelevel = Integer.parseInt(infoMap.get("rolelevel"));
		PayParams params = new PayParams();
		// 1）所支付的RMB数额，单位为分，即1元 = 100分。这个字段是必选字段，
		// 价格必填且大于0，否则会断言失败导致游戏闪退.（与coinNum谁大都可以）
		params.setAmount(amount);
		// 2）该商品的价格(单位:RMB)
		params.setPrice(amount);
		// 3）该商品的数量，建议传1
		params.setCount(1);
		// 4）所支付的游戏币数量, 单位元宝. (与amount谁大都可以)
		params.setCoinNum(coinNum);
		// 5）该商品ID，游戏中该商品的唯一标识建议英语
		params.setProductId(infoMap.get("productId"));
		// 6)商品名称
		params.setProductName(infoMap.get("subject"));
		// 7)商品描述
		params.setProductDesc(infoMap.get("productDesc"));
		// 8)角色ID，如果没有，如果没有可以填写
		params.setRoleId(infoMap.get("roleID"));
		// 9)角色等级，如果没有，如果没有可以填写1
		params.setRoleLevel(rolelevel);
		// 10)角色名称，如果没有，如果没有可以填写无
		params.setRoleName(infoMap.get("rolename"));
		// 11)服务器ID，如果没有，如果没有可以填写1
		params.setServerId(infoMap.get("serverid"));
		// 12)服务器名称，如果没有，如果没有可以填写无
		params.setServerName(infoMap.get("serverid") + "区");
		// 13)角色VIP等级，如果没有，如果没有可以填写无
		params.setVip(infoMap.get("vip"));
		// 14)该订单号必须保证唯一，整个游戏生命周期内不能重复，建议用CP方订单号（可选）
		params.setCpOrderId(infoMap.get("cpOrderNo"));
		// 15)该字段在支付回调的时候会回调游戏方，可以用来上报订单状态（可选）
		params.setExtension(infoMap.get("extraInfo"));
		Log.d(TAG, "支付" + params);
		RhPlatform.getInstance().pay(activity, params);
	}

	/**
	 * Resolves the label through its resource ID. If the label is a literal string, labelRes is 0
	 * and getString throws, which is caught here so the method returns null.
	 */
	public static synchronized String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The outcome arrives in the login listener: success passes the token to the page, and failure
	 * reloads it.
	 */
	public void login() {
		RhPlatform.getInstance().login(this);
	}

	/**
	 * A successful logout reloads the page through onRefresh.
	 */
	public void megatronLoginOut() {

		RhPlatform.getInstance().logout(activity);
	}

	public void play() {
	}

	public String toJson(Object map) {
		Gson gson = new Gson();
		String json = gson.toJson(map);
		return json;
	}

	/**
	 * Posted to the UI thread because the SDK listener that calls this may run elsewhere, and the
	 * web view needs the UI thread. The token is placed inside single quotes as a JS string; for
	 * example, {"id":1} becomes javascript:loginResult('{"id":1}').
	 */
	public void javaInvokeJs(final String utoken) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginbg.setVisibility(View.GONE);
				String str = "javascript:loginResult('" + utoken + "')";
				Log.v(TAG, str);
				webView.loadGameUrl(str);
				webView.setLogin(false);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RhPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		RhPlatform.getInstance().onStart(this);
	}

	@Override
	public void onPause() {

		// The web view is paused before super and resumed before super in onResume, so the page
		// stops and starts with the activity.
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
		RhPlatform.getInstance().onPause(this);
	}

	@Override
	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		super.onResume();
		RhPlatform.getInstance().onResume(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		RhPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	public void onStop() {
		System.out.println("输出屏幕灭了" + false);
		if (webView != null) {
			// Tells the page the screen went away: %s with false gives lockResult('false'), and
			// onRestart sends 'true'.
			webView.loadGameUrl(String.format("javascript:lockResult('%s')", false));
		}
		super.onStop();
		RhPlatform.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		// 销毁webView
		if (webView != null) {
			webView.onDestroy();
			webView = null;
		}
		// 销毁Handler
		if (loadHandler != null) {
			// Drops pending load messages so none runs against the destroyed view. The process is
			// then ended after the SDK is notified.
			loadHandler.removeCallbacksAndMessages(null);
			loadHandler = null;
		}
		super.onDestroy();
		RhPlatform.getInstance().onDestroy(this);
		System.exit(0);
	}

	@Override
	public void onRestart() {
		System.out.println("输出屏幕亮了" + true);
		if (webView != null) {
			// Sends lockResult('true') before the network recheck below, so the page hears it even
			// when offline.
			webView.loadGameUrl(String.format("javascript:lockResult('%s')", true));
		}
		super.onRestart();
		RhPlatform.getInstance().onRestart(this);
		// Back from the network settings: check again, and fetch the game's address once the
		// network is on. Below API 19 without the X5 view yet, onViewInitFinished fetches it.
		if (!isNet && !netDialog.isShowing()) {
			isNet = checkNetworkState();
			if (isNet && webView != null) {
				getGameUrl();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		RhPlatform.getInstance().onConfigurationChanged(this, newConfig);
	}

	public void exitGame() {

		// Routes through onBackPressed so the Back key and page-driven exit use the same choice of
		// dialog.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The SDK's own exit dialog is preferred when it has one; its success ends the process
		// through the exit listener. Otherwise the local dialog is shown.
		boolean hasExit = RhPlatform.getInstance().hasExitGameDialog();
		if (hasExit) {
			RhPlatform.getInstance().exit(this);
		} else {
			showGameExitDialog();
		}
	}

	/**
	 * The positive button only dismisses the dialog, and tapping outside also cancels it; only the
	 * neutral button quits. Exceptions while building the dialog are printed and swallowed.
	 */
	private void showGameExitDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("退出确认");
			builder.setMessage("主公，现在还早，要不要再玩一会？");
			builder.setCancelable(true);
			builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					activity.finish();
					System.exit(0);
				}

			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default finish never runs and exit always goes
		// through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing before a fetch has set bean. The version is joined with "&", so a fetched
	 * address like "…?a=1" with version "3" loads "…?a=1&version=3".
	 */
	public void onRefresh() {
		if (webView != null && bean != null) {
			webView.loadGameUrl(bean.getData().getUrl() + "&version=" + bean.getData().getVersion());
		}
	}

	/**
	 * A null active network counts as offline. Besides returning the state, the method shows the
	 * settings dialog when offline, so each call can open a new one.
	 */
	private boolean checkNetworkState() {
		manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = false;

		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		if (!flag) {
			setNetwork();
		}
		return flag;

	}

	/**
	 * Keeps the shown dialog in netDialog so onRestart can tell whether it is still up.
	 */
	private void setNetwork() {

		Toast.makeText(this, "wifi is closed!", Toast.LENGTH_SHORT).show();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络提示信息");
		builder.setMessage("网络不可用，如果继续，请先设置网络！");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// Above API 10 the Wi-Fi settings action is used; older devices open the wireless
				// settings screen by explicit component.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
				// The network is checked again in onRestart, when the user comes back from settings;
				// while it is still off, this dialog shows again. It cannot be cancelled, so the only
				// other way out is to quit.
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ends the process at once.
				System.exit(0);
				finish();
			}
		});
		builder.setCancelable(false);
		netDialog = builder.show();
	}

	/**
	 * Blocks until the whole response is read, so it must run off the main thread; only getGameUrl
	 * calls it here, with an empty body. Any exception is printed and yields null.
	 */
	public String request(String url, String data) {
		Log.d(TAG, "请求游戏地址");
		Log.d(TAG, "请求游戏地址" + url);
		Log.d(TAG, "请求游戏地址" + data);
		String content = null;
		StringBuffer msg = new StringBuffer();
		HttpURLConnection httpConn = null;
		BufferedReader br = null;
		try {
			URL realUrl = new URL(url);
			httpConn = (HttpURLConnection) realUrl.openConnection();

			// 设置请求方式
			httpConn.setRequestMethod("POST");
			// 连接,也可以不用明文connect，getOutputStream会自动connect
			httpConn.connect();

			// A body is written only for non-empty data.
			if (data != "") {
				OutputStream os = httpConn.getOutputStream();
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
				bw.write(data);
				bw.flush();
				os.close();
			}
			// 开始获取数据
			InputStream is = httpConn.getInputStream();
			// The response is decoded as UTF-8 whatever the server declares.
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			// readLine drops line breaks, so a multi-line response is joined into one line.
			while ((line = br.readLine()) != null) {
				msg.append(line);
			}
			content = msg.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, also when reading throws.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		Log.d(TAG, "返回游戏地址" + content);
		return content;
	}
	
}
