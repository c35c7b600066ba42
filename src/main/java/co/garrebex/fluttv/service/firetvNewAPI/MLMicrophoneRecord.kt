/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a background thread and hands each filled
 * buffer to a handler. One lazily created shared instance holds the recorder and the thread, so
 * startListening and stopListening pair up on that instance in that order. The companion also
 * offers helpers to request and check the record-audio permission. The read loop runs until
 * stopListening stops the recorder; stopListening then waits for the thread and releases the
 * recorder.
 */
package co.garrebex.fluttv.service.firetvNewAPI

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class MLMicrophoneRecord {
    companion object {
        private var shared: MLMicrophoneRecord? = null
        fun getInstance(): MLMicrophoneRecord {
            if (shared == null) {
                shared = MLMicrophoneRecord()
            }
            return shared as MLMicrophoneRecord
        }

        fun requestPermission(activity: Activity?) {
            // A null activity or context fails here with NullPointerException through !!.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
        }

        fun hasPermission(context: Context?) =
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
    }

    private val SAMPLE_RATE = 16000
    private val CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO
    private val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    private var audioRecord: AudioRecord? = null
    private var recordingThread: Thread? = null

    fun startListening(handler: MLBufferRecordHandler? = null) {
        // getMinBufferSize returns a negative error code for unsupported settings. In that case
        // 16000 × 2 = 32000 bytes are used, which is one second of 16-bit mono audio.
        val bufferSize =
            AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_IN, AUDIO_FORMAT).let { minSize ->
                if (minSize <= 0) SAMPLE_RATE * 2 else minSize
            }
        audioRecord =
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_IN, AUDIO_FORMAT, bufferSize)

        // One buffer is reused for every read on the recording thread.
        val data = ByteArray(bufferSize)
        audioRecord?.startRecording()

        recordingThread = Thread {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO)
            // The loop exits once stop() moves the recorder out of the recording state.
            while (audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                val read = audioRecord!!.read(data, 0, data.size)
                if (read > 0) {
                    // copyOf trims the array to the bytes actually read and gives the handler its
                    // own copy, because data is overwritten on the next read.
                    handler?.onRead(data.copyOf(read))
                }
            }
        }
        recordingThread?.start()
    }

    fun stopListening() {
        if (audioRecord != null && audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord?.stop()
            // join waits for the loop to finish before release, so the thread does not read from a
            // released recorder.
            recordingThread?.join()
            audioRecord?.release()
        }
    }
}
