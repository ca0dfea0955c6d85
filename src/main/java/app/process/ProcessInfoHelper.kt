/*
 * Describes the processes that share this app's Linux uid, and finds the one running the current
 * code. getRunningProcesses asks ActivityManager for running processes, keeps those with a
 * matching uid and turns each into a ProcessDetails. getCurrentProcess searches that list for its
 * own pid. When the pid is missing, it builds a minimal record from the process name the OS
 * reports.
 */
package app.process

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.model.ProcessDetails
import app.model.ProcessDetailsBuilder
import app.model.ProcessDetailsImpl

object ProcessInfoHelper {
    /**
     * Always returns a record: either the matching entry from the running list or a fallback with
     * importance 0 and the default flag false.
     */
    fun getCurrentProcess(context: Context): ProcessDetails {
        val myPid: Int = Process.myPid()
        var processInfo: ProcessDetails? = null
        val iterator: Iterator<ProcessDetails> = getRunningProcesses(context).iterator()
        while (iterator.hasNext()) {
            val next: ProcessDetails? = iterator.next()
            // The pid is read through ProcessDetailsImpl, so every entry in the list must be that
            // type.
            if ((next as ProcessDetailsImpl).pid == myPid) {
                processInfo = next
                break
            }
        }
        // Taken when ActivityManager is unavailable, returned no list, or did not list this pid.
        if (processInfo == null) {
            val myProcessName: String =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    Process.myProcessName()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Application.getProcessName() ?: ""
                    } else {
                        ""
                    }
                }
            processInfo = buildProcessInfo(myProcessName, myPid)
        }
        return processInfo
    }

    fun getRunningProcesses(
        context: Context
    ): ArrayList<ProcessDetails> {
        // The uid filters the list to this app, and the manifest process name decides which entry
        // is marked as the default process.
        val uid: Int = context.applicationInfo.uid
        val processName: String? = context.applicationInfo.processName
        // "activity" is the string value of Context.ACTIVITY_SERVICE.
        val systemService: Any? = context.getSystemService("activity")
        var runningAppProcesses: Iterable<RunningAppProcessInfo?>? = null
        val activityManager: ActivityManager? =
            if (systemService is ActivityManager) {
                systemService
            } else {
                null
            }
        if (activityManager != null) {
            runningAppProcesses = activityManager.getRunningAppProcesses()
        }
        // A null list is replaced by an empty one, so the result is an empty ArrayList rather than
        // null.
        if (runningAppProcesses == null) {
            runningAppProcesses = emptyList<RunningAppProcessInfo>()
        }
        val iterator: Iterator<RunningAppProcessInfo?> =
            runningAppProcesses.toMutableList().iterator()
        val sameUidProcesses = ArrayList<RunningAppProcessInfo>()
        while (iterator.hasNext()) {
            val next: RunningAppProcessInfo? = iterator.next()
            // A null entry in the system list would throw here because of !!.
            if (next!!.uid == uid) {
                sameUidProcesses.add(next)
            }
        }
        val processes = ArrayList<ProcessDetails>(sameUidProcesses.size)
        val processIterator: Iterator<RunningAppProcessInfo> = sameUidProcesses.iterator()
        while (processIterator.hasNext()) {
            val runningAppProcessInfo: RunningAppProcessInfo = processIterator.next()
            processes.add(
                ProcessDetailsBuilder()
                    .setProcessName(runningAppProcessInfo.processName)
                    .setPid(runningAppProcessInfo.pid)
                    .setImportance(runningAppProcessInfo.importance)
                    .setDefaultProcess(runningAppProcessInfo.processName == processName)
                    .build()
            )
        }
        return processes
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): ProcessDetails {
        return ProcessDetailsBuilder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(false)
            .build()
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int
    ): ProcessDetails {
        // Importance defaults to 0 when the caller has no value for it.
        return buildProcessInfo(processName, pid, 0)
    }
}
