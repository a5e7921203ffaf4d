package com.torrerix.fcfc

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torrerix.fcfc.data.FcfcRepository
import org.junit.rules.ExternalResource

/**
 * Gives each test an empty FcfcRepository: closes the database, deletes its file and the settings
 * store's data, so the next FcfcRepository.init(context) opens a fresh one. Put it before any
 * Activity rule: `@get:Rule(order = 0) val fresh = FreshRepositoryRule()`.
 */
class FreshRepositoryRule : ExternalResource() {

    override fun before() = reset()

    override fun after() = reset()

    private fun reset() {
        if (FcfcRepository.initialized) FcfcRepository.db.close()
        FcfcRepository.initialized = false
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.deleteDatabase(FcfcRepository.DATABASE_NAME)
        context.getSharedPreferences("fcfc_settings", Context.MODE_PRIVATE).edit().clear().commit()
    }
}
