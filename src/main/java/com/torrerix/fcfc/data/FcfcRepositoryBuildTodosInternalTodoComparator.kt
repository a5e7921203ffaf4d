package com.torrerix.fcfc.data

class FcfcRepositoryBuildTodosInternalTodoComparator : Comparator<FcfcTodoItem> {
    /**
     * Ascending by dateMillis. Items with equal dates compare as 0.
     */
    override fun compare(a: FcfcTodoItem, b: FcfcTodoItem): Int = compareValues(a.dateMillis, b.dateMillis)
}
