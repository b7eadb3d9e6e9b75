/*
 * Background thread that, while holding the "local_crash_lock" file lock, first processes stored
 * SLA rows from t_sla and then stored crashes. SLA records older than seven days are deleted and
 * the rest are saved or submitted for upload. If a strategy exists and its c field is true,
 * pending crashes are loaded, old or exhausted entries deleted, expired ones reported as SLA
 * events, and crashes from other processes removed from t_cr; at most 20 of the remainder go to
 * the crash store's upload. The lock is released in a finally block.
 */
package crash.report;

import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.AvatarUrlHelper;

public final class LocalCrashUploader extends Thread {

	public final CrashReportCore crashEnv;

	public LocalCrashUploader(CrashReportCore env) {
		crashEnv = env;
	}

	@Override
	public final void run() {

		CrashReportCore env = this.crashEnv;

		// When the lock is not acquired the method returns before the try, so unlock is not called
		// for a lock this thread never took.
		if (!CrashFileUtils.tryLock(env.context, "local_crash_lock")) {

			AvatarUrlHelper.log("Failed to lock file for uploading local crash.", 1);

			return;

		}

		try {

		JoinCallback slaHolder = JoinCallback.SlaHolder.instance;

		ArrayList<JoinCallback.SlaRecord> localSlaRecords = null;

		String[] slaColumns = new String[]{"_id", "_tm", "_dt"};

		Cursor slaCursor = DatabaseManager.getInstance().query("t_sla", slaColumns, null, "_tm", "30");

		String slaId, slaPayload;

		long slaTime;

		if (slaCursor != null) {

			if (slaCursor.getCount() > 0) {

				localSlaRecords = new ArrayList<>();

				// A failure while reading rows is logged and the rows already read are kept; if
				// logging itself throws, the cursor is closed before rethrowing.
				try {

					while (slaCursor.moveToNext()) {

						JoinCallback.SlaRecord slaRecord = new JoinCallback.SlaRecord();

						slaId = slaCursor.getString(slaCursor.getColumnIndex("_id"));

						slaRecord.id = slaId;

						slaTime = slaCursor.getLong(slaCursor.getColumnIndex("_tm"));

						slaRecord.time = slaTime;

						slaPayload = slaCursor.getString(slaCursor.getColumnIndex("_dt"));

						slaRecord.payload = slaPayload;

						AvatarUrlHelper.log(slaRecord.toString(), 1);

						localSlaRecords.add(slaRecord);

					}

				} catch (Throwable throwable) {

					try {

						AvatarUrlHelper.logThrowable(3, throwable);

					} catch (Throwable rethrown) {

						slaCursor.close();

						throw rethrown;

					}

				}

				slaCursor.close();

			} else {

				slaCursor.close();

			}

		}

		if (localSlaRecords != null && !localSlaRecords.isEmpty()) {

			AvatarUrlHelper.log("sla load local data list size:%s", 1, localSlaRecords.size());

			Iterator slaIterator = localSlaRecords.iterator();

			ArrayList<JoinCallback.SlaRecord> expiredSlaRecords = new ArrayList<>();

			while (slaIterator.hasNext()) {

				JoinCallback.SlaRecord slaRecord = (JoinCallback.SlaRecord) slaIterator.next();

				slaTime = slaRecord.time;

				boolean expired = false;

				// Records older than seven days are expired.
				long expiryThreshold = CrashFileUtils.now() - 604800000L;

				// Example: a record stamped eight days before now is below the threshold, so it is
				// removed from the list and deleted by deleteRecords.
				if (slaTime < expiryThreshold) {

					expired = true;

				}

				if (expired) {

					AvatarUrlHelper.log("sla local data is expired:%s", 1, slaRecord.payload);

					expiredSlaRecords.add(slaRecord);

					slaIterator.remove();

				}

			}

			JoinCallback.deleteRecords(expiredSlaRecords);

			slaHolder.getClass();

			boolean mainThread = false;

			// On the main looper the upload is submitted through LoginManager; on any other thread
			// saveRecords runs inline.
			if (Looper.myLooper() == Looper.getMainLooper()) {

				mainThread = true;

			}

			if (mainThread) {

				LoginManager loginManager = LoginManager.getInstance();

				loginManager.submit(new SlaUploadTask(localSlaRecords));

			} else {

				JoinCallback.saveRecords(localSlaRecords);

			}

		} else {

			AvatarUrlHelper.log("sla local data is null", 1);

		}

		ArrayList pendingCrashes = null;

		int samplingRate = ClientListener.crashLimit;

		StrategyManager strategyManager = StrategyManager.getInstance();
		StrategyBean strategyBean = strategyManager.getStrategy();

		// With no strategy, or with its c field false, the crash phase is skipped and
		// pendingCrashes stays null, so only the final log runs.
		if (strategyBean == null) {

			AvatarUrlHelper.log("have not synced remote!", 2);

		} else if (!strategyBean.c) {

			AvatarUrlHelper.log("Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.", 2);
			AvatarUrlHelper.log("[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.", 5);

		} else {

			long startTimeMs = System.currentTimeMillis();
			long currentTimeMs = CrashFileUtils.now();
			ArrayList<PendingCrash> allPendingCrashes = ClientListener.loadCrashes();

			AvatarUrlHelper.log("Size of crash list loaded from DB: %s", 1, allPendingCrashes.size());

			ArrayList<PendingCrash> managedCrashes;
			ArrayList<PendingCrash> staleCrashes;
			Iterator pcIterator;
			PendingCrash pendingCrash;
			int stalePeriod;

			if (allPendingCrashes.size() > 0) {

				managedCrashes = new ArrayList<>();
				staleCrashes = new ArrayList<>();

				// Entries chosen by selectRemovable are moved into managedCrashes, the list of
				// rows to delete.
				ArrayList<PendingCrash> toDelete = ClientListener.selectRemovable(allPendingCrashes);

				managedCrashes.addAll(toDelete);

				allPendingCrashes.removeAll(managedCrashes);

				long maxAgeMs = currentTimeMs - 604800000L;

				pcIterator = allPendingCrashes.iterator();

				// Rules per remaining crash: older than seven days is deleted and reported as
				// expired; in progress and at most a day old leaves the list but is not deleted;
				// in progress and older is deleted unless already reported, in which case it
				// stays; otherwise three or more retries and over a day old is deleted. Example: a
				// two-day-old crash with retryCount 3 is deleted, while with retryCount 2 it stays
				// for upload.
				while (pcIterator.hasNext()) {

					pendingCrash = (PendingCrash) pcIterator.next();

					if (pendingCrash.time < maxAgeMs) {

						staleCrashes.add(pendingCrash);

						pcIterator.remove();

						managedCrashes.add(pendingCrash);

					} else if (pendingCrash.inProgress) {

						stalePeriod = 86400000;

						if (pendingCrash.time < startTimeMs - stalePeriod) {

							if (!pendingCrash.reported) {

								pcIterator.remove();

								managedCrashes.add(pendingCrash);

							}

						} else {

							pcIterator.remove();

						}

					} else {

						if (pendingCrash.retryCount >= 3L) {

							stalePeriod = 86400000;

							if (pendingCrash.time < startTimeMs - stalePeriod) {

								pcIterator.remove();

								managedCrashes.add(pendingCrash);

							}
						}
					}
				}

				ArrayList<CrashDetailBean> staleCrashDetails = ClientListener.loadDetails(staleCrashes);

				if (staleCrashDetails != null && !staleCrashDetails.isEmpty()) {

					ArrayList staleSlaEvents = new ArrayList();

					Iterator scdIterator = staleCrashDetails.iterator();

					while (scdIterator.hasNext()) {

						CrashDetailBean crashDetail = (CrashDetailBean) scdIterator.next();

						// Only stale crashes whose b maps to a non-empty event type in eventTypes
						// are reported, each as an "expired" event.
						String slaEvent = (String) ClientListener.eventTypes.get(crashDetail.b);

						if (!TextUtils.isEmpty(slaEvent)) {

							AvatarUrlHelper.log("find expired data,crashId:%s eventType:%s", 1, crashDetail.c, slaEvent);

							JoinCallback.SlaEvent joinSlaEvent = new JoinCallback.SlaEvent(crashDetail.c, slaEvent, crashDetail.r, false, 0L, "expired", null);

							staleSlaEvents.add(joinSlaEvent);

						}

					}

					JoinCallback.SlaHolder.instance.reportEvents(staleSlaEvents);

				}

				if (managedCrashes.size() > 0) {

					ClientListener.deleteCrashes(managedCrashes);

				}

				ArrayList<CrashDetailBean> otherProcessCrashes = new ArrayList<>();

				pendingCrashes = ClientListener.loadDetails(allPendingCrashes);

				if (pendingCrashes != null && pendingCrashes.size() > 0) {

					String currentProcess = CrashContext.current().processName;

					pcIterator = pendingCrashes.iterator();

					// Crashes recorded by other processes are dropped here.
					while (pcIterator.hasNext()) {

						CrashDetailBean crashDetail = (CrashDetailBean) pcIterator.next();

						if (!currentProcess.equals(crashDetail.f)) {

							pcIterator.remove();

							otherProcessCrashes.add(crashDetail);

						}

					}
				}

				if (otherProcessCrashes.size() > 0) {

					String slaCrashIds = null;
					int removed = 0;

					try {

						if (otherProcessCrashes.size() != 0) {

							StringBuilder deleteQueryBuilder = new StringBuilder();

							Iterator scIterator = otherProcessCrashes.iterator();

							while (scIterator.hasNext()) {

								CrashDetailBean crashDetail = (CrashDetailBean) scIterator.next();

								// Example: crashes with a of 5 and 7 give " or _id = 5 or _id =
								// 7", and substring(4) removes the leading " or " to leave "_id =
								// 5 or _id = 7".
								deleteQueryBuilder.append(" or _id = ");

								deleteQueryBuilder.append(crashDetail.a);

							}

							slaCrashIds = deleteQueryBuilder.toString();

							if (slaCrashIds.length() > 0)
							{

								slaCrashIds = slaCrashIds.substring(4);

							}

							deleteQueryBuilder.setLength(0);

							removed = DatabaseManager.getInstance().delete("t_cr", slaCrashIds);

							Object[] deleteArgs = new Object[2];

							deleteArgs[0] = "t_cr";

							deleteArgs[1] = removed;

							AvatarUrlHelper.log("deleted %s data %d", 1, deleteArgs);

						}

					} catch (Throwable throwable) {
						// Delete failures are only logged; the stack trace is printed when
						// logThrowable returns false.
						if (!AvatarUrlHelper.logThrowable(2, throwable)) {

							throwable.printStackTrace();

						}
					}
				}
			}
		}

		if (pendingCrashes != null && pendingCrashes.size() > 0) {

			AvatarUrlHelper.log("Size of crash list: %s", 1, pendingCrashes.size());

			long dispatchLimit = 20L;

			int crashListSize = pendingCrashes.size();

			// With more than 20 crashes the list is sorted and the last 20 in sorted order are
			// taken from the end backwards; with 25, that is indices 24 down to 5.
			if (crashListSize > dispatchLimit) {

				ArrayList dispatchCrashList = new ArrayList();

				Collections.sort(pendingCrashes);

				int index = 0;

				while (index < dispatchLimit) {

					dispatchCrashList.add(pendingCrashes.get(crashListSize - 1 - index));

					++index;

				}

				pendingCrashes = dispatchCrashList;

			}

			env.crashStore.upload(pendingCrashes, 0L, false, false, false);

		} else {

			AvatarUrlHelper.log("no crash need to be uploaded at this start", 1);

		}

		} finally {

			// Runs on every exit from the try, including exceptions, so a lock that was taken is
			// released.
			CrashFileUtils.unlock(env.context, "local_crash_lock");

		}
	}
}
