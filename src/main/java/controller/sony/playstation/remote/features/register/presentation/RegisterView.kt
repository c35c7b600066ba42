/*
 * Builds the console registration screen. The view collects the view model's state and its one-off
 * events, and places the form and a state-dependent overlay in one Box. The form shows field
 * values from the state passed down to it, and sends edits and the console choice to the view
 * model through small callback classes. The register button is enabled only when the inputs are
 * complete and no registration is running. The help icons and the button use callbacks built from
 * the ad view model, the navigator and the view model.
 */
package controller.sony.playstation.remote.features.register.presentation

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.base.BaseView
import app.dialog.NavigatorHeader
import app.dialog.showModel
import app.media.clickableSingle
import app.register.ui.RegisterState
import app.register.ui.buttonContent
import app.register.ui.primaryContent
import app.register.ui.secondaryContent
import console.ConsoleGeneration
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer

/**
 * Registers the saved console: the PSN online id (given by sign-in as userId, otherwise looked up
 * from the user name typed here), the console generation and the PIN the console shows.
 * connectionState: 1 registering, 2 registered, 3 failed, 4 idle.
 */
@Composable
fun RegisterView(
    navigator: Navigator,
    userId: String?,
    viewModel: RegisterViewModel = viewModel(),
    adViewModel: LimitAdViewModel = viewModel<LimitAdViewModel>(LocalContext.current as MainActivity),
) {
    val context = LocalContext.current
    // collectAsState is not lifecycle-aware; it keeps collecting for as long as the view is
    // composed.
    val state = viewModel.state.collectAsState()

    // Keyed on the view model, so events are collected for the screen's lifetime and collection
    // restarts only if a different view model instance is passed.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                // Registered: back to where the connect flow started.
                RegisterEvent.Completed -> emitInstruction(navigator)
                is RegisterEvent.ErrorEvent -> Toast.makeText(context, event.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    BaseView(
        topBar = { NavigatorHeader(navigator, "Connect") }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The form is drawn first and the overlay after it in the same Box. For states 1 and 2
            // the overlay therefore covers the form, which stays composed underneath.
            RegisterForm(navigator, userId, viewModel, adViewModel, state.value)
            // States 3 and 4, and any other value, add nothing, so only the form is visible.
            when (state.value.connectionState) {
                1 -> primaryContent()
                2 -> secondaryContent()
            }
        }
    }
}

/**
 * current is the state value for this recomposition and feeds the fields; the State object
 * collected below is what the callbacks are given.
 */
@Composable
private fun RegisterForm(
    navigator: Navigator,
    userId: String?,
    viewModel: RegisterViewModel,
    adViewModel: LimitAdViewModel,
    current: RegisterState,
) {
    val state = viewModel.state.collectAsState()
    val dropdownVisible = remember { mutableStateOf(false) }
    // Starts at the first generation whose toTarget() equals current.target, or PS5 when none
    // matches. Without a remember key, a later change of target does not move it; only the
    // dropdown does.
    val selected = remember { mutableStateOf(ConsoleGeneration.values().firstOrNull { it.toTarget() == current.target } ?: ConsoleGeneration.PS5) }
    // Remembered per view model, so the same OnTargetSelected instance is reused across
    // recompositions.
    val onTargetSelected = remember(viewModel) { OnTargetSelected(viewModel, state) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Signed in: the online id is known and the user name is not asked for.
        if (userId == null) {
            // The online-id help callback is built from the ad view model and the navigator.
            FieldLabel("Online ID", ShowOnlineIdInstructionAd(adViewModel, navigator))
            // The field shows current.userName, so what appears is the value held in the state,
            // not raw keystrokes.
            OutlinedTextField(
                value = current.userName,
                onValueChange = OnUsernameChanged(viewModel, state),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            HeightSpacer(16.dp)
        }

        FieldLabel("Console", null)
        Box {
            // This text is the dropdown anchor; tapping it only opens the menu.
            Text(
                text = selected.value.label,
                style = AppTypography.createTypography().body,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, AppColors.borderColor, RoundedCornerShape(8.dp))
                    .clickableSingle { dropdownVisible.value = true }
                    .padding(16.dp),
            )
            // Dismissing without a choice goes through ClearLoadingLambda with the menu flag.
            DropdownMenu(expanded = dropdownVisible.value, onDismissRequest = ClearLoadingLambda(dropdownVisible)) {
                // One item per ConsoleGeneration, in declaration order. Each TargetSelectLambda
                // gets the generation, the shared selection callback, the menu flag and the local
                // selection.
                ConsoleGeneration.values().forEach { generation ->
                    DropdownMenuItem(onClick = TargetSelectLambda(generation, onTargetSelected, dropdownVisible, selected)) {
                        Text(generation.label, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
        HeightSpacer(16.dp)

        FieldLabel("PIN", ShowPinInstructionAd(adViewModel, navigator))
        // The number keyboard is only a hint and nothing filters the input here, so the readiness
        // check below tests the PIN's length only.
        OutlinedTextField(
            value = current.pinCode,
            onValueChange = OnPinChanged(viewModel, state),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        HeightSpacer(24.dp)

        // Enabled once the online id (or a user name to look it up) and the 8-digit PIN are there.
        val ready = (userId != null || current.userName.isNotBlank()) && current.pinCode.length == 8 &&
            current.connectionState != 1
        // Example: with userId null, userName "abc", pinCode "12345678" and connectionState 4, the
        // button is enabled. A 7-character PIN, a blank name or state 1 disables it, while state 3
        // leaves it enabled.
        Button(
            onClick = ShowRegisterAd(adViewModel, navigator, viewModel, userId),
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = ready,
            shape = RoundedCornerShape(40),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors.buttonBackground,
                disabledBackgroundColor = AppColors.disabledBackground.copy(alpha = 0.5f),
            ),
            content = buttonContent,
        )
    }
}

/**
 * The label text takes the remaining width. When onHelp is not null, a 24dp question icon at the
 * end runs it on tap; a null onHelp gives a plain label.
 */
@Composable
private fun FieldLabel(text: String, onHelp: (() -> Unit)?) {
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, style = AppTypography.createTypography().body.copy(fontWeight = FontWeight.Bold), modifier = Modifier.weight(1f))
        if (onHelp != null) {
            showModel(
                modelPath = "file:///android_asset/icons/ic_question.png",
                modifier = Modifier.size(24.dp).clickableSingle(onClick = onHelp),
            )
        }
    }
}

/** The registered card: same frame as the connecting card. */
@Composable
fun ConnectedContent(modifier: Modifier = Modifier) {
    // A vertical gradient from colorStart to colorEnd fills a 24dp rounded, clipped frame with a
    // 1dp border, padded 16dp horizontally and 32dp vertically.
    Column(
        modifier = modifier
            .aspectRatio(0.9006622516556292f)
            .wrapContentHeight()
            .clip(RoundedCornerShape(24.dp))
            .border(BorderStroke(1.dp, AppColors.borderColor), RoundedCornerShape(24.dp))
            .background(Brush.verticalGradient(listOf(AppColors.colorStart, AppColors.colorEnd)))
            .padding(16.dp, 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        showModel(modelPath = "file:///android_asset/icons/ic_device_controller.png", modifier = Modifier.size(120.dp))
        HeightSpacer()
        // Upper-cased at run time, so it reads "CONNECTED!".
        Text("connected!".uppercase(), style = AppTypography.createTypography().body.copy(fontWeight = FontWeight.Bold))
        Text(
            "Your console is registered",
            textAlign = TextAlign.Center,
            style = AppTypography.createTypography().caption.copy(color = AppColors.captionColor.copy(alpha = 0.7f)),
        )
    }
}
