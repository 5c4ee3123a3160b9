/*
 * Shows a pairing guide screen. On every start it reads the controller type from the fragment
 * arguments, chooses the base image and adds a dialog view with Next and Cancel buttons to the
 * bottom layout. For two controller types it zooms the base image 200 ms later. Button presses go
 * to the host activity, but only if it implements the listener interface, and only between attach
 * and detach. Whether the new UI is on decides the layout, the dialog style and the message text.
 */
package com.tallavik.patricia.presentations.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.os.bundleOf

import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.presentations.customeviews.DialogBuilder
import com.tallavik.patricia.repository.db.ControllerTypeHelper

class PairGuideFragment : Fragment() {

    private var listener: PairGuideFragmentListener? = null
    private var controllerTypeName: String? = ""
    private var pairDialogView: View? = null

    private fun showPairDialog() {
        val dialogView: View = DialogBuilder.Builder(
            context,
            if (ControllerTypeState.isNewUI()) 7 else 1
        )
            .setPositiveBtnColor(4)
            .setPositiveBtnTxtColor(7)
            .setPositiveBtnText(resources.getString(R.string.next))
            .setNegativeBtnColor(6)
            .setNegativeBtnTxtColor(5)
            .setNegativeBtnText(resources.getString(R.string.cancel))
            .setTitle(resources.getString(R.string.pairmode))
            .setMessage(resources.getString(if (ControllerTypeState.isNewUI()) R.string.pariing_mode_desc else R.string.putyourcontroller))
            .setDismissable(false)
            .setOnPositiveListener { onPairGuideNextClick() }
            .setOnNegativeListener { onPairGuideCancelClick() }
            .createView()

        // Removes the dialog view added by an earlier onStart, so coming back to the screen leaves
        // only one dialog in botLayout.
        pairDialogView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view!!.findViewById<LinearLayout>(R.id.botLayout).addView(dialogView)
        pairDialogView = dialogView
        if (controllerTypeName == ControllerTypeHelper.T2_NAME) {
            val zoomTeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.zoomte)
            // The delayed call finds the image again through a safe call, so if the view is gone
            // by then, no animation plays.
            Handler().postDelayed({ playZoomTeAnimation(zoomTeAnimation) }, 200)
        } else if (controllerTypeName == ControllerTypeHelper.T1_NAME) {
            val zoomAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.zoom)
            Handler().postDelayed({ playZoomAnimation(zoomAnimation) }, 200)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener stays null when the activity does not implement the interface, and button
        // presses are then ignored.
        listener = context as? PairGuideFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            if (ControllerTypeState.isNewUI()) R.layout.fragment_pair_guide_new else R.layout.fragment_pair_guide,
            container,
            false
        )
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun onPairGuideNextClick() {
        listener?.onPairGuideNextClick()
    }

    private fun onPairGuideCancelClick() {
        listener?.onPairGuideCancelClick()
    }

    override fun onResume() {
        super.onResume()
        // The safe call below skips the step when the inflated layout has no header view.
        val header : RazerHeader? = view!!.findViewById(R.id.header)
        header?.setButtonEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        // With no arguments, controllerTypeName keeps its empty value, the image is left as
        // inflated and neither animation branch in showPairDialog matches.
        arguments?.let {
            // A missing key or a null type gives null here, so the Bluetooth image is used.
            controllerTypeName = it.getString(ControllerType)
            view!!.findViewById<ImageView>(R.id.baseImg)?.apply {
                if (controllerTypeName == ControllerTypeHelper.T2_NAME) {
                    setImageResource(R.drawable.controllerte)
                } else {
                    setImageResource(R.drawable.handler_bluetooth)
                }
            }
        }
        // Called after controllerTypeName is read, because showPairDialog picks the animation from
        // it.
        showPairDialog()
    }

    private fun playZoomTeAnimation(zoomAnimation: Animation) {
        val image: ImageView? = view?.findViewById(R.id.baseImg)
        image?.apply {
            startAnimation(zoomAnimation)
        }
    }

    private fun playZoomAnimation(zoomAnimation: Animation) {
        val image: ImageView? = view?.findViewById(R.id.baseImg)
        image?.apply {
            startAnimation(zoomAnimation)
        }
    }

    interface PairGuideFragmentListener {
        fun onPairGuideNextClick()
        fun onPairGuideCancelClick()
    }

    companion object {
        const val ControllerType = "ControllerType"
        @JvmStatic
        fun newInstance(type : String?): PairGuideFragment =
            PairGuideFragment().apply {
                // The type is stored under the ControllerType key, which onStart reads back.
                arguments = bundleOf(ControllerType to type)
            }
    }
}
