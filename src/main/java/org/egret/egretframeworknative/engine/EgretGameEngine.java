/*
 * Hosts the Egret runtime in an Android app: it loads the native libraries, configures and starts
 * the runtime, and receives download, unzip, start, exit and crash events. Most events are wrapped
 * in a small Runnable and posted to the frame layout, so they only take effect after
 * game_engine_get_view has created that layout and before exit or stop clears it. Update progress
 * reaches the zip listener as 0–80 for download and 80–100 for unzip. The error listener is
 * static, shared by every instance and by the static onJsError hook.
 */
package org.egret.egretframeworknative.engine;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.egret.common.io.FileUtil;
import org.egret.egretframeworknative.EgretRuntime;
import org.egret.egretframeworknative.EgretRuntimeCollecter.EgretRuntimeListener;
import org.egret.egretframeworknative.GL2JNIView;
import org.egret.egretframeworknative.gamesourcetool.EgretGameZipManager;
import org.egret.egretframeworknative.gamesourcetool.GameZipListener;
import org.egret.java.externalInterface.ExternalInterface;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Egretruntime引擎库
 * 
 */
public class EgretGameEngine implements EgretRuntimeListener,
		EngineInstance, ExternalInterfaceProvider,
		GameZipListener {
	public static final String TAG = "EgretGameEngine";
	View _loading_view;
	GL2JNIView mView;
	EngineListener engineListener;
	/**
	 * Static so the static onJsError can reach it; created by the first constructor and cleared
	 * after a crash, after which nothing is logged until setErrorListener supplies another.
	 */
	private static ErrorListener errorListener;
	ZipUpdateListener _igame_zip_update_listener;
	EgretRuntime _egretRuntime;
	/**
	 * Null until game_engine_get_view and again after exit or stop; every posting method checks
	 * it, so events in those windows are dropped.
	 */
	FrameLayout framelayout;
	private int libraryLoaderType = 2; // 0, load the bundled "egret" library
						// 2, load the libraries listed in egret.json from the engine folder
						// other values load nothing
	private boolean soLoaded;
	
	public EgretGameEngine() {
		_egretRuntime = new EgretRuntime();

		if (errorListener == null) {
			errorListener = new ErrorListener();
		}
		soLoaded = false;

		// Each new instance registers itself as the zip manager's listener; game_engine_onStop
		// clears the registration.
		EgretGameZipManager.setListener(this);
	}

	public void game_engine_init(Activity activity, String engine_folder,
			String plugins_folder, String game_id) {
		// soLoaded is set before loading, so a failed load is not retried and a later init skips
		// straight to configuring the runtime.
		if (!soLoaded) {
			soLoaded = true;
			if (libraryLoaderType == 0) {
				System.loadLibrary("egret");
			} else if (libraryLoaderType == 2) {
				// egret.json and the library files are both looked up in the engine folder.
				boolean result = loadSo(engine_folder, engine_folder);
				if (!result) {
					Log.e(TAG, "fails to load egret libraries");
					// On load failure the runtime is neither configured nor started.
					return;
				}
			}
		}
		_egretRuntime.configure(engine_folder, plugins_folder, game_id);
		_egretRuntime.initRuntime(activity, this);
	}
	
	/**
	 * Collects runtime.library names from egret.json and loads each from lib_dir in listed order.
	 * Returns false if the file is missing or unreadable, the keys are absent, no .so names
	 * remain, or any listed file is missing; libraries loaded before that missing one stay loaded.
	 */
	private boolean loadSo(String proj_dir, String lib_dir) {
		Log.d(TAG, "try to load so from " + lib_dir);
		File file = new File(proj_dir, "egret.json");
		if (!file.exists()) {
			Log.e(TAG, file + " is not exists");
			return false;
		}
		String egretJsonContent = FileUtil.readString(file);
		if (egretJsonContent == null) {
			Log.e(TAG, "unable to find egret.json");
			return false;
		} else {
			List<String> libs = new ArrayList<String>();
			try {
				JSONObject egretJson = new JSONObject(new JSONTokener(egretJsonContent));
				JSONArray libraryArr = egretJson.getJSONObject("runtime")
						.getJSONArray("library");
				for (int i = 0; i < libraryArr.length(); i++) {
					JSONObject libObj = libraryArr.getJSONObject(i);
					String libName = libObj.getString("name");
					// "libx.so.zip" becomes "libx.so", the unpacked file expected beside it; names
					// with other endings are skipped.
					if (libName.endsWith(".so.zip")) {
						libs.add(libName.substring(0, libName.length() - ".zip".length()));
					} else if (libName.endsWith(".so")) {
						libs.add(libName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (!libs.isEmpty()) {
				for(String name : libs) {
					File libFile = new File(lib_dir, name);
					if(!libFile.exists()) {
						Log.e(TAG, "unable to find " + libFile.getAbsolutePath());
						return false;
					} else {
						Log.d(TAG, "try to load library: " + libFile.getAbsolutePath());
						System.load(libFile.getAbsolutePath());
					}
				}
				return true;
			} else {
				return false;
			}
		}
	}
	
	    public ExternalInterfaceProvider game_engine_get_externalInterface() {
	        return this;
	    }
	 
	@Override
	public void onDownloadStart() {
		if (framelayout != null && _loading_view != null)
			framelayout.post(new LoadingViewAdder(this));
	}

	@Override
	public void onProgress(String downloadUrl, int percentage,
			int downloadedBytes) {
		// The percentage is passed against a total of 100, so 50 percent reports 40 overall.
		if (framelayout != null && _igame_zip_update_listener != null)
			framelayout.post(new DownloadProgressRunnable(this, percentage, 100));
	}

	@Override
	public void onUnzipProgress(long unzipBytes, long totalBytes) {
		if (framelayout != null && _igame_zip_update_listener != null)
			framelayout.post(new UnzipProgressRunnable(this, unzipBytes, totalBytes));
	}

	@Override
	public void onSuccess() {
		Log.i(TAG, " ---onSuccess");
		if (framelayout != null) {
			framelayout.post(new UpdateSuccessRunnable(this));
		}
	}

	@Override
	public void onIOError() {
		if (framelayout != null) {
			// The failure runnable still starts the game after notifying the listener.
			framelayout.post(new UpdateFailedRunnable(this));
		}
	}

	@Override
	public void onDownloadSuccess() {

	}

	@Override
	public void onDownloadFailed() {

	}

	@Override
	public void onUnZipStep(String state, String data) {

	}

	@Override
	public void onEgretRuntimeExit(Activity activity) {
		Log.i(TAG, "onEgretRuntimeExit ");
		// Listener notification runs on the activity's UI thread, while the layout and GL view are
		// cleared at once, so later posted events are dropped.
		if (engineListener != null && _egretRuntime != null) {
			if (_egretRuntime.getActivity() != null) {
				_egretRuntime.getActivity().runOnUiThread(new EngineExitRunnable(this));
			}
		}

		framelayout = null;
		mView = null;
	}

	@Override
	public void onEgretRuntimeCrash(Activity activity, String info) {
		Log.d(TAG, "EgretGameEngine: onEgretRuntimeCrash errorListener = "
				+ errorListener);
		if (errorListener != null) {
			errorListener.logError(info);
		}
		// Clearing the shared listener means later crashes and JS errors from any instance go
		// unlogged until a new listener is set.
		errorListener = null;
	}

	@Override
	public void onGameStart() {
		if (framelayout != null) {
			framelayout.post(new LoadingViewRemover(this));
		}

	}

	/**
	 * Only has effect before the first game_engine_init, since the load step runs once per
	 * instance.
	 */
	public void setLibraryLoaderType(int libraryLoaderType) {
		this.libraryLoaderType = libraryLoaderType;
	}

	/**
	 * 设置是否强制从本地加载内核, 已废弃
	 * 
	 * @param load_from_locat
	 *            true, 从本地加载内核
	 * @deprecated
	 */
	public void setLoadFromLocal(boolean load_from_locat) {
		// False leaves the current loader type unchanged.
		if (load_from_locat) {
			libraryLoaderType = 0;
		}
		Log.w("Egret Deprecated", "EgretGameEngine.setLoadFromLocal");
	}

	public void game_engine_set_engine_listener(EngineListener l) {
		engineListener = l;
	}

	public void game_engine_destory() {
		Log.i(getClass().getSimpleName(), "EgretRuntimeAdaptor game_engine_destory");
		if (_egretRuntime != null) {
			_egretRuntime.destroy();
		}
	}

	public void game_engine_delete_cache() {
		if (_egretRuntime != null) {
			_egretRuntime.clearCache();
		}
	}

	public EngineInstance game_engine_get_new_instance() {
		return new EgretGameEngine();
	}

	public View game_engine_get_view() {
		if (_egretRuntime != null) {
			// Each call replaces the stored layout with the runtime's new content view; later
			// events post to the latest one.
			framelayout = _egretRuntime.createContentView();
			return framelayout;
		}
		return null;
	}

	/**
	 * 脚本运行出错监听回调
	 * 
	 * @param filename
	 * @param lineNo
	 * @param message
	 */
	public static void onJsError(String filename, int lineNo, String message) {
		if (errorListener != null) {
			errorListener.logJsError(filename, lineNo, message);
		}
	}

	/**
	 * js调用java回调
	 * 
	 * @param function_name
	 * @param function
	 */
	public void addCallBack(String function_name, JsCallback function) {
		// Script calls to this name pass through JsCallbackAdapter and reach the callback via
		// callBackExternalInterface on the layout's thread.
		ExternalInterface.getInstance().addCallBack(function_name,
				new JsCallbackAdapter(this, function, this));
	}

	/**
	 * 执行js回调
	 * 
	 * @param function_name
	 * @param data_before_json
	 */
	public void call(final String function_name, final String data_before_json) {
		// Without a layout the call is dropped silently.
		if (framelayout != null) {
			framelayout.post(new CallJsRunnable(this, function_name, data_before_json));
		}
	}
	
	final void callBackExternalInterface(JsCallback function,
			final String message) {
		if (framelayout != null) {
			framelayout.post(new CallBackRunnable(this, function, message));
		}
	}

	@Override
	public void finalize() throws Throwable {
		Log.i(TAG, "EgretGameEngine finalize");
		if (framelayout != null) {
			framelayout.removeAllViews();
			framelayout = null;
		}

		mView = null;
		_loading_view = null;
		super.finalize();
	}

	public void game_engine_set_options(HashMap options) {
		OptionLab.getInstance().setOptions(options);
	}

	/**
	 * 返回EgretGameEngine当前持有的EgretRuntime实例
	 * 
	 * @return EgretRuntime实例
	 */
	public EgretRuntime getEgretRuntime() {
		return _egretRuntime;
	}

	/**
	 * 设置js error listener
	 * 
	 * @param errorListener
	 */
	public void setErrorListener(ErrorListener errorListener) {
		// A null argument is ignored and the current shared listener is kept.
		if (errorListener != null) {
			EgretGameEngine.errorListener = errorListener;
		}
	}

	public void game_engine_onResume() {
		if (_egretRuntime != null)
			_egretRuntime.resumeRuntime();
	}

	/**
	 * 暂停引擎
	 * 
	 */
	public void game_engine_onPause() {
		Log.i(TAG, "-------handleOnPause");
		if (_egretRuntime != null)
			_egretRuntime.pauseRuntime();
	}

	/**
	 * 执行引擎主程序
	 * 
	 */
	public void run() {
		ExternalInterface.getInstance().run();
	}

	/**
	 * 设置加密key
	 * 
	 */
	public void game_engine_set_secret_key(String key) {
		if (_egretRuntime != null) {
			_egretRuntime.setSecretKey(key);
		}
	}

	/**
	 * Detaches the zip listener first so no further download events arrive, releases the shared
	 * ExternalInterface, drops view references so posting stops, then releases the runtime.
	 */
	public void game_engine_onStop() {
		EgretGameZipManager.setListener(null);
		ExternalInterface.releaseInstance();

		mView = null;
		_loading_view = null;

		framelayout = null;

		if (_egretRuntime != null) {
			_egretRuntime.release();
		}
		System.gc();
	}

	public void game_engine_set_game_zip_update_listener(
			ZipUpdateListener gameZipListener) {
		_igame_zip_update_listener = gameZipListener;
	}

	public void game_engine_set_loading_view(View _loading_view) {
		this._loading_view = _loading_view;
	}

	public void game_engine_set_error_listener(ErrorListener error_listener) {
		setErrorListener(error_listener);
	}
}
