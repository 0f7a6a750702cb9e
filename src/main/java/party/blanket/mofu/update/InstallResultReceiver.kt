package party.blanket.mofu.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Parcelable
import party.blanket.mofu.MofuApp

/**
 * Receiver for PackageInstaller install results.
 *
 * When a session reports `EXTRA_STATUS = STATUS_PENDING_USER_ACTION`,
 * the receiver relaunches the system install confirm dialog. Any other
 * status is mapped onto the updater's state.
 */
class InstallResultReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Defaulting to STATUS_FAILURE means a broadcast without a status extra ends up in the Failed
    // branch below.
    val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
      @Suppress("DEPRECATION")
      val confirm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
      } else {
        intent.getParcelableExtra<Parcelable>(Intent.EXTRA_INTENT) as? Intent
      }
      confirm?.let {
        // The receiver's context is not an Activity, so the launch needs a new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(it)
      }
      // Returning here leaves the updater state untouched while the dialog is shown.
      return
    }
    val updater = (context.applicationContext as MofuApp).container.updater
    val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
    // The release is recovered only from an Installing state; otherwise it is null, so an abort
    // falls back to Idle.
    val release = (updater.stateFlow.value as? AppUpdater.State.Installing)?.release
    updater.stateFlow.value =
      when (status) {
        PackageInstaller.STATUS_SUCCESS -> AppUpdater.State.UpToDate
        PackageInstaller.STATUS_FAILURE_ABORTED -> {
          release?.let { AppUpdater.State.Available(it) } ?: AppUpdater.State.Idle
        }
        else -> AppUpdater.State.Failed(
          message?.takeIf { it.isNotBlank() } ?: "Android couldn't install the update",
          release,
        )
      }
  }
}
