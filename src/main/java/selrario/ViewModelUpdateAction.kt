package selrario

import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel

/** Called back when the TV cannot seek: the music screen then says the TV does not support it. */
class ViewModelUpdateAction(private val viewModel: CastAudioViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateState(viewModel.state.value.copy(isShowDialogSupport = true))
    }
}
