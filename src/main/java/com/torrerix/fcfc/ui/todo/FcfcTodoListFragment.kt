package com.torrerix.fcfc.ui.todo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcTodoItem
import com.torrerix.fcfc.data.FcfcTodoKind
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.archive.FcfcArchiveDetailFragment
import com.torrerix.fcfc.ui.common.FcfcBadge
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

class FcfcTodoListFragment : Fragment() {

    /**
     * Kept on the fragment rather than inside the composition, so code outside the composable,
     * such as the refresh callback and the click handlers, can bump it. Going from 0 to 1 changes
     * the keys below and starts a fresh load.
     */
    private val refreshTick = mutableIntStateOf(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = fcfcComposeView {
        // Coroutines launched from this scope belong to the composition and are cancelled when
        // this content leaves it.
        val scope = rememberCoroutineScope()
        // Both states are recreated whenever refreshTick changes, forcing a reload
        val todos = remember(refreshTick.intValue) { mutableStateOf<List<FcfcTodoItem>>(emptyList()) }
        // This flag stays false until the first fetch for the current tick has finished. Without
        // it, the empty state would flash while data is still loading.
        val loaded = remember(refreshTick.intValue) { mutableStateOf(false) }
        // When the tick changes, the previous effect is cancelled and a new one starts. The
        // remember calls above were re-keyed in the same composition, so this effect writes into
        // the newly created states.
        LaunchedEffect(refreshTick.intValue) {
            todos.value = FcfcRepository.todos(Int.MAX_VALUE)
            loaded.value = true
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fcfcScreenBackground()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            FcfcSectionTitle(title = stringResource(R.string.fcfc_todo_page_title))
            // The empty state needs both conditions. While loading, loaded is false, so the code
            // falls through and renders zero cards. After a load that returns 0 items, the empty
            // state is shown instead.
            if (loaded.value && todos.value.isEmpty()) {
                FcfcEmptyState(
                    title = stringResource(R.string.fcfc_todo_empty_title),
                    body = stringResource(R.string.fcfc_todo_empty_body)
                )
                // This leaves only the outer Column's content lambda, so the section title stays
                // and the card list is skipped.
                return@Column
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                todos.value.forEach { todo ->
                    FcfcCard {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // The title is held to one line with an ellipsis, while the
                                // subtitle below may wrap.
                                Text(
                                    text = todo.title,
                                    style = MaterialTheme.typography.titleSmall,
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The subtitle and the formatted dateMillis are filled into one
                                // string resource, so their order and separator come from that
                                // resource.
                                Text(
                                    text = stringResource(R.string.fcfc_todo_row_subtitle, todo.subtitle, formatFcfcDate(todo.dateMillis)),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    modifier = Modifier.padding(top = 4.dp)
                                )
                            }
                            FcfcBadge(
                                text = todo.kind.badgeLabel,
                                variant = when (todo.kind) {
                                    FcfcTodoKind.TODAY -> FcfcBadgeVariant.WARN
                                    FcfcTodoKind.MISSING_DATA -> FcfcBadgeVariant.DANGER
                                    FcfcTodoKind.BUDGET -> FcfcBadgeVariant.INFO
                                    FcfcTodoKind.SCHEDULED -> FcfcBadgeVariant.OK
                                    FcfcTodoKind.OVERDUE -> FcfcBadgeVariant.DANGER
                                }
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            if (isReminderTodo(todo)) {
                                Text(
                                    text = stringResource(R.string.fcfc_action_complete),
                                    style = MaterialTheme.typography.labelMedium,
                                    color = FcfcColors.primary,
                                    modifier = Modifier.clickable {
                                        // The repository call finishes before the toast and
                                        // reload, so the reloaded list already reflects the
                                        // completed reminder.
                                        scope.launch {
                                            FcfcRepository.completeReminder(todo.id, 0.0)
                                            // The context is read after the suspending call
                                            // returns, not when the click happens.
                                            val context = requireContext()
                                            showFcfcSaveToast(context, R.string.fcfc_toast_reminder_completed)
                                            // Re-keys the remembered state and the effect, which
                                            // reloads this list. notifyFcfcRefresh then signals
                                            // outside this screen.
                                            refreshTick.intValue += 1
                                            notifyFcfcRefresh()
                                        }
                                    }
                                )
                                Text(
                                    text = stringResource(R.string.fcfc_action_close),
                                    style = MaterialTheme.typography.labelMedium,
                                    color = FcfcColors.gray4,
                                    modifier = Modifier.clickable {
                                        // Follows the same order as Complete: change the data,
                                        // show a toast, bump the tick, then notify.
                                        scope.launch {
                                            FcfcRepository.closeReminder(todo.id)
                                            val context = requireContext()
                                            showFcfcToast(context, getString(R.string.fcfc_toast_closed))
                                            refreshTick.intValue += 1
                                            notifyFcfcRefresh()
                                        }
                                    }
                                )
                            }
                            // A linkItemId that is null, empty or only whitespace hides the detail
                            // link.
                            if (!todo.linkItemId.isNullOrBlank()) {
                                Text(
                                    text = stringResource(R.string.fcfc_action_view_detail),
                                    style = MaterialTheme.typography.labelMedium,
                                    color = FcfcColors.primary,
                                    modifier = Modifier.clickable {
                                        // Opens the archive detail for the linked item, titled
                                        // with the detail title string.
                                        navigateFcfc(
                                            FcfcArchiveDetailFragment.newInstance(todo.linkItemId),
                                            title = getString(R.string.fcfc_archive_detail_title)
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback bumps the same tick the buttons use, so a refresh delivered here reloads
        // the list through the keyed effect without recreating the view.
        registerFcfcRefresh { refreshTick.intValue += 1 }
    }
}

/** Reminder todos carry the reminder id, so only they can be completed or closed here. */
internal fun isReminderTodo(todo: FcfcTodoItem): Boolean =
    todo.kind == FcfcTodoKind.TODAY || todo.kind == FcfcTodoKind.OVERDUE || todo.kind == FcfcTodoKind.SCHEDULED
