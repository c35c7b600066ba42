/*
 * Builds a Compose screen that lists local photos and casts them through a modal bottom sheet.
 * ImageLocalCastView asks the view model to fetch images once, then collects the view-model state
 * and the premium flag. It shows or hides the sheet whenever the state's isCast value changes. The
 * sheet hosts ImageSliderView, while BaseView arranges the top bar, the body and the bottom bar
 * around it. CastTopBar, PlaybackControls and CastStatusContent hold no state of their own and
 * report taps through callbacks. pathOf supplies a MediaStore file path as the last fallback for a
 * track title.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import android.net.Uri

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.base.BaseView

import app.localimage.ui.ImageSliderView

import co.garrebex.fluttv.community.Community

import app.media.showMediaImage
import app.media.showPathImage
import app.media.showUriThumbnail
import modifier.clickableSingle
import android.provider.MediaStore

import controller.sony.playstation.remote.global.premium.AppPremiumViewModel

import image.AssetImage

import kotlinx.coroutines.launch

import app.media2.LocalMedia
import app.media2.MediaType

import navigation2.Navigator

import ps.remote.play.playstation.controller.games.R

import theme.ArrowTint
import theme.CloseIconTint
import theme.DisabledTint
import theme.PlayButtonTint
import theme.PlayerBarBackground
import theme.Primary
import theme.SheetBackground
import theme.Typography
import theme.WidthSpacer

/**
 * Screen entry point. The view model and the premium view model come from Hilt unless a caller
 * passes them in, and the premium flag is passed to both the slider and the bottom bar.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ImageLocalCastView(
    navigator: Navigator,
    viewModel: ImageLocalViewModel = hiltViewModel(),
    premiumViewModel2: AppPremiumViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    // Reading value here, outside a delegate, takes the current premium state on each
    // recomposition of this function.
    val isPremium = premiumViewModel2.premiumState.collectAsStateWithLifecycle().value.isPremium


    // first composition -> load images
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, recompositions never repeat the fetch. The Context
        // handed to the action is the one captured at that first run.
        viewModel.applyAction(ImageLocalAction.FetchGetImages(context))

    }

    // The by delegate makes every read of state below subscribe this composable, so a new state
    // from the view model recomposes the whole screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This scope belongs to the composition. The sheet animations launched from callbacks and
    // effects run here, and they are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden. skipHalfExpanded leaves full expansion as the only open position.
    // The confirmValueChange lambda answers false whenever the target value is Hidden.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.Hidden },
        skipHalfExpanded = true


    )

    // back press hides the sheet while it is shown
    BackHandler(enabled = sheetState.isVisible) {
        coroutineScope.launch {
            sheetState.hide()
        }
    }
    // The effect restarts each time isCast flips, so the sheet follows the view model's cast flag.
    // The animation is launched in coroutineScope rather than the effect's own scope, so a restart
    // does not cancel an animation that is already running.
    LaunchedEffect(state.isCast) {
        coroutineScope.launch {
            if (state.isCast) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }

    val backgroundColor = SheetBackground

    // The slider gets a callback that hides the sheet through the same shared scope, so closing
    // from inside the sheet uses the same path as the back press.
    ModalBottomSheetLayout(
        sheetContent = {
            ImageSliderView(
                state,
                context,
                viewModel,
                {
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                },
                isPremium
            )
        },
        sheetState = sheetState,
        sheetBackgroundColor = backgroundColor
    ) {
        // The top bar's arrow follows state.isShowAlbum, not isCast. The bottom bar receives the
        // sheet state and the scope so it can drive the sheet itself.
        BaseView(
            topBar = {
                CastTopBar(
                    onClose = ImageLocalDismissAction(viewModel, navigator),
                    isCast = state.isShowAlbum,
                    onOpenCast = ImageLocalToggleAction(viewModel)
                )
            },
            bottomBar = {
                ImageLocalContent(
                    context = context,
                    state = sheetState,
                    uiState = state,
                    viewModel = viewModel,
                    scope = coroutineScope,
                    showBanner = isPremium
                )
            },
            content = {
                ImageLocalBodyContent(
                    viewModel = viewModel,
                    context = context,
                    uiState = state,
                    padding = it
                )
            }
        )
    }
}

/**
 * Top row with a back tile, a tappable title with an arrow, and a 40dp trailing spacer that
 * roughly balances the 32dp back tile so the title sits near the centre.
 */
@Composable
fun CastTopBar(
    onClose: () -> Unit,
    isCast: Boolean,
    onOpenCast: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here. Clip and background paint the 32dp rounded tile,
        // clickableSingle makes the whole tile tappable, and the final 8dp padding shrinks the
        // drawn icon to 16dp (32 - 2×8) inside it.
        AssetImage(
            "file:///android_asset/icons/ic_chevron_left.png",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Primary, RoundedCornerShape(8.dp))
                .clickableSingle { onClose() }
                .padding(8.dp)
        )

        // The title text is fixed and does not depend on uiState.
        val centerTitle = "All Photo"


        // Center title
        Row(
            modifier = Modifier
                .weight(1f)
                .clickableSingle { onOpenCast() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                centerTitle,
                style = Typography.caption.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            WidthSpacer(8.dp)
            // When isCast is true the arrow is rotated 180 degrees and points up. When it is false
            // the arrow points down.
            Icon(
                imageVector = Icons.Rounded.KeyboardArrowDown,
                contentDescription = "Down",
                modifier = Modifier.rotate(if (isCast) 180f else 0f),
                tint = ArrowTint
            )
        }

        WidthSpacer(40.dp)
    }
}

/**
 * A 60dp player bar. Tapping anywhere on the bar calls onOpenCast, while the close, previous, play
 * and next icons each carry their own click handler on top of it. hasPrevious and hasNext only
 * choose a tint, and the callbacks are attached either way.
 */
@Composable
fun PlaybackControls(
    context: Context,
    onOpenCast: () -> Unit,
    onClose: () -> Unit,
    media: LocalMedia?,
    hasPrevious: Boolean,
    onPrevious: () -> Unit,
    hasNext: Boolean,
    stateInfo: Community.StateInfo?,
    onPlay: () -> Unit,
    onNext: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(PlayerBarBackground)
            .clickableSingle { onOpenCast() }
    ) {
        // The close icon is pinned to the top-end corner of the Box, over the row, rather than
        // placed inside the row's flow.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "ic_close",
            modifier = Modifier
                .size(22.dp)
                .align(Alignment.TopEnd)
                .clickableSingle { onClose() },
            tint = CloseIconTint
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail comes first in the row. For null media, or a type not matched there,
            // nothing is drawn and the row starts with the title.
            CastStatusContent(media)

            // Because the title is remembered against media, the MediaStore query in pathOf runs
            // only when the media changes. The order of preference is videoInfo.title, then title,
            // then the stored path. For null media, Uri.EMPTY is passed to pathOf.
            val title = remember(media) {
                media?.videoInfo?.title
                    ?: media?.title
                    ?: pathOf(context, media?.contentUri ?: Uri.EMPTY)
            }
            Text(
                title,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Typography.caption.copy(
                    color = Primary,
                    fontSize = 12.sp
                )
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_previous),
                contentDescription = "ic_previous",
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle { onPrevious() },
                tint = if (hasPrevious) Primary else DisabledTint
            )

            // play icon unless the media is actively playing
            val showPlay = stateInfo?.isFinish == true || stateInfo?.isPlaying != true
            // Examples: a null stateInfo gives showPlay = true and the play icon. isPlaying = true
            // with isFinish = false gives the pause icon. isPlaying = true with isFinish = true
            // shows play again.
            Icon(
                painter = painterResource(id = if (showPlay) R.drawable.ic_play_audio else R.drawable.ic_pause),
                contentDescription = "ic_play",
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle { onPlay() },
                tint = PlayButtonTint
            )

            // The tint is written the other way round from the previous button but follows the
            // same rule: Primary when a next item exists, DisabledTint otherwise.
            Icon(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = "ic_next",
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle { onNext() },
                tint = if (!hasNext) DisabledTint else Primary
            )

            Spacer(Modifier.width(12.dp))
        }
    }
}




/**
 * Picks a 44dp thumbnail by media type. Video and audio use the content URI with different
 * helpers, and images use the stored thumbnail path with an audio placeholder drawable.
 */
@Composable
fun CastStatusContent(media: LocalMedia?) {
    // When media is null, the safe call yields null, which falls to the else branch. That is why
    // the branches below can use media without a null check.
    when (media?.mediaType) {
        MediaType.VIDEO -> {
            showMediaImage(media.contentUri, modifier = Modifier.size(44.dp))
        }

        MediaType.AUDIO -> {
            showUriThumbnail(media.contentUri, modifier = Modifier.size(44.dp))
        }

        MediaType.IMAGE -> {
            showPathImage(
                path = media.thumbnail.orEmpty(),
                modifier = Modifier.size(44.dp),
                placeholder = R.drawable.ic_audio_default
            )
        }

        else -> Unit
    }
}

/**
 * The file path MediaStore keeps for a content URI (its DATA column), or "" when the resolver
 * has no row for it.
 */
internal fun pathOf(context: Context, uri: Uri): String =
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).orEmpty() else ""
    }.orEmpty()
