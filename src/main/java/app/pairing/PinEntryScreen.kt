/*
 * Shows a full-screen code entry panel, with BannerAdSection pinned below it. The typed text lives
 * in one remembered string. The text field writes to that string, and both the keyboard Send
 * action and the check icon read it, passing it to onVerifyCode only when it is non-empty. The
 * heading, help text and placeholder switch between a PIN prompt and a pre-shared-key prompt based
 * on deviceType. The close icon calls onClose and leaves the code untouched.
 */
package app.pairing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads.limit.BannerAdSection
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import co.garrebex.fluttv.service.DeviceType
import modifier.clickableSingle
import theme.AppColors
import theme.HeightSpacer
import theme.appTypography

/**
 * Verification and closing are left entirely to the caller. code is never cleared after
 * onVerifyCode, so a rejected entry stays in the field for editing.
 */
@Composable
fun PinEntryScreen(
    onVerifyCode: (String) -> Unit,
    onClose: () -> Unit,
    deviceType: DeviceType
) {
    // remember keeps the entry across recompositions but not once this composable leaves the
    // composition, so reopening the screen starts from an empty string.
    var code by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
    ) {
        // weight(1f) gives this panel all the height left after BannerAdSection has been measured
        // at its own size, so the ad always keeps its full height at the bottom.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f)
                .background(AppColors.panelBackground)
        ) {
            Column(
                modifier = Modifier
                    .padding(32.dp)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every device type except the one tested here gets the PIN wording. The
                // placeholder below repeats the same test in inverted form, so the two must be
                // changed together to stay consistent.
                if (deviceType != DeviceType.SONY) {
                    Text(
                        text = "Enter PIN",
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = appTypography().h1.copy(fontSize = 24.sp)
                    )
                    Text(
                        text = "Look for the PIN displayed on your smart TV",
                        textAlign = TextAlign.Center,
                        style = appTypography().caption.copy(
                            color = AppColors.textPrimary.copy(alpha = 0.7f),
                            fontSize = 16.sp
                        )
                    )
                } else {
                    Text(
                        text = "Enter Pre-Shared Key",
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = appTypography().h1.copy(fontSize = 24.sp)
                    )
                    Text(
                        text = "To obtaining or setting pre-shared keys (PSK): [HOME] Settings -> Network and Internet -> Home network setup -> IP control -> Pre-Shared Key",
                        textAlign = TextAlign.Center,
                        style = appTypography().caption.copy(
                            color = AppColors.textPrimary.copy(alpha = 0.7f),
                            fontSize = 16.sp
                        )
                    )
                }

                HeightSpacer(32.dp)

                // onValueChange stores every edit as typed, with no trimming or length limit, so
                // whitespace-only input counts as non-empty. The field wraps to at most 5 visible
                // lines. ImeAction.Send makes the keyboard's action key run the onSend handler
                // below. The indicator colours all equal panelBackground, so the usual underline
                // blends into the panel.
                TextField(
                    value = code,
                    onValueChange = { value ->
                        code = value
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, AppColors.fieldBorder.copy(alpha = 0.5f)),
                            RoundedCornerShape(16.dp)
                        )
                        .background(AppColors.surface, RoundedCornerShape(16.dp)),
                    textStyle = appTypography().body2.copy(fontWeight = FontWeight.Normal),
                    placeholder = {
                        Text(
                            text = if (deviceType == DeviceType.SONY) "Enter Pre-Shared Key" else "Enter PIN",
                            style = appTypography().body1.copy(color = AppColors.hint)
                        )
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = {
                        if (code.isNotEmpty()) {
                            // This uses the same non-empty guard as the check icon, so both submit
                            // paths pass the same string.
                            onVerifyCode(code)
                        }
                    }),
                    singleLine = false,
                    maxLines = 5,
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.textFieldColors(
                        disabledTextColor = AppColors.panelBackground,
                        backgroundColor = AppColors.panelBackground,
                        cursorColor = AppColors.accent.copy(alpha = 0.5f),
                        focusedIndicatorColor = AppColors.panelBackground,
                        unfocusedIndicatorColor = AppColors.panelBackground,
                        disabledIndicatorColor = AppColors.panelBackground
                    )
                )
            }

            // Close on the left, confirm on the right
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Box stacks its children, so this Row is drawn over the top edge of the panel,
                // above the centred content. Close calls onClose whatever has been typed.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "ic_close",
                    modifier = Modifier
                        .padding(20.dp)
                        .size(28.dp)
                        .clickableSingle {
                            onClose()
                        },
                    tint = AppColors.accent
                )
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "ic_check",
                    modifier = Modifier
                        .padding(20.dp)
                        .size(28.dp)
                        .clickableSingle {
                            // An empty code makes the tap do nothing, and no message is shown. A
                            // single space passes, because only emptiness is tested.
                            if (code.isNotEmpty()) {
                                onVerifyCode(code)
                            }
                        },
                    tint = AppColors.accent
                )
            }
        }

        // It is placed after the weighted Box, so it is measured first at its own height and sits
        // at the bottom of the screen.
        BannerAdSection()
    }

}
