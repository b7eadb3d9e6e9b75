/*
 * Base type for pluggable crash modules: subclasses report their names and initialise with a
 * context, optionally reacting to strategy updates.
 */
package crash.report;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import crash.info.ModuleContext;

public abstract class CrashModule {
    public int type = 0;

    public abstract String[] getModuleNames();

    public abstract void init(Context context, ModuleContext listener);

    public void onStrategyUpdate(StrategyBean sb) {
    }
}
