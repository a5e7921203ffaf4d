package com.torrerix.fcfc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.databinding.FcfcFragmentEntryBinding
import com.torrerix.fcfc.theme.FcfcTheme
import com.torrerix.fcfc.ui.archive.FcfcArchiveHostFragment
import com.torrerix.fcfc.ui.budget.FcfcBudgetHostFragment
import com.torrerix.fcfc.ui.care.FcfcCareHostFragment
import com.torrerix.fcfc.ui.common.FcfcBottomNav
import com.torrerix.fcfc.ui.common.FcfcHostFragment
import com.torrerix.fcfc.ui.home.FcfcHomeHostFragment
import com.torrerix.fcfc.ui.settings.FcfcSettingsHostFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * fcfc 模块的入口 Fragment.
 *
 * 持有模块自己的 5 Tab 底栏 (FcfcBottomNav) + 一个内容容器, tab 切换用
 * childFragmentManager.replace + R.anim.fcfc_fade_in/out 淡入淡出.
 */
class FcfcEntryFragment : Fragment() {

    private var _binding: FcfcFragmentEntryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /** 当前选中 Tab id (onSaveInstanceState 持久化). */
    private var currentTabId by mutableIntStateOf(R.id.nav_fcfc_home)

    /** Added with each view and removed with it, since the child manager outlives the view. */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FcfcFragmentEntryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTabId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FcfcRepository.init(requireContext().applicationContext)

        // 恢复上次选中的 Tab
        if (savedInstanceState != null) {
            // Falls back to the home tab when the saved bundle has no tab key.
            currentTabId = savedInstanceState.getInt(KEY_TAB, R.id.nav_fcfc_home)
        }

        // 底栏
        binding.composeFcfcBottomNav.setContent {
            FcfcTheme {
                FcfcBottomNav(
                    currentTabId = currentTabId,
                    onTabSelected = ::selectTab,
                )
            }
        }

        // 拦截返回手势: 子 Fragment 回退栈为空时交给宿主默认返回
        val onBackPressed = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                childFragmentManager.popBackStack()
            }
        }
        // Tied to the view lifecycle, so the callback is removed with the view and a recreated
        // view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed)
        // The callback is enabled only while the child back stack has entries; with an empty
        // stack, back goes to the host's default handling.
        backStackListener = FragmentManager.OnBackStackChangedListener {
            onBackPressed.isEnabled = childFragmentManager.backStackEntryCount > 0
        }.also(childFragmentManager::addOnBackStackChangedListener)

        // 恢复场景: child Fragment 已由 FragmentManager 自动 attach, 不再二次 replace
        if (childFragmentManager.findFragmentById(binding.layoutFcfcFragmentContent.id)?.tag != currentTabId.toString()) {
            // On restore, the attached child is already the current tab's host (its tag is the
            // tab id), and replacing it again would create a second host instance and replay the
            // fade. A tab chosen while the view was gone replaces the old host here.
            hostFor(currentTabId)?.let(::showTab)
        }

        // 10s 提醒轮询, 随 view 生命周期结束.
        viewLifecycleOwner.lifecycleScope.launch {
            // The first poll runs immediately, and later polls start 10 s after the previous poll
            // returns. The loop is cancelled with the view, so requireContext stays valid inside
            // it.
            while (isActive) {
                FcfcRepository.pollReminders(requireContext().applicationContext)
                delay(10_000L)
            }
        }
    }

    /**
     * 供外部切换 fcfc 子 Tab. 与 [selectTab] 同义.
     *
     * view 已销毁时只更新 currentTabId, 下次 view 重建时 onViewCreated 用该 id 渲染 Tab.
     */
    fun selectFcfcTab(id: Int) {
        // With no view, only the id is stored; onViewCreated shows it because the attached host's
        // tag no longer matches it.
        if (_binding == null) {
            currentTabId = id
            return
        }
        selectTab(id)
    }

    /** 切 Tab: 同 Tab 且已有 child Fragment 时不重复替换 */
    private fun selectTab(id: Int) {
        // The same id with a child present does nothing; the same id with no child still builds
        // the host. The first show and a returning view go through onViewCreated instead.
        val needInit = id != currentTabId || childFragmentManager.fragments.isEmpty()
        currentTabId = id
        if (!needInit) return
        hostFor(id)?.let(::showTab)
    }

    /**
     * Returns a new host on each call; an unknown id gives null and the content stays unchanged.
     */
    private fun hostFor(id: Int): FcfcHostFragment? = when (id) {
        R.id.nav_fcfc_home -> FcfcHomeHostFragment()
        R.id.nav_fcfc_archive -> FcfcArchiveHostFragment()
        R.id.nav_fcfc_care -> FcfcCareHostFragment()
        R.id.nav_fcfc_budget -> FcfcBudgetHostFragment()
        R.id.nav_fcfc_settings -> FcfcSettingsHostFragment()
        else -> null
    }

    private fun showTab(host: FcfcHostFragment) {
        // There is no addToBackStack, so back does not undo a tab switch.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fcfc_fade_in, R.anim.fcfc_fade_out)
            .replace(binding.layoutFcfcFragmentContent.id, host, currentTabId.toString())
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backStackListener?.let(childFragmentManager::removeOnBackStackChangedListener)
        // Cleared so the fragment does not hold the destroyed view.
        _binding = null
    }

    companion object {
        private const val KEY_TAB = "fcfc_current_tab"
    }
}
