package com.sollenix.salvia.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's fragment dialogs: the content is inflated from [getLayoutId] and handed to
 * [onViewCreated]; [show] opens the dialog under its class name as tag.
 */
abstract class NewBaseFragmentDialog : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun onViewCreated(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
