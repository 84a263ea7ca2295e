/*
 * Runs an in-call screen for one phone number: number and contact name or photo, a call timer, and
 * buttons for hang-up, mute, speaker, recording, contacts and a DTMF keypad. While started, call
 * states from CallManager's state subject drive it: dialing dims the buttons and shows a dialling
 * label, active restores their colour and starts a once-per-second Handler loop that writes mm:ss
 * into the shared state TextView, and disconnect stops that loop. The speaker toggle saves and
 * restores the voice-call volume through AudioManager. Recording starts or stops
 * CallRecorderService, asking first for audio and storage permissions, whose grant callback then
 * starts the service.
 */
package app.launcher

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.ContactsContract
import android.telecom.Call
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telderix.display.activity.PhoneCallActivity
import com.telderix.display.widget.CallRecorderService
import com.telderix.ui.view.DialerPad
import com.elbelix.customize.view.RoundImageView
import androidx.core.content.ContextCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Locale

@SuppressLint("LogNotTimber")
class CallShowDialerFragment : Fragment(), View.OnClickListener {

    /**
     * Read once from the fragment arguments in onCreate; loadCallerInfo dereferences it with !!,
     * so the fragment must be created with that argument or it throws.
     */
    private var mPhoneNumber: String? = null
    /**
     * Voice-call stream volume saved when the speaker is switched on and written back when it is
     * switched off; it stays 0 until the first switch-on.
     */
    private var mCurrVolume: Int = 0
    private var mAudioManager: AudioManager? = null
    /**
     * Elapsed call seconds shown by the timer; nothing resets it, so a later STATE_ACTIVE
     * continues from the last count.
     */
    private var mDialTime = 0
    /**
     * Set on STATE_DISCONNECTED; the tick that sees it still updates the text but does not
     * schedule another.
     */
    private var mIsFinish: Boolean = false
    private var mDisposables = CompositeDisposable()
    /**
     * Normal button tint loaded in onCreate; mDialPressColor is the dimmed tint used while a
     * button is pressed and while the call is dialing.
     */
    private var mAccentColor: Int = 0
    private var mDialPressColor: Int = 0

    /**
     * Drives the call timer with what=0 messages, one per second; handleCallState checks
     * hasMessages(0) so only one loop runs, and onDestroyView removes pending messages because
     * handleMessage calls requireView(), which throws once the view is gone.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Shows the count before incrementing, so the first tick reads 00:00 and the one a
            // second later reads 00:01.
            val timeStr = formatTimerString(mDialTime)
            val dialerTimerText = requireView().findViewById(CallShowResourceIds.Ids.dialer_call_state) as TextView
            dialerTimerText.text = timeStr
            mDialTime++
            if (mIsFinish) {
                return
            }
            sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Tints the four icons with the press colour on ACTION_DOWN and back to the accent colour on
     * ACTION_UP; only the icon is tinted here, not its label.
     */
    private val mOnTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                when (v.id) {
                    CallShowResourceIds.Ids.dialer_mute ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_mute), null, mDialPressColor)
                    CallShowResourceIds.Ids.dialer_notepad ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_notepad), null, mDialPressColor)
                    CallShowResourceIds.Ids.dialer_contacts ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_contacts), null, mDialPressColor)
                    CallShowResourceIds.Ids.dialer_record ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_record), null, mDialPressColor)
                }
            MotionEvent.ACTION_UP ->
                when (v.id) {
                    CallShowResourceIds.Ids.dialer_mute ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_mute), null, mAccentColor)
                    CallShowResourceIds.Ids.dialer_notepad ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_notepad), null, mAccentColor)
                    CallShowResourceIds.Ids.dialer_contacts ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_contacts), null, mAccentColor)
                    CallShowResourceIds.Ids.dialer_record ->
                        tintButton(requireView().findViewById(CallShowResourceIds.Ids.dialer_record), null, mAccentColor)
                }
        }
        // Returning false leaves the event unconsumed, so the view still delivers its click to
        // onClick.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhoneNumber = arguments?.getString(PhoneCallActivity.phoneNumberKey())
        mAccentColor = this.resources.getColor(CallShowResourceIds.Colors.white)
        mDialPressColor = this.resources.getColor(CallShowResourceIds.Colors.color_dialer_press)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(CallShowResourceIds.Layouts.fragment_call_and_dialer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAudioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Both helpers call requireView(), so they can only run once the view exists, from
        // onViewCreated on.
        loadCallerInfo()
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Call-state updates reach handleCallState only between onStart and onStop, where
        // mDisposables.clear() is called.
        CallManager.getStateSubject().subscribe(this::handleCallState).also {
            it.addTo(mDisposables)
        }
    }

    override fun onStop() {
        super.onStop()
        mDisposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the raw number at once, then looks the contact up asynchronously; the callback writes
     * the display name into the dialer_call_state TextView, the same one the timer and the
     * dialling label write to, so whichever writes last is what shows.
     */
    private fun loadCallerInfo() {
        val phone = requireView().findViewById(CallShowResourceIds.Ids.dialer_phone_number) as TextView
        phone.text = mPhoneNumber

        context!!.run {
            val reqVal = ContactQueryTask.RequestValues(this, mPhoneNumber!!)
            UseCaseExecutor.getInstance().execute(ContactQueryTask(), reqVal, object : UseCase.Callback<ContactQueryTask.ResponseValues>{
                override fun onResult(response: ContactQueryTask.ResponseValues?) {
                    val contact = response?.contact
                    // The lookup may finish after the view is destroyed; in that case the result
                    // is dropped.
                    val v = view ?: return
                    val dialerCallState = v.findViewById(CallShowResourceIds.Ids.dialer_call_state) as TextView
                    // A missing contact sets null text, which leaves the label empty.
                    dialerCallState.text = contact?.displayName

                    // The photo is set only when the contact has a photo URI; otherwise the
                    // layout's image stays.
                    contact?.photoUri?.run {
                        val image = v.findViewById(CallShowResourceIds.Ids.dialer_head_portrait) as RoundImageView
                        image.setImageURI(Uri.parse(this))
                    }
                }

                override fun onFinished() {

                }
            })
        }
    }

    private fun bindClickListeners() {
        // Hang-up goes to the shared HangupClickListener; the other buttons route to this
        // fragment's onClick, and only mute, notepad, contacts and record also get the press-tint
        // touch listener.
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_hangup).setOnClickListener(HangupClickListener)

        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_mute).setOnClickListener(this)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_record).setOnClickListener(this)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_notepad).setOnClickListener(this)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_contacts).setOnClickListener(this)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_handfree).setOnClickListener(this)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_key_board).setOnClickListener(this)

        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_mute).setOnTouchListener(mOnTouchListener)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_notepad).setOnTouchListener(mOnTouchListener)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_contacts).setOnTouchListener(mOnTouchListener)
        requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_record).setOnTouchListener(mOnTouchListener)

        val dialerPad = requireView().findViewById(CallShowResourceIds.Ids.dialer_num_pad) as DialerPad
        // Keypad presses start and stop DTMF tones through DialerPadListener.
        dialerPad.setOnPadTouchListener(DialerPadListener())
    }

    /**
     * Tints the four icons and their labels with one colour; the record icon's presence is the
     * only check made, and null views are skipped inside tintButton.
     */
    fun updateButtonColors(color: Int) {
        val v = view ?: return
        if (v.findViewById<ImageView>(CallShowResourceIds.Ids.dialer_record) != null) {
            // 录音按钮
            tintButton(v.findViewById(CallShowResourceIds.Ids.dialer_record), v.findViewById(CallShowResourceIds.Ids.text_dialer_record), color)
            // 记事本按钮
            tintButton(v.findViewById(CallShowResourceIds.Ids.dialer_notepad), v.findViewById(CallShowResourceIds.Ids.text_dialer_notepad), color)
            // 静音按钮
            tintButton(v.findViewById(CallShowResourceIds.Ids.dialer_mute), v.findViewById(CallShowResourceIds.Ids.text_dialer_mute), color)
            // 联系人按钮
            tintButton(v.findViewById(CallShowResourceIds.Ids.dialer_contacts), v.findViewById(CallShowResourceIds.Ids.text_dialer_contact), color)
        }
    }

    private fun tintButton(imageView: ImageView?, view: TextView?, color: Int) {
        tintDrawable(imageView?.drawable, color)
        view?.setTextColor(color)
    }

    private fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        // SRC_ATOP keeps the icon's alpha shape and replaces its colours with the given one.
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return drawable
    }

    /**
     * Handles one call state: dialing dims the buttons and shows the dialling label, active
     * restores their colour and starts the timer, disconnected stops the timer after its next
     * tick, and any other state is ignored.
     */
    @SuppressLint("SetTextI18n")
    private fun handleCallState(state: Int) {
        if (sIsDebug) {
            // Lowercases the state name and uppercases its first character for the log.
            Log.v(TAG, "state :${CallStates.toName(state).lowercase().replaceFirstChar { it.titlecase() }}")
        }
        when (state) {
            Call.STATE_DIALING -> {
                // 此时是拨打状态
                updateButtonColors(mDialPressColor)
                val stateTextView = view?.findViewById<TextView>(CallShowResourceIds.Ids.dialer_call_state)
                stateTextView?.text = resources.getString(CallShowResourceIds.Strings.call_show_dialling)
            }

            Call.STATE_ACTIVE -> {
                // 此时通话是激活状态
                updateButtonColors(mAccentColor)
                // Keeps a repeated STATE_ACTIVE from starting a second once-per-second loop.
                if (!mHandler.hasMessages(0)) {
                    mHandler.sendEmptyMessage(0)
                }
            }

            Call.STATE_DISCONNECTED -> {
                mIsFinish = true
                //挂断之后
            }

            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            CallShowResourceIds.Ids.dialer_contacts -> {
                openContacts()
            }
            // Inverts the speaker state read from AudioManager at click time.
            CallShowResourceIds.Ids.dialer_handfree -> mAudioManager?.run {
                toggleSpeakerphone(!isSpeakerphoneOn)
            }
            CallShowResourceIds.Ids.dialer_record -> {
                // A running CallRecorderService means recording is on, so the click stops it;
                // otherwise it tries to start it.
                var isRunning = ServiceUtils.isServiceRunning(context, CallRecorderService::class.java.name)
                toggleCallRecord(!isRunning)
            }
        }
    }

    private fun openContacts() {
        try {
            val contactIntent = Intent(Intent.ACTION_VIEW)
            contactIntent.data = ContactsContract.Contacts.CONTENT_URI
            startActivity(contactIntent)
        } catch (e: ActivityNotFoundException) {
            if (sIsDebug) {
                Log.w(TAG, "startContactsActivity() ", e)
            }
        }
    }

    /**
     * Switching on saves the current voice-call volume before raising it to the maximum so that
     * switching off can restore it; saving after the raise would store the maximum instead.
     */
    private fun toggleSpeakerphone(isSpeakerphoneOn: Boolean) {
        if (sIsDebug) {
            Log.d(TAG, "toggleSpeakerphone() isSpeakerphoneOn== $isSpeakerphoneOn  mAudioManager==null? ${mAudioManager == null}")
        }
        if (mAudioManager == null) {
            return
        }
        mAudioManager?.isSpeakerphoneOn = isSpeakerphoneOn
        if (isSpeakerphoneOn) {
            mCurrVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            if (sIsDebug) {
                Log.d(TAG, "toggleSpeakerphone() 打开扬声器，mCurrVolume== $mCurrVolume")
            }
            mAudioManager!!.mode = AudioManager.MODE_IN_CALL
            mAudioManager!!.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0)

            requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_handfree)
                    .setImageResource(CallShowResourceIds.Drawables.dialer_handfree)
        } else {
            requireView().findViewById<ImageView>(CallShowResourceIds.Ids.dialer_handfree)
                    .setImageResource(CallShowResourceIds.Drawables.dialer_handfree_open)
            if (sIsDebug) {
                Log.d(TAG, "toggleSpeakerphone() 关闭扬声器，mCurrVolume== $mCurrVolume")
            }
            mAudioManager!!.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mCurrVolume, 0)
        }
    }

    private fun toggleCallRecord(isCallRecord: Boolean) {
        if (sIsDebug) {
            Log.d(TAG, "toggleCallRecord() on== $isCallRecord")
        }
        @Suppress("LocalVariableName", "NAME_SHADOWING") val context = this.context
        val recordIntent = Intent(context, CallRecorderService::class.java)
        // Stopping needs no permission; starting returns early when permissions are missing and
        // leaves the start to onRequestPermissionsResult.
        if (!isCallRecord) {
            context?.stopService(recordIntent)
        } else {
            if (!checkRecordPermissions()) {
                return
            }
            // onRequestPermissionsResult sets the same extra key and value, so both starts must be
            // changed together to stay alike.
            recordIntent.putExtra("phone_number_key", mPhoneNumber)
            context?.startService(recordIntent)
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them with request code 1, which
     * onRequestPermissionsResult matches; returns true only when both audio and storage are
     * already granted.
     */
    private fun checkRecordPermissions(): Boolean {
        @Suppress("LocalVariableName", "NAME_SHADOWING") val context = requireContext()
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toTypedArray(), 1)
            return false
        }
        return true
    }

    /*
     * 录音权限申请回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starts the recorder only when every requested permission was granted; a single denial
        // leaves recording off.
        if (requestCode == 1) {
            // an empty result means the request was cancelled
            var granted = grantResults.isNotEmpty()
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                }
            }
            if (granted) {
                val recordIntent = Intent(context, CallRecorderService::class.java)
                recordIntent.putExtra("phone_number_key", mPhoneNumber)
                context?.startService(recordIntent)
            }
        }
    }

    /**
     * Splits seconds into minutes and seconds with two-digit padding; 125 gives 02:05, and minutes
     * are not capped, so 3600 gives 60:00.
     */
    private fun formatTimerString(contactTime: Int): String {
        val second: Int = contactTime % 60
        val minute: Int = contactTime / 60
        return String.format(Locale.US, "%02d:%02d", minute, second)
    }

    companion object {
        @Suppress("PrivatePropertyName")
        private const val TAG = "CallShowDialerFragment"
        /**
         * Internal so DialerPadListener can read the same flag; while it is false, every debug log
         * in these files is skipped.
         */
        internal val sIsDebug = false
    }
}
