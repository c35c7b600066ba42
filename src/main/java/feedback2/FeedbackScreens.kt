/*
 * Builds a Compose feedback screen, a length-limited text input, and helpers that describe the
 * device and app for a feedback report. showFeedbackScreen creates and remembers the screen's
 * state (a step index, a two-page pager, and name, email and category holders) and passes it to
 * FeedbackDialogContent inside BaseView and KeyboardAware, so that state survives recomposition.
 * showFeedbackTextField writes edits back into a caller-owned MutableState. deviceInfo returns an
 * ordered key-value map, buildEmailBody renders an HTML body from Build fields and a PackageInfo,
 * and formatIsoDate formats timestamps.
 */
package feedback2

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.BaseView
import app.dialog.KeyboardAware
import theme.AppColors
import theme.Theme_ACCENT
import theme.Theme_DARK_BACKGROUND
import theme.appTypography
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showFeedbackScreen(
    id: String,
    onBack: () -> Unit
) {
    // Remembered so the step survives recomposition. It starts at 4, and FeedbackDialogContent
    // reads and updates it.
    val stepIndex = remember { mutableIntStateOf(4) }
    val scope = rememberCoroutineScope()
    // The page count lambda gives a fixed count of two pages.
    val pagerState = rememberPagerState { 2 }
    val context = LocalContext.current

    val nameState = remember { mutableStateOf(TextFieldValue("")) }
    val emailState = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }

    // smallestScreenWidthDp is the shorter screen side, so this width does not change when the
    // device rotates.
    val screenWidthDp = LocalContext.current.resources.configuration.smallestScreenWidthDp
    BaseView(
        content = {
            KeyboardAware {

                FeedbackDialogContent(
                    context = context,
                    pagerState = pagerState,
                    stepIndex = stepIndex,
                    nameState = nameState,
                    emailState = emailState,
                    category = category,
                    onBack = onBack,
                    scope = scope,
                    width = screenWidthDp,
                    id = id
                )
            }
        }
    )
}


@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun showFeedbackTextField(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Theme_DARK_BACKGROUND,
    borderColor: Color = Theme_DARK_BACKGROUND,
    onValueChange: (String) -> Unit,
    maxLength: Int = 150,
    placeholder: String = "Enter your text...",
    text: MutableState<TextFieldValue>,
    onDone: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The minimum height is 9% of the screen height. For example, an 800 dp tall screen gives 72
    // dp.
    val deviceHeight = LocalConfiguration.current.screenHeightDp
    // Tracks focus so the border turns Theme_ACCENT while the field is focused and uses
    // borderColor otherwise.
    val isFocused = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .heightIn(min = (deviceHeight * 0.09).dp)
            .background(backgroundColor, shape = RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, if (isFocused.value) Theme_ACCENT else borderColor, shape = RoundedCornerShape(16.dp))
            .fillMaxSize()
    ) {
        // The caller's modifier is applied to the inner TextField, not to the surrounding Column,
        // which always fills its space.
        val fieldModifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onFocusChanged { isFocused.value = it.isFocused }

        // Text longer than the limit is cut back and reported through onValueChange
        val value = if (text.value.text.length > maxLength) {
            // Keeps maxLength characters. With the default 150, a 160-character value becomes
            // 150 characters, the cursor goes to position 150, the shorter text is stored, and
            // the caller gets it.
            val truncated = text.value.text.substring(0, maxLength)
            val trimmedValue = TextFieldValue(truncated, TextRange(maxLength, maxLength))
            text.value = trimmedValue
            onValueChange(truncated)
            trimmedValue
        } else {
            // Copies both the text and the selection so the cursor position is kept across
            // recompositions.
            TextFieldValue(text.value.text, text.value.selection)
        }

        TextField(
            value = value,
            onValueChange = {
                if (text.value.text.length < maxLength) {
                    text.value = it
                    onValueChange(it.text)
                } else {
                    // At or above the limit, only edits that do not lengthen the text are
                    // accepted, such as deletions, replacements or cursor moves. A 151st typed
                    // character is dropped.
                    if (it.text.length <= text.value.text.length) {
                        text.value = it
                        onValueChange(it.text)
                    }
                }
            },
            modifier = fieldModifier,
            singleLine = false,
            textStyle = appTypography().body2,
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                onDone()
            }),
            colors = TextFieldDefaults.textFieldColors(
                textColor = AppColors.textColor,
                backgroundColor = Color.Transparent,
                cursorColor = Theme_ACCENT,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done, // Set IME action to 'Done'
            ),
            placeholder = {
                if (text.value.text.isEmpty()) {
                    // The placeholder is shown only while the stored text is empty.
                    Text(
                        color = AppColors.hintColor,
                        text = placeholder,
                        lineHeight = 24.sp,
                        style = appTypography().body2,
                    )
                }
            }
        )
    }

}

fun deviceInfo(context: Context): LinkedHashMap<String, String> {
    val configuration = context.resources.configuration
    val screenWidthDp = configuration.smallestScreenWidthDp
    // Splits on 600 dp of the smallest width: 599 gives "Phone" and 600 gives "Tablet".
    val deviceType = when {
        screenWidthDp < 600 -> "Phone"
        screenWidthDp >= 600 -> "Tablet"
        else -> "Unknown"
    }
    val packageManager: PackageManager = context.packageManager
    val packageName: String = context.packageName
    // Falls back to "Unknown" both when the package lookup throws NameNotFoundException and when
    // versionName is null.
    val appVersion: String = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: "Unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "Unknown"
    }
    val model = Build.MODEL
    val osVersion = Build.VERSION.RELEASE
    val brand = Build.BRAND
    val manufacturer = Build.MANUFACTURER

    // linkedMapOf keeps insertion order, so consumers iterate the keys in the order listed here.
    // The "name" entry is the app's user-visible label read from its ApplicationInfo.
    return linkedMapOf(
        "name" to packageManager.getApplicationLabel(
            packageManager.getApplicationInfo(context.packageName, 0)
        ).toString(),
        "deviceType" to deviceType,
        "appVersion" to appVersion,
        "buildVersion" to "1",
        "model" to model,
        "osVersion" to osVersion,
        "brand" to brand,
        "manufacturer" to manufacturer
    )
}

fun buildEmailBody(
    email: String,
    feedback: String,
    deviceType: String,
    pInfo: PackageInfo
): String {
    // email and feedback are inserted into the HTML exactly as given, including inside the mailto
    // link. The raw string is not trimmed, so its indentation stays in the output.
    val view = """
        <a style="font-weight: bold">Email:</a>  <a href="mailto:${email}">$email</a> <br> 
        <a style="font-weight: bold">Feedback:</a> <br> 
        <a style="color:green">${feedback}</a>
    """

    val deviceModel = Build.MODEL
    val manufacturer = Build.MANUFACTURER
    val brand = Build.BRAND
    val osVersion = Build.VERSION.RELEASE
    val versionName = pInfo.versionName
    // Reads the integer version code from the passed PackageInfo, whereas versionName above may be
    // null and would then print as "null".
    val versionCode = pInfo.versionCode

    // Places the feedback block first, then blank lines and a horizontal rule, then a monospace
    // paragraph listing the device type, the Build fields and the version name and code.
    return """
    $view<br> <br> <br> <br> <hr> 
    <p style="font-family:Courier New,Courier,monospace">
    Your device information is included to help the developer track your feedback<br>
    Device Type: $deviceType<br>
    Device Model: $deviceModel,<br>
    Manufacturer: $manufacturer,<br>
    Brand: $brand,<br>
    OS: $osVersion<br>
    App Version: $versionName<br>Build Version: $versionCode<br></p>
    """

}

fun Date.formatIsoDate(): String {
    // ICU SimpleDateFormat is built with the device's default time zone. Z prints an RFC 822
    // offset such as +0000 with no colon, and Locale.UK fixes the locale-dependent formatting
    // regardless of the device locale.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK)
    return format.format(this)
}
