package com.torrerix.fcfc.ui.common

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torrerix.fcfc.R
import com.torrerix.fcfc.theme.FcfcColors

/** The five tabs, in the order of menu/fcfc_menu_bottom_nav.xml: (id, label, icon). */
private val FcfcTabs = listOf(
    Triple(R.id.nav_fcfc_home, R.string.fcfc_tab_home, R.drawable.fcfc_ic_tab_home),
    Triple(R.id.nav_fcfc_archive, R.string.fcfc_tab_archive, R.drawable.fcfc_ic_tab_archive),
    Triple(R.id.nav_fcfc_care, R.string.fcfc_tab_care, R.drawable.fcfc_ic_tab_care),
    Triple(R.id.nav_fcfc_budget, R.string.fcfc_tab_budget, R.drawable.fcfc_ic_tab_budget),
    Triple(R.id.nav_fcfc_settings, R.string.fcfc_tab_settings, R.drawable.fcfc_ic_tab_settings),
)

/** The module's bottom bar; [onTabSelected] gets the tab's `R.id.nav_fcfc_*` id. */
@Composable
fun FcfcBottomNav(currentTabId: Int, onTabSelected: (Int) -> Unit) {
    NavigationBar(
        containerColor = colorResource(R.color.fcfc_bottom_nav_bg),
    ) {
        FcfcTabs.forEach { (id, label, icon) ->
            NavigationBarItem(
                selected = id == currentTabId,
                onClick = { onTabSelected(id) },
                icon = { Icon(painterResource(icon), contentDescription = null) },
                label = { Text(stringResource(label)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = FcfcColors.primary,
                    selectedTextColor = FcfcColors.primary,
                    indicatorColor = FcfcColors.primaryLight,
                    unselectedIconColor = FcfcColors.gray4,
                    unselectedTextColor = FcfcColors.gray4,
                ),
            )
        }
    }
}
