/*
 * Shows a full-screen dialog with Reconnect and Add New Controller buttons and forwards each tap
 * to a listener that the caller must pass to setListener. ControllerTypeState.isNewUI() picks
 * between two layouts, and only the old one gets the profile/info swap in the header. On every
 * resume the header's info action is re-wired, and a back press finishes the host activity instead
 * of only closing the dialog. The listener is cleared in onDestroyView, so it has to be set again
 * if the view is recreated.
 */
package com.tallavik.patricia.presentations.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.NotLoggedInException
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.presentations.base.BaseActivity

class CancelReconnectionFragment : DialogFragment() {

    /**
     * Lazy, so one instance is made and reused on every onResume. The info tap reaches
     * goToInfoPage only when the host is a BaseActivity; in any other host it does nothing.
     */
    private val headerListener: RazerHeader.HeaderListener by lazy {
        object : RazerHeader.HeaderListener {
            override fun onClickInfo() {
                val activity = activity
                if (activity is BaseActivity) {
                    activity.goToInfoPage()
                }
            }
        }
    }


    /**
     * Set only through setListener, never from onAttach. While null, every button tap is dropped.
     */
    private var listener: CancelReconnectionFragmentListener? = null


    /**
     * Shows exactly one of the avatar and the info button. If either view is missing, it returns
     * without changing anything. If the user is logged in but reading the cached user data throws
     * NotLoggedInException, it falls back to the logged-out state.
     */
    private fun updateProfileVisibility() {
        val isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn
        val infoBtn = requireView().findViewById<ImageButton>(R.id.info_btn) ?: return
        val imgProfile = requireView().findViewById<SimpleDraweeView>(R.id.imgProfile) ?: return
        if (isLoggedIn) {
            imgProfile.visibility = View.VISIBLE
            try {
                imgProfile.setImageURI(CertAuthenticationModel.getInstance().cachedLoggedInUserData.GetAvatarUrl())
                infoBtn.visibility = View.GONE
            } catch (ex: NotLoggedInException) {
                ex.printStackTrace()
                imgProfile.visibility = View.GONE
                infoBtn.visibility = View.VISIBLE
            }

        } else {
            imgProfile.visibility = View.GONE
            infoBtn.visibility = View.VISIBLE
        }
    }


    /**
     * The info and profile lookups use safe calls, so those views may be absent. The two buttons
     * have no null check, so both layouts need btnAddNewController and btnReconnect.
     */
    private fun bindClickListeners(view: View) {
        view.findViewById<ImageButton>(R.id.info_btn)?.setOnClickListener { handleInfoClick(it) }
        view.findViewById<SimpleDraweeView>(R.id.imgProfile)?.setOnClickListener { handleProfileClick(it) }
        requireView().findViewById<Button>(R.id.btnAddNewController).setOnClickListener { handleAddNewControllerClick(it) }
        requireView().findViewById<Button>(R.id.btnReconnect).setOnClickListener { handleReconnectClick(it) }
    }


    private fun handleInfoClick(view: View) {
        listener?.onInfo()
    }


    private fun handleProfileClick(view: View) {
        listener?.onProfile()
    }

    private fun handleAddNewControllerClick(view: View) {
        listener?.onAddNewController()
    }

    private fun handleReconnectClick(view: View) {
        listener?.onReconnect()
    }

    /**
     * Uses the style and theme set in newInstance. Back finishes the whole host activity with its
     * exit transition.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                requireActivity().supportFinishAfterTransition()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(if (ControllerTypeState.isNewUI()) R.layout.fragment_cancel_reconnection_new else R.layout.fragment_cancel_reconnection, container, false)
    }

    /**
     * Clearing here means a recreated view has no listener until setListener is called again.
     */
    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    /**
     * If the host is already finishing or destroyed, the dialog is dismissed.
     * dismissAllowingStateLoss does not fail when state has already been saved.
     */
    override fun onResume() {
        super.onResume()
        if (requireActivity().isDestroyed || requireActivity().isFinishing) {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RazerHeader>(R.id.header)?.refreshButton(headerListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners(view)

        // The new layout's header is left as inflated.
        if (!ControllerTypeState.isNewUI())
            updateProfileVisibility()
    }

    fun setListener(listener: CancelReconnectionFragmentListener) {
        this.listener = listener
    }


    interface CancelReconnectionFragmentListener {
        fun onReconnect()
        fun onAddNewController()
        fun onProfile()
        fun onInfo()
    }

    companion object {
        /**
         * Creating the fragment through this factory applies the title-less AppTheme style before
         * onCreateDialog builds the dialog.
         */
        @JvmStatic fun newInstance(): CancelReconnectionFragment = CancelReconnectionFragment().apply {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
        }
    }
}
