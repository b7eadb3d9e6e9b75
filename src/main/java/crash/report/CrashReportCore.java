/*
 * Process-wide entry point for crash reporting, built once by getInstance and then returned by
 * both accessors. Its constructor turns the given context into the application context, creates
 * the crash store and confirm callback around shared singletons, and reuses or creates the shared
 * native handler and ANR monitor, wiring the native handler into the crash context.
 */
package crash.report;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class CrashReportCore {

	public static CrashReportCore instance;
	public final Context context;
	public final AnrMonitor anrHandler;
	public final ClientListener crashStore;
	public final NativeCrashHandler nativeHandler;
	public final ConfirmCallback callbacks;
	public static int sdkVersion;

	public static boolean enabled = true;

	/**
	 * Returns null until getInstance has built the core.
	 */
	public static synchronized CrashReportCore peekInstance() {

		return instance;

	}

	/**
	 * The context is used only on the first call; later calls return the existing instance.
	 */
	public static synchronized CrashReportCore getInstance(Context context) {

		if (instance == null) {

			CrashReportCore cr = new CrashReportCore(context, LoginManager.getInstance());

			instance = cr;

		}

		return instance;

	}

	public CrashReportCore(Context context, LoginManager loginManager) {

		sdkVersion = 1004;

		context = CrashFileUtils.getApplicationContext(context);

		this.context = context;

		StrategyManager strategyManager = StrategyManager.getInstance();

		AppInfo appInfo = AppInfo.getInstance();

		DatabaseManager.getInstance();

		ClientListener crashStore = new ClientListener(context, appInfo, strategyManager);

		this.crashStore = crashStore;

		CrashContext crashContext = CrashContext.getInstance(context);

		this.callbacks = new ConfirmCallback(context, crashContext, strategyManager, crashStore);

		NativeCrashHandler handler;

		// Locking on the handler class means concurrent constructions create at most one native
		// handler.
		synchronized (NativeCrashHandler.class) {

			if (NativeCrashHandler.j == null) {

				NativeCrashHandler.j = new NativeCrashHandler(context, crashContext, crashStore, loginManager);

			}

			handler = NativeCrashHandler.j;

		}

		this.nativeHandler = handler;

		crashContext.nativeHandler = nativeHandler;

		if (AnrMonitor.instance == null) {

			AnrMonitor.instance = new AnrMonitor(context, crashContext, loginManager, crashStore);

		}

		this.anrHandler = AnrMonitor.instance;

	}
}
