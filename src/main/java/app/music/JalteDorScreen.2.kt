/*
 * Draws a playback screen for one audio item inside BaseScreen. It shows a header with a back
 * button, a square thumbnail, title and artist, a seek bar with time labels, the shared media
 * controls and a bottom icon row. Playback data arrives only as parameters and every action leaves
 * through the supplied callbacks. The only local state is a remembered flag that the volume icon
 * sets and that is read at the end to decide whether the volume dialog is composed.
 */
package app.music

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import assets.AssetImage
import app.media2.LocalMedia
import selrario.ShotMode
import jaltedor.ui.timeLabels
import jaltedor.ui.trackVideo
import co.garrebex.fluttv.community.Community
import controller.sony.playstation.remote.ultil.server.KtorServer
import app.media.clickableSingle
import app.media.showPathImage
import mediaplay.mediaControls
import ps.remote.play.playstation.controller.games.R
import screen.BaseScreen
import theme.ButtonBackground
import theme.HeightSpacer
import theme.IconTint
import theme.SubtitleTextColor
import theme.TitleTextColor
import theme.WidthSpacer
import theme.createTypography

/** Cast screen for a local audio file: cover art, title, artist, seek bar and playback controls. */
@Composable
fun content (
    audio: LocalMedia?
    , state: Community.StateInfo?
    , currentPosAudio: Long?
    , isPlaying: Boolean
    , isShuffle: Boolean
    , isMute: Boolean
    , priv: Boolean
    , replayAudio: ShotMode
    , onPlay: () -> Unit
    , onNext: () -> Unit
    , onRotate: () -> Unit
    , onPrevious: () -> Unit
    , onAudioLit: () -> Unit
    , onShuffle: () -> Unit
    , onBack: () -> Unit
    , onTrackChange: (Community.SeekingInfo) -> Unit
) {
    val context = LocalContext.current
    // Starts false on first composition and survives recomposition; on this screen only the volume
    // icon's ShowVolumeAction sets it true.
    val volumeVisible = remember { mutableStateOf(false) }

    BaseScreen {
        Column(
            modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 12.dp, end = 16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween spreads the three children; the trailing WidthSpacer fills the third
            // slot so the title sits between it and the back button instead of at the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The wrapper is rebuilt only when onBack changes, so clickableSingle gets the
                // same instance across recompositions; the click comes after size and before the 8
                // dp padding, so the whole 32 dp square responds.
                AssetImage(
                    "file:///android_asset/icons/ic_chevron_left.png",
                    Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(
                        ButtonBackground, RoundedCornerShape(
                            8.dp
                        )
                    )
                        .clickableSingle(remember(onBack) { InvokeBackCallback(onBack) })
                        .padding(8.dp)
                )
                Text(
                    text = "Cast Video",
                    style = createTypography().body.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                WidthSpacer(40.dp)

            }
            HeightSpacer(12.dp)
            // With no audio the URL is built from Uri.EMPTY. Padding is applied before
            // fillMaxWidth and aspectRatio, so on a 360 dp screen the image is 360 − 32 − 80 = 248
            // dp wide and 248 dp tall.
            showPathImage(KtorServer.thumbnailUrl(
                context,
                audio?.contentUri ?: Uri.EMPTY,
            ),
                modifier = Modifier
                    .padding(horizontal = 40.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .aspectRatio(1.0f),
                placeholder = R.drawable.ic_audio_default
            )

            // Missing audio gives empty strings rather than dropping the Text, so the rows keep
            // their padding and the layout below stays put.
            Text(
                text = audio?.title ?: "",
                style = createTypography().headline.copy(color = TitleTextColor, fontSize = 24.sp),
                modifier = Modifier.padding(top = 50.dp)
            )
            Text(
                text = audio?.artist ?: "",
                style = createTypography().body.copy(color = SubtitleTextColor, fontSize = 16.sp),
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp)
            )
            Box(Modifier) {
                // Seeking is only reported through onTrackChange; this screen never changes
                // currentPosAudio itself.
                trackVideo(
                    audio?.duration,
                    currentPosAudio,
                    state,
                    onTrackChange
                )
            }
            Box(Modifier) {
                // Position comes before duration here, the reverse of trackVideo's order.
                timeLabels(
                    currentPosAudio,
                    audio?.duration,
                    state,
                )
            }

            // Arguments are positional and five are () -> Unit, so swapping any of them still
            // compiles but binds the wrong button.
            mediaControls(
                Modifier,
                onShuffle,
                onPrevious,
                onPlay,
                onNext,
                onRotate,
                replayAudio,
                isPlaying,
                isShuffle,
                isMute,
                state
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painterResource(R.drawable.ic_list_music),
                    "ic_list_music",
                    modifier = Modifier.size(24.dp)
                        .clickableSingle(remember(onAudioLit) { InvokeAudioLitCallback(onAudioLit) }),
                    tint = IconTint.copy(alpha = 0.7f),
                    )

                // Takes the leftover width, pushing the volume icon to the end; when priv is false
                // only the list icon remains, at the start.
                Box(modifier = Modifier.weight(1f))
                if (priv) Icon(
                    painterResource(R.drawable.ic_volume),
                    "ic_volume",
                    modifier = Modifier.size(24.dp)
                        .clickableSingle(remember(volumeVisible) { ShowVolumeAction(volumeVisible) }),
                    tint = IconTint.copy(alpha = 0.7f),
                )
            }
        }
        // Reading the state here makes a change recompose and add the dialog; it gets the same
        // MutableState, so what it writes there decides whether it stays shown.
        if (volumeVisible.value) {
            controller.sony.playstation.remote.features.volume.presentation.VolumeControlDialog(volumeVisible)
        }
    }
}
