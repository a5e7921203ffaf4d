package com.torrerix.fcfc.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.databinding.FcfcFragmentSubpageShellBinding
import com.torrerix.fcfc.theme.FcfcTheme

/**
 * A sub-page pushed by [navigateFcfc]: the top bar with the title and back, and the page itself in
 * `layout_fcfc_subpage_content`. The title is kept in the arguments; the page is a child fragment,
 * so the FragmentManager restores it.
 */
class FcfcSubpageShellFragment : Fragment() {

    private var binding: FcfcFragmentSubpageShellBinding? = null

    /** The page handed to [newInstance], added on first creation. */
    private var pendingContent: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FcfcFragmentSubpageShellBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shell = binding!!
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        shell.composeFcfcSubpageTopbar.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        shell.composeFcfcSubpageTopbar.setContent {
            FcfcTheme { FcfcSubpageTopBar(title) { popBackFcfc() } }
        }
        val content = pendingContent
        if (content != null && childFragmentManager.findFragmentById(shell.layoutFcfcSubpageContent.id) == null) {
            childFragmentManager.beginTransaction()
                .replace(shell.layoutFcfcSubpageContent.id, content)
                .commit()
        }
        pendingContent = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_TITLE = "fcfc_subpage_title"

        fun newInstance(content: Fragment, title: String?): FcfcSubpageShellFragment =
            FcfcSubpageShellFragment().apply {
                arguments = bundleOf(ARG_TITLE to title)
                pendingContent = content
            }
    }
}
