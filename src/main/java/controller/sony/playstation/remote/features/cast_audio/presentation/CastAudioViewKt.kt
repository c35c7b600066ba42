/*
 * Builds a Compose screen that lists local albums and audio tracks and lets the user cast a chosen
 * track, driven entirely by CastAudioViewModel's state flow and handleAction calls. CastAudioView
 * renders a short preview list as the main content and puts everything else in a modal bottom
 * sheet. The sheet shows either the full album and track picker or the playback controls,
 * depending on the local showAlbumSheet flag. The sheet is opened and closed whenever
 * uiState.isCast changes, and a finished track can trigger the next one automatically. AlbumItem
 * and LocalMediaItem draw the preview entries and report clicks through their callbacks.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.BaseView
import co.garrebex.fluttv.service.DeviceType
import app.music.content
import co.garrebex.fluttv.community.Community
import app.nav.destinations.SubscriptionScreenDestination
import subscription.SubscriptionArg
import app.music.JalteDorScreen
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel
import selrario.ShotMode
import kotlinx.coroutines.launch
import app.media2.Album
import app.media2.LocalMedia
import navigation2.Navigator
import ps.remote.play.playstation.controller.games.R
import theme.AccentColor
import theme.BackgroundColor
import theme.IconColor
import theme.TextPrimaryColor
import theme.TextSecondaryColor
import theme.appTypography
import app.media.clickableSingle as clickableItem
import app.media.showMediaImage

/**
 * Opts in to ExperimentalMaterialApi for the Material modal bottom sheet APIs; a null deviceType
 * reaches content as false through the deviceType != null argument and is passed to JalteDorScreen
 * unchanged.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastAudioView(
    navigator: Navigator,
    viewModel: CastAudioViewModel = hiltViewModel(),
    premiumViewModel: AppPremiumViewModel = hiltViewModel(),
    deviceType: DeviceType?
) {
    val context = LocalContext.current
    // Keyed on Unit, so the fetch is sent once when the screen enters composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleAction(CastAudioAction.FetchGetAudio(context))
    }
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Re-read on each recomposition, so the icon gate and the picker always see the latest premium
    // flag.
    val isPremium = premiumViewModel.premiumState.collectAsStateWithLifecycle().value.isPremium
    // The sheet cannot be swiped away; it is only hidden from code
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { newValue -> newValue != ModalBottomSheetValue.Hidden },
        skipHalfExpanded = true
    )
    // Selects the sheet content: true shows the picker, false shows the playback controls; it is
    // reset only when a track is picked, so hiding the sheet keeps whichever content was last
    // chosen.
    val showAlbumSheet = remember { mutableStateOf(false) }
    // Only the first 4 albums are shown, in one row with equal weights; with 2 albums each takes
    // half the width, with 10 albums each of the first 4 takes a quarter.
    val albumPreviewCount = remember { 4 }
    val mediaPreviewCount = remember { 6 }
    val listState = rememberLazyListState()

    // Keyed on isFinish, so it reruns only when that value changes; two finished tracks in a row
    // trigger again only if the value returns to false or null in between. Auto-advance needs
    // closeListMusic plus either a shotMode other than NONE or isShowDialogSupport, and passes
    // false where the next button passes true.
    LaunchedEffect(uiState.mediaStateInfo?.isFinish) {
        // Moves on to the next track once the current one has finished
        val finished = uiState.mediaStateInfo?.isFinish == true
        if (finished && uiState.closeListMusic &&
            (uiState.shotMode != ShotMode.NONE || uiState.isShowDialogSupport)
        ) {
            viewModel.handleAction(CastAudioAction.NextMedia(context, false))
        }
    }
    // The show or hide is launched in the remembered scope, not the effect's own coroutine, so a
    // running sheet animation is not cancelled when isCast changes again and this effect restarts.
    LaunchedEffect(uiState.isCast) {
        scope.launch {
            if (uiState.isCast) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }

    // Both branches read the same uiState, so switching showAlbumSheet swaps the sheet's content
    // without recreating the sheet state.
    ModalBottomSheetLayout(
        sheetContent = {
            if (showAlbumSheet.value) {
                JalteDorScreen(
                    uiState.audios,
                    uiState.albums,
                    uiState.isShowAlbum,
                    deviceType,
                    { album -> viewModel.handleAction(CastAudioAction.SelectAlbum(album)) },
                    { index, media ->
                        showAlbumSheet.value = false
                        // Closes the picker view first, so the sheet falls back to the playback
                        // controls for the track that was just chosen.
                        viewModel.handleAction(CastAudioAction.ShowCastAudio(true, media, context, index))
                    },
                    isPremium,
                    { scope.launch { sheetState.hide() } }
                )
            } else {
                // Arguments are positional. Mute is true only when volume is exactly 0.0, and a
                // missing volumeInfo or playing state counts as false. The seek position stays
                // null until seeking info arrives.
                content(
                    uiState.audioCurrent,
                    uiState.mediaStateInfo,
                    uiState.mediaSeekingInfo?.position,
                    uiState.mediaStateInfo?.isPlaying == true,
                    uiState.isShuffle,
                    uiState.volumeInfo?.volume == 0.0,
                    deviceType != null,
                    uiState.shotMode,
                    { viewModel.handleAction(CastAudioAction.PlayPauseMedia(context)) },
                    { viewModel.handleAction(CastAudioAction.NextMedia(context, true)) },
                    { viewModel.handleAction(CastAudioAction.Hide) },
                    { viewModel.handleAction(CastAudioAction.PreviousMedia(context)) },
                    {
                        // Switches the sheet to the picker before opening it, so tapping this
                        // control inside the controls view replaces them with the album and track
                        // list.
                        showAlbumSheet.value = true
                        scope.launch { sheetState.show() }
                    },
                    { viewModel.handleAction(CastAudioAction.ShuffleAction(!uiState.isShuffle)) },
                    { scope.launch { sheetState.hide() } },
                    { seek: Community.SeekingInfo -> viewModel.handleAction(CastAudioAction.ChangeSeek(seek)) }
                )
            }
        },
        sheetState = sheetState,
        sheetBackgroundColor = BackgroundColor
    ) {
        BaseView(
            topBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_play_audio),
                        contentDescription = null,
                        modifier = Modifier.clickableItem {
                            // Premium users, or anyone with a current track, get the sheet with
                            // its last content. For example, a non-premium user with nothing
                            // playing goes to the subscription screen, while a non-premium user
                            // with a track loaded gets the sheet.
                            if (isPremium || uiState.audioCurrent != null) {
                                scope.launch { sheetState.show() }
                            } else {
                                navigator.navigate(SubscriptionScreenDestination.buildRoute(SubscriptionArg("audio", "user_action")))
                            }
                        },
                        tint = IconColor
                    )
                }
            },
            content = {
                LazyColumn(state = listState) {
                    item {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // orEmpty turns a null album list into an empty row instead of
                            // failing.
                            uiState.albums.orEmpty().take(albumPreviewCount).forEach { album ->
                                Box(modifier = Modifier.weight(1f)) {
                                    AlbumItem(
                                        onAlbumClick = { selected ->
                                            viewModel.handleAction(CastAudioAction.SelectAlbum(selected))
                                            showAlbumSheet.value = true
                                            scope.launch { sheetState.show() }
                                        },
                                        album = album
                                    )
                                }
                            }
                        }
                    }
                    // The tapped track's index is looked up in the full list with indexOf, which
                    // returns the first equal element; distinct tracks keep their list position,
                    // but two equal entries at 1 and 3 would both report 1.
                    items(uiState.audios.orEmpty().take(mediaPreviewCount)) { media ->
                        LocalMediaItem(localMedia = media, onClick = { selected ->
                            viewModel.handleAction(CastAudioAction.ShowCastAudio(true, selected, context, uiState.audios.orEmpty().indexOf(selected)))
                        })
                    }
                }
            }
        )
    }
}

@Composable
fun AlbumItem(
    onAlbumClick: (Album) -> Unit,
    album: Album
) {
    // The whole column is the click target, so the cover, the name and the count all select the
    // album.
    Column(
        modifier = Modifier
            .padding(10.dp)
            .clickableItem { onAlbumClick(album) }
    ) {
        // The square aspect ratio makes each cover as tall as its weighted share of the row is
        // wide.
        showMediaImage(
            uri = album.uriCover,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            placeholder = R.drawable.ic_audio_default
        )
        Text(
            text = album.albumName,
            modifier = Modifier.padding(vertical = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = appTypography().title.copy(color = TextPrimaryColor, fontSize = 16.sp)
        )
        val countMedia = album.countMedia
        // Only counts above 1 get the plural: 5 gives "5 Songs", while 1 or 0 give "1 Song" and "0
        // Song", and a null count is interpolated as the text "null Song".
        val stringCount = "$countMedia ${if (countMedia != null && countMedia > 1) "Songs" else "Song"}"
        Text(
            text = stringCount,
            modifier = Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = appTypography().caption.copy(color = AccentColor, fontSize = 12.sp)
        )
    }
}

@Composable
fun LocalMediaItem(localMedia: LocalMedia, onClick: (LocalMedia) -> Unit) {
    // The full-width row is the click target and hands back the same LocalMedia it draws.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickableItem { onClick(localMedia) }
    ) {
        showMediaImage(
            uri = localMedia.contentUri,
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(8.dp)),
            placeholder = R.drawable.ic_audio_default
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            // A missing title or artist is shown as empty text, so the row keeps its layout.
            Text(
                text = localMedia.title ?: "",
                style = appTypography().title.copy(color = TextPrimaryColor, fontSize = 16.sp)
            )
            Text(
                text = localMedia.artist ?: "",
                modifier = Modifier.padding(top = 8.dp),
                style = appTypography().caption.copy(
                    color = TextSecondaryColor.copy(alpha = 0.7f),
                    fontSize = 12.sp
                )
            )
        }
        // A 20 dp circle with 6 dp padding leaves an 8 dp area for the centered play icon.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(AccentColor, CircleShape)
                .padding(6.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_play_audio),
                contentDescription = "icon_play",
                modifier = Modifier.align(Alignment.Center),
                tint = IconColor
            )
        }
    }
}
