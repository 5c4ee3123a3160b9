/*
 * Shows the welcome page and forwards its two taps to the host activity through
 * WelcomePageListener, which is taken from the context in onAttach and dropped in onDetach. Each
 * attach also clears the stored controller type. Each resume gives the header a listener that
 * opens the info page when the host is a BaseActivity.
 */
package com.tallavik.patricia.presentations.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.presentations.base.BaseActivity

class WelcomeFragment : Fragment() {
    private var listener: WelcomePageListener? = null

    /**
     * Created on the first resume and then reused, so every refreshButton call gets the same
     * listener. If the host is not a BaseActivity, tapping info does nothing.
     */
    private val headerListener: RazerHeader.HeaderListener by lazy {
        object : RazerHeader.HeaderListener {
            override fun onClickInfo() {
                (activity as? BaseActivity)?.goToInfoPage()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context as? WelcomePageListener).let {
            listener = it
        }
        ControllerTypeState.clearType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome_page, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<Button>(R.id.nextPageBtn).setOnClickListener {
            listener?.onAddControllerClick()
        }

        this.view!!.findViewById<TextView>(R.id.hint).setOnClickListener {
            listener?.onFAQClick()
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<RazerHeader>(R.id.header).refreshButton(headerListener)
    }

    companion object {
        @JvmStatic fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

    interface WelcomePageListener {
        fun onAddControllerClick()
        fun onFAQClick()
    }
}
