/*
 * Backs the settings screen, keeping its state in one MutableStateFlow that getMutableState hands
 * to the base class. onSettingItemClick maps a tapped SettingItem to an action. Instruction and
 * StoreRegion navigate through the Navigator, while terms and privacy open a web page in a new
 * task. Sharing sends a plain-text link built from the package name, and contact opens a support
 * email filled with device and version details. Any other item does nothing.
 */
package controller.sony.playstation.remote.features.setting.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import app.base.BaseViewModel
import app.instruction.LoginMethod
import app.media.PlayStoreLauncher
import feedback.SettingItem
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import navigation2.EmptyNavOptionsBuilder
import navigation2.Navigator
import routing.NavHelpers
import settings.SettingState

class SettingViewModel : BaseViewModel<SettingState, Any, Any>() {

    /**
     * getMutableState returns this same instance, so the base class reads and writes this flow
     * rather than a copy.
     */
    private val uiState = MutableStateFlow(SettingState())

    override fun getMutableState(): MutableStateFlow<SettingState> {
        return uiState
    }

    fun onSettingItemClick(context: Context, type: SettingItem, navigator: Navigator) {
        when(type){
            SettingItem.Instruction -> {
                // The routes of InstructionsDestination (InstructionsView/{type}) and RegionDestination.
                navigator.navigate(NavHelpers.routeOf("InstructionsView/${LoginMethod.All.name}"), false, EmptyNavOptionsBuilder)
            }
            SettingItem.StoreRegion -> navigator.navigate(NavHelpers.routeOf("RegionView"), false, EmptyNavOptionsBuilder)
            SettingItem.TermOfServices -> {
                // A failure to launch, such as no app able to open the page, is caught and only
                // logged, so the tap has no visible effect.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://studio.example/policies/#tos")
                    ).apply {
                        // The context passed in need not be an Activity, and Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    ContextCompat.startActivity(context, intent, null)
                } catch (throwable: Throwable) {
                    Logger.tag(PlayStoreLauncher::class.java.simpleName)
                    Logger.e(throwable)
                }
            }
            SettingItem.PrivacyPolicy -> {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://studio.example/policies/")
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    ContextCompat.startActivity(context, intent, null)
                } catch (throwable: Throwable) {
                    Logger.tag(PlayStoreLauncher::class.java.simpleName)
                    Logger.e(throwable)
                }
            }
            SettingItem.ShareApp -> {
                // The share text is built from the running package name, so the store link always
                // matches the installed app id.
                val appId = context.packageName
                val sendIntent = Intent()
                sendIntent.setAction(Intent.ACTION_SEND)
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out the App at: https://play.google.com/store/apps/details?id=${appId}"
                )
                sendIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Check out my new app - The best app for " + "playstation!"
                )
                sendIntent.setType("text/plain")
                context.startActivity(sendIntent)
            }
            SettingItem.ContactUs -> {
                // The email subject carries versionName and the tier, so a premium user gets a
                // subject ending in "Premium Support" and others one ending in "Support".
                val premiumUser = sharedPreferenceService.isLocalPremium()
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 128)
                val issueReport =
                    "[Android] PS Remote Play ${packageInfo.versionName} - ${if (premiumUser) "Premium Support" else "Support"}"
                val packageInfo1 = context.packageManager.getPackageInfo(context.packageName, 128)
                // longVersionCode exists only from API 28 (P), so older releases fall back to the
                // int versionCode.
                val version =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo1.longVersionCode
                    } else {
                        packageInfo1.versionCode
                    }

                // Set body
                val body = """
                    Device Type: ${Build.DEVICE},
                    App Version: ${packageInfo1.versionName},
                    Build Version: $version,
                    Device Model: ${Build.MODEL},
                    OS version: ${Build.VERSION.SDK_INT},
                    Brand: ${Build.BRAND},
                    Manufacturer: ${Build.MANUFACTURER},
                    Lights: null
                    
                """.trimIndent()

                try {
                    // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, and
                    // EXTRA_EMAIL takes an array of recipients.
                    val email = Intent(Intent.ACTION_SENDTO)
                    email.setData(Uri.parse("mailto:"))
                    email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@studio.example"))
                    email.putExtra(Intent.EXTRA_SUBJECT, issueReport)
                    email.putExtra(Intent.EXTRA_TEXT, body)
                    context.startActivity(email)
                } catch (e: Exception) {
                    // If no email app is present the exception is only printed, and the screen
                    // shows nothing.
                    e.printStackTrace()
                }
            }
            else -> Unit
        }
    }
}
