package com.talverio.component.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * An Activity whose content is the ViewBinding that the subclass creates; onViewInflate runs once
 * the binding is on screen.
 */
abstract class BaseActivity<VB : ViewBinding> : Activity() {

    protected lateinit var binding: VB
        private set

    abstract fun createViewBinding(): VB

    abstract fun onViewInflate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        onViewInflate()
    }
}
