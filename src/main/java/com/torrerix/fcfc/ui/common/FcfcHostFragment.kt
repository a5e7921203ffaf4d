/*
 * Hosts the subclass's root fragment in a content container and keeps pages pushed over it on the
 * child fragment manager's back stack. On view creation the root is committed once, and a back
 * callback that pops the child stack is registered. A back stack listener enables that callback
 * only while entries remain, so system back reaches the activity when the root is showing.
 */
package com.torrerix.fcfc.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torrerix.fcfc.databinding.FcfcFragmentHostBinding

/**
 * Shared fcfc host shell with an internal child fragment manager.
 * Entry fragments replace the host root, and detail pages are pushed on top of it.
 */
abstract class FcfcHostFragment : Fragment() {

    private var binding: FcfcFragmentHostBinding? = null

    /** Added with each view and removed with it, since the child manager outlives the view. */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because the binding is cleared
     * there.
     */
    val hostBinding: FcfcFragmentHostBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FcfcFragmentHostBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        backStackListener?.let(childFragmentManager::removeOnBackStackChangedListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child manager brings back its own fragments, so replacing here again
        // would discard the restored stack.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(hostBinding.layoutFcfcHostContent.id, createRootFragment())
                .commit()
        }

        // Seeds the enabled state from the current stack, which can already hold entries after the
        // view is recreated.
        var hasBackStack = childFragmentManager.backStackEntryCount > 0
        val backCallback = object : OnBackPressedCallback(hasBackStack) {
            override fun handleOnBackPressed() {
                childFragmentManager.popBackStack()
            }
        }
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        backStackListener = FragmentManager.OnBackStackChangedListener {
            hasBackStack = childFragmentManager.backStackEntryCount > 0
            backCallback.isEnabled = hasBackStack
        }.also(childFragmentManager::addOnBackStackChangedListener)
    }

    abstract fun createRootFragment(): Fragment
}
